/*
 * Builds the money-tab shop screen: it shows tiles named by the service tile list, fills in the
 * balance summary and prepares the bundle offers that later screens read from the shared caches.
 * Offer data comes either from an AES-encrypted JSON copy in preferences, decoded with Jackson, or
 * from an Rx network call whose result is cached in memory and re-encrypted into preferences. Most
 * state is shared through fromServices caches and preferences, not through fields. Network
 * failures whose message mentions a session re-authenticate with the stored msisdn, save the new
 * token and repeat the same request. onViewCreated starts the bundle and special pack loading and
 * saves the grid's views before calling the base tile setup.
 */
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
import com.cyvafen.pesa.getCurrentDateAndTime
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
import com.cyvafen.pesa.shop.buybundleNew.bindHBBInfoInteractor
import com.cyvafen.pesa.domain.api.requests.HVCPacksRequest
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.ConvertBundleResponseToEncryptedString

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.tigo_mobile_shop_fragment.view.*

import org.json.JSONObject

import retrofit2.HttpException

/**
 * Tiled fragment for the shop screen: the base class drives tile layout through grid, apiTileNames
 * and the presenter from createPresenter, while this class adds balance, bundle and special pack
 * handling.
 */
class TigoMobileShop : TiledFragment() {

    /**
     * Set to true only in the non-OK and error paths of checkForBundleOrHCVPacks.
     */
    var isBuyBundleAvailable: Boolean = false
    /**
     * Set to true in onViewCreated when the tile list contains the home internet name.
     */
    var isHBBAvailable: Boolean = false


    /**
     * Built once on first use; apiTileNames is read at that moment, so later changes to the tile
     * list do not reach this presenter.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(), com.cyvafen.pesa.main.TiledInteractor(
                fromMainActivity(TigoMobileShopNavigator()),
                fromServices(TigoMobileShopParameters())
            ),
            apiTileNames
        )
    }

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    /**
     * Splits saved state on commas, so "a,b" gives ["a", "b"] and an empty string gives a single
     * empty entry.
     */
    override val deserializeState: (String) -> List<String>
        get() = { it.split(",").toMutableList() }

    /**
     * Every call hands back the same lazy presenter and ignores the restored list it is given.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    /**
     * Read from services again on every access and copied into a fresh list; the !! throws if
     * services return null.
     */
    override val apiTileNames: List<String>
        get() = fromServices(TileNames)!!.toMutableList()

    /**
     * Looked up through requireView on each access, so it only works while the fragment's view
     * exists.
     */
    override val grid: GridLayout
        get() = requireView().tigo_mobile_grid
    /**
     * Places this screen under the money tab.
     */
    override val getTab: Int
        get() = com.cyvafen.pesa.main.navigation.Navigator.MONEY_TAB

    private var typeBundle: ArrayList<BuyBUndleTypeItem> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tigo_mobile_shop_fragment, container, false)
    }

    /**
     * Order matters: the buy bundle and special pack loading start and the grid's views are saved
     * before the base class sets up the tiles.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        securityOTPCheck(
            requireContext(),
            requireActivity(),
            requireView().loadingview
        )

        // Shown by default; checkForBundleOrHCVPacks may later swap it for the HVC packs tile.
        requireView().buybundlemain.visibility = View.VISIBLE

        updateBuyBundle()
        // A cached special pack is shown at once and skips the network request.
        if (fromServices(HasCachedSpecialPackItem())) {
            initializeSpecialPacks(fromServices(CachedSpecialPackItem()))
        } else {
            apiNewSpecialPack()
        }
        // The cast throws if the layout's grid is not a RearrangingGridLayout.
        val smsPlanLayout = requireView().tigo_mobile_grid as RearrangingGridLayout

        smsPlanLayout.saveViews()


        super.onViewCreated(view, savedInstanceState)

        // Each tile name shows its own section, and any name matching none of the four shows the
        // self-care section; for example, the names [top up, X] show both the top up tile and the
        // self-care section.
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
                    // Cached eligibility data is cleared whenever the lend-me tile is present, so
                    // later screens load it again.
                    fromServices(ClearLendMeEligibilityData())
                    requireView().lend_me_service.visibility = View.VISIBLE

                }

                else -> {
                    requireView().shop_self_care_services.visibility = View.VISIBLE

                }

            }

        }
        // Clears the flag marking that a bundle purchase started from data usage.
        fromServices(ResetBuyBundleFromDataUsage())
        getBalance()

        // The HVC packs and buy bundle tiles only navigate; their data is prepared separately.
        requireView().hvc_packs_main.setOnClickListener {
            inMainActivity(TigoMobileShopOnViewCreated9_1())
        }
        requireView().buybundlemain.setOnClickListener {
            inMainActivity(NavigateToBuyBundle())
        }
        // The match is case-sensitive; if several banners have the type HBB_ALL, each loads into
        // the same image view in turn.
        fromServices {
            if (getCachedParameters.bannerData != null) {
                getCachedParameters.bannerData!!.forEach { data ->
                    if (data.bannerDataType.equals("HBB_ALL", false)) {
                        loadImage(
                            requireView().image_hbb_banner,
                            data.image?.imageURLEN,
                            null,
                            false
                        )

                    }

                }
            }
        }
        // Leaves the stored from-HBB flag false when the screen is set up.
        fromServices(SaveCallFromHbbFalse())
    }

    /**
     * Asks the server whether HVC packs apply: status "OK" in any case shows the HVC tile and
     * loads the packs, while any other status or an error shows the buy bundle tile and refreshes
     * its offers. updateUI runs after both paths, and a token refresh repeats the check with the
     * same callback.
     */
    private fun checkForBundleOrHCVPacks(updateUI: () -> Unit = { }) {
        doAPICall(requireActivity(),
            requireView().loadingview,
            apiRequest = fromServices { api.checkHVCStatus(HVCPacksRequest(preferences.retrieveToken())) },
            apiSuccessResponse = { result ->
                if (result.status.equals("OK", true)) {
                    fromServices { setCachedIsHVCPacksAvailable(true) }
                    requireView().hvc_packs_main.visibility = View.VISIBLE
                    requireView().buybundlemain.visibility = View.GONE
                    apiGetAllHVCPacksData()
                } else {
                    fromServices { setCachedIsHVCPacksAvailable(false) }
                    fromServices { setCachedIsBuyBundlePacksAvailable(true) }
                    isBuyBundleAvailable = true
                    requireView().buybundlemain.visibility = View.VISIBLE
                    requireView().hvc_packs_main.visibility = View.GONE
                    updateBuyBundle()
                }
                updateUI()
            },
            apiError = {
                fromServices { setCachedIsHVCPacksAvailable(false) }
                fromServices { setCachedIsBuyBundlePacksAvailable(true) }
                isBuyBundleAvailable = true
                requireView().buybundlemain.visibility = View.VISIBLE
                requireView().hvc_packs_main.visibility = View.GONE
                updateBuyBundle()
                updateUI()
            },
            apiAuthenticateTokenSuccess = {
                checkForBundleOrHCVPacks(updateUI)
            })
    }

    /**
     * On error only the cached HVC-available flag is cleared; a token refresh repeats the request.
     */
    private fun apiGetAllHVCPacksData() {
        doAPICall(requireActivity(), requireView().loadingview,
            apiRequest = fromServices { api.getHVCPacks(SessionToken(sessionToken = preferences.retrieveToken())) },
            apiSuccessResponse = { handleHVCResults(it) },
            apiError = { fromServices { setCachedIsHVCPacksAvailable(false) } },
            apiAuthenticateTokenSuccess = { apiGetAllHVCPacksData() })
    }

    /**
     * Requests the balance summary using a token from services and handles the result or error on
     * the main thread.
     */
    private fun getBalance() {
        val tigoShopParametres = TigoShopParameters(fromServices(BalanceTokenProvider))

        fromServices(::bindHBBInfoInteractor).getTigoShopBalanceDetails(
            tigoShopParametres
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { tr: TigoShopBalanceResponse -> handleTigoShopBalanceInfo(tr) },
                { er -> handleTigoShopBalenceInfoError(er) })
    }

    /**
     * A null response or a missing appResponse changes nothing; otherwise the response is cached
     * even if the fragment has already detached, but the UI is only updated while a context
     * exists.
     */
    private fun handleTigoShopBalanceInfo(responseTigoShop: TigoShopBalanceResponse?) {
        if (responseTigoShop != null) {
            if (responseTigoShop.appResponse != null) {
                fromServices(TigoShopCachedResponseSaver(responseTigoShop))
                if (context != null)
                    UpdateBalanceUI(responseTigoShop.appResponse!!)
            }
        }
    }

    /**
     * Fills the balance card. The !! on shopdata, shopsms and shopvoice throws if any of them is
     * missing. A tap logs the current time in the dd-MMM-yyyy HH:mm:ss pattern before opening the
     * balance page.
     */
    private fun UpdateBalanceUI(appResponse: TigoShopData) {
        requireView().lnr_balance.setOnClickListener {
            val balanceTime = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time)
            fromServices(UpdateBalanceGaLogger(this@TigoMobileShop, balanceTime))
            inMainActivity(GoToBalancePage)
        }
        requireView().txt_tigo_shop_balance.text =
            getString(R.string.tigo_shop_balance) + " " + appResponse.main_bal
        requireView().tv_subscriber_type.text = appResponse.subscriber_type
        requireView().txt_tigo_shop_data.text = appResponse.shopdata!!.main
        requireView().txt_tigo_shop_sms.text = appResponse.shopsms!!.main
        requireView().txt_tigo_shop_voice.text = appResponse.shopvoice!!.main
    }

    /**
     * An HttpException is only logged. A message containing "session" in any case, while attached,
     * re-authenticates, saves the new token and calls getBalance again. Other errors and failed
     * re-authentication are ignored.
     */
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

    /**
     * Each time the screen resumes, the main activity is asked to show this screen's toolbar.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity(ShowTigoMobileShopToolbar())
    }

    /**
     * Returning true marks the back press as handled after sending navigation back to the money
     * tab.
     */
    override fun onBackPressed(): Boolean {
        inMainActivity(MoneyTabBackNavigator)
        return true
    }


    /**
     * Does nothing unless the cached HBB offers are missing. It then reuses the encrypted stored
     * offers only when they and a sync date are stored and non-empty and CompareDates(sync date,
     * now) returns zero or less; otherwise it fetches the offers.
     */
    private fun updateHBBBundle() {
        if (fromServices(HbbCachedOffersMissing())) {
            // Use the cached encrypted offers while they are still valid, otherwise fetch them
            if ((fromServices(StoredHbbBundlesPresent()) && fromServices(StoredHbbBundlesNotEmpty()) && fromServices(HbbBundleSyncDatePresent()) && fromServices(HbbBundleSyncDateFilled())) && CompareDates(
                    fromServices { preferences.retrieveHBBBundleSyncDate() },
                    getCurrentTime()
                ) <= 0
            ) {

                val bundleOfferData = AESUtils.decrypt(fromServices { preferences.retrievehbbbundles() })
                val mapper = ObjectMapper()
                val jsonNode = mapper.readTree(JSONObject(bundleOfferData).toString())
                val response = mapper.treeToValue(jsonNode, AllHBBofferResponse::class.java)
                fromServices(SetCachedHbbOfferResponse(response))

            } else fromServices(BuybundleInteractorProvider).getHBBBuybundleData("", true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleResultsHBB, this::handleError)
        }
    }

    /**
     * The stored copy is decrypted and placed in the cache only when the list is not reported
     * missing; otherwise it is fetched.
     */
    private fun updateSaiziYakoBuyBundle(){

        if (fromServices(SaiziYakoBuybundleListMissing)) {
            apiSaiziYakoBuyBundles()
        } else {

            val bundleOfferData = AESUtils.decrypt(fromServices(SaiziYakoBuyBundlesString))
            val mapper = ObjectMapper()
            val jsonNode = mapper.readTree(JSONObject(bundleOfferData).toString())
            val response = mapper.treeToValue(jsonNode, BuybundleSaizeYakoResponse::class.java)
            fromServices(SetSaiziYakoBuyBundle(response))
        }

    }

    /**
     * A token refresh re-runs updateSaiziYakoBuyBundle rather than this call, so the cache is
     * checked again before any new request.
     */
    private fun apiSaiziYakoBuyBundles() {
        val requestData: Observable<BuybundleSaizeYakoResponse> =
            fromServices(SaiziYakoBuyBundlesRequest).getBuyBundleSaiziYakoData()
        doAPICall(
            requireActivity(),
            requireView().loadingview,
            apiRequest = requestData,
            apiSuccessResponse = { handleResultsSaiziYako(it) },
            apiError = SaiziYakoBuyBundlesCallback,
            apiAuthenticateTokenSuccess = { updateSaiziYakoBuyBundle() })
    }

    /**
     * A null response leaves both the in-memory cache and preferences unchanged.
     */
    private fun handleResultsSaiziYako(bundleResponse: BuybundleSaizeYakoResponse?) {
        if (bundleResponse != null) {
            fromServices(SaiziYakoCachedSaver(bundleResponse))
            fromServices(SaiziYakoPreferencesSaver(bundleResponse))

        }
    }

    /**
     * Fetches the offers when any of the stored-copy checks fails or CompareDates(next sync date,
     * now) is above zero, and otherwise decodes the stored copy. The SaiziYako step runs on both
     * paths and does not wait for the fetch to finish.
     */
    private fun updateBuyBundle() {
        // Fetch the offers unless a still valid cached copy exists
        if (!(fromServices(StoredBuyBundlesPresent()) && fromServices(StoredBuyBundlesNotEmpty()) && fromServices(NextBuyBundleSyncDatePresent()) && fromServices(NextBuyBundleSyncDateFilled())
                    && CompareDates(
                fromServices(NextBuyBundleSyncDateValue())!!,
                getCurrentTime()
            ) <= 0)
        ) {
            fromServices(TigoMobileShopBuybundleInteractor()).getBuybundleData("", true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResults, this::handleError)

        } else {
            val bundleOfferData = AESUtils.decrypt(fromServices(TigoMobileShopUpdateBuyBundleDecryptedString1()))
            val mapper = ObjectMapper()
            val jsonNode = mapper.readTree(JSONObject(bundleOfferData).toString())
            val response = mapper.treeToValue(
                jsonNode,
                AllofferResponse::class.java
            )
            fromServices(SetCachedBuybundleResponse(response))
        }
        updateSaiziYakoBuyBundle()
    }

    /**
     * When HVC packs are not flagged as available, the server check runs; otherwise the encrypted
     * HVC bundles are decoded into the shared buy bundle cache.
     */
    private fun updateHVCBundle() {
        fromServices(ResetBuyBundleFromDataUsage())
        if (fromServices { !getCachedIsHVCPacksAvailable }) {
            checkForBundleOrHCVPacks()
        } else {
            val bundleOfferData = AESUtils.decrypt(fromServices(HvcBundlesString))
            val mapper = ObjectMapper()
            val jsonNode = mapper.readTree(JSONObject(bundleOfferData).toString())
            val response = mapper.treeToValue(jsonNode, AllofferResponse::class.java)
            fromServices(SetCachedBuybundleResponse(response))
        }
    }

    /**
     * Responses without offers are dropped. A tigoname marks a bonus offer and triggers
     * navigation. The offers are cached, stored encrypted, and the next sync date is built from
     * offersSyncTime, or from "05:00:00" when that is null.
     */
    private fun handleResults(alloffer: AllofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                if (alloffer.offers!!.tigoname != null) {
                    fromServices { tigoBonusOffer = alloffer }
                    inMainActivity(TigoMobileShopOnViewCreated10_1())
                }
                fromServices(SetCachedBuybundleResponse(alloffer))
                fromServices { preferences.savebuybundles(ConvertBundleResponseToEncryptedString(alloffer)) }
                fromServices { setCachedIsBuyBundlePacksAvailable(true) }
                val syncTime = fromServices { getCachedParameters.offersSyncTime } ?: "05:00:00"
                fromServices { preferences.saveNextBuyBundleSyncDate(getCurrentDateAndTime(syncTime)) }
            }
        }
    }

    /**
     * The HVC-available flag is set just before updateHVCBundle runs, so that call takes the
     * decrypt branch and rebuilds the cached response from the HVC copy saved to preferences.
     */
    private fun handleHVCResults(alloffer: AllofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                if (alloffer.offers!!.tigoname != null) {
                    fromServices { tigoBonusOffer = alloffer }
                    inMainActivity(TigoMobileShopOnViewCreated9_1())
                }
                fromServices(SetCachedBuybundleResponse(alloffer))
                fromServices(HvcPreferencesBundleSaver(alloffer))
                fromServices { setCachedIsHVCPacksAvailable(true) }
                updateHVCBundle()
            }
        }
    }

    /**
     * Same handling as the balance errors, but a session error repeats updateBuyBundle, which
     * checks the stored copy again before fetching.
     */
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

    /**
     * Same pattern as handleError, but a session error requests the special pack again.
     */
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

    /**
     * The offers are written as Jackson JSON and then AES-encrypted, which is the form
     * updateHBBBundle decrypts and parses back.
     */
    private fun handleResultsHBB(alloffer: AllHBBofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                fromServices(SetCachedHbbOfferResponse(alloffer))
                fromServices { preferences.savehbbbundles(AESUtils.encrypt(ObjectMapper().writeValueAsString(alloffer))) }
                fromServices { preferences.savecallFromHBB(false) }
            }
        }
    }

    /**
     * The result is delivered on the main thread because it updates views.
     */
    private fun apiNewSpecialPack() {
        fromServices(NewSpecialPackAccountInfo).getSpecialPacks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultSpecialPack, this::handleSpecialPacksError)
    }

    /**
     * The response's bundle must be non-null, as the !! throws otherwise.
     */
    private fun handleResultSpecialPack(alloffer: ResponseSpecialPack) {
        initializeSpecialPacks(alloffer.bundle!!)
    }

    /**
     * Shows the special pack card and caches the offer. A tap marks the offer as a buy bundle,
     * sets the shared cache fields for the purchase flow and opens the plan details screen.
     */
    private fun initializeSpecialPacks(specialOffer: BundleOfferData?) {
        // A null offer, or a view that is already gone, leaves the special pack item untouched.
        if (specialOffer != null && view != null) {
            requireView().tigo_special_pack_item.show()
            fromServices(SpecialPackCachedSaver(specialOffer))
            requireView().txt_offer_header.text = specialOffer.mainBalance
            requireView().txt_offer_validity.text = specialOffer.validity
            requireView().txt_offer_price.text = specialOffer.title
            requireView().tigo_special_pack_item.setOnClickListener {
                // The flag is set on the cached offer object itself, so later readers of the cache
                // see it.
                specialOffer.isBuybundle = true
                fromServices(ResetBuyBundleFromDataUsage())
                fromServices {
                    cachedBuybundleitem = specialOffer
                    cachedisbuybundle = true
                    cachedIsSpecialPackSelected = true
                }
                fromMainActivity(MainNavigator()).goTo(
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
