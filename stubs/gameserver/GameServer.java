package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's server, for local runs and tests. It speaks the client's line protocol
 * on loopback, keeps plain state per account in memory and answers each command from that state
 * and the request. It is not the real server.
 * <p>
 * The game protocol listens on 127.0.0.1:port and an HTTP file server on 127.0.0.1:port+1 (the
 * download base sent in RC1). Each line typed on standard input is pushed to every logged-in session,
 * except "occupy <name> [<by>]", which lets <by> hold that account's city (without <by>: frees it), and
 * "guide <name>", which starts the new-player guide for that account.
 */
public class GameServer {

	/** Login line; the greedy password group anchors on the last "_0|6_DT108_04_". */
	static final Pattern LOGIN = Pattern.compile("^YOUR_KEY_PREFIX_([^_]+)_(.*)_([06])_DT108_04_(.*)$");
	/** A building action: "b <id>_<action>[_<args>]", e.g. "b 3_O" collects, "b 2_M_5_6" moves. */
	static final Pattern BUILDING = Pattern.compile("^b (-?\\d{1,9})_([A-Z]+)((?:_-?\\d{1,9})*)$");
	/** A city command: "c BR_<id>" wheel, "c BL_<tab>" build list, "c C_<type>[_<x>_<y>]" build, "c U" expand. */
	static final Pattern CITY = Pattern.compile("^c ([A-Z]+)((?:_-?\\d{1,9})*)$");
	/** A hero command: "h HE<0 this|1 previous|2 next>", "h CE_<n>" / "h CS_<n>" details, "h EE_<n>" equip,
	 * "h UE_<slot>" take off. */
	static final Pattern HERO = Pattern.compile("^h ([A-Z]+)(\\d?)(?:_(\\d{1,3}))?$");
	/** A visit command: "v <city user id>_<action>"; R resists the occupier of the own city. */
	static final Pattern VISIT = Pattern.compile("^v (\\d{1,9})_([A-Z])(?:_(\\d{1,9}))?$");
	/** Mail ids, unique over every mail box. */
	static int mailIds;
	/** Soldiers the barracks recruits: type, name, wood, silver, population, seconds, attack, defence, hp. */
	static final String[][] TROOPS = { { "1", "枪兵", "30", "10", "1", "5", "10", "8", "60" },
			{ "2", "弓兵", "40", "20", "1", "6", "14", "5", "50" }, { "3", "骑兵", "80", "40", "2", "8", "18", "10", "90" } };
	/** Heroes the barracks offers: name, card icon, attack, defence, hp, wood, silver, population, kind. */
	static final String[][] HEROES = { { "赵云", "201", "120", "80", "900", "300", "200", "5", "1" },
			{ "黄忠", "202", "140", "60", "800", "300", "300", "5", "2" },
			{ "诸葛亮", "203", "80", "70", "700", "500", "500", "5", "3" } };
	/** Equipment: id (its prop icon), name, body slot, needed level, attack, defence, hp, move speed, crit, 天珠. */
	static final String[][] EQUIPMENT = { { "301", "铁剑", "0", "1", "20", "0", "0", "0", "5", "30" },
			{ "302", "皮甲", "1", "1", "0", "15", "50", "0", "0", "30" },
			{ "303", "头盔", "2", "1", "0", "8", "30", "0", "0", "20" } };
	/** Skills: id (its prop icon), name, effect, description, level to learn, 天珠. */
	static final String[][] SKILLS = { { "401", "火攻", "伤害+30", "对前排造成火焰伤害", "1", "50" },
			{ "402", "鼓舞", "攻击+10%", "提升全军攻击", "1", "50" } };
	/** Tasks: id, name, description, then the rewards in wood, silver, coin, cash and experience. */
	static final String[][] TASKS = { { "1", "开垦农田", "在建筑里再造一块农田", "200", "100", "0", "0", "20" },
			{ "2", "扩建主城", "把主城升到2级", "0", "300", "0", "0", "30" },
			{ "3", "招贤纳士", "在兵营招募一名英雄", "300", "0", "0", "5", "30" } };
	/** Daily tasks (log in, collect a harvest, recruit soldiers), each done once: name, wood, silver. */
	static final String[][] DAILY = { { "1", "每日登录", "100", "0" }, { "2", "收获一次", "0", "100" }, { "3", "招募士兵", "200", "0" } };
	/** Ectypes: id, name, needed city level, enemy. */
	static final String[][] ECTYPES = { { "1", "黄巾之乱", "1", "黄巾兵" }, { "2", "虎牢关", "2", "西凉兵" }, { "3", "赤壁之战", "3", "水军" } };
	/** The 天珠 offers of the mall: amounts, discounts and prices in yuan. */
	static final String[][] OFFERS = { { "110", "230", "360", "625", "15000" }, { "10%", "15%", "20%", "25%", "50%" },
			{ "10", "20", "30", "50", "1000" } };
	/** What the market produces: name, wood a group, seconds a group, silver a group. */
	static final String[] GOODS = { "丝绸", "50", "10", "40" };
	/** Battle units at level 1: name, type (1 soldier, 3 hero), attack type, attacks a turn, damage, defence type,
	 * defence, crit (per mille), reach in cells and in lines, hp, move a turn (hundredths of a cell), cells wide and
	 * high, skills, icon, sprite, bullet. Each level above 1 adds a tenth to damage, defence and hp. */
	static final String[][] UNITS = { { "枪兵", "1", "1", "1", "30", "1", "8", "50", "0", "0", "120", "50", "1", "1", "0", "701", "foot", "" },
			{ "弓兵", "1", "2", "1", "22", "2", "4", "50", "3", "0", "80", "40", "1", "1", "0", "702", "bow", "arrow" },
			{ "骑兵", "1", "3", "1", "36", "3", "6", "80", "0", "0", "150", "100", "1", "1", "0", "703", "horse", "" },
			{ "霹雳车", "1", "2", "2", "40", "3", "10", "30", "5", "1", "200", "20", "2", "2", "0", "704", "siege", "arrow" },
			{ "狼牙长射", "1", "2", "1", "26", "2", "5", "50", "3", "0", "90", "40", "1", "1", "0", "702", "bow", "arrow" },
			{ "奔雷骑", "1", "3", "1", "40", "3", "8", "80", "0", "0", "160", "100", "1", "1", "0", "703", "horse", "" },
			{ "长戈骑", "1", "1", "1", "38", "3", "9", "60", "0", "0", "170", "90", "1", "1", "0", "703", "horse", "" },
			{ "陌刀手", "1", "1", "1", "30", "1", "8", "50", "0", "0", "130", "50", "1", "1", "0", "705", "enemy", "" },
			{ "拍攒手", "1", "2", "1", "24", "2", "5", "50", "2", "0", "90", "40", "1", "1", "0", "705", "enemy", "arrow" },
			{ "守城兵", "1", "1", "1", "26", "1", "7", "40", "0", "0", "110", "50", "1", "1", "0", "705", "enemy", "" },
			{ "黄巾兵", "1", "1", "1", "22", "1", "5", "30", "0", "0", "90", "50", "1", "1", "0", "705", "enemy", "" },
			{ "西凉兵", "1", "3", "1", "30", "3", "6", "50", "0", "0", "120", "90", "1", "1", "0", "705", "enemy", "" },
			{ "水军", "1", "2", "1", "24", "2", "5", "40", "2", "0", "100", "40", "1", "1", "0", "705", "enemy", "arrow" },
			{ "赵云", "3", "1", "2", "60", "1", "15", "100", "0", "1", "400", "50", "2", "2", "401A402", "201", "", "" },
			{ "黄忠", "3", "2", "2", "55", "2", "12", "100", "4", "1", "350", "40", "2", "2", "401A402", "202", "", "arrow" },
			{ "诸葛亮", "3", "2", "3", "45", "2", "10", "80", "3", "1", "300", "40", "2", "2", "401A402", "203", "", "" },
			{ "剑圣", "3", "1", "2", "70", "1", "15", "120", "0", "1", "450", "50", "2", "2", "401", "201", "", "" },
			{ "追羿", "3", "2", "2", "50", "2", "12", "100", "4", "1", "380", "40", "2", "2", "401", "202", "", "arrow" } };
	/** The battle field's sprite and its images. */
	static final String FIELD = "1_11,12,13,14,15,16,17,18";
	/** Hero skills: id (its prop icon), effect sprite, reach in cells (100: across the field), lines, damage, cooldown seconds. */
	static final String[][] SKILL_EFFECTS = { { "401", "fire", "3", "1", "60", "4" }, { "402", "1", "100", "1", "25", "15" } };

	/** The types of building that can be built, as the build list sends them: type, tab kind (3 recruit,
	 * 4 production), name, needed city level, wood, silver, sprite; then the resource it yields. */
	static final String[][] BLUEPRINTS = { { "21", "3", "兵营", "1", "300", "200", "barracks", "" },
			{ "31", "4", "农田", "1", "100", "100", "farm", "wood" },
			{ "32", "4", "市场", "2", "400", "300", "market", "" }, { "33", "4", "茶馆", "1", "200", "100", "teahouse", "" } };
	/** What the teahouses hear: the latest events of every city, newest first. */
	static final LinkedList<String> NEWS = new LinkedList<>();

	static void news(String text) {
		synchronized (NEWS) {
			NEWS.addFirst(new java.text.SimpleDateFormat("HH:mm").format(new Date()) + "," + text);
			if (NEWS.size() > 7)
				NEWS.removeLast();
		}
	}
	/** Seconds one production takes. */
	public int produceSecs = 30;

	/**
	 * Every command received after a login, as "name: line", for tests that start it in-process;
	 * they read it while the sessions add to it.
	 */
	public final List<String> got = new java.util.concurrent.CopyOnWriteArrayList<>();

	private final int port;
	private final File files;
	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Set<Conn> conns = new LinkedHashSet<>();
	private ServerSocket server;
	private HttpServer http;

	public GameServer(int port, File files) {
		this.port = port;
		this.files = files;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9527;
		File files = new File(args.length > 1 ? args[1] : "stubs/gameserver/files");
		GameServer gs = new GameServer(port, files);
		gs.start();
		System.out.println("game server on 127.0.0.1:" + port + ", files from " + files.getAbsolutePath()
				+ " on http://127.0.0.1:" + (port + 1) + "/");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;)
			if (line.startsWith("occupy "))
				gs.occupy(line.split(" ")[1], line.split(" ").length > 2 ? line.split(" ")[2] : "");
			else if (line.startsWith("guide "))
				gs.guide(line.substring(6));
			else
				gs.push(line);
		Thread.currentThread().join(); // standard input closed: keep serving
	}

	/** Listens on both ports and returns; serving happens on daemon threads. */
	public void start() throws IOException {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(lo, port));
		http = HttpServer.create(new InetSocketAddress(lo, port + 1), 0);
		http.createContext("/", this::serveFile);
		http.createContext("/paybycard/", this::refusePayment);
		// The HTTP dispatcher thread takes the daemon flag of the thread that starts it.
		Thread t = daemon(http::start, "http-start");
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		daemon(this::acceptLoop, "game-accept");
	}

	/** Closes the listeners and every client socket. */
	public void stop() {
		close(server);
		if (http != null)
			http.stop(0);
		for (Conn c : connections())
			close(c.socket);
	}

	/** Sends a raw protocol line to every logged-in session. */
	public void push(String line) {
		if (line.isEmpty())
			return;
		for (Conn c : connections())
			c.push(line);
	}

	/** Lets "by" hold the city of the account with this name ("" frees it). */
	public void occupy(String name, String by) {
		Account a;
		synchronized (accounts) {
			a = accounts.get(name);
		}
		if (a != null)
			hold(a, by);
	}

	/** Lets "by" hold the city ("" frees it) and tells the sessions of its account. */
	void hold(Account a, String by) {
		String aa;
		synchronized (a) {
			a.occupier = by;
			aa = a.aa();
		}
		for (Conn c : connections())
			if (c.account == a)
				c.push(aa);
	}

	/** Starts the new-player guide for the account: its hand points at the menu button for the first task not yet claimed,
	 * 建筑 while the second farm is missing, else 任务; following it sends "m NG_<task>_1". */
	public void guide(String name) {
		Account a;
		synchronized (accounts) {
			a = accounts.get(name);
		}
		if (a == null)
			return;
		String line;
		synchronized (a) {
			int task = 1;
			while (task < TASKS.length && a.tasksClaimed.contains(task))
				task++;
			boolean build = task == 1 && a.buildings.stream().filter(b -> b.anu.equals("farm")).count() < 2;
			line = join("NMG", task, 1, 1, build ? 5 : 2, 0, 0, 0, 0);
		}
		for (Conn c : connections())
			if (c.account == a)
				c.push(line);
	}

	private List<Conn> connections() {
		synchronized (conns) {
			return new ArrayList<>(conns);
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Conn c = new Conn(server.accept());
				synchronized (conns) {
					conns.add(c);
				}
				daemon(c::run, "game-" + c.name);
			} catch (IOException e) {
				if (!server.isClosed())
					System.out.println("-- accept failed: " + e);
			}
		}
	}

	private void serveFile(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		File f = new File(files, path.substring(1));
		int code = !"GET".equals(ex.getRequestMethod()) ? 405 : path.contains("..") ? 403 : f.isFile() ? 200 : 404;
		byte[] body = code == 200 ? Files.readAllBytes(f.toPath()) : new byte[0];
		System.out.println("-- http " + ex.getRequestMethod() + " " + path + " " + code);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The pay-card endpoint: billing is not rebuilt, so every card is refused. */
	private void refusePayment(HttpExchange ex) throws IOException {
		byte[] body = "充值失败#卡号或密码无效".getBytes(StandardCharsets.UTF_8);
		System.out.println("-- http " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " refused");
		ex.getRequestBody().readAllBytes();
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void close(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** One client connection: the login line, then one command per line. */
	private class Conn {
		final Socket socket;
		final OutputStream out;
		volatile String name;
		volatile Account account;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
			this.name = String.valueOf(socket.getPort());
		}

		void run() {
			try (socket) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;) { // readLine also drops a "\r" before "\n"
					if (line.isEmpty() && account == null)
						continue;
					System.out.println("<< " + name + ": " + line);
					if (account != null)
						got.add(name + ": " + line);
					if (!(account == null ? login(line) : command(line)))
						break;
				}
			} catch (IOException e) {
				// connection dropped
			} finally {
				synchronized (conns) {
					conns.remove(this);
				}
				System.out.println("-- " + name + ": closed");
			}
		}

		/** Returns false when the connection is to be closed. */
		boolean login(String line) {
			Matcher m = LOGIN.matcher(line);
			if (!m.matches()) {
				send(List.of("LF登录信息有误"));
				return false;
			}
			String user = m.group(1), password = m.group(2);
			Account a;
			boolean fresh = false;
			synchronized (accounts) {
				a = accounts.get(user);
				if (a == null) {
					a = new Account(user, password, String.valueOf(10001 + accounts.size()), produceSecs);
					accounts.put(user, a);
					fresh = true;
				}
			}
			if (!a.password.equals(password)) {
				send(List.of("LF密码错误"));
				return false;
			}
			List<String> reply = new ArrayList<>();
			reply.add("LS");
			synchronized (a) {
				reply.add("RC1_http://127.0.0.1:" + (port + 1) + "/");
				reply.addAll(a.city());
			}
			reply.add(fresh ? "FT欢迎来到你的城池，" + user + "！" : "FT欢迎回来，" + user + "！");
			reply.add("CB");
			name = user;
			synchronized (this) { // a push waits until the client has had LS
				send(reply);
				account = a;
			}
			return true;
		}

		/** Answers one command, always ending with CB; returns false on logout. */
		boolean command(String line) {
			List<String> reply = new ArrayList<>();
			Matcher b = BUILDING.matcher(line), c = CITY.matcher(line), v = VISIT.matcher(line), h = HERO.matcher(line);
			Account a = account;
			synchronized (a) {
				if (line.startsWith("r ") || line.startsWith("f ") || line.equals("c P") || line.startsWith("c P_"))
					others(a, line, reply);
				else if (line.equals("b 1_L")) // the main city's 查看: the cities it holds
					warden(a, reply);
				else if (line.startsWith("s ") && !a.pay(line.substring(2), reply))
					reply.add("FT暂不支持");
				else if (b.matches())
					a.building(Integer.parseInt(b.group(1)), b.group(2), ints(b.group(3)), reply);
				else if (c.matches())
					a.city(c.group(1), ints(c.group(2)), reply);
				else if (h.matches())
					a.hero(h.group(1) + h.group(2), h.group(3) == null ? -1 : Integer.parseInt(h.group(3)), reply);
				else if (v.matches() && v.group(1).equals(a.cityUserID) && v.group(2).equals("R"))
					if (a.occupier.isEmpty())
						reply.add("FT你的城池没有被占领");
					else // against the occupier's garrison
						a.battle(1, "resist", a.cityUserID, a.occupier, a.cityLvl, 1, layout(Collections.nCopies(4 + a.cityLvl, "守城兵"), a.cityLvl, null),
								"", reply);
				else if (v.matches())
					visit(a, v.group(1), v.group(2), v.group(3) == null ? -1 : Integer.parseInt(v.group(3)), reply);
				else if (line.equals("l")) // back to the own city
					reply.addAll(a.city());
				else if (line.startsWith("m ") || line.startsWith("i "))
					a.menu(line.substring(2), reply);
				else if (line.startsWith("a "))
					fight(a, line.substring(2), reply);
				a.tasksDone(reply);
			}
			reply.add("CB");
			send(reply);
			return !line.equals("z");
		}

		/** What needs the other accounts: the arena, the ranking, a name no one else has. */
		void others(Account a, String line, List<String> reply) {
			List<Account> all;
			synchronized (accounts) {
				all = new ArrayList<>(accounts.values());
			}
			if (line.equals("r LQ")) {
				reply.add(join("FL", a.score, a.win, a.lost, a.escape));
				reply.add("FAA");
				for (Account o : all)
					if (o != a)
						reply.add("FA_" + o.cityUserID + "," + o.cityName + "," + o.cityLvl + "," + o.score);
				for (int k = 1; k <= 2; k++) // the arena's own champions, a level apart around the player's
					reply.add("FA_" + (9000 + k) + ",守擂将军" + k + "," + (a.cityLvl + k - 1) + "," + (a.score + 50 * k));
				reply.add("FAZ");
			} else if (line.startsWith("r A_")) {
				for (Account o : all)
					if (o != a && line.equals("r A_" + o.cityUserID + "_"))
						a.battle(1, "arena", o.cityUserID, o.cityName, o.cityLvl, o.cityIconID, o.defence.isEmpty() ? o.army() : o.defence, "", reply);
				for (int k = 1; k <= 2; k++)
					if (line.equals("r A_" + (9000 + k) + "_"))
						a.battle(1, "arena", "" + (9000 + k), "守擂将军" + k, a.cityLvl + k - 1, 1,
								layout(Collections.nCopies(2 + 2 * k, "守城兵"), a.cityLvl + k - 1, null), "", reply);
			} else if (line.startsWith("c P")) { // 0 by level and experience, 1 by wealth
				boolean wealth = line.equals("c P_1");
				all.sort(Comparator.comparingInt((Account o) -> wealth ? o.wood + o.silver : o.cityLvl * 100000 + o.cexp).reversed());
				reply.add("TPT_等级榜,财富榜");
				reply.add("TPD_名次,名字,等级," + (wealth ? "财富" : "经验"));
				reply.add("TPA");
				for (int i = 0; i < all.size(); i++) {
					Account o = all.get(i);
					reply.add("TP_" + (i + 1) + "," + o.cityName + "," + o.cityLvl + "," + (wealth ? o.wood + o.silver : o.cexp) + ","
							+ o.cityUserID);
				}
				reply.add("TPZ");
			} else if (line.startsWith("f ") && !line.startsWith("f N_") && !line.startsWith("f S_")) {
				social(a, line.substring(2), reply);
			} else if (line.startsWith("f N_")) {
				String name = line.substring(4);
				boolean taken = all.stream().anyMatch(o -> o != a && o.cityName.equals(name));
				if (name.isEmpty() || name.length() > 9 || name.contains(",") || taken)
					reply.add(taken ? "FT这个名字已经有人用了" : "FT名字不合适");
				else {
					a.cityName = name;
					reply.add(a.aa());
					reply.add("FT改名成功");
				}
			} else if (line.startsWith("f S_")) {
				String sign = line.substring(4);
				if (sign.length() > 20 || sign.contains("_") || sign.contains(","))
					reply.add("FT签名不合适");
				else {
					a.citySign = sign;
					reply.add(a.aa());
					reply.add("FT签名已修改");
				}
			}
		}

		/** The cities the player holds (代管城池): FP rows of user, name and level. */
		void warden(Account a, List<String> reply) {
			List<Account> all;
			synchronized (accounts) {
				all = new ArrayList<>(accounts.values());
			}
			reply.add("FPA");
			for (Account o : all)
				if (o.occupier.equals(a.cityName))
					reply.add("FP_" + o.cityUserID + "," + o.cityName + "," + o.cityLvl);
			reply.add("FPZ");
		}

		/** Fights: "a U_<name,lvl>_…" (the intro: "a UN…") unit templates, "a S_<id>" a skill, "a F" / "a FA" an automatic
		 * formation, "a T_<name,lvl,x,y>_…" a formation sent, "a R<code>_<red dead>_<blue dead>_<red hero>_<blue hero>" a result. */
		void fight(Account a, String cmd, List<String> reply) {
			if (cmd.startsWith("U")) {
				List<String> t = new ArrayList<>();
				for (String cell : cmd.substring(2).split("_")) {
					String[] f = cell.split(",");
					String u = f.length == 2 && f[1].matches("\\d{1,4}") ? template(f[0], Integer.parseInt(f[1])) : null;
					if (u != null)
						t.add(u);
				}
				reply.add(t.isEmpty() ? "FT没有这种兵" : "AU_" + String.join("_", t));
			} else if (cmd.startsWith("S_")) {
				for (String[] e : SKILL_EFFECTS)
					if (cmd.equals("S_" + e[0]))
						reply.add("AS_" + String.join(",", e[0], e[1], e[1], e[0], "1", "1", "2", e[2], e[3], e[4], e[5]) + ",0,0,1,0,0,0,0,0,0,0,0,0");
			} else if (cmd.equals("F") || cmd.equals("FA")) {
				reply.add("TFA_" + a.army());
			} else if (cmd.startsWith("T")) {
				String formation = cmd.length() > 2 ? cmd.substring(2) : "";
				Account o = byId(a.fightFoe);
				if (formation.isEmpty() || !a.owns(formation) || (o == null) != a.fightKind.equals("fortify")) {
					reply.add("AT0");
					return;
				}
				if (a.fightKind.equals("fortify")) {
					a.defence = formation;
					reply.add("FT城防阵型已保存");
				} else if (a.fightKind.equals("defend"))
					synchronized (o) {
						o.assists.put(a.cityUserID, a.cityName + "," + a.cityIconID + "," + a.cityLvl + ",0,0_" + formation);
						reply.add("FT已派兵协防" + o.cityName);
					}
				else
					attack(a, o, formation, reply);
				a.fightKind = "";
				reply.add("AT1");
			} else if (cmd.startsWith("R") && !a.fightKind.isEmpty())
				result(a, cmd, reply);
		}

		/** An attack on another city, decided here by the strength of both sides: the winner takes a tenth of their wood and silver. */
		void attack(Account a, Account o, String formation, List<String> reply) {
			synchronized (o) {
				int defended = power(o.defence.isEmpty() ? o.army() : o.defence) + wallHp(o.cityLvl) / 10;
				for (String x : o.assists.values())
					defended += power(x.substring(x.indexOf('_') + 1));
				boolean won = power(formation) > defended;
				int wood = won ? o.wood / 10 : 0, silver = won ? o.silver / 10 : 0;
				o.wood -= wood;
				o.silver -= silver;
				o.report(0, a.cityName, a.cityIconID, a.cityLvl, !won, new int[] { 0, 0, 0, wood, silver }, "", "");
				a.wood += wood;
				a.silver += silver;
				a.report(1, o.cityName, o.cityIconID, o.cityLvl, won, new int[] { 0, 0, 0, wood, silver }, "", "");
				reply.add(a.aa());
				reply.add(won ? "FT攻下" + o.cityName + "，抢得木材" + wood + " 白银" + silver : "FT攻打" + o.cityName + "失败");
				if (won)
					news(a.cityName + "攻下了" + o.cityName);
			}
		}

		/** The result of a fight the client simulated: the dead soldiers are gone, a win pays, the arena counts it. */
		void result(Account a, String cmd, List<String> reply) {
			String[] r = cmd.split("_", -1);
			int code = r[0].length() > 1 ? r[0].charAt(1) - '0' : 0, lvl = Math.max(1, a.fightLvl % 100);
			boolean won = code == 1;
			for (String dead : r.length > 1 ? r[1].split(",") : new String[0]) {
				String[] d = dead.split("\\|");
				if (d.length == 3 && a.soldiers.containsKey(d[0]))
					a.soldiers.merge(d[0], -Integer.parseInt(d[2]), (x, y) -> Math.max(0, x + y));
			}
			int wood = won ? 50 * lvl : 0, silver = won ? 30 * lvl : 0;
			Account o = byId(a.fightFoe);
			String foe = a.fightName;
			switch (a.fightKind) {
				case "arena" -> {
					if (code == 2) {
						a.escape++;
						a.score--;
					} else if (won) {
						a.win++;
						a.score += 10;
					} else {
						a.lost++;
						a.score = Math.max(0, a.score - 5);
					}
				}
				case "ectype" -> {
					int stage = Integer.parseInt(a.fightFoe);
					foe = ECTYPES[stage / 10 - 1][1];
					wood += won ? 100 * (stage % 10) : 0;
					if (won && stage % 10 == 3)
						a.cleared.add(stage / 10);
				}
				case "rescue" -> {
					if (won && o != null)
						hold(o, "");
				}
				case "resist" -> {
					if (won)
						a.occupier = "";
				}
				default -> {
				}
			}
			a.wood += wood;
			a.silver += silver;
			a.cexp += won ? 20 : 5;
			a.report(1, foe, o != null ? o.cityIconID : 1, a.fightLvl, won, new int[] { won ? 20 : 5, wood, silver, 0, 0 }, r.length > 1 ? r[1] : "",
					r.length > 2 ? r[2] : "");
			a.fightKind = "";
			reply.add("KR_" + wood + "," + silver + ",0,0," + (won ? 20 : 5));
			reply.add(a.aa());
		}

		/** The account with this user id, or null. */
		Account byId(String id) {
			synchronized (accounts) {
				for (Account o : accounts.values())
					if (o.cityUserID.equals(id))
						return o;
			}
			return null;
		}

		/** Another player's city: "v <id>_V" visits, Q helps speed up, S steals, G harvests for them,
		 * D sends help, B attacks, E takes that help back, P lets a city the visitor holds go, R rescues. */
		void visit(Account a, String id, String action, int bld, List<String> reply) {
			Account o = byId(id);
			if (o == null || o == a) {
				reply.add("FT没有这个玩家");
				return;
			}
			synchronized (o) {
				Building b = o.building(bld);
				long now = System.currentTimeMillis();
				switch (action) {
					case "V" -> {
						// held, held by the visitor, a friend, and 2 while the visitor's formation helps defend it
						reply.add(join("AX", o.cityUserID, o.cityLvl, o.cityName, o.cityIconID, o.cexp, o.nexp, o.occupier.isEmpty() ? 0 : 1,
								o.occupier.equals(a.cityName) ? 1 : 0, o.friends.contains(a.cityUserID) ? 1 : 0,
								o.assists.containsKey(a.cityUserID) ? 2 : 0));
						reply.add(o.city().get(0)); // their map
						for (Building ob : o.buildings) // ready to harvest 5, working 3, else their own status
							reply.add(join("AB", ob.id, ob.name, ob.yield == 0 ? ob.status : now >= ob.prodEnd ? 5 : 3, ob.anu, ob.png,
									ob.anuM, ob.pngM, ob.actionId, ob.lvl, ob.x1, ob.y1, ob.x2, ob.y2));
						for (Building ob : o.buildings) // a ready harvest waits: to steal or to harvest for them
							if (ob.yield > 0 && !ob.once && now >= ob.prodEnd)
								reply.add(join("AC", ob.id, 5, ob.yield, 0, 0, ob.bubble()));
					}
					case "Q" -> { // help: ten seconds off their timer, some experience for the helper
						if (b == null || b.yield == 0 || now >= b.prodEnd)
							reply.add("FT这个建筑不需要帮助");
						else {
							b.prodEnd -= 10000;
							a.cexp += 5;
							reply.add(a.aa());
							reply.add("FT帮" + o.cityName + "的" + b.name + "加速了10秒");
						}
					}
					case "S", "G" -> { // steal a part of a ready harvest, or harvest it for them
						if (b == null || b.yield == 0 || b.once || now < b.prodEnd)
							reply.add("FT还没有可以收获的");
						else if (action.equals("S")) {
							if (!b.stolen.add(a.cityUserID)) {
								reply.add("FT已经偷过了");
								return;
							}
							int n = Math.min(5, b.yield);
							b.yield -= n;
							a.add(b.res, n);
							reply.add(a.aa());
							reply.add("FT从" + o.cityName + "那里偷得" + Account.name(b.res) + n);
						} else {
							o.add(b.res, b.yield);
							b.prodEnd = now + o.produceSecs * 1000L;
							b.yield = 20 + 10 * (b.lvl - 1);
							b.stolen.clear();
							a.cexp += 5;
							reply.add(a.aa());
							reply.add("FT帮" + o.cityName + "收获了" + Account.name(b.res));
						}
					}
					case "D" -> { // a formation that helps defend their city
						String sent = o.assists.getOrDefault(a.cityUserID, "");
						a.battle(0, "defend", o.cityUserID, o.cityName, o.cityLvl, o.cityIconID, "", sent.substring(sent.indexOf('_') + 1), reply);
					}
					case "B" -> a.battle(0, "attack", o.cityUserID, o.cityName, o.cityLvl, o.cityIconID, "", "", reply);
					case "R" -> a.battle(1, "rescue", o.cityUserID, o.occupier.isEmpty() ? o.cityName : o.occupier, o.cityLvl, 1,
							layout(Collections.nCopies(4 + o.cityLvl, "守城兵"), o.cityLvl, null), "", reply); // against the occupier's garrison
					case "E" -> { // the formation that helped defend them comes back, and so do their city's buttons
						o.assists.remove(a.cityUserID);
						visit(a, id, "V", bld, reply);
						reply.add("FT已从" + o.cityName + "撤军");
					}
					case "P" -> { // the holder lets their city go and is back in its own
						if (o.occupier.equals(a.cityName))
							hold(o, "");
						reply.addAll(a.city());
						reply.add("FT已从" + o.cityName + "撤军");
					}
					default -> reply.add("FT暂不支持");
				}
			}
		}

		/** Mail, friends and reports: "f Z", "f M", "f W", "f Z_<id>_R", "f M_<id>_R", "f D_<id>",
		 * "f F" friends, "f A_<id>" ask or accept, "f X_<id>" remove or refuse, "f P_<name>" find,
		 * "f F_<id>_M_<text>" a message. */
		void social(Account a, String cmd, List<String> reply) {
			String[] f = cmd.split("_", 4);
			int n = f.length > 1 && f[1].matches("\\d{1,9}") ? Integer.parseInt(f[1]) : -1;
			Account o = n >= 0 ? byId(f[1]) : null;
			switch (f[0]) {
				case "Z", "M" -> {
					int type = f[0].equals("Z") ? 1 : 2;
					Mail m = n < 0 ? null : a.mail(n);
					if (m != null) { // read it
						m.read = true;
						reply.add((type == 1 ? "FSM" : "ML") + m.body);
					} else {
						String key = type == 1 ? "FSL" : "FM";
						reply.add(key + "A");
						for (Mail x : a.mails)
							if (x.type == type)
								reply.add(key + "_" + x.id + "," + x.id + "," + x.fromId + "," + x.fromName + "," + x.title + "," + x.date + ","
										+ (x.read ? 1 : 0));
						reply.add(key + "Z");
					}
				}
				case "D" -> {
					Mail m = a.mail(n);
					if (m == null)
						reply.add("FT没有这封邮件");
					else {
						int index = 0;
						for (Mail x : a.mails)
							if (x.type == m.type && x != m)
								index++;
							else if (x == m)
								break;
						a.mails.remove(m);
						reply.add(m.type == 1 ? "FSD_" + m.id : "FMD_" + index);
					}
				}
				case "W" -> {
					if (f.length > 1) { // one report's detail
						reply.addAll(a.reportDetails.getOrDefault(f[1], List.of("FT没有这份战报")));
						return;
					}
					reply.add("FWLA");
					for (String r : a.reports)
						reply.add("FWL_" + r);
					reply.add("FWLZ");
				}
				case "F" -> {
					if (o != null && f.length == 4 && f[2].equals("M")) { // a message into their mail
						synchronized (o) {
							o.mails.add(new Mail(2, a.cityUserID, a.cityName, "来自" + a.cityName + "的留言", f[3].replace(",", "，")));
						}
						reply.add("FT留言已送给" + o.cityName);
						return;
					}
					reply.add("FIA");
					for (String id : a.friends) {
						Account x = byId(id);
						reply.add("FI_" + x.cityName + "," + x.cityLvl + "," + x.cityUserID + "," + x.cityIconID + ",0");
					}
					reply.add("FOZ");
					reply.add("FRA");
					for (String id : a.requests) {
						Account x = byId(id);
						reply.add("FR_" + x.cityUserID + "_" + x.cityIconID + "_" + x.cityName + "_" + x.cityLvl);
					}
					reply.add("FRZ");
				}
				case "A" -> { // ask them, or accept their asking
					if (o == null || o == a || a.friends.contains(o.cityUserID)) {
						reply.add("FT不能加为好友");
						return;
					}
					synchronized (o) {
						if (a.requests.remove(o.cityUserID)) {
							a.friends.add(o.cityUserID);
							o.friends.add(a.cityUserID);
							reply.add("FT和" + o.cityName + "成了好友");
							social(a, "F", reply);
						} else {
							o.requests.add(a.cityUserID);
							reply.add("FT已向" + o.cityName + "发出好友请求");
						}
					}
				}
				case "X" -> {
					if (o == null)
						return;
					synchronized (o) {
						a.requests.remove(o.cityUserID);
						a.friends.remove(o.cityUserID);
						o.friends.remove(a.cityUserID);
					}
					reply.add("FD_" + o.cityUserID);
					social(a, "F", reply);
				}
				case "P" -> {
					List<Account> all;
					synchronized (accounts) {
						all = new ArrayList<>(accounts.values());
					}
					reply.add("FPA");
					for (Account x : all)
						if (x != a && f.length > 1 && x.cityName.contains(f[1]))
							reply.add("FP_" + x.cityUserID + "," + x.cityIconID + "," + x.cityName + "," + x.cityLvl);
					reply.add("FPZ");
				}
				default -> reply.add("FT暂不支持");
			}
		}

		synchronized void push(String line) {
			if (account != null)
				send(List.of(line));
		}

		/** Writes the lines as one block, each ending with "\n". */
		synchronized void send(List<String> lines) {
			StringBuilder sb = new StringBuilder();
			for (String l : lines) {
				System.out.println(">> " + name + ": " + l);
				sb.append(l).append('\n');
			}
			try {
				out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				close(socket);
			}
		}
	}

	/** One player's city. */
	static class Account {
		final String password;
		int cityLvl = 1, ppl = 100, curppl = 20, cash = 50, coin = 100, silver = 1000, wood = 1000;
		int cityIconID = 1, cexp = 0, nexp = 100;
		String cityName, citySign = "", cityUserID;
		/** Who holds the city; while set, the client offers to resist (反抗). */
		String occupier = "";
		// Map: sprite, land to add per extension, its needed level and price, extensions left, size.
		String mapAnu = "map";
		int xadd = 2, yadd = 2, landLvl = 2, landWood = 500, landSilver = 500, landCoin = 0, landCash = 0;
		int extendCount = 3, mapW = 17, mapH = 17;
		final List<Building> buildings = new ArrayList<>();
		final int produceSecs;
		int nextId = 5;

		final List<Mail> mails = new ArrayList<>();
		final Set<String> friends = new LinkedHashSet<>(), requests = new LinkedHashSet<>();

		Mail mail(int id) {
			for (Mail m : mails)
				if (m.id == id)
					return m;
			return null;
		}

		Account(String name, String password, String userId, int produceSecs) {
			mails.add(new Mail(1, "0", "系统", "欢迎", "欢迎来到你的城池，" + name + "！建好农田，招募英雄，守住城池。"));
			this.password = password;
			this.produceSecs = produceSecs;
			this.cityName = name;
			this.cityUserID = userId;
			buildings.add(new Building(1, "主城", 0, "hall", "hall", "hallbase", "hallbase", 0, 1, 7, 7, 9, 9));
			buildings.add(new Building(2, "兵营", 0, "barracks", "barracks", "barracksbase", "barracksbase", 0, 1, 3, 8, 4, 9));
			Building farm = new Building(3, "农田", 0, "farm", "farm", "farmbase", "farmbase", 0, 1, 10, 3, 11, 4);
			farm.res = "wood";
			farm.yield = 20;
			farm.prodEnd = System.currentTimeMillis() + produceSecs * 1000L;
			buildings.add(farm);
			buildings.add(new Building(4, "市场", 0, "market", "market", "marketbase", "marketbase", 0, 1, 11, 10, 12, 11));
			soldiers.put("弓兵", 3); // the garrison a new city starts with
			soldiers.put("骑兵", 3);
		}

		Building building(int id) {
			for (Building b : buildings)
				if (b.id == id)
					return b;
			return null;
		}

		/** Answers "b <id>_<action>[_args]" for one of the account's buildings. */
		void building(int id, String action, int[] args, List<String> reply) {
			Building b = building(id);
			long now = System.currentTimeMillis();
			if (b == null) {
				reply.add("FT没有这个建筑");
				return;
			}
			switch (action) {
				case "O" -> { // collect the product
					if (b.yield == 0 || now < b.prodEnd) {
						reply.add("FT还没有收获");
						return;
					}
					add(b.res, b.yield);
					collects++;
					reply.add(aa());
					if (b.once) { // an order: the building goes back to rest
						b.yield = 0;
						b.once = false;
						reply.add(join("AC", b.id, 0, 0, 0));
						reply.add("FT收获了" + b.groups + "组" + name(b.res));
					} else { // the next harvest, whole again
						b.prodEnd = now + produceSecs * 1000L;
						b.yield = 20 + 10 * (b.lvl - 1);
						b.stolen.clear();
						reply.add(b.ac(now));
					}
				}
				case "L" -> {
					if (b.anu.equals("teahouse")) { // the news the teahouse hears
						reply.add("ALA");
						synchronized (NEWS) {
							for (String n : NEWS)
								reply.add("AL_" + n);
						}
						reply.add("ALZ");
					} else { // the building info panel (ui 12): its text row written into the client's tables
						reply.add("UI_6_20_" + b.name + " 等级" + b.lvl + (b.yield > 0 ? "，每次产出" + b.yield + name(b.res) : ""));
						reply.add("UI_0_92_12_3_20_26_60_230_-16777216"); // a free row drawn after the panel (89-91)
						reply.add("QU_12_0"); // "QU_12" would read as the other city (it ends in 2)
					}
				}
				case "U" -> { // upgrade: the hall up to 10, the others up to the hall's level
					int wood = b.lvl * 200, silver = b.lvl * 100;
					if (b.lvl >= (b.id == 1 ? 10 : cityLvl))
						reply.add("FT" + (b.id == 1 ? "主城已是最高等级" : "建筑等级不能超过主城等级"));
					else if (!pay(wood, silver, 0))
						reply.add("FT升级需要木材" + wood + "、白银" + silver + "，资源不足");
					else {
						b.lvl++;
						if (b.id == 1)
							cityLvl = b.lvl;
						if (b.yield > 0)
							b.yield += 10;
						reply.add(join("ABL", b.id, b.lvl));
						reply.add(aa());
						reply.add("FT" + b.name + "升到了" + b.lvl + "级");
						news(cityName + "的" + b.name + "升到了" + b.lvl + "级");
					}
				}
				case "M" -> { // move to the tiles sent; a refusal sends the city back as it is
					if (args.length == 2 && fits(args[0], args[1], b.x2 - b.x1 + 1, b.y2 - b.y1 + 1, b)) {
						b.x2 += args[0] - b.x1;
						b.y2 += args[1] - b.y1;
						b.x1 = args[0];
						b.y1 = args[1];
					} else {
						reply.add("FT该位置不能放置");
						reply.addAll(city());
					}
				}
				case "S" -> { // demolish; half of the wood comes back
					if (b.id == 1) {
						reply.add("FT主城不能拆除");
						return;
					}
					buildings.remove(b);
					wood += b.lvl * 100;
					reply.add(join("ABS", b.id));
					reply.add(aa());
					reply.add("FT拆除了" + b.name);
				}
				case "QR" -> { // price of a speed-up in 天珠 (cash): one for each ten seconds left
					if (b.yield == 0 || now >= b.prodEnd)
						reply.add("FT" + b.name + "没有需要加速的事情");
					else
						reply.add("FC0_" + speedUpCost(b, now));
				}
				case "Q" -> {
					if (b.yield == 0 || now >= b.prodEnd)
						reply.add("FT" + b.name + "没有需要加速的事情");
					else if (!pay(0, 0, speedUpCost(b, now)))
						reply.add("FT天珠不足");
					else {
						b.prodEnd = now;
						reply.add(b.ac(now));
						reply.add(aa());
					}
				}
				case "PR" -> { // dispatch: the market sells wood for silver, the farm buys wood
					if (!b.anu.equals("market") && !b.anu.equals("farm"))
						reply.add("FT" + b.name + "不能派遣");
					else
						reply.add(join(b.anu.equals("market") ? "PR" : "PG", b.id, wood, silver, RATE));
				}
				case "P" -> { // "b <id>_P_<0 wood to silver|1 silver to wood>_<amount>"
					boolean toSilver = args.length == 2 && args[0] == 0;
					int n = args.length == 2 ? args[1] : 0;
					if (n < RATE || n > (toSilver ? wood : silver))
						reply.add("FT" + (toSilver ? "木材" : "白银") + "不足");
					else {
						n -= n % RATE;
						add(toSilver ? "wood" : "silver", -n);
						add(toSilver ? "silver" : "wood", n / RATE);
						reply.add(aa());
						reply.add("FT用" + n + (toSilver ? "木材换得白银" : "白银换得木材") + n / RATE);
					}
				}
				case "GR" -> troopList(b, reply);
				case "G" -> { // "b <id>_G_<type>_<count>": recruit, collected from the barracks when ready
					String[] t = args.length == 2 && args[0] >= 1 && args[0] <= TROOPS.length ? TROOPS[args[0] - 1] : null;
					int n = args.length == 2 ? args[1] : 0;
					if (t == null || n < 1)
						reply.add("FT请选择兵种和数量");
					else if (b.yield > 0)
						reply.add("FT" + b.name + "正忙");
					else if (curppl + n * Integer.parseInt(t[4]) > ppl)
						reply.add("FT人口不足");
					else if (!pay(n * Integer.parseInt(t[2]), n * Integer.parseInt(t[3]), 0))
						reply.add("FT资源不足");
					else {
						curppl += n * Integer.parseInt(t[4]);
						recruits++;
						order(b, "soldier:" + t[1], n, n, n * Integer.parseInt(t[5]), reply);
						troopList(b, reply);
						reply.add("FT开始招募" + n + "名" + t[1]);
					}
				}
				case "AR" -> reply.add(goods(b));
				case "A" -> { // "b <id>_A_<groups>": produce goods, collected when ready
					int n = args.length == 1 ? args[0] : 0;
					if (n < 1)
						reply.add("FT请选择数量");
					else if (b.yield > 0)
						reply.add("FT" + b.name + "正忙");
					else if (!pay(n * Integer.parseInt(GOODS[1]), 0, 0))
						reply.add("FT木材不足");
					else {
						order(b, "silver", n, n * Integer.parseInt(GOODS[3]), n * Integer.parseInt(GOODS[2]), reply);
						reply.add(goods(b));
						reply.add("FT开始生产" + n + "组" + GOODS[0]);
					}
				}
				case "HR" -> heroList(reply);
				case "H" -> { // "b <id>_H_<index>": recruit a hero, one of each kind
					String[] t = args.length == 1 && args[0] >= 0 && args[0] < HEROES.length ? HEROES[args[0]] : null;
					if (t == null || heroes.contains(args[0]))
						reply.add("AHS_0_同种类型的英雄只能招募一个 ！");
					else if (curppl + Integer.parseInt(t[7]) > ppl || !pay(Integer.parseInt(t[5]), Integer.parseInt(t[6]), 0))
						reply.add("AHS_0_资源不足");
					else {
						curppl += Integer.parseInt(t[7]);
						heroes.add(args[0]);
						equipped.add(new TreeMap<>());
						heroList(reply);
						reply.add(aa());
						reply.add("AHS_0_招募了" + t[0]);
						news(cityName + "招募了" + t[0]);
					}
				}
				case "C" -> cityInfo(reply);
				case "T" -> battle(0, "fortify", "", cityName, cityLvl, cityIconID, "", defence, reply); // the city's defence formation
				case "R" -> reply.add("FT" + b.name + "等级" + b.lvl + "，暂无可研发的项目");
				case "CZ" -> {
					if (assists.isEmpty())
						reply.add("FT" + cityName + "城中守军：" + soldiers.values().stream().mapToInt(Integer::intValue).sum() + "人");
					else { // the formations that friends sent, to look at (fight type 4)
						reply.add(join("BS", 4, 0, cityName, cityLvl, cityIconID));
						reply.add("TF2W_" + FIELD);
						reply.add("TF2A_" + cityName + "," + cityIconID + "," + cityLvl + ",0,0");
						for (String x : assists.values())
							reply.add("TF2_" + x);
						reply.add("TF2Z");
					}
				}
				default -> reply.add("FT" + b.name + "不能这样做");
			}
		}

		/** Answers "c <cmd>[_args]": the wheel, the build lists, building and land expansion. */
		void city(String cmd, int[] args, List<String> reply) {
			switch (cmd) {
				case "BR" -> { // the wheel of the building for each status it can have
					Building b = args.length == 1 ? building(args[0]) : null;
					if (b != null)
						for (int status = 0; status <= (b.anu.equals("hall") ? 0 : 1); status++)
							reply.add(b.wheel(status));
				}
				case "BL" -> {
					reply.add("BLA");
					for (String[] t : BLUEPRINTS)
						if (t[1].equals(args.length == 1 && args[0] == 1 ? "4" : "3"))
							reply.add("BL_" + String.join(",", Arrays.copyOf(t, 7)));
					reply.add("BLZ");
				}
				case "C" -> { // "c C_<type>": a building to place; "c C_<type>_<x>_<y>": build it there
					String[] t = blueprint(args.length > 0 ? args[0] : 0);
					String refusal = t == null ? "没有这种建筑" : cityLvl < Integer.parseInt(t[3]) ? "主城需要" + t[3] + "级"
							: wood < Integer.parseInt(t[4]) || silver < Integer.parseInt(t[5])
									? "需要木材" + t[4] + "、白银" + t[5] + "，资源不足" : null;
					int[] at = args.length == 3 ? new int[] { args[1], args[2] } : free(2, 2);
					if (refusal == null && (at == null || !fits(at[0], at[1], 2, 2, null)))
						refusal = "该位置不能放置";
					if (refusal != null) {
						reply.add("FT" + refusal);
						if (args.length == 3) // the client keeps the tiles of the one it placed
							reply.addAll(city());
						return;
					}
					Building b = new Building(args.length == 3 ? nextId++ : -args[0], t[2], 0, t[6], t[6], t[6] + "base",
							t[6] + "base", 0, 1, at[0], at[1], at[0] + 1, at[1] + 1);
					reply.add(b.ab());
					if (args.length == 3) {
						pay(Integer.parseInt(t[4]), Integer.parseInt(t[5]), 0);
						buildings.add(b);
						if (!t[7].isEmpty()) {
							b.res = t[7];
							b.yield = 20;
							b.prodEnd = System.currentTimeMillis() + produceSecs * 1000L;
							reply.add(b.ac(System.currentTimeMillis()));
						}
						reply.add(aa());
						reply.add("FT" + t[2] + "建好了");
						news(cityName + "建好了" + t[2]);
					}
				}
				case "U" -> { // land expansion
					if (extendCount <= 0)
						reply.add("FT土地已经扩建到最大");
					else if (cityLvl < landLvl)
						reply.add("FT扩建需要主城" + landLvl + "级");
					else if (!pay(landWood, landSilver, landCash))
						reply.add("FT扩建需要木材" + landWood + "、白银" + landSilver + "，资源不足");
					else {
						extendCount--;
						mapW += xadd;
						mapH += yadd;
						reply.addAll(city());
						reply.add("FT土地扩建完成");
					}
				}
				default -> reply.add("FT暂不支持");
			}
		}

		/** The fight the account is in: its kind, the foe's id (an ectype's stage) and level. */
		String fightKind = "", fightFoe = "", fightName = "";
		int fightLvl;
		/** The formation that defends the city; what other players sent to help defend it, by their id. */
		String defence = "";
		final Map<String, String> assists = new LinkedHashMap<>();
		/** Battle reports as FWL rows: id, kind (1 attack, 0 defence), foe, icon, level, won (1/0), date; and each one's
		 * detail, by id: the FWA, FWB and FWC lines. */
		final List<String> reports = new ArrayList<>();
		final Map<String, List<String>> reportDetails = new HashMap<>();

		/** Enters a fight: BS, the usable units and the field (SU), the walls (AW), the own formation (TF0), the enemy (TF1). */
		void battle(int type, String kind, String foeId, String foeName, int foeLvl, int foeIcon, String enemy, String own,
				List<String> reply) {
			fightKind = kind;
			fightFoe = foeId;
			fightName = foeName;
			fightLvl = foeLvl;
			// the second field tells where the fight comes from: 1 the arena, 2 help for a friend, 0 the rest
			reply.add(join("BS", type, kind.equals("arena") ? 1 : kind.equals("defend") ? 2 : 0, foeName, foeLvl, foeIcon));
			reply.add("SU");
			reply.add("SUA_" + FIELD);
			soldiers.forEach((n, c) -> {
				if (c > 0)
					reply.add("SU_" + n + ",1," + c);
			});
			for (int h : heroes)
				reply.add("SU_" + HEROES[h][0] + ",1,1");
			reply.add("SUZ");
			reply.add("AW_" + wall(cityLvl) + "_" + wall(foeLvl));
			if (!own.isEmpty())
				reply.add("TF0_" + own);
			if (!enemy.isEmpty())
				reply.add("TF1_" + enemy);
		}

		/** All the account's soldiers and its first hero, laid out. */
		String army() {
			List<String> names = new ArrayList<>();
			soldiers.forEach((n, c) -> names.addAll(Collections.nCopies(Math.max(0, c), n)));
			return layout(names, 1, heroes.isEmpty() ? null : HEROES[heroes.get(0)][0]);
		}

		/** True when the account has every unit of the formation. */
		boolean owns(String formation) {
			Map<String, Integer> used = new HashMap<>();
			for (String cell : formation.split("_")) {
				String name = cell.split(",")[0];
				int n = used.merge(name, 1, Integer::sum);
				boolean hero = heroes.stream().anyMatch(h -> HEROES[h][0].equals(name));
				if (n > (hero ? 1 : soldiers.getOrDefault(name, 0)))
					return false;
			}
			return true;
		}

		/** Keeps a report: the rewards (exp, wood, silver, wood and silver robbed) and the dead of each side ("name|lvl|n,…"). */
		void report(int kind, String foe, int icon, int lvl, boolean won, int[] rewards, String ownDead, String foeDead) {
			String id = "" + (reports.size() + 1);
			reports.add(0, join(id, kind, foe, icon, lvl, won ? 1 : 0, new java.text.SimpleDateFormat("MM-dd HH:mm").format(new Date())));
			// the result tells whether the attacker won
			reportDetails.put(id, List.of(join("FWA", id, kind, won == (kind == 1) ? 1 : 0), join("FWB", rewards[0], rewards[1], rewards[2],
					rewards[3], rewards[4]), "FWCA", "FWC_0_" + cityName + "," + cityLvl + dead(ownDead), "FWC_1_" + foe + "," + lvl + dead(foeDead), "FWCZ", "FWZ"));
		}

		/** The icons of the dead, a cell each: "_<icon>,<cell>…". */
		static String dead(String units) {
			StringBuilder sb = new StringBuilder();
			int cell = 0;
			for (String u : units.split(",")) {
				String[] d = u.split("\\|");
				for (String[] t : UNITS)
					if (d.length == 3 && t[0].equals(d[0]))
						for (int k = 0; k < Integer.parseInt(d[2]) && cell < 10; k++)
							sb.append('_').append(t[15]).append(',').append(cell++);
			}
			return sb.toString();
		}

		int score = 100, win, lost, escape, collects, recruits;
		final Set<Integer> tasksShown = new HashSet<>(), tasksClaimed = new HashSet<>(), dailyClaimed = new HashSet<>(),
				cleared = new HashSet<>();

		/** The recharge requests; billing is not rebuilt, so no order is ever paid here. Returns false
		 * for the mall's commands. */
		boolean pay(String cmd, List<String> reply) {
			if (cmd.equals("C_91"))
				reply.add("SC_91"); // the 91 platform's recharge is open: the client sends its order's serial
			else if (cmd.startsWith("A_91_"))
				reply.add("SB_1"); // the order is taken: the client pays it on the platform
			else if (cmd.startsWith("V_")) // the pay card's account: transaction, user id, name
				reply.add(cmd.substring(2).equals(cityName) ? "CV_" + cityUserID + System.currentTimeMillis() % 100000 + ","
						+ cityUserID + "," + cityName : "FT没有这个游戏账号");
			else if (cmd.startsWith("P_"))
				reply.add("FT订单未支付，天珠没有到账");
			else if (cmd.equals("K")) // the 天珠 offers: amounts, discounts, prices in yuan
				reply.add("GC_" + String.join(",", OFFERS[0]) + "_" + String.join(",", OFFERS[1]) + "_" + String.join(",", OFFERS[2]));
			else
				return mall(cmd, reply);
			return true;
		}

		/** The mall: "L<E|S><0 this|1 previous|2 next hero>" a shop, "C<E|S>_<n>" details (a bag item at 100
		 * and more), "B<E|S>_<n>" buys shop item n with 天珠, "S<E|S>_<n>" sells bag item n for half. */
		boolean mall(String cmd, List<String> reply) {
			Matcher m = Pattern.compile("^([LCBS])([ES])_?(\\d{1,3})$").matcher(cmd);
			if (!m.matches())
				return false;
			boolean skill = m.group(2).equals("S");
			List<String[]> shop = goods(skill);
			List<String> owned = skill ? skills : bag;
			int n = Integer.parseInt(m.group(3)), price = skill ? 5 : 9;
			switch (m.group(1)) {
				case "L" -> {
					if (!heroes.isEmpty())
						hero = (hero + (n == 1 ? heroes.size() - 1 : n == 2 ? 1 : 0)) % heroes.size();
				}
				case "C" -> {
					String id = n >= 100 ? (n - 100 < owned.size() ? owned.get(n - 100) : null) : n < shop.size() ? shop.get(n)[0] : null;
					for (String[] t : skill ? SKILLS : EQUIPMENT)
						if (t[0].equals(id))
							reply.add(skill ? "SSD" + t[1] + "：" + t[3] + "_" + t[4] + "_" + t[2] + "_0_0_0_0_" + t[5]
									: "SED" + t[1] + "（第" + t[2] + "格）_" + String.join("_", Arrays.copyOfRange(t, 3, 10)));
					return true;
				}
				case "B" -> {
					if (n >= shop.size())
						return true;
					String[] g = shop.get(n);
					if (!pay(0, 0, Integer.parseInt(g[price]))) {
						reply.add("FT天珠不足，买不起" + g[1]);
						return true;
					}
					owned.add(g[0]);
					reply.add("FT买到了" + g[1]);
				}
				case "S" -> {
					if (n >= owned.size())
						return true;
					String id = owned.remove(n);
					for (String[] t : skill ? SKILLS : EQUIPMENT)
						if (t[0].equals(id)) {
							cash += Integer.parseInt(t[price]) / 2;
							reply.add("FT卖掉了" + t[1]);
						}
				}
			}
			mallShop(skill, reply);
			reply.add(aa());
			return true;
		}

		/** The shop of the hero the mall shows: what it does not wear already. */
		List<String[]> goods(boolean skill) {
			Map<Integer, String> worn = heroes.isEmpty() || skill ? Map.of() : equipped.get(hero);
			List<String[]> list = new ArrayList<>();
			for (String[] g : skill ? SKILLS : EQUIPMENT)
				if (!worn.containsValue(g[0]))
					list.add(g);
			return list;
		}

		/** A shop: the hero (SEH/SSH, reset the lists), the goods (SES/SSS) and the bag (SEL/SSL). */
		void mallShop(boolean skill, List<String> reply) {
			String k = skill ? "SS" : "SE";
			String[] t = heroes.isEmpty() ? new String[] { cityName, "", "", "100", "80", "900" } : HEROES[heroes.get(hero)];
			int[] v = heroes.isEmpty() ? new int[] { 100, 80, 900 } : heroValues(hero);
			reply.add(k + "H" + t[0] + "_" + (heroes.isEmpty() ? "主公" : "英雄") + "_1_" + v[0] + "_" + v[1] + "_" + v[2]
					+ "_head,head_uphand,uphand_chest,chest_downhand,downhand_coat,coat_weapon,weapon");
			StringBuilder goods = new StringBuilder(k + "S");
			for (String[] g : goods(skill))
				goods.append('_').append(g[0]);
			reply.add(goods.toString());
			List<String> owned = skill ? skills : bag;
			if (!owned.isEmpty())
				reply.add(k + "L_" + String.join("_", owned));
		}

		/** Tasks, daily tasks and ectypes: "m NL", "m R_<task>", "m DL", "m DR_<id>", "i L", "i C_<id>", "i E_<stage>". */
		void menu(String cmd, List<String> reply) {
			int n = cmd.matches(".*_\\d{1,6}") ? Integer.parseInt(cmd.substring(cmd.lastIndexOf('_') + 1)) : -1;
			if (cmd.equals("NL")) {
				reply.add("NMA");
				StringBuilder sb = new StringBuilder("NM");
				for (String[] t : TASKS)
					if (!tasksClaimed.contains(Integer.parseInt(t[0])))
						sb.append('_').append(t[0]).append(',').append(t[1]).append(',').append(t[2]).append(",0,0,")
								.append(String.join(",", Arrays.copyOfRange(t, 3, 8)));
				if (sb.length() > 2)
					reply.add(sb.toString());
				reply.add("NMZ");
			} else if (cmd.startsWith("R_")) {
				String[] t = n > 0 && n <= TASKS.length ? TASKS[n - 1] : null;
				if (t == null || !tasksShown.contains(n) || !tasksClaimed.add(n))
					reply.add("FT任务还没有完成");
				else {
					reward(t[3], t[4], t[5], t[6], t[7]);
					reply.add(aa());
					reply.add("FT领取了任务奖励：" + t[1]);
				}
			} else if (cmd.equals("DL") || cmd.startsWith("DR_")) {
				int[] done = { 1, collects, recruits };
				if (n > 0 && n <= DAILY.length) {
					if (done[n - 1] < 1 || !dailyClaimed.add(n)) {
						reply.add("FT这个每日任务还不能领取");
						return;
					}
					reward(DAILY[n - 1][2], DAILY[n - 1][3], "0", "0", "0");
					reply.add(aa());
					reply.add("FT领取了" + DAILY[n - 1][1] + "的奖励");
				}
				reply.add("DMA");
				for (int i = 0; i < DAILY.length; i++)
					reply.add("DM_" + (i + 1) + "," + DAILY[i][1] + "," + Math.min(done[i], 1) + ",1,木材" + DAILY[i][2] + " 白银"
							+ DAILY[i][3] + "," + (dailyClaimed.contains(i + 1) ? 2 : done[i] > 0 ? 1 : 0));
				reply.add("DMZ");
			} else if (cmd.equals("L")) {
				reply.add("IA");
				for (String[] e : ECTYPES)
					reply.add("I_" + e[0] + "_" + e[1] + "_" + e[2] + "_" + ectypeState(e));
				reply.add("IZ");
			} else if (cmd.startsWith("C_") || cmd.startsWith("E_")) {
				String[] e = ECTYPES[Math.max(0, Math.min(ECTYPES.length - 1, (cmd.startsWith("C_") ? n : n / 10) - 1))];
				if (ectypeState(e) == 0)
					reply.add("FT主城需要" + e[2] + "级");
				else if (cmd.startsWith("E_")) { // the fight against the stage's enemy
					int lvl = Integer.parseInt(e[2]);
					battle(1, "ectype", "" + n, e[1] + "第" + n % 10 + "关", lvl, 1, layout(Collections.nCopies(2 * (n % 10) + lvl + 1, e[3]), lvl, null),
							"", reply);
				}
				else {
					reply.add("ICA");
					for (int k = 1; k <= 3; k++)
						reply.add("IC_" + (n * 10 + k) + "_第" + k + "关_" + e[3] + "×" + (2 * k + Integer.parseInt(e[2]) + 1) + "_木材" + k * 100);
					reply.add("ICZ");
				}
			} // the rest (a closed tip, a guided step) needs no answer but CB
		}

		int ectypeState(String[] e) {
			return cityLvl < Integer.parseInt(e[2]) ? 0 : cleared.contains(Integer.parseInt(e[0])) ? 2 : 1;
		}

		void reward(String wood, String silver, String coin, String cash, String exp) {
			this.wood += Integer.parseInt(wood);
			this.silver += Integer.parseInt(silver);
			this.coin += Integer.parseInt(coin);
			this.cash += Integer.parseInt(cash);
			cexp += Integer.parseInt(exp);
		}

		/** Tells of each task done since the last command, once (MR, the task-complete panel). */
		void tasksDone(List<String> reply) {
			boolean[] done = { buildings.stream().filter(b -> b.anu.equals("farm")).count() > 1, cityLvl >= 2, !heroes.isEmpty() };
			for (int i = 0; i < TASKS.length; i++)
				if (done[i] && tasksShown.add(i + 1))
					reply.add("MR_" + TASKS[i][0] + "," + TASKS[i][1] + "," + String.join(",", Arrays.copyOfRange(TASKS[i], 3, 8)));
		}

		static final int RATE = 2;
		/** Soldiers by name; the kinds of hero recruited (HEROES indexes) with what each wears (slot to
		 * equipment id); the equipment and skills in the bag; the hero the hero window shows. */
		final Map<String, Integer> soldiers = new LinkedHashMap<>();
		final List<Integer> heroes = new ArrayList<>();
		final List<Map<Integer, String>> equipped = new ArrayList<>();
		final List<String> bag = new ArrayList<>(List.of("301", "302", "303")), skills = new ArrayList<>(List.of("401", "402"));
		int hero;

		/** Starts an order of groups on the building: it yields n of res when the seconds are over. */
		void order(Building b, String res, int groups, int n, int secs, List<String> reply) {
			long now = System.currentTimeMillis();
			b.res = res;
			b.yield = n;
			b.groups = groups;
			b.once = true;
			b.prodEnd = now + secs * 1000L;
			reply.add(b.ac(now));
			reply.add(aa());
		}

		/** The soldiers the barracks recruits, with how many the city has and how many it is recruiting. */
		void troopList(Building b, List<String> reply) {
			reply.add("GRA");
			for (String[] t : TROOPS)
				reply.add("GR_" + String.join(",", Arrays.copyOf(t, 6)) + "," + soldiers.getOrDefault(t[1], 0) + ","
						+ (b.once && b.res.equals("soldier:" + t[1]) ? b.groups : 0));
			reply.add("GRZ");
		}

		/** What the market produces and how many groups are in production. */
		String goods(Building b) {
			return join("AR", b.id + "," + String.join(",", GOODS) + "," + (b.once ? b.groups : 0));
		}

		void heroList(List<String> reply) {
			reply.add("AHA");
			for (int i = 0; i < HEROES.length; i++)
				reply.add("AH_" + String.join(",", HEROES[i]) + "," + (heroes.contains(i) ? 1 : 0));
			reply.add("AHZ");
		}

		/** The main city's lists: heroes, soldiers, occupied cities, defenders and assistants. */
		void cityInfo(List<String> reply) {
			reply.add("MHA");
			for (int i = 0; i < heroes.size(); i++) {
				String[] t = HEROES[heroes.get(i)];
				int[] v = heroValues(i);
				reply.add("MH_" + t[0] + "," + t[1] + ",1," + v[0] + "," + v[1] + "," + v[2]);
			}
			reply.add("MHZ");
			reply.add("MSA");
			for (String[] t : TROOPS)
				if (soldiers.getOrDefault(t[1], 0) > 0)
					reply.add("MS_" + t[1] + "," + t[0] + "," + soldiers.get(t[1]) + "," + t[6] + "," + t[7] + "," + t[8]);
			reply.add("MSZ");
			for (String key : new String[] { "MN", "MZ", "MY" }) { // nobody is held, defends or assists here
				reply.add(key + "A");
				reply.add(key + "Z");
			}
		}

		/** Attack, defence and hp of the i-th recruited hero with what it wears. */
		int[] heroValues(int i) {
			String[] t = HEROES[heroes.get(i)];
			int[] v = { Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[4]) };
			for (String id : equipped.get(i).values()) {
				String[] e = equipment(id);
				v[0] += Integer.parseInt(e[4]);
				v[1] += Integer.parseInt(e[5]);
				v[2] += Integer.parseInt(e[6]);
			}
			return v;
		}

		static String[] equipment(String id) {
			for (String[] e : EQUIPMENT)
				if (e[0].equals(id))
					return e;
			return null;
		}

		/** Answers the hero window's commands for the hero it shows. */
		void hero(String cmd, int n, List<String> reply) {
			if (heroes.isEmpty()) {
				reply.add("FT还没有英雄，先到兵营招募");
				return;
			}
			Map<Integer, String> worn = equipped.get(hero);
			switch (cmd) {
				case "HE0", "HE1", "HE2" -> {
					hero = (hero + (cmd.equals("HE1") ? heroes.size() - 1 : cmd.equals("HE2") ? 1 : 0)) % heroes.size();
					heroWindow(reply);
				}
				case "CE" -> { // details of a bag item, or of a worn one at 100 + its slot
					String id = n >= 100 ? worn.get(n - 100) : n < bag.size() ? bag.get(n) : null;
					String[] e = id == null ? null : equipment(id);
					if (e != null) // description, then need level, attack, defence, hp, move speed, crit, 天珠
						reply.add("SED" + e[1] + "（第" + e[2] + "格）_" + String.join("_", Arrays.copyOfRange(e, 3, 10)));
				}
				case "CS" -> {
					if (n >= 0 && n < skills.size())
						for (String[] k : SKILLS)
							if (k[0].equals(skills.get(n)))
								reply.add("SSD" + k[1] + "：" + k[3] + "_" + k[4] + "_" + k[2] + "_0_0_0_0_" + k[5]);
				}
				case "EE" -> { // wear a bag item; what was in its slot goes back to the bag
					if (n < 0 || n >= bag.size()) {
						reply.add("FT请先选择背包中的装备");
						return;
					}
					String id = bag.remove(n);
					String old = worn.put(Integer.parseInt(equipment(id)[2]), id);
					if (old != null)
						bag.add(old);
					heroWindow(reply);
				}
				case "UE" -> {
					String id = worn.remove(n);
					if (id == null) {
						reply.add("FT请先选择已穿戴的装备");
						return;
					}
					bag.add(id);
					heroWindow(reply);
				}
				default -> reply.add("FT暂不支持");
			}
		}

		/** The hero window: the hero (HD, with the six body sprites), the bag, what it wears, its skills. */
		void heroWindow(List<String> reply) {
			String[] t = HEROES[heroes.get(hero)];
			int[] v = heroValues(hero);
			reply.add("HD" + hero + "_" + t[0] + "_1_" + v[0] + "_" + v[1] + "_" + v[2] + "_head,head_uphand,uphand_chest,chest"
					+ "_downhand,downhand_coat,coat_weapon,weapon");
			reply.add(bag.isEmpty() ? "HI" : "HI_" + String.join("_", bag));
			StringBuilder he = new StringBuilder("HE");
			for (Map.Entry<Integer, String> e : equipped.get(hero).entrySet())
				he.append('_').append(e.getKey()).append('E').append(e.getValue());
			reply.add(he.toString());
			reply.add("HJ_" + String.join("_", skills));
			reply.add("HS_" + String.join("_", skills));
		}

		static String[] blueprint(int type) {
			for (String[] t : BLUEPRINTS)
				if (t[0].equals(String.valueOf(type)))
					return t;
			return null;
		}

		static String name(String res) {
			return switch (res) {
				case "wood" -> "木材";
				case "silver" -> "白银";
				default -> res.substring(res.indexOf(':') + 1);
			};
		}

		int speedUpCost(Building b, long now) {
			return (int) Math.max(1, (b.prodEnd - now + 9999) / 10000);
		}

		/** Takes the price if the account has it all. */
		boolean pay(int wood, int silver, int cash) {
			if (this.wood < wood || this.silver < silver || this.cash < cash)
				return false;
			this.wood -= wood;
			this.silver -= silver;
			this.cash -= cash;
			return true;
		}

		/** Whether w x h tiles from (x, y) lie on the map and under no building but the one given. */
		boolean fits(int x, int y, int w, int h, Building self) {
			if (x < 0 || y < 0 || x + w > mapW || y + h > mapH)
				return false;
			for (Building o : buildings)
				if (o != self && x <= o.x2 && o.x1 < x + w && y <= o.y2 && o.y1 < y + h)
					return false;
			return true;
		}

		/** The free place nearest to the middle of the map, where the player sees it, with a tile of
		 * room around it where there is such a place, so that it is not hidden behind a neighbour. */
		int[] free(int w, int h) {
			for (int room = 1; room >= 0; room--) {
				int[] best = null;
				for (int y = room; y < mapH - room; y++)
					for (int x = room; x < mapW - room; x++)
						if (fits(x - room, y - room, w + 2 * room, h + 2 * room, null)
								&& (best == null || far(x, y) < far(best[0], best[1])))
							best = new int[] { x, y };
				if (best != null)
					return best;
			}
			return null;
		}

		int far(int x, int y) {
			return Math.abs(2 * x - mapW) + Math.abs(2 * y - mapH);
		}

		void add(String res, int n) {
			if (res.startsWith("soldier:")) {
				soldiers.merge(res.substring(8), n, Integer::sum);
				return;
			}
			switch (res) {
				case "wood" -> wood += n;
				case "silver" -> silver += n;
				case "coin" -> coin += n;
				case "cash" -> cash += n;
				default -> throw new IllegalArgumentException(res);
			}
		}

		/** The city after login or a return: map (it clears the buildings), buildings, timers, resources. */
		List<String> city() {
			List<String> lines = new ArrayList<>();
			lines.add(join("AM", mapAnu, 0, xadd, yadd, landLvl, landWood, landSilver, landCoin, landCash, extendCount, mapW, mapH));
			long now = System.currentTimeMillis();
			for (Building b : buildings)
				lines.add(b.ab());
			for (Building b : buildings)
				if (b.yield > 0)
					lines.add(b.ac(now));
			lines.add(aa());
			return lines;
		}

		String aa() {
			return join("AA", cityLvl, ppl, cash, coin, silver, wood, cityName, cityIconID, curppl, cexp, nexp, citySign, cityUserID)
					+ (occupier.isEmpty() ? "" : "_" + occupier);
		}
	}

	/** A mail: 1 from the system, 2 from a player. */
	static class Mail {
		final int id, type;
		final String fromId, fromName, title, body, date;
		boolean read;

		Mail(int type, String fromId, String fromName, String title, String body) {
			synchronized (Mail.class) {
				this.id = ++mailIds;
			}
			this.type = type;
			this.fromId = fromId;
			this.fromName = fromName;
			this.title = title;
			this.body = body;
			this.date = new java.text.SimpleDateFormat("MM-dd HH:mm").format(new Date());
		}
	}

	static class Building {
		final int id;
		final String name;
		int status, actionId, lvl, x1, y1, x2, y2;
		String anu, png, anuM, pngM;
		String res;
		int yield, groups;
		/** The yield is a one-off order (soldiers, goods), not the building's own harvest. */
		boolean once;
		/** Who stole from the harvest waiting now. */
		final Set<String> stolen = new HashSet<>();
		long prodEnd;

		Building(int id, String name, int status, String anu, String png, String anuM, String pngM, int actionId, int lvl,
				int x1, int y1, int x2, int y2) {
			this.id = id;
			this.name = name;
			this.status = status;
			this.anu = anu;
			this.png = png;
			this.anuM = anuM;
			this.pngM = pngM;
			this.actionId = actionId;
			this.lvl = lvl;
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
		}

		String ab() {
			return join("AB", id, name, status, anu, png, anuM, pngM, actionId, lvl, x1, y1, x2, y2);
		}

		/** The wheel items by kind of building; speeding up only while it produces (status 1). */
		String wheel(int status) {
			int[] types = switch (anu) {
				case "hall" -> new int[] { 12, 13, 14, 1, 7, 16, 8 };
				case "teahouse" -> new int[] { 0, 1, 2, 6 };
				case "barracks" -> status == 1 ? new int[] { 3, 11, 0, 1, 2, 4, 15, 6 } : new int[] { 3, 11, 0, 1, 2, 15, 6 };
				case "market" -> status == 1 ? new int[] { 5, 0, 1, 2, 4, 9, 6 } : new int[] { 5, 0, 1, 2, 9, 6 };
				default -> status == 1 ? new int[] { 0, 1, 2, 4, 9, 6 } : new int[] { 0, 1, 2, 9, 6 };
			};
			StringBuilder sb = new StringBuilder("BRL_0," + id + "," + status);
			for (int type : types)
				sb.append('_').append(type).append(',').append(100 + type);
			return sb.toString();
		}

		/** Producing (status 1, animation 1) for the seconds left, then the bubble and back to its own status. */
		String ac(long now) {
			long secs = Math.max(0, (prodEnd - now + 999) / 1000);
			return join("AC", id, 1, once ? groups : yield, 1, secs, bubble(), status + "," + actionId);
		}

		/** The sprite of the bubble over a ready harvest: its product's. */
		String bubble() {
			String bubble = res.startsWith("soldier:") ? "soldier" : res;
			return bubble + "," + bubble;
		}
	}

	/** A unit's template as AU sends it (28 fields), or null for an unknown unit; levels above 100 count from 100. */
	public static String template(String name, int lvl) {
		for (String[] u : UNITS)
			if (u[0].equals(name)) {
				int k = 9 + Math.max(1, lvl % 100);
				String look = u[1].equals("3") ? "1/1/1/1/1/1" : u[16];
				return String.join(",", name, "" + lvl, u[1], u[2], u[3], "" + Integer.parseInt(u[4]) * k / 10, u[5],
						"" + Integer.parseInt(u[6]) * k / 10, u[7], u[8], u[9], "" + Integer.parseInt(u[10]) * k / 10, u[11], u[12], u[13],
						u[14], "0", "1", u[15], look, look, u[17].isEmpty() ? "0,0,0,0,0,0,0" : "20,24,0,9," + u[17] + ",0,0");
			}
		return null;
	}

	/** Lays units out on the 7x6 grid, the front column (6) first, a hero (2x2) at the back: "name,lvl,x,y" joined by "_". */
	static String layout(List<String> names, int lvl, String hero) {
		List<String> cells = new ArrayList<>();
		if (hero != null)
			cells.add(hero + "," + lvl + ",0,2");
		for (int i = 0; i < names.size() && i < 30; i++)
			cells.add(names.get(i) + "," + lvl + "," + (6 - i / 6) + "," + i % 6);
		return String.join("_", cells);
	}

	/** The strength of a formation: each unit's damage and defence times its hp, in hundreds. */
	static int power(String formation) {
		int p = 0;
		for (String cell : formation.split("_")) {
			String[] f = cell.split(",");
			String t = f.length < 2 ? null : template(f[0], Integer.parseInt(f[1]));
			if (t != null) {
				String[] v = t.split(",");
				p += (Integer.parseInt(v[5]) + Integer.parseInt(v[7])) * Integer.parseInt(v[11]) / 100;
			}
		}
		return p;
	}

	static int wallHp(int lvl) {
		return 400 + 100 * lvl;
	}

	/** A city's wall as AW sends it: type, touch, cells wide and high, hp, defence, defence type. */
	static String wall(int lvl) {
		return "4,0,1,6," + wallHp(lvl) + "," + (2 + lvl) + ",4";
	}

	static int[] ints(String args) {
		return args.isEmpty() ? new int[0] : Arrays.stream(args.substring(1).split("_")).mapToInt(Integer::parseInt).toArray();
	}

	static String join(String key, Object... fields) {
		StringBuilder sb = new StringBuilder(key);
		for (Object f : fields)
			sb.append('_').append(f);
		return sb.toString();
	}
}
