/*
 * Keeps the gallery's current index as LiveData. Writes go through currentIndexChanged, and reads
 * use the LiveData type, which observers cannot change.
 */
package ch.nzz.vamp.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {
    private val indexLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    fun currentIndexChanged(currentIndex: Int) {
        // postValue can be called from any thread. Several posts made before the main thread runs
        // may reach observers only as the last value.
        indexLiveData.postValue(currentIndex)
    }

    fun getCurrentIndex(): LiveData<Int> {
        return indexLiveData
    }
}
