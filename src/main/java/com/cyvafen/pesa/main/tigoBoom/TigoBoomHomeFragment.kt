/*
 * Shows a home screen with a rearrangeable tile grid and four buttons, and wires each button to
 * the main activity's navigator. Every button first sets cachedIsTigoBoom in services. Three
 * buttons then navigate straight to a named screen. The bundles button instead fetches bundle
 * data, caches it in memory and in encrypted preferences, and only then navigates. The tile
 * presenter is built lazily and handed out through createPresenter, and the grid and tile names it
 * uses come from the overridden properties at the bottom.
 */
package com.cyvafen.pesa.main.tigoBoom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.gridlayout.widget.GridLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleTigoBoomResponse
import com.cyvafen.pesa.domain.api.requests.OfferGroup
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator.Companion.MONEY_TAB
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_boom_home.view.*

class TigoBoomHomeFragment : TiledFragment() {

    // Built on first access, so the cached parameters and tile names are read then and not when
    // the fragment is constructed.
    private val tiledPresenter by lazy {
        TiledPresenter(AndroidSchedulers.mainThread(),
            TiledInteractor(fromMainActivity { navigator }, fromServices { getCachedParameters }),
            apiTileNames)
    }

    // The lambda ignores its list argument and returns the same lazily built presenter on every
    // call.
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_boom_home, container, false)
    }

    // The grid views are saved and the click listeners attached before super.onViewCreated runs.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rearrangingGrid = requireView().boom_grid as RearrangingGridLayout
        rearrangingGrid.saveViews()
        apiTileNames.forEach { }

        // The flag is written before navigation starts, so it is already set when the target
        // screen opens.
        view.top_up.setOnClickListener {
            fromServices {
                cachedIsTigoBoom = true
            }
           fromMainActivity { navigator.goTo(getString(R.string.api_name_top_up), null) }
        }

        // Unlike the other buttons, this one navigates only after a successful API call, inside
        // apiBoomBuyBundles.
        view.bundles.setOnClickListener {
            fromServices {
                cachedIsTigoBoom = true
            }
            apiBoomBuyBundles()
        }

        view.lend_me_service.setOnClickListener {
            fromServices {
                cachedIsTigoBoom = true
            }
            fromMainActivity { navigator.goTo(getString(R.string.api_name_lend_me_service_main_new), null) }
        }

        view.deal_of_day.setOnClickListener {
            fromServices {
                cachedIsTigoBoom = true
            }
            fromMainActivity { navigator.goTo(getString(R.string.api_name_tigo_boom_deal_of_day), null) }
        }


        super.onViewCreated(view, savedInstanceState)
    }

    // Builds the request through a BuybundleInteractor made from the services' api and
    // preferences, then runs it with the boom loading view shown and error dialogs turned off.
    private fun apiBoomBuyBundles() {
        val api = fromServices {
            val interactor =
                BuybundleInteractor(this.api, preferences)
            interactor
        }.getBuyBundleTigoBoomData()


        doAPICall(
            activity = requireActivity(), loadingView = view!!.loading_view_boom, showErrorDialog = false, apiRequest = api,
            apiSuccessResponse = { body: BuybundleTigoBoomResponse ->
                if (body.sellPackage != null) {
                    val sellPackage = body.sellPackage!!
                    // Wraps the single package as the bundle of an OfferGroup, so the all-offers
                    // cache holds the same response type as a full offer list.
                    val response = AllofferResponse(null, null, offers = OfferGroup(bundle = sellPackage))
                    fromServices {
                        cachedAllTigoBoomBuybundle = response
                        cachedTigoBoomBuyBundle = sellPackage
                        // The bundle type is always set to "DAILY" on this path.
                        cachedTigoBoomBuyBundleType = "DAILY"
                    }
                    fromServices {
                        // The same wrapped response is also persisted, converted to an encrypted
                        // string.
                        preferences.saveTigoBoomBuyBundles(ConvertBundleResponseToEncryptedString(response))
                    }
                    val buyBundleSyncTime = fromServices { getCachedParameters.buyBundleUpdateTime }
                    fromMainActivity { navigator.goTo(getString(R.string.api_name_tigo_boom_buy_bundle), null) }
                }
            },
            apiError = { },
            apiAuthenticateTokenSuccess = { apiBoomBuyBundles() }
        )
    }


    // Always reports back as handled after sending the navigator to root 0.
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goToRoot(0)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Sets the toolbar each time the fragment resumes, using the tigo_boom title and the money
        // tab.
        inMainActivity {
            setUpToolbar(ToolbarSetup(false, R.string.tigo_boom), MONEY_TAB)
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

    override val grid: GridLayout get() {
        // Requires the view to exist and boom_grid to be a RearrangingGridLayout, otherwise it
        // throws.
        return requireView().boom_grid as RearrangingGridLayout
    }

    override val getTab: Int get() = MONEY_TAB

    // Parses a JSON array of strings with the shared parser, and the TypeReference keeps the
    // element type.
    override val deserializeState: (String) ->  List<String> get() = { ParserProvider.instance.readValue(it, object : TypeReference<List<String>>() {}) }

    // Read on every access, and it throws if cachedParameters or its result is null; map returns a
    // new list instead of the cached one.
    override val apiTileNames: List<String> get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }
}
