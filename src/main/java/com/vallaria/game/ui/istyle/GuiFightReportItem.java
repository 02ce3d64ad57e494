package com.vallaria.game.ui.istyle;

import com.vallaria.GameView;
import com.vallaria.game.object.ItemsMenu;

import java.util.List;

/**
 * Scrolling list of battle reports (the opponent and its level a row), drawn like the mails; a tapped
 * report asks for its detail ("f W_<id>").
 */
public class GuiFightReportItem extends GuiEmailItem {

	/** The rows are the reports behind the items; the type is 1 for attacks, 2 for defences. */
	public void setItemsMenuArrayNew(ItemsMenu[] items, final List<String[]> rows, byte type) {
		setItemsMenuArray(items);
		addOnClickSelectIndexListener(new GuiFriendItemListener() {
			@Override
			public void onClickSelectIndex(int index) {
				GameView.getGv().SND("f W_" + rows.get(index)[0]);
			}
		});
	}
}
