/*
 * Supplies a new, empty MutableLiveData each time it is invoked.
 */
package ch.nzz.vamp

import androidx.lifecycle.MutableLiveData

import kotlin.jvm.functions.Function0

object LiveDataFactory : Function0<MutableLiveData<Any?>> {
    override fun invoke(): MutableLiveData<Any?> {
        return MutableLiveData()
    }
}
