/*
 * Loads conversion elements from the repository by type, and passes municipality and notification
 * lookups straight through to it. getElements walks the given map in its iteration order and calls
 * one repository getter per element type. Any exception from a getter becomes an ERROR
 * placeholder, so one failing element does not stop the rest from loading. It then drops every
 * response without settings and re-stamps the rest as IDLE.
 */
package ch.nzz.vamp.data.domain

import ch.nzz.vamp.data.model.ConversionElement
import ch.nzz.vamp.data.model.ConversionElementResponse
import ch.nzz.vamp.data.model.Municipalities
import ch.nzz.vamp.data.model.NotificationActionType
import ch.nzz.vamp.data.model.NotificationElement
import ch.nzz.vamp.data.repository.ThunderRepository
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.objects.ThunderElement
import timber.log.Timber

class ThunderService(@JvmField val thunderRepository: ThunderRepository) : ThunderManager {
    /**
     * Each map key becomes the response id; the map value picks which repository getter is called.
     */
    override suspend fun getElements(thunderElements: Map<String, ThunderElement>): List<ConversionElementResponse<out ConversionElement>> {
        val elements = mutableListOf<ConversionElementResponse<out ConversionElement>>()
        thunderElements.forEach { (key, element) ->
            elements.add(when (element) {
                // Exceptions are caught per element; the placeholder keeps the key and type but
                // has an empty name and null settings.
                ThunderElement.SEMI_DISRUPTIVE_OVERLAY -> try {
                    thunderRepository.getSemiDisruptiveOverlay(key)
                } catch (e: Exception) {
                    ConversionElementResponse(key, ThunderElement.SEMI_DISRUPTIVE_OVERLAY.value, Status.ERROR, "", null)
                }

                ThunderElement.STICKY_BAR -> try {
                    thunderRepository.getStickyBar(key)
                } catch (e: Exception) {
                    ConversionElementResponse(key, ThunderElement.STICKY_BAR.value, Status.ERROR, "", null)
                }

                ThunderElement.PAY_WALL -> try {
                    thunderRepository.getPayWall(key)
                } catch (e: Exception) {
                    ConversionElementResponse(key, ThunderElement.PAY_WALL.value, Status.ERROR, "", null)
                }

                ThunderElement.FEEDBACK -> try {
                    thunderRepository.getFeedbackElement(key)
                } catch (e: Exception) {
                    ConversionElementResponse(key, ThunderElement.FEEDBACK.value, Status.ERROR, "", null)
                }

                else -> {
                    // Types without a branch are only logged and get an ERROR placeholder, just
                    // like a failed fetch.
                    Timber.tag("ThunderUseCase").d("Element $element not managed")
                    ConversionElementResponse(key, ThunderElement.FEEDBACK.value, Status.ERROR, "", null)
                }
            })
        }
        // With keys a (PAY_WALL, fetched with settings) and b (STICKY_BAR, throws), b's
        // placeholder has null settings and is filtered out, so one IDLE response for a is
        // returned.
        return if (elements.isEmpty()) emptyList()
        else
            elements.filter { it.settings is ConversionElement }.map { ConversionElementResponse(it.id, it.type, Status.IDLE, it.name, it.settings) }
    }

    /**
     * Exceptions are not caught here, unlike in getElements, so they reach the caller.
     */
    override suspend fun getMunicipalities(url: String): Municipalities? {
        return thunderRepository.getMunicipalities(url)
    }

    /**
     * Only the type's action value is passed to the repository.
     */
    override suspend fun getNotification(notificationActionType: NotificationActionType): ConversionElementResponse<NotificationElement>? {
        return thunderRepository.getNotificationElement(notificationActionType.action)
    }

}
