package ch.nzz.vamp.data.model

class ArticleModel(
    val id: String,
    val url: String,
    var shareUrl: String?,
    var trackUrl: String?,
    var trackTitle: String?,
    val trackCatchline: String?,
    var trackImageUrl: String?
)
