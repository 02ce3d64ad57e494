/*
 * Callbacks that GuiConfrimCancelButton fires when a press and its release both land on confirm or
 * both land on cancel.
 */
package com.vallaria.game.ui.istyle;

/**
 * 选择监听
 * 
 */
public interface GuiConfrimCancelListener {

	void onClickConfrim();

	void onClickCancel();
}
