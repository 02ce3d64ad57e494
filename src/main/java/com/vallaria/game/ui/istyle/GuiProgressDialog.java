/*
 * Starts hidden. show resets the frame count and makes the box visible; each draw then shows the
 * status text followed by a number of dots taken from updata's frame counter.
 */
package com.vallaria.game.ui.istyle;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.vallaria.GameView;
import com.vallaria.game.ui.custom.CustomUI;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * The waiting box shown while the login runs: GameView's status text with dots that come and go.
 */
public class GuiProgressDialog extends CustomUI {

	private int frames;

	public GuiProgressDialog() {
		setVisible(false);
	}

	public void show() {
		frames = 0;
		setVisible(true);
	}

	@Override
	public void updata() {
		frames++;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!isVisible()) {
			return;
		}
		Rect box = new Rect(250, 200, 550, 280);
		DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, 0xff241a10, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
		// One more dot appears every five frames, cycling from 0 to 3: frame 17 gives 3 dots, and
		// frame 20 gives none.
		String dots = "....".substring(0, frames / 5 % 4);
		DrawBase.drawText(canvas, GameView.SysN + dots, box.left + 30, box.top + 25, 22, 0xffffffff, 20);
	}
}
