/*
 * Builds a new PlanPresenter on every call, given the RxAndroid main-thread scheduler for its
 * work.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

object NewPlanPresenter : () -> PlanPresenter {

    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
