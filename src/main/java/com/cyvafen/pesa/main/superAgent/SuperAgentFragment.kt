/*
 * Builds the super agent's home screen from an inflated layout. It shows the main scroll view and
 * hides the reset-PIN view, then reveals the tiles whose names appear in the cached visible menu
 * items, and wires the shop and check-balance clicks. onViewCreated runs showMainScreen before the
 * base class setup, then fetches merchant info to store the super agent entity. Both showTiles and
 * the lazily built presenter read tile names through apiTileNames, so cached parameters must be
 * loaded before the view is created.
 */
package com.cyvafen.pesa.main.superAgent

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.os.Bundle
import androidx.gridlayout.widget.GridLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.main.QRTile
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.merchant.ENTITY_OWNER_TYPE
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import com.cyvafen.pesa.api.doAPICall
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SuperAgentFragment : TiledFragment() {
    override val getTab get() = com.cyvafen.pesa.main.navigation.Navigator.MONEY_TAB
    /**
     * The grid is looked up on each access, so it works only while the fragment has a view;
     * otherwise view!! throws.
     */
    override val grid get() = view!!.findViewById<GridLayout>(R.id.money_grid)
    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")
    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")
    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")
    /**
     * The argument is ignored, and every call returns the one lazily created presenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }
    /**
     * Created on first access, it receives the tile-name list read at that moment rather than a
     * live view of the cached parameters.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(fromMainActivity { navigator }, fromServices {
                getCachedParameters
            }),
            apiTileNames
        )
    }
    /**
     * Reads visibleMenuItems on every access, and either !! throws if the cached parameters or the
     * list are null; map { it } returns a new list.
     */
    override val apiTileNames get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }
    /**
     * Restored state is split on commas, so "a,b" gives the list ["a", "b"].
     */
    override val deserializeState: (String) -> List<String>
        get() = { it.split(",") }
    /**
     * showMainScreen resets the bundle and HBB flags to false whenever this is false, so it must
     * be set before onViewCreated for them to survive.
     */
    var isTigoMobileShopAvailable: Boolean = false
    var isIPOAvailable: Boolean = false
    var codes: RegistrationCodes? = null
    var isBuyBundleAvailable = false
    var isHBBAvailable = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.super_agent_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("test", "SuperAgent: isSuperAgent " + fromServices { getIsSuperAgent })

        this@SuperAgentFragment.view!!.findViewById<FrameLayout>(R.id.superAgentFrameLayout)
            .setLayoutBackgroundColor()

        // This runs before the base class's onViewCreated, so the tile visibility is already set
        // when the base setup runs.
        showMainScreen()
        super.onViewCreated(view, savedInstanceState)
        storeSuperAgentAccount()
    }

    // As the merchant home does for its merchant: the super agent's own account is stored where the
    // wakala and user screens read it (retrieveMerchantInfo); a refused session is renewed first.
    private fun storeSuperAgentAccount() {
        // The first entity whose owner type equals SUPER_AGENT's type, ignoring case, is saved
        // along with its ean as the msisdn (empty if null). A null list or no match saves nothing.
        // After re-authentication the whole request is repeated by recursion.
        doAPICall(requireActivity(), null, apiRequest = fromServices { MerchantInteractor(api, preferences).getMerchantInfo() },
            apiSuccessResponse = { info -> info.entityList?.firstOrNull { it.entityOwnertype.equals(ENTITY_OWNER_TYPE.SUPER_AGENT.type, true) }
                ?.let { entity -> fromServices { preferences.saveMerchantInfo(entity); preferences.saveMerchantMsisdn(entity.ean.orEmpty()) } } },
            apiAuthenticateTokenSuccess = { storeSuperAgentAccount() })
    }

    private fun showTiles() {

        // Each name is compared with the string resources, and unmatched names are ignored. Tiles
        // never named keep their layout visibility, and a repeated name just sets VISIBLE again.
        apiTileNames.forEach {
            when (it) {
                resources.getString(R.string.api_name_send_money) -> {
                    view!!.findViewById<Tile>(R.id.sendmoney).visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_bill_pay) -> {
                    view!!.findViewById<Tile>(R.id.billpay).visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_transfer_to_bank) -> {
                    view!!.findViewById<Tile>(R.id.transfer).visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_cash_out) -> {
                    view!!.findViewById<Tile>(R.id.cashoutmain).visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_qr_payment) -> {
                    view!!.findViewById<QRTile>(R.id.merchant).visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_goverment_qr) -> {
                    view!!.findViewById<Tile>(R.id.government).visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_activity_log) -> {
                    view!!.findViewById<Tile>(R.id.activitylog).visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_ipo) -> {
                }
            }
        }
        // This must run after showMainScreen sets wakalaAgentManagement to VISIBLE, because it
        // overrides that for a wakala (the folder's ShowTilesIsWakala: a super agent manages its wakalas here).
        if (fromServices(ShowTilesIsWakala) == true) {
            requireView().findViewById<Tile>(R.id.wakalaAgentManagement).visibility = View.GONE
        }
    }

    private fun showMainScreen() {
        // The main layout and the reset-PIN layout are switched together so only one of them
        // shows.
        view!!.findViewById<ScrollView>(R.id.mainLayout).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.resetPinLayout).visibility = View.GONE
        requireView().findViewById<Tile>(R.id.wakalaAgentManagement).visibility = View.VISIBLE
        requireView().findViewById<Tile>(R.id.mfsUserManagement).visibility = View.VISIBLE

        // showTiles runs after both management tiles are made visible, so its wakala check can
        // hide one of them.
        showTiles()
        // if mobile shop not available, buy bundle and hbb will also not available
        if (!isTigoMobileShopAvailable) {
            isBuyBundleAvailable = false
            isHBBAvailable = false
        }

        // A locale string of exactly "en_TZ" gets new_circle, any other locale gets new_circle_sw,
        // and a null locale leaves the background unchanged.
        var curruntLocal: Locale? = null
        curruntLocal = requireContext().fromServices { preferences.retrieveLanguage() }
        if (curruntLocal != null) {
            if (curruntLocal.toString() == "en_TZ") {
                view!!.findViewById<ImageView>(R.id.gif_tms)
                    .setBackgroundResource(R.drawable.new_circle)
            } else {
                view!!.findViewById<ImageView>(R.id.gif_tms)
                    .setBackgroundResource(R.drawable.new_circle_sw)
            }
        }
        // This opens the same screen as openBuyBundle.
        requireView().findViewById<Tile>(R.id.tigomobileshop).setOnClickListener {
            fromMainActivity { navigator.navigateToBuyShop() }
        }

        // The check-balance name is pushed onto tileClicks before the screen is recorded and the
        // event is logged.
        requireView().findViewById<LinearLayout>(R.id.check_balance).setOnClickListener {
            tileClicks.onNext(resources.getString(R.string.api_name_check_balance))
            requireContext().fromServices(SetCurrentScreenCheckBalance(this@SuperAgentFragment))
            // The pattern gives day, short month name, year and 24-hour time; with no locale
            // given, the month name follows the device's default locale.
            val currentTime =
                SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)
            fromServices(LogCheckBalanceEvent(this@SuperAgentFragment, currentTime))
        }
    }

    /**
     * Records the screen for analytics each time the home shows again.
     */
    override fun onResume() {
        super.onResume()
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "HomePage")
        }
    }


    /**
     * This is a public entry to the same buy-shop navigation that the shop tile uses.
     */
    fun openBuyBundle() {
        fromMainActivity { navigator.navigateToBuyShop() }
    }



}
