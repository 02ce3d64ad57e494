package com.vallaria.game.object.role;

/**
 * A hero with its role properties.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class Hero {

	public RolePro rolePro;

	public Hero() {
		rolePro = new RolePro();
	}

	public void update() {
	}
}
