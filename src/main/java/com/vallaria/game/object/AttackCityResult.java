package com.vallaria.game.object;

import com.vallaria.game.object.role.Hero;

import java.util.List;

/**
 * Result of an attack on a city. Only Rewardindow.fightSee takes one, and nothing calls it, so
 * its members return nothing.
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
