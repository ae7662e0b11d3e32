/*
 * Checks request signing and the headers that the WebService interceptors add. The first test
 * rebuilds the expected Authorization value itself, using Mac and MessageDigest over a fixed date,
 * and compares it with NetworkSecurity.generateHeader. The second sends requests through an
 * OkHttpClient carrying AuthHeaderInterceptor and JwtHeaderInterceptor, whose last interceptor
 * records the outgoing request and answers locally. Between calls, settings are flipped on the
 * shared C1ConnectorSettings.
 */
package com.prirovan.connector.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.util.Pair;

import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProviderImpl;
import com.prirovan.connector.sdk.remoting.AuthHeaderInterceptor;
import com.prirovan.connector.sdk.remoting.C1ConnectorSessionMode;
import com.prirovan.connector.sdk.remoting.ErrorHandlingCommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.JwtHeaderInterceptor;
import com.prirovan.connector.sdk.remoting.WebService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkSecurityTest {
    /**
     * Fixed instant so the Date header and the signature over it are reproducible; FORMATTED_DATE
     * is that instant in the GMT HTTP date form the header must carry.
     */
    private static final Date DATE = new Date(1700000000000L);
    private static final String FORMATTED_DATE = "Tue, 14 Nov 2023 22:13:20 GMT";

    /**
     * Flattens generateHeader's pairs into a map by name; a repeated name would keep only its last
     * value.
     */
    private static Map<String, String> header(Request request) {
        Map<String, String> header = new HashMap<>();
        for (Pair<String, String> pair : NetworkSecurity.generateHeader(request, "app-key", "app-secret", DATE)) {
            header.put(pair.first, pair.second);
        }
        return header;
    }

    /**
     * HMAC-SHA256 with the same secret passed to generateHeader, encoded as Base64 with NO_WRAP so
     * no line break enters the header value.
     */
    private static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("app-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    public void signsRequestLineHostDateAndBodyDigest() throws Exception {
        String body = "{\"site\":\"bookmark\"}";
        // The percent-encoded query must reach the signed request line still encoded, as
        // site=a%20b.
        Request post = new Request.Builder().url("http://localhost:8765/c1/user/42/bookmarks?site=a%20b")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        Map<String, String> header = header(post);

        // Expected content-md5: Base64 of the MD5 digest of the UTF-8 body bytes.
        String md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals(md5, header.get("content-md5"));
        assertEquals(FORMATTED_DATE, header.get("Date"));
        assertEquals("localhost", header.get("Host"));
        // The signed text is the request line, then lowercase host, date and content-md5 lines
        // joined by newlines; the Authorization headers list names them in that order, and its
        // spacing must match exactly.
        String signed = "POST /c1/user/42/bookmarks?site=a%20b HTTP/1.1\nhost: localhost\ndate: " + FORMATTED_DATE
                + "\ncontent-md5: " + md5;
        assertEquals("Signature keyId=app-key, algorithm=hmac-sha256,headers=request-line host date content-md5,signature="
                + hmac(signed), header.get("Authorization"));

        // A GET has no body, so content-md5 is absent both from the headers and from the signed
        // text.
        Map<String, String> getHeader = header(new Request.Builder().url("http://localhost:8765/c1/user/42").build());
        assertNull(getHeader.get("content-md5"));
        assertEquals("Signature keyId=app-key, algorithm=hmac-sha256,headers=request-line host date,signature="
                        + hmac("GET /c1/user/42 HTTP/1.1\nhost: localhost\ndate: " + FORMATTED_DATE),
                getHeader.get("Authorization"));
    }

    private static List<Request> send(WebService service, String url) throws Exception {
        final List<Request> sent = new ArrayList<>();
        // Interceptors run in the order added; the last never calls proceed, so nothing touches
        // the network and the recorded request is the one after the auth and JWT headers were
        // added.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthHeaderInterceptor(service))
                .addInterceptor(new JwtHeaderInterceptor(service))
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204)
                            .message("No Content").body(ResponseBody.create(null, "")).build();
                })
                .build();
        // Closes the empty 204 response; callers read the first recorded request.
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        return sent;
    }

    @Test
    public void signsOnlyWhenTheSecurityHeaderIsOnAndSendsTheJwtOnlyToJwtPaths() throws Exception {
        C1ConnectorSettings settings = new C1ConnectorSettings();
        settings.setApiBaseUrl("http://localhost:8765/c1/");
        settings.setCipBaseUrl("http://localhost:8765/cip/");
        settings.setClientKey("app-key");
        settings.setClientSecret("app-secret");
        settings.setContext(RuntimeEnvironment.getApplication());
        ModelContext modelContext = new ModelContext(RuntimeEnvironment.getApplication(), settings);
        C1ConnectorTimeProviderImpl timeProvider = new C1ConnectorTimeProviderImpl(RuntimeEnvironment.getApplication());
        WebService service = new WebService(RuntimeEnvironment.getApplication(), settings, modelContext, timeProvider,
                new ErrorHandlingCommonAsyncTaskFactory());

        // The security header is off by default: no Authorization is added, yet accept:
        // application/json still is.
        Request plain = send(service, "http://localhost:8765/c1/user/42").get(0);
        assertNull(plain.header("Authorization"));
        assertEquals("application/json", plain.header("accept"));

        // Changed on the settings the service already holds, so the next request sees it without
        // rebuilding the service.
        settings.setEnableNetworkSecurityHeader(true);
        Request signed = send(service, "http://localhost:8765/c1/user/42").get(0);
        assertTrue(signed.header("Authorization").startsWith("Signature keyId=app-key, algorithm=hmac-sha256,"));

        // In JWT mode the JWT header goes only to the jwt/ path, not to user/42.
        modelContext.getUserModel().setJwt("token-1");
        settings.setSessionMode(C1ConnectorSessionMode.JWT);
        assertEquals("token-1", send(service, "http://localhost:8765/c1/jwt/info").get(0).header("JWT"));
        assertNull(send(service, "http://localhost:8765/c1/user/42").get(0).header("JWT"));
        // INTERNAL mode sends no JWT header at all, not even an empty one, which is why this check
        // looks at header names.
        settings.setSessionMode(C1ConnectorSessionMode.INTERNAL);
        assertFalse(send(service, "http://localhost:8765/c1/jwt/info").get(0).headers().names().contains("JWT"));
    }
}
