/*
 * Each invoke builds a new PlanPresenter whose scheduler is the Android main thread.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

internal object CreatePlanPresenter : Function0<PlanPresenter> {
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }

}
