// Stand-in for the versions server that the update check reads (the real one can't be reached
// from here). Serves a versions file on 127.0.0.1 at /versions/versions.txt; any other path is
// 404. Point the program at it with
//   -Dpyxis.versions.url=http://127.0.0.1:PORT/versions/versions.txt
// Start: java versions.VersionsServer PORT [FILE]. Without FILE it serves
// "{Other;7,Pyxis Calendar;2004}", which lists a newer version than the program's 2003.
package versions;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class VersionsServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		byte[] body = args.length > 1 ? Files.readAllBytes(Paths.get(args[1]))
				: "{Other;7,Pyxis Calendar;2004}".getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/versions/versions.txt", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Versions stand-in serving http://127.0.0.1:" + port + "/versions/versions.txt");
	}
}
