/*
 * Stand-in server (the federation's site and the app's own server can't be had here), JDK only.
 * It answers from the data file beside it (datos.txt):
 *  - POST APP + "competiciones.php", form field url: the competitions tree as JSON;
 *  - POST PAGE, form fields Tipo, Competicion, Categoria, Grupo: that group's page, with three tabs
 *    (standings computed from the played results and the last played round, the calendar, the teams);
 *  - POST APP + "updateGCM.php?regId=…&mail=…": keeps the regId for the mail and answers all it keeps.
 * Alone: java stubs/server/standin/StandInServer.java PORT [DATA_FILE]
 * Tests and the start run it in-process on port 0 and point CommonUtilities' settings at url().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.TreeSet;

public class StandInServer {
	public static final String PAGE = "/competiciones/calendario-resultados-y-clasificacion.html";
	public static final String APP = "/app/";
	public static final Path DATA = Paths.get("stubs/server/standin/datos.txt");

	private final Map<String, String> names = new LinkedHashMap<>();
	private final Map<String, List<String[]>> teams = new HashMap<>();
	private final Map<String, List<String[]>> matches = new HashMap<>();
	private final Map<String, String> regIds = new TreeMap<>();
	private final HttpServer server;

	public StandInServer(int port, Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("nodo")) {
				names.put(f[1], f[2]);
			} else if (f[0].equals("equipo") || f[0].equals("partido")) {
				(f[0].equals("equipo") ? teams : matches).computeIfAbsent(f[1], k -> new ArrayList<>())
						.add(Arrays.copyOfRange(f, 2, f.length));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PAGE, ex -> answer(ex, groupPage(decode(body(ex)))));
		server.createContext(APP + "competiciones.php",
				ex -> answer(ex, decode(body(ex)).containsKey("url") ? tree() : "error"));
		server.createContext(APP + "updateGCM.php", ex -> answer(ex, updateGcm(decode(ex.getRequestURI().getRawQuery()))));
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : DATA);
		System.out.println("Stand-in server at " + s.url() + " (page " + PAGE + ", scripts under " + APP + ")");
	}

	private static String body(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
	}

	private static Map<String, String> decode(String form) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static void answer(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String updateGcm(Map<String, String> query) {
		if (query.containsKey("mail") && query.containsKey("regId")) {
			regIds.put(query.get("mail"), query.get("regId"));
		}
		StringBuilder kept = new StringBuilder();
		regIds.forEach((mail, regId) -> kept.append(mail).append(' ').append(regId).append('\n'));
		return kept.toString();
	}

	/** Ids as keys, each object with its "nombre" and its children. */
	@SuppressWarnings("unchecked")
	private String tree() {
		Map<String, Object> root = new LinkedHashMap<>();
		names.forEach((path, nombre) -> {
			Map<String, Object> node = root;
			for (String id : path.split("/")) {
				node = (Map<String, Object>) node.computeIfAbsent(id, k -> new LinkedHashMap<String, Object>());
			}
			node.put("nombre", nombre);
		});
		return json(root);
	}

	@SuppressWarnings("unchecked")
	private static String json(Object value) {
		if (value instanceof String) {
			return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
		}
		StringJoiner object = new StringJoiner(",", "{", "}");
		((Map<String, Object>) value).forEach((k, v) -> object.add(json(k) + ":" + json(v)));
		return object.toString();
	}

	private String groupPage(Map<String, String> form) {
		String group = form.get("Tipo") + "/" + form.get("Competicion") + "/" + form.get("Categoria") + "/" + form.get("Grupo");
		List<String[]> groupTeams = teams.getOrDefault(group, List.of());
		List<String[]> groupMatches = new ArrayList<>(matches.getOrDefault(group, List.of()));
		groupMatches.sort(Comparator.comparingInt(m -> Integer.parseInt(m[0])));

		// per team: played, won, lost, points for, points against, points; and its results in order
		Map<String, int[]> table = new LinkedHashMap<>();
		Map<String, StringBuilder> results = new HashMap<>();
		for (String[] t : groupTeams) {
			table.put(t[0], new int[6]);
			results.put(t[0], new StringBuilder());
		}
		int last = 0;
		TreeSet<Integer> rounds = new TreeSet<>();
		for (String[] m : groupMatches) {
			rounds.add(Integer.parseInt(m[0]));
			if (!m[3].isEmpty()) {
				last = Integer.parseInt(m[0]);
				int home = Integer.parseInt(m[3]), away = Integer.parseInt(m[4]);
				record(table.get(m[1]), results.get(m[1]), home, away);
				record(table.get(m[2]), results.get(m[2]), away, home);
			}
		}
		List<String> order = new ArrayList<>(table.keySet());
		order.sort(Comparator.<String>comparingInt(t -> -table.get(t)[5])
				.thenComparingInt(t -> table.get(t)[4] - table.get(t)[3])
				.thenComparing(Comparator.naturalOrder()));

		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(names.getOrDefault(group, "?")).append("</title></head><body>");
		h.append("<div class=\"jwts_tabbertab\"><h2>Resultados y Clasificación</h2><table>");
		row(h, "Pos", "Nombre", "J", "G", "P", "PF", "PC", "Ptos", "Racha", "Dif");
		for (int i = 0; i < order.size(); i++) {
			int[] s = table.get(order.get(i));
			row(h, i + 1, order.get(i), s[0], s[1], s[2], s[3], s[4], s[5], streak(results.get(order.get(i))), s[3] - s[4]);
		}
		h.append("</table><div class=\"segmento-gris\">");
		if (last > 0) {
			h.append("<strong id=\"ultima\">Resultados Jornada ").append(last).append("</strong><br />");
			matchesOf(h, groupMatches, last);
		} else {
			h.append("Sin partidos jugados");
		}
		h.append("</div></div><div class=\"jwts_tabbertab\"><h2>Calendario</h2>");
		for (int round : rounds) {
			h.append("<strong id=\"j").append(round).append("\">Jornada ").append(round).append("</strong><br />");
			matchesOf(h, groupMatches, round);
			h.append("<hr />");
		}
		h.append("</div><div class=\"jwts_tabbertab\"><h2>Equipos</h2>");
		for (String[] t : groupTeams) {
			h.append("<div id=\"pagina\"><h2>").append(t[0]).append("</h2><p>Club: ").append(t[1]).append("</p></div>");
		}
		return h.append("</div></body></html>").toString();
	}

	private static void record(int[] s, StringBuilder results, int scored, int conceded) {
		boolean won = scored > conceded;
		s[0]++;
		s[won ? 1 : 2]++;
		s[3] += scored;
		s[4] += conceded;
		s[5] += won ? 2 : 1;
		results.append(won ? 'G' : 'P');
	}

	/** The run of equal results that the team is on, as G2 or P1. */
	private static String streak(StringBuilder results) {
		if (results.length() == 0) {
			return "-";
		}
		char last = results.charAt(results.length() - 1);
		int n = 0;
		while (n < results.length() && results.charAt(results.length() - 1 - n) == last) {
			n++;
		}
		return "" + last + n;
	}

	private static void row(StringBuilder h, Object... cells) {
		h.append("<tr>");
		for (Object cell : cells) {
			h.append("<td>").append(cell).append("</td>");
		}
		h.append("</tr>");
	}

	private static void matchesOf(StringBuilder h, List<String[]> groupMatches, int round) {
		for (String[] m : groupMatches) {
			if (Integer.parseInt(m[0]) == round) {
				h.append("<p>").append(m[1]).append(m[3].isEmpty() ? " - " : " " + m[3] + " - " + m[4] + " ").append(m[2]).append("</p>");
			}
		}
	}
}
