package cn.taldevan.rma.view.base.home

import android.os.Bundle

/**
 * A navigation request sent by a home page view through HomeViewModel.viewEvent: the destination id
 * and the arguments for it.
 */
class MainViewEvent(val destinationId: Int, val args: Bundle?)
