/*
 * Inflates the link-Visa main layout and plugs a plan presenter into the RxFragment base. The base
 * can restore a ChapChapViewState from a string through deserializeState and obtains its presenter
 * through createPresenter.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class VisaCardErrorTestFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built on first access with the main-thread scheduler and then cached, so every call to
     * createPresenter returns this same instance.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Parses the saved string with the shared parser, and the anonymous TypeReference carries the
     * target type into the generic readValue call.
     */
    override val deserializeState: (String?) -> ChapChapViewState = { state -> ParserProvider.getInstance().readValue<ChapChapViewState>(state, object : TypeReference<ChapChapViewState>() {}) }
    /**
     * The restored state argument is unused, so the presenter is obtained the same way whether or
     * not state existed.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_link_visa_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
