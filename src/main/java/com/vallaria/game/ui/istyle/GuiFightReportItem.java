package com.vallaria.game.ui.istyle;

import com.vallaria.game.object.ItemsMenu;

import java.util.List;

/**
 * Scrolling list of battle reports (the opponent and its level a row), drawn like the mails.
 */
public class GuiFightReportItem extends GuiEmailItem {

	/** The rows are the reports behind the items; the type is 1 for attacks, 2 for defences. */
	public void setItemsMenuArrayNew(ItemsMenu[] items, List<String[]> rows, byte type) {
		setItemsMenuArray(items);
	}
}
