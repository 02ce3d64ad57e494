package com.vallaria.game.object;

/**
 * An item: an inventory or mall entry, or an equipment configuration. One built from a detail
 * line of the server (SED: description, need level, attack, defence, hp, move speed, crit, price
 * in 天珠, name; fields missing or not numbers count as empty or 0) is the configuration of the
 * item with the given id: not worn, fit for any hero (hero type "0"), with nothing to repair.
 */
public class PackageObject {

	private final String description;
	private final int needLevel;
	private final String heroname = "0";
	private final int atk;
	private final int def;
	private final int hp;
	private final int atkspeed = 0;
	private final int movespeed;
	private final int hit;
	private final int buycash;
	private final String itemname;
	private final int itemid;
	private final int isEuuip = 0;
	private final int needTime = 0;
	private final int repairable = 0;
	private final int bodypart = 0;

	public PackageObject(int id, String[] detail) {
		itemid = id;
		description = text(detail, 0);
		needLevel = value(detail, 1);
		atk = value(detail, 2);
		def = value(detail, 3);
		hp = value(detail, 4);
		movespeed = value(detail, 5);
		hit = value(detail, 6);
		buycash = value(detail, 7);
		itemname = text(detail, 8);
	}

	/** Field i of a detail line, or "" when there is none. */
	static String text(String[] detail, int i) {
		return detail != null && i < detail.length && detail[i] != null ? detail[i] : "";
	}

	/** Field i of a detail line as a number, or 0 when it is missing or not a number. */
	static int value(String[] detail, int i) {
		try {
			return Integer.parseInt(text(detail, i).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getDescription() {
		return description;
	}

	public int getNeedLevel() {
		return needLevel;
	}

	/** The type of the hero the item is for, a number as text. */
	public String getHeroname() {
		return heroname;
	}

	public int getAtk() {
		return atk;
	}

	public int getDef() {
		return def;
	}

	public int getHp() {
		return hp;
	}

	public int getAtkspeed() {
		return atkspeed;
	}

	public int getMovespeed() {
		return movespeed;
	}

	/** The crit. */
	public int getHit() {
		return hit;
	}

	/** The price in 天珠. */
	public int getBuycash() {
		return buycash;
	}

	public String getItemname() {
		return itemname;
	}

	/** The id of the item's configuration, for ResourceQueueManager.getEquipById. */
	public int getItemttype() {
		return itemid;
	}

	public int getItemid() {
		return itemid;
	}

	/** 1 while a hero wears the item. */
	public int getIsEuuip() {
		return isEuuip;
	}

	/** Time the item still lasts; above 0 it needs no repair. */
	public int getNeedTime() {
		return needTime;
	}

	/** 0 when the item needs no repair. */
	public int getRepairable() {
		return repairable;
	}

	public int getBodypart() {
		return bodypart;
	}

	/** The id of the configuration (equipment or skill) of a mall entry. */
	public int getIndex() {
		return itemid;
	}
}
