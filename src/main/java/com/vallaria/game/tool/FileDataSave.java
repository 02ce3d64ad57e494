package com.vallaria.game.tool;

import android.content.Context;

import com.vallaria.GameActivity;
import com.vallaria.GameView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Saves the battle formation of GameView to storage: the entries of Save_formation, one a line
 * in UTF-8, in the app's private file "formation".
 */
public class FileDataSave {

	public void saveFormationData() {
		GameView gv = GameView.getGv();
		try {
			Writer out = new OutputStreamWriter(
					GameActivity.getInstance().openFileOutput("formation", Context.MODE_PRIVATE), "UTF-8");
			for (String entry : gv.Save_formation) {
				out.write(entry + "\n");
			}
			out.close();
			gv.addHintInfo("阵型已保存");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
