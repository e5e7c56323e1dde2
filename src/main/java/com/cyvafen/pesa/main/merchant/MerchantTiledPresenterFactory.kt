/*
 * Builds a new PlanPresenter on every call and gives it the Android main-thread scheduler from
 * RxAndroid.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object MerchantTiledPresenterFactory : () -> PlanPresenter {
    override fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())
}
