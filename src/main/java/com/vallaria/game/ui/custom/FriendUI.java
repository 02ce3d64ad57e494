/*
 * Keeps one row list per tab in rows, filled by the three setters. paint and the touch handler
 * share the same geometry helpers, so a drawn button and its tap area always match. A tap is
 * checked first against the close corner, then the tabs, the 查找 button and the action buttons of
 * the current tab's rows. act turns an action name into a server command or a message window. A
 * name search runs across two calls: the tap launches the text-entry activity and sets typing, and
 * update later picks up the entered text from the activity's static field.
 */
package com.vallaria.game.ui.custom;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.vallaria.GameActivity;
import com.vallaria.GameView;
import com.vallaria.game.object.SocialObj;
import com.vallaria.game.start.TextFeildEditActivity;
import com.vallaria.game.ui.system.ParentWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends window (ui 6): the friends (FI/FO), the players found by a search (FP) and the friend
 * requests (FR), a tab each; a row is {kind, name, level, id, icon, -, flag}. A friend can be
 * visited ("v <id>_V"), written to (EmailSingleUI) or removed ("f X_<id>"); a request accepted
 * ("f A_<id>") or refused ("f X_<id>"); a found player asked to be a friend ("f A_<id>"). 查找
 * takes a name through the text-entry activity and sends "f P_<name>".
 */
public class FriendUI extends ParentWindow {

	private static final String[] TABS = { "好友", "查找", "请求" };
	private static final String[][] ACTIONS = { { "拜访", "留言", "删除" }, { "添加" }, { "同意", "拒绝" } };
	private static final int INPUT_SEARCH = 201;
	/**
	 * Three lists indexed by tab (0 friends, 1 found players, 2 requests). The constructor creates
	 * all of them, so rows.get(tab) works for any valid tab.
	 */
	private final List<List<String[]>> rows = new ArrayList<List<String[]>>();
	private int tab;
	private boolean typing;

	public FriendUI(List<String[]> friends, byte idWindow) {
		super(idWindow);
		for (int i = 0; i < TABS.length; i++) {
			rows.add(new ArrayList<String[]>());
		}
		setfriend(friends);
	}

	public void setTabIndex(int index) {
		tab = index;
	}

	public void setfriend(List<String[]> rows) {
		set(0, rows);
	}

	public void setsfriend(List<String[]> rows) {
		set(1, rows);
	}

	public void setRfriend(List<String[]> rows) {
		set(2, rows);
	}

	/**
	 * Stores a copy, so later changes to the caller's list do not show here; null becomes an empty
	 * list.
	 */
	private void set(int tab, List<String[]> list) {
		rows.set(tab, list == null ? new ArrayList<String[]>() : new ArrayList<String[]>(list));
	}

	private static Rect tabRect(int i) {
		return new Rect(20 + i * 120, 108, 130 + i * 120, 146);
	}

	/**
	 * Rows are 52 px high on a 58 px step, e.g. row 2 spans y 276 to 328. Only rows 0 to 4 are
	 * drawn and tested.
	 */
	private static Rect row(int i) {
		return new Rect(30, 160 + i * 58, 770, 212 + i * 58);
	}

	/**
	 * Action buttons are packed from the row's right edge leftwards, each 90 px wide on a 100 px
	 * step. For a row ending at 770, action 0 spans 670 to 760 and action 1 spans 570 to 660, so
	 * the first name in ACTIONS is the rightmost button.
	 */
	private static Rect action(int i, int a) {
		Rect r = row(i);
		return new Rect(r.right - 100 * (a + 1), r.top + 6, r.right - 10 - 100 * a, r.bottom - 6);
	}

	private static final Rect SEARCH = new Rect(400, 108, 520, 146);

	@Override
	public void update() {
		// Polled every frame, but acts only after a 查找 tap set typing and the activity left
		// non-empty text.
		if (typing && TextFeildEditActivity.textContent != null && TextFeildEditActivity.textContent.length() > 0) {
			// Underscores are stripped because the command uses _ after its code. Clearing the
			// text and the flag afterwards sends one search per entry.
			GameView.getGv().SND("f P_" + TextFeildEditActivity.textContent.replace("_", ""));
			TextFeildEditActivity.textContent = "";
			typing = false;
		}
	}

	@Override
	public boolean paint(Canvas canvas) {
		drawPanel(canvas, "好友");
		for (int i = 0; i < TABS.length; i++) {
			Rect r = tabRect(i);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, i == tab ? 0xfff3e3c0 : 0xff6b4a2b, 0xff3a2a18, 0xffd4a84f,
					0x60000000 }, true);
			DrawBase.drawText(canvas, TABS[i], r.centerX(), r.centerY(), 20, i == tab ? 0xff8b2500 : 0xffffffff, 3);
		}
		DrawBase.drawBox(canvas, SEARCH, new int[] { 0xff3a2a18, 0xff8b5a2b, 0xff3a2a18, 0xffd4a84f, 0x60000000 }, true);
		DrawBase.drawText(canvas, "查找", SEARCH.centerX(), SEARCH.centerY(), 20, 0xffffffff, 3);
		List<String[]> list = rows.get(tab);
		for (int i = 0; i < list.size() && i < 5; i++) {
			String[] f = list.get(i);
			Rect r = row(i);
			DrawBase.drawBox(canvas, r, new int[] { 0xff3a2a18, 0xfff3e3c0, 0xff8b5a2b, 0xffd4a84f, 0x60000000 }, true);
			DrawBase.drawText(canvas, f[1] + "  等级" + f[2], r.left + 20, r.centerY(), 22, 0xff000000, 6);
			for (int a = 0; a < ACTIONS[tab].length; a++) {
				Rect b = action(i, a);
				DrawBase.drawBox(canvas, b, new int[] { 0xff3a2a18, a == 0 ? 0xff2e7d32 : 0xff8b5a2b, 0xff3a2a18, 0xffd4a84f, 0 }, true);
				DrawBase.drawText(canvas, ACTIONS[tab][a], b.centerX(), b.centerY(), 20, 0xffffffff, 3);
			}
		}
		if (list.isEmpty()) {
			DrawBase.drawText(canvas, "暂无", 400, 300, 24, 0xff3a2a18, 3);
		}
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		if (closeTapped(x, y)) {
			return true;
		}
		for (int i = 0; i < TABS.length; i++) {
			if (tabRect(i).contains((int) x, (int) y)) {
				tab = i;
			}
		}
		// textContent is emptied before the activity starts, so stale text from an earlier entry
		// cannot trigger a search in update.
		if (SEARCH.contains((int) x, (int) y)) {
			TextFeildEditActivity.textContent = "";
			typing = true;
			Intent intent = new Intent(GameActivity.getInstance(), TextFeildEditActivity.class);
			intent.putExtra("INPUT_TYPE", INPUT_SEARCH);
			intent.putExtra("HINT_INFO", "请输入名字");
			GameActivity.getInstance().startActivity(intent);
		}
		// The list is read after the tab checks, so the actions tested belong to the tab in force
		// after this tap.
		List<String[]> list = rows.get(tab);
		for (int i = 0; i < list.size() && i < 5; i++) {
			for (int a = 0; a < ACTIONS[tab].length; a++) {
				if (action(i, a).contains((int) x, (int) y)) {
					act(ACTIONS[tab][a], list.get(i));
				}
			}
		}
		return true;
	}

	/**
	 * Matches on the button's label. 拜访 visits by the id in f[3], and 留言 opens EmailSingleUI
	 * addressed by f[1] and f[3]. 添加 and 同意 share message template 20, with %0 set to the id.
	 * Every other label (删除 or 拒绝) sends the removal command.
	 */
	private void act(String action, String[] f) {
		GameView gv = GameView.getGv();
		if (action.equals("拜访")) {
			gv.SND("v " + f[3] + "_V");
		} else if (action.equals("留言")) {
			SocialObj friend = new SocialObj();
			friend.setName(f[1]);
			friend.setUserID(f[3]);
			GameView.setSingleSysUI(new EmailSingleUI((byte) 27));
			GameView.singleSysUI.setLeaveMessage(friend, "好友留言");
		} else if (action.equals("添加") || action.equals("同意")) {
			gv.SND(GameView.ui_msg_data[20].replace("%0", f[3]));
		} else {
			gv.SND("f X_" + f[3]);
		}
	}
}
