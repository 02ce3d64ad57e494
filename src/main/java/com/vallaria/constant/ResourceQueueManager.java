package com.vallaria.constant;

import com.vallaria.game.object.PackageObject;
import com.vallaria.game.object.SkillConfig;
import com.vallaria.game.object.role.Hero;

/**
 * Configuration tables of equipment, heroes and skills, looked up by id.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class ResourceQueueManager {

	public static ResourceQueueManager getInstance() {
		return null;
	}

	public PackageObject getEquipById(int id) {
		return null;
	}

	public Hero getHeroByType(int type) {
		return null;
	}

	public SkillConfig getSkillById(int id) {
		return null;
	}
}
