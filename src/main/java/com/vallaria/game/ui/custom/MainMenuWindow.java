package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.vallaria.GameActivity;
import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.EffectButton;
import com.vallaria.game.ui.system.ParentWindow;

/**
 * The intro menu shown after the logo: the welcome background and logo, and its entries sliding
 * in from the right. 开始游戏 leads to the welcome screen, 退出游戏 leaves the game.
 */
public class MainMenuWindow extends ParentWindow {

	private static final String[] ITEMS = { "开始游戏", "退出游戏" };

	private final QSprite background;
	private final QSprite logo;
	private final EffectButton[] buttons;
	/** How far the entries still are from their place; the entrance ends at 0. */
	private int slide = 400;

	/**
	 * @param itemCount how many entries the menu shows, at most two
	 */
	public MainMenuWindow(byte idWindow, byte itemCount) {
		super(idWindow);
		background = ResourcesPool.CreatQsprite(1, "background", AnimationConfig.UI_BACKGROUND_PNG, "logobg");
		background.setAnimation(0);
		logo = ResourcesPool.CreatQsprite(1, "logo", AnimationConfig.UI_LOGO_PNG, "logobg");
		logo.setAnimation(0);
		buttons = new EffectButton[Math.min(itemCount, ITEMS.length)];
		for (int i = 0; i < buttons.length; i++) {
			final int item = i;
			buttons[i] = new EffectButton();
			buttons[i].setBtnText(ITEMS[i]);
			buttons[i].addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					if (item == 0) {
						GameView.getGv().welcomeState = 0;
					} else {
						GameActivity.getInstance().game_exit();
					}
				}
			});
		}
		place();
	}

	private void place() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setLocalXY((GameView.SCREEN_WIDTH_BASE - buttons[i].getButtonWidth()) / 2 + slide,
					300 + i * (buttons[i].getButtonHeigh() + 15));
		}
	}

	@Override
	public void update() {
		logo.update();
		for (EffectButton button : buttons) {
			button.updata();
		}
		if (slide > 0) {
			slide = Math.max(0, slide - 40);
			place();
		}
	}

	@Override
	public boolean draw(Canvas canvas) {
		background.drawAnimation(canvas, GameView.SCREEN_WIDTH_BASE / 2, GameView.SCREEN_HEIGHT_BASE / 2);
		logo.drawAnimation(canvas, GameView.SCREEN_WIDTH_BASE / 2, 150);
		for (EffectButton button : buttons) {
			button.draw(canvas);
		}
		return true;
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		for (EffectButton button : buttons) {
			button.onTouchEventDown(event, x, y);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		for (EffectButton button : buttons) {
			button.onTouchEventUp(event, x, y);
		}
		return true;
	}
}
