package com.vallaria.game.ui.istyle;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.ui.custom.CustomUI;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * Dialog converting one resource into another. State 0 (派遣, the reply PR) sends wood away for
 * silver, state 1 (属性转换, the reply PG) turns silver into wood. The data is
 * "<building id>_<wood>_<silver>_<rate>": rate units of the one give one of the other. - and +
 * change the amount by a hundred, 确定 sends "b <building id>_P_<state>_<amount>", both buttons
 * close it.
 */
public class GuiTwoDialogMenu extends CustomUI {

	private static final int STEP = 100;
	private static final String[] TITLES = { "派遣", "属性转换" };

	private final Rect box = new Rect(190, 110, 610, 370);
	private final EffectButton[] buttons = new EffectButton[4];
	private int state;
	private String bldId = "";
	private int wood, silver, rate = 1, amount;

	public GuiTwoDialogMenu() {
		String[] names = { "-", "+", "确定", "取消" };
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i] = new EffectButton();
			buttons[i].setBtnText(names[i]);
			buttons[i].setLocalXY(i < 2 ? box.left + 40 + i * 220 : box.left + 50 + (i - 2) * 200, i < 2 ? box.top + 130 : box.bottom - 60);
			buttons[i].addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					click(index);
				}
			});
		}
	}

	public void setStateWoodSliver(String data) {
		String[] d = data.split("_");
		bldId = d[0];
		wood = Integer.parseInt(d[1]);
		silver = Integer.parseInt(d[2]);
		rate = Math.max(1, Integer.parseInt(d[3]));
		amount = Math.min(STEP, have());
	}

	public void setState(int state) {
		this.state = state;
	}

	/** What the player has of the resource given away. */
	private int have() {
		return state == 0 ? wood : silver;
	}

	private void click(int index) {
		if (index < 2) {
			amount = Math.max(0, Math.min(have(), amount + (index == 0 ? -STEP : STEP)));
			return;
		}
		if (index == 2) {
			GameView.getGv().SND("b " + bldId + "_P_" + state + "_" + amount);
		}
		if (GameView.guiTwoDialogMenu == this) {
			GameView.setTwoDialog(null);
		} else {
			GameView.getGv().guiTowDialogMenu = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		DrawBase.drawRgbRect(canvas, new Rect(0, 0, GameView.SCREEN_WIDTH_BASE, GameView.SCREEN_HEIGHT_BASE), 0x80000000);
		DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
		DrawBase.drawText(canvas, TITLES[state], box.centerX(), box.top + 15, 24, 0xff8b2500, 1);
		DrawBase.drawText(canvas, "木材：" + wood + "    白银：" + silver, box.centerX(), box.top + 55, 22, 0xff000000, 1);
		String from = state == 0 ? "木材" : "白银", to = state == 0 ? "白银" : "木材";
		DrawBase.drawText(canvas, amount + from, box.centerX(), box.top + 130, 22, 0xff000000, 1);
		DrawBase.drawText(canvas, "换" + amount / rate + to, box.centerX(), box.top + 155, 22, 0xff006400, 1);
		for (EffectButton button : buttons) {
			// The static dialog is only drawn, never updated: the press effect counts down here.
			button.updata();
			button.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		for (EffectButton button : buttons) {
			button.onTouchEventDown(event, x, y);
		}
		return true;
	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float x, float y) {
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		for (EffectButton button : buttons) {
			if (button.onTouchEventUp(event, x, y)) {
				break;
			}
		}
		return true;
	}
}
