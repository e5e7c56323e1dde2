/*
 * Creates a new PlanPresenter on each call, bound to the Android main-thread scheduler from
 * RxAndroid.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

object PlanPresenterProvider : () -> PlanPresenter {
    override fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())
}
