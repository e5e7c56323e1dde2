/*
 * Builds a new PlanPresenter on each call, constructed with RxAndroid's main-thread scheduler.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object PlanPresenterFactory : () -> PlanPresenter {

    override fun invoke(): PlanPresenter = PlanPresenter(AndroidSchedulers.mainThread())
}
