/*
 * Base view model with status and error live data that subclasses set and screens observe; the
 * getters return them typed as LiveData, and the status getter can be overridden.
 */
package ch.nzz.vamp.presentation.ui.common

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.nzz.vamp.objects.Status

/**
 * Base Android View Models.
 */
abstract class AndroidBaseViewModel(application: Application) : AndroidViewModel(application) {

    val status = MutableLiveData<Status>()
    val error = MutableLiveData<Throwable>()

    fun getErrorLiveData(): LiveData<Throwable> {
        return error
    }

    open fun getStatusLiveData(): LiveData<Status> {
        return status
    }

}
