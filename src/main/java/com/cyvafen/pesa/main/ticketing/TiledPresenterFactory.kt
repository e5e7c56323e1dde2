/*
 * Each call creates a new PlanPresenter that is given the Android main-thread scheduler from
 * RxAndroid.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

object TiledPresenterFactory : () -> PlanPresenter {
    override fun invoke(): PlanPresenter = PlanPresenter(
            AndroidSchedulers.mainThread()
    )
}
