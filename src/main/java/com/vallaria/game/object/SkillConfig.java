package com.vallaria.game.object;

/**
 * Configuration of a skill: name, effect, level to learn and price, from a skill detail line of
 * the server (SSD, laid out as SED: description, level to learn, attack, defence, hp, move speed,
 * crit, price in 天珠, name). The effect is the values the skill adds, e.g. "攻击力+10 血量+50".
 */
public class SkillConfig {

	private static final String[] STAT_NAMES = { "攻击力", "防御力", "血量", "移动速度", "暴击" };
	private final String skillEffect;
	private final int learnLevel;
	private final String description;
	private final String skillName;
	private final int payCash;

	public SkillConfig(String[] detail) {
		description = PackageObject.text(detail, 0);
		learnLevel = PackageObject.value(detail, 1);
		StringBuilder effect = new StringBuilder();
		for (int i = 0; i < STAT_NAMES.length; i++) {
			int v = PackageObject.value(detail, 2 + i);
			if (v != 0) {
				effect.append(effect.length() == 0 ? "" : " ").append(STAT_NAMES[i]).append(v > 0 ? "+" : "").append(v);
			}
		}
		skillEffect = effect.toString();
		payCash = PackageObject.value(detail, 7);
		skillName = PackageObject.text(detail, 8);
	}

	public String getSkillEffect() {
		return skillEffect;
	}

	public int getLearnLevel() {
		return learnLevel;
	}

	public String getDescription() {
		return description;
	}

	public String getSkillName() {
		return skillName;
	}

	/** The price in 天珠. */
	public int getPayCash() {
		return payCash;
	}
}
