package com.vallaria.game.object.role;

/**
 * A hero with its role properties. Its figure is drawn by GameView from the body parts of the
 * hero line, so the hero itself holds only the values.
 */
public class Hero {

	public RolePro rolePro;

	public Hero() {
		rolePro = new RolePro();
	}

	/**
	 * One frame of the hero. The values change only when the server sends a new hero line, so
	 * there is nothing to advance between frames.
	 */
	public void update() {
	}
}
