/*
 * Builds a new PlanPresenter on each call, handing it the RxAndroid main-thread scheduler.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object TiledPresenterFactory : () -> PlanPresenter {
    override fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())
}
