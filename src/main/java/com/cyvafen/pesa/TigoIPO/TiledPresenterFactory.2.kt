package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object TiledPresenterFactory : () -> PlanPresenter {
    override fun invoke(): PlanPresenter {
        // Each call returns a new presenter given the Android main-thread scheduler.
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
