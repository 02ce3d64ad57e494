package com.vallaria.game.object;

/**
 * An item: an inventory or mall entry, or an equipment configuration.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class PackageObject {

	public String getDescription() {
		return null;
	}

	public int getNeedLevel() {
		return 0;
	}

	public String getHeroname() {
		return null;
	}

	public int getAtk() {
		return 0;
	}

	public int getDef() {
		return 0;
	}

	public int getHp() {
		return 0;
	}

	public int getAtkspeed() {
		return 0;
	}

	public int getMovespeed() {
		return 0;
	}

	public int getHit() {
		return 0;
	}

	public int getBuycash() {
		return 0;
	}

	public String getItemname() {
		return null;
	}

	public int getItemttype() {
		return 0;
	}

	public int getItemid() {
		return 0;
	}

	public int getIsEuuip() {
		return 0;
	}

	public int getNeedTime() {
		return 0;
	}

	public int getRepairable() {
		return 0;
	}

	public int getBodypart() {
		return 0;
	}

	public int getIndex() {
		return 0;
	}
}
