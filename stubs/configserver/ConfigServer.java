// Stand-in for the remote config server (not reachable here): a small HTTP server on this machine.
// POST api/queryConfigByKey with the form field key answers the stored reply for that key from a
// JSON data file (config.json beside this file); an unknown key gets code 404.
package configserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ConfigServer {
  private ConfigServer() {
  }

  public static HttpServer start(int port, Path data) throws IOException {
    final JsonObject replies = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/api/queryConfigByKey", exchange -> {
      String key = null;
      for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
        if (field.startsWith("key=")) {
          key = URLDecoder.decode(field.substring(4), StandardCharsets.UTF_8);
        }
      }
      String reply = key != null && replies.has(key) ? replies.get(key).toString() : "{\"code\":404,\"closeAd\":0,\"vacation\":0}";
      byte[] body = reply.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 200 : 405, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]), Paths.get(args[1]));
  }
}
