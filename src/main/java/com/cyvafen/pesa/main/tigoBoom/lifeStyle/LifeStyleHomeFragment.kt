/*
 * Shows the lifestyle home screen as four tiles, each of which opens a sub-section by name through
 * the main activity's navigator. It uses the same state parsing, shared presenter and toolbar
 * setup as FashionFragment. Click listeners are bound in onViewCreated before the base class runs
 * its own setup, and the toolbar is reapplied on every resume.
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
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.ComingSoonDialog
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class LifeStyleHomeFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override val deserializeState = { json: String -> ParserProvider.instance.readValue(json, object : TypeReference<ChapChapViewState>() {}) as ChapChapViewState }
    /**
     * Ignores the passed state and returns the lazily built presenter, so restored and fresh
     * screens share one instance.
     */
    override val createPresenter = { state: ChapChapViewState? -> tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_boom_life_style_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // requireView() returns the view passed to this method; each tile passes a string resource
        // name and a null second argument to goTo.
        requireView().findViewById<Tile>(R.id.music).setOnClickListener {
            fromMainActivity{
                navigator.goTo(getString(R.string.api_name_tigo_boom_life_style_music), null)
            }
        }
        requireView().findViewById<Tile>(R.id.fashion).setOnClickListener {
            fromMainActivity{
                navigator.goTo(getString(R.string.api_name_tigo_boom_fashion), null)
            }
        }
        requireView().findViewById<Tile>(R.id.religion).setOnClickListener {
            fromMainActivity{
                navigator.goTo(getString(R.string.api_name_tigo_boom_life_style_religion), null)
            }
        }
        requireView().findViewById<Tile>(R.id.sports).setOnClickListener {
            fromMainActivity{
                navigator.goTo(getString(R.string.api_name_tigo_boom_life_style_sports), null)
            }
        }

        // Called after the listeners are attached, so they are already in place when the base
        // class's view setup runs.
        super.onViewCreated(view, savedInstanceState)
    }

    private fun showComingSoon() {
        fromMainActivity {
            showDialog(ComingSoonDialog(this))
        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // Unlike the fashion screen, the title here is passed as a resource id in the second
            // position rather than as a resolved string.
            setUpToolbar(ToolbarSetup(false, R.string.boom_life_styles, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }
}
