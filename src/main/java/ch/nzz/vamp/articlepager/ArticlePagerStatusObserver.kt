package ch.nzz.vamp.articlepager

import androidx.lifecycle.Observer

import ch.nzz.vamp.objects.Status

import timber.log.Timber

/**
 * Logs a debug message when the status changes to ERROR while loading the articles list
 */
object ArticlePagerStatusObserver : Observer<Status?> {
    /**
     * Null and every status other than ERROR are ignored.
     */
    override fun onChanged(status: Status?) {
        if (status == Status.ERROR) Timber.tag("VAMP").d("Error loading articles list data")
    }
}
