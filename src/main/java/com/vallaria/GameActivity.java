package com.vallaria;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import billing.Billing;

import com.nd.commplatform.PlatformLogin;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.tool.Common;
import com.vallaria.game.tool.Sound;

/**
 * The launcher activity: a full-screen GameView, the music, and the hooks of the sign-in
 * platform.
 */
public class GameActivity extends Activity {

	private static GameActivity instance;

	/** Order serial of a 91 payment, made by GameView when the server asks for one. */
	public static String serial;

	/** Screen size in pixels; GameView reads it when it is built. */
	public int SCREEN_WIDTH;
	public int SCREEN_HEIGHT;

	/** The "base65" preferences, opened by GameView. */
	public SharedPreferences sharedPreferences;

	/** Set when the platform's sign-in has finished; GameView then logs in (INT_SP_ID 1). */
	public boolean isLogin;

	/** Re-login state of the platform flow (INT_SP_ID 1): 2 logs in again after LO. */
	public int quiteLogin;

	GameView gameView;

	public static GameActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		SCREEN_WIDTH = metrics.widthPixels;
		SCREEN_HEIGHT = metrics.heightPixels;
		VariableUtil.screenWidth = SCREEN_WIDTH;
		VariableUtil.screenHeight = SCREEN_HEIGHT;
		new Sound(this);
		gameView = new GameView(this);
		// Focus brings the keys to GameView.onKeyDown.
		gameView.setFocusableInTouchMode(true);
		setContentView(gameView);
		gameView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		gameView.timer1.cancel();
		if (Sound.getInstence() != null) {
			Sound.getInstence().release();
		}
		super.onDestroy();
	}

	/** Leaves the game; GameView calls it from its timer thread. */
	public void game_exit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/** Keeps the account that has just logged in, for the profile screens. */
	public void save_id() {
		VariableUtil.userName = gameView.uid;
		sharedPreferences.edit().putString(VariableUtil.backUserName, gameView.uid)
				.putString(VariableUtil.backPassword, gameView.upw).commit();
	}

	public void playMusic(String fileName) {
		Common.playMusic(fileName);
	}

	/**
	 * Starts the 91 platform's sign-in: a signed-in account logs into the game with its session;
	 * a cancelled sign-in opens the game's own login panel instead.
	 */
	public void set91Login() {
		PlatformLogin.login(this, new PlatformLogin.Listener() {
			@Override
			public void onLogin(String account, String session) {
				gameView.uid = account;
				gameView.upw = session;
				gameView.loginGame();
			}

			@Override
			public void onCancel() {
				gameView.isShowLogin = true;
			}
		});
	}

	/** The 91 platform's payment of the order the server took (SB); on success the server is told. */
	public void set91Pay() {
		pay("91充值 " + serial, "s P_91_" + serial);
	}

	/** The mall's 天珠 offer, paid through the platform. */
	public void payMall() {
		pay("商城天珠", null);
	}

	/** The mall's 天珠 offer "<天珠>_<discount>_<price>" paid another way. */
	public void payOtherMall(String payInfo) {
		pay("天珠 " + payInfo, null);
	}

	/** The same through Alipay. */
	public void payInitAlipay(String payInfo) {
		pay("支付宝 " + payInfo, null);
	}

	/** Hands the payment to billing; says how it ended, and tells the server of a paid order. */
	private void pay(String what, String done) {
		if (Billing.pay(what)) {
			if (done != null) {
				gameView.SND(done);
			}
			gameView.addHintInfo("充值成功");
		} else {
			gameView.addHintInfo("充值未完成");
		}
	}
}
