package com.vallaria.constant;

/**
 * Global switches and values shared by the game. The back* names are keys in the "base65"
 * preferences.
 */
public class VariableUtil {

	/** Distribution id: 1 is the 91 platform's login flow; 0 to 3 pick the welcome-screen art. */
	public static int INT_SP_ID = 0;

	/** Payment path of the mall: 1 the game's own frame, 0 payMall(), other payOtherMall(). */
	public static int INT_SHOW_MY_PAY = 0;

	/** Real screen size in pixels, set by GameActivity before the GameView is built. */
	public static int screenWidth;
	public static int screenHeight;

	/** Debug log switch; GameView.showLog prints only while it is on. */
	public static boolean BLN_SHOW_LOG = false;

	/** State of a visited city's buttons, 0 to 3, set from the server's AX line. */
	public static int friendCityState;

	/** Preference keys. */
	public static String backVolume = "backVolume";
	public static String backUserName = "backUserName";
	public static String backPassword = "backPassword";
	public static String backEmail = "backEmail";

	/** The account that logged in last (GameActivity.save_id) and this device's id. */
	public static String userName = "";
	public static String deviceId = "";
}
