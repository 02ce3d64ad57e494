package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.vallaria.ResourcesPool;
import com.vallaria.game.ui.custom.CustomUIForMove;

import java.util.HashMap;
import java.util.Map;

/**
 * Row of soldier icons of one side of a fight report: a cell background each, the unit's icon in
 * its cell; a row longer than the view scrolls sideways.
 */
public class GridSoliderList extends CustomUIForMove {

	private static final int CELL = 44;
	private Bitmap back;
	private int cols = 1;
	private final Map<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();

	public GridSoliderList(int mode) {
		setmMode(mode);
		setDirXY(0);
	}

	public void setBKIcon(String imgId) {
		back = ResourcesPool.CreatBitmap(imgId, "ui_menu");
	}

	public void setIconNum(int num) {
		cols = Math.max(1, num);
	}

	public void setColRow(int col, int row) {
		cols = Math.max(1, col);
	}

	/** The prop icon picId in cell gridNo. */
	public void addIcon(int picId, int gridNo) {
		icons.put(gridNo, ResourcesPool.CreatBitmap("" + picId, "prop"));
	}

	public float getIconH() {
		return CELL;
	}

	public void setLayoutFrame(float left, float top, float width, float height) {
		setLocationXY(left, top);
		setEyeRect((int) left, (int) top, (int) width, (int) height);
		setToColRow();
	}

	/** Follows the list it lies in: a new top, the sideways scroll kept. */
	public void setLayoutFrameTo(float top, float width, float height) {
		int scrolled = px - (int) eyeRect.left;
		eyeRect.set(eyeRect.left, top, eyeRect.left + width, top + height);
		px = (int) eyeRect.left + scrolled;
		py = (int) top;
	}

	public void setToColRow() {
		myRect.set(0, 0, cols * CELL, CELL);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(eyeRect);
		for (int i = 0; i < cols; i++) {
			RectF cell = new RectF(px + i * CELL, py, px + (i + 1) * CELL - 4, py + CELL - 4);
			if (back != null) {
				canvas.drawBitmap(back, null, cell, null);
			}
			Bitmap icon = icons.get(i);
			if (icon != null) {
				cell.inset(4, 4);
				canvas.drawBitmap(icon, null, cell, null);
			}
		}
		canvas.restore();
	}
}
