/*
 * Hands out a new PlanPresenter on every call, built to use the Android main-thread scheduler.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object TiledPresenterProvider : () -> PlanPresenter {
    override fun invoke(): PlanPresenter = PlanPresenter(AndroidSchedulers.mainThread())
}
