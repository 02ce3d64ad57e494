package com.vallaria.game.ui.istyle;

/**
 * Told which row of a list was tapped.
 */
public interface GuiFriendItemListener {
	public void onClickSelectIndex(int index);
}
