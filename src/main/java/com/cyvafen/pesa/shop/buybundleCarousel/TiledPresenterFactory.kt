/*
 * Builds a new PlanPresenter on each call and passes it the RxAndroid main-thread scheduler.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object TiledPresenterFactory : () -> PlanPresenter {
    override operator fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())

}
