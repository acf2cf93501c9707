// Stand-in for a camera's local web page of SD-card recordings (http://<camera address>/sd/), read with
// HTTP Basic auth: /sd/ lists the days, /sd/<day>/recdata.db lists that day's recordings, one path a
// line. Serves on loopback, on a free port.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class SdCardPage {
	private final HttpServer server;
	private final String auth;
	private final List<String> recordings;

	/** Each recording is given as "yyyyMMdd/name.avi". */
	public SdCardPage(String user, String pwd, String... recordings) throws IOException {
		this.auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + pwd).getBytes(UTF_8));
		this.recordings = Arrays.asList(recordings);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/sd/", this::handle);
		server.start();
	}

	/** The address the camera reports in a LAN search. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		StringBuilder body = new StringBuilder();
		int status = 200;
		if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			status = 401;
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"camera\"");
		} else if (path.equals("/sd/")) {
			body.append("<html><head><title>Index of /sd/</title></head><body><h1>Index of /sd/</h1><hr><pre><table>\n");
			TreeSet<String> days = new TreeSet<String>();
			for (String r : recordings) {
				days.add(r.substring(0, r.indexOf('/')));
			}
			for (String day : days) {
				body.append("<tr><td><a href=\"/sd/").append(day).append("/\">").append(day).append("/</a></td></tr>\n");
			}
			body.append("</table></pre><hr></body></html>\n");
		} else if (path.endsWith("/recdata.db")) {
			String day = path.substring("/sd/".length(), path.length() - "/recdata.db".length());
			for (String r : recordings) {
				if (r.startsWith(day + "/")) {
					body.append("/sd/").append(r).append('\n');
				}
			}
		} else {
			status = 404;
		}
		byte[] b = body.toString().getBytes(UTF_8);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}
