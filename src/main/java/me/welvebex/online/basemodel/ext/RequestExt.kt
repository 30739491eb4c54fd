/*
 * Runs a suspend loader in the view model's own scope, so the work stops when the model is
 * cleared.
 */
package me.welvebex.online.basemodel.ext

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.welvebex.online.basemodel.base.viewmodel.BaseViewModel

/**
 * Runs [block] off the main thread and hands a non-null result to [onSuccess] on the main thread.
 * A failure is logged, not thrown.
 */
fun <T> BaseViewModel.launchRequest(block: suspend () -> T?, onSuccess: (T) -> Unit) {
    viewModelScope.launch {
        try {
            // A null result skips onSuccess; an exception thrown inside onSuccess is caught and
            // logged too.
            withContext(Dispatchers.IO) { block() }?.let(onSuccess)
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
