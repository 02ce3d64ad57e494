package com.vallaria.game.object.role;

/**
 * Role properties of a hero: name, rank, level and fighting values.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class RolePro {

	public void setNickname(String nickname) {
	}

	public String getNickname() {
		return null;
	}

	public void setRank(String rank) {
	}

	public void setLevel(int level) {
	}

	public void setAtk(int atk) {
	}

	public void setDef(int def) {
	}

	public void setCurrentHP(int currentHP) {
	}

	public int getUseID() {
		return 0;
	}
}
