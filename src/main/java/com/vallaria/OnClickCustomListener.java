package com.vallaria;

/**
 * Receives the id or index of a tapped Button, GridButton cell or GuiButtonList entry.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public interface OnClickCustomListener {
	public void onClickCustom(int index);
}
