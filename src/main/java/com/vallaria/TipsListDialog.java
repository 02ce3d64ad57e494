package com.vallaria;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.List;

/**
 * List of tips that a TipsDialog in list style shows.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class TipsListDialog {

	public TipsListDialog(TipsDialog owner, List<String> tipInfoList) {
	}

	public void draw(Canvas canvas) {
	}

	public void updata() {
	}

	public void onTouchEventDown(MotionEvent event, float x, float y) {
	}

	public void onTouchEventMove(MotionEvent event, float x, float y) {
	}

	public boolean onTouchEventUp(MotionEvent event, float x, float y) {
		return false;
	}
}
