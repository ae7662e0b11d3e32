/*
 * Keeps the parts of a referring element in a process-wide singleton and joins them into one
 * string once all five are set.
 */
package ch.nzz.vamp.data.domain.tracking

object ReferringElementTracking {

    var referringElementOrigin: String? = null

    var primaryCategory: String? = null

    var subSourceElement: String? = null

    var referringPageType: ReferringElementPageType? = null
    var referringSourceElement: ReferringElementSourceElement? = null


    /**
     * Leaves referringElementOrigin and primaryCategory in place, so only the page type, source
     * and subsource need setting again.
     */
    fun cleanReferringElement() {
        referringPageType = null
        referringSourceElement = null
        subSourceElement = null
    }


    /**
     * Does not touch subSourceElement, which must be assigned separately before
     * getReferringElement can return non-null.
     */
    fun generateReferringElement(pageTypeElement: ReferringElementPageType?, sourceElement: ReferringElementSourceElement?) {
        this.referringPageType = pageTypeElement
        this.referringSourceElement = sourceElement
    }


    // Joins all parts with ';'; null as soon as any part is missing
    fun getReferringElement(): String? {
        val referringElementOrigin = referringElementOrigin ?: return null
        val primaryCategory = primaryCategory ?: return null
        val referringPageType = referringPageType  ?: return null
        val referringSourceElement = referringSourceElement  ?: return null
        val subSourceElement = subSourceElement ?: return null

        // Example: origin "a", HOME, primary "b", TAG_CLUSTER_TOPIC and sub "c" give
        // "a;home;b;tag-cluster|topic;c".
        return "$referringElementOrigin;${referringPageType.pageType};$primaryCategory;${referringSourceElement.source};$subSourceElement"
    }

}
