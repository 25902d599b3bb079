package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the theme server, HTTP on 127.0.0.1 at a free port, serving what the app fetches
 * under /android/themes/: loader.xml (stubs/themeserver/data/loader.xml as it is), and for each
 * group <id>/ of it the theme archives <group>_<file>.dat (built by ThemeArchive at start), the
 * thumbnails <group>_<file>.png and the group's preview.png (the example.png of its themes; the
 * first theme's for the preview). Anything else is 404.
 * Tests and runs point the app at it: ThemeHelper.themeServer = ThemeHelper.previewServer = url().
 */
public final class ThemeServer implements HttpHandler {

	private final Map<String, File> files = new HashMap<String, File>();
	private final File archives;
	private final HttpServer server;

	private ThemeServer(File data) throws Exception {
		archives = Files.createTempDirectory("themeserver").toFile();
		files.put("/android/themes/loader.xml", new File(data, "loader.xml"));
		NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(data, "loader.xml"))
				.getElementsByTagName("group");
		for (int i = 0; i < groups.getLength(); i++) {
			Element group = (Element) groups.item(i);
			String path = "/android/themes/" + group.getAttribute("id") + "/";
			NodeList themes = group.getElementsByTagName("theme");
			for (int j = 0; j < themes.getLength(); j++) {
				String name = group.getAttribute("name") + "_" + ((Element) themes.item(j)).getAttribute("file");
				File archive = new File(archives, name + ".dat");
				ThemeArchive.build(data, name, Boolean.parseBoolean(group.getAttribute("paid")), archive);
				files.put(path + name + ".dat", archive);
				files.put(path + name + ".png", new File(data, name + "/example.png"));
				if (j == 0) {
					files.put(path + "preview.png", new File(data, name + "/example.png"));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the server on the placeholder themes of stubs/themeserver/data. */
	public static ThemeServer start() throws Exception {
		return start(new File("stubs/themeserver/data"));
	}

	/** Starts the server on a folder laid out as stubs/themeserver/data. */
	public static ThemeServer start(File data) throws Exception {
		return new ThemeServer(data);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		for (File archive : archives.listFiles()) {
			archive.delete();
		}
		archives.delete();
	}

	public void handle(HttpExchange exchange) throws IOException {
		File file = files.get(exchange.getRequestURI().getPath());
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try {
			Files.copy(file.toPath(), exchange.getResponseBody());
		} finally {
			exchange.close();
		}
	}
}
