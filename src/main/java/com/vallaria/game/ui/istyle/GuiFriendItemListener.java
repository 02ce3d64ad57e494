package com.vallaria.game.ui.istyle;

/**
 * Told which row of a list was tapped.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public interface GuiFriendItemListener {
	public void onClickSelectIndex(int index);
}
