package com.vallaria.constant;

import com.vallaria.game.object.ArenaRecord;
import com.vallaria.game.object.EmailObj;
import com.vallaria.game.object.PackageObject;
import com.vallaria.game.object.PackageSkill;

import java.util.Map;

/**
 * Client-side store of the player's data: skills, items, mails and arena record.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class Param {

	public Map<Integer, PackageSkill> hsPackageSkill;
	public Map<Integer, PackageObject> hsPackageTable;
	public Map<Integer, EmailObj> emailSystemMap;
	public Map<Integer, EmailObj> emailPlayerMap;
	public ArenaRecord arenaSelf;

	public static Param getInstance() {
		return null;
	}
}
