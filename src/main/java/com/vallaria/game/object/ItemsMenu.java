package com.vallaria.game.object;

import android.graphics.Bitmap;

import com.vallaria.ResourcesPool;

/**
 * One entry of a gallery, mail, report or hero list: a title with its icon, a description and a
 * row of icons with their values. The icons are prop images, loaded by initResItemsFriends.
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
		if (titleIcon != null) {
			imgTitleIcon = ResourcesPool.CreatBitmap(titleIcon, "prop");
		}
		if (itemIcon != null) {
			imgItemIcon = new Bitmap[itemIcon.length];
			for (int i = 0; i < itemIcon.length; i++) {
				imgItemIcon[i] = ResourcesPool.CreatBitmap(itemIcon[i], "prop");
			}
		}
	}
}
