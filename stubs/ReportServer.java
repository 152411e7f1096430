/*
 * Stand-in for the visit report server that AppDialog calls (GET /VisAppsInFace.aspx with AppName,
 * LoginTime, Model and phone). It is not the real server: it answers 200 on 127.0.0.1 and prints
 * each report it receives. The request is read by hand, because the app sends AppName's Chinese as
 * raw UTF-8 bytes, which the JDK's own HTTP server refuses.
 *
 * Run: java stubs/ReportServer.java [port]   (default 18081, where the build points the app)
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ReportServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			out.println("ReportServer listening on 127.0.0.1:" + port);
			while (true) {
				try (Socket socket = server.accept()) {
					handle(socket, out);
				} catch (Exception e) {
					out.println("bad request: " + e);
				}
			}
		}
	}

	private static void handle(Socket socket, PrintStream out) throws Exception {
		InputStream in = socket.getInputStream();
		String requestLine = readLine(in);
		while (!readLine(in).isEmpty()) {
			// headers are not needed
		}
		String[] parts = requestLine.split(" ");
		String target = parts.length > 1 ? parts[1] : "";
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		String status;
		if (path.equals("/VisAppsInFace.aspx")) {
			StringBuilder report = new StringBuilder("report:");
			for (String pair : (q < 0 ? "" : target.substring(q + 1)).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					report.append(' ').append(pair, 0, eq).append('=')
							.append(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			out.println(report);
			status = "200 OK";
		} else {
			status = "404 Not Found";
		}
		OutputStream response = socket.getOutputStream();
		response.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.US_ASCII));
		response.flush();
	}

	// One line of the request, its bytes read as UTF-8.
	private static String readLine(InputStream in) throws Exception {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		if (b == -1 && line.size() == 0) {
			throw new java.io.EOFException("connection closed");
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}
}
