/*
 * Shows the battle-reward window: a centred background, a line for the side whose losses are
 * listed, an optional scrollable soldier list, and rows of plundered and rewarded wood, silver and
 * experience. Data comes in through either fightSee, from an AttackCityResult, or fightSeeNewNew,
 * from the string rows in GameView's reportDetail; one of them must run before paint, because both
 * set up the layout rectangles. paint reads the shared fields they fill, and the touch handlers
 * pass events on to the soldier list. close releases the sprite, clears the references and removes
 * window 35.
 */
package com.vallaria.game.ui.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.vallaria.GameView;
import com.vallaria.ResourcesPool;
import com.vallaria.animation.QSprite;
import com.vallaria.constant.AnimationConfig;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.object.AttackCityResult;
import com.vallaria.game.object.role.Hero;
import com.vallaria.game.ui.istyle.CustomButton;
import com.vallaria.game.ui.istyle.GridPlayersSoliderList;
import com.vallaria.game.ui.system.ParentWindow;
import com.vallaria.game.ui.system.Windows;

import java.util.ArrayList;
import java.util.List;

/**
 * 战斗奖励
 * 
 */
public class Rewardindow extends ParentWindow {
	/**
	 * bgRectf is the centred window frame; closeRectF is the 50 by 50 tap area in its top-right
	 * corner.
	 */
	private RectF bgRectf, closeRectF;
	private int bgWidth, bgHeight, textHeight;
	private QSprite bgSprite;
	private CustomButton seeButton;
	private Bitmap woodBit, sliverBit, expBit;
	private String soliderLost;
	/**
	 * textSize is set on DrawBase before textHeight is measured, so the measured height matches
	 * the size that paint draws with.
	 */
	private int textSize = 20, offYValue = 5, beginDrawY = 60;
	private AttackCityResult attackResult;
	private GridPlayersSoliderList guiSolListMenu;
	List<String> mDefForce;
	List<String[]> mReportDetail;
	int type;
	int result;
	int exp;		// 经验奖励
	int wood;		// 木材奖励
	int sliver;		// 银币奖励
	int robWood;	// 掠夺木材
	int robSliver;	// 掠夺银币
	/**
	 * Height of the soldier list; when the list exists, paint leaves mh + 20 px for it below the
	 * header text.
	 */
	int mh = 140;

	public Rewardindow(byte idWindow) {
		super(idWindow);
		setLevelComponent(false);
	}

	/**
	 * Fills the fields from the result object but builds no soldier list, so paint uses its fixed
	 * 48 px offset here.
	 */
	public void fightSee(AttackCityResult attackResult) {
		this.attackResult = attackResult;

		type = attackResult.getType();
		result = attackResult.getResult();
		exp = attackResult.getExp();
		wood = attackResult.getWood();
		sliver = attackResult.getSliver();
		robWood = attackResult.getRobWood();
		robSliver = attackResult.getRobSliver();
		// Own losses are listed when result is 0 with type 1, or result 1 with type 0; every other
		// pair lists enemy losses.
		if ((result == 0 && type == 1) || (result == 1 && type == 0)) {
			soliderLost = "己方损失";
			// The sprite is only built while it is null, so the one from the first call is kept
			// until close() releases it.
			if (bgSprite == null) {
				bgSprite = ResourcesPool.CreatQsprite(5, "bg_fight_reward",
						AnimationConfig.FIGHTFAIL_PNG_ARRAY, "ui_menu");
				bgSprite.setAnimation(0);
			}
		} else {
			soliderLost = "敌方损失";
			if (bgSprite == null) {
				bgSprite = ResourcesPool.CreatQsprite(5, "bg_fight_reward",
						AnimationConfig.FIGHTWIN_PNG_ARRAY, "ui_menu");
				bgSprite.setAnimation(0);
			}
		}

		bgWidth = 555;
		bgHeight = 350;
		setLayoutParam();

		DrawBase.setTextSize(textSize);
		textHeight = DrawBase.getHeight();// 字体高度

		// An icon is loaded only when one of its amounts is positive; paint checks both the amount
		// and the bitmap before drawing.
		if (attackResult.getRobWood() > 0 || attackResult.getWood() > 0)// 资源
			woodBit = ResourcesPool.CreatBitmap(5, "37", "ui_menu");
		if (attackResult.getRobSliver() > 0 || attackResult.getSliver() > 0)
			sliverBit = ResourcesPool.CreatBitmap(5, "36", "ui_menu");
		if (attackResult.getExp() > 0)
			expBit = ResourcesPool.CreatBitmap(5, "162", "ui_menu");
	}

	public void fightSeeNewNew() {
		mReportDetail = GameView.getGv().reportDetail;
		// Setting type to -1 before the size check means a missing or short report leaves paint
		// skipping the reward rows, and onTouchEventUp consumes every release.
		type = -1;
		// 显示部队、物品、损失

		if (mReportDetail == null || mReportDetail.size() <= 2) {
			return;
		}
		// Row 0 holds type and result at indexes 1 and 2; row 1 holds exp, wood, silver, plundered
		// wood and plundered silver in that order. Integer.valueOf throws NumberFormatException on
		// non-numeric text.
		String[] reportHead = mReportDetail.get(0);
		String[] resultInfo = mReportDetail.get(1);
		type = Integer.valueOf(reportHead[1]);
		result = Integer.valueOf(reportHead[2]);

		exp = Integer.valueOf(resultInfo[0]);
		wood = Integer.valueOf(resultInfo[1]);
		sliver = Integer.valueOf(resultInfo[2]);
		robWood = Integer.valueOf(resultInfo[3]);
		robSliver = Integer.valueOf(resultInfo[4]);
		guiSolListMenu = new GridPlayersSoliderList();

		// Same outcome rule as fightSee, with type 3 grouped with type 1 and type 2 grouped with
		// type 0.
		if ((result == 0 && (type == 1 || type == 3))
				|| (result == 1 && (type == 0 || type == 2))) {
			soliderLost = "己方损失";
			if (bgSprite == null) {
				bgSprite = ResourcesPool.CreatQsprite(5, "bg_fight_reward",
						AnimationConfig.FIGHTFAIL_PNG_ARRAY, "ui_menu");
				bgSprite.setAnimation(0);
			}
		} else {
			soliderLost = "敌方损失";
			if (bgSprite == null) {
				bgSprite = ResourcesPool.CreatQsprite(5, "bg_fight_reward",
						AnimationConfig.FIGHTWIN_PNG_ARRAY, "ui_menu");
				bgSprite.setAnimation(0);
			}
		}

		bgWidth = 555;
		bgHeight = 350;
		setLayoutParam();

		DrawBase.setTextSize(textSize);
		textHeight = DrawBase.getHeight();// 字体高度
		// The list starts 30 px in from each side, just under the loss header line, and is mh px
		// tall.
		guiSolListMenu.setLayoutFrame(bgRectf.left + 30, bgRectf.top
				+ beginDrawY + textHeight, bgRectf.width() - 60, mh);
		int length = mReportDetail.size();

		// 技能描述
		String[] skillForce = mReportDetail.get(2);
		String skillDes = getStringForArray(skillForce);
		// 显示战报

		int start = 3;
		if (start < length) {
			mDefForce = new ArrayList<String>(length - start);
		}
		// 战报数据
		for (int i = start; i < length; i++) {
			String[] force = mReportDetail.get(i);
			String forceText = getStringForArray(force);
			mDefForce.add(forceText);
		}
		guiSolListMenu.setSoliderList(mDefForce, skillDes);

		if (robWood > 0 || wood > 0)// 资源
			woodBit = ResourcesPool.CreatBitmap(5, "37", "ui_menu");
		if (robSliver > 0 || sliver > 0)
			sliverBit = ResourcesPool.CreatBitmap(5, "36", "ui_menu");
		if (exp > 0)
			expBit = ResourcesPool.CreatBitmap(5, "162", "ui_menu");
	}

	// Joins the entries from index 1 to the end with "_"
	private String getStringForArray(String[] str) {

		// Example: {"a","b","c","d"} starts as "d", then gives "c_d", then "b_c_d"; index 0 is
		// never read. A one-element array returns its only entry.
		int l = str.length - 1;
		String name = str[l];
		while (l > 1) {
			l--;
			name = str[l] + "_" + name;
		}

		return name;
	}

	private void setLayoutParam() {
		// Subtraction binds tighter than the shift, so this centres the window.
		float x = VariableUtil.screenWidth - bgWidth >> 1;
		float y = VariableUtil.screenHeight - bgHeight >> 1;
		bgRectf = new RectF(x, y, x + bgWidth, y + bgHeight);
		closeRectF = new RectF(bgRectf.right - 50, bgRectf.top,
				bgRectf.right, bgRectf.top + 50);
	}

	/**
	 * Linear search of the target heroes by rolePro.getUseID(); returns the first match, or null
	 * for a null or empty list or no match. It reads attackResult, which only fightSee sets.
	 */
	private Hero getShowHeroByID(int id) {
		if (attackResult.getTargetHeroList() == null
				|| attackResult.getTargetHeroList().isEmpty()) {
			return null;
		}
		int length = attackResult.getTargetHeroList().size();
		for (int i = 0; i < length; i++) {
			Hero hero = attackResult.getTargetHeroList().get(i);
			if (hero.rolePro.getUseID() == id) {
				return hero;
			}
		}
		return null;
	}

	@Override
	public int getResourceCount() {
		return 0;
	}

	@Override
	public void hideWindow() {

	}

	@Override
	public boolean loadResource(int index) {
		return true;
	}

	@Override
	public void onClick() {

	}

	@Override
	public boolean paint(Canvas canvas) {
		if (bgSprite != null) {
			bgSprite.drawAnimation(canvas, bgRectf.left, bgRectf.top);
		}
		if (soliderLost != null) {
			DrawBase.drawText(canvas, soliderLost, bgRectf.left + 40, bgRectf.top+
					beginDrawY, textSize, Color.BLACK, 5);
		}
		// Vertical offset for the resource rows: 48 px with no list, mh + 20 = 160 px with one.
		// Example with textHeight 20 and frame top 65: 65 + 60 + 20 + 160 - 5 = 300.
		float top = 48;
		if (guiSolListMenu != null) {
			guiSolListMenu.updata();
			guiSolListMenu.draw(canvas);
			top = mh + 20;
		}

		if (type >= 0) {
			top = bgRectf.top + beginDrawY + textHeight + top - offYValue;
			if (robWood > 0 || robSliver > 0) {
				String message = "被掠夺资源";
				// Types 0 and 2 show the "被掠夺资源" (resources lost to plunder) label; any other type
				// shows "掠夺资源" (resources plundered).
				if (type != 0 && type != 2) {
					message = "掠夺资源";
				}
				DrawBase.drawText(canvas, message, bgRectf.left
						+ 40, top, textSize, Color.BLACK, 5);
			}

			top = top + textHeight + offYValue;
			// Each item moves the cursor 26 px for the icon, then by the drawn number's width plus
			// 5 px. The silver item is last in its row, so the cursor does not advance after it.
			int tempLeft = (int) bgRectf.left + 20;
			if (robWood > 0 && woodBit != null) {
				DrawBase.drawBitmap(canvas, woodBit, tempLeft, (int) top,
						20);
				tempLeft = tempLeft + 26;
				DrawBase.drawText(canvas, robWood + "", tempLeft, top - 5,
						textSize, Color.BLACK, 5);
				tempLeft = tempLeft
						+ DrawBase.stringWidth(robWood + "") + offYValue;
			}

			if (robSliver > 0 && sliverBit != null) {
				DrawBase.drawBitmap(canvas, sliverBit, tempLeft, (int) top,
						20);
				tempLeft = tempLeft + 26;
				DrawBase.drawText(canvas, robSliver + "", tempLeft, top - 5,
						textSize, Color.BLACK, 5);
			}

			// The 10 px pulls the reward header closer to the plunder row above it.
			top = top + textHeight + offYValue - 10;
			if (exp > 0 || wood > 0 || sliver > 0) {
				DrawBase.drawText(canvas, "战斗奖励", bgRectf.left + 40, top,
						textSize, Color.BLACK, 5);
			}

			top = top + textHeight + offYValue;
			tempLeft = (int) bgRectf.left + 20;
			if (wood > 0 && woodBit != null) {
				DrawBase.drawBitmap(canvas, woodBit, tempLeft, (int) top,
						20);
				tempLeft = tempLeft + 26;
				DrawBase.drawText(canvas, wood + "", tempLeft, top - 5,
						textSize, Color.BLACK, 5);
				tempLeft = tempLeft + DrawBase.stringWidth(wood + "")
						+ offYValue;
			}
			if (sliver > 0 && sliverBit != null) {
				DrawBase.drawBitmap(canvas, sliverBit, tempLeft, (int) top,
						20);
				tempLeft = tempLeft + 26;
				DrawBase.drawText(canvas, sliver + "", tempLeft, top - 5,
						textSize, Color.BLACK, 5);
				tempLeft = tempLeft + DrawBase.stringWidth(sliver + "")
						+ offYValue;
			}

			if (exp > 0 && expBit != null) {
				DrawBase.drawBitmap(canvas, expBit, tempLeft, (int) top,
						20);
				tempLeft = tempLeft + 26;
				DrawBase.drawText(canvas, exp + "", tempLeft, top - 5,
						textSize, Color.BLACK, 5);
			}
		}

		return true;
	}

	@Override
	public void ready() {
		setCurrentFrameShowWindow(true);
	}

	@Override
	public void showWindow() {

	}

	@Override
	public void update() {
		super.update();
	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		if (guiSolListMenu != null) {
			guiSolListMenu.onTouchEventDown(event, x, y);
		}
		return true;
	}

	@Override
	public boolean onTouchEventMove(MotionEvent event, float x, float y) {
		if (guiSolListMenu != null) {
			guiSolListMenu.onTouchEventMove(event, x, y);
		}
		return true;
	}

	@Override
	public boolean onTouchEventPointerDown(MotionEvent event, float x, float y) {
		return true;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		// The release counts as handled when no report was loaded or when the close area was
		// tapped; otherwise false is returned even after the list has handled the event.
		boolean isWindowRespone = false;
		if (type == -1) {
			isWindowRespone = true;
		}
		// A tap in the close area closes the window and is not passed on to the list.
		if (closeRectF != null && closeRectF.contains(x, y)) {
			close();
			isWindowRespone = true;
		} else if (guiSolListMenu != null) {
			guiSolListMenu.onTouchEventUp(event, x, y);
		}
		return isWindowRespone;
	}

	@Override
	public void close() {
		// Clearing bgSprite lets the next fightSee or fightSeeNewNew build a sprite matching its
		// own outcome.
		if (bgSprite != null) {
			bgSprite.releaseMemory();
			bgSprite = null;
		}
		if (woodBit != null && !woodBit.isRecycled()) {
			woodBit = null;
		}
		if (sliverBit != null && !sliverBit.isRecycled()) {
			sliverBit = null;
		}
		if (expBit != null && !expBit.isRecycled()) {
			expBit = null;
		}

		// Dropping the list makes paint and the touch handlers fall back to their no-list paths
		// until fightSeeNewNew runs again.
		guiSolListMenu = null;
		Windows.getInstance().removeWindows(35);
	}
}
