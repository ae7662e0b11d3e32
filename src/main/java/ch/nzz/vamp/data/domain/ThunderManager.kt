/*
 * Declares suspend operations that load Thunder conversion elements, municipality data from a URL,
 * and a notification element for an action type. Each of them may return null.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.objects.ThunderElement

/**
 * Manages access to the various available Thunder data.
 * */
interface ThunderManager {
    /**
     * Responses may carry any ConversionElement subtype, as the out projection allows.
     */
    suspend fun getElements(thunderElements: Map<String, ThunderElement>): List<ConversionElementResponse<out ConversionElement>>?
    suspend fun getMunicipalities(url: String): Municipalities?
    suspend fun getNotification(notificationActionType: NotificationActionType): ConversionElementResponse<NotificationElement>?
}
