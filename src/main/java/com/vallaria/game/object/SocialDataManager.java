package com.vallaria.game.object;

import com.vallaria.GameView;

import java.util.ArrayList;
import java.util.List;

/**
 * Social state of the player: the visited city's player, kept for mailing them, and the
 * friendship asked from their city (好友: "f A_<their id>").
 */
public class SocialDataManager {

	/** The visited player as {"1", icon, level, id, name}; set by AX. */
	public static List<String[]> l_emaildata = new ArrayList<String[]>();

	public static void addInteractiveSocialInCity() {
		if (!l_emaildata.isEmpty()) {
			GameView.getGv().SND(GameView.ui_msg_data[20].replace("%0", l_emaildata.get(0)[3]));
		}
	}

	public static void setEmailData(String[] data) {
		l_emaildata.clear();
		l_emaildata.add(data);
	}
}
