/*
 * The first getInstance call plants the release tree and each flavorForest tree exactly once.
 * getC1Logs returns the messages held by a C1Tree stored under the C1 key.
 */
package ch.nzz.vamp.timber

import android.util.Log
import timber.log.Timber

class TimberConfigHelper {

    val trees: Map<String, Timber.Tree> = flavorForest

    fun getC1Logs(): List<String> = (trees[C1Tree.TAG] as? C1Tree)?.getItems(Log.VERBOSE) ?: emptyList()


    companion object {
        private var instance: TimberConfigHelper? = null

        fun getInstance() = instance ?: TimberConfigHelper().also {
            Timber.plant(ReleaseTree())
            it.trees.values.forEach(Timber::plant)

            instance = it
        }
    }
}
