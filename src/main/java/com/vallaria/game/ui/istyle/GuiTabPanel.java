package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.game.ui.custom.CustomUI;
import com.vallaria.game.ui.custom.DrawBase;

/**
 * Full-screen panel with a tab strip, a title and a close button, drawn as GameView draws its own
 * tabbed panels: the panel over the lower 800x400, the tabs (106x60 each from x 20, y 73) with
 * their icons and the chosen one's name, the close corner at its top right. The listener hears a
 * tab (after the selection changed; getOldSelectIndex gives the one before) or the close corner.
 */
public class GuiTabPanel extends CustomUI {

	private static final RectF PANEL = new RectF(10, 145, 790, 470), CLOSE = new RectF(730, 80, 800, 150);
	private String title = "";
	private Bitmap[] icons = new Bitmap[0];
	private String[] names = new String[0];
	private boolean background;
	private int selected, oldSelected;
	private GuiTabPanelListener listener;
	private QSprite panel, tab;

	public void setTitleName(String title) {
		this.title = title;
	}

	public void setTabBitmapArray(Bitmap[] bitmaps) {
		icons = bitmaps;
	}

	public void setTabStringArray(String[] names) {
		this.names = names;
	}

	public void setTabPanelBackGround(boolean background) {
		this.background = background;
	}

	/** Where the content goes, below the tabs. */
	public RectF getPanelPoint() {
		return new RectF(PANEL);
	}

	public void addOnClickSelectIndexListener(GuiTabPanelListener listener) {
		this.listener = listener;
	}

	public void setSelectItemIndex(int index) {
		oldSelected = selected;
		selected = index;
	}

	public int getOldSelectIndex() {
		return oldSelected;
	}

	@Override
	public void draw(Canvas canvas) {
		if (panel == null) {
			panel = ResourcesPool.CreatQsprite(5, "ui_tabpanel_bg", AnimationConfig.GUITABPANEL_BGSPRITE_PANEL_STRING_ARRAY,
					"ui_menu");
			panel.setAnimation(0);
			tab = ResourcesPool.CreatQsprite(5, "ui_tab", AnimationConfig.GUITABPANEL_BGSPRITE_STRING_ARRAY, "ui_menu");
			tab.setAnimation(0);
		}
		panel.drawAnimation(canvas, 0, 80);
		if (background) {
			DrawBase.drawRgbRect(canvas, new Rect(10, 145, 790, 470), 0xfff3e3c0);
		}
		for (int i = 0; i < names.length; i++) {
			float x = 20 + i * 106;
			tab.setFrame(i == selected ? 1 : 0);
			tab.drawAnimation(canvas, x, 141);
			if (i < icons.length && icons[i] != null) {
				canvas.drawBitmap(icons[i], x + 24, i == selected ? 73 : 96, null);
			}
			if (i == selected) {
				DrawBase.drawText(canvas, names[i], x + 53, 130, 15, 0xffffffff, 33);
			}
		}
		DrawBase.drawText(canvas, title, 600, 95, 26, 0xff8b2500, 1);
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (CLOSE.contains(x, y)) {
			if (listener != null) {
				listener.onClickClose();
			}
			return true;
		}
		for (int i = 0; i < names.length; i++) {
			if (x > 20 + i * 106 && x < 126 + i * 106 && y > 73 && y < 133) {
				setSelectItemIndex(i);
				if (listener != null) {
					listener.onClickSelectIndex(i);
				}
				return true;
			}
		}
		return false;
	}
}
