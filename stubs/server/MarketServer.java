/*
 * Answers one path with the file name's bytes instead of a real APK, recording each request.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 替身：代替91市场的安装包下载服务器（dl.sj.91.com），
 * 用JDK自带的HTTP服务器应答 GET /business/himarket.apk。
 */
public class MarketServer {
	/** 收到的请求，如 "GET /business/himarket.apk" */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public MarketServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/business/himarket.apk", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] apk = "himarket.apk".getBytes();
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream out = exchange.getResponseBody();
			out.write(apk);
			out.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
