/*
 * Tracking status values; PAY_WALL carries the text value paywall.
 */
package ch.nzz.vamp.objects

enum class TrackStatus(val value: String) {
    PAY_WALL("paywall")
}
