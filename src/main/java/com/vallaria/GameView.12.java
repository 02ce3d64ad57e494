package com.vallaria;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.game.ui.custom.BuildUIWindow;
import com.vallaria.game.ui.custom.CityInfoUIWindow;
import com.vallaria.game.ui.custom.CommonBackWindow;
import com.vallaria.game.ui.custom.CopyCityWindow;
import com.vallaria.game.ui.custom.EmailUI;
import com.vallaria.game.ui.custom.FriendUI;
import com.vallaria.game.ui.custom.HeroInfoWindows;
import com.vallaria.game.ui.custom.JingJiChangWindow;
import com.vallaria.game.ui.custom.MainMenuWindow;
import com.vallaria.game.ui.custom.MallUIWindow;
import com.vallaria.game.ui.custom.PavilionBld;
import com.vallaria.game.ui.custom.ProduceUIWindow;
import com.vallaria.game.ui.custom.RecruitHeroWindow;
import com.vallaria.game.ui.custom.RecruitUIWindow;
import com.vallaria.game.ui.custom.RoleInfoWindow;
import com.vallaria.game.ui.custom.TaskUIWindow;
import com.vallaria.game.ui.custom.TopUI;
import com.vallaria.game.ui.custom.WardenCompanyWindow;
import com.vallaria.game.ui.custom.payCardWindow;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.util.ArrayList;
import java.util.List;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {
	public static int SCREEN_WIDTH = 0;

	public static int SCREEN_HEIGHT = 0;

	private static ScaleModelMatrix scaleTrans = null;
	
	public static MotionEvent motionEvent;
	
	public int cstate;

	public int mgs;

	// ui界面状态：-1-无， 0:建筑状态 2:竞技场 3:副本 4:任务 5:邮件 6:好友 7:建筑
	//8 日常任务 9 元宝商城，10建筑生产 ，11 招募，13招募英雄，14主城UI 15 招将UI 17 将领模板厅  19 角色信息，20 小茶馆 21 充值卡
	public static int ui_state = 0;

	//显示各个功能按钮
	public static CommonBackWindow taskDayUI=null;
	public static WardenCompanyWindow warden=null; 
	public static HeroInfoWindows heroInfoWindows=null;
	//招将图
	public static RecruitHeroWindow recruitHeroUI=null;
	public static RecruitUIWindow recruitUI=null;
	//制作图
	public static ProduceUIWindow produce=null;
	//好友
	public static FriendUI friendUI=null;
	//任务界面
	public static TaskUIWindow taskUI = null;
	//建造界面
	public static BuildUIWindow buildUI = null;
	//竞技场
	public static JingJiChangWindow combatUI=null;
	//角色信息
	public static RoleInfoWindow roleInfoWindow=null;
	
	public static TopUI topUI= null;
	//主城交互UI
	public static CityInfoUIWindow majCityUI=null;
	
	//副本信息
	public static CopyCityWindow ectypeUI=null;
	
	//新建 邮件处理
	public static EmailUI emailUI=null;
	
	//初始化状态
	public byte welcomeState = 1;

	public MainMenuWindow land = null;

	private int[] ui_eyerect_data;

	private int ui_state_len;

	private CustomButton btnRetreat;
	private CustomButton btnPayFor;
	private EffectButton yyBtn1;
	private CustomButton yyCBtn1,yyCBtn2,yyCBtn3,yyCBtn4;

	private Boolean repaint_city = false;
	public Boolean repaint_ui = true;
	boolean CITY_RESIZED_REPAINT = true;
	
	public TipsDialog tipsDialog;
	
	private boolean isShowLogin;

	int mode = 0;
	float dist; // 存放上一次移动的距离
	float minScale, maxScale;
	float scale = 1f;
	
	float pointMoveX;
	float pointMoveY;
	float TpointMoveX1;
	float TpointMoveY1;
	float TpointMoveX;
	float TpointMoveY;
	float offDownX;
	float offDownY;
	
	float downX;
	float downY;
	
	public float anchor_x;
	public float anchor_y;
	float anchor_map_x, anchor_map_y, anchor_map_offx, anchor_map_offy;
	float anchor_map_ani_offx, anchor_map_ani_offy;
	
	public int guideType;
	public boolean BLN_DRAW_GUIDE;

	public PavilionBld pavilion;
	private RectF rectP; 
	public GuiTwoDialogMenu guiTowDialogMenu;
	public payCardWindow payCard;
	public MallUIWindow mallUI;
	
	List<QSprite> b_sprite = new ArrayList<QSprite>();
	List<int[]> b_sprite_data=new ArrayList<int[]>(); 
	private int building_sprite_lockId = -1,t_bld_sprite_lockId = -1;
	
	private byte bld_state;

	private int IntFirst;

	float scaleUIX;
	float scaleUIY;
	
	@SuppressWarnings("unused")
	private void onTouchEventDown(MotionEvent event, float getXT, float getYT) {
		showLog("Matrix", "down");

		switch (cstate) {
		case 0:
			// welcomeState 1 feeds the main menu; welcomeState 0 feeds the login buttons only
			// while isShowLogin is set.
			if (welcomeState == 1 && land!=null) {
				land.onTouchEventDown(event, getXT, getYT);
			} else if(welcomeState == 0 && isShowLogin){
				yyBtn1.onTouchEventDown(event, getXT, getYT);
				yyCBtn1.onTouchEventDown(event, getXT, getYT);
				yyCBtn2.onTouchEventDown(event, getXT, getYT);
				yyCBtn3.onTouchEventDown(event, getXT, getYT);
				yyCBtn4.onTouchEventDown(event, getXT, getYT);
			}
			break;
		case 1:

			if (mgs == 0) {
				// down记录坐标信息
				downX = event.getX();
				downY = event.getY();
				// A 10 by 10 pixel box centred on the press point.
				rectP = new RectF(downX - 5, downY - 5, downX + 5, downY + 5);
				
				//ui列表信息
				switch (ui_state) {
				case -1:
					scaleTrans.actionDown(event);
					pointDown_O(event, getXT, getYT);
					
					break;
				case 0:
					if(!BLN_DRAW_GUIDE || guideType == 3){
						if (btnRetreat != null && (ui_state == 0 || ui_state == -1)) 
							btnRetreat.onTouchEventDown(motionEvent, getXT, getYT);
						if (btnPayFor != null && ui_state == 0) 
							btnPayFor.onTouchEventDown(motionEvent, getXT, getYT);
						// An open dialog menu takes the press, so the map is not scaled and no
						// building is picked while it is shown.
						if(guiTowDialogMenu!=null)
							guiTowDialogMenu.onTouchEventDown(event, getXT, getYT);
						else{
							
							scaleTrans.actionDown(event);

							// In bld_state 1 a press on a building moves to state 2 and locks that
							// building by its list index and by data[0].
							if (bld_state == 1) {
								float hitRadius = 50f * scaleTrans.getScaleX();
								int[] data;
								for (int spriteIndex = 0; spriteIndex < b_sprite.size(); spriteIndex++) {
									data = b_sprite_data.get(spriteIndex);
									
									float map_x = anchor_x+anchor_map_x+anchor_map_offx-anchor_map_ani_offx;
									float map_y = anchor_y+anchor_map_y+anchor_map_offy-anchor_map_ani_offy;
									
									// Uses the centre tile of the footprint, rounded up. For
									// example, tiles 4 to 7 give (4+7+1)>>1 = 6.
									float[] xy = GameView.getMapTile2MapPixel(
											(data[4] + data[6] + 1) >> 1,
											(data[5] + data[7] + 1) >> 1);
									float px = map_x + xy[0];
									float py = map_y + xy[1];
									float tile = 50f * scaleTrans.getScaleX();
									RectF rect = new RectF(px - tile, py - tile, px + tile, py + tile);
									// b_sprite_data must have at least as many entries as
									// b_sprite, each holding eight or more ints.
									if (rect.contains(downX, downY)) {
										setBLDstate((byte) 2);
										building_sprite_lockId = spriteIndex;
										t_bld_sprite_lockId = data[0];
										// Start point of the drag; later moves measure the
										// building offset from here.
										TpointMoveX = downX;
										TpointMoveY = downY;
					
									
										int x1 = data[4], y1 = data[5];
										int x2 = data[6], y2 = data[7];
					
										// Width and height are inclusive spans. For example, x1=4
										// and x2=7 give a width of 4.
										setMapUseTile(-1, x1, y1,
												x2 - x1 + 1, y2 - y1 + 1);
										repaint_city = true;
										// The first hit wins, so where buildings overlap the lower
										// index is taken.
										break;
									}
								}
							} else if(bld_state == 3) {
								if (!BLN_DRAW_GUIDE
										|| (guideType != 3 || guideType != 4)) {
									if (building_sprite_lockId > -1) {
										int[] data = b_sprite_data.get(building_sprite_lockId);
										float map_x = anchor_x+anchor_map_x+anchor_map_offx-anchor_map_ani_offx;
										float map_y = anchor_y+anchor_map_y+anchor_map_offy-anchor_map_ani_offy;
										
										float[] xy = GameView.getMapTile2MapPixel((data[4] + data[6] + 1) >> 1,
												(data[5] + data[7] + 1) >> 1);
										float[] pxy = new float[] { xy[0] * scaleTrans.getScaleX() + map_x,
												xy[1] * scaleTrans.getScaleY() + map_y };
										
										// A fixed 169 pixel half-box that does not follow the map
										// scale. A press outside it drops the selection back to
										// state 0.
										float tile = 169f;
										if (!(downX > pxy[0] - tile && downX < pxy[0] + tile
												&& downY > pxy[1] - tile && downY < pxy[1] + tile)) {
											setBLDstate((byte) 0);
											building_sprite_lockId = -1;
										}
									}
								}
							} 
							
						}
					}
					break;
				case 2:
					if(combatUI!=null)
						combatUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 3:
					if(ectypeUI !=null)
						ectypeUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 4:
					if(taskUI!=null)
						taskUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 5:
					if(emailUI !=null)
						emailUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 6:
					if(friendUI!=null)
						friendUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 7:
					if(buildUI!=null)
					 buildUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 8:
					if(taskDayUI !=null)
						taskDayUI.onTouchEventDown(event, getXT, getYT);
					break;
				case  9://元宝商城
					if(mallUI!=null)
						mallUI.onTouchEventDown(event, getXT, getYT);
					break;
				case  10:
					if(produce!=null)
						produce.onTouchEventDown(event, getXT, getYT);	
					break;
				case 11:
					if(recruitUI !=null)
						recruitUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 13:
					if(recruitHeroUI!=null)
						recruitHeroUI.onTouchEventDown(event, getXT, getYT);
					break;	
				case 14://主城交互UI
					if(majCityUI!=null)
						majCityUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 15://招将交互UI
					if(heroInfoWindows!=null)
						heroInfoWindows.onTouchEventDown(event, getXT, getYT);
					break;
				case 17://将领模板厅
					if(warden!=null)
						warden.onTouchEventDown(event, getXT, getYT);
					break;
				case 19:
					if(roleInfoWindow!=null)
						roleInfoWindow.onTouchEventDown(event, getXT, getYT);
					break;
				case 101:	
					if(topUI!=null)
						topUI.onTouchEventDown(event, getXT, getYT);
					break;
				case 21:
					if(payCard!=null)
						payCard.onTouchEventDown(event, getXT, getYT);
					break;
				case 20:
					if(pavilion!=null)
						pavilion.onTouchEventDown(event, getXT, getYT);
					break;	
				case 100:
					if(roleInfoWindow!=null)
						roleInfoWindow.onTouchEventDown(event, getXT, getYT);
				default:
					break;
				}
				
				// Saved after dispatch; a move uses it to limit how far a drag may travel.
				offDownX = downX;
				offDownY = downY;

				// A single touch starts mode 1 (drag). Mode 2 is the pinch path in the move
				// handler.
				if (mode == 0)
					mode = 1;
			} else if (mgs == 2) {
				// The tips dialog gets no touches while IntFirst is 1 or 2.
				if(IntFirst != 1 && IntFirst != 2 && tipsDialog != null){
					tipsDialog.onTouchEventDown(getXT, getYT);
				}
			}
			break;
		}
	}

	/**
	 * Handles finger movement for the same screens as the press handler, and marks the UI for
	 * repaint on every move in game.
	 */
	private void onTouchEventMove(MotionEvent event, float getXT, float getYT) {
		showLog("Matrix", "move");
		switch (cstate) {
		case 1:
			if (mgs == 0) {
				repaint_ui = true;

				// move主要数据
				float offSetX = event.getX() - pointMoveX;
				float offSetY = event.getX() - pointMoveX;
				float offDownDistX = event.getX() - offDownX;
				float offDownDistY = event.getX() - offDownY;
				pointMoveX = event.getX();
				pointMoveY = event.getY();
				if(bld_state == 2){
					// Turns the screen-pixel drag of a held building into UI units by dividing by
					// the UI scale.
					TpointMoveX1 =(pointMoveX - TpointMoveX)/scaleUIX;
					TpointMoveY1 =(pointMoveY - TpointMoveY)/scaleUIY;
				}
				
				switch (ui_state) {
				// With no UI open, moves are handled the same way as on the building screen.
				case -1:
				case 0:
					if(!BLN_DRAW_GUIDE || guideType == 3){
						if(guiTowDialogMenu!=null)
							guiTowDialogMenu.onTouchEventMove(event, getXT, getYT);
						else {
							float dx = pointMoveX - downX;
							float dy = pointMoveY - downY;
							if (mode == 1) {
								// Resetting the reference point makes dx and dy the step since the
								// last move, not the total drag.
								downX = pointMoveX;
								downY = pointMoveY;
								// A drag is applied only while the finger stays within half the
								// screen of the press point. On an 800 pixel wide screen that is
								// 400 pixels.
								if (Math.abs(offDownX - pointMoveX) < (SCREEN_WIDTH >> 1)
										&& Math.abs(offDownY - pointMoveY) < (SCREEN_HEIGHT >> 1)) {
									if(bld_state == 2 
											|| bld_state == 3) {
										// While a building is held, the map scrolls only in 5
										// pixel steps when the finger is within 5 pixels of an
										// edge. Left and right are tested before top and bottom.
										if(pointMoveX < 5) 
											doDrog(-5f, 0f);
										else if(pointMoveX > SCREEN_WIDTH-5) 
											doDrog(5f, 0f);
										else if(pointMoveY < 5) 
											doDrog(0f, -5f);
										else if(pointMoveY > SCREEN_HEIGHT-5) 
											doDrog(0f, 5f);
									} else 
										doDrog(dx, dy);
								}
								// 设置用户点击范围
								if (ui_eyerect_data != null) {
									// ui_eyerect_data is a flat list of records ui_state_len ints
									// long: [0..3] are left, top, right and bottom, [6] is the ui
									// state, and [7] is an offset. Integer division ignores any
									// partial record at the end.
									int len = ui_eyerect_data.length / ui_state_len;
									for (int i = 0; i < len; i++) {
										if (ui_state == ui_eyerect_data[i
												* ui_state_len + 6]
												&& downX > ui_eyerect_data[i
														* ui_state_len + 0]
												&& downX < ui_eyerect_data[i
														* ui_state_len + 2]
												&& downY > ui_eyerect_data[i
														* ui_state_len + 1]
												&& downY < ui_eyerect_data[i
														* ui_state_len + 3]) {
																									
											// The float step is added to an int, so each step is
											// cut toward zero.
											ui_eyerect_data[i * ui_state_len + 7] += dx;
										}
									}
								}
							} else if (mode == 2 && (!BLN_DRAW_GUIDE || guideType == 3)) {
								scaleTrans.actionMove(event);
		
								float newDist = spacing(event);
								float moveDis = newDist - dist;
								dist = newDist;
		
								// The scale changes by the change in finger spacing over twice the
								// screen width. On an 800 pixel screen, spreading the fingers 200
								// pixels adds 0.125.
								float addScale = moveDis / SCREEN_WIDTH / 2f;
								// A step that would leave the range is dropped, not clamped. dist
								// is already updated, so the next step is measured from here.
								if (scale + addScale < minScale || scale + addScale > maxScale)
									return;
		
								scale += addScale;
		
								CITY_RESIZED_REPAINT = true;
								showLog("YOYO_LOG", " On Touch scale = "+scale);
							}
						}
					}
					break;
				case 2:
					if(combatUI!=null)
						combatUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 3:
					if(ectypeUI !=null)
						ectypeUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 4:
					if(taskUI!=null)
						taskUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 5:
					if(emailUI !=null)
						emailUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 6:
					if(friendUI!=null)
						friendUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 7:
					if(buildUI!=null)
					 buildUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 8:
					if(taskDayUI !=null)
						taskDayUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 9:
					if(mallUI!=null)
						mallUI.onTouchEventMove(event, getXT, getYT);
					break;
				case	10:
					if(produce!=null)
						produce.onTouchEventMove(event, getXT, getYT);	
					break;
				case 11:
					if(recruitUI !=null)
						recruitUI.onTouchEventMove(event, getXT, getYT);
					break;
				case 13:
					if(recruitHeroUI!=null)
						recruitHeroUI.onTouchEventMove(event, getXT, getYT);
						break;	
				case 14: //主城交互UI
					if(majCityUI!=null)
						majCityUI.onTouchEventMove(event, getXT, getYT);
						break;
				case 15://招将交互UI
					if(heroInfoWindows!=null)
						heroInfoWindows.onTouchEventMove(event, getXT, getYT);
						break;
				case 17:
					if(warden!=null)
						warden.onTouchEventMove(event, getXT, getYT);
						break;
				case 100:
					if(roleInfoWindow!=null)
						roleInfoWindow.onTouchEventMove(event, getXT, getYT);
						break;
				case 101:
					if(topUI!=null)
						topUI.onTouchEventMove(event, getXT, getYT);
						break;	
				case 19:
					if(roleInfoWindow!=null)
						roleInfoWindow.onTouchEventMove(event, getXT, getYT);
						break;
				case 20:
					if(pavilion!=null)
						pavilion.onTouchEventMove(event, getXT, getYT);
						break;
				default:
					break;
				}

			} else if (mgs == 2) {
				
				if(IntFirst != 1 && IntFirst != 2 && tipsDialog != null){
					tipsDialog.onTouchEventMove(event, getXT, getYT);
				}
			}
			break;
		}
	}

}
