package com.vallaria.game.object.role;

/**
 * Role properties of a hero: name, rank, level and fighting values, as the hero line of the
 * server (SEH/SSH: name, rank, level, attack, defence, hp) gives them. The use id tells one hero
 * of the player from another; it is -1 until the hero is known by id.
 */
public class RolePro {

	private String nickname = "";
	private String rank = "";
	private int level;
	private int atk;
	private int def;
	private int currentHP;
	private int useID = -1;

	public void setNickname(String nickname) {
		this.nickname = nickname == null ? "" : nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setRank(String rank) {
		this.rank = rank == null ? "" : rank;
	}

	public String getRank() {
		return rank;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setAtk(int atk) {
		this.atk = atk;
	}

	public int getAtk() {
		return atk;
	}

	public void setDef(int def) {
		this.def = def;
	}

	public int getDef() {
		return def;
	}

	public void setCurrentHP(int currentHP) {
		this.currentHP = currentHP;
	}

	public int getCurrentHP() {
		return currentHP;
	}

	public int getUseID() {
		return useID;
	}
}
