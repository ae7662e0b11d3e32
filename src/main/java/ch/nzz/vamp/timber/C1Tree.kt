/*
 * Keeps every message logged with tag C1 as a priority and message pair in arrival order and
 * ignores other tags. getItems returns the texts whose priority is at least minLevel.
 */
package ch.nzz.vamp.timber

import timber.log.Timber

class C1Tree : Timber.Tree() {

    companion object {
        const val TAG = "C1"
    }

    private val c1Items: MutableList<Pair<Int, String>> = mutableListOf()

    fun getC1ItemsList(): List<Pair<Int, String>> = c1Items

    fun getItems(minLevel: Int): List<String> = c1Items.filter { it.first >= minLevel }.map { it.second }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if(tag == TAG) {
            c1Items.add(priority to message)
        }
    }
}
