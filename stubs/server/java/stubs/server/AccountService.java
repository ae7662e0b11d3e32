/*
 * Stands in for the account service (OK-API) that the app's OkAPIRepository calls: /okapi/account/exist and
 * /okapi/account/create, form-encoded and HMAC-signed with a client key from data/clients.json. A created account
 * is an account of the sign-in service and gets a login ticket for it.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.StandInServer.Answer;
import stubs.server.StandInServer.Failure;
import stubs.server.StandInServer.Request;

import static stubs.server.StandInServer.map;

final class AccountService {

    private static final Pattern AUTHORIZATION = Pattern.compile("keyId=\"([^\"]*)\".*signature=\"([^\"]*)\"");

    private final SignInService signIn;
    private final JsonObject keys = StandInServer.read("clients.json").getAsJsonObject().getAsJsonObject("okapi_keys");

    AccountService(SignInService signIn) {
        this.signIn = signIn;
    }

    Answer handle(Request r) throws GeneralSecurityException {
        if (!r.method.equals("POST") || !(r.path.equals("account/exist") || r.path.equals("account/create"))) {
            return null;
        }
        verifySignature(r);
        Map<String, String> form = new HashMap<>();
        for (String pair : r.body.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String email = required(form, "userAccountID");
        if (r.path.equals("account/exist")) {
            return ok(map("exist", signIn.findAccount(email) != null));
        }
        String password = required(form, "userAccountPassword");
        if (!"true".equals(form.get("acceptTermsOfUse"))) {
            throw new Failure(400, "terms_not_accepted", "The terms of use must be accepted");
        }
        if (signIn.findAccount(email) != null) {
            throw new Failure(409, "account_exists", "An account with this e-mail address exists");
        }
        Map<String, String> masterdata = new HashMap<>();
        masterdata.put("first_name", form.get("firstName"));
        masterdata.put("last_name", form.get("lastName"));
        masterdata.put("gender", form.get("salutationCode"));
        signIn.createAccount(email, password, masterdata);
        return ok(map("accountState", "registered", "loginTicket", signIn.issueLoginTicket()));
    }

    /** The client signs "POST path HTTP/1.1\nhost: …\ndate: …\ncontent-md5: …\n" (with literal "\n") in hex. */
    private void verifySignature(Request r) throws GeneralSecurityException {
        String md5 = hex(MessageDigest.getInstance("MD5").digest(r.body.getBytes(StandardCharsets.UTF_8)));
        if (!md5.equals(r.header("Content-MD5"))) {
            throw new Failure(401, "bad_content_md5", "Content-MD5 does not match the body");
        }
        Matcher authorization = AUTHORIZATION.matcher(String.valueOf(r.header("Authorization")));
        if (!authorization.find() || !keys.has(authorization.group(1))) {
            throw new Failure(401, "unknown_key", "Unknown or missing key id");
        }
        String signed = String.format("POST /okapi/%s HTTP/1.1\nhost: http://%s/\ndate: %s\ncontent-md5: %s\n",
                r.path, r.header("Host"), r.header("Date"), md5);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keys.get(authorization.group(1)).getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        if (!hex(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))).equals(authorization.group(2))) {
            throw new Failure(401, "bad_signature", "The signature does not match");
        }
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "missing_field", "Missing field " + name);
        }
        return value;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString().toUpperCase(Locale.ROOT);
    }

    private static Answer ok(Object data) {
        return new Answer(200, map("status", map("code", 200, "text", "OK"), "data", data));
    }
}
