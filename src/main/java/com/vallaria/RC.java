package com.vallaria;

/**
 * Resource download requested by the server's RC messages.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class RC {

	public static String url;

	public RC(GameView gv, String msg) {
	}
}
