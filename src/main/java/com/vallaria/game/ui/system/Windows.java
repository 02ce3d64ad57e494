package com.vallaria.game.ui.system;

import com.vallaria.game.ui.custom.CustomUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The open windows. Removing a window closes the components it registered.
 */
public class Windows {

	private static final Windows instance = new Windows();

	private final List<ParentWindow> windows = new ArrayList<ParentWindow>();

	public static Windows getInstance() {
		return instance;
	}

	synchronized void addWindows(ParentWindow window) {
		if (!windows.contains(window)) {
			windows.add(window);
		}
	}

	synchronized void forget(ParentWindow window) {
		windows.remove(window);
	}

	/** Removes every window of this id and closes their registered components. */
	public synchronized void removeWindows(int id) {
		for (int i = windows.size() - 1; i >= 0; i--) {
			ParentWindow window = windows.get(i);
			if (window.windowID == id) {
				windows.remove(i);
				for (CustomUI component : window.components) {
					component.close();
				}
			}
		}
	}
}
