/*
 * Retrofit calls for Thunder content: four conversion elements looked up by product and id, a
 * notification element looked up by product and action, and the municipalities list. Each call
 * gets its URL from the caller through @Url.
 */
package ch.nzz.vamp.data.network.api

import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.FeedbackElement
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.data.model.PayWall
import ch.nzz.vamp.data.model.SemiDisruptiveOverlay
import ch.nzz.vamp.data.model.StickyBar
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface ThunderApi {
    @GET
    suspend fun getFeedbackElement(@Url url: String, @Query("product") product: String, @Query("id") id: String): ConversionElementResponse<FeedbackElement>

    @GET
    suspend fun getPayWallElement(@Url url: String, @Query("product") product: String, @Query("id") id: String): ConversionElementResponse<PayWall>

    @GET
    suspend fun getSemiDisruptiveElement(@Url url: String, @Query("product") product: String, @Query("id") id: String): ConversionElementResponse<SemiDisruptiveOverlay>

    @GET
    suspend fun getStickyBarElement(@Url url: String, @Query("product") product: String, @Query("id") id: String): ConversionElementResponse<StickyBar>

    /**
     * Selected by action instead of id.
     */
    @GET
    suspend fun getNotificationElement(@Url url: String, @Query("product") product: String, @Query("action") action: String): ConversionElementResponse<NotificationElement>

    /**
     * Returns the body directly, so an HTTP error surfaces as an exception rather than as null.
     */
    @GET
    suspend fun getMunicipalities(@Url url: String): Municipalities
}
