package com.vallaria.constant;

/**
 * Image lists of the sprites built with ResourcesPool.CreatQsprite: each entry names a png in the
 * folder of the sprite's animation file.
 */
public class AnimationConfig {

	/** "tips" in ui_menu: the 590x310 tips panel, drawn from its top-left corner. */
	public static final String[] UI_SYSTEM_TIPS_PNG_ARRAY = { "tips" };

	/** "ui_city_gallary_bg" in ui_menu: a gallery card. */
	public static final String[] GUICITYGALLERYITEM_BGSPRITE_ITEM_STRING_ARRAY = { "ui_city_gallary_bg" };

	/** "ui_mall_equip" in ui_menu: the mall's equip pad. */
	public static final String[] UIHEROTAB_MALLEQUIP_STRING_ARRAY = { "ui_mall_equip" };

	/** "ui_arrow_LR" in ui_menu: the two hero arrows, the same in frame 0 and frame 1 (the mall draws 1 after the right one). */
	public static final String[] HEROINFOWINDOW_HEROARROW_STRING_ARRAY = { "ui_arrow_L", "ui_arrow_R" };

	/** "bg_fight_reward" in ui_menu: the lost and the won fight's panel. */
	public static final String[] FIGHTFAIL_PNG_ARRAY = { "bg_fight_fail" };
	public static final String[] FIGHTWIN_PNG_ARRAY = { "bg_fight_win" };

	/** "fog1" and "fog" in ui_menu: the fog over the fight map. */
	public static final String[] FIGHTFOG1_PNG_ARRAY = { "fog1" };
	public static final String[] FIGHTFOG_PNG_ARRAY = { "fog" };

	/** "background", "logo" and "startbutton" in logobg: the welcome screen. */
	public static final String[] UI_BACKGROUND_PNG = { "background" };
	public static final String[] UI_LOGO_PNG = { "logo" };
	public static final String[] UI_STARTBUTTON_PNG = { "startbutton" };

	/** "ui_tabpanel_bg", "ui_tab_panel_bg" and "ui_tab" in ui_menu: the tabbed panels. */
	public static final String[] GUITABPANEL_BGSPRITE_PANEL_STRING_ARRAY = { "120", "121", "122", "123", "124", "2",
			"119", "3", "125", "25" };
	public static final String[] TAB_PANEL_BGSPRITE_ITEM_STRING_ARRAY = { "69", "29" };
	public static final String[] GUITABPANEL_BGSPRITE_STRING_ARRAY = { "4", "6" };

	/** "ui_hero_equip" in ui_menu: the hero's equipment panel. */
	public static final String[] UIHEROTAB_HEROEQUIP_STRING_ARRAY = { "ui_hero_equip" };
}
