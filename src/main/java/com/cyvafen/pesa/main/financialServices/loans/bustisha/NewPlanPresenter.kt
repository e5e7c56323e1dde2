/*
 * Factory that builds a new PlanPresenter on each call, passing the RxAndroid main-thread
 * scheduler as mainScheduler.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

internal object NewPlanPresenter : () -> PlanPresenter {
    override fun invoke(): PlanPresenter {
        return PlanPresenter(mainScheduler = AndroidSchedulers.mainThread())
    }
}
