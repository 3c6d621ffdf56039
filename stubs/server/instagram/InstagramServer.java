// Stand-in for www.instagram.com, which can't be reached here. Written from what the app's own parsers
// read (RequestTask.onPostExecute, Functions.getPublicherName, Functions.getDescription), not from the
// real site. It serves the posts of a folder: for each picture <id>.jpg, GET /p/<id>/ gives the post's
// page (owner on line 1 of <id>.txt, caption on line 2, a video when <id>.mp4 is beside it), and
// GET /media/<file> gives that file; anything else is a 404.
// Run: java stubs/server/instagram/InstagramServer.java <folder> <keystore.p12> <password>
// serves HTTPS on 127.0.0.1:443 (the app's JVM maps www.instagram.com there, see README).
package instagram;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class InstagramServer {

	public static void main(String[] args) throws Exception {
		char[] password = args[2].toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[1])) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		serve(server, new File(args[0]), "https://www.instagram.com");
		server.start();
		System.out.println("www.instagram.com stand-in serving " + args[0] + " on 127.0.0.1:443");
	}

	/** Serves the posts of folder on server, with their media linked under base. */
	public static void serve(HttpServer server, File folder, String base) {
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = null;
			if (path.startsWith("/p/")) {
				body = page(folder, path.substring(3).replace("/", ""), base);
			} else if (path.startsWith("/media/")) {
				File file = new File(folder, path.substring(7));
				if (!path.substring(7).contains("/") && file.isFile())
					body = Files.readAllBytes(file.toPath());
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			exchange.close();
		});
	}

	static byte[] page(File folder, String id, String base) throws IOException {
		if (id.isEmpty() || !new File(folder, id + ".jpg").isFile())
			return null;
		List<String> text = Files.readAllLines(new File(folder, id + ".txt").toPath());
		String owner = text.get(0), caption = text.get(1), media = base + "/media/" + id;
		StringBuilder page = new StringBuilder("<html><head>\n")
				.append("<meta property=\"og:image\" content=\"" + media + ".jpg\" />")
				.append("<meta property=\"og:description\" content=\"" + caption + "\" />\n");
		if (new File(folder, id + ".mp4").isFile())
			page.append("<meta property=\"og:video\" content=\"" + media + ".mp4\" />\n")
					.append("<meta property=\"og:video:secure_url\" content=\"" + media + ".mp4\" />\n");
		page.append("</head><body><script>window.post = {\"owner\": {\"username\": \"" + owner
				+ "\", \"is_unpublished\": false}, \"caption\": \"" + caption + "\", \"likes\": 0};</script></body></html>\n");
		return page.toString().getBytes(StandardCharsets.UTF_8);
	}
}
