package com.vallaria.game.ui.custom;

import com.vallaria.GameView;
import com.vallaria.game.object.Task;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Task list.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class TaskUIWindow extends ParentWindow {

	public TaskUIWindow(GameView gv, List<Task> tasks, byte idWindow) {
		super(idWindow);
	}
}
