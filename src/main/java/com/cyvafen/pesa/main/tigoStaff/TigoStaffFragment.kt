/*
 * Shows the staff menu as a tile grid run by a presenter, and routes the fixed benefits tile and
 * back presses through the main activity's navigator. The presenter is built lazily from the
 * navigator, the cached service parameters and the visible menu item names, so these are first
 * read when the base fragment asks for it. The benefits tile is wired before the base view setup
 * runs, and the toolbar is reset on every resume.
 */
package com.cyvafen.pesa.main.tigoStaff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.gridlayout.widget.GridLayout

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class TigoStaffFragment : TiledFragment() {

    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(fromMainActivity { navigator }, fromServices { getCachedParameters }),
            apiTileNames
        )
    }

    /**
     * Ignores the incoming saved list and returns the same lazily built presenter on every call.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tigo_staff_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateTile()
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Runs after onCreateView has returned the inflated layout, so requireView can find the
     * benefits tile; a click navigates by the API name string resource with no arguments.
     */
    private fun updateTile() {
        requireView().apply {
            findViewById<Tile>(R.id.staff_benefits).apply {
                setOnClickListener { fromMainActivity { navigator.goTo(getString(R.string.api_name_tigo_staff_benefits), null) } }
            }
        }
    }

    /**
     * Always jumps to the root of tab 0 and returns true to mark the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goToRoot(0) }
        return true
    }
    override val grid: GridLayout
        get() = requireView().findViewById(R.id.tigo_staff_grid)

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    /**
     * Parses a saved state string as a JSON array of strings using the shared parser.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<List<String>>() {}) }

    /**
     * Needs cached parameters with visible menu items, and the non-null assertions throw if either
     * is missing; map returns a new list, not the cached one.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }

    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.tigo_staff),
                Navigator.MONEY_TAB
            )
        }
    }
}
