/*
 * Shows a full-screen mail window with four tabs: system mail, player mail, attack reports and
 * defense reports. The constructor builds a tab panel, one mail list shared by the two mail tabs,
 * a report list and a delete button, and later calls route updates, drawing and touches only to
 * the current tab's widgets. A tab change seen in update rebuilds that tab's list from the raw
 * String[] rows received through setSysMail, setPlyMail, setAllMail or setFightReportNew. While
 * GameView.singleSysUI holds an opened mail it takes all drawing, updating and touches, and an
 * open report detail (reportSee) takes touches ahead of everything.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.constant.Param;
import com.vallaria.game.net.NetEmail;
import com.vallaria.game.object.EmailObj;
import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.istyle.GuiEmailItem;
import com.vallaria.game.ui.istyle.GuiFightReportItem;
import com.vallaria.game.ui.istyle.GuiFriendItemListener;
import com.vallaria.game.ui.istyle.GuiTabPanel;
import com.vallaria.game.ui.istyle.GuiTabPanelListener;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件UI
 * 
 */
public class EmailUI extends ParentWindow implements ButtonListener {

	/**
	 * Deletes the selected mail on tabs 0 and 1; it loses focus on the report tabs, where its
	 * clicks are ignored.
	 */
	private EffectButton deleteListButton;

	/**
	 * Set by the tab panel listener: 0 system mail, 1 player mail, 2 attack reports, 3 defense
	 * reports.
	 */
	public int currentTabIndex;

	/**
	 * The tab whose list was last built. It starts at 0 to match the constructor's system list, so
	 * update rebuilds nothing until the tab changes.
	 */
	public int oldTabIndex;
	Paint paint = null;

	Rect fontRectF = new Rect();
	GuiTabPanel guiTabPanel = null;

	ItemsMenu[] systemMailItemList;
	ItemsMenu[] friendMailItemList;
	ItemsMenu[] reportItemMenu;

	/**
	 * Shared by both mail tabs, so building either mail list replaces the items it shows.
	 */
	GuiEmailItem guiMailItem = null;
	private GuiFightReportItem reportGuiItem;

	/**
	 * The tab panel is built first because every other widget's position is read from its
	 * getPanelPoint.
	 */
	public EmailUI(byte idWindow) {
		super(idWindow);

		if (guiTabPanel == null) {
			guiTabPanel = new GuiTabPanel();
			guiTabPanel.setTitleName("邮件");
			// One icon per tab, loaded by resource id in the same order as the tab names below.
			Bitmap[] tabIcon = CreateBuildMenuTabRes(new String[] { "193", "192", "185", "186" });
			guiTabPanel.setTabBitmapArray(tabIcon);
			guiTabPanel.setTabStringArray(new String[] { "系统邮件", "玩家邮件", "进攻战报", "防守战报" });
			guiTabPanel.setTabPanelBackGround(true);
			this.addComponentUI(guiTabPanel);
		}
		if (guiMailItem == null) {
			guiMailItem = new GuiEmailItem();
			RectF rect = guiTabPanel.getPanelPoint();
			guiMailItem.setLocationXY(guiTabPanel.getPanelPoint());
			guiMailItem.setEyeRect(rect);
			guiMailItem.setmMode(1);
			this.addComponentUI(guiMailItem);
		}
		//战报
		reportGuiItem = new GuiFightReportItem();
		RectF rectPoint = guiTabPanel.getPanelPoint();
		// Report area is the panel inset by 10 on the left, right and bottom and by 30 at the top.
		RectF reportRectF = new RectF(guiTabPanel.getPanelPoint().left + 10, guiTabPanel.getPanelPoint().top + 30, guiTabPanel.getPanelPoint().right - 10, guiTabPanel.getPanelPoint().bottom - 10);
		reportGuiItem.setLocationXY(reportRectF);
		reportGuiItem.setmMode(1);
		// The view rect starts at the report item's px, py but uses the full panel width and
		// height, not the inset size.
		reportGuiItem.setEyeRect(reportGuiItem.px, reportGuiItem.py, (int) rectPoint.width(), (int) rectPoint.height());
		this.addComponentUI(reportGuiItem);

		// 删除列表按钮
		deleteListButton = new EffectButton();
		// Puts the button in the panel's bottom-right corner, e.g. panel right 400, bottom 300 and
		// an 80x40 button gives x 320, y 260.
		deleteListButton.setLocalXY(guiTabPanel.getPanelPoint().right - deleteListButton.getButtonWidth(), guiTabPanel.getPanelPoint().bottom - deleteListButton.getButtonHeigh());
		deleteListButton.setBtnText("删除");
		deleteListButton.addOnClickListener(this);
		addComponentUI(deleteListButton);

		// l_sysMail is still null here, so this hands the mail list a null item array until mail
		// data arrives.
		setSystemMailListData();
		setListener();
		bFullScreen = true;
	}

	/*********** 全屏终极UI部分 ***********/

	@Override
	public boolean paint(Canvas canvas) {

		return false;
	}

	@Override
	public boolean draw(Canvas canvas) {
		// All drawing happens here; paint draws nothing.
		drawAll(canvas);

		return true;
	}

	private void drawAll(Canvas canvas) {
		// An opened mail covers the whole window, so not even the tab panel is drawn.
		if (GameView.singleSysUI != null) {
			GameView.singleSysUI.draw(canvas);
			return;
		}
		guiTabPanel.draw(canvas);

		switch (currentTabIndex) {
		case 0:
		case 1:
			guiMailItem.draw(canvas);
			deleteListButton.draw(canvas);
			break;
		case 2:
		case 3:
			reportGuiItem.draw(canvas);
			// The report detail is updated here, in draw, not in update, and is shown only while a
			// report tab is current.
			if (reportSee != null) {
				reportSee.update();
				reportSee.paint(canvas);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void update() {
		// The base update runs first, then the widgets, then any tab change is handled.
		super.update();
		updateAll();

		// The tab listener only sets currentTabIndex, so the rebuild for a new tab happens on the
		// next update.
		if (oldTabIndex != currentTabIndex) {

			switch (currentTabIndex) {
			case 0:
				reportGuiItem.setFocus(false);
				setSystemMailListData();
				deleteListButton.setFocus(true);
				break;
			case 1:
				reportGuiItem.setFocus(false);
				setPlayerMailListData();
				deleteListButton.setFocus(true);
				break;
			case 2:
				guiMailItem.setFocus(false);
				// The report item gets type 1 for attack reports and 2 for defense reports.
				setFightReportNew(GameView.getGv().attackReport, (byte) 1);
				deleteListButton.setFocus(false);
				break;
			case 3:
				guiMailItem.setFocus(false);
				setFightReportNew(GameView.getGv().defReport, (byte) 2);
				deleteListButton.setFocus(false);
				break;
			default:
				break;
			}
			// Recording the tab makes the rebuild run once per change.
			oldTabIndex = currentTabIndex;
		}

	}

	/** A battle report's detail, opened once its FWZ has come. */
	private Rewardindow reportSee;

	private void updateAll() {
		// The flag is reset as it is read, so one detail window is made per raise. This runs even
		// while an opened mail is showing.
		if (GameView.getGv().blnDrawFightReportSee) {
			GameView.getGv().blnDrawFightReportSee = false;
			reportSee = new Rewardindow((byte) 35);
			reportSee.fightSeeNewNew();
			reportSee.ready();
		}
		if (GameView.singleSysUI != null) {
			GameView.singleSysUI.update();
			return;
		}
		switch (currentTabIndex) {
		case 0:
		case 1:
			guiMailItem.updata();
			deleteListButton.updata();
			break;
		case 2:
		case 3:
			reportGuiItem.updata();
			break;

		default:
			break;
		}
	}

	@Override
	public int getResourceCount() {
		return 0;
	}

	@Override
	public boolean loadResource(int depth) {
		return false;
	}

	@Override
	public void onClick() {

	}


	// 触摸事件类型
	private static final int EVENT_DOWN = 0;
	/**
	 * Event kinds passed to touchLogic by the three handlers below.
	 */
	private static final int EVENT_MOVE = 1;
	private static final int EVENT_UP = 2;

	@Override
	public void onTouch(MotionEvent event) {
		super.onTouch(event);

	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float mouseX, float mouseY) {
		// Each handler calls the base class first, then routes the event, and returns true to
		// consume it.
		super.onTouchEventDown(event, mouseX, mouseY);
		touchLogic(EVENT_DOWN, event, mouseX, mouseY);
		return true;
	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float mouseX, float mouseY) {
		super.onTouchEventMove(event, mouseX, mouseY);
		touchLogic(EVENT_MOVE, event, mouseX, mouseY);
		return true;
	}

	@Override
	public boolean onTouchEventPointerDown(MotionEvent event, float mouseX, float mouseY) {
		// Pointer-down events are not routed to any widget.
		super.onTouchEventPointerDown(event, mouseX, mouseY);
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float mouseX, float mouseY) {
		super.onTouchEventUp(event, mouseX, mouseY);
		touchLogic(EVENT_UP, event, mouseX, mouseY);
		return true;
	}

	// 所有事件逻辑集中管理
	private void touchLogic(int type, MotionEvent event, float getX, float getY) {
		// Touches go first to an open report detail, then to an opened mail, then to the current
		// tab's widgets, and last to the tab panel.
		switch (type) {
		case EVENT_DOWN: {
			if (reportSee != null) {
				reportSee.onTouchEventDown(event, getX, getY);
				return;
			}
			if (GameView.singleSysUI != null) {
				GameView.singleSysUI.onTouchEventDown(event, getX, getY);
				return;
			}
			switch (currentTabIndex) {
			case 0:
			case 1:
				guiMailItem.onTouchEventDown(event, getX, getY);
				// The delete button gets down and up events but no move events.
				deleteListButton.onTouchEventDown(event, getX, getY);
				break;
			case 2:
			case 3:
				reportGuiItem.onTouchEventDown(event, getX, getY);
				break;

			default:
				break;
			}
			// The tab panel receives the same touch after the content widgets.
			guiTabPanel.onTouchEventDown(event, getX, getY);
		}
			break;
		case EVENT_MOVE: {
			if (reportSee != null) {
				reportSee.onTouchEventMove(event, getX, getY);
				return;
			}
			if (GameView.singleSysUI != null) {
				GameView.singleSysUI.onTouchEventMove(event, getX, getY);
				return;
			}
			switch (currentTabIndex) {
			case 0:
			case 1:
				guiMailItem.onTouchEventMove(event, getX, getY);
				break;
			case 2:
			case 3:
				reportGuiItem.onTouchEventMove(event, getX, getY);
				break;

			default:
				break;
			}
			guiTabPanel.onTouchEventMove(event, getX, getY);
		}
			break;
		case EVENT_UP: {
			if (reportSee != null) { // its close corner closes it
				// The detail window is dropped only when its up handler returns true.
				if (reportSee.onTouchEventUp(event, getX, getY)) {
					reportSee = null;
				}
				return;
			}
			if (GameView.singleSysUI != null) {
				GameView.singleSysUI.onTouchEventUp(event, getX, getY);
				return;
			}
			switch (currentTabIndex) {
			case 0:
			case 1:
				guiMailItem.onTouchEventUp(event, getX, getY);
				deleteListButton.onTouchEventUp(event, getX, getY);
				break;
			case 2:
			case 3:
				reportGuiItem.onTouchEventUp(event, getX, getY);
				break;

			default:
				break;
			}
			guiTabPanel.onTouchEventUp(event, getX, getY);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void ready() {

		// Only marks the window as shown; the lists are built elsewhere.
		setCurrentFrameShowWindow(true);
	}



	@Override
	public void buttonOnClickAction(int buttonID) {

		if (buttonID == deleteListButton.getButtonID()) {
			int mailID;
			switch (currentTabIndex) {
			case 0:
				// Does nothing without a list or with an index past its end, e.g. index 3 with 2
				// mails.
				if (systemListId != null && currentSelectMailIndex < systemListId.size()) {
					// The id comes from systemListId, which holds each row's D_iconID column, not
					// D_ID.
					mailID = systemListId.get(currentSelectMailIndex);
					// Both mail tabs send the delete with type 0.
					NetEmail.getInstance().sendReplyPacket_email_delete_some_email(mailID, (byte) 0);
					// Integer.valueOf makes this remove by the id value.
					Param.getInstance().emailSystemMap.remove(Integer.valueOf(mailID));
					// Rebuilds from l_sysMail, which this method does not change, and leaves
					// currentSelectMailIndex as it was.
					setSystemMailListData();
					PopDialog.showDialog("删除成功");
				}
				break;
			case 1:
				if (friendListId != null && currentSelectMailIndex < friendListId.size()) {
					mailID = friendListId.get(currentSelectMailIndex);
					NetEmail.getInstance().sendReplyPacket_email_delete_some_email(mailID, (byte) 0);
					Param.getInstance().emailPlayerMap.remove(Integer.valueOf(mailID));
					setPlayerMailListData();
					PopDialog.showDialog("删除成功");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void close() {
		// Clears GameView's references to this window and to any opened mail; hideWindow does
		// nothing.
		GameView.getGv().setUIState(0);
		GameView.emailUI = null;
		GameView.singleSysUI = null;
		hideWindow();
	}

	@Override
	public void hideWindow() {
		
	}

	@Override
	public void showWindow() {
	}

	/*****************************************************************************************************/
	/** ****************************************载入资源************************************************ */
	/*****************************************************************************************************/

	private Bitmap[] CreateBuildMenuTabRes(String[] bitmapListID) {
		// Returns null for a null id list; otherwise one bitmap per id, in the same order.
		Bitmap[] bitmapList = null;
		if (bitmapListID != null) {
			bitmapList = new Bitmap[bitmapListID.length];
			for (int i = 0; i < bitmapListID.length; i++) {
				String name = bitmapListID[i];
				bitmapList[i] = ResourcesPool.CreatBitmap(5, name, "prop");
			}
		}
		return bitmapList;
	}

	// 邮件数据各字段的下标

	private static final int D_ID = 0; // 列表中的id
	/**
	 * This column, parsed as an int, is the id used for deletion.
	 */
	private static final int D_iconID = 1;
	private static final int D_FROMSID = 2; // serviceID
	private static final int D_FROMNAME = 3; // fromName
	private static final int D_TITLE = 4; // 邮件标题
	/**
	 * Shown as the item's describe text and set as the opened mail's send time.
	 */
	private static final int D_DATA = 5;
	private static final int D_READ = 6; // 邮件是否已读

	float locationX;
	float locationY;

	/**
	 * Each report row maps column 0 (parsed as int) to the type, 2 to the title, 3 to the icon and
	 * 4 plus "级" to the describe text. For example, a row whose column 4 is "12" gets describe
	 * "12级". A bad row, such as a short one or one with a non-numeric column 0, is caught and
	 * printed, and the report item is then not updated.
	 */
	public void setFightReportNew(List<String[]> reportList, byte type) {
		reportItemMenu = null;
		try {
			if (reportList != null && !reportList.isEmpty()) {
				int count = reportList.size();
				reportItemMenu = new ItemsMenu[count];
				for (int index = 0; index < count; index++) {
					String[] report = reportList.get(index);
					reportItemMenu[index] = new ItemsMenu();
					reportItemMenu[index].typeMenu = Integer.valueOf(report[0]);
					reportItemMenu[index].titleIcon = report[3];
					reportItemMenu[index].titleName = report[2];
					reportItemMenu[index].describe = report[4] + "级";
				}
			} else {
				reportItemMenu = null;
			}
			reportGuiItem.setItemsMenuArrayNew(reportItemMenu, reportList, type);
			reportGuiItem.setFocus(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Raw mail rows as last received, one String[] per mail.
	 */
	List<String[]> l_sysMail = null;
	List<String[]> l_plyMail = null;
	/**
	 * Built parallel to the item arrays: position i holds the id of row i.
	 */
	private ArrayList<Integer> systemListId = null;
	private ArrayList<Integer> friendListId = null;

	/**
	 * Shared by both mail tabs and not reset when the tab or the list changes.
	 */
	private int currentSelectMailIndex = 0;

	String l_data = "";

	/**
	 * Opens the mail at currentSelectMailIndex from the current tab's raw list, with email type 1
	 * for system and 2 for player mail. On report tabs nothing opens. An index past the list, or a
	 * non-numeric read flag, throws.
	 */
	public void setMailData(String data) {
		this.l_data = data;
		if (currentTabIndex == 0) {
			if (l_sysMail != null) {
				// Once set, singleSysUI takes over drawing, updating and touches until close
				// clears it.
				GameView.singleSysUI = new EmailSingleUI((byte) 27);
				EmailObj emailObjSys = new EmailObj();
				emailObjSys.setEmailSID(l_sysMail.get(currentSelectMailIndex)[D_FROMSID]);
				emailObjSys.setFromName(l_sysMail.get(currentSelectMailIndex)[D_FROMNAME]);
				emailObjSys.setEmailContent(data);
				emailObjSys.setSendTime(l_sysMail.get(currentSelectMailIndex)[D_DATA]);
				emailObjSys.setEmailStatus((Integer.parseInt(l_sysMail.get(currentSelectMailIndex)[D_READ])));
				emailObjSys.setEmailTitle(l_sysMail.get(currentSelectMailIndex)[D_TITLE]);
				emailObjSys.setEmailIndex(l_sysMail.get(currentSelectMailIndex)[D_ID]);
				emailObjSys.setEmailType(1);
				GameView.singleSysUI.setEmailData(emailObjSys);
			}
		}else if (currentTabIndex == 1) {
			if (l_plyMail != null) {
				GameView.singleSysUI = new EmailSingleUI((byte) 27);
				String[] sdata = l_plyMail.get(currentSelectMailIndex);
				EmailObj emailObjSys = new EmailObj();
				emailObjSys.setEmailSID(sdata[D_FROMSID]);
				emailObjSys.setFromName(sdata[D_FROMNAME]);
				emailObjSys.setEmailContent(data);
				emailObjSys.setSendTime(sdata[D_DATA]);
				emailObjSys.setEmailStatus((Integer.parseInt(sdata[D_READ])));
				emailObjSys.setEmailTitle(sdata[D_TITLE]);
				emailObjSys.setEmailIndex(sdata[D_ID]);
				emailObjSys.setEmailType(2);
				GameView.singleSysUI.setEmailData(emailObjSys);
			}
		}
	}

	public void setPlyMail(List<String[]> plyMail) {
		l_plyMail = plyMail;
		setPlayerMailListData();
	}

	/**
	 * Type 0 means system mail; any other value means player mail.
	 */
	public void setAllMail(List<String[]> allMail, int type) {
		if (type == 0) {
			setSysMail(allMail);
		} else {
			setPlyMail(allMail);
		}
	}

	public void setSysMail(List<String[]> sysMail) {
		l_sysMail = sysMail;
		setSystemMailListData();
	}

	public void setSystemMailListData() {
		if (l_sysMail != null && !l_sysMail.isEmpty()) {
			systemListId = new ArrayList<Integer>();
			systemMailItemList = new ItemsMenu[l_sysMail.size()];
			for (int i = 0; i < l_sysMail.size(); i++) {
				String[] sdata = l_sysMail.get(i);
				// A non-numeric id column throws NumberFormatException, which this method does not
				// catch.
				Integer id = Integer.parseInt(sdata[D_iconID]);
				systemListId.add(id);
				systemMailItemList[i] = new ItemsMenu();
				systemMailItemList[i].info = sdata[D_FROMNAME];
				systemMailItemList[i].describe = sdata[D_DATA];
				systemMailItemList[i].titleName = sdata[D_TITLE];
				// A read flag of exactly "0" picks one icon id; any other value picks the other.
				systemMailItemList[i].titleIcon =  (sdata[D_READ].equals("0")?"178":"177");
			}
		} else {
			// An empty or null list clears the displayed items and their ids.
			systemListId = null;
			systemMailItemList = null;
		}
		// This runs even when tab 1 is current, e.g. from setSysMail, and then replaces the player
		// list on screen.
		guiMailItem.setItemsMenuArray(systemMailItemList);
		guiMailItem.setFocus(true);
	}
	public void setPlayerMailListData() {
		if (l_plyMail != null && !l_plyMail.isEmpty()) {
			friendListId = new ArrayList<Integer>();
			friendMailItemList = new ItemsMenu[l_plyMail.size()];
			for (int i = 0; i < l_plyMail.size(); i++) {
				String[] sdata = l_plyMail.get(i);
				Integer id = Integer.parseInt(sdata[D_iconID]);
				friendListId.add(id);
				friendMailItemList[i] = new ItemsMenu();
				friendMailItemList[i].info = sdata[D_FROMNAME];
				friendMailItemList[i].describe = sdata[D_DATA];
				friendMailItemList[i].titleName = sdata[D_TITLE];
				friendMailItemList[i].titleIcon =  (sdata[D_READ].equals("0")?"178":"177");
			}
		} else {
			friendListId = null;
			friendMailItemList = null;
		}
		guiMailItem.setItemsMenuArray(friendMailItemList);
		guiMailItem.setFocus(true);
	}

	public void setListener() {
		// Tab clicks only set the index and send a request string for that tab; the list is
		// rebuilt in update.
		guiTabPanel.addOnClickSelectIndexListener(new GuiTabPanelListener() {

			@Override
			public void onClickSelectIndex(int selectIndex) {
				currentTabIndex = selectIndex;
				if (currentTabIndex == 2 || currentTabIndex == 3) {
					GameView.getGv().SND("f W");
				} else if (currentTabIndex == 1) {
					GameView.getGv().SND("f M");
				} else if (currentTabIndex == 0) {
					GameView.getGv().SND("f Z");
				}
			}

			@Override
			public void onClickClose() {
				close();
			}
		});

		guiMailItem.addOnClickSelectIndexListener(new GuiFriendItemListener() {


			@Override
			public void onClickSelectIndex(int selectIndex) {

				// 再次点击已选中的邮件时请求读取
				if (currentSelectMailIndex == selectIndex) {
					switch (currentTabIndex) {
					case 0:
						// The read request uses column 0 (D_ID), while deletion uses the D_iconID
						// column. Because the selection starts at 0, the very first tap on row 0
						// already sends a request.
						String[] data = l_sysMail.get(selectIndex);
						GameView.getGv().SND("f Z_" + data[0] + "_R");
						break;
					case 1:
						data = l_plyMail.get(selectIndex);
						GameView.getGv().SND("f M_" + data[0] + "_R");
						break;
					default:
						break;

					}
				}
				// Updated after the check, so the check compares against the previous selection:
				// tapping row 2 after row 0 only selects it, and a second tap on row 2 sends the
				// request.
				currentSelectMailIndex = selectIndex;
			}
		});
	}

}
