/*
 * Stand-in for the ROM update server (the update checks' hosts are placeholders that no machine
 * serves): serves one versions.txt over http on 127.0.0.1, on a free port, at url(). The update
 * checks (UpdateCheck, RestartIntentUpdateService) fetch it when the app's setting "updateUrl"
 * (SharedPreferences TweaksSettings) holds url(); without that setting they keep their coded hosts.
 * Run by hand: java -cp <classes> updateserver.UpdateServer versions.txt   (prints the url to store).
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateServer {
    final HttpServer server;
    final byte[] versions;

    /** Starts serving versionsText (one "<board><version>" line each, e.g. "msm8996 SampleRom_3.2.0"). */
    public UpdateServer(String versionsText) throws IOException {
        versions = versionsText.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    void answer(HttpExchange exchange) throws IOException {
        boolean found = exchange.getRequestURI().getPath().equals("/versions.txt");
        byte[] body = found ? versions : "not found\n".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/versions.txt";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        UpdateServer updateServer = new UpdateServer(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
        System.out.println(updateServer.url());
    }
}
