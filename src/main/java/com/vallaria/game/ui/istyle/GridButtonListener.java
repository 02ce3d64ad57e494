/*
 * Callback interface taking a selected grid index along with the pointer coordinates.
 */
package com.vallaria.game.ui.istyle;

public interface GridButtonListener {
	public void onClickSelectIndex(float mouseX,float mouseY,int index);
}
