package com.vallaria.game.object;

/**
 * A skill the player owns, as Param.hsPackageSkill keeps it: its item id and whether it may be
 * given up (0 while a hero has it on).
 */
public class PackageSkill {

	private final int id;
	private final int canUse;

	public PackageSkill(int id, int canUse) {
		this.id = id;
		this.canUse = canUse;
	}

	public int getId() {
		return id;
	}

	/** 0 while the skill is on a hero, so it cannot be sold. */
	public int getCanUse() {
		return canUse;
	}
}
