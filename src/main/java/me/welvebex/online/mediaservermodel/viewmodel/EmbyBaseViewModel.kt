package me.welvebex.online.mediaservermodel.viewmodel

import me.welvebex.online.basemodel.base.viewmodel.BaseViewModel

/** The view model of the Emby-style server's screens. */
open class EmbyBaseViewModel : BaseViewModel()
