/*
 * Builds and sends signed form POSTs that create an account or check whether one exists. Each
 * request method reads keys and identifiers from the shared config and URL-encodes every field. It
 * then sorts the fields by key, hashes the joined form with MD5, and signs the request line, host,
 * date and that hash with HMAC-SHA256. Date, hash, signature and the same sorted form then go to
 * the OkApi call. Hash and body are built from one map, so the hashed text matches the bytes sent.
 * Missing config values become empty strings rather than failing.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.data.model.OkAPIResponse
import ch.nzz.vamp.data.model.RegisterAccountData
import ch.nzz.vamp.data.model.VerifyAccountData
import ch.nzz.vamp.data.network.HttpClient
import ch.nzz.vamp.data.network.api.OkApi
import ch.nzz.vamp.objects.Gender
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.FormBody

class OkAPIRepository(private val configRepository: ConfigRepository) {

    fun normalizeBaseUrl(raw: String?): String {
        var url = raw ?: ""
        if (!url.startsWith("http")) url = "https://$url"
        if (!url.endsWith("/")) url += "/"
        return url
    }

    /**
     * Returns a copy ordered by key; associate keeps insertion order, so both the MD5 text and the
     * form body follow this sort.
     */
    fun finalizeMap(map: Map<String, String>): Map<String, String> = map.entries.sortedBy { it.key }.associate { it.key to it.value}

    // HMAC-SHA256 signature over request line, host, date and body MD5
    fun createSignature(
        secret: String,
        keyID: String,
        host: String,
        path: String,
        date: String,
        contentMD5: String
    ): String {
        // Makes the request line path absolute, e.g. okapi/account/create becomes
        // /okapi/account/create.
        val fullPath = if (path.startsWith("/")) path else "/$path"
        val signatureString = String.format("POST %s HTTP/1.1\nhost: %s\ndate: %s\ncontent-md5: %s\n", fullPath, host, date, contentMD5)
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        val signatureData = mac.doFinal(signatureString.toByteArray())
        // Each byte becomes two hex digits, then the whole string is uppercased, giving 64
        // characters for the 32-byte MAC.
        val hex = signatureData.joinToString("") { "%02x".format(it) }.uppercase(Locale.getDefault())
        // The headers list names the four signed parts in the order they appear in the signed
        // text.
        return String.format("Signature keyId=\"%s\",algorithm=\"hmac-sha256\",headers=\"request-line host date content-md5\",signature=\"%s\"", keyID, hex)
    }

    fun computeFormMd5(map: Map<String, String>): String {
        // Joins the already-encoded values as key=value pairs with &, in the map's order; {a=1,
        // b=2} hashes the text a=1&b=2.
        val joined = map.entries.map { "${it.key}=${it.value}" }.joinToString("&")
        val md5 = MessageDigest.getInstance("MD5").digest(joined.toByteArray())
        return md5.joinToString("") { "%02x".format(it) }.uppercase(Locale.getDefault())
    }

    /**
     * English names and UTC keep the output independent of device locale and zone; the same string
     * goes in the date header and the signature.
     */
    fun httpDate(): String {
        val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return sdf.format(Date())
    }

    fun toFormBody(map: Map<String, String>): FormBody {
        val builder = FormBody.Builder()
        // addEncoded keeps the values as given, so the body carries exactly the text that was
        // hashed, without a second round of encoding.
        map.forEach { (k, v) -> builder.addEncoded(k, v) }
        return builder.build()
    }

    suspend fun registerUser(baseUrl: String, email: String, password: String, gender: Gender, firstName: String, lastName: String, acceptTerms: Boolean): OkAPIResponse<RegisterAccountData> {
        // A new client and API proxy are built on every call from the normalized URL.
        val api = HttpClient.create(normalizeBaseUrl(baseUrl)).create(OkApi::class.java)
        val date = httpDate()
        val cfg = configRepository.config
        val clientID = cfg?.okApi?.clientID.orEmpty()
        val serviceID = cfg?.c1?.serviceIdAndroid.orEmpty()
        val traitType = cfg?.okApi?.traitType.orEmpty()
        // Registration takes the meinenzz entry; verifyUser takes the default entry instead.
        val kavz = cfg?.okApi?.kavzAndroid?.meinenzz.orEmpty()
        val keyID = cfg?.okApi?.id.orEmpty()
        val secret = cfg?.okApi?.value.orEmpty()
        val charset = Charsets.UTF_8
        // values are URL-encoded here because the form body adds them as already encoded
        val rawForHash = finalizeMap(
            mapOf(
                "clientID" to URLEncoder.encode(clientID, charset.name()),
                "serviceID" to URLEncoder.encode(serviceID, charset.name()),
                "traitType" to URLEncoder.encode(traitType, charset.name()),
                "kavz" to URLEncoder.encode(kavz, charset.name()),
                "userAccountID" to URLEncoder.encode(email, charset.name()),
                "userAccountPassword" to URLEncoder.encode(password, charset.name()),
                "salutationCode" to URLEncoder.encode(gender.id, charset.name()),
                "firstName" to URLEncoder.encode(firstName, charset.name()),
                "lastName" to URLEncoder.encode(lastName, charset.name()),
                "acceptTermsOfUse" to URLEncoder.encode(acceptTerms.toString(), charset.name())
            )
        )
        val md5 = computeFormMd5(rawForHash)
        // The host in the signed text is the baseUrl argument as passed, not the normalized URL.
        val signature = createSignature(secret, keyID, baseUrl, "okapi/account/create", date, md5)
        val body = toFormBody(rawForHash)
        return api.registerUser(date, md5, signature, body)
    }

    suspend fun verifyUser(baseUrl: String, email: String): OkAPIResponse<VerifyAccountData> {
        val api = HttpClient.create(normalizeBaseUrl(baseUrl)).create(OkApi::class.java)
        val date = httpDate()
        val cfg = configRepository.config
        val clientID = cfg?.okApi?.clientID.orEmpty()
        val serviceID = cfg?.c1?.serviceIdAndroid.orEmpty()
        val traitType = cfg?.okApi?.traitType.orEmpty()
        val kavz = cfg?.okApi?.kavzAndroid?.default.orEmpty()
        val keyID = cfg?.okApi?.id.orEmpty()
        val secret = cfg?.okApi?.value.orEmpty()
        val charset = Charsets.UTF_8
        val rawForHash = finalizeMap(
            mapOf(
                "clientID" to URLEncoder.encode(clientID, charset.name()),
                "serviceID" to URLEncoder.encode(serviceID, charset.name()),
                "traitType" to URLEncoder.encode(traitType, charset.name()),
                "kavz" to URLEncoder.encode(kavz, charset.name()),
                "userAccountID" to URLEncoder.encode(email, charset.name())
            )
        )
        val md5 = computeFormMd5(rawForHash)
        // Same flow as registerUser, but with only the five fields above and the account/exist
        // path.
        val signature = createSignature(secret, keyID, baseUrl, "okapi/account/exist", date, md5)
        val body = toFormBody(rawForHash)
        return api.verifyUser(date, md5, signature, body)
    }

    companion object
}
