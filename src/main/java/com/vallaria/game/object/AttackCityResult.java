package com.vallaria.game.object;

import com.vallaria.game.object.role.Hero;

import java.util.List;

/**
 * Result of an attack on a city, shown by Rewardindow.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class AttackCityResult {

	public int getType() {
		return 0;
	}

	public int getResult() {
		return 0;
	}

	public int getRobWood() {
		return 0;
	}

	public int getWood() {
		return 0;
	}

	public int getRobSliver() {
		return 0;
	}

	public int getSliver() {
		return 0;
	}

	public int getExp() {
		return 0;
	}

	public List<Hero> getTargetHeroList() {
		return null;
	}
}
