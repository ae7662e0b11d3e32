/*
 * Stands in for the news backend: the navigation tree "Baum", the conversion and notification elements
 * ("Thunder") by product, and the municipalities list, served from data/baum.json, data/thunder.json and
 * data/municipalities.json to clients with the basic-auth login of data/clients.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Request;

import static stubs.server.StandInServer.map;

final class NewsBackend {

    private final JsonObject login = StandInServer.read("clients.json").getAsJsonObject().getAsJsonObject("news_login");
    private final JsonElement baum = StandInServer.read("baum.json");
    private final JsonObject thunder = StandInServer.read("thunder.json").getAsJsonObject();
    private final JsonArray municipalities = StandInServer.read("municipalities.json").getAsJsonArray();

    Answer handle(Request r) {
        String expected = "Basic " + Base64.getEncoder().encodeToString((login.get("user").getAsString() + ":"
                + login.get("password").getAsString()).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(r.header("Authorization"))) {
            throw new Failure(401, "unauthorized", "Basic authentication required");
        }
        if (r.match("GET", "baum") != null) {
            return new Answer(200, baum);
        }
        if (r.match("GET", "municipalities") != null) {
            return new Answer(200, map("meta", map("size", municipalities.size()), "data", municipalities));
        }
        JsonObject product = thunder.getAsJsonObject(String.valueOf(r.query.get("product")));
        if (product == null) {
            return null;
        }
        if (r.match("GET", "thunder/elements") != null) {
            for (JsonElement element : product.getAsJsonArray("elements")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(r.query.get("id"))) {
                    return new Answer(200, element);
                }
            }
        }
        if (r.match("GET", "thunder/notifications") != null && product.getAsJsonObject("notifications").has(r.query.get("action"))) {
            return new Answer(200, product.getAsJsonObject("notifications").get(r.query.get("action")));
        }
        return null;
    }
}
