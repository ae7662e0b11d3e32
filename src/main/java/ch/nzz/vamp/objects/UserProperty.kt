/*
 * Profile property keys; regionUpdate stores the uppercased region under REGION.
 */
package ch.nzz.vamp.objects

enum class UserProperty(val key: String) {
    COUNTRY("country"),
    GEMEINDE("gemeinde"),
    REGION("region")
}
