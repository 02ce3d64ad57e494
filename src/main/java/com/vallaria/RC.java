package com.vallaria;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads one file that the assets lack, from the address the server gave in its RC1_ line, and
 * hands it to GameView.rec_res, or the failure to rec_err. A file already on its way is not asked
 * for again.
 */
public class RC implements Runnable {

	/** Where the files are, set by the server's RC1_ line; a file's path is appended to it. */
	public static String url;

	private static final Set<String> loading = new HashSet<String>();

	private final GameView gv;
	private final String file;

	/** Starts downloading file, a path such as "heroheadicon/1.png". */
	public RC(GameView gv, String file) {
		this.gv = gv;
		this.file = file;
		synchronized (loading) {
			if (!loading.add(file)) {
				return;
			}
		}
		new Thread(this, "RC").start();
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url + file).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				gv.rec_err(file, "#HTTP " + connection.getResponseCode());
			} else {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					data.write(buffer, 0, n);
				}
				in.close();
				gv.rec_res(file, data.toByteArray(), data.size());
			}
			connection.disconnect();
		} catch (Exception e) {
			gv.rec_err(file, e.toString());
		}
		synchronized (loading) {
			loading.remove(file);
		}
	}
}
