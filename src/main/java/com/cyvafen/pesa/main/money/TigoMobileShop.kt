package com.cyvafen.pesa.main.money

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.gridlayout.widget.GridLayout

import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.R
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.securityOTPCheck
import com.cyvafen.pesa.show
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse
import com.cyvafen.pesa.domain.api.requests.ResponseSpecialPack
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.shop.BundleTypeadapter.BuyBUndleTypeItem

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.tigo_mobile_shop_fragment.view.*

import org.json.JSONObject

import retrofit2.HttpException

class TigoMobileShop : TiledFragment() {

    var isBuyBundleAvailable: Boolean = false
    var isHBBAvailable: Boolean = false


    /**
     * The presenter is created once, on first use, with the tile names as they were at that
     * moment.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(), com.cyvafen.pesa.main.TiledInteractor(
                fromMainActivity { mainActivityNavigator },
                fromServices { parameters }
            ),
            apiTileNames
        )
    }

    /**
     * Reading this property throws NotImplementedError.
     */
    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    override val deserializeState: (String) -> MutableList<String>
        get() = { it.split(",").toMutableList() }

    override val createPresenter: (MutableList<String>) -> RxPresenter<TiledView, MutableList<String>>
        get() = { tiledPresenter }

    override val apiTileNames: MutableList<String>
        get() = fromServices { apiTileNames }!!.toMutableList()

    override val grid: GridLayout
        get() = requireView().tigo_mobile_grid
    override val getTab: Int
        get() = com.cyvafen.pesa.main.navigation.Navigator.MONEY_TAB

    private var typeBundle: ArrayList<BuyBUndleTypeItem> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tigo_mobile_shop_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        securityOTPCheck(
            requireContext(),
            requireActivity(),
            requireView().loadingview
        )

        // The tile starts visible. checkForBundleOrHCVPacks may later swap it for the HVC packs
        // tile.
        requireView().buybundlemain.visibility = View.VISIBLE

        updateBuyBundle()
        if (fromServices { isSpecialPackEnabledCheck }) {
            initializeSpecialPacks(fromServices { specialPackOfferLookup })
        } else {
            apiNewSpecialPack()
        }
        // The cast throws ClassCastException unless the layout's tigo_mobile_grid is a
        // RearrangingGridLayout. saveViews runs before super.onViewCreated, so it sees the grid as
        // inflated, before the base class sets it up.
        val smsPlanLayout = requireView().tigo_mobile_grid as RearrangingGridLayout

        smsPlanLayout.saveViews()


        super.onViewCreated(view, savedInstanceState)

        apiTileNames.forEach {
            when {
                it.equals(
                    resources.getString(R.string.api_name_top_up)
                ) -> {
                    requireView().topupmain.visibility = View.VISIBLE

                }
                it.equals(
                    resources.getString(R.string.api_name_home_internet)
                ) -> {
                    // isHBBAvailable is set to true only here, when the home internet tile is
                    // listed.
                    isHBBAvailable = true
                    requireView().tp_hbb.visibility = View.VISIBLE

                }
                it.equals(
                    resources.getString(R.string.api_name_vas)
                ) -> {
                    requireView().tp_vas.visibility = View.VISIBLE
                }
                it.equals(
                    resources.getString(R.string.api_name_lend_me_service_main)
                ) -> {
                    fromServices { lendMeServiceSetup }
                    requireView().lend_me_service.visibility = View.VISIBLE

                }

                else -> {
                    requireView().shop_self_care_services.visibility = View.VISIBLE

                }

            }

        }
        fromServices { shopBalanceSetup }
        getBalance()

        requireView().hvc_packs_main.setOnClickListener {
            fromMainActivity { hvcPacksNavigation }
        }
        requireView().buybundlemain.setOnClickListener {
            fromMainActivity { buyBundleNavigation }
        }
        fromServices {
            if (getCachedParameters?.bannerData != null) {
                getCachedParameters?.bannerData!!.forEach { data ->
                    if (data.featureID.equals("HBB_ALL", false)) {
                        loadImage(
                            requireView().image_hbb_banner,
                            data.image,
                            null,
                            false
                        )

                    }

                }
            }
        }
        fromServices { viewCreatedFinalizer }
    }

    private fun checkForBundleOrHCVPacks(updateUI: () -> Unit = { }) {
        doAPICall(requireActivity(),
            requireView().loadingview,
            fromServices { hvcStatusRequest },
            { result ->
                if (result.status.equals("OK", true)) {
                    fromServices { hvcStatusOkSetup }
                    requireView().hvc_packs_main.visibility = View.VISIBLE
                    requireView().buybundlemain.visibility = View.GONE
                    apiGetAllHVCPacksData()
                } else {
                    fromServices { hvcStatusNotOkSetup }
                    fromServices { hvcStatusNotOkResetup }
                    isBuyBundleAvailable = true
                    requireView().buybundlemain.visibility = View.VISIBLE
                    requireView().hvc_packs_main.visibility = View.GONE
                    updateBuyBundle()
                }
                // updateUI runs after either status branch and also on error, so callers always
                // get exactly one call per completed attempt.
                updateUI()
            },
            {
                fromServices { bundleErrorDisplaySetup }
                fromServices { bundleErrorResetSetup }
                isBuyBundleAvailable = true
                requireView().buybundlemain.visibility = View.VISIBLE
                requireView().hvc_packs_main.visibility = View.GONE
                updateBuyBundle()
                updateUI()
            },
            {
                // The third callback re-runs this same check and passes updateUI along, so the
                // caller's hook still fires after a retry.
                checkForBundleOrHCVPacks(updateUI)
            })
    }

    private fun apiGetAllHVCPacksData() {
        doAPICall(requireActivity(), requireView().loadingview,
            fromServices { hvcPacksRequest },
            { handleHVCResults(it) },
            { fromServices { hvcPacksErrorSetup } },
            { apiGetAllHVCPacksData() })
    }

    private fun getBalance() {
        val tigoShopParametres = TigoShopParameters(fromServices { balanceParamsMsisdn })

        fromServices { balanceInteractorLookup }.getTigoShopBalanceDetails(
            tigoShopParametres
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { tr: TigoShopBalanceResponse -> handleTigoShopBalanceInfo(tr) },
                { er -> handleTigoShopBalenceInfoError(er) })
    }

    private fun handleTigoShopBalanceInfo(responseTigoShop: TigoShopBalanceResponse?) {
        if (responseTigoShop != null) {
            if (responseTigoShop.appResponse != null) {
                fromServices { balanceInfoSetup(responseTigoShop) }
                // context is null once the fragment is detached. The UI update is skipped then,
                // because requireView would throw.
                if (context != null)
                    UpdateBalanceUI(responseTigoShop.appResponse!!)
            }
        }
    }

    private fun UpdateBalanceUI(appResponse: TigoShopData) {
        requireView().lnr_balance.setOnClickListener {
            // The pattern is day, short month name, four-digit year and 24-hour time. The month
            // name depends on the default locale.
            val balanceTime = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)
            fromServices {
                balanceRecordSetup(
                    this@TigoMobileShop,
                    balanceTime
                )
            }
            fromMainActivity { balanceClickNavigation }
        }
        // The balance text is the label, one space, then main_bal.
        requireView().txt_tigo_shop_balance.text =
            getString(R.string.tigo_shop_balance) + " " + appResponse.main_bal
        requireView().tv_subscriber_type.text = appResponse.subscriber_type
        // A missing shopdata, shopsms or shopvoice throws NullPointerException. The fields set
        // before it keep their new values.
        requireView().txt_tigo_shop_data.text = appResponse.shopdata!!.main
        requireView().txt_tigo_shop_sms.text = appResponse.shopsms!!.main
        requireView().txt_tigo_shop_voice.text = appResponse.shopvoice!!.main
    }

    private fun handleTigoShopBalenceInfoError(t: Throwable?) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        } else if (t?.message != null && t.message.toString()
                .contains("session", true) && context != null
        ) {
            // Session expired: re-authenticate, store the new token and retry
            fromServices {
                AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        preferences.saveToken(it.sessionToken!!)
                        getBalance()
                    }, { })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity { onResumeAction }
    }

    override fun onBackPressed(): Boolean {
        fromMainActivity { onBackPressedAction }
        // Returning true marks the back press as handled by this fragment.
        return true
    }


    private fun updateHBBBundle() {
        if (fromServices { hbbEnabledCheck }) {
            // Use the cached encrypted offers while they are still valid, otherwise fetch them
            if ((fromServices { hbbCheck2 } && fromServices { hbbCheck3 } && fromServices { hbbCheck4 } && fromServices { hbbCheck5 } && fromServices { hbbCheck6 } && fromServices { hbbCheck7 }) && CompareDates(
                    fromServices { hbbDateFrom },
                    fromServices { hbbDateTo }
                ) <= 0
            ) {

                val bundleOfferData = AESUtils.decrypt(fromServices { hbbDecryptedString })
                val mapper = ObjectMapper()
                val jsonNode = mapper.readTree(JSONObject(bundleOfferData).toString())
                val response = mapper.treeToValue(jsonNode, AllHBBofferResponse::class.java)
                fromServices { hbbBundleSetup(response) }

            } else fromServices { hbbBundleInteractorLookup }.getHBBBuybundleData("", true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleResultsHBB, this::handleError)
        }
    }

    private fun updateSaiziYakoBuyBundle(){

        // The flag is inverted compared with the other bundle updaters: true means fetch from the
        // API, false means decode the cached encrypted copy.
        if (fromServices { saiziYakoEnabledCheck }) {
            apiSaiziYakoBuyBundles()
        } else {

            // Decrypted text goes through JSONObject first. If it is not a JSON object,
            // JSONException is thrown before Jackson maps it.
            val bundleOfferData = AESUtils.decrypt(fromServices { saiziYakoDecryptedString })
            val mapper = ObjectMapper()
            val jsonNode = mapper.readTree(JSONObject(bundleOfferData).toString())
            val response = mapper.treeToValue(jsonNode, BuybundleSaizeYakoResponse::class.java)
            fromServices { saiziYakoResponseSetup(response) }
        }

    }

    private fun apiSaiziYakoBuyBundles() {
        val requestData: Observable<BuybundleSaizeYakoResponse> =
            fromServices { saiziYakoRequest }.getBuyBundleSaiziYakoData()
        doAPICall(
            requireActivity(),
            requireView().loadingview,
            requestData,
            { handleResultsSaiziYako(it) },
            { },
            { updateSaiziYakoBuyBundle() })
    }

    private fun handleResultsSaiziYako(bundleResponse: BuybundleSaizeYakoResponse?) {
        if (bundleResponse != null) {
            fromServices { saiziYakoBundleSetup(bundleResponse) }
            fromServices { saiziYakoBundleTextSetup(bundleResponse) }

        }
    }

    private fun updateBuyBundle() {
        // Fetch the offers unless a still valid cached copy exists
        if (!(fromServices { buyBundleEnabledCheck } && fromServices { buyBundleCheck2 } && fromServices { buyBundleCheck3 } && fromServices { buyBundleCheck4 }
                    && CompareDates(
                fromServices { buyBundleStartDate },
                getCurrentTime()
            ) <= 0)
        ) {
            fromServices { buyBundleAccountInfo }.getBuybundleData("", true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResults, this::handleError)

        } else {
            val bundleOfferData = AESUtils.decrypt(fromServices { buyBundleDecryptedString })
            val mapper = ObjectMapper()
            val jsonNode = mapper.readTree(JSONObject(bundleOfferData).toString())
            val response = mapper.treeToValue(
                jsonNode,
                AllofferResponse::class.java
            )
            fromServices { buyBundleResponseSetup(response) }
        }
        // This runs on both branches and right after the fetch is subscribed. The fetched offers
        // land later in handleResults, so SaiziYako is refreshed before they arrive.
        updateSaiziYakoBuyBundle()
    }

    private fun updateHVCBundle() {
        fromServices { hvcUpdateStart }
        if (fromServices { hvcIsCallApi }) {
            checkForBundleOrHCVPacks()
        } else {
            val bundleOfferData = AESUtils.decrypt(fromServices { hvcDecryptedString })
            val mapper = ObjectMapper()
            val jsonNode = mapper.readTree(JSONObject(bundleOfferData).toString())
            val response = mapper.treeToValue(jsonNode, AllofferResponse::class.java)
            fromServices { hvcResponseSetup(response) }
        }
    }

    private fun handleResults(alloffer: AllofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                // Navigation happens only when tigoname is present. The offer and detail setups
                // below run in either case.
                if (alloffer.offers!!.tigoname != null) {
                    fromServices { resultsTigoSetup(alloffer) }
                    fromMainActivity { resultsNavigation }
                }
                fromServices { resultsOffersSetup(alloffer) }
                fromServices { resultsDetailsSetup(alloffer) }
                fromServices { resultsRefreshSetup }
                // With no stored sync time, "05:00:00" is used.
                val syncTime = fromServices { buyBundleSyncTimeLookup } ?: "05:00:00"
                fromServices { resultsSyncSetup(syncTime) }
            }
        }
    }

    private fun handleHVCResults(alloffer: AllofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                if (alloffer.offers!!.tigoname != null) {
                    fromServices { hvcResultsTigoSetup(alloffer) }
                    fromMainActivity { hvcResultsNavigation }
                }
                fromServices { hvcResultsOffersSetup(alloffer) }
                fromServices { hvcResultsDetailsSetup(alloffer) }
                // This can start a loop: updateHVCBundle may call checkForBundleOrHCVPacks, whose
                // OK status calls apiGetAllHVCPacksData, which comes back here. It stops only when
                // hvcIsCallApi is false or the status is not OK.
                updateHVCBundle()
            }
        }
    }

    private fun handleError(t: Throwable?) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        } else if (t?.message != null && context != null && t.message.toString()
                .contains("session", true)
        ) {
            fromServices {
                AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        preferences.saveToken(it.sessionToken!!)
                        updateBuyBundle()
                    }, { })
            }
        }
    }

    private fun handleSpecialPacksError(t: Throwable?) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        } else if (t?.message != null && context != null && t.message.toString()
                .contains("session", true)
        ) {
            fromServices {
                AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        preferences.saveToken(it.sessionToken!!)
                        apiNewSpecialPack()
                    }, { })
            }
        }
    }

    private fun handleResultsHBB(alloffer: AllHBBofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                fromServices { hbbResultsSetup1(alloffer) }
                fromServices { hbbResultsSetup2(alloffer) }
                fromServices { hbbResultsRefresh }
            }
        }
    }

    private fun apiNewSpecialPack() {
        fromServices { specialPackInteractorLookup }.getSpecialPacks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultSpecialPack, this::handleSpecialPacksError)
    }

    private fun handleResultSpecialPack(alloffer: ResponseSpecialPack) {
        // A response with no bundle throws NullPointerException here.
        initializeSpecialPacks(alloffer.bundle!!)
    }

    private fun initializeSpecialPacks(specialOffer: BundleOfferData?) {
        // A null offer leaves the special pack item untouched.
        if (specialOffer != null) {
            requireView().tigo_special_pack_item.show()
            fromServices { specialPackSetup(specialOffer) }
            requireView().txt_offer_header.text = specialOffer.mainBalance
            requireView().txt_offer_validity.text = specialOffer.validity
            requireView().txt_offer_price.text = specialOffer.title
            requireView().tigo_special_pack_item.setOnClickListener {
                // The offer and cache are updated before goTo, so they are already set when
                // navigation starts. The same offer object is mutated on every click.
                specialOffer.buybundle = true
                fromServices { specialPackSelectionPrep }
                fromServices {
                    cachedBuybundleitem = specialOffer
                    cachedisbuybundle = true
                    cachedIsSpecialPackSelected = true
                }
                fromMainActivity { specialPackNavigator }.goTo(
                    getString(
                        R.string.api_name_plan_details_with_contact
                    ), null
                )
            }
        }
    }


    fun refreshView() {

    }
}
