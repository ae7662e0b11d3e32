package stubs.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

public class StandInServerTest {

    private final HttpClient client = HttpClient.newHttpClient();

    private HttpResponse<String> call(String method, String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:8765/c1/" + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    private JsonObject data(HttpResponse<String> response) {
        assertEquals(response.body(), 200, response.statusCode());
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("data");
    }

    private String login(String password) throws Exception {
        String ticket = data(call("POST", "auth/loginticket", null)).get("login_ticket").getAsString();
        return "{\"login_ticket\":\"" + ticket + "\",\"login\":\"leser@example.ch\",\"password\":\"" + password + "\"}";
    }

    @Test
    public void signsInThroughTicketsAndSessionsAndOut() throws Exception {
        StandInServer.start();
        assertEquals(401, call("POST", "auth/session", login("wrong")).statusCode());

        JsonObject global = data(call("POST", "auth/session", login("Solothurn-2024"))).getAsJsonObject("session");
        assertEquals("u-1001", global.getAsJsonObject("user").get("id").getAsString());
        String serviceTicket = data(call("POST", "auth/serviceticket",
                "{\"session_id\":\"" + global.get("id").getAsString() + "\",\"service_id\":\"soz-android\"}")).get("service_ticket").getAsString();
        String service = data(call("POST", "auth/servicesession",
                "{\"service_ticket\":\"" + serviceTicket + "\",\"service_id\":\"soz-android\"}")).getAsJsonObject("session").get("id").getAsString();
        assertEquals(200, call("GET", "auth/service/soz-android/session/" + service, null).statusCode());

        assertEquals(204, call("DELETE", "auth/session/" + global.get("id").getAsString(), null).statusCode());
        assertEquals(404, call("GET", "auth/service/soz-android/session/" + service, null).statusCode());
    }
}
