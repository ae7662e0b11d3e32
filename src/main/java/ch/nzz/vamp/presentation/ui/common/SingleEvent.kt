package ch.nzz.vamp.presentation.ui.common

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 *
 * Solves:
 * - Listeners of LiveData Event will only receive one update event instead of being notified
 *   of the last event on subscription (AND on every configuration change!!!).
 * - Resetting a LiveData value to null might cause problems since
 *   LiveData ignores same value updates. If multiple live data instances observe
 *   the same value this can be not known, but critical.
 *
 */
class SingleEvent<out T>(private val content: T) {

    /**
     * Public and writable, so setting it directly also blocks or re-enables delivery.
     */
    var handled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // Only the first caller gets the content. T may itself be nullable, so a null result does
        // not prove it was handled.
        return when {
            handled -> null
            else -> {
                handled = true
                content
            }
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
