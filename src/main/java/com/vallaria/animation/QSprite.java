package com.vallaria.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A frame animation loaded by ResourcesPool: a few animations, each a list of frames, every frame
 * some of the sprite's images placed relative to the anchor point it is drawn at.
 * <p>
 * data[a][f] is frame f of animation a: {image index, dx, dy} for each image it shows. Without an
 * offset (dx is CENTRED) the image is centred on the anchor; with one, its top-left corner sits
 * at the anchor plus (dx, dy).
 */
public class QSprite {

	/** Marks a frame without an offset. */
	public static final int CENTRED = Integer.MIN_VALUE;

	private int[][][] data;
	private Bitmap[] images;

	private int animation;
	private int frame;
	/** Plays of the current animation still to come after this one; -1 loops for ever. */
	private int loopsLeft = -1;
	private int loopOffset = -1;
	private int loopStartAnimation = -1;
	private int loopStartFrame;
	private boolean playDone;
	private boolean fadeOut;
	private int alpha = 255;
	private Rect clip;
	private final Paint paint = new Paint();

	/**
	 * @param data frames by animation, or null when the animation file was not found
	 * @param images the images that frames refer to by index; a missing one is null
	 */
	public QSprite(int[][][] data, Bitmap[] images) {
		this.data = data;
		this.images = images;
	}

	/** The frames, or null when the animation's resources were not found. */
	public Object getData() {
		return data;
	}

	/**
	 * Plays of the current animation and of those set later with setAnimation: -1 loops for ever
	 * (the default), n > 0 plays n times, 0 plays once.
	 */
	public void setLoopOffset(int loops) {
		loopOffset = loops;
		loopsLeft = loops < 0 ? -1 : Math.max(loops, 1) - 1;
	}

	/** Starts an animation from its first frame. */
	public void setAnimation(int animation) {
		this.animation = animation;
		frame = 0;
		playDone = false;
		setLoopOffset(loopOffset);
	}

	/** Shows the given frame of the current animation. */
	public void setFrame(int frame) {
		this.frame = frame;
	}

	/** When the given animation loops, it restarts at this frame instead of the first. */
	public void setLoopStartFrame(int animation, int frame) {
		loopStartAnimation = animation;
		loopStartFrame = frame;
	}

	/** Advances the current animation one frame; a fading sprite also grows fainter. */
	public void update() {
		if (fadeOut && alpha > 0) {
			alpha = Math.max(0, alpha - 8);
		}
		int count = frameCount(animation);
		if (playDone || count == 0) {
			return;
		}
		if (frame + 1 < count) {
			frame++;
		} else if (loopsLeft != 0) {
			if (loopsLeft > 0) {
				loopsLeft--;
			}
			frame = animation == loopStartAnimation && loopStartFrame < count ? loopStartFrame : 0;
		} else {
			playDone = true;
		}
	}

	/** True once a finite animation has shown its last frame, or after notifyEndOfAnimation. */
	public boolean isPlayDone() {
		return playDone;
	}

	public void notifyEndOfAnimation() {
		playDone = true;
	}

	/** Each update makes the sprite fainter until it is gone. */
	public void setFadeOut(boolean fadeOut) {
		this.fadeOut = fadeOut;
	}

	public void setAnimationAlpha(int alpha) {
		this.alpha = alpha;
	}

	/** Limits drawing to the rectangle at (x, y) of size w x h until resetClip. */
	public void setmClip(int x, int y, int w, int h) {
		clip = new Rect(x, y, x + w, y + h);
	}

	public void resetClip() {
		clip = null;
	}

	public void drawAnimation(Canvas canvas, float x, float y) {
		drawAnimationFrame(canvas, animation, frame, x, y);
	}

	/** Draws the current frame; the paint, when given, is used as is. */
	public void drawAnimation(Canvas canvas, float x, float y, Paint paint) {
		drawFrame(canvas, animation, frame, x, y, paint);
	}

	public void drawAnimationFrame(Canvas canvas, int animation, int frame, float x, float y) {
		paint.setAlpha(alpha);
		drawFrame(canvas, animation, frame, x, y, paint);
	}

	private void drawFrame(Canvas canvas, int animation, int frame, float x, float y, Paint paint) {
		if (frame >= frameCount(animation) || frame < 0) {
			return;
		}
		int[] f = data[animation][frame];
		if (clip != null) {
			canvas.save();
			canvas.clipRect(clip);
		}
		for (int p = 0; p + 2 < f.length; p += 3) {
			Bitmap image = f[p] < images.length ? images[f[p]] : null;
			if (image != null && !image.isRecycled()) {
				float left = f[p + 1] == CENTRED ? x - image.getWidth() / 2f : x + f[p + 1];
				float top = f[p + 1] == CENTRED ? y - image.getHeight() / 2f : y + f[p + 2];
				canvas.drawBitmap(image, left, top, paint);
			}
		}
		if (clip != null) {
			canvas.restore();
		}
	}

	private int frameCount(int animation) {
		return data == null || animation < 0 || animation >= data.length ? 0 : data[animation].length;
	}

	/** Drops the images; the sprite draws nothing afterwards. */
	public void releaseMemory() {
		images = new Bitmap[0];
	}
}
