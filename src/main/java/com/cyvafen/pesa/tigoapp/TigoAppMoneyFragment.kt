/*
 * Shows the money tab's tile grid and a balance panel. On view creation it logs analytics, wires
 * the HBB tile to emit a tile name into tileClicks, and then either fetches bundle and HBB offers
 * through BuybundleInteractor or reuses the offers already cached in the services object. Fetched
 * offers are stored back in that cache on the main thread. setupBalance then caches the shop
 * response, and updateBalance fills the balance, data, SMS and voice texts. Fetch subscriptions
 * are held in one CompositeDisposable that onDestroyView clears, so late results are not delivered
 * after the view is gone.
 */
package com.cyvafen.pesa.tigoapp

import android.os.Bundle
import android.util.Log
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
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BannerList
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class TigoAppMoneyFragment : TiledFragment() {


    override fun getGridTigoPesa(): GridLayout {
        TODO("not implemented")
    }

    override fun getGridMobileSetting(): GridLayout {
        TODO("not implemented")

    }

    override fun getGridHelpCenter(): GridLayout {
        TODO("not implemented")
    }
    /**
     * Looked up in the inflated view, so this works only between onCreateView and onDestroyView;
     * requireView throws outside that window.
     */
    override fun getGrid(): GridLayout = requireView().findViewById(R.id.money_grid_tigo)

    override fun getGetTab() = Navigator.MONEY_TAB

    /**
     * Restores saved state by reading the string as a List<String> through the shared parser, e.g.
     * a JSON array of two names gives a two-element list.
     */
    override fun getDeserializeState(): (String) -> List<String> = {
         ParserProvider.getInstance()
                 .readValue(it, object : TypeReference<List<String>>() {})
    }

    /**
     * When true, the banner overload of handleResults returns immediately.
     */
    var isLoad = false

    /**
     * Holds the offer fetches started in onViewCreated.
     */
    private val disposables = CompositeDisposable()
    /**
     * Lazy because apiTileNames calls getString, which needs the fragment to be attached; building
     * it at construction time would be too early.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
                destinationScheduler = AndroidSchedulers.mainThread(),
                interactor = TiledInteractor(
                        navigator = fromMainActivity { navigator },
                        cachedParamaters = fromServices { getCachedParameters }
                ),
                tileNames = apiTileNames
        )
    }

    /**
     * Ignores the restored-state argument and returns the same lazily built presenter on every
     * call.
     */
    override fun getCreatePresenter(): (List<String>?) -> RxPresenter<TiledView, List<String>>  {
        return { tiledPresenter }
    }
    /**
     * Resolved from string resources on each call, in this fixed order.
     */
    override fun getApiTileNames(): List<String> = listOf(
            R.string.api_name_tigo_shop,
            R.string.api_name_hbb,
            R.string.api_name_top_up,
            R.string.api_name_my_offers) .map { getString(it) }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tigoapp_money_fragment, container,false)


    }

    /**
     * super.onViewCreated runs last, after the tile listener and offer requests are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<Tile>(R.id.tigo_pesa_hbb).visibility = View.VISIBLE
        val currentTime = Calendar.getInstance().time
        // Uses the default locale, so the abbreviated month name follows the device language; the
        // time is on a 24-hour clock.
        val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val date = formatter.format(currentTime)


        // The analytics event carries the stored IMEI, the formatted timestamp, the context and
        // the stored MSISDN.
        fromServices {
            gaConfig.logEvent(fromServices { preferences.retrieveIMEI() }
                , date, requireContext(), preferences.retrieveMsisdn())

        }

        fromServices {  gaConfig.logUserId(preferences.retrieveMsisdn()) }

        fromServices {CalledFromTigo(false)}

        // Re-enables swiping in the host activity's pager.
        fromMainActivity {
            findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
        }

        // The click emits a tile name into tileClicks instead of navigating directly.
        requireView().findViewById<Tile>(R.id.tigo_pesa_hbb).setOnClickListener {
            tileClicks.onNext(resources.getString(R.string.api_name_pesa_mobile_app))
        }

        fromServices { preferences.retrieveFirstName() == null || preferences.retrieveFirstName().isEmpty() }
        // With no cached offers a fetch is started. Otherwise the cached offers are reused in the
        // same way as after a fetch: the balance is shown, the bundle tab position is reset to 0
        // and the chapchap validity filter is cleared.
        if (fromServices { getBuybundle.offers }== null) {
                    // Results are observed on the main thread because the handlers update views;
                    // errors are only logged.
                    disposables.add(fromServices { BuybundleInteractor(api, preferences) }
                            .getBuybundleData("", true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handleResults, this::handleError))
                } else {
                    fromServices { getBuybundle.offers?.balance }?.let { setupBalance(it) } ?: Unit
                    fromServices { getBuybundle.offers?.bundle }?.tabposition = 0
                    fromServices { getBuybundle.offers?.chapchap }?.filterValidity = null
                }

        // HBB offers are fetched only when none are cached. There is no else branch, so cached HBB
        // offers change nothing on screen here.
        if (fromServices { getHBBBuybundle.offers }== null) {
                    disposables.add(fromServices { BuybundleInteractor(api, preferences) }
                            .getHBBBuybundleData("", true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handleResultsHBB, this::handleError))
                }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Does nothing if the response or its offers are null. When tigoname is present, it is saved
     * as the first name and the host's greeting text is updated. The response is then stored as
     * cachedBuybundle, and the balance is read back through getBuybundle.
     */
    private fun handleResults(alloffer: AllofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                Log.e("UserName", "--" + alloffer.offers?.tigoname)
                if (alloffer.offers?.tigoname != null) {
                    fromServices {  preferences.saveFirstName(alloffer.offers?.tigoname!!) }
                    fromMainActivity {
                        testtool.findViewById<TextView>(R.id.username_greet).text = fromServices {        preferences.retrieveFirstName() }
                    }
                }
                fromServices {  cachedBuybundle = alloffer }
                fromServices { getBuybundle.offers?.balance }?.let { setupBalance(it) } ?: Unit
                fromServices { getBuybundle.offers?.bundle }?.tabposition = 0
                fromServices { getBuybundle.offers?.chapchap }?.filterValidity = null

            }
        }
    }

    /**
     * Caches the HBB response and then refreshes the panel from the main bundle cache through
     * getBuybundle, not from the HBB response itself.
     */
    private fun handleResultsHBB(alloffer: AllHBBofferResponse?) {
        if (alloffer != null) {
            if (alloffer.offers != null) {
                fromServices {  setCachedHBBBuybundle(alloffer)  }
                fromServices { getBuybundle.offers?.balance }?.let { setupBalance(it) } ?: Unit
                fromServices { getBuybundle.offers?.bundle }?.tabposition = 0
                fromServices { getBuybundle.offers?.chapchap }?.filterValidity = null
            }
        }
    }
    /**
     * Covers both fetches; the UI is left unchanged.
     */
    private fun handleError(t: Throwable) {
        Log.e("Error", t.localizedMessage ?: t.toString())
    }

    /**
     * When appResponse is null, nothing is cached and the panel is left as it was.
     */
    private fun setupBalance(mBalance: TigoShopResponse) {
        mBalance.appResponse?.let {
            fromServices {  setCachedTigoShopResponse(mBalance.appResponse) }
            updateBalance(it)
        }
    }
    private fun updateBalance(appResponse: TigoShopData) {

        // The whole balance row opens the shop balance page through the host's navigator.
        requireView().findViewById<LinearLayout>(R.id.lnr_balance_money).setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_shop_balance_page), null)
            }
        }
        // Shows the localized label, a space and then main_bal as received.
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_balance_money).text = getString(R.string.tigo_shop_balance) + " " + appResponse.main_bal
        requireView().findViewById<TextView>(R.id.tv_subscriber_type_money).text = appResponse.subscriber_type
        // shopdata, shopsms and shopvoice must all be non-null, or the !! operator throws a
        // NullPointerException here.
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_data_money).text = appResponse.shopdata!!.main
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_sms_money).text = appResponse.shopsms!!.main
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_voice_money).text = appResponse.shopvoice!!.main
    }

    private fun handleImageCarusal(){

        val sliderData : ArrayList<BannerList> = ArrayList()
        val imgUrls = fromServices {  getCachedParameters.bannersList?.split("|") }
        imgUrls?.forEach{
            sliderData.add(BannerList(null,null,null,null,it))
        }
    }

    private fun handleResults(mdata: BannerResponse?) {
        if (isLoad)
            return

        if (mdata?.mResponse != null) {
            val mBanner = mdata.mResponse!!.mBanners
        }
    }

    override fun onResume() {
        // Resets the HBB flag on every resume, before the base class resumes.
        fromServices {  preferences.savecallFromHBB(false) }
        super.onResume()
    }

    override fun onDestroyView() {
        // clear() rather than dispose() cancels pending fetches but keeps the container usable, so
        // a recreated view can add new subscriptions.
        disposables.clear()
        super.onDestroyView()
    }

}
