/*
 * Shows the production terms of one building, set by setbldData, and a group count kept in count.
 * The -, + and 生产 buttons added by addCountButtons change that count or send it through click.
 * paint draws the terms only when data holds at least six fields.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.game.ui.istyle.ButtonListener;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.List;

/**
 * Production window of a building (ui 10, the wheel's 生产). The data is "building,product,wood a
 * group,seconds a group,silver a group,groups in production". - and + set the groups, 生产 sends
 * "b <building>_A_<groups>"; the product is collected from the building when its timer is over.
 */
public class ProduceUIWindow extends ParentWindow {

	private String[] data;
	private int count = 1;

	public ProduceUIWindow(List<String[]> data, byte idWindow) {
		super(idWindow);
		addCountButtons("生产", new ButtonListener() {
			@Override
			public void buttonOnClickAction(int index) {
				click(index);
			}
		});
	}

	public void setbldData(String[] data) {
		this.data = data;
	}

	private void click(int index) {
		if (index < 2) {
			// Indexes 0 and 1 are - and +. count never goes below 1, so - at 1 leaves it at 1.
			count = Math.max(1, count + (index == 0 ? -1 : 1));
		} else if (data != null) {
			// Template 11 gets the building from data[0] as %0 and the number of groups as %1.
			// Nothing is sent before setbldData has run.
			GameView.getGv().SND(GameView.ui_msg_data[11].replace("%0", data[0]).replace("%1", "" + count));
		}
	}

	@Override
	public void update() {
		updateComponents();
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "生产");
		if (data != null && data.length > 5) {
			Rect box = new Rect(40, 140, 720, 380);
			DrawBase.drawBox(canvas, box, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, data[1], box.centerX(), box.top + 20, 28, 0xff8b2500, 1);
			DrawBase.drawText(canvas, "每组：木材" + data[2] + "，" + data[3] + "秒，得白银" + data[4], box.centerX(), box.top + 80, 22,
					0xff000000, 1);
			DrawBase.drawText(canvas, "生产中：" + data[5] + "组", box.centerX(), box.top + 130, 22, 0xff006400, 1);
			// The wood for this order is groups times wood per group, e.g. 3 × 50 = 150. data[2]
			// has to be a whole number, or parseInt throws.
			DrawBase.drawText(canvas, "本次：" + count + "组，木材" + count * Integer.parseInt(data[2]), box.centerX(),
					box.top + 180, 22, 0xff000000, 1);
		}
		DrawBase.drawText(canvas, "数量 " + count, 280, 433, 24, 0xff000000, 3);
		drawComponents(canvas);
		return true;
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		componentsDown(event, x, y);
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		// The close corner is checked first, so a tap there never also reaches a button.
		if (closeTapped(x, y)) {
			return true;
		}
		componentsUp(event, x, y);
		return true;
	}
}
