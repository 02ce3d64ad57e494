/*
 * Shows the outcome of one battle over the battle field. fightResult stores both sides' losses,
 * the reward and the outcome, and loads the win or loss background. paint then lays out the title,
 * the two loss rows and the reward row inside BOX, and draws the single 确定 button last.
 * fightResult has to run before the first paint, because paint reads bgSprite and reward without
 * null checks. Touches go straight to the button, and its click calls exitFight.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.game.object.Task;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Battle result panel with the losses of both sides and the rewards; its 确定 leaves the battle.
 * GameView draws it and feeds it touches itself, over the battle field.
 */
public class FightResultRewardWindow extends ParentWindow {

	/**
	 * Panel area in screen coordinates, 555 by 350 px; every position in this class, the button's
	 * included, is an offset from it, so moving the panel means changing only this rect.
	 */
	private static final RectF BOX = new RectF(122, 65, 677, 415);
	private QSprite bgSprite;
	private boolean win;
	private Map<Integer, Integer> red, blue;
	private Task reward;

	public FightResultRewardWindow(byte idWindow) {
		super(idWindow);
		setLevelComponent(false);
		EffectButton sure = new EffectButton();
		sure.setBtnText("确定");
		// Centres the button horizontally in BOX (centre x 399.5) and keeps its bottom 15 px above
		// BOX.bottom (415).
		sure.setLocalXY(BOX.centerX() - sure.getButtonWidth() / 2f, BOX.bottom - sure.getButtonHeigh() - 15);
		sure.addOnClickListener(new ButtonListener() {
			@Override
			public void buttonOnClickAction(int buttonID) {
				GameView.getGv().exitFight();
			}
		});
		addComponentUI(sure);
	}

	/** red and blue: the dead of each side by unit icon; reward: the resources and experience won. */
	public void fightResult(HashMap<Integer, Integer> red, HashMap<Integer, Integer> blue, Task reward, boolean win) {
		this.red = red;
		this.blue = blue;
		this.reward = reward;
		this.win = win;
		// The win flag picks the image array the background sprite is built from, and the sprite
		// is rebuilt on every call.
		bgSprite = ResourcesPool.CreatQsprite(5, "bg_fight_reward", win ? AnimationConfig.FIGHTWIN_PNG_ARRAY
				: AnimationConfig.FIGHTFAIL_PNG_ARRAY, "ui_menu");
		bgSprite.setAnimation(0);
	}

	@Override
	public void update() {
		updateComponents();
	}

	@Override
	public boolean paint(Canvas canvas) {
		bgSprite.drawAnimation(canvas, BOX.left, BOX.top);
		DrawBase.drawText(canvas, win ? "战斗胜利" : "战斗失败", BOX.centerX(), BOX.top + 15, 28, win ? 0xff8b2500 : 0xff333333, 1);
		drawLosses(canvas, "我方损失", red, BOX.top + 70);
		drawLosses(canvas, "敌方损失", blue, BOX.top + 140);
		DrawBase.drawText(canvas, "战斗奖励", BOX.left + 30, BOX.top + 210, 22, 0xff000000, 4);
		// The reward row starts 140 px in from BOX.left (x 262), where the loss icons start. Icons
		// and amounts are paired by index, and each pair takes 120 px, so the experience text
		// lands at 262 + 2 × 120 = 502.
		float x = BOX.left + 140;
		String[] icons = { "37", "36" };
		int[] amounts = { reward.getRewardwood(), reward.getRewardsliver() };
		for (int i = 0; i < icons.length; i++) {
			Bitmap icon = ResourcesPool.CreatBitmap(icons[i], "ui_menu");
			// A missing bitmap only drops the icon; the amount is still drawn beside the empty
			// spot.
			if (icon != null) {
				canvas.drawBitmap(icon, x, BOX.top + 205, null);
			}
			DrawBase.drawText(canvas, "" + amounts[i], x + 36, BOX.top + 210, 22, 0xff000000, 4);
			x += 120;
		}
		DrawBase.drawText(canvas, "经验 " + reward.getRewardExp(), x, BOX.top + 210, 22, 0xff000000, 4);
		drawComponents(canvas);
		return true;
	}

	/** One side's dead: each unit's icon with its count, or 无 when none fell. */
	private void drawLosses(Canvas canvas, String title, Map<Integer, Integer> dead, float y) {
		DrawBase.drawText(canvas, title, BOX.left + 30, y + 10, 22, 0xff000000, 4);
		float x = BOX.left + 140;
		// A null map and an empty map both show 无, so a side without losses may be passed either
		// way.
		if (dead == null || dead.isEmpty()) {
			DrawBase.drawText(canvas, "无", x, y + 10, 22, 0xff000000, 4);
			return;
		}
		// Entries follow the map's iteration order, which a HashMap does not fix. Each entry moves
		// 100 px to the right, with no wrapping.
		for (Map.Entry<Integer, Integer> e : dead.entrySet()) {
			// The unit key doubles as the bitmap name in the prop pool, e.g. key 12 loads "12".
			Bitmap icon = ResourcesPool.CreatBitmap("" + e.getKey(), "prop");
			if (icon != null) {
				canvas.drawBitmap(icon, x, y, null);
			}
			DrawBase.drawText(canvas, "×" + e.getValue(), x + 48, y + 10, 22, 0xff000000, 4);
			x += 100;
		}
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		// Both touch handlers pass the event to the components and always report it as handled.
		componentsDown(event, x, y);
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		componentsUp(event, x, y);
		return true;
	}
}
