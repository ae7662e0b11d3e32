/*
 * Named extra trees for TimberConfigHelper to plant; this map is empty.
 */
package ch.nzz.vamp.timber

import timber.log.Timber

val flavorForest: Map<String, Timber.Tree> = emptyMap()
