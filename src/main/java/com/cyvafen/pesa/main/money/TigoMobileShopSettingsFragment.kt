/*
 * Shows a shop self-care screen made of a tile grid and a balance summary read from a cached shop
 * response. Grid behaviour comes from TiledFragment, which is given a lazily built TiledPresenter
 * fed by the navigator, cached parameters and the visible menu item names. Once the view exists,
 * the balance, subscriber type and bundle counters are filled in a single time, with dash
 * placeholders for missing values. Tapping the balance row logs an analytics event, then navigates
 * to the shop balance page.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.onboarding.gaConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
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
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Calendar

class TigoMobileShopSettingsFragment : TiledFragment() {
    /**
     * Built on first access and kept for the fragment's lifetime, so every call to createPresenter
     * returns this same instance.
     */
    private val tiledPresenter by lazy {
        val navigator = fromMainActivity { navigator }
        val parametersCache = fromServices { getCachedParameters }

        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(navigator, parametersCache),
            apiTileNames
        )
    }

    /**
     * The restored state list passed in is ignored; the cached presenter is returned whatever the
     * argument is.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }
    /**
     * The anonymous TypeReference keeps the List<String> element type at runtime, so the parser
     * turns the saved JSON into a list of strings.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<List<String>>() {}) }
    /**
     * Requires both the cached parameters and their visible menu items to be present, since either
     * being null throws; map returns a separate list rather than the cached one.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }
    override val grid: GridLayout
        get() = requireView().findViewById(R.id.tigo_mobile_grid)
    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")
    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")
    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")
    override val getTab: Int
        get() = Navigator.MONEY_TAB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tigo_mobile_shop_settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateBalanceUI()
    }

    /**
     * Run on every resume so the title and back arrow are put back after another screen has
     * changed the toolbar.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.tigo_shop_self_care_title,
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }


    /**
     * Reads the cached response only when the view is created, so the shown values are not
     * refreshed on resume.
     */
    private fun updateBalanceUI() {
        val data = fromServices {getcachedTigoShopResponse}
        // Tapping the balance logs an analytics event and opens the balance page
        requireView().findViewById<LinearLayout>(R.id.lnr_balance).setOnClickListener {
            val currentDateTime = Calendar.getInstance().time
            // The timestamp is formatted with the device's default locale, which also sets the
            // month abbreviation.
            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val selectedTime = formatter.format(currentDateTime)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices {preferences.retrieveIMEI()},
                    selectedTime,requireContext(),
                    preferences.retrieveMsisdn(),"Check Airtime Balance","Check Airtime Balance","Buy Bundle")
            }
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_shop_balance_page), null)
            }
        }
        // A null main balance shows the label followed by "-- Tsh", and a null subscriber type
        // shows PREPAID.
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_balance).text = getString(R.string.tigo_shop_balance) + " " + (data.main_bal?:("-- Tsh"))

        requireView().findViewById<TextView>(R.id.tv_subscriber_type).text = (data.subscriber_type?:("PREPAID"))

        // Each counter shows its main value, or a dash placeholder when that block is absent from
        // the response.
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_data).text = (if (data.shopdata != null) data.shopdata!!.main else "-- MB")

        requireView().findViewById<TextView>(R.id.txt_tigo_shop_sms).text = (if (data.shopsms != null) data.shopsms!!.main else "-- MIN")

        requireView().findViewById<TextView>(R.id.txt_tigo_shop_voice).text = (if (data.shopvoice != null) data.shopvoice!!.main else "-- SMS")

    }


}
