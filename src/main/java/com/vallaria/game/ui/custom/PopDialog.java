/*
 * Builds its layout once in the constructor: the message wrapped into lines, the box centred on
 * the base screen and the buttons spread evenly across its bottom. showDialog creates the dialog
 * and installs it with GameView.setPopDialog. The returned instance can take a listener
 * afterwards. While it is installed, GameView calls its update, draw and touch methods.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.EffectButton;

/**
 * The modal message box: a title, the message and a row of buttons over a dimmed screen. It is
 * GameView's dialog from showDialog on; a tapped button closes it and then tells the listener
 * the button's index (intSureID, 0, is the first button, 确定).
 */
public class PopDialog {

	public static final int intSureID = 0;

	/** Dialogs shown so far; GameView.setPopDialog counts them. */
	public static int dialogCount;

	private static final int WIDTH = 420, HEIGHT = 220;

	private final String title;
	private final String[] lines;
	private final EffectButton[] buttons;
	private final Rect box;
	private ButtonListener listener;

	private PopDialog(String msg, String title, String[] buttonNames) {
		this.title = title;
		// Wraps the message to the box width minus 20 px on each side, at text size 22.
		lines = DrawBase.wenZi(msg, WIDTH - 40, 22);
		int left = (GameView.SCREEN_WIDTH_BASE - WIDTH) / 2;
		int top = (GameView.SCREEN_HEIGHT_BASE - HEIGHT) / 2;
		box = new Rect(left, top, left + WIDTH, top + HEIGHT);
		buttons = new EffectButton[buttonNames.length];
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i] = new EffectButton();
			buttons[i].setBtnText(buttonNames[i]);
			// Leaves equal gaps around and between the buttons. With two buttons 120 px wide, gap
			// = (420 - 240) / 3 = 60, which places them at left + 60 and left + 240.
			float gap = (WIDTH - buttons.length * buttons[i].getButtonWidth()) / (buttons.length + 1f);
			buttons[i].setLocalXY(left + gap + i * (gap + buttons[i].getButtonWidth()),
					box.bottom - buttons[i].getButtonHeigh() - 15);
			buttons[i].addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					// Clearing the dialog before calling the listener lets the listener show a new
					// dialog without it being cleared right after.
					GameView.setPopDialog(null);
					// The listener is read at click time, so one set by addOnClickListener after
					// showDialog still receives the index.
					if (listener != null) {
						listener.buttonOnClickAction(index);
					}
				}
			});
		}
	}

	public static PopDialog showDialog(String msg) {
		return showDialog(msg, null);
	}

	public static PopDialog showDialog(String msg, String title) {
		return showDialog(msg, title, new String[] { "确定" });
	}

	public static PopDialog showDialog(String msg, String title, String[] buttons) {
		PopDialog dialog = new PopDialog(msg, title, buttons);
		GameView.setPopDialog(dialog);
		return dialog;
	}

	public PopDialog addOnClickListener(ButtonListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isVisible() {
		return true;
	}

	public void update() {
		for (EffectButton button : buttons) {
			button.updata();
		}
	}

	public void draw(Canvas canvas) {
		// A half-transparent black cover over the whole base screen dims everything behind the
		// box.
		DrawBase.drawRgbRect(canvas, new Rect(0, 0, GameView.SCREEN_WIDTH_BASE, GameView.SCREEN_HEIGHT_BASE), 0x80000000);
		DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
		int y = box.top + 15;
		if (title != null) {
			DrawBase.drawText(canvas, title, box.centerX(), y, 24, 0xff8b2500, 1);
			// A title pushes the message down by one text height plus 5 px.
			y += DrawBase.getHeight() + 5;
		}
		for (String line : lines) {
			DrawBase.drawText(canvas, line, box.left + 20, y, 22, 0xff000000, 20);
			y += DrawBase.getHeight();
		}
		for (EffectButton button : buttons) {
			button.draw(canvas);
		}
	}

	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		for (EffectButton button : buttons) {
			button.onTouchEventDown(event, x, y);
		}
		return true;
	}

	public boolean onTouchEventMove(MotionEvent event, float x, float y) {
		return true;
	}

	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		for (EffectButton button : buttons) {
			// Stops at the first button that reports the release as handled, so one release fires
			// at most one button.
			if (button.onTouchEventUp(event, x, y)) {
				break;
			}
		}
		return true;
	}
}
