package com.vallaria.game.ui.system;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.game.ui.custom.CustomUI;
import com.vallaria.game.ui.custom.DrawBase;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.istyle.EffectButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the windows. GameView updates, draws and feeds touches (in 800x480 base coordinates) to
 * the window of the current UI state. A window draws, updates and feeds its own components; the
 * ones it registers with addComponentUI are closed when Windows removes the window.
 */
public abstract class ParentWindow {

	protected byte windowID;

	/** The window covers the whole screen. */
	protected boolean bFullScreen;

	private boolean visible = true;
	private boolean focus = true;
	final List<CustomUI> components = new ArrayList<CustomUI>();

	/** The close corner of the shared panel. */
	protected static final RectF CLOSE = new RectF(730, 80, 800, 150);
	private QSprite panel;

	public ParentWindow(byte idWindow) {
		windowID = idWindow;
		Windows.getInstance().addWindows(this);
	}

	public void addComponentUI(CustomUI component) {
		components.add(component);
	}

	/** Whether Windows holds this window; a window left out is removed and closed by itself. */
	public void setLevelComponent(boolean level) {
		if (level) {
			Windows.getInstance().addWindows(this);
		} else {
			Windows.getInstance().forget(this);
		}
	}

	/** The window's own drawing; draw calls it. */
	public boolean paint(Canvas canvas) {
		return false;
	}

	public boolean draw(Canvas canvas) {
		return paint(canvas);
	}

	public void update() {
	}

	/** The panel the building windows share, as GameView draws its own: the lower 800x400 with the title. */
	protected void drawPanel(Canvas canvas, String title) {
		if (panel == null) {
			panel = ResourcesPool.CreatQsprite(5, "ui_tabpanel_bg", AnimationConfig.GUITABPANEL_BGSPRITE_PANEL_STRING_ARRAY,
					"ui_menu");
			panel.setAnimation(0);
		}
		panel.drawAnimation(canvas, 0, 80);
		DrawBase.drawText(canvas, title, 400, 82, 26, 0xff8b2500, 1);
	}

	/**
	 * The count row at the bottom of a window: - and + at the left, the window's action at the
	 * right, registered as its components; the listener hears 0 (-), 1 (+) or 2 (the action).
	 */
	protected void addCountButtons(String action, final ButtonListener listener) {
		String[] names = { "-", "+", action };
		for (int i = 0; i < names.length; i++) {
			final int index = i;
			EffectButton button = new EffectButton();
			button.setBtnText(names[i]);
			button.setLocalXY(i == 2 ? 560 : 100 + i * 240, 410);
			button.addOnClickListener(new ButtonListener() {
				@Override
				public void buttonOnClickAction(int buttonID) {
					listener.buttonOnClickAction(index);
				}
			});
			addComponentUI(button);
		}
	}

	/** Updates, draws and feeds the components the window registered, for windows that hold only those. */
	protected void updateComponents() {
		for (CustomUI component : components) {
			component.updata();
		}
	}

	protected void drawComponents(Canvas canvas) {
		for (CustomUI component : components) {
			component.draw(canvas);
		}
	}

	protected void componentsDown(MotionEvent event, float x, float y) {
		for (CustomUI component : components) {
			component.onTouchEventDown(event, x, y);
		}
	}

	protected void componentsUp(MotionEvent event, float x, float y) {
		for (CustomUI component : components) {
			component.onTouchEventUp(event, x, y);
		}
	}

	/** A tap on the close corner leaves the window for the city. */
	protected boolean closeTapped(float x, float y) {
		if (!CLOSE.contains(x, y)) {
			return false;
		}
		GameView.getGv().setUIState(0);
		return true;
	}

	public int getResourceCount() {
		return 0;
	}

	public boolean loadResource(int index) {
		return false;
	}

	public void onClick() {
	}

	public void ready() {
	}

	public void hideWindow() {
	}

	public void showWindow() {
	}

	public void close() {
	}

	public void onTouch(MotionEvent event) {
	}

	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		return false;
	}

	public boolean onTouchEventMove(MotionEvent event, float x, float y) {
		return false;
	}

	public boolean onTouchEventPointerDown(MotionEvent event, float x, float y) {
		return false;
	}

	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		return false;
	}

	/** Shows or hides the window from this frame on; GameView passes touches to a shown one. */
	public void setCurrentFrameShowWindow(boolean show) {
		visible = show;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public boolean getFocus() {
		return focus;
	}
}
