package com.vallaria.constant;

import com.vallaria.GameView;
import com.vallaria.game.object.PackageObject;
import com.vallaria.game.object.SkillConfig;
import com.vallaria.game.object.role.Hero;
import com.vallaria.game.ui.custom.MallUIWindow;

/**
 * Configuration of equipment, heroes and skills, looked up by id. The client has no tables of its
 * own: the server answers the pick of an item with its details (SED for equipment, SSD for a
 * skill), which GameView hands over here, so the latest detail line describes the item picked
 * last and answers a look-up of any id. The hero is the one of the mall's hero line (SEH/SSH):
 * the server sends no hero types, and the mall shows the hero whose equipment it lists.
 */
public class ResourceQueueManager {

	private static final ResourceQueueManager instance = new ResourceQueueManager();

	private String[] equipDetail;
	private String[] skillDetail;
	private PackageObject equip;
	private SkillConfig skill;

	public static ResourceQueueManager getInstance() {
		return instance;
	}

	/** A detail line of the server split at "_": SSD when skill, else SED. */
	public void setDetail(boolean skill, String[] detail) {
		if (skill) {
			skillDetail = detail;
			this.skill = null;
		} else {
			equipDetail = detail;
			equip = null;
		}
	}

	/** The equipment of the latest SED, as the configuration of id; null before any. */
	public PackageObject getEquipById(int id) {
		if (equipDetail == null) {
			return null;
		}
		if (equip == null || equip.getItemid() != id) {
			equip = new PackageObject(id, equipDetail);
		}
		return equip;
	}

	/** The hero the mall shows; null while no mall is open or its hero line has not come. */
	public Hero getHeroByType(int type) {
		MallUIWindow mall = GameView.getGv() == null ? null : GameView.getGv().mallUI;
		return mall == null ? null : mall.getHero();
	}

	/** The skill of the latest SSD; null before any. */
	public SkillConfig getSkillById(int id) {
		if (skillDetail == null) {
			return null;
		}
		if (skill == null) {
			skill = new SkillConfig(skillDetail);
		}
		return skill;
	}
}
