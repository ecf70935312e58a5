package cloudinary;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Cloudinary upload service, which can't be reached here: a small HTTP server on
 * 127.0.0.1 at a free port. POST /v1_1/(cloud name)/image/upload with a multipart "file" part
 * stores the bytes and answers JSON with "public_id" and "url"; GET of that url serves the bytes
 * back. An upload without a file gets a 400 with {"error":{"message":...}}.
 */
public class CloudinaryStub {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final String base;
    private final HttpServer server;

    public CloudinaryStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // Any cloud name is accepted, and no api_key, signature or upload preset is checked.
        // Cloudinary rejects an upload that carries neither a valid signature nor an unsigned
        // preset.
        if (ex.getRequestMethod().equals("POST") && path.endsWith("/upload")) {
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] file = filePart(ex.getRequestBody().readAllBytes(), type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
            if (file == null) {
                send(ex, 400, "application/json", "{\"error\":{\"message\":\"Missing required parameter - file\"}}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String id = "img" + (files.size() + 1);
            files.put("/" + id + ".jpg", file);
            send(ex, 200, "application/json", ("{\"public_id\":\"" + id + "\",\"url\":\"" + base + "/" + id + ".jpg\"}").getBytes(StandardCharsets.UTF_8));
        } else if (files.containsKey(path)) {
            send(ex, 200, "image/jpeg", files.get(path));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** The content of the part named "file" of a multipart body, or null when there is none. */
    static byte[] filePart(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("name=\"file\"");
        if (header < 0) {
            return null;
        }
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf(new String(delimiter, StandardCharsets.ISO_8859_1), start);
        return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
