package com.vallaria;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView.Renderer;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.game.object.Environment;
import com.vallaria.game.start.TextFeildEditActivity;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.custom.DrawBase;
import com.vallaria.game.ui.custom.FriendUI;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.EffectButton;
import java.util.ArrayList;
import java.util.List;

/**
 * Game view that draws the login panel, the city map and the building layers onto off-screen
 * canvases, and routes touch events to its buttons.
 */
public class GameView extends View implements Renderer, IRoleDefine {
	private byte bld_state;
	public static long ticks = 0;
	
	public static int SCREEN_WIDTH_BASE = 800;				//基础屏幕宽度
	public static int SCREEN_HEIGHT_BASE = 480;				//基础屏幕高度
	public static int ui_state = 0;		//当前ui状态
	
	private long tts = 5L;
	private QSprite bgTabPanelSprite;
	
	/**朋友面板*/
	public static FriendUI friendUI = null;

	
	public String guideBtn;
	public QSprite guideHand;
	public int guideType;
	
	
	public static String cityName = "";
	public static String citySos = "";

	float anchor_map_ani_offx;
	float anchor_map_ani_offy;
	float anchor_map_offx;
	float anchor_map_offy;
	float anchor_map_x;
	float anchor_map_y;
	public float anchor_x;
	public float anchor_y;
	
	Canvas can_UI;
	Canvas can_city_main;
	public Bitmap img_UI;
	public Bitmap img_city_ani_main;
	public Bitmap img_city_main;
	
	String mapAnuId;
	String mapPngId;
	
	QSprite map_sprite = null;
	private Environment environment = null;
	List<QSprite> b_sprite = new ArrayList<>();
	List<int[]> b_sprite_data = new ArrayList<>();
	List<String[]> b_sprite_sdata = new ArrayList<>();
	
	private String[] ui_path;
	String[] bgWheelWord;
	private List<int[]> bgWheelButton;
	
	public boolean doDel;
	
	private QSprite bgSprite;
	
	CustomButton btnEmail;
	CustomButton btnFriend;
	private CustomButton btnEnemy;
	private CustomButton btnDef;
	private CustomButton btnRetreat;
	private CustomButton btnAttack;
	private CustomButton btnSave;
	private CustomButton btnBack;
	
	private int yyBGWidth;
	private int yyBGHeight;
	private RectF yyBGRectF;
	private QSprite yyBGSprite;
	private RectF yyCloseRectF;
	
	private int yySelectType;
	private String yyUserName;
	private String yyUserPwd;
	private String tStrHint1 = "请点击输入...";
	private String tStrHint2 = "请点击输入...";

	private EffectButton yyBtn1;
	private CustomButton yyCBtn1, yyCBtn2, yyCBtn3,yyCBtn4;
	
	public int loginInputType;
	public String uid;		//id设置
	public String upw;		//密码
	public String yyUpw;
	
	public boolean bFullScreen;
	
	public boolean BLN_DRAW_GUIDE;
	
	
	
	private int building_sprite_lockId = -1;
	
	private long exe_tt0, exe_tt1, exe_time1;
	
	public int guide_bld_type_3 = -1;


	Rect fontRect;
	
	
	Paint paintWhile; 
	
	
	
	public Boolean repaint_building = true;

	/**
	 * 绘制登录面板
	 */
	private void drawLogin(Canvas canvas) {
		// Every resource and button here is built lazily on the first draw and reused on later
		// frames.
		if (yyBGSprite == null) {
			yyBGSprite = ResourcesPool.CreatQsprite(5, "tips", AnimationConfig.UI_SYSTEM_TIPS_PNG_ARRAY, "ui_menu");
			yyBGSprite.setAnimation(0);
		}
		yyBGWidth = 590;
		yyBGHeight = 310;
		// Centered on the base 800x480 layout: (800-590)>>1 = 105 and (480-310)>>1 = 85, giving a
		// panel from (105,85) to (695,395). The close area is its top-right 70x70 corner. Both
		// rects are built once, so later changes to the base size do not move them.
		if (yyBGRectF == null || yyCloseRectF == null) {
			float left = (SCREEN_WIDTH_BASE - yyBGWidth) >> 1;
			float top = (SCREEN_HEIGHT_BASE - yyBGHeight) >> 1;
			yyBGRectF = new RectF(left, top, yyBGWidth + left, yyBGHeight + top);
			yyCloseRectF = new RectF(yyBGRectF.right - 70, yyBGRectF.top, yyBGRectF.right, yyBGRectF.top + 70);
		}
		if (yyBGSprite != null) {
			yyBGSprite.drawAnimation(can_UI, yyBGRectF.left, yyBGRectF.top);
		}
		if (yyBtn1 == null) {
			yyBtn1 = new EffectButton();
			yyBtn1.setLocalXY(yyBGRectF.left + (yyBGRectF.width() - yyBtn1.getButtonWidth()) / 2.0f,
					yyBGRectF.bottom - yyBtn1.getButtonHeigh() - 5);
			yyBtn1.setBtnText("进入游戏");
			yyBtn1.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					// Login goes ahead only with a non-empty name; the password may still be null.
					// loginGame runs before exitLogin.
					if (yyUserName != null && yyUserName.length() != 0) {
						if (yySelectType == 0) {
							uid = yyUserName;
							upw = yyUserPwd;
						} else if (yySelectType == 1) {
							cityName = yyUserName;
							yyUpw = yyUserPwd;
						}
						loginGame();
						exitLogin();
					} else {
						addHintInfo("请输入游戏账号或者昵称");
					}
				}
			});
		}
		if (yyCBtn1 == null) {
			yyCBtn1 = new CustomButton();
			// get_img loads into the shared tig1 field, so tig1 must be read right after a
			// successful call. Icon "24" marks the selected login type and "23" the unselected
			// one.
			if (get_img(yySelectType == 0 ? "24" : "23", "ui_menu")) {
				yyCBtn1.setIcon(tig1);
			}
			yyCBtn1.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					if (yySelectType != 0) {
						yySelectType = 0;
						setLoginType(true, false);
						showLoginName();
					}
				}
			});
		}
		if (yyCBtn2 == null) {
			yyCBtn2 = new CustomButton();
			if (get_img(yySelectType == 1 ? "24" : "23", "ui_menu")) {
				yyCBtn2.setIcon(tig1);
			}
			yyCBtn2.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					if (yySelectType != 1) {
						yySelectType = 1;
						setLoginType(false, true);
						showLoginName();
					}
				}
			});
		}
		if (yyCBtn3 == null) {
			yyCBtn3 = new CustomButton();
			if (get_img("63", "ui_menu")) {
				yyCBtn3.setIcon(tig1);
			}
			yyCBtn3.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					// The input types must match setInput: 100 is the account, 102 the nickname
					// and 101 the password.
					if (yySelectType == 0) {
						startInputFrame("", 100);
					} else if (yySelectType == 1) {
						startInputFrame("请输入昵称", 102);
					}
				}
			});
		}
		if (yyCBtn4 == null) {
			yyCBtn4 = new CustomButton();
			if (get_img("63", "ui_menu")) {
				yyCBtn4.setIcon(tig1);
			}
			yyCBtn4.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					startInputFrame("", 101);
				}
			});
		}
		int textSize = 20;
		int textColor = Color.BLACK;
		int tColor = 0xffb2af85;
		
		// 登录方式选择:账号 / 昵称
		float x1 = yyBGRectF.left + 60;
		float y1 = yyBGRectF.top + 50;
		yyCBtn1.setLocation(new Vec2(x1, y1));
		yyCBtn1.updata();
		yyCBtn1.draw(canvas);
		String s1 = "账号";
		DrawBase.drawText(canvas, s1, x1 + yyCBtn1.getWidth(), y1 + 18, textSize, textColor, 5);
		// The nickname option is placed after the measured width of the account label, so both
		// stay aligned if the label text changes.
		int tw = DrawBase.stringWidth(s1);
		float x2 = tw + x1 + 100;
		yyCBtn2.setLocation(new Vec2(x2, y1));
		yyCBtn2.updata();
		yyCBtn2.draw(canvas);
		DrawBase.drawText(canvas, "昵称", x2 + yyCBtn2.getWidth(), y1 + 18, textSize, textColor, 5);
		
		// 名称输入框
		float y11 = y1 + (DrawBase.getHeight() + 50);
		String s;
		if (yySelectType == 0) {
			s = "账号";
		} else {
			s = "昵称";
		}
		float x11 = x1 + 40;
		DrawBase.drawText(canvas, s, x11, y11, textSize, textColor, 5);
		x2 = DrawBase.stringWidth(s) + x11 + 20;
		yyCBtn3.setLocation(new Vec2(x2, y11 - 10));
		yyCBtn3.updata();
		yyCBtn3.draw(canvas);
		DrawBase.drawText(canvas, tStrHint1, x2 + 10, y11, textSize, tColor, 5);
		
		// 密码输入框
		y11 += yyCBtn3.getHeight() + 20;
		String s11 = "密码";
		DrawBase.drawText(canvas, s11, x11, y11, textSize, textColor, 5);
		x2 = DrawBase.stringWidth(s11) + x11 + 20;
		yyCBtn4.setLocation(new Vec2(x2, y11 - 10));
		yyCBtn4.updata();
		yyCBtn4.draw(canvas);
		DrawBase.drawText(canvas, tStrHint2, x2 + 10, y11, textSize, tColor, 5);
		
		yyBtn1.updata();
		yyBtn1.draw(canvas);
	}
	
	/**
	 * 切换登录方式选择框的图标
	 */
	private void setLoginType(boolean b1, boolean b2) {
		// b1 wins when both flags are set; with neither set, no icon changes.
		if (b1) {
			if (get_img("24", "ui_menu")) {
				yyCBtn1.setIcon(tig1);
			}
			if (get_img("23", "ui_menu")) {
				yyCBtn2.setIcon(tig1);
			}
		} else if (b2) {
			if (get_img("24", "ui_menu")) {
				yyCBtn2.setIcon(tig1);
			}
			if (get_img("23", "ui_menu")) {
				yyCBtn1.setIcon(tig1);
			}
		}
	}
	
	/**
	 * Loads the name and password stored for the current login type. The masked password hint
	 * shows only when a name is also present, and it is always six asterisks whatever the password
	 * length.
	 */
	private void showLoginName() {
		yyUserName = null;
		yyUserPwd = null;
		tStrHint1 = "请点击输入...";
		tStrHint2 = "请点击输入...";
		if (yySelectType == 0) {
			yyUserName = uid;
			yyUserPwd = upw;
		} else if (yySelectType == 1) {
			yyUserName = cityName;
			yyUserPwd = yyUpw;
		}
		if (yyUserName != null && yyUserName.length() > 0) {
			tStrHint1 = yyUserName;
			tStrHint1 = Common.getTextL(yyUserName, 220, 20);
			if (yyUserPwd != null && yyUserPwd.length() > 0) {
				tStrHint2 = "******";
				tStrHint2 = Common.getTextL(tStrHint2, 220, 20);
			}
		}
	}
	
	/**
	 * 输入框返回结果:100/102 名称, 101 密码
	 */
	public void setInput(int type, String str) {
		// Any type other than 100, 101 or 102 is ignored.
		if (type != 100 && type != 102) {
			if (type == 101) {
				yyUserPwd = str;
				tStrHint2 = "******";
				tStrHint2 = Common.getTextL(tStrHint2, 220, 20);
			}
		} else {
			yyUserName = str;
			tStrHint1 = str;
			tStrHint1 = Common.getTextL(str, 220, 20);
		}
	}
	
	private void startInputFrame(String str, int type) {
		Intent intent = new Intent(GameActivity.getInstance(), TextFeildEditActivity.class);
		intent.putExtra("INPUT_TYPE", type);
		intent.putExtra("HINT_INFO", str);
		GameActivity.getInstance().startActivity(intent);
	}
	
	/**
	 * Only the references are cleared. Nothing is recycled here.
	 */
	public void delBitmap() {
		img_UI = null;
		img_city_main = null;
		img_city_ani_main = null;
	}
	
	private void drawCityMain() {
		float map_x = anchor_map_x + anchor_x;		//屏幕总偏移
		float map_y = anchor_map_y + anchor_y;		//屏幕总偏移
		// The background fill runs even when there is no map. A null mapAnuId returns before the
		// grid, the shade and the building bases are drawn.
		can_city_main.drawColor(0xff59962d);
		if (mapAnuId == null) {
			return;
		} else {
			// The map sprite is created, drawn and released on every call, so nothing holds it
			// between frames.
			map_sprite = ResourcesPool.CreatQsprite(mapAnuId, mapPngId, this.ui_path[5]);
			if(map_sprite!=null)
			{
			map_sprite.setAnimation(0);
			map_sprite.drawAnimation(can_city_main, map_x, map_y);
			map_sprite.releaseMemory();
			map_sprite = null;
			}
		}
		
		// 绘制网格
		if (isDrawGrid) {
			drawGridRect(can_city_main);
		}
		if (bld_state == 2 || bld_state == 1) {
			// 绘制阴影
			drawMapShade(can_city_main);
		}
		// 开始绘制建筑物的底盘
		for (int ii = 0; ii < b_sprite.size(); ii++) {
			int[] data = b_sprite_data.get(ii);
			int x1 = data[4];		//建筑地图位置
			int y1 = data[5];
			int x2 = data[6];
			int y2 = data[7];
			
			// 中心点地图坐标
			float[] xy = getMapTile2MapPixel((x1 + x2 + 1) / 2.0f, (y1 + y2 + 1) / 2.0f);
			float px = map_x + xy[0];		//偏移地图位置
			float py = map_y + xy[1];		//偏移地图位置
			String[] sdata = b_sprite_sdata.get(ii);
			String ps = sdata[3];		//获取建筑物动画包名
			String ui = sdata[4];
			QSprite building_sprite_di;

			building_sprite_di = ResourcesPool.CreatQsprite(ps, ui, this.ui_path[2]);

			building_sprite_di.drawAnimationFrame(can_city_main, 0, data[3], px, py);
			building_sprite_di.releaseMemory();
		}
		
	}
	
	Canvas can_city_ani_main;
	/**
	 * 快速绘制1- 绘制建筑物动画
	 */
	private void drawBuildingAniMainO() {
		// Cleared to transparent so the animation layer can be composited over the static city
		// layer.
		img_city_ani_main.eraseColor(0x00000000);
		
		float map_x = anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx;		//屏幕总偏移	
		float map_y = anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy;		//屏幕总偏移
		
		if (b_sprite == null || b_sprite.isEmpty()) {
			return;
		}

		for (int ii = 0; ii < b_sprite.size(); ii++) {
			int[] data = b_sprite_data.get(ii);
			int x1 = data[4];
			int y1 = data[5];
			int x2 = data[6];
			int y2 = data[7];
						
			// 中心点地图坐标	
			float[] xy = getMapTile2MapPixel((x1 + x2 + 1) / 2.0f, (y1 + y2 + 1) / 2.0f); 
			float px = map_x + xy[0];
			float py = map_y + xy[1];
			
			// Sprites advance only while repaint_building is false, which freezes animation during
			// a full repaint.
			if (!repaint_building) {
			b_sprite.get(ii).update();
			}
			
			b_sprite.get(ii).drawAnimation(can_city_ani_main, px, py);
			
			// The rescue icon is drawn 100px above buildings of type 1, and only while citySos is
			// non-empty.
			if(!citySos.equals("") && data[0]==1 ){
				if (get_img("rescue", ui_path[13])){
					drawBitmap(can_city_ani_main, tig1, px, py-100, 3);
				}

			}
			
		
			
	}
		
		
		// Layer order: buildings, then environment, then cooldowns, then the guide hand on top.
		if (environment == null) {
			environment = new Environment();
		}
		
		if (environment != null) {
			environment.updateEnvironment();
			environment.drawEnvironment(can_city_ani_main);
		}

		
		drawCoolDown(can_city_ani_main);
	
		
			drawGuideBuilding(map_x, map_y);
	}
	
	
	
	private void drawGuideBuilding(float map_x, float map_y){
		// 绘制引导手
		if (BLN_DRAW_GUIDE && guideHand != null && guideType == 3 && b_sprite != null && !b_sprite.isEmpty()
				&& bld_state == 0) {
			for (int ii = 0; ii < b_sprite.size(); ii++) {
				int[] data = b_sprite_data.get(ii);
				int x1 = data[4];
				int y1 = data[5];
				int x2 = data[6];
				int y2 = data[7];
				
				// 中心点地图坐标
				float[] xy = getMapTile2MapPixel((x1 + x2 + 1) >> 1, (y1 + y2 + 1) >> 1);
				float px = map_x + xy[0];
				float py = map_y + xy[1];
				
				
				
				
				// guideBtn needs at least four "_"-separated parts. Part 3 is matched by suffix
				// against each building's sdata[0], and the first match wins.
				String[] sa = guideBtn.split("_");
				
							
							
							if (sa[3].endsWith(b_sprite_sdata.get(ii)[0])) {
								guide_bld_type_3 = data[0];
								// The hand animation advances once every tts (5) ticks.
								if (ticks % tts == 0) {
									guideHand.update();
								}
								guideHand
										.drawAnimation(can_city_ani_main, px, py + 30);
								break;
							}

						
			}
			// guide_bld_type_3 is not reset in this method, so the guide is cancelled only if no
			// match has been found so far.
			if (guide_bld_type_3 == -1) {
				// 引导出错,取消引导
				BLN_DRAW_GUIDE = false;
			}
		}
	
			
	}
	
	
	public float[] getMapXY() {
		float map_x = anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx;		//屏幕总偏移	
		float map_y = anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy;		//屏幕总偏移
		return new float[]{map_x,map_y};
	}
	
	/**
	 * 绘制建筑物动画
	 */
	private void drawBuildingAniMain() {

		drawBuildingAniMainO();
		
		float map_x = anchor_x + anchor_map_x + anchor_map_offx - anchor_map_ani_offx;		//屏幕总偏移	
		float map_y = anchor_y + anchor_map_y + anchor_map_offy - anchor_map_ani_offy;		//屏幕总偏移
		

		if (bld_state == 3) {
			// State 3 shows the action wheel around the locked building, so building_sprite_lockId
			// must be a valid index here.
			int[] data = b_sprite_data.get(building_sprite_lockId);
			int dtype = data[0];
			int dstatus = data[1];

				int buttonId = -1;
				// Wheel entries are {type, status, then four ints per button}. The first entry
				// matching the building's type and status is used.
				for (int i = 0; i < bgWheelButton.size(); i++) {
					int[] t_data = bgWheelButton.get(i);
					if (t_data.length > 0 && t_data[0] == dtype
							&& t_data[1] == dstatus) {
						
						buttonId = i;
						break;
					}
				}
				if (buttonId > -1) {
					float[] xy = getMapTile2MapPixel(
							(data[4] + data[6] + 1) >> 1,
							(data[5] + data[7] + 1) >> 1);
					float[] pxy = new float[2];
					pxy[0] = xy[0] + map_x;
					pxy[1] = xy[1] + map_y;
					
		
					
				     // exe_time1 holds the milliseconds between two wheel draws.
				     exe_tt1 = System.currentTimeMillis() ;
					 exe_time1 = exe_tt1 - exe_tt0;
					 exe_tt0 = exe_tt1;			
					
			
					
					paintWhile = new Paint(Paint.ANTI_ALIAS_FLAG);
					paintWhile.setColor(Color.YELLOW);
					paintWhile.setStyle(Style.FILL_AND_STROKE);
		
		            paintWhile.setFakeBoldText(true);
		            paintWhile.setShadowLayer(6f, 4f, 4f, Color.BLACK);
		            paintWhile.setTextSize(25);
			    	String lv ="等级 "+ data[2];
			    	
			    	if(fontRect == null)
					{
						fontRect = new Rect();
					}
			    	paintWhile.getTextBounds(lv, 0,lv.length(),fontRect);
					
                    	can_city_ani_main.drawText(lv, pxy[0]-fontRect.width() / 2,pxy[1],  paintWhile);
			    	
			    	if (get_img("54", ui_path[13],false)) {
						drawBitmap(can_city_ani_main, tig1, (int)pxy[0], (int)pxy[1], 3);
					}
					
					// Button count from entry length: 14 ints give (14-2)>>2 = 3 buttons, spaced
					// 120 degrees apart.
					int len = (bgWheelButton.get(buttonId).length - 2) >> 2;
					double r = 109;//轮位半径
					double anger = 2 * Math.PI / len;
					paint = new Paint();
					paint.setAntiAlias(true);
					paint.setColor(0xffffffff);
					paint.setTextSize(15);
					paint.setStrokeWidth(4);
					paint.setStyle(Style.FILL);
					int status;
					int iconid;
					for (int i = 0; i < len; i++) {
						status = bgWheelButton.get(buttonId)[(i << 2)
								+ 2];
						iconid = bgWheelButton.get(buttonId)[(i << 2)
								+ 2 + 1];
						// Button 0 sits directly right of the center. Because screen y grows
						// downward, the rest go clockwise.
						int px = (int) (Math.cos(i * anger) * r + pxy[0]);
						int py = (int) (Math.sin(i * anger) * r + pxy[1]);
						addStillStack("53", ui_path[13]);
						if (get_img("53", ui_path[13],false)) {
							drawBitmap(can_city_ani_main, tig1, px, py, 3);
						}
						if (get_img(iconid + "", ui_path[7])) {
							drawBitmap(can_city_ani_main, tig1, px, py, 3);
						}

						/** 按钮说明 */
						paint.setTextSize(20);
						// Labels are shown only for a status inside bgWheelWord. Every label is
						// centered by the width of "查看", not by its own width.
						if (status > -1 && status < bgWheelWord.length) {

							int width = (int) paint
									.measureText("查看");
							can_city_ani_main.drawText(bgWheelWord[status], px - width / 2, py + 30,
									paint);
						}
						
						if (BLN_DRAW_GUIDE && guideHand != null && guideType == 3) {
							String[] sa = guideBtn.split("_");
							int index = -1;
							try{
							// Part 3 of guideBtn is the wheel slot here. If it does not parse,
							// index stays -1 and no hand is drawn.
							index = Integer.valueOf(sa[3]);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (index == i) {
								if (ticks % tts == 0) {
									guideHand.update();
								}
								guideHand.drawAnimation(can_city_ani_main, px+3, py +60);
							}
						}

					}
				}

		}


	}

	public void setUIState(int state) {
		
				ui_state = state;
	
			// loginInputType is reset to 2 on every state change, including states with no case
			// below.
			loginInputType = 2;
			switch (ui_state) {
			case 0:
			
				bgSprite = null;
				bgTabPanelSprite = null;
				doDel = true;
				setPopDialog(null);
				bFullScreen = false;
				break;

			case -1:
				// 取消
				setPopDialog(null);
	
				if (friendUI != null) {
					friendUI = null;
				}
				break;

			case 8:
				bFullScreen = true;
				break;

			}
		
	}

	private boolean isDrawGrid;
	public Bitmap tig1;

	Paint paint;
	
	
	/**
	 * 按键操作(屏幕)
	 * 
	 * @param event
	 * @return
	 */
	public boolean pointDown_O(MotionEvent event, float getX, float getY) {

					
					
					
					// Buttons are tested in this fixed order, and the first one that takes the
					// touch stops the search.
					if (btnEmail != null && btnEmail.onTouchEventDown(event, getX, getY))
						return true;
					if (btnFriend != null&& btnFriend.onTouchEventDown(event, getX, getY))
						return true;
					
					if (btnEnemy != null&& btnEnemy.onTouchEventDown(event, getX, getY))
						return true;
					if (btnDef != null && btnDef.onTouchEventDown(event, getX, getY))
						return true;
					
					if (btnRetreat != null&& btnRetreat.onTouchEventDown(event, getX, getY))
						return true;
					if (btnAttack != null && btnAttack.onTouchEventDown(event, getX, getY))
						return true;
			
					if (btnSave != null&& btnSave.onTouchEventDown(event, getX, getY))
						return true;
		
					if (btnBack != null&& btnBack.onTouchEventDown(event, getX, getY))
						return true;
		
					
				return false;
	}

	public boolean pointUp_O(MotionEvent event, float getX, float getY) {
		// Only the default branch exists, so every ui_state uses the same button order as
		// pointDown_O.
		switch (ui_state) {
		default:

					
									if (btnEmail != null && btnEmail.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnFriend != null && btnFriend.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnEnemy != null && btnEnemy.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnDef != null && btnDef.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnRetreat != null && btnRetreat.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
									
									if (btnAttack != null && btnAttack.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
			
									if (btnSave != null && btnSave.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
			
									if (btnBack != null && btnBack.onTouchEventUp(event, getX, getY)) {
										
										return true;
									}
			
						
				break;
		}
		return false;
	}
	
	
}
