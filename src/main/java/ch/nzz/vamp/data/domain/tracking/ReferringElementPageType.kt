/*
 * Page kinds for a referring element, each with its lowercase output text.
 */
package ch.nzz.vamp.data.domain.tracking

enum class ReferringElementPageType(val pageType: String) {
    REGULAR("regular"),
    HOME("home"),
    CATEGORY("category")
}
