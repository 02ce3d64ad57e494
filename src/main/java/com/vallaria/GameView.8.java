package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.object.Task;
import com.vallaria.game.tool.Common;
import com.vallaria.game.ui.custom.BuildUIWindow;
import com.vallaria.game.ui.custom.CityInfoUIWindow;
import com.vallaria.game.ui.custom.CommonBackWindow;
import com.vallaria.game.ui.custom.ComplayTaskWindow;
import com.vallaria.game.ui.custom.CopyCityWindow;
import com.vallaria.game.ui.custom.DrawBase;
import com.vallaria.game.ui.custom.EmailSingleUI;
import com.vallaria.game.ui.custom.EmailUI;
import com.vallaria.game.ui.custom.FriendUI;
import com.vallaria.game.ui.custom.HeroInfoWindows;
import com.vallaria.game.ui.custom.JingJiChangWindow;
import com.vallaria.game.ui.custom.MallUIWindow;
import com.vallaria.game.ui.custom.PavilionBld;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.custom.ProduceUIWindow;
import com.vallaria.game.ui.custom.RecruitUIWindow;
import com.vallaria.game.ui.custom.RoleInfoWindow;
import com.vallaria.game.ui.custom.TaskUIWindow;
import com.vallaria.game.ui.custom.TopUI;
import com.vallaria.game.ui.custom.WardenCompanyWindow;
import com.vallaria.game.ui.custom.payCardWindow;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.FontStyle;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.util.ArrayList;
import java.util.List;

/**
 * View that also acts as a GL renderer; drawUI composes all menu layers into the offscreen bitmap
 * img_UI through can_UI.
 */
public class GameView extends View implements GLSurfaceView.Renderer,IRoleDefine{

	public static long ticks = 0l;				//当前程序运行帧
	/**
	 * Layout numbers (rectSure, rectTop, the hero panel) are written against the 800x480 base
	 * size, not the real screen size.
	 */
	public static int SCREEN_WIDTH = 0,			//真实的宽
					  SCREEN_HEIGHT = 0,		//真实的高
					  SCREEN_WIDTH_BASE = 800,	//基准宽
					  SCREEN_HEIGHT_BASE = 480,	//基准高						  
					  ui_state = 0;				//预执行的UI状态
	/*UI资源*/
	private int[][] ui_data;					//ui数据			
	/**
	 * Slots are indexed by the sprite id stored in a ui_data row, and each is created on first
	 * use, so rows with the same id share one sprite.
	 */
	private QSprite[] ui_sprite;				//ui精灵
	private String[] ui_sprite_data,			//ui精灵数据
					ui_path,					//ui路径
					ui_bitmap_data,				//ui图片数据
					ui_word_data;				//ui文字数据
	/**
	 * Flat array of records, ui_state_len ints each. Offsets 0..3 hold the clip rect, 6 the state
	 * and 8 the row index last written, 7 the current scroll offset, and 9 the direction (0
	 * scrolls along x, anything else along y).
	 */
	private int[] ui_eyerect_data;				//局部移动元素数据
	private int ui_state_len;					//每个局部移动元素的数据长度
	public Bitmap img_UI;						//ui图片
	Canvas can_UI;								//画布
	public Boolean repaint_ui = true;
	List<int[]> b_sprite_data = new ArrayList<int[]>();
	private int building_sprite_lockId = -1;	//主城精灵状态
	
	public boolean BLN_DRAW_GUIDE;
	
	private long exe_tt0 = 0l,exe_time4 = 0l,exe_time6 = 0l;	//测试运行时间
	public static EmailSingleUI singleSysUI = null;
	
	private boolean moveTo = false;				//横向移动
	/**
	 * Frames left in the easing; it is decremented on every frame while moveTo is set.
	 */
	private int moveToTime = 3;					//移动时间
	
	private static PopDialog popDialog = null;
	public static GuiTwoDialogMenu guiTwoDialogMenu=null;
	
	/*UI窗体*/
	public static CommonBackWindow taskDayUI = null;
	public static WardenCompanyWindow warden = null;
	public static HeroInfoWindows heroInfoWindows = null;
	public static RecruitUIWindow recruitUI = null;
	public static ProduceUIWindow produce = null;
	public static FriendUI friendUI = null;
	public static TaskUIWindow taskUI = null;
	public static BuildUIWindow buildUI = null;
	public static JingJiChangWindow combatUI = null;
	public static RoleInfoWindow roleInfoWindow = null;
	public static TopUI topUI = null;
	public static CityInfoUIWindow majCityUI = null;
	public static CopyCityWindow ectypeUI = null;
	public static EmailUI emailUI = null;
	public static ComplayTaskWindow complayTask = null;
	public PavilionBld pavilion;
	public GuiTwoDialogMenu guiTowDialogMenu;
	public payCardWindow payCard;
	public MallUIWindow mallUI;
	
	/**城池相关**/
	public static int silver,wood,ppl,curppl=10,coin,cash,cityIconID  = 0,cityLvl,cityHeroCount=0;
	public static String cityName = "";
	public int O_cityIconID;
	public int O_lvl;
	public String O_Name = "";
	
	/**图标图片路径**/
	public static String PATH_UI = "ui_menu",PATH_PROP = "prop";
	
	private QSprite bgSprite;
	private QSprite bgTabPanelSprite;
	private CustomButton btnPayFor;
	private CustomButton btnRetreat;
	public QSprite guideHand;
	public int guideType;
	public int guideX;
	public int guideY;
	List<String> heroInfo;
	int selectHeroIndex;
	private Button sure;
	List<Task> l_task;
	List<String[]> l_daytask;
	List<String[]> l_email;
	public boolean bFullScreen;
	private boolean UpdateMenu;
	private byte bld_state;
	private RectF rectTop;
	private RectF rectSure;
	private RectF rectCancel;
	Paint paint;
	public Bitmap tig1;
	float scaleUIX;
	float scaleUIY;
	
	public int cstate ;
	
	/**
	 * Redraws the whole UI layer each frame: the table rows for the current state, then that
	 * state's window, then the guide hand, then at most one dialog on top.
	 */
	private void drawUI(){
		// Every element is redrawn each frame, so the bitmap is cleared to transparent first.
		img_UI.eraseColor(0);
		exe_tt0 = System.currentTimeMillis();
		
		if(UpdateMenu) updateMenuState();		//更新按钮状态（解锁/锁定）
		
		// An earlier frame may have left a narrowed clip, so the clip is reset to the full screen
		// before anything is drawn.
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
		for(int i=0;i<ui_data.length;i++){
			if((ui_data != null)&&(ui_data[i].length > 0)){
				// Rows of state 0 are drawn only in full-screen mode; otherwise only rows whose
				// state equals ui_state are drawn.
				if(!(bFullScreen && ((ui_data[i][0] == 0) || (ui_data[i][0] == ui_state))) &&
						!(!bFullScreen && (ui_data[i][0] == ui_state))){
					continue;		//全屏排除其他UI是同时执行的，跳过不执行
				}
				int offx =0;
				int offy=0;
				if(ui_data[i][0] == 1){
					// State-1 rows follow the building being placed or moved and are skipped when
					// there is none.
					if((bld_state == 2) || ((bld_state == 3)&&(building_sprite_lockId > -1))){
						int data[] = b_sprite_data.get(building_sprite_lockId);
						// Rounded-up midpoint of two tile coordinates, e.g. 4 and 7 give
						// (4+7+1)>>1 = 6. It is converted to map pixels and then to screen pixels
						// so the row is drawn relative to the building.
						float[] pXY = GameView.getMapTile2MapPixel((data[6]+data[4]+1)>>1, (data[7]+data[5]+1)>>1);
						float[] mXY = getMapPixel2ScreenPixel(pXY[0],pXY[1]);
						offx = (int)mXY[0];
						offy = (int)mXY[1];
					}else{
					continue;			//无建筑建造和移动，排除
					}
				}else{
					if((ui_data[i][0] != 0)&&(ui_state != ui_data[i][0])){		//辅助显示，非主城ui不显示
						continue;
					}
				}
				int pathID,dataID;
				int x,y,sx=0,sy=0,ox=0,oy=0,clip_x1=0,clip_y1=0,clip_x2=0,clip_y2=0;
				boolean ui_move = false;
					
				/*参数*/
				pathID = ui_data[i][2];
				dataID = ui_data[i][3];
				x = offx + ui_data[i][4];
				y = offy + ui_data[i][5];
				/*固定移动参数*/
				if((ui_data[i][1] == 10)||(ui_data[i][1] == 11)||(ui_data[i][1] == 12)||
						(ui_data[i][1] == 5)||(ui_data[i][1] == 6)||(ui_data[i][1] == 7)||
						(ui_data[i][1] == 13)||(ui_data[i][1] == 14)){
					/*局部移动元素*/
					int eye_data = ui_data[i][ui_data[i].length-1];
					// Rows of the scrollable types carry an index into ui_eyerect_data in their
					// last slot; -1 means no record. A record whose rect is all zeros does not
					// clip.
					if(eye_data > -1){
						clip_x1 = ui_eyerect_data[ui_state_len*eye_data];
						clip_y1 = ui_eyerect_data[ui_state_len*eye_data+1];
						clip_x2 = ui_eyerect_data[ui_state_len*eye_data+2];
						clip_y2 = ui_eyerect_data[ui_state_len*eye_data+3];
						if (!((clip_x1 == 0) && (clip_y1 == 0) && (clip_x2 == 0) && (clip_y2 == 0))) {
							ui_move = true;
						}
						ui_eyerect_data[ui_state_len*eye_data+6] = ui_data[i][0];		//记录状态
						ui_eyerect_data[ui_state_len*eye_data+8] = i;					//记录索引
						// Eases offset +7 toward 0 by the remaining distance divided by the frames
						// left. Example: offset 90 with moveToTime 3 steps 90/3 to 60, then 60/2
						// to 30, then 30/1 to 0, where moveTo is cleared.
						if(moveTo){
							int min = 0,max = ui_eyerect_data[ui_state_len*eye_data+2]-
								ui_eyerect_data[ui_state_len*eye_data] - ui_eyerect_data[ui_state_len*eye_data+4];
							moveToTime--;
							if(ui_eyerect_data[ui_state_len*eye_data+7] > min){
								ui_eyerect_data[ui_state_len*eye_data+7] -= (ui_eyerect_data[ui_state_len*eye_data+7]-min)/(moveToTime+1);		//移动
								if(ui_eyerect_data[ui_state_len*eye_data+7]<=0){
									ui_eyerect_data[ui_state_len*eye_data+7] = min;
									moveTo = false;
								}
							}else if(ui_eyerect_data[ui_state_len*eye_data+7] < max){
								ui_eyerect_data[ui_state_len*eye_data+7] += max-ui_eyerect_data[ui_state_len*eye_data+7]/(moveToTime+1);
								if(ui_eyerect_data[ui_state_len*eye_data+7]>=max){
									ui_eyerect_data[ui_state_len*eye_data+7] = max;
									moveTo = false;
								}
							}
						}
						// Keeps requesting redraws until the easing finishes.
						if(moveTo) repaint_ui=true;
						if(ui_eyerect_data[ui_state_len*eye_data+9] == 0){			//根据数字内容选择移动方向
							sx = ui_eyerect_data[ui_state_len*eye_data+7];
						}else{
							sy = ui_eyerect_data[ui_state_len*eye_data+7];
						}
					}

				}
					
				/*
				 * 对位置进行放缩
				 *  */
				clip_x1 = (int)((float)clip_x1/scaleUIX);
				clip_x2 = (int)((float)clip_x2/scaleUIX);
				ox = (int)((float)ox/scaleUIX);
				clip_y1 = (int)((float)clip_y1/scaleUIY);
				clip_y2 = (int)((float)clip_y2/scaleUIY);
				oy = (int)((float)oy/scaleUIY);
				
				// Timing only; it does not affect drawing.
				exe_time4 = System.currentTimeMillis()-exe_tt0;
				exe_tt0 = System.currentTimeMillis();
				
				switch (ui_data[i][1]) {
				case 0:		//精灵
				case 10:
					int spriteID,animation_id;
					spriteID = ui_data[i][6];
					String[] st = ui_sprite_data[dataID].split("/");
					if(ui_sprite[spriteID] == null){		//避免重复创建
						ui_sprite[spriteID] = ResourcesPool.CreatQsprite(st[0], st[1],ui_path[pathID]);
						ui_sprite[spriteID].setAnimation(0);
					}
					// Sprite animations advance on every fifth frame. Sprites 5, 6 and 9 advance
					// only while the task, email or daily-task list is non-empty.
					if(ticks%5 == 0){		//刷帧
						if(spriteID == 5){
							if((l_task != null)&&(!l_task.isEmpty())){
								ui_sprite[spriteID].update();
							}
						}else if(spriteID == 6){
							if((l_email != null)&&(!l_email.isEmpty())){
								ui_sprite[spriteID].update();
							}
						}else if (spriteID == 9) {
							if((l_daytask != null)&&(!l_daytask.isEmpty())){
								ui_sprite[spriteID].update();
							}
						}
					}
					
					if(ui_move){
						// The canvas clip is not restored after the draw. It stays in force until
						// the next REPLACE call.
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
						ui_sprite[spriteID].setmClip(clip_x1+ox, clip_y1+oy, clip_x2-clip_x1+ox, clip_y2-clip_y1+oy);
					}
					ui_sprite[spriteID].drawAnimation(can_UI, x+sx+ox, y+sy+oy);
					if(ui_move){
						// The sprite keeps its own clip, so it is reset here so the next row using
						// the same sprite is not clipped.
						ui_sprite[spriteID].resetClip();
					}
					break;
				case 1:							  
				case 11:
					int frmID;
					spriteID = ui_data[i][6];
					animation_id = ui_data[i][7];
					frmID = ui_data[i][8];
					st = ui_sprite_data[dataID].split("/");
					if(ui_sprite[spriteID] == null){		//避免重复创建
						ui_sprite[spriteID] = ResourcesPool.CreatQsprite(st[0], st[1],ui_path[pathID]);
						ui_sprite[spriteID].setAnimation(0);
					}
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
						ui_sprite[spriteID].setmClip(clip_x1+ox, clip_y1+oy, clip_x2-clip_x1+ox, clip_y2-clip_y1+oy);
					}
					ui_sprite[spriteID].drawAnimationFrame(can_UI, animation_id, frmID, x+sx+ox, y+sy+oy);
					if(ui_move){
						ui_sprite[spriteID].resetClip();
					}
					break;
				case 2:			//图片
				case 12:
					int btnID;
					btnID = ui_data[i][6];
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
					}
					// A -1 id means the city icon: the other city's icon when ui_state is -1,
					// otherwise the player's own icon.
					if ((btnID == -1) || (dataID == -1)) {						//城市图标
						if (get_img(ui_state == -1 ? (O_cityIconID + "") : (cityIconID + ""), ui_path[pathID], true)) {
							drawBitmap(can_UI, tig1, x + sx + ox + 2, y + sy + oy - 1, 3);
						}
					} else {													//其他图片
						if (get_img(ui_bitmap_data[dataID], ui_path[pathID], true)) {
							drawBitmap(can_UI, tig1, x + sx + ox, y + sy + oy, 3);
						}
					}
					break;
				case 3:			//文字
				case 13:
					String w="";
					String[] s_b_a = null;
					int color;
					Paint.Align al = Paint.Align.LEFT;
					color = ui_data[i][6];
					// Negative path ids select live values instead of table text. For these rows
					// dataID is the text size.
					if(pathID == -1){
						w = wood + "";
					}else if(pathID == -2){
						w = silver+"";
					}else if(pathID == -3){
						w = ppl+"";
					}else if(pathID == -4){
						w = coin+"";
					}else if(pathID == -5){
						w = cash+"";
					}else if(pathID == -6){
						if(ui_state == -1){
							w = O_lvl+"";
						}else{
							w = cityLvl+"";
						}
					}else if(pathID == -7){
						if(ui_state == -1){
							w = O_Name;
						}else{
							w = cityName;
						}
					}else if(pathID == -8){
						al = Paint.Align.RIGHT;
						w = curppl+"";
					}else if(pathID == -9){
						w = "/";
					}else{
						// Text containing "/" is split into lines spaced dataID pixels apart; size
						// 20 puts the lines at y, y+20 and y+40.
						s_b_a = ui_word_data[pathID].split("/");
					}
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动	
					}
					paint.reset();
					paint.setTextAlign(al);
					paint.setTextSize(dataID);
					paint.setColor(color);
					
					if(s_b_a != null){
						for(int t=0;t<s_b_a.length;t++){
							can_UI.drawText(s_b_a[t], x+sx+ox, y+sy+oy+dataID*t, paint);
						}
					}else{
						can_UI.drawText(w, x+sx+ox, y+sy+oy, paint);
					}
					// The paint is shared with later elements, so the alignment goes back to LEFT.
					paint.setTextAlign(Paint.Align.LEFT);
					break;
				
				case 5:		//多张重复图片
					int col,row,col_w,col_h;
					row = ui_data[i][6];
					col = ui_data[i][7];
					col_w = ui_data[i][8];
					col_h = ui_data[i][9];
					String[] data_a = ui_bitmap_data[dataID].split(",");
					
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
					}
					
					// A single image name is repeated row*col times; otherwise one cell is drawn
					// per listed name.
					if(data_a.length == 1){
						for(int j=0;j<row*col;j++){
							if(get_img(data_a[0], ui_path[pathID])){
								// Cell j is offset by (j%col)*col_w and (j%row)*col_h. With row 2
								// and col 3, j=4 lands at (col_w, 0).
								drawBitmap(can_UI, tig1,x+sx+ox+j%col*col_w, y+sy+oy+j%row*col_h, 3);
							}
						}
					}else{
						for(int j=0;j<data_a.length;j++){
							if(get_img(data_a[j], ui_path[pathID])){
								drawBitmap(can_UI, tig1,x+sx+ox+j%col*col_w, y+sy+oy+j%row*col_h, 3);
							}
						}
					}
					break;
				
				case 6:		//多个精灵
					int id,act_id,Fm_id;
					row = ui_data[i][6];
					col = ui_data[i][7];
					col_w = ui_data[i][8];
					col_h = ui_data[i][9];
					act_id = ui_data[i][10];
					Fm_id = ui_data[i][11];
					id = ui_data[i][12];
					st = ui_sprite_data[dataID].split("/");
					if(ui_sprite[id] == null){		//避免重复创建
						ui_sprite[id] = ResourcesPool.CreatQsprite(st[0], st[1],ui_path[pathID]);
						ui_sprite[id].setAnimation(0);
					}
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
						ui_sprite[id].setmClip(clip_x1+ox, clip_y1+oy, clip_x2-clip_x1+ox, clip_y2-clip_y1+oy);
					}
					for(int j=0;j<row*col;j++){
						ui_sprite[id].drawAnimationFrame(can_UI,act_id, Fm_id, x+sx+ox+j%col*col_w, y+sy+oy+j%row*col_h);
					}
					if(ui_move){
						ui_sprite[id].resetClip();
					}
					break;
				case 7:		//多个文字
					int wor_row,wor_col,wor_w,wor_h,wor_color;
					wor_row = ui_data[i][6];
					wor_col = ui_data[i][7];
					wor_w = ui_data[i][8];
					wor_h = ui_data[i][9];
					wor_color = ui_data[i][10];
					String[] wor_a = ui_word_data[pathID].split("/");
					
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
					}
					
					Paint p1 = new Paint();
					p1.setTextSize(dataID);
					p1.setColor(wor_color);
					if(wor_a != null){			
						for(int j=0;j<wor_a.length;j++){
							can_UI.drawText(wor_a[j], x+sx+ox+j%wor_col*wor_w, y+sy+oy+j%wor_row*wor_h, p1);
						}
					}
					break;
				case 8:
					
					if(ui_move){
						can_UI.clipRect(clip_x1+ox, clip_y1+oy, clip_x2+ox, clip_y2+oy, Region.Op.REPLACE);		//裁减拖动
					}
					drawHero(can_UI, pathID, x+sx+ox, y+sy+oy);//武将展示界面
					break;
				default:
					break;
				}
				
			}
		}
		
		/*******************ui辅助******************/
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
		switch (ui_state) {
		case -1:
			drawUI_O();
			break;
		case 0:
			drawExp();
			// The buttons are built once in base coordinates. Sure sits at x 400-30-64 = 306 and
			// cancel at 430, both at y 480-80-78 = 322 with size 64.
			if(rectSure==null){
				//确定
				rectSure = Common.initRectF((SCREEN_WIDTH_BASE>>1)-30-64, SCREEN_HEIGHT_BASE-80-78, 64, 64);
			}
			if(rectCancel==null){
				//取消
				rectCancel = Common.initRectF((SCREEN_WIDTH_BASE>>1)+30, SCREEN_HEIGHT_BASE-80-78, 64, 64);
			}
			if(rectTop==null){
				rectTop = Common.initRectF(SCREEN_WIDTH_BASE-84-28+32+6, (SCREEN_HEIGHT_BASE>>1)+10+78+32, 64, 64);
			}
			// Image 34 is drawn first as the backing, and the icon is drawn over it, so this order
			// has to stay.
			if(rectTop!=null&&get_img("34", ui_path[13])){
				drawBitmap(can_UI, tig1,(int) rectTop.centerX(),(int)  rectTop.centerY(), 3);
			}
			if(rectTop!=null&&get_img("188", ui_path[7])){
				drawBitmap(can_UI, tig1,(int) rectTop.centerX(),(int)  rectTop.centerY(), 3);
			}
			// In build states 1 and 2 both buttons get the backing, then image 133 goes on sure
			// and image 25 on cancel.
			if (bld_state == 2 || bld_state == 1) {
				//模式2新建建筑
				if(get_img("34", ui_path[13])){
					drawBitmap(can_UI, tig1,(int) rectSure.centerX(),(int)  rectSure.centerY(), 3);
					drawBitmap(can_UI, tig1,(int) rectCancel.centerX(),(int)  rectCancel.centerY(), 3);
				}
				if(get_img("133", ui_path[13])){
					drawBitmap(can_UI, tig1,(int) rectSure.centerX(),(int)  rectSure.centerY(), 3);
				}
				if(get_img("25", ui_path[13])){
					drawBitmap(can_UI, tig1,(int) rectCancel.centerX(),(int)  rectCancel.centerY(), 3);
				}
			}	
			if(btnRetreat != null){
				btnRetreat.updata();
				btnRetreat.draw(can_UI);
			}
			if(btnPayFor != null){
				btnPayFor.updata();
				btnPayFor.draw(can_UI);
			}
			if(guiTowDialogMenu != null){
				guiTowDialogMenu.updata();
				guiTowDialogMenu.draw(can_UI);
			}
			break;
		case 2:
			if (combatUI != null) {
				combatUI.update();
				combatUI.draw(can_UI);
			}
			break;
		case 3:
			// States 3, 6 and 7 call initData every frame before the window updates.
			initData(3);
			if (ectypeUI != null) {
				ectypeUI.update();
				ectypeUI.draw(can_UI);
			}
			break;
		case 4:
			if (taskUI != null) {
				taskUI.update();
				taskUI.draw(can_UI);
			}
			break;
		case 5:
			if (emailUI != null) {
				emailUI.update();
				emailUI.draw(can_UI);
			}
			break;
		case 6:
			initData(6);
			if (friendUI != null) {
				friendUI.update();
				friendUI.draw(can_UI);
			}
			break;
		case 7:
			initData(7);
			if (buildUI != null) {
				buildUI.update();
				buildUI.draw(can_UI);
			}
			break;
		case 8:
			if (taskDayUI != null) {
				taskDayUI.update();
				taskDayUI.draw(can_UI);
			}
			break;
		case 9:
			if (mallUI != null) {
				mallUI.draw(can_UI);
				mallUI.update();
			}
			break;
		case 10:
			if (produce != null) {
				produce.update();
				produce.draw(can_UI);
			}
			break;
		case 11:
			if (recruitUI != null) {
				recruitUI.update();
				recruitUI.draw(can_UI);
			}
			break;
		case 13://武将展示界面
			//背景
			if(bgSprite == null){
				bgSprite = ResourcesPool.CreatQsprite(5,
						"ui_tabpanel_bg", AnimationConfig.GUITABPANEL_BGSPRITE_PANEL_STRING_ARRAY, "ui_menu");
				bgSprite.setAnimation(0);
			}
			bgSprite.drawAnimation(can_UI,(VariableUtil.screenWidth-800)/2, VariableUtil.screenHeight-400);
			//装饰条
			if(bgTabPanelSprite==null){
				bgTabPanelSprite = ResourcesPool.CreatQsprite(5,
						"ui_tab_panel_bg", AnimationConfig.TAB_PANEL_BGSPRITE_ITEM_STRING_ARRAY, "ui_menu");
				bgTabPanelSprite.setAnimation(0);
			}
			bgTabPanelSprite.drawAnimation(can_UI, 10f, 150f);
			can_UI.drawText("招募英雄", SCREEN_WIDTH_BASE/2-50, 130, FontStyle.getInstance().getThemeTextFont());
			//武将
			
			int aw = 156,ah = 280,offx=15,offy=35,offx1=offx+10,offy1=164;
			int heroCount=0;
			if(heroInfo!=null){
				heroCount = heroInfo.size();
			}
			for(int b=0;b<heroCount;b++){
				Paint paint = new Paint();
				paint.setStrokeWidth(3);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(selectHeroIndex==b?0xFFFFFFcc:0xFFD7D7AB);
				// The first card sits at x 25, and each later card moves right by aw+offx = 171,
				// giving 196 and 367.
				offx1 = offx1+(b==0?0:aw+offx);
				can_UI.drawRoundRect(new RectF(offx1, offy1, offx1+aw, offy1+ah),7,10, paint);
				//画英雄
				Paint textP = new Paint();
				textP.setTextAlign(Paint.Align.CENTER);
				textP.setColor(0xFF000000);
				textP.setTextSize(20);
				String b_string = heroInfo.get(b);
				String[] sa1;
				sa1 = b_string.split(",");
		    	int length = sa1.length;
		    	// Only entries with exactly 10 comma-separated fields are drawn. Fields 2 to 4
		    	// must parse as integers or Integer.valueOf throws.
		    	if(length==10){
		    		String cardIcon = sa1[1];
		    		int off2 = 20;
		    		int ss = offy1+off2;
		    		get_img(cardIcon, PATH_PROP,true);
		    		if(tig1!=null){
		    			can_UI.drawBitmap(tig1, (aw-tig1.getWidth())/2+offx1, ss,null);
		    			ss = tig1.getHeight()+off2+off2/2+184;
		    		}
		    		can_UI.drawText(sa1[0], aw/2+offx1, ss, textP);
		    		// A field 9 of "1" draws a lock over the card.
		    		if(sa1[9].equals("1")&&get_img("lock_g", PATH_UI, true)){
		    			can_UI.drawBitmap(tig1, aw/2+offx1-42-20,ss-tig1.getHeight()+42, null);
		    		}
		    		ss = ss+off2;
		    		get_img("15", PATH_UI,true);
		    		if(tig1!=null){
		    			can_UI.drawBitmap(tig1, (aw/2-tig1.getWidth())/2+offx1,ss, null);
		    		}
		    		DrawBase.drawBitmapNumber(can_UI, Integer.valueOf(sa1[2]), aw/2+offx1+5, ss, null);
		    		int ww = 3*(off2)-5;
		    		ss = ss+55;
		    		DrawBase.drawBitmapNumber(can_UI, Integer.valueOf(sa1[3]), aw/2+offx1+5, ss, null);
		    		ww = 3*(off2)-5;
		    		ss = ss+55;
		    		DrawBase.drawBitmapNumber(can_UI, Integer.valueOf(sa1[4]), aw/2+offx1+5, ss, null);
		    	}
			}
			
			if(heroInfo!=null&&selectHeroIndex<heroInfo.size()){

				String b_string = heroInfo.get(selectHeroIndex);
				String[] sa1;
				sa1 = b_string.split(",");
		    	int length = sa1.length;
		    	if(length==10){
		    		Paint textP = new Paint();
					textP.setTextAlign(Paint.Align.LEFT);
					textP.setColor(0xFFB2AF85);
					textP.setTextSize(20);
					// The detail panel is placed relative to the last card's x, 236 pixels to its
					// right. With no heroes it is placed relative to 25.
					offx1 = offx1+offx+aw+offx+50;
					can_UI.drawText("英雄："+cityHeroCount+"/"+heroCount, offx1+10, offy1+offy, textP);
					can_UI.drawText("木材："+sa1[5], offx1+10, offy1+offy*2, textP);
					can_UI.drawText("白银："+sa1[6], offx1+10, offy1+offy*3, textP);
					can_UI.drawText("人口："+sa1[7], offx1+10, offy1+offy*4, textP);
		    	}
			}
			
			//确定
			get_img("81", PATH_UI,false);
			if(tig1!=null){
		    	can_UI.drawBitmap(tig1, SCREEN_WIDTH_BASE-96-15, SCREEN_HEIGHT_BASE-43-20,null);
			}
			Paint pa = new Paint();
			pa.setColor(0xFFFAFFB2);
			pa.setTextSize(20);
			String szText = "确定";
			Rect r = new Rect();
			paint.getTextBounds(szText, 0, szText.length(), r);
			// Centers the label within the 96x43 button, shifted 10 pixels left. The baseline is
			// the top plus the vertical gap plus the text height.
			int dbx = (96-r.width())/2-10;
			int dby = (43-r.height())/2+r.height();
			can_UI.drawText("确定", SCREEN_WIDTH_BASE-96-15+dbx, SCREEN_HEIGHT_BASE-43-20+dby, pa);
			break;
			
		case 14:
			if (majCityUI != null) {
				majCityUI.update();
				majCityUI.draw(can_UI);
			}
			break;
		case 15:
			if (heroInfoWindows != null) {
				heroInfoWindows.draw(can_UI);
				heroInfoWindows.update();
			}
			break;
		case 16:
			if (complayTask != null) {
				complayTask.draw(can_UI);
			}
			break;
		case 17:
			if (warden != null) {
				warden.update();
				warden.draw(can_UI);
			}
			break;
		case 19:
			if (roleInfoWindow != null) {
				roleInfoWindow.update();
				roleInfoWindow.draw(can_UI);
			}
			break;
		case 20:
			if (pavilion != null) {
				pavilion.update();
				pavilion.draw(can_UI);
			}
			break;
		case 21:
			if (payCard != null) {
				payCard.draw(can_UI);
			}
			break;
		case 100:
			if (roleInfoWindow != null) {
				roleInfoWindow.update();
				roleInfoWindow.draw(can_UI);
			}
			break;
		case 101:
			if (topUI != null) {
				topUI.update();
				topUI.draw(can_UI);
			}
			break;

		default:
			break;
		}
		/*************************************************/
		if(BLN_DRAW_GUIDE) {
			//指引按钮
			if(cstate == 1 && guideHand != null && guideType != 3 && guideType != 4){
				guideHand.update();
				guideHand.drawAnimation(can_UI, guideX,guideY);
			}
		}
		// At most one dialog is drawn, with priority singleSysUI, then popDialog, then
		// guiTwoDialogMenu. It comes last so it sits above everything else.
		if(singleSysUI != null){
			singleSysUI.draw(can_UI);
			singleSysUI.update();
		}else if (popDialog != null) {
			popDialog.update();
			popDialog.draw(can_UI);
		}else if(guiTwoDialogMenu != null){
			guiTwoDialogMenu.draw(can_UI);
		}
		
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
		
		exe_time6 = System.currentTimeMillis()-exe_tt0;
	}
}
