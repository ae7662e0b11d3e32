/*
 * Builds the headers for an HMAC-SHA256 signed HTTP request from an okhttp Request. generateHeader
 * rebuilds the request line, host and a GMT date, adds a Base64 MD5 of the body for POST, PUT and
 * PATCH requests with a positive content length, signs the newline-joined string with the secret,
 * and returns Host, Date, Content-Type and Authorization pairs, preceded by content-md5 when the
 * body was hashed. The headers list inside Authorization names the signed fields in the same order
 * as the signed string, so the two must change together.
 */
package com.prirovan.connector.sdk.web;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class NetworkSecurity {

    public static final String KEY = "API Key";
    public static final String SECRET = "Secret";
    public static final String ALGORITHM_HMAC_SHA256 = "HmacSHA256";

    /**
     * The date comes from the caller and is both signed and sent as the Date header, so the two
     * always match.
     */
    public static List<Pair<String, String>> generateHeader(Request request,
                                                            String key,
                                                            String secret,
                                                            Date date) {

        List<Pair<String, String>> header = new ArrayList<Pair<String, String>>();

        String method = request.method();
        String encodedQuery = request.url().encodedQuery();
        String encodedPath = request.url().encodedPath();
        String requestLine;

        // For path /v1/items and query a=1 this gives "GET /v1/items?a=1 HTTP/1.1"; with no query
        // the "?" is left out.
        String maybeQueryString = TextUtils.isEmpty(encodedQuery)
                ? "" : "?" + encodedQuery;

        requestLine = method + " " + encodedPath + maybeQueryString + " "
                + "HTTP/1.1";

        String host = "host: " + request.url().host();

        // Locale.US fixes English day and month names and the pattern has no zone, so " GMT" is
        // appended, giving a form like "Day, DD Mon YYYY HH:MM:SS GMT".
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formattedDate = dateFormat.format(date);

        formattedDate += " GMT";
        String contentMD5 = "";
        String headerText = "";

        if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            RequestBody requestBody = request.body();

            try {
                // contentLength() may throw IOException, caught by the outer try; an unknown
                // length of -1 also skips hashing.
                if (requestBody != null && requestBody.contentLength() > 0) {
                    String bodyText = "did not work";
                    try {
                        Buffer buffer = new Buffer();
                        requestBody.writeTo(buffer);
                        bodyText = buffer.readUtf8();
                    } catch (IOException e) {
                        // an unreadable body is signed with the fallback text
                    }

                    contentMD5 = generateMD5(bodyText);
                    // The header carries the bare hash, while the signed string gets it with a
                    // "content-md5: " prefix on its own line.
                    header.add(new Pair("content-md5", contentMD5));
                    contentMD5 = "\ncontent-md5: " + generateMD5(bodyText);
                    // Adds the field name to the Authorization headers list to match the extra
                    // signed line.
                    headerText = " content-md5";
                }
            } catch (IOException e) {
                C1Logger.verbose(e.getMessage());
            }
        }

        // For a hashed body this is four lines: request line, "host: ...", "date: ...",
        // "content-md5: ...".
        String constructString = requestLine + "\n"
                + host + "\n"
                + "date: " + formattedDate
                + contentMD5;

        String signature = null;
        try {
            Mac sha256HMAC = Mac.getInstance(ALGORITHM_HMAC_SHA256);
            // Secret and signed string are both turned into bytes with the platform default
            // charset.
            sha256HMAC.init(new SecretKeySpec(secret.getBytes(Charset.defaultCharset()),
                    ALGORITHM_HMAC_SHA256));

            // NO_WRAP keeps the Base64 signature on one line, as a header value needs.
            signature = Base64.encodeToString(sha256HMAC.doFinal(constructString.getBytes(Charset
                    .defaultCharset())), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // Yields e.g. "Signature keyId=K, algorithm=hmac-sha256,headers=request-line host date
        // content-md5,signature=S".
        String authorization = String.format(Locale.US, "Signature keyId=%s, algorithm=%s,"
                + "headers=request-line" + " host date" + headerText + ",signature=%s",
                key, "hmac-sha256", signature);

        // Host header carries the bare host name, without the "host: " prefix used in the signed
        // string.
        header.add(new Pair("Host", request.url().host()));
        header.add(new Pair("Date", formattedDate));
        header.add(new Pair("Content-Type", "application/json"));
        header.add(new Pair("Authorization", authorization));

        return header;
    }

    /**
     * Hashes the text's default-charset bytes; the 16-byte MD5 digest encodes to a 24-character
     * Base64 string with no line breaks.
     */
    public static String generateMD5(String text) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            C1Logger.error("Algorithm not available.", e);
        }

        digest.update(text.getBytes());
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);

    }
}
