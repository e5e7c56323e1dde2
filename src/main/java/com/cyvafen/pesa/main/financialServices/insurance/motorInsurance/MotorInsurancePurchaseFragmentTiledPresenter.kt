/*
 * Factory lambda that builds a new PlanPresenter bound to the Android main-thread scheduler on
 * each call.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

val MotorInsurancePurchaseFragmentTiledPresenter = { PlanPresenter(AndroidSchedulers.mainThread()) }
