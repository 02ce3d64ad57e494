/*
 * Draws a confirm button on the left and a cancel button on the right near the bottom of the
 * screen. Both use one shared background bitmap with a label centred on it. Touch-down stores the
 * press point, and a release within 10 px horizontally calls onClickConfrimCancel. That method
 * notifies the listener only when both the press and the release fall inside the same button's
 * rectangle.
 */
package com.vallaria.game.ui.istyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.vallaria.ResourcesPool;
import com.vallaria.constant.VariableUtil;
import com.vallaria.game.tool.Common;
import com.vallaria.game.ui.custom.CustomUI;

/**
 * 按钮
 * 
 */
public class GuiConfrimCancelButton extends CustomUI {
	private float					saveDownX;
	private float					saveDownY;
	private Bitmap					buttonBg					= null;
	private Bitmap					confirmBg					= null;
	private Bitmap					cancelBg					= null;
	private float					confrimX					= 0;
	private float					confrimY					= 0;
	private float					cancelX						= 0;
	private float					cancelY						= 0;
	private float					buttonWidth					= 0;
	private float					buttonHeigh					= 0;
	private Paint					paint						= null;

	GuiConfrimCancelListener		selectListener;

	public GuiConfrimCancelButton() {
		// Anchors the pair at the screen's horizontal centre, 100 px above the bottom. For
		// example, on an 800 px wide screen confirm starts at x 250 and cancel at x 500.
		setLocationXY(VariableUtil.screenWidth >> 1, VariableUtil.screenHeight - 100);
		if (buttonBg == null) {
			buttonBg = ResourcesPool.CreatBitmap("34", "ui_menu");
			// The background's size becomes the hit rectangle for both buttons.
			buttonWidth = buttonBg.getWidth();
			buttonHeigh = buttonBg.getHeight();
		}
		if (cancelBg == null) {
			cancelBg = ResourcesPool.CreatBitmap("25", "ui_menu");
		}
		if (confirmBg == null) {
			confirmBg = ResourcesPool.CreatBitmap("133", "ui_menu");
		}
		confrimX = getLocationX() - 150;
		confrimY = getLocationY();
		cancelX = getLocationX() + 100;
		cancelY = getLocationY();

		paint = new Paint();
		// Focus starts on, so the buttons draw and take touches straight away.
		setFocus(true);
	}

	public void addOnClickSelectIndexListener(GuiConfrimCancelListener _selectListener) {
		selectListener = _selectListener;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (getFocus() && isVisible()) {
			if (buttonBg != null) {
				canvas.drawBitmap(buttonBg, confrimX, confrimY, paint);
			}
			if (confirmBg != null) {
				// Centres the label on the background. For example, a 120 px background and a 60
				// px label put the label 30 px in.
				canvas.drawBitmap(confirmBg, confrimX + (buttonBg.getWidth() - confirmBg.getWidth()) / 2, confrimY +
						(buttonBg.getHeight() - confirmBg.getHeight()) / 2, paint);
			}
			if (buttonBg != null) {
				canvas.drawBitmap(buttonBg, cancelX, cancelY, paint);
			}
			if (cancelBg != null) {
				canvas.drawBitmap(cancelBg, cancelX + (buttonBg.getWidth() - cancelBg.getWidth()) / 2, cancelY +
						(buttonBg.getHeight() - cancelBg.getHeight()) / 2, paint);
			}
		}

	}

	@Override
	public boolean onTouchEventDown(MotionEvent event, float mouseX, float mouseY) {
		boolean result = super.onTouchEventDown(event, mouseX, mouseY);
		saveDownX = mouseX;
		saveDownY = mouseY;
		return result;
	}

	@Override
	public boolean onTouchEventUp(MotionEvent event, float mouseX, float mouseY) {
		boolean result = super.onTouchEventUp(event, mouseX, mouseY);
		if (getFocus()) {
			float dist = mouseX - saveDownX;
			// Only horizontal travel is checked here. The rectangle tests in onClickConfrimCancel
			// take care of vertical travel.
			if (dist >= -10 && dist <= 10) {
				result = onClickConfrimCancel(mouseX, mouseY);
			}
		}
		return result;
	}

	@Override
	public void close() {
		// Drops the references to the three bitmaps and the listener, then asks for garbage
		// collection.
		if (buttonBg != null) {
			if (buttonBg.isRecycled() == false) {

			}
			buttonBg = null;
		}
		if (confirmBg != null) {
			if (confirmBg.isRecycled() == false) {

			}
			confirmBg = null;
		}
		if (cancelBg != null) {
			if (cancelBg.isRecycled() == false) {

			}
			cancelBg = null;
		}
		selectListener = null;
		System.gc();
	}

	public boolean onClickConfrimCancel(float mouseX, float mouseY) {
		boolean result = false;
		// The press point decides which button is checked. A press on confirm with a release
		// elsewhere returns false without testing cancel.
		if (Common.IsPointerDown(saveDownX, saveDownY, confrimX, confrimY, buttonWidth, buttonHeigh)) {
			if (Common.IsPointerDown(mouseX, mouseY, confrimX, confrimY, buttonWidth, buttonHeigh)) {
				if (selectListener != null) {
					selectListener.onClickConfrim();
				}
				result = true;
			}
		} else if (Common.IsPointerDown(saveDownX, saveDownY, cancelX, cancelY, buttonWidth, buttonHeigh)) {
			if (Common.IsPointerDown(mouseX, mouseY, cancelX, cancelY, buttonWidth, buttonHeigh)) {
				if (selectListener != null) {
					selectListener.onClickCancel();
				}
				result = true;
			}
		}
		return result;
	}
}
