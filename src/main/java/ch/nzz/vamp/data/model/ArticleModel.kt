/*
 * Carries an article's id and URL plus optional share and tracking details, most of which are var
 * and can be set after construction.
 */
package ch.nzz.vamp.data.model

class ArticleModel(
    val id: String,
    val url: String,
    var shareUrl: String? = null,
    var trackUrl: String? = null,
    var trackTitle: String? = null,
    val trackCatchline: String? = null,
    var trackImageUrl: String? = null
)
