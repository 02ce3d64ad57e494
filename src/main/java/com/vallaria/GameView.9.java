package com.vallaria;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.ui.custom.DrawBase;
import com.vallaria.game.ui.istyle.FontStyle;
import java.util.List;

@SuppressWarnings("unused")
public class GameView extends View implements GLSurfaceView.Renderer, IRoleDefine {

	public static int SCREEN_WIDTH = 0;

	public static int SCREEN_HEIGHT = 0;

	public static int SCREEN_WIDTH_BASE = 800;

	Canvas can_UI;
	public Bitmap tig1;

	public static int tab_Index = 0;

	private QSprite bgTabPanelSprite;
	private QSprite bgSprite;
	private QSprite heroEquip;

	public static int tab_EQP = 0;
	public static int tab_SKILL = 1;

	private String[] tabStringArray;
	private String[] tabBitmapArray;

	private QSprite rectHero;

	private int rectFrame;

	private String[] ui_path;

	public static int ui_index = 0;

	public static int curppl = 10;

	public boolean bln_draw_fight_ani;

	public Bitmap img_fight_ani;

	List<FightValue> resNumVector;
	int[] isExist;

	Paint paint;

	public static int cash;
	public static int coin;

	private List<String> hero_skinv_data;
	private List<String> hero_inv_data;
	private String[] hero_eqd_data;
	private List<String> hero_eqed_data;

	private String[] hero_info_data;

	private void drawResUpNum(Canvas can) {
		if (resNumVector == null || resNumVector.isEmpty()) {
			return;
		}

		img_fight_ani.eraseColor(0);

		final int[] oldy = new int[6];

		int tx = SCREEN_WIDTH_BASE - 265;
		int ty = 60;

		int differenceY = -45;

		for (int k = 0; k < resNumVector.size(); k++) {
			FightValue curAni2 = resNumVector.get(k);
			if (curAni2 == null) {
				continue;
			}
			int type = curAni2.getType();

			final int intY = (ty + differenceY + 40);
			// 同类数值重叠时向下错开
			int startY = isExist[type - 1] <= 1 ? intY
					:

					(oldy[type - 1] - intY < 0) ? intY : (((oldy[type - 1] - intY) / 22 + 1) * 22 + 55);

			// type must be 1 to 6, because both oldy and isExist are indexed by type - 1.
			oldy[type - 1] = startY;

			int len = 0;

			// tx is 535, so before the +10 step types 1, 2, 3, 5 and 6 start at x 285, 405, 509,
			// 612 and 715.
			if (type == 1) {
				len = tx - 230 - 20;
			} else if (type == 2) {
				len = tx - 130;
			} else if (type == 3) {
				len = tx - 26;
			} else if (type == 4) {
				int pelopleLength = String.valueOf(curppl).length();
				// The type 4 value sits past the digits of curppl. With curppl = 10 that is two
				// digit widths, so len = 509 + 2 × digit width + 20.
				len = tx - 26 + pelopleLength * DrawBase.getBitmapNumberOneWidth() + 20;
			} else if (type == 5) {
				len = tx + 77;
			} else if (type == 6) {
				len = tx + 180;
			}

			len += 10;

			curAni2.paint(can, len, startY);
		}

		bln_draw_fight_ani = true;
	}

	private long exe_tt0 = 0;
	private long exe_time5 = 0;

	/**
	 * 绘制角色面板界面
	 * 
	 * @param canvas
	 */
	public void drawHeroInfo(Canvas canvas) {

		exe_tt0 = System.currentTimeMillis();

		tab_EQP = 0;
		tab_SKILL = 1;

		tabBitmapArray = new String[] { "194", "195" }; // 角色页tab背景图
		tabStringArray = new String[] { "装备", "技能" }; // 角色页tab名字
		// 绘制TAB背景图
		if (bgSprite == null) {
			bgSprite = ResourcesPool.CreatQsprite(5, "ui_tabpanel_bg",
					AnimationConfig.GUITABPANEL_BGSPRITE_PANEL_STRING_ARRAY, "ui_menu");
			bgSprite.setAnimation(0);
			// The frame comes from the tab count, which gives frame 1.
			bgSprite.setFrame(tabBitmapArray.length - 1);
		} else {
			bgSprite.drawAnimation(can_UI, (VariableUtil.screenWidth - 800) / 2, VariableUtil.screenHeight - 400);
		}
		if (bgTabPanelSprite == null) {
			bgTabPanelSprite = ResourcesPool.CreatQsprite(5, "ui_tab",
					AnimationConfig.GUITABPANEL_BGSPRITE_STRING_ARRAY, "ui_menu");
			bgTabPanelSprite.setAnimation(0);
		} else {
			for (int i = 0; i < tabBitmapArray.length; i++) { // 绘制tab
				drawTabItem(can_UI, i);
			}
		}

		// exe_time5 holds the time spent on the tab sprites this call.
		exe_time5 = System.currentTimeMillis() - exe_tt0;
		exe_tt0 = System.currentTimeMillis();

		can_UI.drawText("纳贤馆", SCREEN_WIDTH_BASE / 2 - 50 - 96 + 105, 130, FontStyle.getInstance()
				.getThemeTextFont());

		Paint paint2 = new Paint();
		paint2.setTextAlign(Paint.Align.CENTER);
		paint2.setColor(Color.BLACK);
		paint2.setTextSize(20);
		if (hero_info_data != null) {
			// hero_info_data must hold at least 6 entries.
			final String id = hero_info_data[0];
			final String name = hero_info_data[1];
			final String level = hero_info_data[2];
			final String attack = hero_info_data[3];
			final String def = hero_info_data[4];
			final String hp = hero_info_data[5];

			float px = 10F;
			float py = 155F;

			if (heroEquip == null) {
				heroEquip = ResourcesPool.CreatQsprite(5, "ui_hero_equip",
						AnimationConfig.UIHEROTAB_HEROEQUIP_STRING_ARRAY, "ui_menu");
				heroEquip.setAnimation(0);
			} else {
				heroEquip.drawAnimationFrame(can_UI, 0, 0, px, py - 50);
			}
			float x = (int) px + 400;
			float y = (int) py - 50;

			// REPLACE discards any earlier clip, so text is not cut by a previous panel.
			can_UI.clipRect(0, 0, VariableUtil.screenWidth, VariableUtil.screenHeight, Region.Op.REPLACE);
			// 绘制武将名字
			if (paint == null) {
				paint = new Paint();
			}
			paint.reset();
			paint.setColor(0xff472825);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(10F);

			paint.setTextSize(35);
			paint.setColor(Color.BLACK);
			paint.setTextSize(30);
			// The name is drawn at (250, 200) and the level 35 px lower. After the next shift, HP,
			// attack and defence sit at x 255, y 305, 360 and 415.
			x -= 160;
			y += 95;
			can_UI.drawText(name, x, y, paint);// 绘制名字

			can_UI.drawText(level + ("级"), x, y + 35, paint);

			paint.setTextSize(20);
			x += 5;
			y += 105;
			can_UI.drawText(hp + ("").toString(), x, y, paint);

			can_UI.drawText(attack + ("").toString(), x, y + 55, paint);
			can_UI.drawText(def + ("").toString(), x, y + 110, paint);

			x += 140;
			y -= 182;
			// Coin and cash share y 123, at x 550 and 670.
			can_UI.drawText(coin + ("").toString(), x + 155, y, paint);
			can_UI.drawText(cash + ("").toString(), x + 275, y, paint);

			int l2 = 110;

			int t2 = 327;
			drawHero(can_UI, 0, l2, t2);
		}

		int x = 334;
		int y = 162;

		int w = 65;
		int h = 65;

		int tw = 328;
		int th = 142;

		paint.setStrokeWidth(3);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffd1d4a7);

		if (tab_Index == tab_EQP) {
			can_UI.clipRect(x, y, x + tw, y + th);
			can_UI.drawRoundRect(new RectF(x, y, x + tw, y + th), 7, 10, paint);
		}
		if (tab_Index == tab_EQP) {// 装备页

			if (hero_eqed_data != null && !hero_eqed_data.isEmpty()) {
				// This clip intersects the one set just before it, so the effective width stays
				// 328 and does not reach 444.
				can_UI.clipRect(x, y, x + 444, y + th);
				int offx = w >> 1;
				offx += 3;
				offx += 5;

				int offy = h >> 1;
				offy += 3;
				offy += 5;
				final int nig = hero_eqed_data.size();
				for (int i = 0; i < nig; i++) {
					final String str = hero_eqed_data.get(i);
					// Equipped entries drop their first character to give the icon ID. An empty
					// entry would throw.
					String iconID = str.substring(1);
					if (get_img("34", ui_path[13], false)) {
						// Items fill two rows per column, 65 px apart. For example, i = 3 goes to
						// column 1, row 1, which is (x + 105, y + 105). The slot frame "34" is
						// drawn first and the icon on top of it.
						drawBitmap(can_UI, tig1, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
					if (get_img(iconID, ui_path[7], true)) {
						drawBitmap(can_UI, tig1, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
				}
			}

			x = 334;
			y = 312;
			w = 65;
			h = 65;
			tw = 448;
			th = 142;
			can_UI.clipRect(x, y, x + tw, y + th, Region.Op.REPLACE);
			can_UI.drawRoundRect(new RectF(x, y, x + tw, y + th), 7, 10, paint);

			if (hero_inv_data != null && !hero_inv_data.isEmpty()) {
				can_UI.clipRect(x, y, x + 444, y + th);
				int offx = w >> 1;
				offx += 3;
				offx += 5;

				int offy = h >> 1;
				offy += 3;
				offy += 5;

				for (int i = 0; i < hero_inv_data.size(); i++) {// 绘制背包装备
					if (get_img("34", ui_path[13], false)) {
						drawBitmap(can_UI, tig1, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
					if (get_img(hero_inv_data.get(i), ui_path[7], true)) {
						drawBitmap(can_UI, tig1, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
				}
			}
		} else if (tab_Index == tab_SKILL) {// 技能页
			x = 334;
			y = 312;
			w = 65;
			h = 65;
			tw = 448;
			th = 142;
			can_UI.clipRect(x, y, x + tw, y + th, Region.Op.REPLACE);
			can_UI.drawRoundRect(new RectF(x, y, x + tw, y + th), 7, 10, paint);

			if (hero_skinv_data != null && !hero_skinv_data.isEmpty()) {
				can_UI.clipRect(x, y, x + tw, y + th);
				int offx = w >> 1;
				offx += 3;
				offx += 5;

				int offy = h >> 1;
				offy += 3;
				offy += 5;

				for (int i = 0; i < hero_skinv_data.size(); i++) {// 绘制技能
					if (get_img("34", ui_path[13], false)) {
						drawBitmap(can_UI, tig1, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
					if (get_img(hero_skinv_data.get(i), ui_path[7], true)) {
						drawBitmap(can_UI, tig1, x + 40 + i / 2 * w, y + 40 + i % 2 * h, 3);
					}
				}
			}
		}
		can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);

		paint2.reset();
		paint2.setColor(Color.RED);
		if (rectHero == null) {
			rectHero = ResourcesPool.CreatQsprite(5, "ui_arrow_LR",
					AnimationConfig.HEROINFOWINDOW_HEROARROW_STRING_ARRAY, "ui_menu");
		} else {
			rectHero.drawAnimationFrame(can_UI, 0, rectFrame, 105F, 262F);
		}
		if (tab_Index == tab_EQP) {// 装备页按钮
			paint2.setColor(Color.BLACK);
			paint2.setTextSize(28);
			can_UI.clipRect(654, 170, 954, 470, Region.Op.REPLACE);
			// 装备/卸载按钮

			if (get_img("31", ui_path[13], true)) {
				// Two button backgrounds are drawn, 63 px apart, with the 装备 and 卸载 labels centred
				// on them.
				drawBitmap(can_UI, tig1, 654 + 70, 170 + 35, 3);
			}

			if (get_img("31", ui_path[13], true)) {
				drawBitmap(can_UI, tig1, 654 + 70, 170 + 98, 3);
			}

			if (get_img("44", ui_path[13], true)) {
				drawBitmap(can_UI, tig1, 654 + 33, 171 + 32, 3);
			}

			if (get_img("44", ui_path[13], true)) {
				drawBitmap(can_UI, tig1, 654 + 33, 171 + 95, 3);
			}

			can_UI.drawText("装备", 720, 209, paint2);
			can_UI.drawText("卸载", 720, 272, paint2);

		}
		if (ui_index == 1) {
			can_UI.clipRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, Region.Op.REPLACE);
			int pw = 450;
			int ph = 300;
			// Subtraction binds tighter than >>, so this is (SCREEN_WIDTH - 450) / 2, which
			// centres the 450 × 300 popup.
			int px = SCREEN_WIDTH - pw >> 1;
			int py = SCREEN_HEIGHT - ph >> 1;
			paint.setColor(0xabffffff);
			can_UI.drawRoundRect(new RectF(px, py, px + pw, py + ph), 7, 10, paint);
			if (hero_eqd_data != null && hero_eqd_data.length > 0) {
				final String[] obj_param = new String[] { "描述", "装备需等级", "攻击力", "防御力", "血量", "移动速度", "暴击", "天珠" };
				// hero_eqd_data may hold at most 8 entries, one per label in obj_param.
				for (int i = 0; i < hero_eqd_data.length; i++) {
					String text = obj_param[i] + ":" + hero_eqd_data[i];
					// Rows step by paint2's current text size. That is 28 only when the equipment
					// tab set it above.
					can_UI.drawText(text, px + 20, py + 48 + i * paint2.getTextSize(), paint2);
				}
			}

		}
	}

}
