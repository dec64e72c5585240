// Stand-in of the voice-assist service that psdi.app.inspection.InspectionService calls through the
// endpoint named by mxe.mobile.inspection.features.assistvoice.epname. Not the real service: it keeps the
// inspection forms deployed to it in memory, keyed by form number, revision and organization, and answers
// from them. GET .../healthcheck needs no key; POST .../deploy ({"formData":{...}}), .../undeploy and
// .../status ({"formNum","revision","orgId"}) need the header X-API-KEY holding the key given at start.
// Listens on 127.0.0.1 only.
// Usage: VoiceAssistServer <port> <api key>
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.vertx.core.json.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class VoiceAssistServer {

    private final String apiKey;
    /** Deployed forms by "formNum/revision/orgId": the form as sent, plus its transaction id. */
    private final Map<String, JsonObject> forms = new LinkedHashMap<>();
    private int transactions;
    private HttpServer http;

    public VoiceAssistServer(String apiKey) {
        this.apiKey = apiKey;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static VoiceAssistServer start(int port, String apiKey) throws IOException {
        VoiceAssistServer s = new VoiceAssistServer(apiKey);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** host:port, the value of the endpoint URL's {domain}. */
    public String domain() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        VoiceAssistServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("voice-assist server stand-in listening on http://" + s.domain());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        JsonObject reply;
        if (action.equals("healthcheck") && ex.getRequestMethod().equals("GET")) {
            reply = new JsonObject().put("status", "UP").put("deployedForms", forms.size());
        } else if (!action.matches("deploy|undeploy|status") || !ex.getRequestMethod().equals("POST")) {
            status = 404;
            reply = new JsonObject().put("error", "no " + ex.getRequestMethod() + " " + path);
        } else if (!apiKey.equals(ex.getRequestHeaders().getFirst("X-API-KEY"))) {
            status = 401;
            reply = new JsonObject().put("error", "invalid API key");
        } else {
            JsonObject in = new JsonObject(body);
            JsonObject form = in.getJsonObject("formData");
            if (form != null)
                in = new JsonObject().put("formNum", form.getString("inspformnum")).put("revision", form.getString("revision"))
                        .put("orgId", form.getString("orgid"));
            String key = in.getString("formNum") + "/" + in.getString("revision") + "/" + in.getString("orgId");
            reply = in.copy();
            if (action.equals("deploy")) {
                forms.put(key, form.copy().put("transactionId", ++transactions));
            } else if (action.equals("undeploy") && forms.remove(key) != null) {
                reply.put("undeployed", true);
            }
            JsonObject deployed = forms.get(key);
            reply.put("status", deployed != null ? "DEPLOYED" : "NOT_DEPLOYED");
            if (deployed != null)
                reply.put("name", deployed.getString("name")).put("transactionId", deployed.getInteger("transactionId"));
        }
        byte[] out = reply.encode().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
