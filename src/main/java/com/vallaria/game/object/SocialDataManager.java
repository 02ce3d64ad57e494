package com.vallaria.game.object;

import java.util.List;

/**
 * Social state of the player: the visited city and the data for mailing its player.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class SocialDataManager {

	public static List<String[]> l_emaildata;

	public static void addInteractiveSocialInCity() {
	}

	public static void setEmailData(String[] data) {
	}
}
