package com.vallaria.game.object;

import android.graphics.Bitmap;

/**
 * One entry of a gallery, mail, report or hero list.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class ItemsMenu {

	public String titleName;
	public String titleIcon;
	public Bitmap imgTitleIcon;
	public String describe;
	public String info;
	public String[] itemIcon;
	public Bitmap[] imgItemIcon;
	public int[] itemValue;
	public int typeMenu;
	public int level;

	public void initResItemsFriends() {
	}
}
