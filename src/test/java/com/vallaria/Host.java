package com.vallaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, for the start and the tests: runs GameActivity under Robolectric, lets its
 * GameTimer tick in real time, runs each Activity the app starts, and acts as the user with
 * touches and keys at the 800x480 design coordinates.
 */
public class Host {

	static final int TICK = 50;

	final ActivityController<GameActivity> game;
	private ActivityController<? extends Activity> started;
	private long downTime;

	public Host() {
		ShadowLog.stream = System.out;
		// The device plays any sound it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		game = Robolectric.buildActivity(GameActivity.class).setup();
	}

	/** The activity the user sees. */
	Activity top() {
		return started != null ? started.get() : game.get();
	}

	/** Lets n ticks of 50 ms pass, running what the app posts and starts meanwhile. */
	public void waitTicks(int n) {
		for (int i = 0; i < n; i++) {
			try {
				Thread.sleep(TICK);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(game.get()).getNextStartedActivity();
			if (intent != null) {
				try {
					started = Robolectric.buildActivity(
							Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
							.setup();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			if (started != null && started.get().isFinishing()) {
				started.pause().stop().destroy();
				started = null;
			}
			if (game.get().isFinishing() && !game.get().isDestroyed()) {
				game.pause().stop().destroy();
				System.out.println("host> GameActivity has ended");
			}
		}
	}

	/** Waits a tick at a time until the condition holds; false if maxTicks pass first. */
	public boolean until(BooleanSupplier condition, int maxTicks) {
		// maxTicks of the game's, which a busy machine slows, and at most ten times as many of the clock's
		long end = GameView.ticks + maxTicks;
		for (int i = 0; i < 10 * maxTicks && GameView.ticks < end; i++) {
			if (condition.getAsBoolean()) {
				return true;
			}
			waitTicks(1);
		}
		return condition.getAsBoolean();
	}

	/** Waits through the logo and the intro menu's entrance, then taps 开始游戏 for the welcome screen. */
	public void welcome() {
		until(() -> GameView.getGv().land != null, 400);
		waitTicks(15);
		tap(400, 323);
		until(() -> GameView.getGv().welcomeState == 0, 20);
		waitTicks(5);
	}

	/**
	 * From the start to the own city: the welcome screen, the intro story switched off, then the
	 * start button's platform sign-in with this account. False if the city does not come.
	 */
	public boolean signIn(String account) {
		welcome();
		tap(192, 441);
		tap(680, 430);
		waitTicks(3);
		type(account);
		GameView gv = GameView.getGv();
		return until(() -> gv.cstate == 1 && gv.CS == 2 && gv.b_sprite.size() == 4, 100);
	}

	private void touch(int action, float[] xs, float y[]) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		float scale = top().getWindow().getDecorView().getWidth() / 800f;
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i] * scale;
			coords[i].y = y[i] * scale;
		}
		top().dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Waits until the game has run n more ticks, however slow the machine. */
	public void settle(int n) {
		long end = GameView.ticks + n;
		until(() -> GameView.ticks >= end, 20 * n);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, new float[] { x }, new float[] { y });
		settle(2);
		touch(MotionEvent.ACTION_UP, new float[] { x }, new float[] { y });
		settle(2);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, new float[] { x1 }, new float[] { y1 });
		settle(2);
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, new float[] { x1 + (x2 - x1) * i / 8 }, new float[] { y1 + (y2 - y1) * i / 8 });
			settle(1);
		}
		touch(MotionEvent.ACTION_UP, new float[] { x2 }, new float[] { y2 });
		settle(2);
	}

	/** Two fingers around (x, y), moving from `from` to `to` apart. */
	public void pinch(float x, float y, float from, float to) {
		float[] ys = { y, y };
		touch(MotionEvent.ACTION_DOWN, new float[] { x - from / 2 }, new float[] { y });
		settle(1);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { x - from / 2, x + from / 2 }, ys);
		settle(2);
		for (int i = 1; i <= 8; i++) {
			float d = from + (to - from) * i / 8;
			touch(MotionEvent.ACTION_MOVE, new float[] { x - d / 2, x + d / 2 }, ys);
			settle(1);
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[] { x - to / 2, x + to / 2 }, ys);
		settle(1);
		touch(MotionEvent.ACTION_UP, new float[] { x - to / 2 }, new float[] { y });
		settle(2);
	}

	public void back() {
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(2);
	}

	/**
	 * Fills the text-entry activity that the app started (or each field of another form, as a user
	 * types a new password twice), and confirms it.
	 */
	public void type(String text) {
		Activity entry = top();
		View root = entry.getWindow().getDecorView();
		EditText field = entry.findViewById(R.id.editText);
		View ok = entry.findViewById(R.id.backEdit);
		if (field != null)
			field.setText(text);
		else
			fill(root, text);
		(ok != null ? ok : first(root, Button.class)).performClick();
		waitTicks(2);
	}

	private static void fill(View view, String text) {
		if (view instanceof EditText)
			((EditText) view).setText(text);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			fill(((ViewGroup) view).getChildAt(i), text);
	}

	private static <T extends View> T first(View view, Class<T> kind) {
		if (kind.isInstance(view))
			return kind.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), kind);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The whole screen as the user sees it. */
	public Bitmap shot() {
		View screen = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Whether the screen at (x, y) shows the colour, give or take the 16-bit screen's rounding. */
	public boolean shows(int color, int x, int y) {
		return near(color, shot().getPixel(x, y));
	}

	/** Pixels of the screen's rectangle that show roughly this colour. */
	public int count(int color, int left, int top, int right, int bottom) {
		Bitmap screen = shot();
		int n = 0;
		for (int x = left; x < right; x++) {
			for (int y = top; y < bottom; y++) {
				n += near(color, screen.getPixel(x, y)) ? 1 : 0;
			}
		}
		return n;
	}

	/** Colours equal but for the rounding of a 16-bit screen. */
	private static boolean near(int a, int b) {
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** Ends the app; what the game keeps in static fields would end with its process, so it is reset. */
	public void close() {
		if (started != null) {
			started.pause().stop().destroy();
		}
		if (!game.get().isDestroyed()) {
			game.pause().stop().destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
		GameView.setPopDialog(null);
		GameView.isNetloading = false;
		GameView.ui_state = 0;
		GameView.soundStatus = false;
		GameView.topUI = null;
		GameView.friendUI = null;
		GameView.emailUI = null;
		GameView.singleSysUI = null;
		GameView.complayTask = null;
		GameView.ui_index = 0;
		GameView.tab_Index = 0;
	}
}
