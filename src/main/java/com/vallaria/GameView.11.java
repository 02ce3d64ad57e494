package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Sound;
import com.vallaria.game.tool.Vec2;
import com.vallaria.game.ui.custom.ComplayTaskWindow;
import com.vallaria.game.ui.custom.EmailSingleUI;
import com.vallaria.game.ui.custom.FightResultRewardWindow;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.GuiTwoDialogMenu;
import java.util.ArrayList;
import java.util.List;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {

	private static ScaleModelMatrix scaleTrans = null;

	public static EmailSingleUI singleSysUI = null;

	private static PopDialog popDialog = null;

	public static GuiTwoDialogMenu guiTwoDialogMenu = null;

	public static ComplayTaskWindow complayTask = null;

	public Bitmap img_city_main, img_city_ani_main, img_UI, img_fight_ani,
			img_buf, img_screen;

	Canvas can_city_main, can_city_ani_main, can_UI, can_fight_ani,
			can_buf, can_screen;

	public static int SCREEN_WIDTH = 0;

	public static int SCREEN_HEIGHT = 0;

	// 基准屏幕尺寸
	public static int SCREEN_WIDTH_BASE = 800;
	public static int SCREEN_HEIGHT_BASE = 480;

	public boolean BLN_DRAW_GUIDE, BLN_NEW_GUIDE;

	boolean BLN_HINT_INFO = false;
	List<String> tipsInfo = new ArrayList<String>();

	public TipsDialog tipsDialog;

	public Bitmap tig1;

	public boolean isFullMap;

	public static String SysN = "";

	public static String cityName = "";
	public String upw;

	public boolean TouchDown, TouchMove, TouchUp, TouchPoDown;

	public float touchX, touchY;

	private int yySelectType;

	int CS;

	public int cstate;

	public int mgs;

	public static boolean isNetloading = false;

	public int map_left, map_right, map_top, map_bottom;

	RectF srcRect, myRect, eyeRect, rectScreen;

	private RectF rectFullS;

	public float anchor_x, anchor_y;

	PaintFlagsDrawFilter pfd;

	float anchor_map_x, anchor_map_y;

	float anchor_map_initx;
	float anchor_map_inity = 0f;

	float scaleUIX;
	float scaleUIY;

	CO CO;

	GameActivity GA;

	private boolean NC;

	private String ks1;

	private String Kc;

	private String device;

	// 城镇动画屏幕偏移量
	float anchor_map_ani_offx, anchor_map_ani_offy;

	float anchor_map_ani_initoffx, anchor_map_ani_initoffy;

	public int mapWidth, mapHeight;

	// 用于底层按键处理
	private int iKeyCode;

	public byte fightType;

	public int ifrom;

	FightResultRewardWindow reward;

	int mode = 0;

	List<QSprite> b_sprite = new ArrayList<QSprite>();

	List<int[]> b_sprite_status_data = new ArrayList<int[]>();

	List<String[]> b_sprite_status_sdata = new ArrayList<String[]>();

	List<int[]> b_sprite_data = new ArrayList<int[]>();
	List<String[]> b_sprite_sdata = new ArrayList<String[]>();

	public byte welcomeState = 1;
	

	private String[] ui_path;
	
	private CustomButton btnPayFor;

	private void initBtn() {
		if (btnPayFor == null) {
			btnPayFor = new CustomButton();

			// The arguments evaluate to 688, 250, 64, 64 in the 800x480 base space.
			RectF rectpayFor = Common.initRectF(SCREEN_WIDTH_BASE - 84 - 28,
					(SCREEN_HEIGHT_BASE >> 1) + 10, 64, 64);
			QSprite sprite;
			
			sprite = ResourcesPool.CreatQsprite("payfor", "payfor", this.ui_path[13]);
						
			btnPayFor.setIconSprite(sprite);
			// tig1 becomes the button background only when get_img returns true.
			if (this.get_img("34", "ui_menu")) {
				btnPayFor.setButtonBack(tig1);
			}
			btnPayFor.setLocation(new Vec2(rectpayFor.centerX(), rectpayFor
					.centerY()));
			btnPayFor.setFocus(true);
			btnPayFor.addOnClickListener(new ButtonListener() {

				@Override
				public void buttonOnClickAction(int id) {
					// The UI state is set before its data is loaded.
					setUIState(100);
					initData(100);
				}

			});
		}
	}

	private void initBuffer() {
		rectFullS = Common.initRectF(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		int bufferHeight;
		int bufferWidth;
		// The UI buffer is screen-sized only when both sides reach the 800x480 base. Otherwise
		// both sides fall back to the base, so 854x400 gives 800x480.
		if (SCREEN_WIDTH >= SCREEN_WIDTH_BASE
				&& SCREEN_HEIGHT >= SCREEN_HEIGHT_BASE) {
			bufferHeight = SCREEN_HEIGHT;
			bufferWidth = SCREEN_WIDTH;
		} else {
			bufferWidth = SCREEN_WIDTH_BASE;
			bufferHeight = SCREEN_HEIGHT_BASE;
		}

		// The city buffer is twice the screen in each direction, capped at the map extent. For a
		// 1280-wide screen that gives 2560, but a map with left+right of 2000 caps it at 2000 and
		// marks the map as fully visible.
		int screen_width = SCREEN_WIDTH << 1;
		int screen_height = SCREEN_HEIGHT << 1;

		if (screen_width > this.map_left + this.map_right) {
			screen_width = this.map_left + this.map_right;
			this.isFullMap = true;
		}

		if (screen_height > this.map_top + this.map_bottom) {
			screen_height = this.map_top + this.map_bottom;
		}

		int ltx, lty;

		// Centres the oversized buffer on the screen. With a 1280 screen and a 2000 buffer, ltx =
		// (1280 - 2000) >> 1 = -360.
		ltx = (SCREEN_WIDTH - screen_width) >> 1;
		lty = (SCREEN_HEIGHT - screen_height) >> 1;

		this.srcRect = new RectF(ltx, lty, screen_width + ltx, screen_height
				+ lty);
		anchor_x = srcRect.centerX();
		anchor_y = srcRect.centerY();
		eyeRect = new RectF(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		// This runs after the width cap because setMyRect reads isFullMap.
		setMyRect(-this.map_left, -this.map_top, this.map_right, this.map_bottom);

		// RGB_565 has no alpha, so this layer and img_buf/img_screen are opaque. The ARGB_8888
		// layers keep transparency.
		img_city_main = Bitmap.createBitmap(screen_width, screen_height,
				Bitmap.Config.RGB_565);

		can_city_main = new Canvas(img_city_main);

		// scaleTrans is static and starts null, so it must be assigned before initBuffer runs.
		scaleTrans.setShowRect(-this.map_left + (SCREEN_WIDTH >> 1),
				-this.map_top, this.map_right + (SCREEN_WIDTH >> 1),
				this.map_bottom);

		img_city_ani_main = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.ARGB_8888);

		can_city_ani_main = new Canvas(img_city_ani_main);

		// The animation offset is half the extra size of the city buffer over the screen: (2560 -
		// 1280) >> 1 = 640. The initial copies keep the starting offset.
		anchor_map_ani_offx = (screen_width - SCREEN_WIDTH) >> 1;
		anchor_map_ani_offy = (screen_height - SCREEN_HEIGHT) >> 1;
		anchor_map_ani_initoffx = anchor_map_ani_offx;
		anchor_map_ani_initoffy = anchor_map_ani_offy;
		img_UI = Bitmap.createBitmap(bufferWidth, bufferHeight,
				Bitmap.Config.ARGB_8888);

		can_UI = new Canvas(img_UI);
		img_fight_ani = Bitmap.createBitmap(SCREEN_WIDTH_BASE,
				SCREEN_HEIGHT_BASE, Bitmap.Config.ARGB_8888);
		can_fight_ani = new Canvas(img_fight_ani);

		img_buf = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.RGB_565);
		can_buf = new Canvas(img_buf);
		pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		can_buf.setDrawFilter(pfd);

		img_screen = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT,
				Bitmap.Config.RGB_565);
		can_screen = new Canvas(img_screen);
		can_screen.setDrawFilter(pfd);

		this.rectScreen = new RectF(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	private void setMyRect(float l, float t, float r, float b) {

		int cx = SCREEN_WIDTH >> 1;

		// A fully visible map gets a wider left inset and a fixed vertical anchor of -100.
		// Otherwise the vertical anchors keep their previous values.
		if (this.isFullMap) {
			this.myRect = new RectF(cx + l + 60, t + 10, cx + r - 10, b - 10);
			anchor_map_x = this.myRect.centerX() - 120;
			anchor_map_initx = this.myRect.centerX() - 120;
			anchor_map_y = -100;
			anchor_map_inity = -100;
		} else {
			this.myRect = new RectF(cx + l + 10, t + 10, cx + r - 10, b - 10);
			anchor_map_x = this.myRect.centerX() + 60;
			anchor_map_initx = this.myRect.centerX() + 60;
		}

		mapWidth = (int) (l + r);
		mapHeight = (int) (t + b);
		this.setScaleMaxMinSize();

	}

	public void resetCity() {
		// New lists replace the old ones rather than clearing them, so references taken earlier
		// still hold the old contents.
		b_sprite = new ArrayList<QSprite>();

		b_sprite_data = new ArrayList<int[]>();

		b_sprite_sdata = new ArrayList<String[]>();

		b_sprite_status_data = new ArrayList<int[]>();

		b_sprite_status_sdata = new ArrayList<String[]>();
	}
	public String uid;
	public String yyUpw;
	public void login() {
		// Stops the previous CO before a new one is created, so two are never left flagged CN
		// together.
		if (CO != null && CO.CN) {
			CO.running = false;
			CO.CN = false;
		}

		// Memory figures are in KB (bytes / 1024).
		device = Build.MODEL + "_" + Build.VERSION.SDK + "_"
				+ Build.VERSION.RELEASE + "_"
				+ java.lang.Runtime.getRuntime().freeMemory() / 1024 + "_"
				+ java.lang.Runtime.getRuntime().totalMemory() / 1024;
		CS = 1;
		// yySelectType 0 takes uid/upw, and any other value takes cityName/yyUpw. A mode token, a
		// fixed tag and the device string follow, and a newline ends the line.
		ks1 = Kc + (yySelectType == 0 ? uid : cityName) + "_"
				+ (yySelectType == 0 ? upw : yyUpw);
		if (NC) {
			ks1 += "_6_";
		} else {
			ks1 += "_0_";
		}
		ks1 += "DT108_04_" + device + "\n";
		CO = new CO(this, ks1);
		SysN = "连接中，请稍候";
	}

	private void backToMainMenu() {
		cstate = 0;

		this.CS = 0;

		this.setState(1, false);

		this.setUIState(0);

		this.setBLDstate((byte) 0);

		welcomeState = 0;

		popDialog = null;

		resetCity();

		this.SND("z");
		// quiteLogin is reset only when INT_SP_ID is 1.
		if (VariableUtil.INT_SP_ID == 1) {
			GA.quiteLogin = 0;
		}

	}

	@Override
	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		boolean bln = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:
			this.iKeyCode = keyCode;

			bln = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			this.iKeyCode = keyCode;

			bln = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			this.iKeyCode = keyCode;
			bln = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Re-applies the current level after the system changes it. Returning true keeps the
			// up event from default handling.
			Sound.getInstence().setCurVolume(
					Sound.getInstence().getCurVolume());
			bln = true;
			break;
		default:
			bln = super.onKeyUp(keyCode, event);
		}
		return bln;

	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {

		boolean bln = false;

		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:

			this.iKeyCode = keyCode;

			bln = true;
			break;
		case KeyEvent.KEYCODE_MENU:
			this.iKeyCode = keyCode;
			bln = true;
			break;
		case KeyEvent.KEYCODE_BACK: {

			// 网络正在数据加载中，按返回键时让该选项无效
			if (isNetloading) {// 线程进行加载中
				isNetloading = false;// 进行线程停止的标志
			} else if (cstate == 1 && mgs == 2) {
				if (complayTask != null) { // 任务
					complayTask = null;
					this.setState(0, false);
				} else if (tipsDialog != null) {
					this.setState(0, false);
					tipsDialog.close();
					// The guide resumes only after every queued tip has been shown.
					if (tipsInfo.isEmpty() && BLN_NEW_GUIDE) {
						setGuide();
					}
				}
			} else if (CS == 2 && mgs == 1 && cstate == 1) {
				// Leaves only for fightType 1 from ifrom 1, and not while a reward window is open.
				if (this.fightType == 1 && this.ifrom == 1) {
					if (reward == null) {
						this.exitJJCInfo();
					}
				}
			} else if (popDialog != null) {
				popDialog = null;
			} else if (BLN_DRAW_GUIDE) {
				BLN_DRAW_GUIDE = false;
			} else if (singleSysUI != null) {
				singleSysUI = null;
			} else if (guiTwoDialogMenu != null) {
				guiTwoDialogMenu = null;
			} else if (welcomeState != 1) {
				PopDialog pd = PopDialog.showDialog("你要外出了吗？", "提示");

				pd.addOnClickListener(new ButtonListener() {

					@Override
					public void buttonOnClickAction(int buttonID) {
						if (buttonID == PopDialog.intSureID) {
							if (cstate != 0) {
								backToMainMenu();
							} else {
								GA.game_exit();
							}
						}
					}

				});
			}
			this.iKeyCode = keyCode;
			bln = true;
			break;
		}

		default:
			bln = super.onKeyDown(keyCode, event);

		}
		return bln;
	}

	public static MotionEvent motionEvent;

	@Override
	public boolean onTouchEvent(MotionEvent v) {
		// While loading, a touch only clears the loading flag and the event itself is dropped.
		if (isNetloading) {
			isNetloading = false;
		} else {
			this.touchX = v.getX();
			this.touchY = v.getY();
			motionEvent = v;
			int pc = v.getPointerCount();
			// Zoom mode 2 ends as soon as at most one pointer remains.
			if (pc <= 1 && mode == 2)
				mode = 0;
			// These flags only record input. touchLogicEvent acts on them and clears them, and
			// always returning true keeps the rest of the gesture coming here.
			switch (v.getAction()) {
			case MotionEvent.ACTION_DOWN:
				TouchDown = true;
				return true;
			case MotionEvent.ACTION_MOVE:
				TouchMove = true;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				TouchUp = true;
				return true;
			case MotionEvent.ACTION_POINTER_2_DOWN:
				TouchPoDown = true;
				int cstate = this.cstate;
				return true;
			}
		}
		return true;
	}

	// 按弹窗优先级分发触摸事件，坐标换算到界面缩放后的坐标系
	private void touchLogicEvent() {
		if (motionEvent != null) {
			// Screen coordinates are divided by the UI scale, so with scaleUIX 2.0 a touch at x
			// 1000 becomes 500.
			float getXT = motionEvent.getX() / scaleUIX;
			float getYT = motionEvent.getY() / scaleUIY;
			// The hint is dismissed on release before the release is dispatched.
			if (TouchUp && BLN_HINT_INFO) {
				BLN_HINT_INFO = false;
				setHintInfo();
			}
			if (TouchPoDown) {
				TouchPoDown = false;
			}
			// Down, move and up are each dispatched in that order if several are pending. A
			// visible popDialog takes the event alone and fightlogic is skipped.
			if (TouchDown) {
				if (popDialog != null && popDialog.isVisible()) {
					popDialog.onTouchEventDown(motionEvent, getXT, getYT);
				} else {
					if (guiTwoDialogMenu != null && guiTwoDialogMenu.isVisible()) {
						guiTwoDialogMenu.onTouchEventDown(motionEvent, getXT, getYT);
					} else if (singleSysUI != null && singleSysUI.isVisible()) {
						singleSysUI.onTouchEventDown(motionEvent, getXT, getYT);
					} else {
						onTouchEventDown(motionEvent, getXT, getYT);
					}
					fightlogic();
				}
				TouchDown = false;
			}
			if (TouchMove) {
				if (popDialog != null && popDialog.isVisible()) {
					popDialog.onTouchEventMove(motionEvent, getXT, getYT);
				} else {
					if (guiTwoDialogMenu != null && guiTwoDialogMenu.isVisible()) {
						guiTwoDialogMenu.onTouchEventMove(motionEvent, getXT, getYT);
					} else if (singleSysUI != null && singleSysUI.isVisible()) {
						singleSysUI.onTouchEventMove(motionEvent, getXT, getYT);
					} else {
						onTouchEventMove(motionEvent, getXT, getYT);
					}
					fightlogic();
				}
				TouchMove = false;
			}
			if (TouchUp) {
				if (popDialog != null && popDialog.isVisible()) {
					popDialog.onTouchEventUp(motionEvent, getXT, getYT);
				} else {
					if (guiTwoDialogMenu != null && guiTwoDialogMenu.isVisible()) {
						guiTwoDialogMenu.onTouchEventUp(motionEvent, getXT, getYT);
					} else if (singleSysUI != null && singleSysUI.isVisible()) {
						singleSysUI.onTouchEventUp(motionEvent, getXT, getYT);
					} else {
						onTouchEventUP(motionEvent, getXT, getYT);
					}
					fightlogic();
				}
				TouchUp = false;
			}
		}
	}

}
