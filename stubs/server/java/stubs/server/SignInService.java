/*
 * Stands in for the sign-in/subscription service: its API (the SDK's C1Service: tracking ids, page views,
 * login tickets, global and service sessions, Google sign-in, master data, entitlements, user groups, user
 * properties, bookmarks) and its CIP (the SDK's C1CipService: purchases and in-app offers). Accounts are seeded
 * from data/accounts.json; products, metering and user-group actions come from data/c1.json.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Request;

import static stubs.server.StandInServer.GSON;
import static stubs.server.StandInServer.map;

final class SignInService {

    static final class Account {
        String id;
        String login;
        String password;
        Map<String, String> masterdata = new LinkedHashMap<>();
        final Map<String, Map<String, String>> properties = new HashMap<>();
        final Map<String, Map<String, Object>> bookmarks = new LinkedHashMap<>();
    }

    static final class Reader {
        final String trackingId;
        JsonElement device;
        final Map<String, Map<String, String>> properties = new HashMap<>();

        Reader(String trackingId) {
            this.trackingId = trackingId;
        }
    }

    static final class Session {
        final String id = UUID.randomUUID().toString();
        final String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'000'", Locale.GERMANY).format(new Date());
        Account account;
        String trackingId;
        boolean remember;
        String serviceId;
        Session global;
    }

    static final class Purchase {
        final String id = "p-" + UUID.randomUUID();
        String productId;
        String token;
        String trackingId;
        Account owner;
    }

    static final class Product {
        String store_id;
        String entitlement_id;
        List<String> elements;
    }

    static final class Group {
        int max_count;
        String over_limit_status;
        String over_limit_snippet;
        Map<String, List<String>> snippets = new HashMap<>();
    }

    static final class Config {
        Map<String, Product> products;
        List<String> metered_doc_types;
        Map<String, Group> groups;
        Map<String, List<Map<String, String>>> user_group_actions;
    }

    private final Config config = GSON.fromJson(StandInServer.read("c1.json"), Config.class);
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Reader> readers = new HashMap<>();
    private final Map<String, Integer> meters = new HashMap<>();
    private final List<String> loginTickets = new ArrayList<>();
    private final Map<String, Session> serviceTickets = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();

    SignInService() {
        List<Account> seed = GSON.fromJson(StandInServer.read("accounts.json"), new TypeToken<List<Account>>() { }.getType());
        for (Account account : seed) {
            accounts.put(account.id, account);
        }
    }

    synchronized Account findAccount(String login) {
        for (Account account : accounts.values()) {
            if (account.login.equalsIgnoreCase(login) || login.equalsIgnoreCase(account.masterdata.get("email"))) {
                return account;
            }
        }
        return null;
    }

    synchronized Account createAccount(String email, String password, Map<String, String> masterdata) {
        Account account = new Account();
        account.id = "u-" + UUID.randomUUID();
        account.login = email;
        account.password = password;
        account.masterdata.put("email", email);
        account.masterdata.putAll(masterdata);
        accounts.put(account.id, account);
        return account;
    }

    synchronized String issueLoginTicket() {
        String ticket = "lt-" + UUID.randomUUID();
        loginTickets.add(ticket);
        return ticket;
    }

    synchronized Answer api(Request r) {
        String[] p;
        if ((p = r.match("POST", "tracking/service/*/stream")) != null) {
            Reader reader = new Reader("t-" + UUID.randomUUID());
            reader.device = JsonParser.parseString(r.body);
            readers.put(reader.trackingId, reader);
            return new Answer(200, map("status", "OK", "tracking_id", reader.trackingId));
        }
        if ((p = r.match("PUT", "tracking/service/*/stream/meta/*")) != null) {
            readers.computeIfAbsent(p[1], Reader::new).device = JsonParser.parseString(r.body);
            return new Answer(200, map("status", "OK", "tracking_id", p[1]));
        }
        if ((p = r.match("POST", "tracking/service/*/stream/*")) != null) {
            return ok(trackEvents(p[1], JsonParser.parseString(r.body).getAsJsonArray()));
        }
        if (r.match("POST", "auth/loginticket") != null) {
            return ok(map("login_ticket", issueLoginTicket()));
        }
        if (r.match("POST", "auth/session") != null) {
            Map<String, Object> body = r.json(Map.class);
            if (!loginTickets.remove(String.valueOf(body.get("login_ticket")))) {
                throw new Failure(400, "invalid_login_ticket", "Unknown or used login ticket");
            }
            Account account = findAccount(String.valueOf(body.get("login")));
            if (account == null || account.password == null || !account.password.equals(body.get("password"))) {
                throw new Failure(401, "invalid_credentials", "Wrong login or password");
            }
            Session global = newSession(account, (String) body.get("tracking_id"), null, null);
            global.remember = Boolean.TRUE.equals(body.get("remember_me"));
            return ok(map("session", session(global)));
        }
        if (r.match("POST", "auth/serviceticket") != null) {
            Map<String, Object> body = r.json(Map.class);
            Session global = sessions.get(String.valueOf(body.get("session_id")));
            if (global == null || global.global != null) {
                throw new Failure(404, "unknown_session", "No such global session");
            }
            String ticket = "st-" + UUID.randomUUID();
            Session pending = new Session();
            pending.global = global;
            pending.serviceId = (String) body.get("service_id");
            serviceTickets.put(ticket, pending);
            return ok(map("service_ticket", ticket));
        }
        if (r.match("POST", "auth/servicesession") != null) {
            Map<String, Object> body = r.json(Map.class);
            Session pending = serviceTickets.remove(String.valueOf(body.get("service_ticket")));
            if (pending == null || !sessions.containsKey(pending.global.id)
                    || !String.valueOf(pending.serviceId).equals(String.valueOf(body.get("service_id")))) {
                throw new Failure(400, "invalid_service_ticket", "Unknown or used service ticket");
            }
            Session service = newSession(pending.global.account, (String) body.get("tracking_id"), pending.serviceId, pending.global);
            return ok(map("session", session(service)));
        }
        if ((p = r.match("GET", "auth/service/*/session/*")) != null) {
            Session service = sessions.get(p[1]);
            if (service == null || !p[0].equals(service.serviceId)) {
                throw new Failure(404, "unknown_session", "No such service session");
            }
            return ok(map("session", session(service)));
        }
        if ((p = r.match("DELETE", "auth/session/*")) != null) {
            Session global = sessions.remove(p[0]);
            if (global == null) {
                throw new Failure(404, "unknown_session", "No such global session");
            }
            sessions.values().removeIf(session -> session.global == global);
            return new Answer(204, null);
        }
        if (r.match("POST", "oauth/signin") != null) {
            return ok(oauthSignIn(r.json(Map.class)));
        }
        if ((p = r.match("GET", "user/*/masterdata")) != null) {
            return ok(map("masterdata", account(p[0]).masterdata));
        }
        if ((p = r.match("GET", "user/*/entitlements")) != null) {
            return ok(map("entitlements", entitlements(account(p[0]), r.query.get("store_id"))));
        }
        if ((p = r.match("GET", "store/*/user_group_actions/compute")) != null) {
            return ok(map("action_groups", userGroupActions(r.query)));
        }
        if ((p = r.match("POST", "user/tracking/*/store/*/properties")) != null) {
            Map<String, String> body = r.json(Map.class);
            properties(reader(p[0]).properties, p[1]).put(body.get("name"), body.get("value"));
            return new Answer(204, null);
        }
        if ((p = r.match("GET", "user/tracking/*/store/*/properties/*")) != null) {
            return ok(property(properties(reader(p[0]).properties, p[1]), p[2], map("store_id", p[1], "tracking_id", p[0])));
        }
        if ((p = r.match("POST", "user/*/store/*/properties")) != null) {
            Map<String, String> body = r.json(Map.class);
            Map<String, String> properties = properties(account(p[0]).properties, p[1]);
            properties.put(body.get("name"), body.get("value"));
            return ok(property(properties, body.get("name"), map("store_id", p[1], "user_id", p[0])));
        }
        if ((p = r.match("GET", "user/*/store/*/properties/*")) != null) {
            return ok(property(properties(account(p[0]).properties, p[1]), p[2], map("store_id", p[1], "user_id", p[0])));
        }
        if ((p = r.match("GET", "user/*/store/*/properties")) != null) {
            List<Object> all = new ArrayList<>();
            Map<String, String> properties = properties(account(p[0]).properties, p[1]);
            for (String name : properties.keySet()) {
                all.add(property(properties, name, map("store_id", p[1], "user_id", p[0])));
            }
            return ok(all);
        }
        if ((p = r.match("GET", "user/*/bookmarks/stores/*")) != null) {
            List<Object> bookmarks = new ArrayList<>();
            for (Map<String, Object> bookmark : account(p[0]).bookmarks.values()) {
                if (p[1].equals(bookmark.get("store_id")) && (r.query.get("site") == null || r.query.get("site").equals(bookmark.get("site")))) {
                    bookmarks.add(bookmark);
                }
            }
            return new Answer(200, map("status", "OK", "bookmarks", bookmarks));
        }
        if ((p = r.match("PUT", "user/*/bookmarks/stores/*/documents/*")) != null) {
            Map<String, Object> body = r.json(Map.class);
            account(p[0]).bookmarks.put(p[1] + "/" + p[2], map("cms_id", p[2], "site", body.get("site"), "store_id", p[1],
                    "timestamp", System.currentTimeMillis() / 1000, "user_id", p[0]));
            return new Answer(204, null);
        }
        if ((p = r.match("DELETE", "user/*/bookmarks/stores/*/documents/*")) != null) {
            if (account(p[0]).bookmarks.remove(p[1] + "/" + p[2]) == null) {
                throw new Failure(404, "unknown_bookmark", "No such bookmark");
            }
            return new Answer(204, null);
        }
        return null;
    }

    synchronized Answer cip(Request r) {
        String[] p;
        if (r.match("POST", "purchase") != null) {
            Map<String, String> body = r.json(Map.class);
            JsonObject receipt = JsonParser.parseString(body.get("purchase_data")).getAsJsonObject();
            String token = receipt.get("purchaseToken").getAsString();
            Purchase purchase = findPurchase(token);
            if (purchase == null) {
                purchase = new Purchase();
                purchase.token = token;
                purchase.productId = body.get("offer_id") != null ? body.get("offer_id") : receipt.get("productId").getAsString();
                if (!config.products.containsKey(purchase.productId)) {
                    throw new Failure(400, "unknown_offer", "No such product: " + purchase.productId);
                }
                purchase.trackingId = body.get("tracking_id");
                purchases.add(purchase);
            }
            if (body.get("user_id") != null && !body.get("user_id").isEmpty()) {
                purchase.owner = account(body.get("user_id"));
            }
            return ok(map("purchase_id", purchase.id));
        }
        if (r.match("POST", "purchase/assign") != null) {
            Map<String, String> body = r.json(Map.class);
            Purchase purchase = findPurchase(body.get("purchase_token"));
            if (purchase == null) {
                throw new Failure(404, "unknown_purchase", "No registered purchase with this token");
            }
            purchase.owner = account(body.get("user_id"));
            return ok(map("purchase_id", purchase.id));
        }
        if ((p = r.match("GET", "store/*/app/*/offers")) != null) {
            List<Object> offers = new ArrayList<>();
            config.products.forEach((sku, product) -> {
                if (product.store_id.equals(p[0])) {
                    offers.add(map("offer_id", sku));
                }
            });
            return ok(map("offers", offers));
        }
        return null;
    }

    private static Answer ok(Object data) {
        return new Answer(200, map("status", "OK", "data", data));
    }

    private Account account(String id) {
        Account account = accounts.get(id);
        if (account == null) {
            throw new Failure(404, "unknown_user", "No such user");
        }
        return account;
    }

    private Reader reader(String trackingId) {
        Reader reader = readers.get(trackingId);
        if (reader == null) {
            throw new Failure(404, "unknown_tracking_id", "No such tracking id");
        }
        return reader;
    }

    private Purchase findPurchase(String token) {
        for (Purchase purchase : purchases) {
            if (purchase.token.equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private Session newSession(Account account, String trackingId, String serviceId, Session global) {
        Session session = new Session();
        session.account = account;
        session.trackingId = trackingId;
        session.serviceId = serviceId;
        session.global = global;
        sessions.put(session.id, session);
        return session;
    }

    private static Map<String, Object> session(Session session) {
        return map("id", session.id, "created", session.created, "remember_me", session.remember,
                "tracking_id", session.trackingId, "user", user(session.account), "masterdata", session.account.masterdata);
    }

    private static Map<String, Object> user(Account account) {
        return map("id", account.id, "login", account.login, "login_alias", account.masterdata.get("email"), "state", "active");
    }

    private static Map<String, String> properties(Map<String, Map<String, String>> byStore, String storeId) {
        return byStore.computeIfAbsent(storeId, store -> new LinkedHashMap<>());
    }

    private static Map<String, Object> property(Map<String, String> properties, String name, Map<String, Object> owner) {
        if (!properties.containsKey(name)) {
            throw new Failure(404, "unknown_property", "No such property: " + name);
        }
        owner.put("name", name);
        owner.put("value", properties.get(name));
        return owner;
    }

    private List<Object> entitlements(Account account, String storeId) {
        Map<String, Object> entitlements = new LinkedHashMap<>();
        for (Purchase purchase : purchases) {
            Product product = config.products.get(purchase.productId);
            if (purchase.owner == account && (storeId == null || storeId.equals(product.store_id))) {
                List<Object> elements = new ArrayList<>();
                for (String element : product.elements) {
                    elements.add(map("element_id", element));
                }
                entitlements.put(product.entitlement_id, map("store_id", product.store_id,
                        "entitlement_id", product.entitlement_id, "elements", elements));
            }
        }
        return new ArrayList<>(entitlements.values());
    }

    private String group(Account account) {
        if (account == null) {
            return "anonymous";
        }
        return entitlements(account, null).isEmpty() ? "registered" : "subscriber";
    }

    private List<Object> userGroupActions(Map<String, String> query) {
        Account account = null;
        if (query.get("user_id") != null) {
            account = account(query.get("user_id"));
        } else {
            reader(query.get("tracking_id"));
        }
        List<Object> actions = new ArrayList<>();
        for (Map<String, String> action : config.user_group_actions.get(group(account))) {
            if (query.get("action_type") == null || query.get("action_type").equals(action.get("type"))) {
                actions.add(action);
            }
        }
        return actions;
    }

    /** Records page views; the reader's group and free-article meter decide the conversion elements. */
    private Map<String, Object> trackEvents(String trackingId, Iterable<JsonElement> events) {
        Reader reader = readers.get(trackingId);
        Account account = null;
        Map<String, Object> answer = map("tracking_id", trackingId,
                "stream_status", reader == null ? "unknown" : reader.device == null ? "unknown_device" : "active");
        for (JsonElement element : events) {
            JsonObject event = element.getAsJsonObject();
            if (!event.has("action") || !"pageview".equals(event.get("action").getAsString())) {
                continue;
            }
            Session session = event.has("session_id") ? sessions.get(event.get("session_id").getAsString()) : null;
            account = session != null && session.serviceId != null ? session.account : null;
            String docType = event.has("doc_type") ? event.get("doc_type").getAsString() : "";
            Group group = config.groups.get(group(account));
            String meter = account != null ? account.id : trackingId;
            int count = meters.getOrDefault(meter, 0);
            boolean metered = config.metered_doc_types.contains(docType);
            if (metered) {
                meters.put(meter, ++count);
            }
            boolean overLimit = metered && group.max_count > 0 && count > group.max_count;
            answer.put("count", count);
            answer.put("max_count", group.max_count);
            answer.put("status", overLimit && group.over_limit_status != null ? group.over_limit_status : "free");
            answer.put("action_groups", map("cms_snippet", map("parameters", group.snippets.getOrDefault(docType, List.of()))));
            answer.put("user_group_actions", map("cms_snippet", map("parameter", overLimit ? group.over_limit_snippet : null)));
        }
        answer.put("user_status", group(account));
        return answer;
    }

    private Map<String, Object> oauthSignIn(Map<String, Object> body) {
        // Only the payload part of the id token is decoded here. Its signature, audience and
        // expiry go unchecked, unlike a server that follows OpenID Connect, which verifies them
        // before it uses the claims.
        String[] parts = String.valueOf(body.get("id_token")).split("\\.");
        JsonObject claims = parts.length < 2 ? null
                : JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]))).getAsJsonObject();
        if (claims == null || !claims.has("email")) {
            throw new Failure(401, "invalid_id_token", "The id token names no e-mail address");
        }
        String email = claims.get("email").getAsString();
        Account account = findAccount(email);
        if (account == null) {
            Map<String, String> masterdata = new HashMap<>();
            if (claims.has("given_name")) {
                masterdata.put("first_name", claims.get("given_name").getAsString());
            }
            if (claims.has("family_name")) {
                masterdata.put("last_name", claims.get("family_name").getAsString());
            }
            account = createAccount(email, null, masterdata);
        }
        Session global = newSession(account, (String) body.get("tracking_id"), null, null);
        return map("user", user(account), "session", session(global));
    }
}
