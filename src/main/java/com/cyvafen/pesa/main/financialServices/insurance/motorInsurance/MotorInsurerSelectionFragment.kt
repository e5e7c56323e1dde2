/*
 * Offers a single insurer choice that leads into the motor insurance flow, with back navigation to
 * the insurance screen. The presenter is created lazily and reused, and onResume sets the toolbar
 * title.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class MotorInsurerSelectionFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Stored once as a property, unlike a getter-built lambda, and parses JSON into
     * ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState = { json ->
        ParserProvider.getInstance()
            .readValue(
                json,
                object : TypeReference<ChapChapViewState>() {})
    }
    /**
     * Ignores the passed state and returns the lazily created presenter.
     */
    override val createPresenter: ((ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>) = {
        tiledPresenter
    }
    private val tiledPresenter  by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_insurer_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only this one insurer button is wired; its click opens the screen named by the motor
        // insurance API string.
        view.findViewById<Button>(R.id.insurer_milembe).setOnClickListener {
            navigateToFragment(R.string.api_name_motor_insurance)
        }
    }

    /**
     * Always returns true after navigating to the insurance screen.
     */
    override fun onBackPressed(): Boolean {
        navigateToFragment(R.string.api_name_insurance)
        return true
    }

    override fun onResume() {
        super.onResume()
        renderToolbar(R.string.motor_ins_purchase_select_insurer)
    }

}
