/*
 * Supplies a new PlanPresenter on each call, bound to the RxAndroid main-thread scheduler.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers

 object TiledPresenterProvider : Function0<PlanPresenter> {
     override fun invoke() = PlanPresenter(AndroidSchedulers.mainThread())
 }
