/*
 * Builds a new PlanPresenter on each call, passing RxAndroid's main-thread scheduler as its
 * constructor argument.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

internal object TiledPresenter : () -> PlanPresenter {
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
