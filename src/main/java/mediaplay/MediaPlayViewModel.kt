/*
 * Pushes each play state change into LiveData so screens can observe the latest value.
 */
package mediaplay

import androidx.lifecycle.MutableLiveData
import me.welvebex.online.basemodel.base.viewmodel.BaseViewModel

/** Holds the player view's play state (GSYVideoPlayer's state numbers) for observers. */
class MediaPlayViewModel : BaseViewModel() {
    val playState = MutableLiveData<Int>()

    fun onPlayStateChanged(state: Int) {
        // Assigning value is the main-thread form of LiveData; calls from other threads need
        // postValue instead.
        playState.value = state
    }
}
