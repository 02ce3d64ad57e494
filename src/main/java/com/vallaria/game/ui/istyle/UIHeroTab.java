package com.vallaria.game.ui.istyle;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.game.object.role.Hero;
import com.vallaria.game.object.role.RolePro;
import com.vallaria.game.ui.custom.CustomUI;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * Hero panel with title, hero values and close button. The title with the player's 金币 and 天珠
 * sits above the tabs' panel; the hero's panel (ui_hero_equip) fills the left of it with the
 * hero's name, rank, level, hp, attack and defence, leaving room for the figure that the window
 * draws. The close button is the close corner of the tabs' panel: once the listener is installed,
 * a tap on it sets keyIndex to 1000 for the window to close. Hiding the panel hides the hero;
 * the title and the close button stay, as they belong to the window.
 */
public class UIHeroTab extends CustomUI {

	private static final RectF CLOSE = new RectF(730, 80, 800, 150);
	private static final int TEXT = 0xff472825;

	public Hero hero;
	public int keyIndex;

	private final RectF panel;
	private final String title;
	private QSprite heroEquip;
	private boolean listening;
	private boolean closePressed;

	public UIHeroTab(RectF panel, String title) {
		this.panel = new RectF(panel);
		this.title = title;
		keyIndex = -1;
	}

	/** Lets the close button report its tap in keyIndex. */
	public void addOnClickSelectIndexListener() {
		listening = true;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!getFocus()) {
			return;
		}
		DrawBase.drawText(canvas, title, 600, 95, 26, 0xff8b2500, 1);
		DrawBase.drawText(canvas, "金币:" + GameView.coin + "  天珠:" + GameView.cash, 600, 126, 16, TEXT, 1);
		if (!isVisible()) {
			return;
		}
		if (heroEquip == null) {
			heroEquip = ResourcesPool.CreatQsprite(5, "ui_hero_equip", AnimationConfig.UIHEROTAB_HEROEQUIP_STRING_ARRAY,
					"ui_menu");
			heroEquip.setAnimation(0);
		}
		heroEquip.drawAnimation(canvas, panel.left, panel.top);
		if (hero == null) {
			DrawBase.drawText(canvas, "读取英雄中…", panel.left + 155, panel.top + 10, 18, TEXT, 1);
			return;
		}
		RolePro pro = hero.rolePro;
		float right = panel.left + 300;
		DrawBase.drawText(canvas, pro.getNickname(), panel.left + 155, panel.top + 8, 22, 0xff8b2500, 1);
		DrawBase.drawText(canvas, pro.getRank(), panel.left + 10, panel.top + 38, 18, TEXT, 20);
		DrawBase.drawText(canvas, pro.getLevel() + "级", right, panel.top + 38, 18, TEXT, 8);
		String[] names = { "血量", "攻击", "防御" };
		int[] values = { pro.getCurrentHP(), pro.getAtk(), pro.getDef() };
		for (int i = 0; i < names.length; i++) {
			float y = panel.top + 90 + i * 60;
			DrawBase.drawText(canvas, names[i], right, y, 16, TEXT, 8);
			DrawBase.drawText(canvas, String.valueOf(values[i]), right, y + 22, 20, 0xff000000, 8);
		}
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		closePressed = listening && getFocus() && CLOSE.contains(x, y);
		return closePressed;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		boolean close = closePressed && CLOSE.contains(x, y);
		closePressed = false;
		if (close) {
			keyIndex = 1000;
		}
		return close;
	}
}
