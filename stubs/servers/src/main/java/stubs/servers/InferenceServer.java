// Stand-in of the visual-inspection inference server that psdi.common.mvi.MviService calls (base URL in
// the property mci.mvi.apiurl). Not the real server: GET /webapis lists the models of the JSON file given
// at its start; POST /dlapis/{modelid} answers from the image of the multipart part "files" (size read
// with javax.imageio): one box per category of the model over equal vertical strips of the image, each
// with the strip's mean brightness (0..1) as its confidence, boxes under the confthre query value left
// out. Every call needs the header X-Auth-Token holding the key given at start. Listens on 127.0.0.1 only.
// Usage: InferenceServer <port> <models.json> <api key>
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class InferenceServer {

    private final JsonArray models;
    private final String apiKey;
    private HttpServer http;

    public InferenceServer(JsonArray models, String apiKey) {
        this.models = models;
        this.apiKey = apiKey;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static InferenceServer start(int port, JsonArray models, String apiKey) throws IOException {
        InferenceServer s = new InferenceServer(models, apiKey);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        InferenceServer s = start(Integer.parseInt(args[0]), new JsonArray(Files.readString(Path.of(args[1]))), args[2]);
        System.out.println("inference server stand-in listening on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonObject fault = null;
        Object body = null;
        if (!apiKey.equals(ex.getRequestHeaders().getFirst("X-Auth-Token"))) {
            status = 401;
            fault = new JsonObject().put("fault", "invalid token");
        } else if (ex.getRequestMethod().equals("GET") && path.equals("/webapis")) {
            body = models;
        } else if (ex.getRequestMethod().equals("POST") && path.startsWith("/dlapis/")) {
            JsonObject model = null;
            for (Object m : models)
                if (((JsonObject) m).getString("_id").equals(path.substring(8)))
                    model = (JsonObject) m;
            String query = ex.getRequestURI().getQuery();
            double confthre = query != null && query.startsWith("confthre=") ? Double.parseDouble(query.substring(9)) : 0;
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(part(ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes(), "files")));
            if (model == null) {
                status = 404;
                fault = new JsonObject().put("fault", "no model " + path.substring(8));
            } else if (image == null) {
                status = 400;
                fault = new JsonObject().put("fault", "no image in part files");
            } else {
                body = infer(model, image, confthre);
            }
        } else {
            status = 404;
            fault = new JsonObject().put("fault", "no route " + path);
        }
        byte[] out = (fault != null ? fault.put("result", "fail") : body).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One box per category of the model over a vertical strip of the image, kept from confthre up. */
    private static JsonObject infer(JsonObject model, BufferedImage image, double confthre) {
        JsonArray categories = model.getJsonArray("categories");
        JsonArray classified = new JsonArray();
        int w = image.getWidth(), h = image.getHeight(), n = categories.size();
        for (int i = 0; i < n; i++) {
            int xmin = i * w / n, xmax = (i + 1) * w / n - 1;
            long sum = 0;
            for (int x = xmin; x <= xmax; x++)
                for (int y = 0; y < h; y++) {
                    int rgb = image.getRGB(x, y);
                    sum += ((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255);
                }
            double confidence = Math.round(sum * 1000.0 / (3 * 255.0 * (xmax - xmin + 1) * h)) / 1000.0;
            if (confidence >= confthre)
                classified.add(new JsonObject().put("label", categories.getJsonObject(i).getString("category_name"))
                        .put("confidence", confidence).put("xmin", xmin).put("ymin", 0).put("xmax", xmax).put("ymax", h - 1)
                        .put("polygons", new JsonArray().add(new JsonArray().add(xmin).add(0)).add(new JsonArray().add(xmax).add(0))
                                .add(new JsonArray().add(xmax).add(h - 1)).add(new JsonArray().add(xmin).add(h - 1))));
        }
        return new JsonObject().put("webAPIId", model.getString("_id")).put("result", "success").put("classified", classified);
    }

    /** The bytes of the named part of a multipart/form-data body, empty when it has none. */
    private static byte[] part(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary="))
            return new byte[0];
        String delimiter = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(delimiter)) {
            int data = part.indexOf("\r\n\r\n");
            if (data > 0 && part.substring(0, data).contains("name=\"" + name + "\""))
                return part.substring(data + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
        }
        return new byte[0];
    }
}
