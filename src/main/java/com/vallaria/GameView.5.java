package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.start.TextFeildEditActivity;
import com.vallaria.game.tool.Common;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.istyle.GuiProgressDialog;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine{
	
	public static long ticks = 0;
	
	/** 是否显示等待动画 */
	public static boolean isNetloading = false;
	
	public static int SCREEN_WIDTH = 0;
	
	public static int SCREEN_HEIGHT = 0;
	
	/** base screen width and height value */
	public static int SCREEN_WIDTH_BASE = 800;
	public static int SCREEN_HEIGHT_BASE = 480;
	
	private static ScaleModelMatrix scaleTrans = null;
	
	public static int ui_state = 0;
	
	boolean isInitData = true;
	public static String PATH_UI = "ui_menu";
	/* 用于临时保存每帧绘制资源的矩形 */
	public Rect dstRect = new Rect();
	Bitmap img_fight_map;
	
	public Bitmap img_city_main;
	public Bitmap img_city_ani_main;
	
	public Bitmap img_fight_ani;
	
	Bitmap img_fight_screen;
	Bitmap img_fight_UI;
	public Bitmap img_UI;
	public Bitmap img_buf;
	Canvas can_fight_ani;
	Canvas can_fight_screen;
	Canvas can_UI;
	Canvas can_buf;
	Canvas can_screen;
	RectF rectScreen;

	Matrix matrixUI = null;

	public float anchor_x, anchor_y;
	public byte fightType;
	public boolean bln_draw_fight_ani;

	long t12;
	long t11;
	private long tts = 5;
	/* 等待动画动画对象 */
	QSprite loading_sprite = null;
	
	private GuiProgressDialog progressDialog;
	
	public int cstate;
	public int loginInputType;
	public int mgs;
	
	public String uid;
	public String upw;
	Paint paint;

	private boolean BLN_SHOW_LOGIN;
	private boolean isShowLogin;

	/* 登录界面logo动画 */
	QSprite logos;
	QSprite logo;
	QSprite startbutton;
	QSprite backGrounds;
	QSprite cloat;
	/* 登录界面云动画 */
	QSprite[] faceAni;

	private QSprite yyBGSprite;
	
	private String tStrHint1 = "请点击输入...";
	private String tStrHint2 = "请点击输入...";

	public Bitmap tig1;
	
	

	/** 绘制整帧到屏幕缓冲 */
	public void drawToScreen() {

		// The fight path runs only when cstate and mgs are both 1 and initial data is done. Every
		// other state composes the city and UI layers.
		if (cstate == 1 && mgs == 1 && !isInitData) {
			drawFightToScreen();
		} else {
			img_buf.eraseColor(0);

			if (progressDialog != null) {
				// A black base shows while a progress dialog exists; otherwise the frame is filled
				// green.
				can_buf.drawColor(Color.BLACK);
			} else {
				can_buf.drawColor(0xff59962d);
			}

			removeResUpNum();

			if (cstate != 0) {
				// The city layer is drawn under scaleTrans. save/restore keeps that matrix off the
				// UI layer, which uses matrixUI in 800x480 base coordinates.
				can_buf.save();
				can_buf.setMatrix(scaleTrans.getMatrix());
				// This holds the clip bounds as seen through the scaled matrix, not the raw screen
				// size.
				dstRect = can_buf.getClipBounds();
				drawBitmap(can_buf, img_city_main, (int) anchor_x, (int) anchor_y, 3);
				
				if(ui_state <= 0) {
					drawBitmap(can_buf, img_city_ani_main, SCREEN_WIDTH >> 1, SCREEN_HEIGHT >> 1, 3);
				}
				
				can_buf.restore();
			}
			
			can_buf.save();
			can_buf.setMatrix(matrixUI);
			can_buf.drawBitmap(img_UI, 0, 0, null);

			if (mgs == 2 || (fightType == 3 && cstate != 2)) {
				can_buf.drawBitmap(img_fight_ani, 0, 0, null);
			} else {
				if (ui_state == 0) {
					drawResUpNum(can_fight_ani);
				}
				// This is a one-shot flag: the fight layer is composited for one frame each time
				// the flag is set, then cleared. The branch above instead draws it on every frame.
				if (bln_draw_fight_ani) {
					bln_draw_fight_ani = false;
					can_buf.drawBitmap(img_fight_ani, 0, 0, null);
				}

			}
			
			if (isNetloading && loading_sprite != null) {
				// The loading sprite advances only every tts-th tick (every 5th frame). tts must
				// stay nonzero, because a modulo by zero throws.
				if (ticks % tts == 0) {
					loading_sprite.update();
				}
				Paint paintBox = new Paint();
				paintBox.setAntiAlias(true);
				paintBox.setStyle(Paint.Style.FILL);
				paintBox.setColor(0xff939292);
				paintBox.setAlpha(200);
				// The grey veil covers the whole 800x480 UI space at alpha 200 of 255, so the
				// scene stays faintly visible.
				can_buf.drawRect(0, 0, SCREEN_WIDTH_BASE, SCREEN_HEIGHT_BASE, paintBox);
				loading_sprite.drawAnimation(can_buf, SCREEN_WIDTH_BASE >> 1, SCREEN_HEIGHT_BASE >> 1);
			}
			

			// Tips are drawn after the veil so they remain readable while loading.
			drawTips(can_buf);

			can_buf.restore();

			can_screen.drawBitmap(img_buf, 0, 0, null);

			/* 计算ticks执行时间 */
			t12 = System.currentTimeMillis() - t11;

			// postInvalidate may be called off the UI thread, which is where the GL renderer
			// callbacks run.
			postInvalidate();
		}

	}

	/** 绘制战斗画面到屏幕缓冲 */
	public void drawFightToScreen() {

		img_fight_screen.eraseColor(0);

		can_fight_screen.drawBitmap(img_fight_map, 0, 0, null);
		can_fight_screen.drawBitmap(img_fight_ani, 0, 0, null);
		can_fight_screen.drawBitmap(img_fight_UI, 0, 0, null);

		if (isNetloading && loading_sprite != null) {
			if (ticks % tts == 0) {
				loading_sprite.update();
			}
			Paint paintBox = new Paint();
			paintBox.setAntiAlias(true);
			paintBox.setStyle(Paint.Style.FILL);
			paintBox.setColor(0xff939292);
			paintBox.setAlpha(200);
			can_fight_screen.drawRect(0, 0, SCREEN_WIDTH_BASE, SCREEN_HEIGHT_BASE, paintBox);
			loading_sprite.drawAnimation(can_fight_screen, SCREEN_WIDTH_BASE >> 1, SCREEN_HEIGHT_BASE >> 1);
		}
		
		drawTips(can_fight_screen);

		t12 = System.currentTimeMillis() - t11;

		// A null source rectangle stretches the whole fight bitmap into rectScreen. The normal
		// path above copies img_buf unscaled at 0,0.
		can_screen.drawBitmap(img_fight_screen, null, rectScreen, null);

		postInvalidate();

	}
	

	

	RectF rectBegin;
	RectF rectAutoBegin;
	RectF rectUID;
	RectF rectPSD;

	/* 绘制登录Logo界面 */
	private void drawLoginLogoD() {
		if (VariableUtil.INT_SP_ID == 0 ||
				VariableUtil.INT_SP_ID == 1 ||
				VariableUtil.INT_SP_ID == 2) {
			if (backGrounds == null) {
				// The sprite is built once and reused on later frames. Ids 0 to 2 share one asset
				// list, while id 3 uses nine background frames.
				backGrounds = ResourcesPool.CreatQsprite(1, "background", AnimationConfig.UI_BACKGROUND_PNG,
						"logobg");
				backGrounds.setAnimation(0);
				
			}
			if (backGrounds != null) {
				backGrounds.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
			}
		} else if (VariableUtil.INT_SP_ID == 3) {
			String[] BACKGROUND_PNG = { "background1", "background2",
					"background3", "background4", "background5",
					"background6", "background7", "background8",
					"background9" };
			if (backGrounds == null) {
				backGrounds = ResourcesPool.CreatQsprite(1, "background", BACKGROUND_PNG,"logobg");
				backGrounds.setAnimation(0);
			}
			if (backGrounds != null) {
				backGrounds.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
			}
		}

		if (VariableUtil.INT_SP_ID == 0) {
			if (logo == null) {
				logo = ResourcesPool.CreatQsprite(1, "logo", AnimationConfig.UI_LOGO_PNG, "logobg");
				logo.setAnimation(0);
			}
			if (logos == null) {
				logos = ResourcesPool.CreatQsprite(1, "logos", new String[]{"logos"},"logobg");
				logos.setAnimation(0);
			}
			if (faceAni == null) {
				faceAni = new QSprite[2];
				for (int i = 0; i < faceAni.length; i++) {
					// Two cloud animations share one sheet. Index 0 plays once as an intro; after
					// it is done, index 1 loops together with the logo.
					faceAni[i] = ResourcesPool.CreatQsprite(0, "cloat",new String[]{"cloat"},"logobg");
					faceAni[i].setAnimation(i);
					if (i == 0) {
						faceAni[0].setLoopOffset(0);
					}
				}
			}
			if (faceAni[0] != null && !faceAni[0].isPlayDone()) {
				// Updating every second tick plays the cloud at half the frame rate.
				if (ticks % 2 == 0) {
					faceAni[0].update();
				}
				
				faceAni[0].drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
				if (logos != null) {
					logos.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
					
				}
			} else if (faceAni[1] != null) {
				if (ticks % 2 == 0) {
					faceAni[1].update();
				}
				
				faceAni[1].drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
				
				if (logo != null) {
					logo.update();
					logo.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
				}
			}
			drawLoginStartButtonBt();
		} else if (VariableUtil.INT_SP_ID == 1
				|| VariableUtil.INT_SP_ID == 2) {
			if (logo == null) {
				logo = ResourcesPool.CreatQsprite(1, "logo", AnimationConfig.UI_LOGO_PNG, "logobg");
				logo.setLoopOffset(1);
				logo.setAnimation(0);
				
			}
			if (logo != null) {
				logo.update();
				logo.drawAnimation(can_UI, 200, 212);
			}
			
			drawLoginStartButtonQS();
		} else if (VariableUtil.INT_SP_ID == 3) {
			if (logo == null) {
				logo = ResourcesPool.CreatQsprite(1, "logo", AnimationConfig.UI_LOGO_PNG, "logobg");
				logo.setLoopOffset(1);
				logo.setAnimation(0);
			}
			if (logo != null) {
				logo.update();
				logo.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
			}

			if (cloat == null) {
				cloat = ResourcesPool.CreatQsprite(0, "cloat",new String[]{"cloat"}, "logobg");
				cloat.setAnimation(0);
			}
			if (cloat != null) {
				if (ticks % 2 == 0) {
					cloat.update();
				}
				cloat.drawAnimation(can_UI, SCREEN_WIDTH_BASE/2, SCREEN_HEIGHT_BASE/2);
			}
			
			drawLoginStartButtonBt();
		}

	}
	
	
	private void drawLoginStartButtonBt() {
		if(get_img("startbutton", "logobg"))
		{
			int w = tig1.getWidth();
			int h = tig1.getHeight();
			// With the 800x480 base and a 200x60 image, the button lands at 580,400, leaving a 20
			// px margin.
			int x = SCREEN_WIDTH_BASE - w - 20;
			int y = SCREEN_HEIGHT_BASE - h - 20;
			// The hit rectangle is fixed on the first draw. A later change in the bitmap size
			// moves the image but not the touch area.
			if (rectBegin == null) {
				rectBegin = Common.initRectF(x, y, w, h);
			}
			
			can_UI.drawBitmap(tig1, x, y, null);
		}
	}
	
	private void drawLoginAutoBegin() {
		if(get_img("startbutton", "logobg"))
		{
			int w = tig1.getWidth();
			int h = tig1.getHeight();
			int x = SCREEN_WIDTH_BASE - w * 2 - 40;
			int y = SCREEN_HEIGHT_BASE - h - 20;
			// The auto button sits 20 px left of the start button. With w=200, the start left is
			// 800-200-20=580, so x=580-20-200=360, which matches the default 800-400-40.
			if (rectBegin != null && rectAutoBegin == null) {
				x = (int) (rectBegin.left - 20 - w);
				rectAutoBegin = Common.initRectF(x, y, w, h);
			}
			
			can_UI.drawBitmap(tig1, x, y, null);
		}
	}

	private void drawLoginStartButtonQS() {
		if (startbutton == null) {
			startbutton = ResourcesPool.CreatQsprite(1, "startbutton", AnimationConfig.UI_STARTBUTTON_PNG,
					"logobg");
			startbutton.setAnimation(0);
			// This uses the real screen size, not the base size: 210 px wide (sw-235 to sw-25) and
			// 90 px high. The sprite is drawn at its centre.
			rectBegin = new RectF(VariableUtil.screenWidth - 210 - 35 + 10, VariableUtil.screenHeight - 120,
					VariableUtil.screenWidth - 35 + 10, VariableUtil.screenHeight - 120 + 90);
		}
		startbutton.update();
		startbutton.drawAnimation(can_UI, rectBegin.centerX(), rectBegin.centerY());
	}

	private void drawLoginStartButtonQSNew() {
		if (startbutton == null) {
			startbutton = ResourcesPool.CreatQsprite(1, "startbutton", AnimationConfig.UI_STARTBUTTON_PNG,
					"logobg");
			startbutton.setAnimation(1);
			final int btnW = 220, btnH = 100;
			// The rectangle is 230x100 because btnW+10 is its width. The sprite is anchored at its
			// bottom centre.
			rectBegin = Common.initRectF(VariableUtil.screenWidth - btnW - 10,
					VariableUtil.screenHeight - btnH - 6,
					btnW + 10, btnH);
		}
		startbutton.update();
		startbutton.drawAnimation(can_UI, rectBegin.centerX(), rectBegin.bottom);
	}
	
	private void drawLoginInput() {
		// These defaults size the input block when the start-button image cannot be loaded.
		int w = 315, h = 226;
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		
		if(get_img("startbutton", "logobg"))
		{
			can_UI.drawBitmap(tig1, SCREEN_WIDTH_BASE - tig1.getWidth() - 20, SCREEN_HEIGHT_BASE - tig1.getHeight() - 30, null);
			w = tig1.getWidth();
			h = tig1.getHeight();
		}
		
		int x = SCREEN_WIDTH_BASE - w - 20;
		int y = SCREEN_HEIGHT_BASE - h - 30;
		
		if (rectBegin == null) {
			rectBegin = Common.initRectF(x+55, 400, w-100, 70);
		}
		
		if (rectUID == null) {
			rectUID = Common.initRectF(x + 110, y + 60, 160, 50);
		}
		if (rectUID != null){
			paint.setColor(0xFFFFF999);
			
			// The edit screen's text is shared by both fields. loginInputType routes it: 1 fills
			// uid and 0 fills upw. Empty or null text leaves the field unchanged.
			if (loginInputType == 1 && TextFeildEditActivity.textContent != null &&
					!TextFeildEditActivity.textContent.equals("")) {
				uid = TextFeildEditActivity.textContent;
			}
			
			if(get_img("enter", PATH_UI))
			{
				can_UI.drawBitmap(tig1, rectUID.left, rectUID.top, null);
			}
			
			if(get_img("note", PATH_UI))
			{
				can_UI.drawBitmap(tig1, rectUID.left +40, rectUID.top - tig1.getHeight() - 5, null);
			}
			
			if(get_img("account", PATH_UI))
			{
				can_UI.drawBitmap(tig1,
						rectUID.left - tig1.getWidth() - 5,
						rectUID.top + 9,
						null);
			}
			
			can_UI.drawText(""+uid, rectUID.left + 30, rectUID.top + 29, paint);
		}
		
		if (rectPSD == null) {
			rectPSD = Common.initRectF(x + 110, y + 60 + 40 + 10, 160, 60);
		}
		if (rectPSD != null) {
			if (loginInputType == 0 && TextFeildEditActivity.textContent != null &&
					!TextFeildEditActivity.textContent.equals("")) {
				upw = TextFeildEditActivity.textContent;
			}
			
			if(get_img("enter", PATH_UI))
			{
				can_UI.drawBitmap(tig1,rectPSD.left, rectPSD.top, null);
			}
			
			if(get_img("password", PATH_UI))
			{
				can_UI.drawBitmap(tig1,
						rectPSD.left - tig1.getWidth() - 5,
						rectPSD.top + 9,
						null);
			}
			
			paint.setColor(0xFFFFF999);
			
			// The password always shows six asterisks, whatever its real length.
			can_UI.drawText(upw.length() > 0 ? "******" : "", rectPSD.left + 30, rectPSD.top + 30, paint);
		}

		
		BLN_SHOW_LOGIN = true;
	}

	/*
	 * 获取账号密码资料
	 */
	private String yyUserName, yyUserPwd;
	
	
	

	private RectF yyBGRectF;
	private RectF yyCloseRectF;
	private EffectButton yyBtn1;
	private CustomButton yyCBtn1;
	private CustomButton yyCBtn2;
	private CustomButton yyCBtn3;
	private CustomButton yyCBtn4;
	
	
	/*
	 * 关闭的时候释放的资源
	 *
	 */
	private void exitLogin(){
		// Dropping these references lets the login screen rebuild from scratch, with the input
		// hints restored.
		yyBGSprite = null;
		yyBGRectF = null;
		yyCloseRectF = null;
		yyBtn1 =null;
		yyCBtn1 =null;
		yyCBtn2 =null;
		yyCBtn3 =null;
		yyCBtn4 =null;
		yyUserName =null;
		yyUserPwd=null;
		isShowLogin=false;
		tStrHint1="请点击输入...";
		tStrHint2="请点击输入...";
	}
	
}
