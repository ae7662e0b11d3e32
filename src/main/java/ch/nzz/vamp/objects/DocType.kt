/*
 * Document kinds, each mapped to its lowercase text value.
 */
package ch.nzz.vamp.objects

enum class DocType(val value: String) {
    ARTICLE("article"),
    SECTION("section")
}
