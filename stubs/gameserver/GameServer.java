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
 * (shared/gaps/protocol.md) on loopback, keeps plain state per account in memory and answers each
 * command from that state and the request. It is not the real server.
 * <p>
 * The game protocol listens on 127.0.0.1:port and an HTTP file server on 127.0.0.1:port+1 (the
 * download base sent in RC1). Each line typed on standard input is pushed to every logged-in session.
 */
public class GameServer {

	/** Login line; the greedy password group anchors on the last "_0|6_DT108_04_". */
	static final Pattern LOGIN = Pattern.compile("^YOUR_KEY_PREFIX_([^_]+)_(.*)_([06])_DT108_04_(.*)$");
	/** Collect the product of a building: "b <id>_O". */
	static final Pattern COLLECT = Pattern.compile("^b (-?\\d{1,9})_O$");
	/** Seconds one production takes. */
	public int produceSecs = 30;

	/** Every command received after a login, as "name: line", for tests that start it in-process. */
	public final List<String> got = Collections.synchronizedList(new ArrayList<>());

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
					if (line.isEmpty())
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
			Matcher m = COLLECT.matcher(line);
			if (m.matches())
				collect(Integer.parseInt(m.group(1)), reply);
			reply.add("CB");
			send(reply);
			return !line.equals("z");
		}

		void collect(int id, List<String> reply) {
			Account a = account;
			synchronized (a) {
				Building b = a.building(id);
				long now = System.currentTimeMillis();
				if (b == null || b.yield == 0 || now < b.prodEnd) {
					reply.add("FT还没有收获");
					return;
				}
				a.add(b.res, b.yield);
				b.prodEnd = now + produceSecs * 1000L;
				reply.add(a.aa());
				reply.add(b.ac(now));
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
		// Map: sprite, land to add per extension, its needed level and price, extensions left, size.
		String mapAnu = "map";
		int xadd = 2, yadd = 2, landLvl = 5, landWood = 1000, landSilver = 1000, landCoin = 0, landCash = 0;
		int extendCount = 3, mapW = 17, mapH = 17;
		final List<Building> buildings = new ArrayList<>();

		Account(String name, String password, String userId, int produceSecs) {
			this.password = password;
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
		}

		Building building(int id) {
			for (Building b : buildings)
				if (b.id == id)
					return b;
			return null;
		}

		void add(String res, int n) {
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
			return join("AA", cityLvl, ppl, cash, coin, silver, wood, cityName, cityIconID, curppl, cexp, nexp, citySign, cityUserID);
		}
	}

	static class Building {
		final int id;
		final String name;
		int status, actionId, lvl, x1, y1, x2, y2;
		String anu, png, anuM, pngM;
		String res;
		int yield;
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

		/** Producing (status 1, animation 1) for the seconds left, then the bubble and back to its own status. */
		String ac(long now) {
			long secs = Math.max(0, (prodEnd - now + 999) / 1000);
			return join("AC", id, 1, yield, 1, secs, res + "," + res, status + "," + actionId);
		}
	}

	static String join(String key, Object... fields) {
		StringBuilder sb = new StringBuilder(key);
		for (Object f : fields)
			sb.append('_').append(f);
		return sb.toString();
	}
}
