package com.vallaria.game.object;

/**
 * A skill the player owns.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class PackageSkill {

	public int getId() {
		return 0;
	}

	public int getCanUse() {
		return 0;
	}
}
