/*
 * Fetches conversion elements (feedback, notification, paywall, semi-disruptive overlay, sticky
 * bar) and municipality data through ThunderApi. Each method reads ConfigRepository's config at
 * call time and builds a fresh HttpClient and ThunderApi from the baum login and password, which
 * may be null. The five element methods need a non-blank thunder product and endpoint URL and
 * throw IllegalArgumentException before any network call if either is missing. Responses and
 * network errors pass straight through to the suspending caller.
 */
package ch.nzz.vamp.data.repository

import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.data.model.StickyBar
import ch.nzz.vamp.data.network.HttpClient
import ch.nzz.vamp.data.network.api.ThunderApi

/**
 * Holds no state besides the shared ConfigRepository. If configRepository.config is null, every
 * nested value reads as null, so the element methods throw.
 */
class ThunderRepository(
    val configRepository: ConfigRepository
) {

    /**
     * Uses thunder.url rather than notificationUrl and passes the id unchanged to
     * ThunderApi.getFeedbackElement.
     */
    suspend fun getFeedbackElement(id: String): ConversionElementResponse<FeedbackElement> {
        val url = configRepository.config?.general?.thunder?.url
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        // isNullOrBlank rejects null, empty and whitespace-only values, so a url of "  " throws.
        // The throw gives the if branch type Nothing, so the value returned is the else branch's
        // response.
        return if (url.isNullOrBlank() || product.isNullOrBlank()) {
            throw IllegalArgumentException("Missing URL or product")
        } else {
            // A new client is built per call, so credentials changed in the config apply on the
            // next request.
            val api = HttpClient.create(null, login, password).create(ThunderApi::class.java)
            api.getFeedbackElement(url, product, id)
        }
    }

    /**
     * Takes the full URL from the caller and validates neither it nor the config, unlike the
     * element methods.
     */
    suspend fun getMunicipalities(url: String): Municipalities {
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        val api = HttpClient.create(null, login, password).create(ThunderApi::class.java)
        return api.getMunicipalities(url)
    }

    /**
     * Same checks as the other element methods, but against thunder.notificationUrl, and keyed by
     * an action string instead of an id.
     */
    suspend fun getNotificationElement(action: String): ConversionElementResponse<NotificationElement> {
        val notificationUrl = configRepository.config?.general?.thunder?.notificationUrl
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return if (notificationUrl.isNullOrBlank() || product.isNullOrBlank()) {
            throw IllegalArgumentException("Missing URL or product")
        } else {
            val api = HttpClient.create(null, login, password).create(ThunderApi::class.java)
            api.getNotificationElement(notificationUrl, product, action)
        }
    }

    /**
     * Same url and product checks as getFeedbackElement, then calls getPayWallElement with the id.
     */
    suspend fun getPayWall(id: String): ConversionElementResponse<PayWall> {
        val url = configRepository.config?.general?.thunder?.url
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return if (url.isNullOrBlank() || product.isNullOrBlank()) {
            throw IllegalArgumentException("Missing URL or product")
        } else {
            val api = HttpClient.create(null, login, password).create(ThunderApi::class.java)
            api.getPayWallElement(url, product, id)
        }
    }

    /**
     * Same validation path, then calls getSemiDisruptiveElement.
     */
    suspend fun getSemiDisruptiveOverlay(id: String): ConversionElementResponse<SemiDisruptiveOverlay> {
        val url = configRepository.config?.general?.thunder?.url
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return if (url.isNullOrBlank() || product.isNullOrBlank()) {
            throw IllegalArgumentException("Missing URL or product")
        } else {
            val api = HttpClient.create(null, login, password).create(ThunderApi::class.java)
            api.getSemiDisruptiveElement(url, product, id)
        }
    }

    /**
     * Same validation path, then calls getStickyBarElement.
     */
    suspend fun getStickyBar(id: String): ConversionElementResponse<StickyBar> {
        val url = configRepository.config?.general?.thunder?.url
        val product = configRepository.config?.general?.thunder?.product
        val login = configRepository.config?.general?.baum?.login
        val password = configRepository.config?.general?.baum?.password
        return if (url.isNullOrBlank() || product.isNullOrBlank()) {
            throw IllegalArgumentException("Missing URL or product")
        } else {
            val api = HttpClient.create(null, login, password).create(ThunderApi::class.java)
            api.getStickyBarElement(url, product, id)
        }
    }

}
