/*
 * Shows the money tab's financial services screen as a tile grid driven by a TiledPresenter. The
 * presenter joins the main activity's navigator and the cached service parameters in a
 * TiledInteractor, together with the visible tile names taken from those parameters. The overrides
 * give TiledFragment this presenter, the money_grid layout, the money tab constant and a Jackson
 * reader for a JSON list of tile names.
 */
package com.cyvafen.pesa.money.financialServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.gridlayout.widget.GridLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class FinancialFragment : TiledFragment(){

    /**
     * The presenter is built once, on first access, so the factory below returns the same instance
     * every time and ignores its list argument.
     */
    private val tiledPresenter by lazy {

        TiledPresenter(AndroidSchedulers.mainThread(), TiledInteractor(fromMainActivity { navigator }, fromServices { getCachedParameters }),
                getApiTileNames())
    }

    override fun getCreatePresenter(): (List<String>) -> RxPresenter<TiledView, List<String>> = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.financial_service_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        updateUIData()
        super.onViewCreated(view,savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {

            // Runs on every resume, so each time the screen comes back the toolbar again shows
            // this title and menu under the money tab.
            setUpToolbar(ToolbarSetup(title = R.string.financial_services, showMenu = true), Navigator.MONEY_TAB)
        }

    }

    override fun getGridTigoPesa(): GridLayout {
        TODO("not implemented")
    }

    override fun getGridMobileSetting(): GridLayout {
        TODO("not implemented")
    }

    override fun getGridHelpCenter(): GridLayout {
        TODO("not implemented")
    }

    private fun updateUIData() {


    }

    override fun getGrid(): GridLayout = view!!.findViewById<RearrangingGridLayout>(R.id.money_grid)

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    override fun getDeserializeState(): (String) -> List<String> = {

        ParserProvider.getInstance().readValue<List<String>>(it, object : TypeReference<List<String>>() {})
    }

    /**
     * Both !! throw if the cached parameters or their visible menu items are absent, and map { it
     * } returns a new list.
     */
    override fun getApiTileNames(): List<String> = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }


}
