/*
 * Shows the financial services screen as a fragment that reuses the ChapChap view state with a
 * plan presenter. Its tile opens the IPO details destination through the main activity's
 * navigator. Each resume sets the toolbar again with a back arrow and the money tab. Saved state
 * is rebuilt by parsing a string with the shared Jackson parser.
 */
package com.cyvafen.pesa.TigoIPO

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
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class FianancialFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Built on first use and then reused, so createPresenter always returns the same instance,
     * bound to the Android main-thread scheduler.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    private var isDataUpdate = false

    /**
     * The TypeReference keeps the generic target type, so the parser builds a ChapChapViewState
     * from the saved string.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})}

    /**
     * Ignores the saved state argument and returns the lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = {
        tiledPresenter
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fianancialservice_fragment, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The destination is named by a string resource and passed to the navigator with no
        // arguments.
        requireView().findViewById<Tile>(R.id.tigoipo)
            .setOnClickListener { fromMainActivity { navigator.goTo(getString(R.string.api_name_ipo_details), null) } }

       super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and back arrow come back each time the screen becomes
        // visible again.
        inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.financial_services, showBackArrow = true), Navigator.MONEY_TAB) }

    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }
}
