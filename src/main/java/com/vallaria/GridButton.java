package com.vallaria;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.vallaria.game.tool.Vec2;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of battle Buttons (troop types, heroes, skills) in rows and columns. Buttons fill rows of
 * colum cells by index, each cell as large as its button; only one row is shown, with its
 * top-left corner at the grid's (x, y), and setButtonUpmove pages to the next row.
 */
public class GridButton {

	private final int x;
	private final int y;
	private int row;
	private int colum;
	/** The row shown. */
	private int page;
	private final List<Button> buttons = new ArrayList<Button>();
	private OnClickCustomListener listener;

	public GridButton(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void updata() {
		for (Button button : buttons) {
			button.updata();
		}
	}

	public void drawSelf(Canvas canvas) {
		for (int i = page * cols(); i < Math.min(buttons.size(), (page + 1) * cols()); i++) {
			buttons.get(i).drawSelf(canvas);
		}
	}

	public List<Button> getItemButton() {
		return buttons;
	}

	public int getRow() {
		return row;
	}

	public int getColum() {
		return colum;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setColum(int colum) {
		this.colum = colum;
	}

	/** Appends a button and places it in its cell of the shown row's line. */
	public void addItemButton(Button button) {
		button.setLocation(new Vec2(x + buttons.size() % cols() * button.getWidth(), y));
		buttons.add(button);
	}

	public void setOnClickListener(OnClickCustomListener listener) {
		this.listener = listener;
	}

	/** A tap on a cell of the shown row tells the listener the button's index in the whole list. */
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		for (int i = page * cols(); i < Math.min(buttons.size(), (page + 1) * cols()); i++) {
			if (buttons.get(i).onTouchEventDown(event, x, y)) {
				if (listener != null) {
					listener.onClickCustom(i);
				}
				return true;
			}
		}
		return false;
	}

	/** Shows the next row, the first again after the last. */
	public void setButtonUpmove() {
		int rows = (buttons.size() + cols() - 1) / cols();
		page = rows == 0 ? 0 : (page + 1) % rows;
	}

	private int cols() {
		return Math.max(colum, 1);
	}
}
