/*
 * Builds a new PlanPresenter on each call, given the Android main-thread scheduler.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object PlanPresenterFactory : () -> PlanPresenter {
    /**
     * A fresh presenter is made per call, so callers do not share one.
     */
    override fun invoke(): PlanPresenter = PlanPresenter(
            AndroidSchedulers.mainThread()
    )
}
