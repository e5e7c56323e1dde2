/*
 * Creates a fresh PlanPresenter on each call, bound to the Android main-thread scheduler from
 * RxAndroid.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object PlanPresenterFactory : () -> PlanPresenter {
    override fun invoke() =  PlanPresenter(AndroidSchedulers.mainThread())
}
