package com.vallaria.game.ui.istyle;

import com.vallaria.game.ui.custom.CustomUIForMove;

/**
 * Row of soldier icons of one side of a fight report.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class GridSoliderList extends CustomUIForMove {

	public GridSoliderList(int mode) {
	}

	public void setBKIcon(String imgId) {
	}

	public void setIconNum(int num) {
	}

	public void setColRow(int col, int row) {
	}

	public void addIcon(int picId, int gridNo) {
	}

	public float getIconH() {
		return 0;
	}

	public void setLayoutFrame(float left, float top, float width, float height) {
	}

	public void setLayoutFrameTo(float top, float width, float height) {
	}

	public void setToColRow() {
	}
}
