package com.vallaria.game.ui.custom;

import com.vallaria.game.object.Task;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.HashMap;

/**
 * Battle result panel with the losses of both sides and the rewards.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class FightResultRewardWindow extends ParentWindow {

	public FightResultRewardWindow(byte idWindow) {
		super(idWindow);
	}

	public void fightResult(HashMap<Integer, Integer> red, HashMap<Integer, Integer> blue, Task reward, boolean win) {
	}
}
