package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Creates the fragment's tiled presenter, observing on the main thread.
 */
internal object NivusheTiledPresenterFactory : () -> PlanPresenter {
    /**
     * Each call makes a new instance, so callers never share presenter state.
     */
    override fun invoke(): PlanPresenter {
        return PlanPresenter(AndroidSchedulers.mainThread())
    }
}
