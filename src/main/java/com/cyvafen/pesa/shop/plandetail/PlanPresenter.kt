package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import io.reactivex.Scheduler

/**
 * mainScheduler goes to RxPresenter as its scheduler; the fragment passes the Android main
 * thread.
 */
@Suppress("RedundantModalityModifier")
class PlanPresenter(mainScheduler: Scheduler? = null) : RxPresenter<ChapChapView, ChapChapViewState>(scheduler = mainScheduler) {
    override fun bindIntentions(view: ChapChapView) {
        TODO("not implemented")
    }

}
