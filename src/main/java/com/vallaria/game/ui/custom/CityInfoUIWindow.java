package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.game.object.ItemsMenu;
import com.vallaria.game.ui.istyle.GuiCityGalleryList;
import com.vallaria.game.ui.istyle.GuiGalleryItemListener;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Information on the main city (ui 14, the hall's 查看): heroes (MH: name,icon,level,attack,
 * defence,hp), soldiers (MS: name,type,count,attack,defence,hp), occupied cities (MN), defenders
 * (MZ) and assistants (MY) (user,name,level,icon), a tab each, shown as cards in a
 * GuiCityGalleryList.
 */
public class CityInfoUIWindow extends ParentWindow {

	private static final String[] TABS = { "英雄", "士兵", "占领", "防守", "协防" };
	/** The statistics icons (prop) of hero and soldier cards: attack, defence, hp. */
	private static final String[] VALUE_ICONS = { "501", "502", "503" };

	private final ItemsMenu[][] lists = new ItemsMenu[TABS.length][];
	private final GuiCityGalleryList gallery = new GuiCityGalleryList(new RectF(10, 150, 790, 460));
	private int tab;

	public CityInfoUIWindow(byte idWindow) {
		super(idWindow);
		// Only defender and assistant cards can be chosen; nothing is done with the choice.
		gallery.addOnClickSelectIndexListener(new GuiGalleryItemListener() {
			@Override
			public void onClickSelectIndex(int index) {
			}
		});
		addComponentUI(gallery);
	}

	public void setInitHeroData(List<String[]> rows) {
		set(0, rows, 1, 2, 3);
	}

	public void setInitSoldierData(List<String[]> rows) {
		set(1, rows, 0, 2, 3);
	}

	public void setCitySlave(List<String[]> rows) {
		set(2, rows, 1, 2, -1);
	}

	public void setCityDefend(List<String[]> rows) {
		set(3, rows, 1, 2, -1);
	}

	public void setCityAssist(List<String[]> rows) {
		set(4, rows, 1, 2, -1);
	}

	/** Makes the tab's cards: title from field 0 (or name for cities), level or count, then values. */
	private void set(int tab, List<String[]> rows, int icon, int level, int values) {
		ItemsMenu[] items = new ItemsMenu[rows == null ? 0 : rows.size()];
		for (int i = 0; i < items.length; i++) {
			String[] r = rows.get(i);
			ItemsMenu item = items[i] = new ItemsMenu();
			item.titleName = values < 0 ? r[1] : r[0];
			item.titleIcon = tab == 1 ? "60" + r[1] : values < 0 ? r[3] : r[icon];
			item.describe = (tab == 1 ? "数量 " : "等级 ") + r[level];
			if (values > 0) {
				item.itemIcon = VALUE_ICONS;
				item.itemValue = new int[3];
				for (int v = 0; v < 3; v++) {
					item.itemValue[v] = Integer.parseInt(r[values + v]);
				}
			}
		}
		lists[tab] = items;
		if (tab == this.tab) {
			show(tab);
		}
	}

	private void show(int tab) {
		this.tab = tab;
		gallery.setItemsMenuArray(lists[tab], tab == 2 ? gallery.type_slave : tab == 3 ? gallery.type_def
				: tab == 4 ? gallery.type_assist : 0);
	}

	private Rect tabRect(int i) {
		return new Rect(20 + i * 110, 110, 120 + i * 110, 148);
	}

	@Override
	public void update() {
		gallery.updata();
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "主城信息");
		for (int i = 0; i < TABS.length; i++) {
			Rect r = tabRect(i);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, i == tab ? 0xfff3e3c0 : 0xff6b4a2b, 0xff3a2a18, 0xffd4a84f,
					0x60000000 }, true);
			DrawBase.drawText(canvas, TABS[i], r.centerX(), r.centerY(), 20, i == tab ? 0xff8b2500 : 0xffffffff, 3);
		}
		gallery.draw(canvas);
		if (lists[tab] == null || lists[tab].length == 0) {
			DrawBase.drawText(canvas, "暂无", 400, 300, 24, 0xff3a2a18, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		return gallery.onTouchEventDown(event, x, y);
	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float x, float y) {
		return gallery.onTouchEventMove(event, x, y);
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		for (int i = 0; i < TABS.length; i++) {
			if (tabRect(i).contains((int) x, (int) y)) {
				show(i);
				return true;
			}
		}
		return gallery.onTouchEventUp(event, x, y);
	}
}
