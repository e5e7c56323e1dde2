/*
 * Shows a sports lifestyle screen inside the main activity: it inflates a layout, wires two
 * buttons and sets the toolbar on each resume. A lazily built TiledPresenter is handed to the
 * TiledFragment base through createPresenter. That presenter's interactor holds the main
 * activity's navigator and the services' cached parameters. Tile names come from the cached
 * parameters' visibleMenuItems, and saved state is parsed as a JSON list of strings. onViewCreated
 * does its own setup before calling the base implementation.
 */
package com.cyvafen.pesa.main.tigoBoom.lifeStyle

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.gridlayout.widget.GridLayout

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.tigoBoom.Boom
import com.cyvafen.pesa.shop.ComingSoonDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.openSMSApp

import io.reactivex.android.schedulers.AndroidSchedulers

class SportsFragment : TiledFragment()  {

    /**
     * Built once on first access, so every createPresenter call returns the same instance;
     * building it reads apiTileNames, so cached parameters must already exist at that moment.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(
                fromMainActivity { navigator },
                fromServices { getCachedParameters }
            ),
            apiTileNames
        )
    }

    /**
     * The returned lambda ignores its list argument and always hands back the shared presenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_boom_life_style_sports,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val grid = requireView().findViewById<RearrangingGridLayout>(
            R.id.boom_life_style_grid_sports
        )
        // Runs before super.onViewCreated, so the grid's saveViews happens ahead of any work the
        // base class does on the view.
        grid.saveViews()

        apiTileNames.forEach {
            when (it) {
                else -> {
                }
            }
        }

        requireView().findViewById<Button>(R.id.confirmButtonSports).setOnClickListener {
            // Passes fixed arguments to openSMSApp with the hosting activity.
            openSMSApp(requireActivity(), "15569", "MWANASPOTI")

        }

        requireView().findViewById<Button>(R.id.confirmButtonGoal).setOnClickListener {

            // The Boom URL type is stored first, and only then is the web-view screen opened with
            // a null argument.
            fromServices { preferences.saveBoomURL(Boom.LIFE_STYLE_GOAL_ALERT.type) }

            fromMainActivity { navigator.goTo(getString(R.string.api_name_tigo_boom_web_view), null) }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadApp(packageName: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
                )
            )
        } catch (ex: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun showComingSoon() {
        fromMainActivity {
            showDialog(ComingSoonDialog(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the toolbar on every resume with the sports title and a back arrow, tied to
        // MONEY_TAB, the same tab that getTab reports.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.boom_sports,
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    override val gridTigoPesa: GridLayout get() {
        TODO("not implemented")
    }

    override val gridMobileSetting: GridLayout get() {
        TODO("not implemented")
    }

    override val gridHelpCenter: GridLayout get() {
        TODO("not implemented")
    }

    /**
     * Looks up the same view id as onViewCreated on each access; requireView throws if no view
     * exists yet or it has been destroyed.
     */
    override val grid: GridLayout
    get() = requireView().findViewById<RearrangingGridLayout>(
            R.id.boom_life_style_grid_sports
        )

    override val getTab: Int
        get() = Navigator.MONEY_TAB
    /**
     * The anonymous TypeReference subclass keeps the List<String> element type available to the
     * Jackson parser.
     */
    override val deserializeState: (String) -> List<String>
        get() = {
            ParserProvider.getInstance().readValue<List<String>>(it,
                object : TypeReference<List<String>>() {})
        }

    /**
     * Both non-null assertions throw NullPointerException when cached parameters or the
     * fromServices result is null; map returns a new list on each read.
     */
    override val apiTileNames: List<String>
        get() = fromServices {
            cachedParameters!!.visibleMenuItems
        }!!.map { it }

}
