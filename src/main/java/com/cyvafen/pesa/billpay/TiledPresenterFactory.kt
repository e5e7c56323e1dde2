/*
 * Builds a new plan presenter on each call, bound to the Android main-thread scheduler.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

internal object TiledPresenterFactory : () -> PlanPresenter {
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
