package com.vallaria.constant;

import com.vallaria.game.object.ArenaRecord;
import com.vallaria.game.object.EmailObj;
import com.vallaria.game.object.PackageObject;
import com.vallaria.game.object.PackageSkill;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side store of the player's data: skills, items, mails and arena record, one for the
 * game. The arena record is kept from FL; EmailUI removes deleted mails from the mail maps; the
 * skill and item maps stay null, as nothing fills them, and the mall looks in them only when set.
 */
public class Param {

	public Map<Integer, PackageSkill> hsPackageSkill;
	public Map<Integer, PackageObject> hsPackageTable;
	public Map<Integer, EmailObj> emailSystemMap = new HashMap<Integer, EmailObj>();
	public Map<Integer, EmailObj> emailPlayerMap = new HashMap<Integer, EmailObj>();
	public ArenaRecord arenaSelf = new ArenaRecord();

	private static final Param instance = new Param();

	public static Param getInstance() {
		return instance;
	}
}
