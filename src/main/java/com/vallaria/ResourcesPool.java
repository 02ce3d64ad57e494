package com.vallaria;

import android.graphics.Bitmap;

import com.vallaria.animation.QSprite;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds sprites and bitmaps from the assets. Images are "folder/name.png" and come through
 * GameView.get_img, so they share its cache and its download fallback.
 * <p>
 * An animation file "folder/anu.anu" is text: each non-empty line is one animation, its frames
 * separated by spaces. A frame is one or more images joined by "+": each is the index of an image
 * in the sprite's png list, centred on the anchor point, or "index,dx,dy" to put the image's
 * top-left corner at the anchor plus (dx, dy).
 */
public class ResourcesPool {

	/**
	 * @param kind the caller's resource group (-1, 0, 1 or 5); it does not change the loading
	 * @param anu the animation file's name, without ".anu"
	 * @param pngs the images' names, without ".png"
	 * @param path the assets folder
	 * @return a sprite; its getData() is null when the animation file is missing
	 */
	public static QSprite CreatQsprite(int kind, String anu, String[] pngs, String path) {
		int[][][] data = readAnimation(path + "/" + anu + ".anu");
		// Only the images that some frame shows are loaded.
		Bitmap[] images = new Bitmap[pngs.length];
		for (int[][] animation : data == null ? new int[0][][] : data) {
			for (int[] frame : animation) {
				for (int p = 0; p < frame.length; p += 3) {
					if (frame[p] < pngs.length && images[frame[p]] == null) {
						images[frame[p]] = CreatBitmap(pngs[frame[p]].trim(), path);
					}
				}
			}
		}
		return new QSprite(data, images);
	}

	/** The same with the png names in one comma-separated string. */
	public static QSprite CreatQsprite(String anu, String pngs, String path) {
		return CreatQsprite(0, anu, pngs.split(","), path);
	}

	/** The bitmap "path/name.png", or null when there is none. */
	public static Bitmap CreatBitmap(String name, String path) {
		GameView gv = GameView.getGv();
		return gv.get_img(name, path) ? gv.loadedImg : null;
	}

	/** The same; keep asks GameView's cache to hold the bitmap after a cleanup. */
	public static Bitmap CreatBitmap(String name, String path, boolean keep) {
		GameView gv = GameView.getGv();
		return gv.get_img(name, path, !keep) ? gv.loadedImg : null;
	}

	/** The same; kind is the caller's resource group and does not change the loading. */
	public static Bitmap CreatBitmap(int kind, String name, String path) {
		return CreatBitmap(name, path);
	}

	private static int[][][] readAnimation(String file) {
		List<int[][]> animations = new ArrayList<int[][]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					GameActivity.getInstance().getAssets().open(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				String[] frames = line.split("\\s+");
				int[][] animation = new int[frames.length][];
				for (int i = 0; i < frames.length; i++) {
					String[] parts = frames[i].split("\\+");
					animation[i] = new int[parts.length * 3];
					for (int p = 0; p < parts.length; p++) {
						String[] f = parts[p].split(",");
						animation[i][p * 3] = Integer.parseInt(f[0]);
						animation[i][p * 3 + 1] = f.length == 3 ? Integer.parseInt(f[1]) : QSprite.CENTRED;
						animation[i][p * 3 + 2] = f.length == 3 ? Integer.parseInt(f[2]) : 0;
					}
				}
				animations.add(animation);
			}
			reader.close();
		} catch (Exception e) {
			GameView.showLog("YOYO_LOG", "no animation " + file);
			return null;
		}
		return animations.toArray(new int[animations.size()][][]);
	}
}
