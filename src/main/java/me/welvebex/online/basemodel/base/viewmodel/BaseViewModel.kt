/*
 * The common ViewModel base on which launchRequest is defined as an extension.
 */
package me.welvebex.online.basemodel.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
