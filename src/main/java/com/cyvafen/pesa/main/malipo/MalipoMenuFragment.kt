/*
 * Malipo menu screen built on TiledFragment, which inflates a layout holding a grid and gives the
 * base class that grid, the money tab and the tile names. Tile names come from the cached
 * parameters' visible menu items. They are also handed to a lazily built TiledPresenter, which
 * runs on the main thread with an interactor built from the activity's navigator and the
 * cached-parameter source. Saved state is read back from JSON as a list of names.
 */
package com.cyvafen.pesa.main.malipo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.gridlayout.widget.GridLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.parseJson
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import io.reactivex.android.schedulers.AndroidSchedulers

class MalipoMenuFragment : TiledFragment() {

    /** [TiledPresenter] that holds the business logic for [MalipoMenuFragment]. */
    private val tiledPresenter by lazy {
        TiledPresenter(AndroidSchedulers.mainThread(),
                TiledInteractor(fromMainActivity { navigator }, fromServices { getCachedParameters }),
                apiTileNames)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_malipo_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again each time this screen becomes active.
        renderToolbar(R.string.corporate_expense_management)
    }

    override val grid: GridLayout get() = view!!.findViewById(R.id.corporate_expense_grid)

    override val getTab: Int get() = Navigator.MONEY_TAB

    override val gridTigoPesa: GridLayout get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout get() = TODO("not implemented")

    override val deserializeState: (String) -> List<String> = { parseJson(it) }

    /**
     * The given state is ignored, and each call returns the one lazily created presenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>> = { tiledPresenter }

    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }
}
