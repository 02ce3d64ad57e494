package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.ui.custom.ComplayTaskWindow;
import com.vallaria.game.ui.custom.DrawBase;
import com.vallaria.game.ui.custom.FightResultRewardWindow;
import com.vallaria.game.ui.custom.MainMenuWindow;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.GuiProgressDialog;
import java.util.ArrayList;
import java.util.List;

public class GameView extends View implements GLSurfaceView.Renderer,IRoleDefine {
	public static long ticks = 0;
	public static boolean isNetloading = false;
	public static int SCREEN_WIDTH_BASE = 800;
	public static int SCREEN_HEIGHT_BASE = 480;
	private static boolean isLoginView = true;
	boolean isInitData = true;

	public static boolean soundStatus = false;
	public static int ui_state = 0;
	boolean BLN_HINT_INFO = false;
	Paint paint;

	private static PopDialog popDialog = null;
	public static ComplayTaskWindow complayTask = null;

	List<String> tipsInfo = new ArrayList<String>();
	private long tts = 5;
	private long exe_tt0 = 0, exe_tt1 = 0;
	private long exe_time1 = 0, exe_time2 = 0, exe_time3 = 0;

	public static String SysN = "";

	public static String PATH_UI = "ui_menu";
	public static String PATH_TIPS = "tips";

	float bt_counter;
	public byte fightType;

	public byte welcomeState = 1;
	private long logoTime = 60;
	public MainMenuWindow land = null;
	private boolean isShowLogin;
	private int speedMove;

	FightResultRewardWindow reward;
	private byte bld_state;
	public TipsDialog tipsDialog;
	long t13, t11, farrow;
	long fmap, ftroops;
	int CS;
	boolean TR;
	public int cstate;

	public int mgs;
	public boolean BLN_FIRSET_FIGHT_ANI;
	public boolean BLN_FIRSET_HEAD_ANI;
	public boolean BLN_FIRSET_END_ANI;
	private QSprite roleQsprite;
	private QSprite backWord;
	private QSprite gridMap;

	private QSprite bgFightMap;

	private int fightMapCenterX;
	private int fightMapCenterY;

	private GuiProgressDialog progressDialog;
	String[] headInfo;
	String[] endInfo;
	private int firstIndex;
	private String firstInfoStr;
	private QSprite exitFirstQsprite;
	int firstBtnX;
	int firstBtnY;

	public String armNot;
	public String skillEffNot;

	private int IntFirst;
	QSprite startbutton;
	QSprite backGrounds;
	QSprite logo;
	private Bitmap fightResult;
	QSprite frog;
	QSprite frog1;

	int FIGHT_WIN_TEAM;
	int hintTime;
	Canvas can_UI;
	Canvas can_city_ani_main;
	Canvas can_fight_UI;
	Canvas can_fight_ani;
	Canvas can_fight_map;
	public Bitmap img_UI;
	public Bitmap img_city_ani_main;
	public Bitmap img_city_main;
	Bitmap img_fight_UI;
	public Bitmap img_fight_ani;
	Bitmap img_fight_map;
	private Boolean repaint_city = false;
	public Boolean repaint_ui = true;
	public Boolean repaint_building = true;
	boolean FIGHT_END;
	boolean FIGHT_BEGIN;
	boolean FIGHT_GET_WALL;
	boolean FIGHT_CAN_INIT;
	boolean FIGHT_SEND_RESULT;
	boolean REPAINT_FIGHT_MAP;
	boolean REPAINT_FIGHT_ANI;
	public Bitmap tig1;
	GameActivity GA;
	private boolean BLN_HEAD_ANI_OPEN;

	public void ticking() {
		t11 = System.currentTimeMillis();
		ticks++;
		logic();

		// isLoginView is cleared so this login runs only once. welcomeState 2 shows the waiting
		// progress dialog.
		if (VariableUtil.INT_SP_ID == 1) {
			if (GA.isLogin && isLoginView) {
				isNetloading = false;
				isLoginView = false;
				login();
				welcomeState = 2;
				GA.isLogin = false;
			}
		}
		touchLogicEvent();
		/***********绘图部分***************************/

		if (CS == 2 && mgs == 0
				&& cstate == 1) {
			// Only one first-time animation flag is handled per tick, in the order fight, head,
			// end. They are checked only while connected in city mode.
			if (this.BLN_FIRSET_FIGHT_ANI) {
				img_UI.eraseColor(Color.TRANSPARENT);
				BLN_FIRSET_FIGHT_ANI = false;
				setFightBeginAni();
				IntFirst = 0;
				firstIndex = 0;
			} else if (this.BLN_FIRSET_HEAD_ANI) {
				BLN_FIRSET_HEAD_ANI = false;
				setState(2, false);
				firstIndex = 0;
				IntFirst = 1;
				// IntFirst 1 plays headInfo and 2 plays endInfo. Index 0 must exist.
				firstInfoStr = headInfo[firstIndex];
			} else if (this.BLN_FIRSET_END_ANI) {
				BLN_FIRSET_END_ANI = false;
				setState(2, false);
				IntFirst = 2;
				firstIndex = 0;
				firstInfoStr = endInfo[firstIndex];
			}
		}
		switch (cstate) {
		case 0:
			img_UI.eraseColor(Color.TRANSPARENT);

			if (welcomeState == 1) {
				can_UI.drawColor(Color.WHITE);

				// logoTime counts frames: from 60 the logo shows for 61 frames (60 down to 0). If
				// the image cannot be loaded, -100 skips straight to the main menu.
				if (logoTime >= 0) {
					if (get_img("partner", "logobg")) {
						logoTime -= 1;
						can_UI.drawBitmap(tig1,
								(SCREEN_WIDTH_BASE - tig1.getWidth()) / 2,
								(SCREEN_HEIGHT_BASE - tig1.getHeight()) / 2, null);
					} else {
						logoTime = -100;
					}
				}
				if (logoTime < 0) {
					if (land == null) {
						land = new MainMenuWindow((byte) -1, (byte) 2);
					}
					if (land != null) {// 登场动画
						land.draw(can_UI);
						land.update();
					}
				}
			}
			else if (welcomeState == 0) {
				drawLoginLogoD();
				drawBeginButton();
				// 设置版本号
				DrawBase.drawText(can_UI, "客户端版本号:1.0.8", (VariableUtil.screenWidth >> 1),
						(VariableUtil.screenHeight - 15), 20, Color.RED,
						48);
				if (isShowLogin) {
					drawLogin(can_UI);
				}
			} else {
				// 等待用户验证
				if(progressDialog==null){
					progressDialog = new GuiProgressDialog();
					progressDialog.show();
				}
				progressDialog.updata();
				progressDialog.draw(can_UI);
				String message = "";
				// CS 2 moves to the in-game state and frees the welcome-screen sprites, which are
				// not drawn again after this.
				if (CS == 2) {
					setState(0, false);
					cstate = 1;
					img_city_main.eraseColor(Color.TRANSPARENT);
					img_city_ani_main.eraseColor(Color.TRANSPARENT);
					progressDialog = null;
					welcomeState = 0;
					if(backGrounds!=null){
						backGrounds.releaseMemory();
					}
					if(logo!=null){
						logo.releaseMemory();
					}
					if(startbutton!=null){
						startbutton.releaseMemory();
					}
					backGrounds = null;
					logo = null;
					startbutton = null;

					reLoginGame();
				} else if (CS == 4) {
					message = "请检查网络连接！";
				} else if (CS == 5) {
					message = "数据连接异常！，请联系客服";
				} else if (CS == 6) {
					message = SysN;
				} 
				else if (CS == 7) {
					message = SysN;
				}

				if (message != "" && popDialog==null) {
					PopDialog.showDialog(message, "提示").addOnClickListener(
							new ButtonListener() {
								@Override
								public void buttonOnClickAction(int buttonID) {
									showLog("YOYO_LOG", "buttonID " + buttonID);
									backToMainMenu();
								}
							});
				}
			}
			if (popDialog != null) {
				popDialog.update();
				popDialog.draw(can_UI);
			}
			break;
		case 1:
			netdeal();
			if (TR) { // 连接上，进入游戏才可以向服务器发送消息
				switch (mgs) {
				case 0:
					if (isInitData) {
						isInitData = false;
						reSetFightData();
						img_UI.eraseColor(Color.TRANSPARENT);
					}
					if (repaint_city) {
						resetMap();
						repaint_building = true;
						repaint_city = false;
						exe_tt0 = System.currentTimeMillis();
						drawCityMain();
						exe_tt1 = System.currentTimeMillis();
						exe_time1 = exe_tt1 - exe_tt0;
						exe_tt0 = exe_tt1;
					}
					if (ui_state == 0) {

						// With tts = 5 the buildings redraw every 5th tick, unless
						// repaint_building forces the redraw sooner.
						if (ticks % tts == 0
								|| repaint_building == true) {
							exe_tt0 = System.currentTimeMillis();
							drawBuildingAniMain();
							exe_tt1 = System.currentTimeMillis();
							exe_time2 = exe_tt1 - exe_tt0;
							exe_tt0 = exe_tt1;

							if (bld_state == 2) {
								drawAuxiliaryShade();
								repaint_building = true;
							}
							repaint_building = false;
						}
					} else if (ui_state == -1) {
						if (ticks % tts == 0
								|| repaint_building == true) {
							repaint_building = false;
							drawBuildingAniMainO();
							drawWheel();
						}
					}

					if (ticks % tts == 0 || repaint_ui) {
						repaint_ui = false;
						if (ui_state == 0) {
							// Each tip entry starts with a two-character prefix: "0?" opens a task
							// window and anything else opens a tips dialog. "0_abc" shows "abc".
							// One entry is shown per redraw, and only while bld_state is 0.
							if (!tipsInfo.isEmpty() && bld_state == 0) {
								String info = tipsInfo.get(0);
								if (info.startsWith("0")) {
									info = info.substring(2);
									complayTask = new ComplayTaskWindow((byte) 16,
											info);
								} else {
									info = info.substring(2);
									tipsDialog = new TipsDialog(info);
								}
								tipsInfo.remove(0);
								setState(2, false);
							}
						}
						exe_tt0 = System.currentTimeMillis();
						drawUI();
						exe_tt1 = System.currentTimeMillis();
						exe_time3 = exe_tt1 - exe_tt0;
						exe_tt0 = exe_tt1;
					}
					break;
				case 1:
					if (isInitData) {
						// While the fight waits for its data, every 500th tick abandons the
						// attempt and leaves the fight state. The break skips the rest of this
						// tick.
						bt_counter++;
						if (bt_counter % 500 == 0) {
							if (fightType == 3) {
								BLN_FIRSET_END_ANI = true;
							} else {
								addHintInfo("走神了，再试一次");
							}
							setState(0, false);
							skillEffNot = "";
							armNot = "";
							showLog("YOYO_LOG", "reset fight : " + bt_counter);
							break;
						}
					}
					if (FIGHT_CAN_INIT) {
						// A pending unit request is resent every 20 ticks until armNot is cleared.
						// Fight type 3 uses the "a UN" prefix, the others "a U_". Nothing else in
						// the fight runs meanwhile.
						if (armNot.length() > 0) {
							if (ticks % 20 == 0) {
								if (fightType == 3) {
									SND("a UN" + armNot);
								} else {
									SND("a U_" + armNot);
								}
							}
							isNetloading = true;
							break;
						}
						// 释放技能
						if (fightType != 4
								&& skillEffNot.length() > 0) {
							if (ticks % tts == 0) {
								SND(skillEffNot);
							}
							isNetloading = true;
							break;
						}

						if (isInitData) {
							isInitData = false;
							battle_init();
						}
						if (FIGHT_GET_WALL) {
							FIGHT_GET_WALL = false;
							setFightHead();
						}
						if (FIGHT_BEGIN && !FIGHT_END) {
							if (ticks % 20 == 0) {
								// A battle step runs every 20 ticks and pauses while a popup is
								// open.
								if(popDialog==null){
									battle_ticking();
								}
							}
						}
						bt_counter++;
						if (FIGHT_SEND_RESULT && FIGHT_END) {
							// The flag is cleared so the result is reported once. Fight type 3 is
							// never reported. bt_counter restarts at 1, so the 15- and 20-tick end
							// timers below count from here.
							FIGHT_SEND_RESULT = false;
							if (fightType != 3) {
								sendFightResult();
							}
							bt_counter = 1;
						}
						if (REPAINT_FIGHT_MAP) {
							REPAINT_FIGHT_MAP = false;
							t13 = System.currentTimeMillis();
							img_fight_map.eraseColor(Color.TRANSPARENT);
							if (bgFightMap != null) {
								can_fight_map.drawColor(Color.LTGRAY);
								bgFightMap.update();
								bgFightMap.drawAnimation(can_fight_map,
										SCREEN_WIDTH_BASE >> 1,
										SCREEN_HEIGHT_BASE >> 1);
							}
							if (!FIGHT_BEGIN && gridMap != null) {
								gridMap.drawAnimation(can_fight_map,
										fightMapCenterX, fightMapCenterY);
							}
							if (fightType == 0
									|| fightType == 4) {
								if (frog1 == null) {
									frog1 = ResourcesPool.CreatQsprite(5, "fog1",
											AnimationConfig.FIGHTFOG1_PNG_ARRAY,
											"ui_menu");
									frog1.setAnimation(0);
								}
								frog1.update();
								frog1.drawAnimation(can_city_ani_main,
										(SCREEN_WIDTH_BASE >> 1) + 5,
										(SCREEN_HEIGHT_BASE >> 1) - 254);

								if (frog == null) {
									frog = ResourcesPool.CreatQsprite(5, "fog",
											AnimationConfig.FIGHTFOG_PNG_ARRAY,
											"ui_menu");
									frog.setAnimation(0);
								}
								frog.update();
								frog.drawAnimation(can_city_ani_main,
										(SCREEN_WIDTH_BASE >> 1) - 50, 20);
							}
							// Once the fight has begun, the background and grid sprites are
							// dropped after this redraw. Later map redraws draw only the fog.
							if (FIGHT_BEGIN) {
								bgFightMap = null;
								gridMap = null;
							}
							fmap = System.currentTimeMillis() - t13;
						}
						t13 = System.currentTimeMillis();
						if (REPAINT_FIGHT_ANI) {
							drawFightSolider();
						}
						ftroops = System.currentTimeMillis() - t13;
						t13 = System.currentTimeMillis();
						// The fight UI layer is rebuilt on every second tick.
						if (ticks % 2 == 0) {
							img_fight_UI.eraseColor(Color.TRANSPARENT);
							if (FIGHT_BEGIN) {
								drawArrows();
							}
							drawFightUI(can_fight_UI);

							if (FIGHT_END && REPAINT_FIGHT_ANI) {
								if (FIGHT_WIN_TEAM == -1) {
									get_img("166", PATH_UI, true);
								} else {
									get_img("165", PATH_UI, true);
								}

								if (tig1 != null) {
									// tig1 holds whatever get_img loaded last, so the result image
									// is kept in fightResult.
									fightResult = tig1;
								}
								if (fightResult != null) {
									// The shift binds after the subtraction, so the image is
									// centred horizontally: a 400-pixel-wide result gives (800 -
									// 400) >> 1 = 200.
									can_fight_UI.drawBitmap(fightResult,
											SCREEN_WIDTH_BASE - tig1.getWidth() >> 1,
											SCREEN_HEIGHT_BASE >> 1, null);
								}
							}
							if (FIGHT_END && reward != null) {
								// The reward window replaces the fight animation from the first
								// multiple of 15 after the fight ends. Any popup is discarded from
								// then on.
								if (bt_counter % 15 == 0) {
									REPAINT_FIGHT_ANI = false;
								}
								if (!REPAINT_FIGHT_ANI) {
									reward.update();
									reward.paint(can_fight_UI);
								}
								popDialog = null;
							}
							if (popDialog != null) {
								
								popDialog.update();
								popDialog.draw(can_fight_UI);
							}
						}
						farrow = System.currentTimeMillis() - t13;
						// Type 3 fights leave on the first multiple of 20 after the end and queue
						// the ending animation.
						if (FIGHT_END && (fightType == 3)) {
							if (bt_counter % 20 == 0) {
								setState(0, false);
								BLN_FIRSET_END_ANI = true;
								exitFight();
							}
						}
					}
					break;
				case 2:// 战斗头动画
					img_fight_ani.eraseColor(Color.TRANSPARENT);
					if (IntFirst == 1 || IntFirst == 2) {
						drawFirstAni(can_fight_ani);
					} else {
						drawResUpNum(can_fight_ani);
						if (complayTask != null) {
							complayTask.draw(can_fight_ani);
						} else if (tipsDialog != null) {
							tipsDialog.updata();
							tipsDialog.drawTips(can_fight_ani);
						}
					}
					if (popDialog != null) {
							popDialog.update();
							popDialog.draw(can_fight_ani);
					}
					break;
				default:
					break;
				}
			}
			break;
		case 2:
			img_UI.eraseColor(Color.TRANSPARENT);

			if (popDialog != null) {
				popDialog.update();
				popDialog.draw(can_UI);
			}
			break;
		default:
			break;
		}
		if (BLN_HINT_INFO) {
			// hintTime drops once every 20 ticks. A value n keeps the hint visible for about (n +
			// 1) * 20 ticks.
			if (ticks % 20 == 0) {
				hintTime--;
				if (hintTime < 0) {
					BLN_HINT_INFO = false;
					setHintInfo();
				}
			}
		}
		drawToScreen();
	}

	int menuMoveX;// 菜单的移动坐标
	int menuX;// 属性按钮 X坐标
	int menuY;// 属性按钮 Y坐标
	int menuWidth, menuHeight, menuNum;
	boolean menuIsDown;
	boolean menuIsShow;
	int maxMenuMoveX;

	private void initMenuBar() {
		menuIsDown = false;
		menuIsShow = true;
		menuMoveX=0;
		menuX = 88;
		menuWidth = 63;
		menuHeight = 67;
		// 480 - 67 - 5 = 408 puts the buttons 5 pixels above the bottom edge.
		menuY = SCREEN_HEIGHT_BASE - menuHeight - 5;
		// 按钮个数
		menuNum = 2;
		// 击隐藏位置x坐标
		maxMenuMoveX = menuWidth * menuNum + 73 + (menuNum + 1)
				* 10;
	}

	private void drawBeginButton() {

		// A press sets menuIsDown. The bar slides by speedMove per frame, hiding or showing
		// according to menuIsShow, and it is clamped to 0..maxMenuMoveX.
		if (menuIsDown) {
			if (menuIsShow) {
				if (menuMoveX >= maxMenuMoveX) {
					menuIsDown = false;
					menuIsShow = false;
					menuMoveX = maxMenuMoveX;
				} else {
					menuMoveX += speedMove;
				}
			} else {
				if (menuMoveX <= 0) {
					menuMoveX = 0;
					menuIsDown = false;
					menuIsShow = true;
				} else {
					menuMoveX -= speedMove;
				}
			}
		}

		String strlab = "welc";
		// The "1" suffix selects the alternate image for the on state.
		if (soundStatus) {
			strlab += "1";
		}
		if (get_img(strlab, PATH_UI)) {
			can_UI.drawBitmap(tig1,
					menuX - menuMoveX, menuY, null);
		}

		strlab = "welo";
		if (BLN_HEAD_ANI_OPEN) {
			strlab += "1";
		}
		if (get_img(strlab, PATH_UI)) {
			can_UI.drawBitmap(tig1,
					menuX - menuMoveX + (menuWidth + 10) * 1, menuY, null);
		}
		strlab = "welm";
		if (!menuIsShow) {
			strlab += "1";
		}
		if (get_img(strlab, PATH_UI)) {
			// The toggle button is fixed at 480 - 77 = 403 and does not slide with the bar.
			can_UI.drawBitmap(tig1, 5, SCREEN_HEIGHT_BASE - 77, null);
		}
	}

	private void drawFirstAni(Canvas canvas) {
		String[] allStr = null;
		// firstInfoStr needs seven "_"-separated fields: head image, role image, head word,
		// background, button image, info and word. split drops trailing empty fields, so the last
		// field must be non-empty.
		allStr = firstInfoStr.split("_");
		String headStr = allStr[0];
		String roImg = allStr[1];
		String headWord = allStr[2];
		String tembg = allStr[3];
		String btnStr = allStr[4];
		String info = allStr[5];
		String word = allStr[6];

		if (get_img(headStr, PATH_TIPS, true)) {
			canvas.drawBitmap(tig1, 0, 0, null);
		}
		int posy = SCREEN_HEIGHT_BASE - 142;
		int posx = SCREEN_WIDTH_BASE;
		int size = 142;
		if (backWord == null) {
			backWord = ResourcesPool.CreatQsprite(5, tembg, new String[] { tembg },
					"tips");
			backWord.setAnimation(0);
		}
		if (backWord != null) {
			backWord.drawAnimation(canvas, SCREEN_WIDTH_BASE / 2, SCREEN_HEIGHT_BASE / 2);
			// The button anchor restarts at the bottom-right corner each frame only when the
			// background sprite exists, because the subtractions below move it.
			firstBtnX = SCREEN_WIDTH_BASE;
			firstBtnY = SCREEN_HEIGHT_BASE;
		}

		int bheight = 108;
		if (get_img(btnStr, PATH_TIPS, true)) {
			// 确定按钮放在右下角
			bheight = tig1.getWidth();
			// Right-bottom placement with a 15/10 margin: a 108x50 button lands at x = 800 - 108 -
			// 15 = 677 and y = 480 - 50 - 10 = 420.
			firstBtnX -= tig1.getWidth();
			firstBtnY -= tig1.getHeight();
			firstBtnX -= 15;
			firstBtnY -= 10;
			canvas.drawBitmap(tig1, firstBtnX, firstBtnY, null);
			DrawBase.drawText(canvas, "确定", firstBtnX + 35, firstBtnY, 20, -7661030,
					5);
		}
		if (roImg.length() > 0 && roleQsprite == null) {
			roleQsprite = ResourcesPool.CreatQsprite(5, roImg, new String[] { roImg },
					"tips");
			roleQsprite.setAnimation(0);
		}

		int roX = 20;
		int heightX = 0;
		// An empty role image field leaves no sprite, so the text starts at x 30 instead of 200.
		if (roleQsprite == null) {
			roX = 20;
		} else {
			roX = 190;
		}
		if (info.length() > 0) {
			DrawBase.drawText(canvas, info, roX + 10, posy + 10, 25, -1316963,
					5);
			heightX = DrawBase.getHeight();
		}
		// Text wrap width depends on the role sprite: 800 - 108 + 20 = 712 without it and 800 -
		// 140 - 108 = 552 with it. The height is what is left of 142 below the info line.
		DrawBase.drawTextWordMove(canvas, word, roX + 10, posy + 10 + heightX + 10,
				roleQsprite == null ? posx - bheight + 20 : posx - 140 - bheight,
				size - 20 - heightX, -1316963, 20,
				5);

		if (roleQsprite != null) {
			roleQsprite.update();
			roleQsprite.drawAnimation(canvas, 0, SCREEN_HEIGHT_BASE);
		}
		if (exitFirstQsprite == null) {
			exitFirstQsprite = ResourcesPool.CreatQsprite(1, "skipnew", new String[] {
					"skip1", "skip2" }, "ui_menu");
			exitFirstQsprite.setAnimation(0);
			exitFirstQsprite.setFadeOut(true);
		}

		exitFirstQsprite.update();
		exitFirstQsprite.drawAnimation(canvas, 0, 0);
	}
}
