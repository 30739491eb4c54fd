/*
 * An eagerly created singleton hands every caller the same MutableLiveData, so observers see the
 * latest EventMessage posted anywhere.
 */
package me.welvebex.online.home

import androidx.lifecycle.MutableLiveData
import event.EventMessage

/** One app-wide stream of EventMessages that screens post to and observe. */
class AppEventBus private constructor() {
    private val event = MutableLiveData<EventMessage>()

    fun getEvent(): MutableLiveData<EventMessage> = event

    companion object {
        private val instance = AppEventBus()

        @JvmStatic
        fun getInstance(): AppEventBus = instance
    }
}
