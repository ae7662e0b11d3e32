/*
 * Builds the list of articles the pager shows and tracks their bookmark state. loadData or
 * loadArticle turns ids and document URLs into ArticleModel items under the webview base URL from
 * the config and posts them to articles. toggleBookmark and checkBookmarked run on the IO
 * dispatcher and post a one-shot BookmarkEvent. Failures go to the inherited status and error
 * LiveData.
 */
package ch.nzz.vamp.articlepager

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import ch.nzz.vamp.data.domain.BookmarkManager
import ch.nzz.vamp.data.model.ArticleModel
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.data.repository.ProfileManager
import ch.nzz.vamp.extensions.formatBookmarkId
import ch.nzz.vamp.objects.Status
import ch.nzz.vamp.presentation.ui.common.AndroidBaseViewModel
import ch.nzz.vamp.presentation.ui.common.SingleEvent
import ch.nzz.vamp.presentation.ui.webview.NavigationPayload

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class ArticlePagerViewModel(
    application: Application,
    private val configRepository: ConfigRepository,
    private val profileManager: ProfileManager,
    private val bookmarkManager: BookmarkManager,
) : AndroidBaseViewModel(application) {

    /**
     * userInvoked is true for results of toggleBookmark and false for checkBookmarked, so
     * observers can tell a user action from a status lookup.
     */
    data class BookmarkEvent(val bookmarked: Boolean, val userInvoked: Boolean)

    private val mutableArticles = MutableLiveData<List<ArticleModel>>()
    val articles: LiveData<List<ArticleModel>>
        get() = mutableArticles
    /**
     * Position of the opened article within articles; only the multi-document path of loadData
     * assigns it, and it keeps its old value when no document matches.
     */
    var currentIndex = 0

    /**
     * Wrapped in SingleEvent so each bookmark result is handled once.
     */
    private val mutableBookmarked = MutableLiveData<SingleEvent<BookmarkEvent>>()
    val bookmarked: LiveData<SingleEvent<BookmarkEvent>> = mutableBookmarked

    // Adds the "ld." prefix unless the id already has it or looks like a numeric id
    private fun withLdPrefix(id: String): String = if (id.startsWith("ld.") || id.matches(Regex("\\d\\.\\d+$"))) id else "ld.$id"

    fun loadData(payload: NavigationPayload) {
        // Takes the part after the last dot, e.g. "ld.123" gives "123"; an id with no dot is used
        // whole, and a null id posts ERROR.
        payload.id?.substringAfterLast(".")?.let { headlineId ->
            if (!payload.metadata?.documentsUrls.isNullOrEmpty()) {
                payload.metadata?.let { metaData ->
                    val baseUrl = configRepository.config?.general?.webview?.url ?: return status.postValue(Status.ERROR)
                    val articles = arrayListOf<ArticleModel>()
                    metaData.documentsUrls?.forEachIndexed { index, url ->
                        val articleId = url.substringAfterLast("/")
                        val relativeUrl = withLdPrefix(articleId)
                        val fullUrl = "$baseUrl/$relativeUrl"
                        val trackInfo = metaData.mp3?.get(relativeUrl)

                        articles.add(
                            ArticleModel(articleId, fullUrl, trackUrl = trackInfo?.url, trackTitle = trackInfo?.title, trackCatchline = trackInfo?.catchline, trackImageUrl = trackInfo?.image),
                        )

                        Timber.d("Articles ($relativeUrl), url = $fullUrl, trackInfo (${trackInfo?.url}, ${trackInfo?.title}, ${trackInfo?.image}) ")

                        // Any of three id forms may match; if several entries match, the last one
                        // wins, e.g. id "ld.123" matches relativeUrl "ld.123" through
                        // withLdPrefix.
                        if (headlineId == relativeUrl || headlineId.formatBookmarkId() == relativeUrl || withLdPrefix(payload.id!!) == relativeUrl) currentIndex = index
                    }
                    mutableArticles.postValue(articles)
                }
            } else {
                // Without document URLs the pager gets a single article and currentIndex is left
                // unchanged.
                val articleId = withLdPrefix(headlineId)
                configRepository.config?.general?.webview?.url?.let { baseUrl ->
                    val articleModel = ArticleModel(articleId, "$baseUrl/$articleId")
                    Timber.d("Articles ($articleId), url = $baseUrl/$articleId ")
                    mutableArticles.postValue(arrayListOf(articleModel))
                } ?: status.postValue(Status.ERROR)
            }
        } ?: status.postValue(Status.ERROR)
    }

    fun loadArticle(articleId: String) {
        val articles = arrayListOf<ArticleModel>()
        // Unlike loadData, a missing base URL posts nothing, not even an ERROR status.
        configRepository.config?.general?.webview?.url?.let { baseUrl ->
            val id = withLdPrefix(articleId.substringAfterLast("/"))
            val url = "$baseUrl/$id"
            articles.add(ArticleModel(id, url))
            Timber.d("Articles ($articleId), url = $url ")
            mutableArticles.postValue(articles)
        }
    }

    fun toggleBookmark(articleId: String) {
        // The bookmark call runs off the main thread, hence postValue for every result.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val isBookmarked = bookmarkManager.toggleBookmark(articleId)
                mutableBookmarked.postValue(SingleEvent(BookmarkEvent(isBookmarked, true)))
            } catch (e: IllegalStateException) {
                status.postValue(Status.ERROR)
                error.postValue(e)
            } catch (e: Exception) {
                status.postValue(Status.ERROR)
                error.postValue(e)
            }
        }
    }

    fun checkBookmarked(articleId: String) {
        // Only logged-in users are checked; otherwise ERROR is posted with no error value and no
        // bookmark event.
        if (profileManager.isUserLogged()) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val isBookmarked = profileManager.isBookmarked(articleId)
                    mutableBookmarked.postValue(SingleEvent(BookmarkEvent(isBookmarked, false)))
                } catch (e: Exception) {
                    status.postValue(Status.ERROR)
                    error.postValue(e)
                }
            }
        } else {
            status.postValue(Status.ERROR)
        }
    }
}
