/*
 * Builds the financial services screen: it inflates the layout, decides whether the visa card tile
 * at grid index 0 is shown, wires tile clicks to navigation or a coming-soon dialog, and loads
 * this screen's banners. A single lazily built TiledPresenter, fed by the navigator, the cached
 * service parameters and the visible menu item names, reaches the TiledFragment base class through
 * createPresenter. Each time the view is created, cached service state is read for visibility and
 * the whitelist, and some banner and virtual-card fields are cleared before the base onViewCreated
 * runs.
 */
package com.cyvafen.pesa.main.financialServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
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
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.displayBanners
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.ComingSoonDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class FinancialFragment : TiledFragment() {
    /**
     * Built on first access and reused afterwards, so the presenter keeps the apiTileNames list
     * read at that moment, while later reads of the property fetch a fresh list.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
                AndroidSchedulers.mainThread(),
                TiledInteractor(fromMainActivity { navigator },
                        fromServices { getCachedParameters }),
                apiTileNames
        )
    }

    /**
     * The argument list is ignored; every call returns the same lazy presenter instance.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.financial_service_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (view.findViewById<Tile>(R.id.virtual_card) != null)
            requireView().findViewById<Tile>(R.id.virtual_card)?.visibility = View.VISIBLE
        if (view.findViewById<Tile>(R.id.atm_cash_out) != null)
            requireView().findViewById<Tile>(R.id.atm_cash_out)?.visibility = View.VISIBLE

        val grid = requireView().findViewById<RearrangingGridLayout>(R.id.financial_services_grid)
        grid.saveViews()
        // Only a visible menu item equal to the visa card API name affects the grid; if that name
        // occurs twice, the same show or hide runs twice.
        for (item in apiTileNames) {
            if (item == resources.getString(R.string.api_name_visa_card)) {
                fromServices {
                    // The visa card tile (index 0) shows when enabled or when the user's msisdn is whitelisted
                    if (getCachedParameters.enableLinkVisaCard == true) {
                        grid.showViewAtIndex(0)
                    } else {
                        // Hidden first so that a user not found in the whitelist ends with it
                        // hidden; a null enable flag counts as disabled and lands here too.
                        grid.hideViewAtIndex(0)
                        var matchingItem: String? = null
                        getCachedParameters.whitelistLinkVisaCard?.let {
                            // Substring match: any whitelist entry that contains the stored msisdn
                            // counts, so an entry longer than the msisdn but including it also
                            // matches.
                            matchingItem = it.firstOrNull { it.contains(preferences.retrieveMsisdn()) }
                        }
                        // Both branches clear cachedBannerWhiteListTile; only whether the tile is
                        // shown differs.
                        if (matchingItem != null) {
                            grid.showViewAtIndex(0)
                            fromServices { cachedBannerWhiteListTile = null }
                        } else
                            fromServices { cachedBannerWhiteListTile = null }

                    }
                }
            }
        }

        if (view.findViewById<ImageView>(R.id.visa_card) != null) {
            view.findViewById<ImageView>(R.id.visa_card).setOnClickListener { fromMainActivity { navigator.goTo(getString(R.string.api_name_visa_card_main), null, false) } }
        }
        view.findViewById<Tile>(R.id.loans).setOnClickListener { showComingSoon() }
        view.findViewById<Tile>(R.id.savings).setOnClickListener {
            fromMainActivity { navigator.goTo(getString(R.string.api_name_savings), null, false) }
        }
        view.findViewById<Tile>(R.id.insurance).setOnClickListener { showComingSoon() }
        val bannerView=  view.findViewById<RecyclerView>(R.id.financialBannerView)
        displayBanners("FinancialServices", bannerView)
        // Reset on every view creation, so virtual card values cached before this screen is built
        // are discarded.
        fromServices {
            cachedVirtualCardNavigation = ""
            cachedVirtualCardValidityDays = null
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun showComingSoon() {
        fromMainActivity { showDialog(ComingSoonDialog(this)) }
    }

    /**
     * Always jumps to the navigator root at index 0 and returns true, telling the caller the back
     * press was handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goToRoot(0) }
        return true
    }


    override fun onResume() {
        super.onResume()
        inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.financial_services), Navigator.MONEY_TAB) }
    }

    /**
     * Throws if cachedParameters or its visibleMenuItems is null; map { it } returns a new list on
     * each read.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    /**
     * Looked up on each access; requireView throws if the fragment's view does not exist yet or
     * was destroyed.
     */
    override val grid: GridLayout
        get() {
            val grid = requireView().findViewById<RearrangingGridLayout>(R.id.financial_services_grid)
            return grid
        }

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Turns a saved JSON string back into the list of tile names; the anonymous TypeReference
     * keeps the String element type for Jackson.
     */
    override val deserializeState: (String) -> List<String>
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<List<String>>() { })
        }
}
