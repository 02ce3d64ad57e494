package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.vallaria.game.ui.custom.CustomUI;

import java.util.List;

/**
 * White detail popup with text, icons and confirm and cancel.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class UIPopRectWhite extends CustomUI {

	public void addTextInfo(List<String> lines, int color, int textSize, RectF rect, int anchor) {
	}

	public void addIconInfo(Bitmap icon, RectF rect) {
	}

	public int getTextInfoSize() {
		return 0;
	}

	public void setText(List<String> lines) {
	}

	public void setItemId(int itemId) {
	}

	public int getItemId() {
		return 0;
	}

	public void setType(int type) {
	}

	public int getType() {
		return 0;
	}

	public int getConfirmKeyIndex() {
		return 0;
	}

	public void setConfirmKeyIndex(int keyIndex) {
	}

	public int getKeyIndex() {
		return 0;
	}

	public void setKeyIndex(int keyIndex) {
	}
}
