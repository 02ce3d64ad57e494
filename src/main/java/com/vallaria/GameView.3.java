package com.vallaria;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Sound;
import com.vallaria.game.ui.custom.DrawBase;
import com.vallaria.game.ui.custom.PopDialog;
import com.vallaria.game.ui.istyle.ButtonListener;
import java.util.ArrayList;
import java.util.List;

public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {

	private static GameView gv;

	public static long ticks = 0;

	private int IntFirst;

	/** 逻辑的基础宽高 */
	public static int SCREEN_WIDTH_BASE = 800;
	public static int SCREEN_HEIGHT_BASE = 480;

	public boolean BLN_FIRST_INITRES;
	public boolean BLN_FIRSET_FIGHT_ANI;
	public boolean BLN_FIRSET_END_ANI;
	public boolean BLN_FIRSET_HEAD_ANI;
	public boolean BLN_DRAW_GUIDE;

	boolean isInitData = true;

	/** 网络连接状态，为3时表示已断线 */
	int CS;

	/** 消息缓冲，服务器消息先到这里，再通过PGS()逐条分发 */
	String ISs[];
	/** 指向下一条新消息在缓冲里的位置 */
	int isc1;

	/** 已处理的消息数 */
	int isc2;
	/** 服务器消息缓冲长度 */
	int Sis;

	/** 画面上的时间计时控制 */
	long ftroops, farrow, fmap;
	public int cstate;
	public int mgs;

	GameActivity GA;

	float saveDownX, saveDownY;

	float anchor_map_x, anchor_map_y;
	float anchor_map_offx, anchor_map_offy;
	float anchor_map_initx, anchor_map_inity = 0;
	float anchor_map_ani_initoffx, anchor_map_ani_initoffy;
	float anchor_map_ani_offx, anchor_map_ani_offy;
	public float anchor_x, anchor_y;

	public int map_left;
	public int map_right;
	public int map_top;
	public int map_bottom;

	Matrix matrixNone = null;

	public Bitmap img_city_ani_main;
	public Bitmap img_screen;
	public Bitmap img_fight_ani;
	Canvas can_screen;

	private Boolean repaint_city = false;
	public Boolean repaint_building = true;

	List<int[]> b_sprite_status_data = new ArrayList<>();

	private boolean BLN_HEAD_ANI_OPEN;
	private int head_ani_open_first;

	public static boolean isNetloading = false;

	private static PopDialog popDialog = null;

	public static void showLog(String tag, String msg) {
		// Type 0 logs at error level.
		showLog(0, tag, msg);
	}

	public static void showLog(int type, String tag, String msg) {
		if (VariableUtil.BLN_SHOW_LOG) {

			switch (type) {
			case 0:
				Log.e(tag, msg);
				break;
			case 1:
				Log.w(tag, msg);
				break;
			case 2:
				Log.i(tag, msg);
				break;
			case 3:
				Log.d(tag, msg);
				break;
			default:
				break;
			}

		}
	}

	public static GameView getGv() {
		return gv;
	}

	public void setState(int mgsState, boolean isNet) {

		// These checks read the state being left, so they must run before mgs is overwritten
		// below.
		if (mgs == 1) {
			can_screen.setMatrix(matrixNone);
			repaint_building = true;
			img_city_ani_main.eraseColor(0x00000000);
		}

		if ((mgs == 2
			|| mgs == 1) && !BLN_FIRSET_FIGHT_ANI) {
			// The fight buffer is kept while BLN_FIRSET_FIGHT_ANI is set.
			img_fight_ani.eraseColor(0x00000000);
		}
		mgs = mgsState;
		isNetloading = isNet;
		// Makes the next pass reinitialise data for the new state.
		isInitData = true;
	}

	public byte welcomeState = 1;

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(img_screen, 0, 0, null);
	}

	/* 新提示相关 */

	/**
	 * 是否绘画提示信息
	 */
	boolean BLN_HINT_INFO = false;

	/**
	 * 提示信息内容
	 */
	private String[] drawTipContent;

	/**
	 * 提示信息实际存放显示的Rect
	 */
	private Rect rectTip;

	/**
	 * 提示信息显示的时间
	 */
	int hintTime;

	/** 用于存储要显示的提示信息 */
	private List<String> tipsInfoList = new ArrayList<String>(1);

	/** 在list中添加一条需要显示的提示信息 */
	public void addHintInfo(String tipInfo) {
		if (tipInfo != null && tipInfo.length() > 0) {
			this.tipsInfoList.add(tipInfo.trim());

			// A hint already on screen keeps its slot, and new ones wait in the FIFO queue.
			if (!BLN_HINT_INFO) {
				setHintInfo();
			}
		}
	}

	/** 获取并显示一条提示信息 */
	private void setHintInfo() {
		if (tipsInfoList != null && tipsInfoList.size() > 0) {
			String info = tipsInfoList.get(0);
			tipsInfoList.remove(0);
			initFTInfo(info);
			// Each hint gets a fresh display time of 3.
			hintTime = 3;
			BLN_HINT_INFO = true;
		}
	}

	private int tipTextSize = 20;

	/** 用于画提示信息 */
	private void drawTips(Canvas canvas) {
		if (!BLN_HINT_INFO || drawTipContent == null
				|| drawTipContent.length <= 0 || rectTip == null) {
			return;
		}
		int t_length = drawTipContent.length;
		DrawBase.drawBox(canvas, rectTip, new int[] { -14803434, -14803434,
				-4939263, -4939263, -14803434 }, true);
		for (int i = 0; i < t_length; i++) {

			// Lines are spread over the box height less 28. With a height of 88 and two lines, the
			// offsets from the top are 9 and 39.
			DrawBase.drawText(canvas, drawTipContent[i], rectTip.left + 20,
					rectTip.top + ((rectTip.height() - 28) * i) / t_length + 9,
					tipTextSize, -25, 5);
		}
	}

	/** 初始化提示信息的内容和显示区域 */
	private void initFTInfo(String ftInfo) {
		// 计算窗口显示的最大宽度
		int maxShowWidth = SCREEN_WIDTH_BASE * 3 / 5;
		// 初始化文本内容
		drawTipContent = DrawBase.wenZi(ftInfo, maxShowWidth, tipTextSize);
		// 内容的宽度默认为0
		int totalW = 0, t_length = drawTipContent.length;
		for (int i = 0; i < t_length; i++) {
			String str = drawTipContent[i];
			int curWidth = DrawBase.stringWidth(str);
			totalW = (curWidth > totalW ? curWidth : totalW);
		}
		// 宽度预留10
		totalW += 10;
		// 内容的高度默认为0
		int totalH = 0;
		totalH = DrawBase.getHeight() * t_length + 10;
		if (rectTip == null) {
			rectTip = new Rect();
		}
		// 将rect先重置为指定的四个点
		rectTip.set((SCREEN_WIDTH_BASE - totalW) / 2, SCREEN_HEIGHT_BASE
				- totalH - 80, (SCREEN_WIDTH_BASE - totalW) / 2 + totalW + 30,
				SCREEN_HEIGHT_BASE - 80 + 18);
	}

	private long exe_time1 = 0;
	private long exe_time2 = 0;
	private long exe_time3 = 0;
	private long exe_time4 = 0;
	private long exe_time5 = 0;
	private long exe_time6 = 0;

	private void drawInfo(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(30);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(3.0f);

		canvas.drawText(exe_time1 + "", 100, 100, paint);
		canvas.drawText(exe_time2 + "", 100, 130, paint);
		canvas.drawText(exe_time3 + "", 100, 160, paint);
		canvas.drawText(exe_time4 + "", 100, 190, paint);
		canvas.drawText(exe_time5 + "", 100, 220, paint);

		canvas.drawText(exe_time6 + "", 100, 250, paint);
		canvas.drawText("fmap = " + fmap + " ftroops = " + ftroops
				+ " farrow = " + farrow, 130, 250, paint);

		canvas.drawText(
				"FPS : " + 1000 / (t12 == 0 ? 1 : t12)
						+ ", FT : " + GameTimer.eachFrameTime, 100, 320, paint);

		canvas.drawText("ticking end : " + GameTimer.lEachFrameTime
				+ " ticking time 2 = " + t12, 100, 360, paint);
		canvas.drawText("real time : " + (t12 - GameTimer.eachFrameTime), 100, 460, paint);

	}

	RectF srcRect;

	/**
	 * 重置地图偏移，把拖动的距离累加到地图位置上
	 */
	private void resetMap() {
		anchor_map_offx = 0;
		anchor_map_offy = 0;

		// Folds the finished drag into both the map position and the animation offset. The drag is
		// zeroed afterwards so it cannot be added twice.
		if (!(saveDownX == 0)) {
			anchor_map_x += saveDownX;

			anchor_map_ani_offx += saveDownX;
		}
		if (!(saveDownY == 0)) {
			anchor_map_y += saveDownY;

			anchor_map_ani_offy += saveDownY;
		}

		saveDownX = 0;
		saveDownY = 0;

		// Requires srcRect to be set before this is called.
		anchor_x = srcRect.centerX();
		anchor_y = srcRect.centerY();
	}

	long t12;

	/** 服务器消息处理 */
	public void netdeal() {
		String temp = null;
		// Drains the ring buffer in arrival order until the processed count catches up with the
		// write position. A message that throws is reported and still counted, so one bad message
		// cannot stall the loop.
		while (isc2 < isc1) {
			try {
				// 调用总通道进行分发消息
				temp = ISs[isc2 % Sis];
				PGS(temp);
			} catch (Exception e) {
				// Reports the buffered message with the exception text, minus its first ten
				// characters.
				rep_err("#G" + ISs[isc2 % Sis]
						+ "," + e.toString().substring(10));
			}
			isc2++;
		}
		/** 断线 */
		if (CS == 3) {
			// Cleared before the dialog is shown, so each disconnect raises the dialog only once.
			CS = 0;
			isNetloading = false;
			PopDialog.showDialog("主公，您掉线了，请重新登陆！", "提示").addOnClickListener(new ButtonListener() {

				@Override
				public void buttonOnClickAction(int buttonID) {
					showLog("YOYO_LOG", "主公，您掉线了，请重新登陆！");
					backToMainMenu();
				}
			});
		}
	}

	/** 重新登录 */
	void reLoginGame() {
		if (VariableUtil.INT_SP_ID == 1) {
			GA.quiteLogin = 1;
		}
		BLN_DRAW_GUIDE = false;
		BLN_FIRST_INITRES = true;
		BLN_FIRSET_FIGHT_ANI = false;
		BLN_FIRSET_END_ANI = false;
		IntFirst = 0;
		// -1 is persisted as 0. If the write throws, the value stays -1 and the write is retried
		// on the next re-login.
		if (head_ani_open_first == -1) {
			try {
				SharedPreferences.Editor editor = GA.sharedPreferences.edit();
				editor.putInt("FIRSET_HEAD_ANI", 0);
				editor.commit();

				head_ani_open_first = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (BLN_HEAD_ANI_OPEN) {
			BLN_FIRSET_HEAD_ANI = true;
			head_ani_open_first = 0;
			BLN_HEAD_ANI_OPEN = false;
		}

		saveDownX = 0;
		saveDownY = 0;
		// Puts the map back to its initial position and drops any drag in progress.
		anchor_map_x = anchor_map_initx;
		anchor_map_y = anchor_map_inity;
		anchor_map_offx = 0;
		anchor_map_offy = 0;
		anchor_map_ani_offx = anchor_map_ani_initoffx;
		anchor_map_ani_offy = anchor_map_ani_initoffy;
		setMyRect(-map_left, -map_top, map_right, map_bottom);
		repaint_city = true;
		del_img();
	}

	/** 返回欢迎界面 */
	public void UCQuest() {
		setUIState(0);
		popDialog = null;
		resetCity();

		cstate = 0;
		mgs = 0;
		welcomeState = 2;
		discon();

	}

	private void initSound() {
		if (Sound.getInstence() != null) {
			Common.resumeMusic();
		} else {
			Common.playMusic("music.mp3");
		}

		// The saved volume is applied only when a Sound instance exists, and it defaults to the
		// current volume.
		if (Sound.getInstence() != null) {
			SharedPreferences sharedpreferences = GameActivity.getInstance()
					.getSharedPreferences("base65",
							Context.MODE_PRIVATE);
			float volume = sharedpreferences.getFloat(VariableUtil.backVolume,
					Sound.getInstence().getCurVolumeNoSave());
			Sound.getInstence().setCurVolumeNoSave(volume);

		}
	}

	/** 主逻辑循环调用，每20帧把精灵状态数据的计数减一 */
	public void logic() {

		int len_b_sprite_status_data = b_sprite_status_data.size();
		for (int i = 0; i < len_b_sprite_status_data; i++) {
			int[] sdata = b_sprite_status_data.get(i);
			// Index 4 counts down once on each tick divisible by 20 and stops at 0. A value of 3
			// reaches 0 after 60 ticks.
			if (sdata[4] > 0 && ticks % 20 == 0) {
				b_sprite_status_data.get(i)[4] -= 1;
			}
		}

	}

}
