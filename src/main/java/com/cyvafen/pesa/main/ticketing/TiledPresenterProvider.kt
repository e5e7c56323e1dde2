/*
 * Builds a new PlanPresenter on each call, passing it the Android main-thread scheduler.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

internal object TiledPresenterProvider : () -> PlanPresenter {
    override fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())
}
