package com.vallaria;

/**
 * Receives the id or index of a tapped Button, GridButton cell or GuiButtonList entry.
 */
public interface OnClickCustomListener {
	public void onClickCustom(int index);
}
