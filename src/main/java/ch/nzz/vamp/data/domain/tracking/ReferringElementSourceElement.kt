/*
 * Source elements of a referral, whose strings go into ReferringElementTracking's joined output.
 */
package ch.nzz.vamp.data.domain.tracking

enum class ReferringElementSourceElement(val source: String) {
    TAG_CLUSTER_MUNICIPALITY("tag-cluster|municipality"),
    TAG_CLUSTER_TOPIC("tag-cluster|topic"),
    MUNICIPALITY_SELECTOR("municipality-selector");
}
