// Stand-in for the web portal's PHP upload script that PhpPost posts to (see the class comment).
package phpserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in fuer das PHP-Skript des Web-Portals (Pfad FILE_PATH_FOR_ADD_LOGGER_IN_DB),
 * an das View.Utilities.php.PhpPost die Loggerdaten schickt. Der echte Server ist nicht zu haben.
 *
 * Nimmt jeden POST (x-www-form-urlencoded) an, prueft die Felder, die PhpPost sendet,
 * gibt jeden Datensatz auf der Konsole aus und antwortet mit HTTP/1.1 200 OK und
 * "<resultSet>true|SERNUM</resultSet>" (false, wenn ein Feld fehlt oder ungueltig ist).
 * Danach wird die Verbindung geschlossen (Connection: close).
 *
 * Start: java phpserver.AddLoggerServer [port]   (Standard 8088)
 */
public class AddLoggerServer {

	// Feld -> Regel (Regex), so wie PhpPost die Werte erzeugt
	private static final String INT = "-?\\d+";
	private static final String LEVELS = "(\\d+-){14}";
	private static final String[][] FIELDS = {
		{"GENERATIONTIMESTAMP", "\\d+"}, {"MASTERID", "SW-\\d+-1"}, {"SW", INT}, {"HW", INT}, {"GSM", INT},
		{"BATT", INT}, {"STUNDE", "([01]?\\d|2[0-3])"}, {"MINUTE", "[0-5]?\\d"}, {"SEKUNDE", "[0-5]?\\d"},
		{"TAG", "(0?[1-9]|[12]\\d|3[01])"}, {"MONAT", "(0?[1-9]|1[0-2])"}, {"JAHR", "\\d{4}"}, {"SERNUM", "\\d+"},
		{"LECKSTATUS", "[0-2]"}, {"GRUNDPEGEL", INT}, {"VERSTAERKUNG", "[01]"}, {"AL", INT}, {"AH", INT},
		{"LAT", "-?\\d+(\\.\\d+)?"}, {"LON", "-?\\d+(\\.\\d+)?"}, {"P1N", LEVELS}, {"Q1N", LEVELS}};

	private int received = 0;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		start(port);
		System.out.println("AddLoggerServer wartet auf Port " + port);
	}

	/** Startet den Server auf dem Port (0 = freier Port) und liefert ihn zurueck. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		AddLoggerServer handler = new AddLoggerServer();
		server.createContext("/", handler::handle);
		server.start();
		return server;
	}

	/** Zerlegt den Formular-Body in Feld -> Wert. */
	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String val = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			form.put(key, val);
		}
		return form;
	}

	/** Liefert den Namen des ersten fehlenden/ungueltigen Feldes, sonst null. */
	static String checkForm(Map<String, String> form) {
		for (String[] f : FIELDS) {
			String v = form.get(f[0]);
			if (v == null || !v.matches(f[1]))
				return f[0];
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String answer;
		int status = 200;
		if (!"POST".equals(ex.getRequestMethod())) {
			status = 405;
			answer = "only POST";
		} else {
			InputStream in = ex.getRequestBody();
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> form = parseForm(body);
			String bad = checkForm(form);
			String sernum = form.containsKey("SERNUM") ? form.get("SERNUM") : "";
			answer = "<resultSet>" + (bad == null) + "|" + sernum + "</resultSet>";
			synchronized (this) {
				received++;
				System.out.println("Datensatz " + received + " " + ex.getRequestURI() + " von "
						+ ex.getRemoteAddress() + ": " + form + (bad == null ? " -> ok" : " -> ungueltig: " + bad));
			}
		}
		byte[] out = (answer + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
		ex.close();
	}
}
