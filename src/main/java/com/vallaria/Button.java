package com.vallaria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.vallaria.game.tool.Vec2;

/**
 * Battle-screen button with icon, background, text and skill cooldown.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class Button {

	public String getBgImgID() {
		return null;
	}

	public void setBgImgID(String id) {
	}

	public void setBtnText(String text) {
	}

	public void updata() {
	}

	public void drawSelf(Canvas canvas) {
	}

	public long getMagicCurCD() {
		return 0;
	}

	public void setMagicCurCD(long curCD) {
	}

	public void setMagicCD(int magicCD, int curCD) {
	}

	public void setIcon(Bitmap icon) {
	}

	public void setButtonBack(Bitmap back) {
	}

	public void setLocation(Vec2 location) {
	}

	public void setOnClickListener(OnClickCustomListener listener) {
	}

	public int getWidth() {
		return 0;
	}

	public boolean onTouchEventDown(MotionEvent event, float x, float y) {
		return false;
	}

	public void setMoveLR() {
	}
}
