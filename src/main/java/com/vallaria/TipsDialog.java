/*
 * Shows a modal tip panel that is built from one encoded string: a header, a button section after
 * "BL" and a tip section after "IL". The list style hands drawing, updating and touch handling to
 * TipsListDialog; every other style lays out a fixed 590x310 background with pages, an optional
 * NPC sprite and content sprite, a countdown and a right-aligned row of buttons. Each button's
 * state is kept as a trailing ",0", ",1" or ",2" on its text entry, which drawTips and buttonEvent
 * read and setButtonState rewrites. updata is called once per frame to advance the sprites and the
 * countdown and to restore a pressed button's highlight. Touch-up performs the close and page
 * actions, and close sends the task command and clears GameView's tipsDialog reference.
 */
package com.vallaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.tool.Common;
import com.vallaria.game.ui.custom.DrawBase;

import java.util.ArrayList;
import java.util.List;

public class TipsDialog {
	/**
	 * These codes are matched against the second field of each button entry in buttonEvent. Only
	 * buttonPagePrev and buttonPageNext are handled as their own cases; every other code closes
	 * the dialog.
	 */
	public static final int buttonNone = 0;
	public static final int buttonBack = 1;
	//关闭
	public static final int buttonClose = 2;
	public static final int buttonLoginCustom = 4;
	//充值
	public static final int buttonLoginPay = 5;
	//帮助
	public static final int buttonHelp = 6;
	//选择建筑按钮
	public static final int buttonSelectBuilding = 7;
	//链接网页按钮
	public static final int buttonGameOutLink = 8;
	//上一页按钮
	public static final int buttonPagePrev = 9;
	//下一页按钮
	public static final int buttonPageNext = 10;
	//任务领取按钮
	public static final int buttonLoginTask = 3;
	
	//样式 单个按钮
	public static byte STYLE_BUTTON = 0;
	//样式 倒计时
	public static byte STYLE_COUNTDOWN = 1;
	//样式 分页
	public static byte STYLE_PAGE = 2;
	//样式 提示列表
	public static byte STYLE_LIST  = 3;
	//提示结束后需要执行的任务编号，以"-1"或"BL"结尾时不发送指令
	String taskID;
	//按钮集合  名称,状态(0表示不可用，1表示可用，2表示选中)
	List<String> buttonList ;
	//tips信息集合
	List<String> tipInfoList ;
	//List面板
	TipsListDialog tld;
	//矩形绘制区域
	private RectF bgRectF ;
	//关闭区域
	private RectF closeRectF ;
	//背景动画
	private QSprite bgSprite ;
	//npc动画
	private QSprite[] npcSprite ;
	
	/**
	 * initRes sets these to 590 and 310. setLayoutParams and the text-area sizes in drawTips are
	 * based on them.
	 */
	private int bgWidth ;
	private int bgHeight ;
	
	/**
	 * Index 0 is the normal button image and index 1 the selected one. The width and height of
	 * index 0 set the button layout in both drawTips and buttonEvent.
	 */
	private Bitmap[] buttonBit ;
	
	private int curPage ;
	private int intPageTotal ;
	
	private float saveDownX ;
	private float saveDownY ;
	
	public TipsDialog(String info) {
		int blIndex = info.indexOf("BL") ;
		int ilIndex = info.indexOf("IL") ;
		String str ;
		String[] infoart;
		//头部
		try {
			// The "- 1" drops the separator character before "BL". If "BL" is missing, blIndex is
			// -1, this substring throws, and the catch leaves styleCustom at 0 with no buttons or
			// tips.
			str = info.substring(0 , blIndex - 1) ;
			infoart = str.split("_") ;
			//tips提示类型
			styleCustom = Byte.valueOf(infoart[1]) ;
			taskID = infoart[3] ;
			//倒计时指令
			if(styleCustom == STYLE_COUNTDOWN) countDownTime = Integer.valueOf(infoart[2]) * 1000 ;
			
			// The "+ 3" skips "BL" and the separator after it, and ilIndex - 1 drops the separator
			// before "IL".
			str = info.substring(blIndex + 3 , ilIndex - 1) ;
			infoart = str.split("_") ;
			// An empty section splits into a single "", so this check leaves the list null instead
			// of holding one blank entry.
			if(infoart.length > 0 && infoart[0].length() > 0){
				int count = infoart.length ;
				buttonList = new ArrayList<String>(count) ;
				for(int i = 0 ; i < count ; i++){
					//默认按钮都为可用状态
					buttonList.add(infoart[i] + ",1") ;
				}
			}
			str = info.substring(ilIndex + 3) ;
			infoart = str.split("_") ;
			if(infoart.length > 0 && infoart[0].length() > 0){
				int count = infoart.length ;
				tipInfoList = new ArrayList<String>(count) ;
				for(int i = 0 ; i < count ; i++){
					tipInfoList.add(infoart[i]) ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace() ;
		}
		//如果是列表模版 绘制选项列表对象
		if(styleCustom == STYLE_LIST){
			 // With the list style, initRes and setLayoutParams are skipped, so bgRectF,
			 // closeRectF and the sprites stay null and every path goes through tld instead.
			 tld = new TipsListDialog(this,tipInfoList);
		}else{		
			initRes() ;
			setLayoutParams() ;
		}
		
		// This paint is used only for the button labels; the title and body go through DrawBase
		// with their own sizes.
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
        textPaint.setColor(0xfffaffb2);
        textPaint.setTextSize(20);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(3);
        
        rect = new Rect();
	}
	
	Paint textPaint;
	Rect rect;
	
	private void initRes(){
		try {
			if(bgSprite == null){
				bgSprite = ResourcesPool.CreatQsprite(5, "tips", AnimationConfig.UI_SYSTEM_TIPS_PNG_ARRAY, "ui_menu") ;
				bgSprite.setAnimation(0) ;
			}
			//背景图固定大小 目前是590 * 310
			bgWidth = 590 ;
			bgHeight = 310 ;
			
			buttonBit = new Bitmap[2] ;
			buttonBit[0] = ResourcesPool.CreatBitmap("146", "ui_menu", false);
			buttonBit[1] = ResourcesPool.CreatBitmap("147", "ui_menu", false);
			if(tipInfoList != null && !tipInfoList.isEmpty()){
				// Each tip is one page in the form
				// "title,content,npcAnim,npcId,contentAnim,contentId", and the page count equals
				// the number of tips.
				intPageTotal = tipInfoList.size();
				npcSprite = new QSprite[intPageTotal];
				contentSprite = new QSprite[intPageTotal];
				int index = intPageTotal ;
				while(index > 0){
					index-- ;
					String data = tipInfoList.get(index) ;
					String[] datas = data.split(",") ;
					int nid = Integer.valueOf(datas[3]) ;
					String ani = datas[2] ;
					// An id of 0 or less leaves that page's slot null; drawTips and updata check
					// for null before using it.
					if(nid > 0){
						npcSprite[index] = ResourcesPool.CreatQsprite(5, "" + nid, getPngID(ani), "tips") ;
						npcSprite[index].setAnimation(0) ;	
					}
					nid = Integer.valueOf(datas[5]) ;
					ani = datas[4] ;
					if(nid > 0){
						contentSprite[index] = ResourcesPool.CreatQsprite(5, "" + nid, getPngID(ani), "tips") ;
						contentSprite[index].setAnimation(0) ;						
					}
				}
			}else{
				intPageTotal = 0;
			}
			// With at most one page, every button is set to state 0. drawTips then skips it and
			// buttonEvent ignores it, which leaves the close area as the only way to close.
			if(intPageTotal <= 1 && buttonList != null && !buttonList.isEmpty()){
				int index = buttonList.size() ;
				while(index > 0){
					index-- ;
					String text = buttonList.get(index) ;
					int commaIndex = text.lastIndexOf(",") ;
					text = text.substring(0 , commaIndex) + ",0" ;
					buttonList.set(index , text) ;
				}
			}
			
			curPage = 0 ;
			// curPage is reset before this call because the page-button states depend on it.
			setPageButtonIsVisable() ;
		} catch (Exception e) {
			e.printStackTrace();
			GameView.showLog("YOYO_LOG", "tips init error !") ;
		}
	}
	
	public String[] getPngID(String pngString){
		String[] scripts ;
		if(pngString.indexOf("/") < 0){
			scripts = new String[1] ;
			scripts[0] = pngString ;
		}else{
			// A string without "/" becomes a one-element array; otherwise it is split on '/'.
			scripts = Common.parseStringBySeparator(pngString, '/') ;
		}
		return scripts ;
	}
	
	private void setLayoutParams(){
		// For example, on a 1280x720 screen, x = (1280 - 590) >> 1 = 345 and y = (720 - 310) >> 1
		// = 205, which centres the panel; the close area is its top-right 70x70 square.
		float x= (VariableUtil.screenWidth - bgWidth) >> 1 ;
		float y = (VariableUtil.screenHeight - bgHeight) >> 1 ;
		bgRectF = new RectF(x , y , x + bgWidth , y + bgHeight) ;
		
		closeRectF = new RectF(bgRectF.right - 70 , bgRectF.top , bgRectF.right , bgRectF.top + 70) ;
		
		// This checks only the first page's NPC, because curPage is 0 here. With the screen width
		// of 1280 used above, the panel moves to left 655 and right 1245, and 5 px lower.
		if(npcSprite != null && npcSprite[curPage] != null){
			//根据npc的宽度做适当的挪处理
			bgRectF.right = VariableUtil.screenWidth - 35 ;
			bgRectF.left = bgRectF.right - bgWidth ;
			bgRectF.top = y + 5 ;
			bgRectF.bottom = y + 5 + bgHeight ;
			
			closeRectF = new RectF(bgRectF.right - 70 , bgRectF.top , bgRectF.right , bgRectF.top + 70) ;
		}
	}
	
	private QSprite[] contentSprite ;
	
	public void drawTips(Canvas c){
		if(styleCustom == STYLE_LIST){//如果是市商会列表显示提示信息，由TipsListDialog绘制。
			tld.draw(c);
		}else{
			// The full-screen grey fill is drawn first, so the panel and everything after it sit
			// on top.
			DrawBase.drawRgbRect(c, new Rect(0,0,VariableUtil.screenWidth,VariableUtil.screenHeight), 0xff939292);
			if(bgSprite != null) bgSprite.drawAnimation(c, bgRectF.left, bgRectF.top);
			if(tipInfoList != null && !tipInfoList.isEmpty()){
				String info = tipInfoList.get(curPage) ;
				String[] splInfos = info.split(",") ;
				DrawBase.drawText(c, splInfos[0], bgRectF.left + 50, bgRectF.top + 5,titleSize,0xffffac01,5);
				if(styleCustom == STYLE_PAGE && intPageTotal > 1){
					// For example, the second of three pages shows "2/3".
					String strPage = (curPage+1) + "/" +intPageTotal ;
					DrawBase.drawText(c, strPage, bgRectF.left + 60 , bgRectF.top + 5 +DrawBase.getHeight(),contentSize,0xffffac01,5);
				}
				
				//内容图片显示 
				if(contentSprite != null && contentSprite[curPage] != null){
					// With a content image, the text begins 353 px into the panel and is 590 - 353
					// = 237 px wide; without one, it spans 520 px from left + 35.
					contentSprite[curPage].drawAnimation(c, bgRectF.left + 30, bgRectF.top + 60) ;
					//倒计时
					 String strContent;
					if(styleCustom == STYLE_COUNTDOWN){
						// Once countDownTime drops below 1000, this shows 0 seconds. After updata
						// stops it at a negative value, the result stays at 0 or below.
						int curTime = (int)(countDownTime / 1000);
						String strCoutDown = Common.timeIntFormatString(curTime);
						strContent =splInfos[1] + "\n" + strCoutDown;
					} else{
						strContent = splInfos[1];
					}
					DrawBase.drawTextWordMove(c, strContent, (int)(bgRectF.left + 318 + 35), (int)(bgRectF.top + 65), bgWidth - 318 - 35, bgHeight - 125, 0xff000000, contentSize, 5);
				}else{
					String strContent;
					if(styleCustom == STYLE_COUNTDOWN){
						int curTime = (int)(countDownTime / 1000);
						String strCoutDown = Common.timeIntFormatString(curTime);
						strContent =splInfos[1] + "\n" + strCoutDown;
					} else{
						strContent = splInfos[1];
					}
					DrawBase.drawTextWordMove(c, strContent, (int)(bgRectF.left + 35), (int)(bgRectF.top + 65), bgWidth - 70, bgHeight - 120, 0xff000000, contentSize, 5);
				}
			}
			// A countdown with no tips still shows the time alone.
			if((tipInfoList == null || tipInfoList.isEmpty()) && styleCustom == STYLE_COUNTDOWN){
				int curTime = (int)(countDownTime / 1000);
				String strCoutDown = Common.timeIntFormatString(curTime);
				String strContent = "\n" +strCoutDown;
				DrawBase.drawTextWordMove(c, strContent, (int)(bgRectF.left + 35), (int)(bgRectF.top + 65), bgWidth - 70, bgHeight - 120, 0xff000000, contentSize, 5);
			}
			//按钮显示
			if(buttonList != null && buttonBit != null && buttonBit[0] != null){
				// This layout must match buttonEvent. Buttons are placed from the last entry to
				// the first, starting 30 px from the right edge, so the last entry is the
				// rightmost and hit tests line up with the drawn images.
				int bw = buttonBit[0].getWidth() , bh = buttonBit[0].getHeight() ;
				float bx = bgRectF.right - bw - 30 , by = bgRectF.bottom - bh - 10 ;
				
				int index = buttonList.size() ;
				while(index > 0){
					index-- ;
					String[] parts ;
					String info = buttonList.get(index) ;
					boolean isDrawText = false ;
					//按钮可用
					if(info.endsWith("1")){
						c.drawBitmap(buttonBit[0], bx, by,null) ;
						isDrawText = true ;
					}else if(info.endsWith("2")){
						//按钮处于选中状态
						if(buttonBit[1] != null) c.drawBitmap(buttonBit[1], bx, by,null);
						isDrawText = true ;
					}
					if(isDrawText){
						parts = info.split(",") ;
						//绘制文字
						textPaint.getTextBounds(parts[0], 0, parts[0].length(), rect);
						// bw and rect.width() are ints, so the centring offset is truncated before
						// it becomes a float.
						float offx = (bw - rect.width()) / 2 ;
						float offy = (bh-rect.height()) / 2 + rect.height()  - 3 ;
						c.drawText(parts[0], bx + offx,by + offy , textPaint) ;
					}
					// A state-0 button is not drawn, but it still takes its slot, so the positions
					// of the other buttons do not shift.
					bx -= bw + 20 ;
				}
			}
			// The NPC is drawn last at the screen's bottom-left, so it overlaps the panel.
			if(npcSprite != null && npcSprite[curPage] != null) npcSprite[curPage].drawAnimation(c, 0, VariableUtil.screenHeight) ;
		}
	}
	
	//按钮失效计时器
	int tickTips ;
	//需要控制 变色的按钮的 序号
	int btnIndex = -1 ;
	/**
	 * Field initializers run before the constructor body, so the value parsed in the constructor
	 * is not overwritten even though these declarations appear later.
	 */
	private long countDownTime = -1;
	private byte styleCustom;
	private int titleSize = 25;
	private int contentSize = 18;
	//更新
	public void updata(){
		if(styleCustom == STYLE_LIST ){//如果是列表就执行tld.updata();
			tld.updata();
		}else{
			tickTips++ ;
			if(bgSprite != null){
				bgSprite.update() ;
			}
			if(npcSprite != null && npcSprite[curPage] != null) npcSprite[curPage].update() ;
			if(contentSprite != null && contentSprite[curPage] != null) contentSprite[curPage].update() ;
			//倒计时
			if(styleCustom == STYLE_COUNTDOWN ){
				if(countDownTime >= 0){
					// Each call is one 50 ms frame, so each call subtracts 50 ms. Once the value
					// drops below zero it stops changing.
					countDownTime -= 50 ;
				}
			}
			// After a press, the button returns to state 1 once tickTips reaches 5.
			if(btnIndex != -1 && tickTips % 5 == 0){
				setButtonState(btnIndex , 1) ;
				btnIndex = -1 ;
			}
			// This runs after the highlight is restored, so on the first or last page the
			// prev/next button is set back to state 0 and not left enabled.
			if(btnIndex == -1 || curPage == 0 || curPage + 1 == intPageTotal){
				setPageButtonIsVisable() ;
			}
		}
	}
	
	/**
	 * The first two button entries are treated as prev (index 0) and next (index 1), whatever
	 * their type codes are.
	 */
	private void setPageButtonIsVisable(){
		if(styleCustom == STYLE_PAGE && intPageTotal > 1){
			if(curPage + 1 == intPageTotal){//如果当前页是最后一页就把下一页的按钮置为不可选状态。
				setButtonState(1 , 0) ;
			}else{
				setButtonState(1 , 1) ;
			}
			if(curPage == 0){
				setButtonState(0 , 0) ;
			}else{
				setButtonState(0 , 1) ;
			}
		}
	}
	
	private void setButtonState(int index , int state){
		if(buttonList != null && !buttonList.isEmpty()){
			int size = buttonList.size() ;
			if(index >= 0 && index < size){
				String text = buttonList.get(index) ;
				//修改按钮状态
				int commaIndex = text.lastIndexOf(",") ;
				// Only the text after the last comma is replaced, so the name and type fields are
				// kept. Out-of-range indices and an empty or null list are ignored.
				text = text.substring(0, commaIndex) + "," + state ;
				buttonList.set(index, text) ;
			}
		}
	}
	
	public void onTouchEventDown(float x , float y){
		// The press point is kept so that onTouchEventUp can tell a tap from a drag.
		saveDownX = x ;
		saveDownY = y ;
		if(styleCustom == STYLE_LIST){ //STYLE_LIST
			tld.onTouchEventDown(null, x, y);
		}
	}
	
	public boolean onTouchEventMove(MotionEvent event , float x , float y){
		boolean ret = false ;
		if(styleCustom == STYLE_LIST){
			tld.onTouchEventMove(event, x, y);
		}
		// This returns false in every style.
		return ret ;
	}
	
	public int onTouchEventUp(float x , float y){
		int ret = 0 ;
		if(styleCustom == STYLE_LIST){
			if(tld.onTouchEventUp(null, x, y)) ret = 1 ;
		}else{
			//非按下时的移动量
			if(Common.fDisTwoPoints(saveDownX, saveDownY, x, y) < 10){
				//未发生事件时 去判断关闭按钮事件
				if(closeRectF.contains(x, y)) {
					close() ;
					ret = 1 ;
				}
				//未发生事件时 去判断按钮事件
				if(ret != 1){
					ret = buttonEvent(x , y) ;
				}
			}
		}
		return ret ;
	}
	
	/**
	 * 按钮检查
	 * @return 1 表示对话框已关闭，0 表示未关闭
	 */
	private int buttonEvent(float x , float y){
		int ret = 0 ;
		if(buttonList != null && buttonBit != null && buttonBit[0] != null){
			int bw = buttonBit[0].getWidth() , bh = buttonBit[0].getHeight() ;
			float bx = bgRectF.right - bw - 30 , by = bgRectF.bottom - bh - 10 ;
			int index = buttonList.size() ;
			while(index > 0){
				index-- ;
				String info = buttonList.get(index) ;
				//按钮可用
				if(!info.endsWith("0")){
					if(Common.IsPointerDown(x, y, bx , by , bw , bh)){
						if(btnIndex != -1){
							// Only one button is highlighted at a time: the earlier one is
							// restored before the new one is selected.
							setButtonState(btnIndex , 1) ;
						}
						btnIndex = index ;
						tickTips = 0 ;
						//将当前按钮置为选中状态
						setButtonState(btnIndex , 2) ;
						String[] parts = info.split(",") ;
						int buttonType = Integer.valueOf(parts[1]) ;
						if(buttonType == buttonPagePrev){
							if(curPage > 0){
								curPage -= 1 ;
							}
						}else if(buttonType == buttonPageNext){
							if(curPage < intPageTotal - 1){
								curPage += 1 ;
							}
						}else{
							// Any other type closes the dialog. The loop stops because close has
							// nulled buttonList.
							close() ;
							ret = 1 ;
							break ;
						}
					}
				}
				bx -= bw + 20 ;
			}
		}
		return ret ;
	}
	
	/**
	 * Every drawable reference is dropped and GameView's tipsDialog reference is cleared, so the
	 * dialog is not drawn again after this.
	 */
	public void close(){
		bgRectF = null ;
		closeRectF = null ;
		npcSprite = null ;
		bgSprite = null ;
		contentSprite = null ;
		buttonList = null ;
		tipInfoList = null ;
		// For example, the taskID "77" sends "m ND_77". An ID ending in "-1" or "BL" sends
		// nothing. taskID is cleared after sending, so a second close does not send it again.
		if(taskID != null && !taskID.endsWith("-1") && !taskID.endsWith("BL")){
			GameView.getGv().SND("m ND_"+taskID);
			taskID = null;
		}
		GameView.getGv().tipsDialog = null ;
	}
}
