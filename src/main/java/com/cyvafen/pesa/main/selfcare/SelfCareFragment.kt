/*
 * Shows one grid of tiles, reached through every grid property the base class asks for. After
 * inflating the layout, the fragment routes the mobile-app tile's click into tileClicks. It then
 * runs a services call and hands the rest of view setup to the base class. The presenter is built
 * lazily, once per fragment instance, from the main-thread scheduler, an interactor and the tile
 * names. Those names come from five string resources and are read again on every access.
 */
package com.cyvafen.pesa.main.selfcare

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
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import io.reactivex.android.schedulers.AndroidSchedulers

class SelfCareFragment : TiledFragment() {

    override val gridMobileSetting: GridLayout
        get() = grid

    override val gridHelpCenter: GridLayout
        get() = grid

    override val gridTigoPesa: GridLayout
        get() = grid

    /**
     * Looks up the grid through view!!, so it throws if read before onCreateView returns a view or
     * after that view is destroyed.
     */
    override val grid: GridLayout
        get() = view!!.findViewById(R.id.selfcare_grid)

    override val getTab: Int
        get() = Navigator.SELFCARE_TAB

    /**
     * Parses a JSON array of strings with the shared mapper; the anonymous TypeReference keeps the
     * List<String> element type for the parser.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {}) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.selfcare_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tigoMobileApp = view.findViewById<Tile>(R.id.tigo_mobile_app)
        tigoMobileApp.setOnClickListener {
            // Emits the same resource string that apiTileNames lists for this tile, so the click
            // matches that tile's name.
            tileClicks.onNext(resources.getString(R.string.api_name_mobile_app))
        }

        // Runs before super.onViewCreated, so this call finishes before the base class continues
        // its view setup.
        fromServices {
            CalledFromTigo(false)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The lazy block runs on first access only. The first createPresenter call reads apiTileNames
     * and builds the interactor's services here, and later calls reuse that instance.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(), TiledInteractor(
                fromMainActivity {
                    navigator
                },
                fromServices {
                    getCachedParameters
                }
            ), apiTileNames
        )
    }

    /**
     * Ignores the list it is given and always returns the one lazily built presenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    /**
     * Calls getString for each id every time it is read, so the fragment must be attached to a
     * context.
     */
    override val apiTileNames: List<String>
        get() = listOf(
            R.string.api_name_settings,
            R.string.api_name_contact,
            R.string.api_name_estatement,
            R.string.api_name_faq,
            R.string.api_name_mobile_app
        ).map { getString(it) }

}
