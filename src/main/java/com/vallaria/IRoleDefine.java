package com.vallaria;

/**
 * Constants of the roles, shared by GameView.
 */
public interface IRoleDefine {

	/**
	 * Asset folders under "hero/" of a hero's six body parts, in the order the fight uses them:
	 * the same order as ui_path 14 to 19.
	 */
	String[] STRING_SPRITE_ROLE_LIST = { "coat", "downhand", "chest", "head", "weapon", "uphand" };
}
