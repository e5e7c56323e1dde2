/*
 * Shows the fashion screen of the lifestyle section: it inflates a fixed layout, gives the base
 * fragment a Jackson-based state parser and a presenter factory, and sets the toolbar each time
 * the fragment resumes.
 */
package com.cyvafen.pesa.main.tigoBoom.lifeStyle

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
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class FashionFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built on first access with the main-thread scheduler and then reused, so every presenter
     * request gets this one instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Parses saved JSON into ChapChapViewState; the anonymous TypeReference keeps the generic type
     * information for Jackson.
     */
    override val deserializeState = { json: String -> ParserProvider.instance.readValue(json, object : TypeReference<ChapChapViewState>() {}) as ChapChapViewState }
    override val createPresenter = { state: ChapChapViewState? -> tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_boom_life_style_fashion, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {

            // Runs in onResume rather than once, so the title and back arrow are set again
            // whenever the screen comes back to the foreground.
            setUpToolbar(ToolbarSetup(false, title = getString(R.string.boom_fashion), showBackArrow = true), Navigator.MONEY_TAB)

        }
    }
}
