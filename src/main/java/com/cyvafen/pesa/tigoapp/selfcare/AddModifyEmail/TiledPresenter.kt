/*
 * Builds a fresh PlanPresenter on each call, bound to Android's main-thread scheduler.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

val tiledPresenter: () -> PlanPresenter = {
    PlanPresenter(AndroidSchedulers.mainThread())
}
