/*
 * Runs a full-screen mall window with three tabs: equipment and skills, each shown as a pair of
 * icon grids (the player's own items and the mall's goods), and a currency sales gallery. The
 * constructor builds and registers every component. After that the window works per frame: update
 * refreshes the components, shows only the current tab's panels and polls the popup and buy/sell
 * button states, and draw renders them. Touches go through touchLogic, which limits input while a
 * guide is active and records the chosen grid icon in curIconIndex. Purchases, sales and list
 * loads are sent as command strings through GameView.SND, and gallery taps start payment through
 * GameActivity.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import com.vallaria.GameActivity;
import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.Param;
import com.vallaria.constant.ResourceQueueManager;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.object.PackageObject;
import com.vallaria.game.object.PackageSkill;
import com.vallaria.game.object.SkillConfig;
import com.vallaria.game.object.role.Hero;
import com.vallaria.game.tool.Common;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.GridIconList;
import com.vallaria.game.ui.istyle.GuiMallGalleryItem;
import com.vallaria.game.ui.istyle.GuiMallGalleryItemListener;
import com.vallaria.game.ui.istyle.GuiTabPanel;
import com.vallaria.game.ui.istyle.GuiTabPanelListener;
import com.vallaria.game.ui.istyle.UIHeroTab;
import com.vallaria.game.ui.istyle.UIHeroTabEquip;
import com.vallaria.game.ui.istyle.UIPopRectWhite;
import com.vallaria.game.ui.system.ParentWindow;
import com.vallaria.game.ui.system.Windows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MallUIWindow extends ParentWindow {

	private static final int D_NAME = 0;
	private static final int D_DES = 1;
	private static final int D_ICON = 2;
	private static final int D_INFO = 3;
	private Hero hero = null;
	private Hero heroTemp = null;
	private int[] heroId = null;
	private int heroIndex = 0;
	private HashMap<Integer, Hero> heroList = null;
	private Paint paint = new Paint();
	GuiTabPanel guiTabPanel = null;
	UIHeroTab uiHeroTab = null;
	GuiMallGalleryItem guiMallGalleryItem = null;
	RectF rectPay = null;
	/**
	 * Each row holds five strings in order: title, tag, icon id, discount and price.
	 * setGalleryData builds the rows and the gallery click listener reads them.
	 */
	private List<String[]> l_galleryData = null;
	/**
	 * name, cash and money are parallel arrays, and index i of each forms one default gallery row
	 * when setGalleryData gets null.
	 */
	String[] name = { "110", "230", "360", "625", "15000" };
	String[] cash = { "10%", "15%", "20%", "25%", "50%" };
	String[] money = { "10", "20", "30", "50", "1000" };
	UIHeroTabEquip uiHeroTabEquip = null;
	UIHeroTabEquip uiHeroTabSkill = null;
	GridIconList gridSkill = null;
	GridIconList gridSkillBar = null;
	GridIconList gridEquip = null;
	GridIconList gridEquipBar = null;
	UIPopRectWhite uiPopRectWhite = null;
	private int selectMallIndex;
	/**
	 * Built on a gallery tap as "count_discount_price", for example "110_10%_10" for the first
	 * default row, and passed to the external pay calls.
	 */
	String payInfot;
	/**
	 * While this is non-null, drawInfo draws the info panel. Any change of selection or any buy or
	 * sell command sets it back to null.
	 */
	private String[] hero_eqd_data = null;
	private int DIR_NONE = -1;
	private int DIR_LEFT = 0;
	private int DIR_RIGHT = 1;

	private boolean hsEuipUPTable = false;
	private List<Integer> hsEuipUPTableArray = null;
	private boolean hsPackageTable = false;
	private List<Integer> hsGoodsTableArray = null;
	private Map<Integer, PackageObject> mymallEquipMap = null;

	private boolean hsEquipSkill = false;
	private List<Integer> hsEuipUPSkillArray = null;
	private boolean hsPackageSkill = false;
	private Map<Integer, PackageObject> mymallSkillMap = null;
	private List<Integer> mallSkillMapArray = null;
	private float updateTime = 0;
	private boolean updateTimeFlag = false;

	private Map<Integer, Bitmap> equipIconList = null;
	/**
	 * Holds one slot per grid: 0 is the equipment bar, 1 the equipment mall, 2 the skill bar and 3
	 * the skill mall. Because setGridIndex clears every slot first, at most one slot holds a value
	 * other than -1.
	 */
	int[] gridIndex = { -1, -1, -1, -1 };
	/**
	 * While true, the payment choice frame is drawn and taps go only to its three rectangles in
	 * onTouchEventUp.
	 */
	private boolean boolDrawFrame = false;
	/**
	 * Centre of the payment frame: the middle of the screen, 100 px lower. On an 800x480 screen
	 * this is (400, 340).
	 */
	float locationX = (VariableUtil.screenWidth >> 1);
	float locationY = (VariableUtil.screenHeight >> 1) + 100;
	private QSprite bgSprite;
	RectF alipayRect;
	RectF szfRect;
	RectF closeRect;
	/**
	 * The touch-down position, kept so onTouchEventUp can tell a tap (less than 10 px of movement)
	 * from a drag.
	 */
	private int saveDownX;
	private int saveDownY;
	/**
	 * Price of the selected mall item, filled by checkEquip or checkSkill, shown in the buy
	 * confirmation dialog and set back to 0 once a purchase is confirmed.
	 */
	private int cashItem = 0;
	private QSprite cashSprite;
	private String itemName = "";
	QSprite rectHero = null;
	/**
	 * Arrow sprite frame: 0 after the left arrow is tapped, 1 after the right one.
	 */
	private int rectFrame = 0;
	private int px = 0, py = 0;
	private int boxW = 60;
	/**
	 * Selected tab: 0 is equipment, 1 is skills and 2 is the currency gallery. update, draw,
	 * checkSell and the touch code all branch on it.
	 */
	public int heroTabIndex = 0;
	/**
	 * Makes the "s K" request go out only on the first switch to tab 2 after each open. close sets
	 * it back to true.
	 */
	public boolean getGCData = true;
	/**
	 * Encodes the current grid selection. -1000 means nothing is selected, 0..99 is an index in a
	 * bar grid, and 100 or more is a mall-grid index plus 100. For example, mall icon 3 is stored
	 * as 103, and checkSell then sends "s BE_3".
	 */
	public int curIconIndex = -1000;
	RectF rectHeroLeft = null;
	RectF rectHeroRight = null;
	/**
	 * Lets update apply the guide's target tab once per opening. close sets it back to true.
	 */
	private boolean isChangeTabIndex;

	/**
	 * Builds every component in the order they are registered with addComponentUI, loads the
	 * default gallery rows, requests the first equipment list and wires up the listeners last,
	 * once every component exists.
	 */
	public MallUIWindow(byte idWindow) {
		super(idWindow);
		guiTabPanel = new GuiTabPanel();
		Bitmap[] bitmap = CreateBuildMenuTabRes(new String[] { "194", "195",
				"196" });
		guiTabPanel.setTabBitmapArray(bitmap);
		guiTabPanel.setTabStringArray(new String[] { "装备", "技能", "天珠贩卖" });
		addComponentUI(guiTabPanel);
		isChangeTabIndex = true;
		if (guiMallGalleryItem == null) {

			guiMallGalleryItem = new GuiMallGalleryItem(guiTabPanel
					.getPanelPoint());
			this.setGalleryData(null);
		}
		RectF rect = guiTabPanel.getPanelPoint();

		uiHeroTab = new UIHeroTab(guiTabPanel.getPanelPoint(), "商城");
		addComponentUI(uiHeroTab);
		QSprite sprite = ResourcesPool.CreatQsprite(
				5, "ui_mall_equip",
				AnimationConfig.UIHEROTAB_MALLEQUIP_STRING_ARRAY, "ui_menu");

		// The same sprite backs both the equipment and the skill buy/sell panels. It is released
		// only after both panels have been built from it.
		uiHeroTabEquip = new UIHeroTabEquip(sprite, guiTabPanel.getPanelPoint());
		uiHeroTabEquip.setButtonName(new String[] { "买", "" });
		// The sell and mend button rectangles use fixed absolute coordinates, and the skill panel
		// reuses the same rectangles.
		int x1 = 715;
		int y1 = 23;
		int w1 = 120;
		int h1 = 55;
		RectF rectSell = new RectF(x1, y1, x1 + w1, y1 + h1);
		uiHeroTabEquip.setRectSell(rectSell);
		x1 = 740;
		y1 = 85;
		RectF rectMend = new RectF(x1, y1, x1 + w1, y1 + h1);
		uiHeroTabEquip.setRectMend(rectMend);
		uiHeroTabEquip.setFocus(false);
		addComponentUI(uiHeroTabEquip);

		uiHeroTabSkill = new UIHeroTabEquip(sprite, rect);
		sprite.releaseMemory();
		uiHeroTabSkill.setRectMend(rectMend);
		uiHeroTabSkill.setRectSell(rectSell);
		uiHeroTabSkill.setVisible(false);
		uiHeroTabSkill.setButtonName(new String[] { "买", "" });
		addComponentUI(uiHeroTabSkill);

		// The grids are placed from the panel centre. For a panel with left 100 and width 600, x
		// is 400, so each bar grid starts at x 345 and each mall grid at x 350. The equipment and
		// skill grid pairs share the same spots, and update shows only one pair at a time.
		int w = (int) rect.width();
		float x = rect.left + (w >> 1);
		float y = rect.top + 108;
		gridSkillBar = new GridIconList((int) x - 55, (int) y + 60, 7, 2);
		gridSkillBar.setVisible(false);
		gridSkillBar.setColRow(15, 2);
		addComponentUI(gridSkillBar);
		gridSkill = new GridIconList((int) x - 50, (int) y - 20 - 65, 5, 2);
		gridSkill.setVisible(false);
		gridSkill.setColRow(15, 2);
		addComponentUI(gridSkill);
		gridEquipBar = new GridIconList((int) x - 55, (int) y + 60, 7, 2);
		gridEquipBar.setVisible(false);
		gridEquipBar.setColRow(15, 2);
		addComponentUI(gridEquipBar);
		gridEquip = new GridIconList((int) x - 50, (int) y - 20 - 65, 5, 2);
		gridEquip.setVisible(false);
		gridEquip.setColRow(15, 2);
		addComponentUI(gridEquip);

		uiPopRectWhite = new UIPopRectWhite();
		uiPopRectWhite.setVisible(false);
		// px and py are still 0 here, so the popup starts at the screen centre. A later
		// setLocationXY does not move it.
		uiPopRectWhite.setLocationXY(px + (VariableUtil.screenWidth >> 1), py
				+ (VariableUtil.screenHeight >> 1));
		addComponentUI(uiPopRectWhite);
		heroIndex = 0;
		// heroTabIndex is 0 at this point, so this clears the grids and sends "s LE0" to request
		// the first equipment list.
		changeHero(DIR_NONE);
		initHeroRect();
		setCurrentFrameShowWindow(true);
		setFocus(true);

		bFullScreen = true;
		setListener();
	}

	public Hero getHero() {
		return hero;
	}

	public void setData(List<String[]> data) {
		setGalleryData(data);
	}

	/**
	 * A null argument loads the built-in rows. A list of exactly three arrays is read as counts,
	 * discounts and prices, with one entry per element of the first array, so the other two arrays
	 * must be at least that long. Any other size leaves the row list empty. For example, default
	 * row 0 becomes title "110天珠", description "优惠  10%" and info "价格:￥10".
	 */
	public void setGalleryData(List<String[]> data) {
		l_galleryData = new ArrayList<String[]>();
		int i;
		if (data != null) {
			if (data.size() == 3) {
				for (int i1 = 0; i1 < data.get(0).length; i1++) {
					String[] tdata1 = { data.get(0)[i1] + "天珠", "优惠", "176",
							data.get(1)[i1], "￥" + data.get(2)[i1] };
					l_galleryData.add(tdata1);
				}
			}
		} else {
			for (i = 0; i < name.length; i++) {
				String[] tdata1 = { name[i] + "天珠", "优惠", "176", cash[i],
						"￥" + money[i] };
				l_galleryData.add(tdata1);
			}
		}

		// If no rows were built, the gallery keeps whatever items it already had.
		if (l_galleryData != null && !l_galleryData.isEmpty()) {// 创建图形面板的组件
			if (guiMallGalleryItem == null)
				guiMallGalleryItem = new GuiMallGalleryItem(guiTabPanel
						.getPanelPoint());
			ItemsMenu[] items = new ItemsMenu[l_galleryData.size()];
			int t_name = 0;
			int t_des = 1;
			int t_iconID = 2;
			int t_cash = 3;
			int t_money = 4;
			for (i = 0; i < l_galleryData.size(); i++) {
				items[i] = new ItemsMenu();
				String[] tdata = l_galleryData.get(i);
				items[i].titleName = tdata[t_name];// 标题
				items[i].describe = tdata[t_des] + "  " + tdata[t_cash];// 描述
				items[i].titleIcon = tdata[t_iconID];// 标题左边得图标ID
				items[i].info = "价格:" + tdata[t_money];// 下面得描叙信息
			}
			guiMallGalleryItem.setItemsMenuArray(items);
		}
	}

	/**
	 * Clears all four grids. changeHero calls this before asking for new lists.
	 */
	public void resetData() {
		gridEquip.resetIcon();
		gridEquipBar.resetIcon();
		gridSkill.resetIcon();
		gridSkillBar.resetIcon();
	}

	public void setED(String[] data) {
		hero_eqd_data = data;
	}

	/**
	 * Expects at least six fields: nickname, rank, level, attack, defence and HP. The last four go
	 * through Integer.parseInt, so a non-numeric field throws NumberFormatException. An existing
	 * hero object is reused rather than replaced.
	 */
	public void setHeroData(String[] data) {

		if (data != null) {
			if (hero == null)
				hero = new Hero();
			if (hero != null) {
				hero.rolePro.setNickname(data[0]);
				hero.rolePro.setRank(data[1]);
				hero.rolePro.setLevel(Integer.parseInt(data[2]));
				hero.rolePro.setAtk(Integer.parseInt(data[3]));
				hero.rolePro.setDef(Integer.parseInt(data[4]));
				hero.rolePro.setCurrentHP(Integer.parseInt(data[5]));
			}
			uiHeroTab.hero = hero;
		}
	}

	public void setEquipIndex(int type, List<String> data) {

	}

	public void setSkillIndex(int type, List<String> data) {

	}

	/**
	 * type picks the grid: 0 is the equipment mall, 1 the equipment bar, 2 the skill mall and 3
	 * the skill bar. Any other value does nothing. Icons whose image fails to load are skipped, so
	 * an icon's grid index can be lower than its position in data.
	 */
	public void setData(int type, List<String> data) {
		switch (type) {
		case 0:
			gridEquip.resetIcon();
			if (data != null && !data.isEmpty()) {
				for (int i = 0; i < data.size(); i++) {
					String iconID = data.get(i);
					// addIcon takes GameView's loadedImg, read right after each successful get_img.
					if (GameView.getGv().get_img(iconID, "prop"))
						gridEquip.addIcon(GameView.getGv().loadedImg);
				}
			}
			break;
		case 1:
			gridEquipBar.resetIcon();
			if (data != null && !data.isEmpty()) {
				for (int i = 0; i < data.size(); i++) {
					String iconID = data.get(i);
					if (GameView.getGv().get_img(iconID, "prop"))
						gridEquipBar.addIcon(GameView.getGv().loadedImg);
				}
			}
			break;
		case 2:
			gridSkill.resetIcon();
			if (data != null && !data.isEmpty()) {
				for (int i = 0; i < data.size(); i++) {
					String iconID = data.get(i);
					if (GameView.getGv().get_img(iconID, "prop"))
						gridSkill.addIcon(GameView.getGv().loadedImg);
				}
			}
			break;
		case 3:
			gridSkillBar.resetIcon();
			if (data != null && !data.isEmpty()) {// 创建图形面板的组件
				for (int i = 0; i < data.size(); i++) {
					String iconID = data.get(i);
					if (GameView.getGv().get_img(iconID, "prop")) {
						gridSkillBar.addIcon(GameView.getGv().loadedImg);
						// Each skill bar icon also gets a fresh four-element state array at the
						// slot it was just added to.
						gridSkillBar.setListIconState(gridSkillBar.getListRectLen() - 1, new int[4]);
					}
				}
			}
			break;
		}
	}

	private void updateAll() {

		guiTabPanel.updata();
		uiHeroTab.updata();
		guiMallGalleryItem.updata();
		uiHeroTabEquip.updata();
		uiHeroTabSkill.updata();
		gridEquip.updata();
		gridEquipBar.updata();
		gridSkill.updata();
		gridSkillBar.updata();
		uiPopRectWhite.updata();
	}

	/**
	 * Components are drawn in this order, so later ones sit on top. The popup comes last and
	 * covers the grids.
	 */
	private void drawAll(Canvas canvas) {

		guiTabPanel.draw(canvas);
		uiHeroTab.draw(canvas);
		guiMallGalleryItem.draw(canvas);
		uiHeroTabEquip.draw(canvas);
		uiHeroTabSkill.draw(canvas);
		gridEquip.draw(canvas);
		gridEquipBar.draw(canvas);
		gridSkill.draw(canvas);
		gridSkillBar.draw(canvas);
		uiPopRectWhite.draw(canvas);
	}

	/**
	 * type 0 is touch down, 1 is move and 2 is up. After passing the event to the components, the
	 * method reads the selected icon from the grids and sends a detail request when the selection
	 * changes.
	 */
	private void touchLogic(int type, MotionEvent event, float getX, float getY) {
		String sendGuide = "";
		int selectID = -100;
		boolean blnGuide = false;
		// While the guide is shown, only the component it points at receives touches
		if (GameView.getGv().BLN_DRAW_GUIDE) {
			// The guide string must have at least four "_" fields, and the fourth must hold at
			// least two comma-separated values. The second value picks the allowed target: 0 for
			// the grids, -2 for the buy/sell panels, -1 for the hero tab. For example, "a_b_c_2,0"
			// gives selectID 0 and prefix "m NG_a_b\n".
			String[] guideFields = GameView.getGv().guideBtn.split("_");
			String[] guideTarget = guideFields[3].split(",");
			selectID = Integer.valueOf(guideTarget[1]);
			if (selectID == 0) {
				sendGuide = "m NG_" + guideFields[0] + "_" + guideFields[1] + "\n";
			}
			blnGuide = true;
		}
		switch (type) {
		case 0:
			if ((selectID == 0 && blnGuide) || !blnGuide) {
				gridEquip.onTouchEventDown(event, getX, getY);
				gridSkill.onTouchEventDown(event, getX, getY);
			}
			if ((selectID == -2 && blnGuide) || !blnGuide) {
				uiHeroTabEquip.onTouchEventDown(event, getX, getY);
				uiHeroTabSkill.onTouchEventDown(event, getX, getY);
			}
			if ((selectID == -1 && blnGuide) || !blnGuide) {
				uiHeroTab.onTouchEventDown(event, getX, getY);
			}
			if (!blnGuide) {
				gridEquipBar.onTouchEventDown(event, getX, getY);
				gridSkillBar.onTouchEventDown(event, getX, getY);
				guiTabPanel.onTouchEventDown(event, getX, getY);

				guiMallGalleryItem.onTouchEventDown(event, getX, getY);
			}
			// The popup receives down events even while a guide is active.
			uiPopRectWhite.onTouchEventDown(event, getX, getY);

			break;

		case 1:
			if (!blnGuide) {
				uiHeroTab.onTouchEventMove(event, getX, getY);
				guiMallGalleryItem.onTouchEventMove(event, getX, getY);
				uiHeroTabEquip.onTouchEventMove(event, getX, getY);
				uiHeroTabSkill.onTouchEventMove(event, getX, getY);
				gridEquip.onTouchEventMove(event, getX, getY);
				gridEquipBar.onTouchEventMove(event, getX, getY);
				gridSkill.onTouchEventMove(event, getX, getY);
				gridSkillBar.onTouchEventMove(event, getX, getY);
				uiPopRectWhite.onTouchEventMove(event, getX, getY);
				guiTabPanel.onTouchEventMove(event, getX, getY);
			}
			break;

		case 2:
			if ((selectID == 0 && blnGuide) || !blnGuide) {
				gridEquip.onTouchEventUp(event, getX, getY);
				gridSkill.onTouchEventUp(event, getX, getY);
			}
			if ((selectID == -2 && blnGuide) || !blnGuide) {
				uiHeroTabEquip.onTouchEventUp(event, getX, getY);
				uiHeroTabSkill.onTouchEventUp(event, getX, getY);
			}
			if ((selectID == -1 && blnGuide) || !blnGuide) {
				uiHeroTab.onTouchEventUp(event, getX, getY);
			}
			if (!blnGuide) {
				gridEquipBar.onTouchEventUp(event, getX, getY);
				gridSkillBar.onTouchEventUp(event, getX, getY);
				guiTabPanel.onTouchEventUp(event, getX, getY);
			}
			// The gallery and the popup receive up events whether or not a guide is active.
			guiMallGalleryItem.onTouchEventUp(event, getX, getY);
			uiPopRectWhite.onTouchEventUp(event, getX, getY);
			break;
		}
		// Grids are checked in priority order: equipment bar, equipment mall, skill bar, then
		// skill mall, and the first with a selection wins. A request is sent only when the encoded
		// value differs from curIconIndex, so tapping the same icon again sends nothing. Bar
		// indices are sent plus 100 but stored as they are: bar icon 2 sends "s CE_102" and stores
		// 2.
		int index = gridEquipBar.getIconIndex();
		if (index > -1) {
			if (index != curIconIndex) {
				this.hero_eqd_data = null;
				GameView.getGv().SND("s CE_" + (index + 100));
			}
			curIconIndex = index;
		} else {
			index = gridEquip.getIconIndex();
			// While the guide points at the grids, only icon 0 is accepted. Any other choice is
			// cleared. Choosing icon 0 ends the guide and clears the grid's selection, but the
			// local index stays 0, so the request still goes out with the guide prefix.
			if (selectID == 0 && blnGuide) {
				if (index > 0) {
					gridEquip.setIconIndex(-1);
					index = -1;
				} else if (index == 0) {
					GameView.getGv().BLN_DRAW_GUIDE = false;
					gridEquip.setIconIndex(-1);
				}
			}
			if (index > -1) {
				if (index + 100 != curIconIndex) {
					this.hero_eqd_data = null;
					GameView.getGv().SND(
							sendGuide + "s CE_" + (index + 0));
				}
				curIconIndex = index + 100;
			} else {
				index = gridSkillBar.getIconIndex();
				if (index > -1) {
					if (index != curIconIndex) {
						this.hero_eqd_data = null;
						GameView.getGv().SND("s CS_" + (index + 100));
					}
					curIconIndex = index;
				} else {
					index = gridSkill.getIconIndex();
					if (selectID == 0 && blnGuide) {
						if (index > 0) {
							gridSkill.setIconIndex(-1);
							index = -1;
						} else if (index == 0) {
							GameView.getGv().BLN_DRAW_GUIDE = false;
							gridSkill.setIconIndex(-1);
						}
					}
					if (index > -1) {
						if (index + 100 != curIconIndex) {
							this.hero_eqd_data = null;
							GameView.getGv().SND(
									sendGuide + "s CS_" + (index + 0));
						}
						curIconIndex = index + 100;
					} else {
						// With no selection in any grid, the info panel is hidden.
						this.hero_eqd_data = null;
					}
				}
			}
		}
	}

	/**
	 * Clears all grids, then asks for the current tab's list. The suffix is 2 for right, 1 for
	 * left and 0 otherwise, with prefix "LE" on tab 0 and "LS" on tab 1. Tab 2 sends nothing, but
	 * its grids are still cleared.
	 */
	public void changeHero(int dir) {
		resetData();

		if (heroTabIndex == 0) {
			if (dir == DIR_RIGHT) {
				GameView.getGv().SND("s LE2");
			} else if (dir == DIR_LEFT) {
				GameView.getGv().SND("s LE1");
			} else {
				GameView.getGv().SND("s LE0");
			}
		} else if (heroTabIndex == 1) {
			if (dir == DIR_RIGHT) {
				GameView.getGv().SND("s LS2");
			} else if (dir == DIR_LEFT) {
				GameView.getGv().SND("s LS1");
			} else {
				GameView.getGv().SND("s LS0");
			}
		}
	}

	/**
	 * Loads one bitmap per id, in the same order. A null id array returns null.
	 */
	private Bitmap[] CreateBuildMenuTabRes(String[] bitmapListID) {
		Bitmap[] bitmapList = null;
		if (bitmapListID != null) {
			bitmapList = new Bitmap[bitmapListID.length];
			for (int i = 0; i < bitmapListID.length; i++) {
				String name = bitmapListID[i];
				bitmapList[i] = ResourcesPool.CreatBitmap(
						5, name, "prop");
			}
			return bitmapList;
		}
		return bitmapList;
	}

	/**
	 * Re-requests the current tab's list with suffix 0, like changeHero(DIR_NONE) but without
	 * clearing the grids.
	 */
	private void initData() {
		switch (heroTabIndex) {
		case 0:
			GameView.getGv().SND("s LE0");
			break;
		case 1:
			GameView.getGv().SND("s LS0");
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the popup only while it holds no text, so calling this every frame does not add
	 * duplicate lines. getDescription must not return null. The learn-level line is added only
	 * when learnLV is 0 or more, and the description is wrapped to width 447 at text size 20.
	 */
	private void drawSkill(SkillConfig skillConfig) {
		if (skillConfig != null) {
			String skillEffect = skillConfig.getSkillEffect();
			List<String> list = new ArrayList<String>();
			int learnLV = skillConfig.getLearnLevel();
			if (learnLV > -1) {
				String text = "学习等级:" + learnLV;
				list.add(text);
			}
			String des = skillConfig.getDescription();
			String text = "描述:" + des;
			if (!des.equals("")) {
				String[] strArray = DrawBase.wenZi(text, 447, 20);
				for (int i = 0; i < strArray.length; i++) {
					text = strArray[i];
					list.add(text);
				}
			}

			if (uiPopRectWhite.getTextInfoSize() == 0) {
				RectF rect = Common.initRectF(-250, -210, 494, 198);
				List<String> titleLines = new ArrayList<String>();
				String skillName = skillConfig.getSkillName();
				itemName = skillName;
				titleLines.add(skillName);
				uiPopRectWhite.addTextInfo(titleLines, 0xffff7800, 24, rect, 17);
				RectF bodyRect = Common.initRectF(-230, -180, 494, 138);
				uiPopRectWhite.addTextInfo(list, 0xff000000, 20, bodyRect, 5);

				Bitmap cashIcon = ResourcesPool.CreatBitmap(-1, "59",
						"ui_menu");
				RectF cashIconRect = Common.initRectF(110, -52, 96, 36);
				int learnPayCash = skillConfig.getPayCash();
				// The cash icon and the price are added only for a positive cost.
				if (learnPayCash > 0) {
					uiPopRectWhite.addIconInfo(cashIcon, cashIconRect);
					text = learnPayCash + "";
					List<String> listCash = new ArrayList<String>();
					listCash.add(text);
					RectF cashTextRect = Common.initRectF(190, -38, 96, 36);
					uiPopRectWhite.addTextInfo(listCash, 0xff000000, 20, cashTextRect,
							6);

				}
				// level is fixed at 0, so the red "needs level" line appears whenever learnLV is
				// positive.
				int level = 0;
				if (level < learnLV) {
					RectF levelRect = Common.initRectF(-230, -42, 494, 138);
					List<String> levelLines = new ArrayList<String>();
					levelLines.add("需要等级" + learnLV);
					uiPopRectWhite.addTextInfo(levelLines, 0xffff0000, 20, levelRect, 5);
				}
			}
		}
	}

	private void drawEquipById(int itemId) {
		PackageObject _po =ResourceQueueManager.getInstance().getEquipById(itemId);
		if (_po != null) {
			drawEquip(_po);
		}
	}

	/**
	 * Builds the popup content for an equipment item, but only while the popup is empty. Each stat
	 * line appears only for a positive value. getHeroname must return a numeric string, or
	 * Integer.parseInt throws. The price icon and text are added before the title and body, and
	 * the red level line comes last.
	 */
	private void drawEquip(PackageObject _object) {
		if(uiPopRectWhite.getTextInfoSize()<=0 && _object !=null) {
			List<String> list = new ArrayList<String>();
			String des = _object.getDescription();
			String text="";
			if (!des.equals("")) {
				text = "描述:" + des;
				list.add(text);
			}
			int level = 0;
			int needLevel = _object.getNeedLevel();
			if (needLevel > 0 && level >= needLevel) {
				text = "装备需等级:" + needLevel;
				list.add(text);
			}
			String heroType = _object.getHeroname();
			Hero hero = ResourceQueueManager.getInstance().getHeroByType(Integer.parseInt(heroType));
			if (hero != null) {
				String heroName = hero.rolePro.getNickname();
			}
			int atk = _object.getAtk();
			if (atk > 0) {
				text = "攻击力:" + atk;
				list.add(text);
			}
			int def = _object.getDef();
			if (def > 0) {
				text = "防御力:" + def;
				list.add(text);
			}
			int hp = _object.getHp();
			if (hp > 0) {
				text = "血量:" + hp;
				list.add(text);
			}
			int atkSpeed = _object.getAtkspeed();
			if (atkSpeed > 0) {
				text = "攻击速度:" + atkSpeed;
				list.add(text);
			}
			int moveSpeed = _object.getMovespeed();
			if (moveSpeed > 0) {
				text = "移动速度:" + moveSpeed;
				list.add(text);
			}
			int hit = _object.getHit();
			if (hit > 0) {
				text = "暴击:" + hit;
				list.add(text);
			}
			if (uiPopRectWhite.getTextInfoSize() == 0) {
				Bitmap cashIcon = ResourcesPool.CreatBitmap(-1, "59",
						"ui_menu");
				RectF cashIconRect = Common.initRectF(110, -52, 96, 36);
				int buyCash = _object.getBuycash();
				if (buyCash > 0) {
					uiPopRectWhite.addIconInfo(cashIcon, cashIconRect);
					text = buyCash + "";
					List<String> listCash = new ArrayList<String>();
					listCash.add(text);
					RectF cashTextRect = Common.initRectF(190, -38, 96, 36);
					uiPopRectWhite.addTextInfo(listCash, 0xff000000, 20, cashTextRect,
							6);

				}

				RectF rect = Common.initRectF(-250, -210, 494, 198);
				List<String> titleLines = new ArrayList<String>();
				String name = _object.getItemname();
				itemName = name;
				titleLines.add(name);
				uiPopRectWhite.addTextInfo(titleLines, 0xffff7800, 24, rect, 17);
				RectF bodyRect = Common.initRectF(-230, -180, 494, 138);
				uiPopRectWhite.addTextInfo(list, 0xff000000, 20, bodyRect, 5);

				if (level < needLevel) {
					RectF levelRect = Common.initRectF(-230, -42, 494, 138);
					List<String> levelLines = new ArrayList<String>();
					levelLines.add("需要等级" + needLevel);
					uiPopRectWhite.addTextInfo(levelLines, 0xffff0000, 20, levelRect, 5);
				}
			}
		}
	}

	private PackageObject getEuipUPTable(Integer id) {
		return null;
	}

	/**
	 * Keeps a single selected slot. For example, setGridIndex(1, 4) leaves {-1, 4, -1, -1}. A
	 * valid id is also stored in the popup, and the popup type goes back to -1.
	 */
	private void setGridIndex(int index, int id) {
		resetGridIndex();
		gridIndex[index] = id;
		if (id > -1) {
			uiPopRectWhite.setItemId(id);
			uiPopRectWhite.setType(-1);
		}
	}

	private void resetGridIndex() {
		for (int i = 0; i < gridIndex.length; i++) {
			gridIndex[i] = -1;
		}
	}

	private int getGridIndex(int index) {
		return gridIndex[index];
	}

	/**
	 * Polled every frame; key index 0 means the buy/sell button was pressed. During a guide, a
	 * press is thrown away unless the guide target is -2. A curIconIndex of 0..99 sends a sell
	 * command for that bar index. A value of 100 or more sends a buy for value minus 100 and ends
	 * the guide, so 105 becomes "s BE_5". -1000 sends nothing, but the press is still reset.
	 */
	private void checkSell() {
		String sendGuide = "";
		if (GameView.getGv().BLN_DRAW_GUIDE) {
			String[] guideFields = GameView.getGv().guideBtn.split("_");
			String[] guideTarget = guideFields[3].split(",");
			if (Integer.valueOf(guideTarget[1]) == -2) {
				sendGuide = "m NG_" + guideFields[0] + "_" + guideFields[1] + "\n";
			} else {
				uiHeroTabEquip.setKeyIndex(-1);
				uiHeroTabSkill.setKeyIndex(-1);
			}
		}
		switch (heroTabIndex) {
		case 0:
			if (uiHeroTabEquip.getKeyIndex() == 0) {
				if (curIconIndex > -1 && curIconIndex < 100) {
					GameView.getGv().SND("s SE_" + (curIconIndex - 0));

				} else if (curIconIndex >= 100) {
					GameView.getGv().BLN_DRAW_GUIDE = false;
					GameView.getGv().SND(
							sendGuide + "s BE_" + (curIconIndex - 100));
				}
				uiHeroTabEquip.setKeyIndex(-1);
				curIconIndex = -1000;
				this.hero_eqd_data = null;
			}
			break;
		case 1:
			if (uiHeroTabSkill.getKeyIndex() == 0) {
				if (curIconIndex > -1 && curIconIndex < 100) {

					GameView.getGv().SND("s SS_" + (curIconIndex - 0));
				} else if (curIconIndex >= 100) {
					GameView.getGv().BLN_DRAW_GUIDE = false;
					GameView.getGv().SND(
							sendGuide + "s BS_" + (curIconIndex - 100));
				}
				uiHeroTabSkill.setKeyIndex(-1);
				curIconIndex = -1000;
				this.hero_eqd_data = null;
			}
			break;
		}
	}

	/**
	 * Key index 1000 makes drawInfo clear the grid selection on the next frame.
	 */
	private void hidePopRect() {
		uiPopRectWhite.setVisible(false);
		uiPopRectWhite.setKeyIndex(1000);
	}

	/**
	 * itemId indexes hsEuipUPSkillArray to get the skill-package key. A skill whose canUse is 0
	 * shows a dialog instead of being sold. Otherwise, with a hero set, it raises updateTimeFlag
	 * and re-requests the list.
	 */
	private void sellSkill(int itemId) {
		if (itemId > -1) {
			Integer id = hsEuipUPSkillArray.get(itemId);
			if (Param.getInstance().hsPackageSkill != null
					&& Param.getInstance().hsPackageSkill.containsKey(id)) {
				PackageSkill _poT = Param.getInstance().hsPackageSkill.get(id);
				int delId = _poT.getId();
				if (_poT != null && _poT.getCanUse() == 0) {
					PopDialog.showDialog("该技能已装备，请先卸载！！");
				} else {
					if (hero != null && delId > -1) {
						updateTimeFlag = true;
						initData();
					}
				}
			}
		}
	}

	private void repairSkill(int itemId) {
		if (itemId > -1) {
			Integer id = hsEuipUPSkillArray.get(itemId);
			if (Param.getInstance().hsPackageSkill != null
					&& Param.getInstance().hsPackageSkill.containsKey(id)) {
				PackageSkill _poT = Param.getInstance().hsPackageSkill.get(id);
				if (_poT != null) {
					int delId = _poT.getId();
				}
			}
		}
	}

	/**
	 * The package entry's item type is used as the equipment config id. An item whose isEuuip is 1
	 * shows a dialog and is not sold. Otherwise, with a hero and a valid item id, it raises
	 * updateTimeFlag and re-requests the list.
	 */
	private void sellEquip(int itemId) {
		PackageObject _po = null;
		int delId = -1;
		PackageObject _poT = null;
		if (itemId > -1) {
			Integer id = hsEuipUPTableArray.get(itemId);
			if (Param.getInstance().hsPackageTable != null
					&& Param.getInstance().hsPackageTable.containsKey(id)) {
				_poT = Param.getInstance().hsPackageTable.get(id);
			}
			if (_poT != null) {
				int index = _poT.getItemttype();
				_po = ResourceQueueManager.getInstance().getEquipById(index);
				delId = _poT.getItemid();
			}
		}
		if (_po != null) {
			if (_poT != null && _poT.getIsEuuip() == 1) {
				PopDialog.showDialog("该物品已装备，请先卸载！！");
			} else {
				if (hero != null && delId > -1) {
					updateTimeFlag = true;
					initData();
				}
			}
		}
	}

	/**
	 * If hsEuipUPTableArray is null, the lookup key stays -1. A popup message is shown when the
	 * item still has time left (needTime above 0), or when its equip state is not 2 and its
	 * repairable flag is 0.
	 */
	private void repairEquip(int itemId) {
		if (itemId > -1) {
			Integer id = new Integer(-1);
			if (hsEuipUPTableArray != null) {
				id = hsEuipUPTableArray.get(itemId);
			}
			if (Param.getInstance().hsPackageTable != null
					&& Param.getInstance().hsPackageTable.containsKey(id)) {
				PackageObject _poT = Param.getInstance().hsPackageTable.get(id);
				if (_poT != null) {
					int delId = _poT.getItemid();
				}
				if (_poT.getNeedTime() > 0) {
					uiPopRectWhite.setVisible(true);
					List<String> text = new ArrayList<String>();
					text.add("暂时不需要修理，时效性充足！！！");
					uiPopRectWhite.setText(text);
				} else if (_poT.getIsEuuip() != 2 && _poT.getRepairable() == 0) {
					uiPopRectWhite.setVisible(true);
					List<String> text = new ArrayList<String>();
					text.add("物品不需要修复！！！");
					uiPopRectWhite.setText(text);
				}
			}
		}
	}

	public void setListener() {
		uiHeroTab.addOnClickSelectIndexListener();
		// While a guide is active, tab taps are undone by selecting the previous tab again.
		// Otherwise the new tab clears the selection and info panel, sets the button label back to
		// the buy label and requests the tab's list.
		guiTabPanel.addOnClickSelectIndexListener(new GuiTabPanelListener() {

			@Override
			public void onClickSelectIndex(int selectIndex) {
				if (!GameView.getGv().BLN_DRAW_GUIDE) {
					heroTabIndex = selectIndex;
					if (getGCData && heroTabIndex == 2) {
						getGCData = false;
						GameView.getGv().SND("s K");
					}

					hero_eqd_data = null;
					curIconIndex = -1000;
					if (heroTabIndex == 0) {
						uiHeroTabEquip.setButtonName(new String[] { "买", "" });
					} else if (heroTabIndex == 1) {
						uiHeroTabSkill.setButtonName(new String[] { "买", "" });
					}
					initData();
					saveSkill();
					updateData();
				} else {
					guiTabPanel.setSelectItemIndex(guiTabPanel
							.getOldSelectIndex());
				}
			}

			@Override
			public void onClickClose() {
			}
		});
		gridSkill.addOnClickSelectIndexListener();
		gridSkillBar.addOnClickSelectIndexListener();
		gridEquip.addOnClickSelectIndexListener();
		gridEquipBar.addOnClickSelectIndexListener();
		guiMallGalleryItem
				.addOnClickSelectIndexListener(new GuiMallGalleryItemListener() {
					@Override
					public void onClickSelectIndex(int selectIndex) {
						// If selectIndex is past the end of the rows, payInfot keeps its previous
						// value. INT_SHOW_MY_PAY decides the route: 1 opens the in-window choice
						// frame, 0 calls payMall, and any other value calls payOtherMall with
						// payInfot.
						selectMallIndex = selectIndex;
						String[] tdata;
						if (l_galleryData != null
								&& selectIndex < l_galleryData.size()) {
							tdata = l_galleryData.get(selectIndex);
							String str = tdata[0].replace("天珠", "");
							String str2 = tdata[4].replace("￥", "");

							payInfot = str + "_" + tdata[3] + "_" + str2;// 天珠数_优惠_钱数

						}
						if (VariableUtil.INT_SHOW_MY_PAY == 1) {
							initMallRes();
						} else if (VariableUtil.INT_SHOW_MY_PAY == 0) {
							GameActivity.getInstance().payMall();
						} else {
							GameActivity.getInstance().payOtherMall(payInfot);
						}
					}
				});
	}

	/**
	 * The sprite and the tap rectangles are created only on the first call, and later calls just
	 * show the frame. With the frame centre at (400, 340), the first option's rectangle starts at
	 * (200, 185) and the second at (500, 185), both 127x127, and the close rectangle is 70x70 at
	 * (633, 135).
	 */
	private void initMallRes() {
		boolDrawFrame = true;
		if (bgSprite == null) {
			bgSprite = ResourcesPool.CreatQsprite(5,
					"184", new String[] { "42", "43", "25", "184", "185" },
					"ui_menu");
			bgSprite.setAnimation(0);
			int wh = 127;
			alipayRect = Common.initRectF((int) (locationX - 200),
					(int) (locationY - 155), wh, wh);
			szfRect = Common.initRectF((int) (locationX + 100),
					(int) (locationY - 155), wh, wh);
			closeRect = Common.initRectF((int) (locationX + 233),
					(int) (locationY - 205), 70, 70);
		}
	}

	@Override
	public void ready() {

	}

	@Override
	public int getResourceCount() {

		return 0;
	}

	private void updateData() {
		switch (heroTabIndex) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		}
	}

	/**
	 * A hero tab key index of 1000 means the window should close, so it is closed and removed
	 * instead of updated. Otherwise every tab panel is hidden first and then only the current
	 * tab's set is shown, so stale panels never stay visible. After that, the popup and button
	 * states are polled.
	 */
	@Override
	public void update() {

		updateAll();
		if (uiHeroTab.keyIndex == 1000) {
			saveSkill();
			close();
			Windows.getInstance().removeWindows(windowID);
		} else {
			if (heroTemp != null)
				heroTemp.update();

			uiHeroTabEquip.setVisible(false);
			gridEquip.setVisible(false);
			gridEquipBar.setVisible(false);
			uiHeroTabSkill.setVisible(false);
			gridSkill.setVisible(false);
			gridSkillBar.setVisible(false);
			switch (heroTabIndex) {
			case 0:
				guiTabPanel.setTabPanelBackGround(false);
				uiHeroTab.setVisible(true);
				uiHeroTabEquip.setVisible(true);
				gridEquip.setVisible(true);
				gridEquipBar.setVisible(true);
				guiMallGalleryItem.setVisible(false);
				checkEquip();
				break;
			case 1:
				guiTabPanel.setTabPanelBackGround(false);
				uiHeroTab.setVisible(true);
				uiHeroTabSkill.setVisible(true);
				gridSkill.setVisible(true);
				gridSkillBar.setVisible(true);
				guiMallGalleryItem.setVisible(false);
				checkSkill();
				break;
			case 2:
				guiTabPanel.setTabPanelBackGround(false);
				uiHeroTab.setVisible(false);
				guiMallGalleryItem.setVisible(true);
				break;
			}
			checkBuyTrue();
			checkSellTrue();
			checkSell();
			updateData();

			// Once per opening, while a guide is active, the first value of the guide's fourth
			// field chooses the tab. A value of 0 keeps the current tab.
			if (GameView.getGv().BLN_DRAW_GUIDE && isChangeTabIndex) {
				isChangeTabIndex = false;
				String[] guideTarget = GameView.getGv().guideBtn.split("_")[3]
						.split(",");
				int select = Integer.valueOf(guideTarget[0]);
				if (select != 0) {
					heroTabIndex = select;
					guiTabPanel.setSelectItemIndex(select);
					initData();
				}
			}
		}
	}

	@Override
	public boolean paint(Canvas canvas) {

		return false;
	}

	/**
	 * Tabs 0 and 1 draw the hero at 100 px right of the panel's left edge and 185 px below its
	 * top, then the arrow icon. The clip is reset to the full screen before the info panel is
	 * drawn. Tab 2 animates the payment frame only while it is shown.
	 */
	@Override
	public boolean draw(Canvas canvas) {

		drawAll(canvas);
		if (heroTabIndex != 2) {

			GameView.getGv()
					.drawHero(
							canvas,
							0,
							(int) (guiTabPanel.getPanelPoint().left + 100),
							(int) (guiTabPanel.getPanelPoint().top + 185));
			drawHeroChangeIcon(canvas);
			canvas.clipRect(0, 0, VariableUtil.screenWidth,
					VariableUtil.screenHeight);
			drawInfo(canvas);
		} else {
			paint.setColor(0xff000000);
			paint.setTextSize(24);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(0xffb2af85);
			paint.setTextSize(15);
			paint.setStrokeWidth(4);
			paint.setStyle(Paint.Style.FILL);
			if (boolDrawFrame && bgSprite != null) {
				bgSprite.update();
				bgSprite.drawAnimation(canvas, locationX, locationY);

			}
		}

		return true;
	}

	/**
	 * Popup type 12 means a purchase confirmation is waiting. Confirm key 0 moves the popup to
	 * type 13, hides it and opens a dialog quoting cashItem and itemName. The item id is captured
	 * before the popup changes. If itemName is empty, the dialog title is empty. Key 1 just
	 * cancels.
	 */
	private void checkBuyTrue() {
		switch (heroTabIndex) {
		case 0:
			if (uiPopRectWhite.getType() == 12) {
				if (uiPopRectWhite.getConfirmKeyIndex() == 0) {
					uiPopRectWhite.setConfirmKeyIndex(-1);
					uiPopRectWhite.setType(13);
					uiPopRectWhite.setVisible(false);
					final int itemId = uiPopRectWhite.getItemId();
					String title = "";
					if (!itemName.equals("")) {
						title = "主君,"+"您确定消耗" + cashItem + "天珠购买" + itemName + "吗?";
					}
					PopDialog.showDialog(title, null,
							new String[] { "确定", "取消" })
							.addOnClickListener(new ButtonListener() {
								@Override
								public void buttonOnClickAction(int buttonID) {
									// Any dialog button sets the popup type back to -1. Only
									// button 0 with a valid id clears the price and re-requests
									// the list.
									uiPopRectWhite.setType(-1);
									if (buttonID == 0) {

										if (itemId > -1) {
											cashItem = 0;
											initData();
										}
									}
								}
							});
				} else if (uiPopRectWhite.getConfirmKeyIndex() == 1) {
					uiPopRectWhite.setConfirmKeyIndex(-1);
					uiPopRectWhite.setType(13);
					uiPopRectWhite.setVisible(false);
				}
			}
			break;
		case 1:
			if (uiPopRectWhite.getType() == 12) {
				if (uiPopRectWhite.getConfirmKeyIndex() == 0) {
					uiPopRectWhite.setConfirmKeyIndex(-1);
					uiPopRectWhite.setType(13);
					uiPopRectWhite.setVisible(false);
					final int skillId = uiPopRectWhite.getItemId();
					String title = "";
					if (!itemName.equals("")) {
						title = "主君,"+"您确定消耗" + cashItem + "天珠购买" + itemName + "吗?";
					}
					PopDialog.showDialog(title, null,
							new String[] { "确定", "取消" })
							.addOnClickListener(new ButtonListener() {
								@Override
								public void buttonOnClickAction(int buttonID) {
									uiPopRectWhite.setType(-1);
									if (buttonID == 0) {

										if (skillId > -1) {
											cashItem = 0;
											initData();
										}
									}
								}
							});
				} else if (uiPopRectWhite.getConfirmKeyIndex() == 1) {
					uiPopRectWhite.setConfirmKeyIndex(-1);
					uiPopRectWhite.setType(13);
					uiPopRectWhite.setVisible(false);
				}
			}
		}
	}

	/**
	 * Confirm key 0 with popup type 10 runs a sell and with type 11 a repair. Key 1 cancels
	 * whatever the type. Each path resets the key, hides the popup and sets its type to -1, so an
	 * action runs only once.
	 */
	private void checkSellTrue() {
		switch (heroTabIndex) {
		case 0:
			if (uiPopRectWhite.getConfirmKeyIndex() == 0) {
				if (uiPopRectWhite.getType() == 10) {
					this.sellEquip(uiPopRectWhite.getItemId());
					uiPopRectWhite.setConfirmKeyIndex(-1);
					uiPopRectWhite.setVisible(false);
					uiPopRectWhite.setType(-1);
				} else if (uiPopRectWhite.getType() == 11) {
					this.repairEquip(uiPopRectWhite.getItemId());
					uiPopRectWhite.setConfirmKeyIndex(-1);
					uiPopRectWhite.setVisible(false);
					uiPopRectWhite.setType(-1);
				}
			} else if (uiPopRectWhite.getConfirmKeyIndex() == 1) {
				uiPopRectWhite.setConfirmKeyIndex(-1);
				uiPopRectWhite.setVisible(false);
				uiPopRectWhite.setType(-1);
			}
			break;
		case 1:
			if (uiPopRectWhite.getConfirmKeyIndex() == 0) {
				if (uiPopRectWhite.getType() == 10) {
					this.sellSkill(uiPopRectWhite.getItemId());
					uiPopRectWhite.setConfirmKeyIndex(-1);
					uiPopRectWhite.setVisible(false);
					uiPopRectWhite.setType(-1);
				} else if (uiPopRectWhite.getType() == 11) {
					this.repairSkill(uiPopRectWhite.getItemId());
					uiPopRectWhite.setConfirmKeyIndex(-1);
					uiPopRectWhite.setVisible(false);
					uiPopRectWhite.setType(-1);
				}
			} else if (uiPopRectWhite.getConfirmKeyIndex() == 1) {
				uiPopRectWhite.setConfirmKeyIndex(-1);
				uiPopRectWhite.setVisible(false);
				uiPopRectWhite.setType(-1);
			}
			break;
		}
	}

	private void drawHeroChangeIcon(Canvas canvas) {

		if (rectHero != null) {

			rectHero.drawAnimationFrame(canvas, 0, rectFrame, guiTabPanel
					.getPanelPoint().left + 100, guiTabPanel.getPanelPoint().top + 135);
		}
	}

	/**
	 * The arrow rectangles are 40x110, with their tops 254 px above the screen bottom. On an
	 * 800x480 screen the left one spans x 10..50 and the right one x 172..212, both over y
	 * 226..336.
	 */
	private void initHeroRect() {

		if (rectHero == null) {
			rectHero = ResourcesPool.CreatQsprite(
					5, "ui_arrow_LR",
					AnimationConfig.HEROINFOWINDOW_HEROARROW_STRING_ARRAY,
					"ui_menu");
		}
		if (rectHeroLeft == null) {
			rectHeroLeft = new RectF();
			rectHeroLeft.left = (VariableUtil.screenWidth >> 1) - 390;
			rectHeroLeft.top = VariableUtil.screenHeight - 254;
			rectHeroLeft.right = rectHeroLeft.left + 40f;
			rectHeroLeft.bottom = rectHeroLeft.top + 110f;
		}
		if (rectHeroRight == null) {
			rectHeroRight = new RectF();
			rectHeroRight.left = (VariableUtil.screenWidth >> 1) - 228;
			rectHeroRight.top = VariableUtil.screenHeight - 254;
			rectHeroRight.right = rectHeroRight.left + 40f;
			rectHeroRight.bottom = rectHeroRight.top + 110f;
		}
	}

	public void setLocationXY(int x, int y) {
		this.px = x;
		this.py = y;
	}

	/**
	 * The panel is 450x300, centred on the base screen size, so an 800x480 base gives a corner at
	 * (175, 90). Field 0 is wrapped, and its lines push the row counter k. Field 8 is drawn above
	 * the first row, and every other field takes one row at py + 48 + k*20. The data may hold at
	 * most nine fields, one for each label.
	 */
	private void drawInfo(Canvas canvas) {
		if (uiPopRectWhite.getKeyIndex() == 1000) {
			resetGridIndex();
		}

		if (hero_eqd_data != null) {
			canvas.clipRect(0, 0,
					GameView.SCREEN_WIDTH_BASE,
					GameView.SCREEN_HEIGHT_BASE, Region.Op.REPLACE);

			int pw = 450;
			int ph = 300;
			int px = (GameView.SCREEN_WIDTH_BASE - pw) >> 1;
			int py = (GameView.SCREEN_HEIGHT_BASE - ph) >> 1;
			paint.setColor(0xabffffff);
			canvas.drawRoundRect(new RectF(px, py, px + pw, py + ph),
					7, 10, paint);

			if (this.hero_eqd_data != null && hero_eqd_data.length > 0) {

				String[] name = { "描述", "装备需等级", "攻击力", "防御力", "血量", "移动速度",
						"暴击", "天珠", "名称" };
				paint = new Paint();
				int k = 0;
				for (int i = 0; i < hero_eqd_data.length; i++) {
					if (i == 0) {
						paint.setTextAlign(Paint.Align.LEFT);
						paint.setColor(0xff000000);
						paint.setTextSize(20);
						canvas.drawText(name[i] + ":", px + 20, py + 48
								+ k * paint.getTextSize(), paint);
						String text = hero_eqd_data[i];
						String[] textD = DrawBase.wenZi(text, pw, (int) paint
								.getTextSize());
						for (int j = 0; j < textD.length; j++) {
							canvas.drawText(textD[j], px + 20
									+ (int) paint.getTextSize() * 3, py + 48
									+ k * paint.getTextSize(), paint);
							k++;
						}

					} else if (i == 8) {
						// The name is drawn above the first line
						paint.setTextAlign(Paint.Align.LEFT);
						paint.setColor(0xff000000);
						paint.setTextSize(20);
						canvas.drawText(
								name[i] + ":" + hero_eqd_data[i],
								px + 20,
								py
										+ 48
										- paint.getTextSize() - 2,
								paint);

					} else {
						paint.setTextAlign(Paint.Align.LEFT);
						paint.setColor(0xff000000);
						paint.setTextSize(20);
						String text = name[i] + ":" + hero_eqd_data[i];
						canvas.drawText(text, px + 20, py + 48
								+ k * paint.getTextSize(), paint);
						k++;
					}
				}
			}
		}
	}

	@Override
	public boolean loadResource(int index) {
		return false;
	}

	@Override
	public void onClick() {
		switch (heroTabIndex) {
		case 0:
			hsEuipUPTable = false;
			break;
		case 1:
			hsEquipSkill = false;
			break;
		}
	}

	/**
	 * A bar selection switches the button to the sell label and shows the popup. A mall selection
	 * switches it to the buy label and looks up the goods entry through hsGoodsTableArray. Only
	 * entries that are not equipped and whose body part is not 6, 7 or 9 take their price and name
	 * from the equipment config and show the popup.
	 */
	private void checkEquip() {
		int index = gridEquipBar.getIconIndex();
		gridEquipBar.getKeyTime();
		if (index > -1) {
			uiHeroTabEquip.setButtonName(new String[] { "卖", "" });
			setGridIndex(0, index);
			uiPopRectWhite.setVisible(true);
		}
		index = gridEquip.getIconIndex();
		gridEquip.getKeyTime();
		if (index > -1) {
			uiHeroTabEquip.setButtonName(new String[] { "买", "" });
			setGridIndex(1, index);

			if (mymallEquipMap != null && !mymallEquipMap.isEmpty()) {
				Integer id = hsGoodsTableArray.get(index);
				if (mymallEquipMap.containsKey(id)) {
					PackageObject _po = mymallEquipMap.get(id);

					if (_po.getIsEuuip() != 1) {
						int itemid = _po.getItemid();
						int _part = _po.getBodypart();
						if (_part != 9 && _part != 7 && _part != 6) {
							int itemId = _po.getIndex();
							if (itemId > -1) {
								PackageObject _popay = ResourceQueueManager.getInstance().getEquipById(itemId);
								if (_popay != null) {
									cashItem = _popay.getBuycash();
									itemName = _popay.getItemname();
								}
							}
							uiPopRectWhite.setVisible(true);
							uiPopRectWhite.setItemId(itemId);

						}
					}
				}
			}
		}
	}

	private void showToast(String text, int x, int y) {
	}

	/**
	 * Works like checkEquip, but shows the popup for any mall selection. The price and name come
	 * from the skill config, and the skill's index is stored in the popup even when it is -1.
	 */
	private void checkSkill() {
		int index = gridSkillBar.getIconIndex();
		gridSkillBar.getKeyTime();
		if (index > -1) {
			uiHeroTabSkill.setButtonName(new String[] { "卖", "" });
			setGridIndex(2, index);
			uiPopRectWhite.setVisible(true);
		}
		index = gridSkill.getIconIndex();
		gridSkill.getKeyTime();
		if (index > -1) {
			uiHeroTabSkill.setButtonName(new String[] { "买", "" });
			setGridIndex(3, index);
			uiPopRectWhite.setVisible(true);
			if (mymallSkillMap != null && !mymallSkillMap.isEmpty()) {
				Integer id = mallSkillMapArray.get(index);
				if (mymallSkillMap.containsKey(id)) {
					PackageObject _skill = mymallSkillMap.get(id);
					if (_skill != null) {
						int skillId = _skill.getIndex();
						if (skillId > -1) {
							SkillConfig _popay =ResourceQueueManager.getInstance().getSkillById(skillId);
							if (_popay != null) {
								cashItem = _popay.getPayCash();
								itemName = _popay.getSkillName();
							}
						}
						uiPopRectWhite.setItemId(skillId);

					}
				}
			}
		}
	}

	/**
	 * The down position is kept for the tap test in onTouchEventUp. Down events do not reach the
	 * components while the payment frame is shown.
	 */
	@Override
	public boolean onTouchEventDown(MotionEvent event, float mouseX, float mouseY) {
		super.onTouchEventDown(event, mouseX, mouseY);
		saveDownX = (int) mouseX;
		saveDownY = (int) mouseY;
		if (!boolDrawFrame) {
			touchLogic(0, event, mouseX, mouseY);
		}
		return true;
	}

	/**
	 * Moves are ignored while the payment frame is shown or a guide is active.
	 */
	@Override
	public boolean onTouchEventMove(MotionEvent event, float mouseX, float mouseY) {
		if (!boolDrawFrame) {
			if (!GameView.getGv().BLN_DRAW_GUIDE) {
				super.onTouchEventMove(event, mouseX, mouseY);
				touchLogic(1, event, mouseX, mouseY);
			}
		}

		return true;
	}

	@Override
	public boolean onTouchEventPointerDown(MotionEvent event, float mouseX, float mouseY) {
		super.onTouchEventPointerDown(event, mouseX, mouseY);
		return true;
	}

	public void setHeroTabIndex(int index) {
		this.heroTabIndex = index;
		if (guiTabPanel != null) {
			guiTabPanel.setSelectItemIndex(index);
		}
	}

	private void saveEquip() {
	}

	private void saveSkill() {
	}

	/**
	 * With the frame shown, a tap of less than 10 px inside one of the three rectangles picks that
	 * option and hides the frame. Otherwise the event goes to the window, and without focus it
	 * returns false. Arrow taps switch the list only on tabs 0 and 1 and only outside a guide.
	 */
	@Override
	public boolean onTouchEventUp(MotionEvent event, float mouseX, float mouseY) {
		if (boolDrawFrame
				&& (Common.fDisTwoPoints(saveDownX, saveDownY, mouseX, mouseY) < 10)) {
			if (alipayRect.contains(mouseX, mouseY)) {
				GameActivity.getInstance().payMall();
				boolDrawFrame = false;
			} else if (szfRect.contains(mouseX, mouseY)) {
				GameActivity.getInstance().payInitAlipay(payInfot);
				boolDrawFrame = false;
			} else if (closeRect.contains(mouseX, mouseY)) {
				boolDrawFrame = false;
			}
		} else {
			super.onTouchEventUp(event, mouseX, mouseY);
			resetGridIndex();
			if (getFocus()) {
				if (heroTabIndex < 2) {
					if (!GameView.getGv().BLN_DRAW_GUIDE) {
						if (rectHeroRight != null
								&& rectHeroRight.contains(mouseX, mouseY)) {
							changeHero(DIR_RIGHT);
							rectFrame = 1;
						} else if (rectHeroLeft != null
								&& rectHeroLeft.contains(mouseX, mouseY)) {
							changeHero(DIR_LEFT);
							rectFrame = 0;
						}
					}
				} else {
					if (rectPay != null) {
						boolean b = rectPay.contains(mouseX, mouseY);
					}
				}
				touchLogic(2, event, mouseX, mouseY);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Puts back the state a fresh opening expects (tab 0, one-time flags, hero tab key) and
	 * detaches the window from GameView before dropping its hero references.
	 */
	@Override
	public void close() {
		GameView.getGv().setUIState(0);
		GameView.getGv().mallUI = null;
		heroTabIndex = 0;
		getGCData = true;
		uiHeroTab.keyIndex = -1;
		hideWindow();
		isChangeTabIndex = true;
	}

	/**
	 * Drops the icon map and both hero references so the next opening starts empty.
	 */
	@Override
	public void hideWindow() {
		if (equipIconList != null && !equipIconList.isEmpty()) {
			Iterator<Map.Entry<Integer, Bitmap>> iter = equipIconList.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Bitmap> entry = iter.next();
				if (entry.getValue() != null) {
					Bitmap bt = entry.getValue();
					bt.isRecycled();
				}
			}
			equipIconList = null;
		}
		heroTemp = null;
		hero = null;

	}

	@Override
	public void showWindow() {
	}
}
