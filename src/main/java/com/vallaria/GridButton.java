package com.vallaria;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

/**
 * Grid of battle Buttons (troop types, heroes, skills) in rows and columns.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GridButton {

	public GridButton(int x, int y) {
	}

	public void updata() {
	}

	public void drawSelf(Canvas canvas) {
	}

	public List<Button> getItemButton() {
		return null;
	}

	public int getRow() {
		return 0;
	}

	public int getColum() {
		return 0;
	}

	public void setRow(int row) {
	}

	public void setColum(int colum) {
	}

	public void addItemButton(Button button) {
	}

	public void setOnClickListener(OnClickCustomListener listener) {
	}

	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		return false;
	}

	public void setButtonUpmove() {
	}
}
