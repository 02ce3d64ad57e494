package com.vallaria;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The connection to the game server named by the game_server setting (host:port). It sends the
 * login line, then every command GameView leaves in MBF, and hands each line it receives to
 * GameView.incoming_string. A connection that cannot be made sets CS 4; one that breaks sets CS 5
 * while the login is still running and CS 3 once logged in. Lines are UTF-8 and end with "\n".
 */
public class CO implements Runnable {

	/** Connected. */
	public boolean CN;

	/** Cleared to stop the connection. */
	public boolean running = true;

	private final GameView gv;
	private final String login;
	private Socket socket;

	public CO(GameView gv, String login) {
		this.gv = gv;
		this.login = login;
		// Commands left from an earlier connection are not sent on this one.
		gv.MBF = null;
		new Thread(this, "CO").start();
	}

	/** Sends the login line and then the commands GameView leaves in MBF, until stopped. */
	@Override
	public void run() {
		String[] server = gv.GA.getString(R.string.game_server).split(":");
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(server[0], Integer.parseInt(server[1])), 10000);
		} catch (IOException e) {
			if (running) {
				gv.CS = 4;
			}
			return;
		}
		CN = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				receive();
			}
		}, "CO-in").start();
		try {
			OutputStream out = socket.getOutputStream();
			out.write(login.getBytes("UTF-8"));
			out.flush();
			while (running) {
				String commands = gv.MBF;
				if (commands != null) {
					gv.MBF = null;
					out.write(commands.getBytes("UTF-8"));
					out.flush();
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			broken();
		}
		close();
	}

	private void receive() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (running) {
					gv.incoming_string(line);
				}
			}
		} catch (IOException e) {
			// A closed or reset connection ends as the end of the stream does.
		}
		broken();
		close();
	}

	/** The connection ended while it was still wanted. */
	private synchronized void broken() {
		if (running) {
			running = false;
			CN = false;
			if (gv.CS == 1) {
				gv.CS = 5;
			} else if (gv.CS == 2) {
				gv.CS = 3;
			}
		}
	}

	private void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// Already closed.
		}
	}
}
