package com.vallaria.game.ui.istyle;

/**
 * Receives the id of the button that was tapped.
 */
public interface ButtonListener {
	void buttonOnClickAction(int buttonID);
}
