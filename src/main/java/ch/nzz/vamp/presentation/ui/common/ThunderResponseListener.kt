/*
 * Callback contract for a thunder request's success, error or cancellation, with a helper that
 * parses parameters.
 */
package ch.nzz.vamp.presentation.ui.common

import ch.nzz.vamp.objects.ThunderElement

interface ThunderResponseListener {
    fun isShowingThunder(): Boolean
    fun onSuccess(response: List<String>)
    fun onError(exception: Exception?)
    fun onCanceled()
    /**
     * Maps each parameter that starts with an element's value to that element, keyed without the
     * "value:" prefix; for example "x:42" becomes "42". Parameters that match no element are
     * skipped.
     */
    fun getThunderElements(parameters: List<String>): MutableMap<String, ThunderElement> {
        return mutableMapOf<String, ThunderElement>().also { map ->
            for (element in parameters) {
                ThunderElement.values().forEach {
                    if (element.startsWith(it.value))
                        map[element.replace("${it.value}:", "")] = it
                }
            }
        }
    }
}
