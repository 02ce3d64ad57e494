package com.vallaria.game.object;

/**
 * Configuration of a skill: name, effect, level to learn and price.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class SkillConfig {

	public String getSkillEffect() {
		return null;
	}

	public int getLearnLevel() {
		return 0;
	}

	public String getDescription() {
		return null;
	}

	public String getSkillName() {
		return null;
	}

	public int getPayCash() {
		return 0;
	}
}
