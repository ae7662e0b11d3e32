/*
 * Names the navigation messages a web page can send. Gson matches the JSON string in each
 * @SerializedName, not the Kotlin constant name, so those strings must stay exactly as the page
 * sends them.
 */
package ch.nzz.vamp.presentation.ui.webview

import com.google.gson.annotations.SerializedName

/**
 * Gson's enum adapter yields null for a string that matches no constant, so callers need to handle
 * a null type.
 */
enum class NavigationMessageType {
    @SerializedName("navigate")
    NAVIGATE,

    @SerializedName("articleRead")
    ArticleRead,

    @SerializedName("articleLoaded")
    ARTICLE_LOADED,

    @SerializedName("deleteBookmark")
    DELETE_BOOKMARK,

    @SerializedName("addBookmark")
    ADD_BOOKMARK,

    @SerializedName("pageLoaded")
    PAGE_LOADED,

    @SerializedName("gallerySwipe")
    GallerySwipe,

    @SerializedName("updateUri")
    UPDATE_URI,

    @SerializedName("audioStart")
    AudioStart,

    @SerializedName("loadMoreArticles")
    LoadMoreArticles,

    @SerializedName("audioStop")
    AudioStop,

    @SerializedName("playMp3")
    PlayMp3,

    @SerializedName("showContextMenu")
    SHOW_CONTEXT_MENU,

    @SerializedName("enablePTR")
    EnablePTR,

    @SerializedName("shareArticle")
    SHARE_ARTICLE,

    /**
     * A new page message needs its own constant here, annotated with its exact JSON string.
     */
    @SerializedName("closeLoadingSpinner")
    CLOSE_LOADING_SPINNER
}
