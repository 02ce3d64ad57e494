package com.vallaria.game.tool;

import com.vallaria.GameActivity;
import com.vallaria.GameView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the saved battle formation back into GameView: the lines of the private file
 * "formation" that FileDataSave wrote become a new Save_formation.
 */
public class FileDataGet {

	private static FileDataGet instance;

	public static FileDataGet getInstance() {
		if (instance == null) {
			instance = new FileDataGet();
		}
		return instance;
	}

	/** Save_formation stays as it is when nothing was saved. */
	public void getFormationData() {
		File file = GameActivity.getInstance().getFileStreamPath("formation");
		if (!file.exists()) {
			return;
		}
		try {
			List<String> entries = new ArrayList<String>();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					GameActivity.getInstance().openFileInput("formation"), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.length() > 0) {
					entries.add(line);
				}
			}
			in.close();
			if (!entries.isEmpty()) {
				GameView.getGv().Save_formation = entries;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
