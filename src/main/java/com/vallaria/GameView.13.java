package com.vallaria;

import android.content.Intent;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.start.TextFeildEditActivity;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Sound;
import com.vallaria.game.ui.custom.BuildUIWindow;
import com.vallaria.game.ui.custom.CityInfoUIWindow;
import com.vallaria.game.ui.custom.CommonBackWindow;
import com.vallaria.game.ui.custom.ComplayTaskWindow;
import com.vallaria.game.ui.custom.CopyCityWindow;
import com.vallaria.game.ui.custom.EmailUI;
import com.vallaria.game.ui.custom.FriendUI;
import com.vallaria.game.ui.custom.HeroInfoWindows;
import com.vallaria.game.ui.custom.JingJiChangWindow;
import com.vallaria.game.ui.custom.MainMenuWindow;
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
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.util.ArrayList;
import java.util.List;

public class GameView extends View implements GLSurfaceView.Renderer,IRoleDefine{
	public static boolean isNetloading = false;
	private int downTime = 0;
	private Boolean repaint_city = false;
	public Boolean repaint_ui = true;
	public Boolean repaint_building = true; 
	List<String> tipsInfo = new ArrayList<String>();
	public int guide_bld_type_3 = -1;
	public boolean BLN_DRAW_GUIDE=false;
	public boolean BLN_NEW_GUIDE=false;
	public boolean BLN_FIRSET_FIGHT_ANI = false;
	public String guideBtn;
	public int guideType;
	int mode = 0;
	public static int SCREEN_WIDTH_BASE = 800;
	public static int SCREEN_HEIGHT_BASE = 480;
	public static CommonBackWindow taskDayUI = null;
	public static WardenCompanyWindow warden = null;
	public static HeroInfoWindows heroInfoWindows = null;
	public static RecruitUIWindow recruitUI=null;
	public static ProduceUIWindow produce=null;
	public static FriendUI friendUI=null;
	public static TaskUIWindow taskUI=null;
	public static BuildUIWindow buildUI=null;
	public static JingJiChangWindow combatUI=null;
	public static RoleInfoWindow roleInfoWindow = null;
	public static TopUI topUI = null;
	public static CityInfoUIWindow majCityUI=null;
	public static CopyCityWindow ectypeUI=null;
	public static EmailUI emailUI = null;
	public static ComplayTaskWindow complayTask=null;

	float anchor_map_x,anchor_map_y;
	float anchor_map_ani_offx=0,anchor_map_ani_offy=0;
	public float anchor_x=0,anchor_y=0;
	float anchor_map_offx=0,anchor_map_offy=0;
	//背景滑动距离
	float downX,downY;
	float offDownX,offDownY;
	 
	List<QSprite>b_sprite = new ArrayList<QSprite>();
	List<int[]>b_sprite_status_data = new ArrayList<int[]>();
	List<int[]>b_sprite_data = new ArrayList<int[]>();
	List<String[]>b_sprite_sdata = new ArrayList<String[]>();
	private int building_sprite_lockId = -1;
	private int t_bld_sprite_lockId = -1;
	
	int heroBldID=2;
	public byte welcomeState = 1;
	public static boolean soundStatus = false;
	public MainMenuWindow land = null;
	/**菜单**/
	public static int ui_state=0;
	public static int uic=-1;
	public String O_Name="";
	public String O_Player="";
	private boolean moveTo=false;
	private int moveToTime=3;
	private int[] ui_eyerect_data;
	private int ui_state_len;
	private int[][] ui_button_data;
	public static MotionEvent motionEvent;
	private List<int[]> bgWheelButton;

	public PavilionBld pavilion = null;
	
	public GuiTwoDialogMenu guiTowDialogMenu;
	public payCardWindow payCard = null;
	public MallUIWindow mallUI = null;
	float scaleUIX,scaleUIY;
	
	private static ScaleModelMatrix scaleTrans = null;
	private CustomButton btnRetreat;
	private CustomButton btnPayFor;

	public boolean isFullMap = false;
	private boolean BLN_SHOW_LOGIN = false;
	/** 1 用户名 0 密码 2 其他*/
	public int loginInputType;
	private byte bld_state;
	private int state;
	private boolean isMenuMove;
	private boolean currentIsShow;
	private boolean isDrawGrid;
	public int cstate;
	public int mgs;
	GameActivity GA;
	List<String> heroInfo;
	private boolean isShowLogin;
	private RectF yyCloseRectF;
	private EffectButton yyBtn1;
	private CustomButton yyCBtn1;
	private CustomButton yyCBtn2;
	private CustomButton yyCBtn3;
	private CustomButton yyCBtn4;
	   
	int menuX,menuY,menuWidth,menuHeight,menuNum;
	boolean menuIsDown;
	int menuMoveX;
	int selectHeroIndex;
	
	public TipsDialog tipsDialog;

	private boolean BLN_HEAD_ANI_OPEN = false;
	private String firstInfoStr;
	String[]headInfo ;
	String[]endInfo;
	private int firstIndex;
	private QSprite roleQsprite;
	private int IntFirst = 0;

	int firstBtnX;

	int firstBtnY;
	
	private RectF rectP,rectTop,rectSure,rectCancel;
	RectF rectUID,rectPSD,rectBegin,rectAutoBegin;
	
	/**
	 * Handles a finger release. It dispatches on cstate (0 is the welcome and login screen, 1 is
	 * in-game), then on mgs, then on ui_state. It returns true only when the release ends a map
	 * drag, and false in every other case.
	 */
	private boolean onTouchEventUP(MotionEvent event,float getXT,float getYT){
		boolean bln=false;
		float getx=0;
		float gety=0;
		switch (cstate) {
		
		/**************游戏登陆前准备*********************/
		case 0://游戏首页
			if(welcomeState ==1){
				if(land!=null){
					land.onTouchEventUp(event, getXT, getYT);
				}
			}else if(welcomeState ==0){
				if(isShowLogin){
					if(yyCloseRectF.contains(getXT, getYT)){
						exitLogin();
						return false;
					}else{
						yyBtn1.onTouchEventUp(event, getXT, getYT);
						yyCBtn1.onTouchEventUp(event, getXT, getYT);
						yyCBtn2.onTouchEventUp(event, getXT, getYT);
						yyCBtn3.onTouchEventUp(event, getXT, getYT);
						yyCBtn4.onTouchEventUp(event, getXT, getYT);
					}
					return false;
				}
				if(rectBegin!=null&&rectBegin.contains(getXT, getYT)){
						// Only called when INT_SP_ID is not 1.
						if(VariableUtil.INT_SP_ID != 1){
							GA.set91Login();
						}
				}else if(rectAutoBegin!=null&&rectAutoBegin.contains(getXT, getYT)){
						addHintInfo("自动注册登陆，暂未开放");
				}else if(BLN_SHOW_LOGIN){
					if(rectUID!=null&&rectUID.contains(getXT, getYT)){
						loginInputType = 1;
						Intent recruitHero = new Intent(GameActivity.getInstance(), TextFeildEditActivity.class);
						// Input type 100 edits the user name and 101 edits the password. The
						// matching loginInputType value tells the result handler which field to
						// fill.
						recruitHero.putExtra("INPUT_TYPE", 100);
						GameActivity.getInstance().startActivity(recruitHero);
					}else{
						if(rectPSD!=null&&rectPSD.contains(getXT, getYT)){
							loginInputType = 0;
							Intent recruitHero = new Intent(GameActivity.getInstance(), TextFeildEditActivity.class);
							recruitHero.putExtra("INPUT_TYPE", 101);
							GameActivity.getInstance().startActivity(recruitHero);
						}else{
							loginInputType=2;
						}
					}
				}
				// The corner toggle opens and closes the welcome menu. Its items react only while
				// the menu is not down.
				if(Common.IsPointerDown(getXT,getYT,5,SCREEN_HEIGHT_BASE-77,73,80)){
					if(!menuIsDown){
						menuIsDown=true;
					}
				}else{
					if(!menuIsDown){
						for (int i = menuNum; i > 0; i--) {
							// Item i-1 lies at menuX - menuMoveX + (menuWidth+10)*(i-1). Item 0
							// toggles music and item 1 toggles the intro animation.
							if(Common.IsPointerDown(getXT,getYT,(menuX-menuMoveX)+((menuWidth+10)*(i-1)),menuY,menuWidth,menuHeight)){
								if(i-1==0){
									if(soundStatus){
										soundStatus=false;
										Common.pauseMusic();
									}else{
										soundStatus=true;
										Sound.getInstence().setCurVolume(Sound.getInstence().getSaveVolume());
										Common.playMusic("music.mp3");
									}
								}else if(i-1==1){
									BLN_HEAD_ANI_OPEN = !BLN_HEAD_ANI_OPEN;
								}
							}
						}
					}
				}
				if(Common.IsPointerDown(getXT, getYT, SCREEN_WIDTH_BASE-80, 0, 80, 80)){
					downTime++;
					// Taps in the 80x80 top-right corner are counted. The 10th tap turns the log
					// on, and the 11th turns it off and restarts the count.
					if(downTime==10){
							VariableUtil.BLN_SHOW_LOG = true;
					}else if(downTime>10){
						VariableUtil.BLN_SHOW_LOG = false;
						downTime=0;
					}
					System.out.println(downTime);
				}
			}
				
			break;
		case 1:
			switch (mgs) {
			case 0:
				getx = event.getX();
				gety = event.getY();
				// Before this line offDownX/Y hold the press position. After it they hold the
				// travel distance of the gesture.
				offDownX=event.getX()-offDownX;
				offDownY=event.getY()-offDownY;
				int w = 10;
				int h = 10;
				// && binds tighter than ||, so bld_state 2 always resets mode. Otherwise mode 1 is
				// reset only when the finger moved less than 10 pixels on both axes in the city
				// views.
				if(mode ==1 && Math.abs(offDownX)<w && Math.abs(offDownY)<h && (ui_state ==0||ui_state ==-1)||bld_state==2){
					mode =0;
				}
				//拖动地图时只刷新城市，不处理点击
				if((mode ==2|| mode ==1) && (ui_state ==0||ui_state ==-1)){
					if(!isFullMap){
						repaint_city =true;
					}
					return true;
				}
				//建筑物
				switch (ui_state) {
				/**************城市*********************/
				case -1:
				{

					scaleTrans.actionPointerUP(event);
					
					/**建筑点击*/
					if(pointUp_O(event,getXT,getYT))break;
					
					//区域
					int index = 1;
					// Half-size of the square tap area around each building. At scale 1.5 it is
					// 75, so the box is 150 pixels wide.
					float len = 50 * scaleTrans.getScaleX();
					float map_x = (anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx);
					float map_y = (anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy);
					if(bld_state ==0){
						for (int i = 0; i < b_sprite.size(); i++) {
							int[] data = b_sprite_data.get(i);
							// Takes the middle tile of the building's inclusive tile range,
							// rounding up. For example, x from 4 to 7 gives (4+7+1)>>1 = 6.
							float[]xy = getMapTile2MapPixel((data[4]+data[6]+1)>>index, (data[5]+data[7]+1)>>index);
							int status = data[1];
							float px = (map_x + xy[0]);
							float py = (map_y + xy[1]);
							RectF rect = new RectF(px - len,py - len,px  + len,py  + len);
							
							/**--------点击建筑物---------**/
							if(rect.contains(downX,downY)){
								if(status ==5){
									// Only the first status entry with the same building id
									// counts. If its field 4 is 0, the building is locked and its
									// action wheel opens. Otherwise the request below is sent.
									LOOP:for (int j = 0; j < b_sprite_status_data.size(); j++) {
										int[] sdata = b_sprite_status_data.get(j);
										if(sdata[0] != data[0])continue;
										if(sdata[4]==0){
											setBLDstate((byte)3);
											building_sprite_lockId = i;
											
											bln=true;
										}
										break LOOP;
									}
									if(bln==false){
										SND("v "+O_Player
												  +"_Q_"
												  +data[0]);
										
									}
								}else if(status ==3){
									
									LOOP:for (int j = 0; j < b_sprite_status_data.size(); j++) {
										int[] sdata = b_sprite_status_data.get(j);
										if(sdata[0] != data[0])continue;
										if(sdata[4]==0){
											setBLDstate((byte)3);
											building_sprite_lockId = i;
											bln=true;
										}
										break LOOP;
									}
									if(bln==false){
										final String bldID = data[0]+"";
										PopDialog.showDialog("是否确认帮助"+O_Name+"加速！", "提示").addOnClickListener(new ButtonListener() {
											public void buttonOnClickAction(int buttonID) {
												SND("v "+O_Player
														  +"_Q_"
														  +bldID);
												setPopDialog(null);
											}
										});
									}
								}else if(status ==1){
									final String bldID = data[0]+"";
									PopDialog.showDialog("是否确认帮助"+O_Name+"加速！", "提示").addOnClickListener(new ButtonListener() {
										public void buttonOnClickAction(int buttonID) {
											SND("v "+O_Player
													  +"_Q_"
													  +bldID);
											setPopDialog(null);
										}
									});
								}else if(status ==1){//修复
									final String bldID = data[0]+"";
									PopDialog.showDialog("是否确认帮助"+O_Name+"修复！", "提示").addOnClickListener(new ButtonListener() {
										public void buttonOnClickAction(int buttonID) {
											SND("v "+O_Player
													  +"_F_"
													  +bldID);
											setPopDialog(null);
										}
									});
								}else if(status ==11){//战斗
									final String bldID = data[0]+"";
									PopDialog.showDialog("你要和 "+O_Name+" 并肩作战吗？", "提示").addOnClickListener(new ButtonListener() {
										public void buttonOnClickAction(int buttonID) {
											SND("v "+O_Player
													  +"_A_"
													  +bldID);
											setPopDialog(null);
										}
									});
								}
								// Stops at the first building hit, so overlapping tap areas go to
								// the building that comes first in the list.
								break;
							}
						}
					}else if(bld_state==3&&building_sprite_lockId>-1){//建筑物弹出
							int[] data = b_sprite_data.get(building_sprite_lockId);
							float[]xy = getMapTile2MapPixel((data[4]+data[6]+1)>>index, (data[5]+data[7]+1)>>index);
							int status = data[1];
							float[]oxy = new float[2];
							oxy[0] = map_x + xy[0] * scaleTrans.getScaleX();
							oxy[1] = map_y  + xy[1] * scaleTrans.getScaleY();
							
							int numberItems = 2;
							float wheelRadius = 109 * scaleTrans.getScaleX();
							// With two items the step is pi. Item 0 sits wheelRadius to the right
							// of the center and item 1 sits the same distance to the left. At
							// scale 1 that is plus or minus 109 pixels.
							double radian = 2 * Math.PI / (double) numberItems;
							for (int i = 0; i < numberItems; i++) {
								int dx = (int) (wheelRadius * Math.cos(i * radian) + oxy[0]);
								int dy = (int) (wheelRadius * Math.sin(i * radian) + oxy[1]);
								// Each wheel item has a square tap area 72 UI-scaled pixels wide,
								// centered on its point.
								float dr = 36* scaleUIX;
								if((downX >(dx - dr) && downX <(dx + dr) && downY >(dy - dr) && downY <(dy + dr))){
									repaint_building = true;
									repaint_ui = true;
									if(i==0){
										final String bldID = data[0]+"";
										PopDialog.showDialog("是否确认偷窃"+O_Name+"！", "提示").addOnClickListener(new ButtonListener() {
											public void buttonOnClickAction(int buttonID) {
												SND("v "+O_Player
														  +"_S_"
														  +bldID);
												setPopDialog(null);
											}
										});
									}else if(i==1){
										final String bldID = data[0]+"";
										PopDialog.showDialog("是否确认帮助"+O_Name+"收获！", "提示").addOnClickListener(new ButtonListener() {
											public void buttonOnClickAction(int buttonID) {
												SND("v "+O_Player
														  +"_G_"
														  +bldID);
												setPopDialog(null);
											}
										});
									}
									repaint_building = true;
									break;
								}
							}
							// The wheel closes after any tap, whether or not an item was hit.
							building_sprite_lockId=-1;
							setBLDstate((byte)0);
					}
					break;
				}
					case 0:
						// An open two-choice dialog takes the whole release.
						if(guiTowDialogMenu!=null){
								guiTowDialogMenu.onTouchEventUp(event,getXT,getYT);
							break;
						}else{
							if(rectTop!=null&&rectTop.contains(getXT,getYT)){
								SND("c P");
							}
						}
						bln=false;
						int itemID = 0;
						String sendGuide = "";
						if(BLN_DRAW_GUIDE){
							// guideBtn is split on "_". Fields 0 and 1 form the guide report and
							// field 3 gives the item index. A parse failure is printed and leaves
							// itemID at 0.
							String sa1[] = guideBtn.split("_");
							try {
								if(guideType==1||guideType==2){
									bln=true;
									itemID = Integer.valueOf(sa1[3]);
								}else if(guideType==3){
									scaleTrans.actionPointerUP(event);
									if(bld_state==3){
										itemID = Integer.valueOf(sa1[3]);
									}else{
										itemID = guide_bld_type_3;
									}
								}
							} catch (Exception e) {e.printStackTrace();}
							sendGuide = "m NG_"+sa1[0]+"_"+sa1[1];
						}else{
							scaleTrans.actionPointerUP(event);
						}
						/**----------菜单区域---------**/
						if(!BLN_DRAW_GUIDE){
							if(btnRetreat!=null&&(ui_state==0||ui_state ==-1)){
								// Raw pixel positions are divided by the UI scale to get the
								// 800x480 base layout coordinates the buttons use.
								btnRetreat.onTouchEventUp(motionEvent, motionEvent.getX()/scaleUIX, motionEvent.getY()/scaleUIY);
							}
							if(btnPayFor!=null&&ui_state==0){
								btnPayFor.onTouchEventUp(motionEvent, motionEvent.getX()/scaleUIX, motionEvent.getY()/scaleUIY);
							}
						}
						// Read as (guide active and guide type 1) or no guide at all.
						if(BLN_DRAW_GUIDE&&guideType==1||!BLN_DRAW_GUIDE){
							boolean boolMove=false;
							//按钮处理
							if(!bln&&!isMenuMove&&bld_state == 0&&IsPointerDown(getXT,getYT,0,410,80,80)){
								setMenuStateShow(!currentIsShow);
								boolMove=true;
							}
							if(currentIsShow&&!isMenuMove && !boolMove){
								for (int i = 0; i < ui_button_data.length; i++) {
									// While a guide runs, only the button at index itemID can
									// react.
									if(BLN_DRAW_GUIDE&&itemID!=i)continue;
									int [] data = ui_button_data[i];
									// Each ui_button_data row is laid out as follows. Field 0 is
									// the ui_state that owns it and field 1 is the kind (0 is one
									// rectangle, 1 is a grid). Field 2 is the next ui_state, or
									// -1. Fields 3 to 6 are left, top, right and bottom in base
									// pixels.
									if(data.length>0&&data[0]==ui_state){
										if(data[1]==0){
											if(getx>data[3]*scaleUIX&&gety>data[4]*scaleUIY&&getx<data[5]*scaleUIX&&gety<data[6]*scaleUIY){
												bln=true;
												
												// Field 7 indexes ui_msg_data, and -1 means no
												// message. isNetloading is raised before sending.
												if(data[7]>-1){
													isNetloading = true;
													String url = new String(ui_msg_data[data[7]]);
													
													if(BLN_DRAW_GUIDE){
														BLN_DRAW_GUIDE=false;
														// The guide report goes after a newline so both
														// commands go out in one SND call.
														SND(url.replace("%0",""+t_bld_sprite_lockId)+"\n"+sendGuide);
													}else{
														SND(url.replace("%0",""+t_bld_sprite_lockId));
													}
												}
												if(data[2]>-1){
													// initData runs before ui_state changes, so the new
													// state is prepared before it is drawn.
													initData(data[2]);
													ui_state = data[2];
												}
												break;
											}
										}else if(data[1]==1){
											if(rectP.contains(getx, gety)){
												int rectID = data[data.length-1];
												int offxy_x = 0;
												int offxy_y = 0;
												if(rectID > -1){
													// ui_eyerect_data is flat, with ui_state_len ints
													// per record. Field 7 is the scroll offset, and
													// field 9 picks the axis: 0 means horizontal,
													// anything else vertical.
													if(ui_eyerect_data[ui_state_len*rectID +9]==0){
														offxy_x = ui_eyerect_data[ui_state_len*rectID +7];
													}else {
														offxy_y = ui_eyerect_data[ui_state_len*rectID +7];
													}
												}
												// For grid rows, field 7 is the row count, field 8
												// the column count and field 9 the message index.
												// The last element names the eye rectangle whose
												// scroll offset is added.
												int row = data[7];
												int col = data[8];
												int tilew = data[5] - data[3];
												int tileh = data[6] - data[4];
												for (int j = 0; j < row * col; j++) {
													float x1 = (data[3]+((j%col)*tilew)+offxy_x)*(scaleUIX);
													float x2 = (data[5]+((j%col)*tilew)+offxy_x)*scaleUIY;

													float y1 = (data[4]+((j%row)*tileh )+offxy_y)*scaleUIX;
													float y2 = (data[6]+((j%row)*tileh )+offxy_y)*scaleUIY;
													 if(getx>x1&&getx<x2&&gety>y1&&gety<y2){
														 bln=true;
														 if(data[9]>-1){
															 String url = new String(ui_msg_data[data[9]]);
															 // The cell index j fills the %0 placeholder.
															 SND(url.replace("%0",""+j));
														 }
														 if(data[2]>-1){
															 ui_state = data[2];
														 }
														 break;
													 }
												}
											}
										}
									}
								}
							}
						}
						
						if(bld_state==1||bld_state==2){
							if(rectSure.contains(getXT, getYT)){
								if(BLN_DRAW_GUIDE&&guideType==2&&itemID==0||!BLN_DRAW_GUIDE){
									for (int i = 0; i < b_sprite_data.size(); i++) {
										int[]data = b_sprite_data.get(i);
										// The building waiting for placement is the one with a
										// negative id. The b_sprite, b_sprite_data and
										// b_sprite_sdata lists are parallel, so all three must
										// lose the same index.
										if(data[0]>=0)continue;
										b_sprite.remove(i);
										b_sprite_data.remove(i);
										b_sprite_sdata.remove(i);
										if(BLN_DRAW_GUIDE){
											BLN_DRAW_GUIDE=false;
											// The positive type and the top-left tile are sent.
											// The tiles stay marked as used.
											SND("c C_"+(-data[0])+"_"+data[4]+"_"+data[5]+"\n"+sendGuide);
										}else{
											SND("c C_"+(-data[0])+"_"+data[4]+"_"+data[5]);
										}
										
										break;
									}
									setBLDstate((byte)0);
									building_sprite_lockId = -1;
									
									isDrawGrid = false;
									repaint_city =true;
									offDownX=0;
									offDownY=0;
								}
							}else if(rectCancel.contains(getXT, getYT)){
								if(BLN_DRAW_GUIDE&&guideType==2&&itemID==1||!BLN_DRAW_GUIDE){
									for (int i = 0; i < b_sprite_data.size(); i++) {
										int[]data = b_sprite_data.get(i);
										if(data[0]>=0)continue;
										
										int x = data[4];
										int y = data[5];
										int x1 = data[6];
										int y1 = data[7];
										// Frees the reserved tiles. The range is inclusive, so
										// tiles 3 to 4 give a width of 2.
										setMapUseTile(-1, x, y, x1-x+1, y1-y+1);
										
										b_sprite.remove(i);
										b_sprite_data.remove(i);
										b_sprite_sdata.remove(i);
										
										break;
									}
									setBLDstate((byte)0);
									building_sprite_lockId = -1;
									isDrawGrid = false;
									repaint_city =true;
									offDownX=0;
									offDownY=0;
								}
							}
						}
						if(BLN_DRAW_GUIDE&&guideType==3||!bln){
							/**--------点击建筑物---------**/
							if(bld_state==2){
								// In bld_state 2 the release drops the dragged building on its new
								// tile and returns to placement state 1.
								buildingMoveTo();
								setBLDstate((byte)1);
								repaint_city =true;
								offDownX=0;
								offDownY=0;
								break;
							}else if(bld_state==3){
								int[]data = b_sprite_data.get(building_sprite_lockId);
								int dtype = data[0];
								int dstatus = data[1];
								
								int pushUpID =-1;
								for (int i = 0; i < bgWheelButton.size(); i++) {
									int[] t_data = bgWheelButton.get(i);
									if(t_data.length>0&&t_data[0]==dtype&&t_data[1]==dstatus){
										pushUpID = i;
										break;
									}
								}
								
								if(pushUpID>-1){
									int index = 1;
									float map_x = (anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx);
									float map_y = (anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy);
									float[]xy = getMapTile2MapPixel((data[4]+data[6]+1)>>index, (data[5]+data[7]+1)>>index);
									float[]oxy = new float[2];
									oxy[0] = map_x + xy[0] * scaleTrans.getScaleX();
									oxy[1] = map_y  + xy[1] * scaleTrans.getScaleY();
									
									//确定数量
									
									int numberItems = (bgWheelButton.get(pushUpID).length -2)>>2;
									float wheelRadius = 109 * scaleTrans.getScaleX();
									double radian = 2 * Math.PI / (double) numberItems;
									for (int i = 0; i < numberItems; i++) {
										int type = bgWheelButton.get(pushUpID)[(i<<2)+2];
										int dx = (int) (wheelRadius * Math.cos(i * radian) + oxy[0]);
										int dy = (int) (wheelRadius * Math.sin(i * radian) + oxy[1]);
										float dr = 36* scaleUIX;
										if(	(downX >(dx - dr) && downX <(dx + dr) && downY >(dy - dr) && downY <(dy + dr)&&(!BLN_DRAW_GUIDE||itemID==i))
												){
											repaint_building = true;
											repaint_ui = true;
											
											// Offset +2 is the item type (2 means move), +4 is the
											// next ui_state and +5 is the message index.
											int state = bgWheelButton.get(pushUpID)[(i<<2)+2+2];
											int netID = bgWheelButton.get(pushUpID)[(i<<2)+2+3];
											if(type==2){//移动
													setBLDstate((byte)1);
											}else{//建筑UI
												if(netID>-1){
													String url = new String(ui_msg_data[netID]);
													url.replace("%0",""+dtype);
													
													if(BLN_DRAW_GUIDE){
														BLN_DRAW_GUIDE=false;
														SND(url.replace("%0",""+Math.abs(dtype))+"\n"+sendGuide);
													}else{
														SND(url.replace("%0",""+Math.abs(dtype)));
													}
												}
											}
											// State 14 neither runs initData nor changes ui_state.
											// State -4 instead sends a request for this building.
											if(state>-1){
												if(state!=14){
													initData(state);
													ui_state =state;
												}
											}else if(state==-4){
												SND("b "+dtype+"_PR");
											}
											repaint_building = true;
											break;
										}
									}
								}
								// While a guide is still running, the wheel stays open so the next
								// guided tap can hit it.
								if(!BLN_DRAW_GUIDE&&bld_state==3){//建筑点击时候出现背景
									setBLDstate((byte)0);
								}
								break;
							}else if(bld_state==0){
								touchBldNomal(itemID,sendGuide);
							}
						}
					break;
					case 2://战斗
						if(combatUI!=null)combatUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 3://副本
						if(ectypeUI!=null)
						ectypeUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 4://任务
						if(taskUI!=null)
						taskUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 5://邮件
						if(emailUI!=null)emailUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 6://好友
						if(friendUI!=null)friendUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 7://建筑造访
						if(uic!=1&&buildUI!=null){
							
							int select = 0;
							String s1 = "";
							if(BLN_DRAW_GUIDE)
							{
								String sa1[] = guideBtn.split("_");
								// During a guide, the first comma field of guide field 3 selects
								// what may be tapped. -2 allows the back button, -1 allows the
								// upgrade button, and any other negative value blocks the window.
								select = Integer.valueOf(sa1[3].split(",")[0]);
								
								s1 = "m NG_"+sa1[0]+"_"+sa1[1];
							}
							
							// The back button returns to the city and resumes placement state 1.
							if(getXT > 60 && getXT < 115 && getYT > 12 && getYT < 67){
								if(BLN_DRAW_GUIDE && select != -2){
									break;
								}
								setUIState(0);
								setBLDstate((byte)1);
								break;
							}
							if(getXT > 140 && getXT < 195 && getYT > 12 && getYT < 67){
								if(BLN_DRAW_GUIDE && select == -1){
									SND("c U\n"+s1);
									setUIState(0);
									BLN_DRAW_GUIDE=false;
								}
								if(!BLN_DRAW_GUIDE){
									SND("c U");
									setUIState(0);
								}
								break;
							}
							
							if(BLN_DRAW_GUIDE && select < 0){
								break;
							}
							buildUI.onTouchEventUp(event, getXT, getYT);
						}
					break;
					case 8://每日发奖
						if(taskDayUI!=null)taskDayUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 9://商城
						if(mallUI!=null)mallUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 10://军机处
						if(produce!=null)produce.onTouchEventUp(event, getXT, getYT);
					break;
					case 11://茅庐
						if(recruitUI!=null)recruitUI.onTouchEventUp(event, getXT, getYT);
						break;
					case 13://英雄招募
						bln=false;
						// The close button is 70x70 base pixels near the top-right. It resets the
						// selection to the first hero.
						if (!bln && IsPointerDown(getXT, getYT, SCREEN_WIDTH_BASE - 70, 80, 70, 70)){
							bln = true;
							selectHeroIndex = 0;
							setUIState( 0);
						}
						if(!bln){
							if (!bln && IsPointerDown(getXT, getYT, SCREEN_WIDTH_BASE - 96 - 15, SCREEN_HEIGHT_BASE - 43 - 20, 96, 43) && heroInfo != null && selectHeroIndex >= 0 && selectHeroIndex < heroInfo.size()){
								
								String s1 = heroInfo.get(selectHeroIndex);
								String []sa = s1.split(",");
								// Recruiting is sent only when the tenth comma field of the hero
								// entry is "0"; any other value only shows the hint.
								if(s1.split(",")[9].equals("0")) 
								{
									bln = true;
									SND("b "+heroBldID+"_H_" + selectHeroIndex);
								}else
								{
									addHintInfo("同种类型的英雄只能招募一个 ！") ;
								}
							}
						}
						if(!bln)
						{	
							// Hero cards are 156x288 pixels and sit 171 pixels apart, starting at
							// x 25. Card 2 starts at 25 + 2*171 = 367.
							int bw=156;
							int bh=288;
							int offX=15;
							int startX = 10+offX;
							int startY = 170;
							int i1;
							if(heroInfo==null)i1=0;
							else i1 = heroInfo.size();
							for (int i = 0; i < i1; i++)
							{
								if(i==0)startX+=0;
								else startX+=bw+offX;
								if(IsPointerDown(getXT, getYT, startX,startY ,bw,bh)){
									selectHeroIndex = i;
									break;
								}
							}
						}
					break;
					case 100://角色信息
						if (roleInfoWindow != null)
							roleInfoWindow.onTouchEventUp(event, getXT, getYT);
					break;
					case 101://上面
						if (topUI != null)
							topUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 14://主城
					if(majCityUI!=null)majCityUI.onTouchEventUp(event, getXT, getYT);
					break;
					case 15://主角色
						if (heroInfoWindows != null) {
							heroInfoWindows.onTouchEventUp(event,getXT, getYT);
						}
						// Returns at once, so the scroll snap-back check below is skipped in this
						// state.
						return false;
					case 17://仓库
					if(warden!=null)warden.onTouchEventUp(event, getXT, getYT);
					break;
					case 19:
						if (roleInfoWindow != null) {
							roleInfoWindow.onTouchEventUp(event,getXT, getYT);
						}
						break;
					case 20://镇槐阁
						if(pavilion!=null)pavilion.onTouchEventUp(event,getXT, getYT);
					break;
					case 21://充值
						if(payCard!=null)payCard.onTouchEventUp(event,getXT, getYT);
					break;
				}

				//界面移动
				if(ui_state!=0&&ui_eyerect_data!=null){
					int len = ui_eyerect_data.length/ui_state_len;
					for (int i = 0; i < len; i++) {
						if(ui_state==ui_eyerect_data[ui_state_len*i +6]){
							int rectID = i;
							// The scroll offset must lie between min and 0. For example, with
							// fields 0, 2 and 4 equal to 100, 400 and 500, min is -200, so an
							// offset of 50 or -250 starts a snap-back over 3 steps.
							int min = ui_eyerect_data[ui_state_len*rectID +2] -ui_eyerect_data[ui_state_len*rectID] -ui_eyerect_data[ui_state_len*rectID +4];
							int max = 0;
							if(ui_eyerect_data[ui_state_len*i +7]>max || ui_eyerect_data[ui_state_len*i +7]<min){
								moveTo=true;
								moveToTime=3;
							}
						}
					}
				}
				break;
			case 2:
				// Intro story pages. IntFirst 1 pages through headInfo and 2 pages through
				// endInfo. The top-left 120x83 area skips the story.
				if(IntFirst==1||IntFirst==2){
					
					if(Common.IsPointerDown(getXT, getYT, 0, 0, 120, 83)){
						exitFirstAni();
					}else if(Common.IsPointerDown(getXT, getYT, firstBtnX-10, firstBtnY-10, 128, 60)){
						if(IntFirst==1){
						firstIndex++;
						if(firstIndex<headInfo.length){
							firstInfoStr = headInfo[firstIndex];
							roleQsprite=null;
						}else if(firstIndex==headInfo.length){
							BLN_FIRSET_FIGHT_ANI = true;
							setState(0, false);
							roleQsprite=null;
						}
						}else if(IntFirst==2){
							firstIndex++;
							if(firstIndex<endInfo.length){
								firstInfoStr = endInfo[firstIndex];
								roleQsprite=null;
							}else if(firstIndex==endInfo.length){
								exitFirstAni();
							}
							
						}
					}
					break;
				}
				
				if (complayTask != null) {
					// The task panel takes every release and is dropped once its handler returns
					// true.
					if(complayTask.onTouchEventUp(event, getXT, getYT))
					{
						complayTask = null;
					}
					break;
				}
				if(tipsDialog != null){
					int type = tipsDialog.onTouchEventUp(getXT, getYT);
					if(type == 1){
						setState(0, false);
						tipsDialog=null;
						// The guide starts only after the queued tips have all been shown.
						if(tipsInfo.isEmpty() && BLN_NEW_GUIDE){
							setGuide();
						}
					}
				}
				break;
			} 
			break;
		}
		return false;
	}
}
