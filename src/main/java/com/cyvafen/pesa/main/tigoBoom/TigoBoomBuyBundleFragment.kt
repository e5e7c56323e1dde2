/*
 * Shows a bundle shop screen with a balance header, a row of period tabs (daily, 3 days, weekly,
 * monthly, no validity) and the offers for the chosen tab, and opens a detail screen when an offer
 * is tapped. onViewCreated starts the balance request, sets up tab visibility and click handlers
 * in initilizeData, then draws the first offer list through initilizeOffers and setupBuybundle.
 * Each tab click redraws the offer area through setupTabBuybundle and setupChapChapClick, then
 * restyles the tabs with handleTabclick. State is shared with the rest of the app through
 * fromServices and fromMainActivity calls, which pass values such as the tab position, the
 * favourite flags and the tapped offer before navigation. listbundle holds the last bundle list
 * drawn, and the tab handlers filter it.
 */
package com.cyvafen.pesa.main.tigoBoom

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BundleOffer
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.Buybundle
import com.cyvafen.pesa.domain.api.requests.BuybundleResponse
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleView
import com.cyvafen.pesa.domain.shop.buybundle.BuybundleViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.shop.BundleTypeadapter.BundleCategoryAdapter
import com.cyvafen.pesa.shop.BundleTypeadapter.BuyBUndleTypeItem
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor
import com.cyvafen.pesa.shop.buybundle.BuybundlePresenter
import com.cyvafen.pesa.shop.buybundleNew.BuybundleOffersRowView
import com.cyvafen.pesa.show

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet

import retrofit2.HttpException

/**
 * Implements BuybundleView so the presenter can call render and read the intention streams.
 * RxFragment gets the presenter and the state parser from the two overridden properties.
 */
class TigoBoomBuyBundleFragment : RxFragment<BuybundleView, BuybundleViewState>(), BuybundleView {


    /**
     * Tag used by logDebug in render.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Handed to handleApiState in render and exposed read-only through
     * apiErrorReactionIntentions(), so error reactions reach the presenter once intentions are
     * bound.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()


    /**
     * Bundle list stored by setupBuybundle just before it draws rows. The daily, 3 days, weekly
     * and monthly handlers filter it by product name, and the no-validity handler takes index 3.
     * It stays null until setupBuybundle reaches its list branch.
     */
    private var listbundle: List<Buybundle>? = null
    /**
     * Dialog holder passed to handleApiState, which shows API error dialogs through it.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Ignores the restored view state argument and always returns the same lazily built
     * bundlePresenter.
     */
    override val createPresenter: (BuybundleViewState?) -> RxPresenter<BuybundleView, BuybundleViewState>
        get() = { bundlePresenter }


    /**
     * Exposed to the presenter only as a hidden Observable through ChangeTabIntention().
     */
    private val ChangeTabIntention = PublishSubject.create<String>()
    /**
     * Category items for the lst_items grid. setupBuybundle fills it only while it is empty, so
     * later calls reuse the items gathered on the first call.
     */
    private var typeBundle = ArrayList<BuyBUndleTypeItem>()

    override val deserializeState: (String) -> BuybundleViewState
        get() = DeserializeStateParser


    /**
     * Built on first access. It captures requireContext(), so that access must happen while the
     * fragment is attached. The interactor is created inside the service scope from its api and
     * preferences.
     */
    private val bundlePresenter: BuybundlePresenter by lazy {
        BuybundlePresenter(
            AndroidSchedulers.mainThread(),
            fromServices { BuybundleInteractor(api, preferences) },
            requireContext()
        )
    }

    /**
     * Set by setupBuybundle from getFavouriteData when the favourite flag is true, then matched
     * against sub offer ids in the same call.
     */
    private var favourite: FavouritesItem? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every findViewById in this class relies on ids inside new_shop_layout.
        return inflater.inflate(R.layout.new_shop_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The balance request runs asynchronously, while tab setup and offer drawing run
        // synchronously in this order. The loading overlay shown first is hidden only at the end
        // of setupBuybundle. The offer response comes from the service scope through
        // OnViewCreatedAllOffers.
        view.let {
            requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE
            getBalance()
            initilizeData()
            val moffers: AllofferResponse = fromServices(OnViewCreatedAllOffers)
            initilizeOffers(moffers)

        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, after onViewCreated, so the view the presenter binds to already
        // exists.
        presenter.bindIntentions(this)
        // This write happens after onViewCreated, so the initilizeData pass of this view creation
        // ran before it.
        fromServices { cachedIsTigoBoom = true }
        inMainActivity(OnResumeToolbarSetup)
    }

    /**
     * Requests balance details for the MSISDN stored in preferences, with results delivered on the
     * main thread. Success goes to handleTigoShopBalanceInfo. Failure goes to
     * handleTigoShopBalenceInfoError, which may re-authenticate and call this method again.
     */
    private fun getBalance() {


        val parameters = TigoShopParameters(
            fromServices { preferences.retrieveMsisdn() }
        )
        fromServices { HBBInfoInterator(api, preferences) }.getTigoShopBalanceDetails(
            parameters
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleTigoShopBalanceInfo, this::handleTigoShopBalenceInfoError)

    }

    private fun handleTigoShopBalanceInfo(responseTigoShop: TigoShopBalanceResponse?) {
        // A null response or a null appResponse is ignored, and the header keeps its layout text.
        if (responseTigoShop != null && responseTigoShop.appResponse != null)
            setupBalance(responseTigoShop)
    }

    private fun handleTigoShopBalenceInfoError(t: Throwable) {
        // HTTP failures are only logged and are not retried.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

        } else {
            // Other errors count as an expired session only when the message contains "session",
            // ignoring case, so "Session expired" matches. Every other error is dropped.
            if (t.message != null && t.message.toString().contains("session", true)) {
                // Re-authentication runs only while the fragment has a context.
                if (context != null) {
                    // The session has expired: authenticate again, then reload the balance
                    fromServices {
                        val authInteractor = AuthenticateInteractor(api, preferences)
                        // On success the new token is saved before getBalance repeats the whole
                        // request. An authentication failure goes to the empty error lambda. If
                        // the repeated request fails again with a session message, the same cycle
                        // runs once more.
                        authInteractor.authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response ->
                                preferences.saveToken(response.sessionToken!!)
                                getBalance()
                            }, {})
                    }
                }
            }
        }
    }

    /**
     * Decides which period tabs are visible and wires their click handlers. Visibility is set in
     * three passes: the parameter flags hide tabs, the monthly tab is then hidden unconditionally,
     * and in the Tigo Boom case tabs are shown again for each matching product name.
     */
    private fun initilizeData() {
        var parameters: Parameters = fromServices(InitilizeDataParameters)

        // Flags are compared with the exact string "false", case-sensitive, so null, "False" or
        // any other value leaves the tab as it is.
        if (parameters.buyBundleDailyList.equals("false")) {
            val layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily)
            hide(layout)
            // The daily flag hides the weekly separator, the same view the weekly flag hides
            // below.
            val view = requireView().findViewById<View>(R.id.lnr_tab_weekly_separator)
            hide(view)
        }

        if (parameters.buyBundleWeeklyList.equals("false")) {
            val layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly)
            hide(layout)
            val view = requireView().findViewById<View>(R.id.lnr_tab_weekly_separator)
            hide(view)
        }
        if (parameters.buyBundleMonthlyList.equals("false")) {
            val layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly)
            hide(layout)
            val view = requireView().findViewById<View>(R.id.lnr_tab_monthly_separator)
            hide(view)
        }
        if (parameters.buyBundleNoValidityList.equals("false")) {
            val layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited)
            hide(layout)
            val view = requireView().findViewById<View>(R.id.lnr_tab_unlimited_separator)
            hide(view)
        }

        // Runs whatever the monthly flag says. Only the Tigo Boom loop below can show the monthly
        // tab and separator again.
        var view = requireView().findViewById<View>(R.id.lnr_tab_monthly_separator)
        hide(view)
        var layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly)
        hide(layout)

        fromMainActivity(DisablePagingLambda)

        // Comparing with true makes a null result count as false, so the else branch runs.
        if (fromServices(GetCachedIsTigoBoom) == true) {


            if (fromServices(HasOffersCheck)) {

                val offers: List<Buybundle> = fromServices(BundleListGetter)

                // Each product whose name matches a period key, ignoring case, shows that tab.
                // Names that match no key are skipped, and this loop never hides a tab. Example:
                // products DAILY and MONTHLY show the daily and monthly tabs, while the 3 days and
                // weekly tabs keep the visibility they had before the loop.
                val iterator = offers.iterator()
                while (iterator.hasNext()) {

                    val bundleOfferData: Buybundle = iterator.next()

                    if (bundleOfferData.prod_name.equals(
                            getString(R.string.boom_bundle_daily_key),
                            true
                        )
                    ) {

                        layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily)
                        show(layout)
                    } else if (bundleOfferData.prod_name.equals(
                            getString(R.string.boom_bundle_3_days_key),
                            true
                        )
                    ) {

                        view = requireView().findViewById<View>(R.id.lnr_tab_3days_separator)
                        show(view)
                        layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_3days)
                        show(layout)

                    } else if (bundleOfferData.prod_name.equals(
                            getString(R.string.boom_bundle_weekly_key),
                            true
                        )
                    ) {

                        view = requireView().findViewById<View>(R.id.lnr_tab_weekly_separator)
                        show(view)
                        layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly)
                        show(layout)
                    } else if (bundleOfferData.prod_name.equals(
                            getString(R.string.boom_bundle_monthly_key),
                            true
                        )
                    ) {

                        view = requireView().findViewById<View>(R.id.lnr_tab_monthly_separator)
                        show(view)
                        layout = requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly)
                        show(layout)
                    }
                }
            }
        } else {
            // Outside Tigo Boom, only the daily tab's selected styling is applied; tab visibility
            // stays as the flags left it.
            handleTabclick(daily = 1.0f,viewDaily = View.VISIBLE,
                dailyImage = R.drawable.ic_bundle_daily_hover, dailyColor = R.color.blue, dailyBold = true)

        }

        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).setOnClickListener {
            // The click time uses the default locale's month abbreviations in the format pattern,
            // and the formatted string is passed with this fragment to DailyGaLogger.
            var tabclicktime = Calendar.getInstance().time

            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            var currenttime = formatter.format(tabclicktime)
            fromServices(DailyGaLogger(this, currenttime))

            // setupTabBuybundle receives the first product whose name equals the daily key,
            // ignoring case.
            val daily: List<Buybundle>? =
                listbundle?.filter {
                    it.prod_name.equals(getString(R.string.boom_bundle_daily_key), true)
                }
            if (daily != null) {
                setupTabBuybundle(daily.get(0))
            }
            val chapchapdaily: List<BundleOfferData>? =
                fromServices(FilteredChapchapList)
            // Keeps chapchap offers with validity 24, 48 or 3. Example: offers with validities 24,
            // 7 and 48 leave the first and the third.
            val filteredList: List<BundleOfferData>? = chapchapdaily?.filter {
                it.myOfferValidity.equals("24") || it.myOfferValidity.equals("48") || it.myOfferValidity.equals(
                    "3"
                )
            }
            setupChapChapClick(filteredList)
            // The daily tab's position and filter are saved; setupBuybundle reads the saved
            // position back as a list index.
            fromServices(DailyFilterSetup)

            // Only the daily values are passed; every other tab falls back to handleTabclick's
            // unselected defaults.
            handleTabclick(daily = 1.0f,viewDaily = View.VISIBLE,
                dailyImage = R.drawable.ic_bundle_daily_hover, dailyColor = R.color.blue, dailyBold = true)


        }
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_3days).setOnClickListener {
            val daily: List<Buybundle>? =
                listbundle?.filter {
                    it.prod_name.equals(getString(R.string.boom_bundle_3_days_key), true)
                }
            setupTabBuybundle(daily!!.get(0))
            val chapchapweekly: List<BundleOfferData>? =
                fromServices(FilteredChapchap7)
            val filteredList: List<BundleOfferData>? = chapchapweekly?.filter {
                // The 3 days tab keeps only chapchap offers whose validity is exactly "3".
                it.myOfferValidity.equals("3")
            }
            setupChapChapClick(filteredList)
            fromServices(ThreeDaysFilterSetup)

            // The selected 3 days look uses the monthly icon resource, which is also this tab's
            // unselected default.
            handleTabclick(daily3days = 1.0f,view3Days = View.VISIBLE,
                daily3DaysImage = R.drawable.ic_bundle_monthly_hover, daily3daysColor = R.color.blue, daily3DaysBold = true)


        }
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).setOnClickListener {

            var tabclicktime = Calendar.getInstance().time

            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            var currenttime = formatter.format(tabclicktime)
            fromServices(WeeklyGaLogger(this, currenttime))
            val daily: List<Buybundle>? =
                listbundle?.filter {
                    it.prod_name.equals(getString(R.string.boom_bundle_weekly_key), true)
                }
            if (daily != null) {
                setupTabBuybundle(daily.get(0))
            }
            val chapchapweekly: List<BundleOfferData>? =
                fromServices(FilteredChapchap8)
            val filteredList: List<BundleOfferData>? = chapchapweekly?.filter {
                // The weekly tab keeps only chapchap offers with validity "7".
                it.myOfferValidity.equals("7")
            }
            setupChapChapClick(filteredList)
            fromServices(SetBundleTabAndFilter)

            handleTabclick(weekly = 1.0f,viewWeekly = View.VISIBLE,
                weeklyImage = R.drawable.ic_bundle_weekly_hover, weeklyColor = R.color.blue, weeklyBold = true)


        }
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).setOnClickListener {
            var tabclicktime = Calendar.getInstance().time

            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            var currenttime = formatter.format(tabclicktime)
            fromServices(InitilizeDataGaLogger(this, currenttime))
            val daily: List<Buybundle>? =
                listbundle?.filter {
                    it.prod_name.equals(getString(R.string.boom_bundle_monthly_key), true)
                }
            setupTabBuybundle(daily!!.get(0))
            val chapchapmonthly: List<BundleOfferData>? =
                fromServices(FilteredChapchap11)
            val filteredList: List<BundleOfferData>? = chapchapmonthly?.filter {
                // The monthly tab keeps only chapchap offers with validity "30".
                it.myOfferValidity.equals("30")
            }
            setupChapChapClick(filteredList)
            fromServices(InitilizeDataTabPositions)

            handleTabclick(monthly = 1.0f,viewMonthly = View.VISIBLE,
                monthlyImage = R.drawable.ic_bundle_monthly_hover, monthlyColor = R.color.blue, monthlyBold = true)

        }
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).setOnClickListener {

            // Selects the product by position 3 rather than by name. getOrNull gives null for a
            // list of three or fewer, and setupTabBuybundle then only clears the offer container.
            val daily: List<Buybundle>? = listbundle
            setupTabBuybundle(daily?.getOrNull(3))
            val chapchapunlimited: List<BundleOfferData>? =
                fromServices(InitilizeDataFilteredChapchap)
            val filteredList: List<BundleOfferData>? = chapchapunlimited?.filter {
                // Keeps only chapchap offers whose validity equals "testTest".
                it.validity.equals("testTest")
            }
            setupChapChapClick(filteredList)
            fromServices(InitilizeDataTestValidity)
            // Only the no-validity alpha and indicator are set. Every text goes gray and normal
            // weight, and every other tab takes the unselected defaults.
            handleTabclick(novalidity = 1.0f,viewNovalidity = View.VISIBLE)

        }

    }

    /**
     * Takes the first product whose name equals the cached period, ignoring case. It redraws
     * through setupBuybundle only when that period is one of the four exact literals and the
     * product's prod_desc is not empty.
     */
    private fun boomFilterByPeriod() {
        val offers: List<Buybundle>? = fromServices(BoomFilterByPeriodProductBundles)

        val period: String? = fromServices(BoomFilterByPeriodType)

        if (offers != null && period != null) {
            val offerByType = offers.filter { it.prod_name != null && it.prod_name.equals(period, true) }
            val offerData = offerByType[0]

            // Unlike the filter above, this match is case-sensitive. A period "weekly" passes the
            // filter but falls to else, giving an empty list, so nothing is redrawn.
            val data = when (period) {
                "WEEKLY" -> offerData.prod_desc!!
                "DAILY" -> offerData.prod_desc!!
                "3 Days" -> offerData.prod_desc!!
                "MONTHLY" -> offerData.prod_desc!!
                else -> listOf()
            }
            if (!data.isNullOrEmpty()) {
                val bundles: BuybundleResponse? = fromServices(BoomFilterByPeriodCachedBundle)


                setupBuybundle(bundles)

            }
        }
    }

    /**
     * Restyles every tab in one call. Each argument defaults to the unselected look: alpha 0.8,
     * indicator INVISIBLE, plain icon, gray text and normal weight. A caller therefore names only
     * the selected tab's values, and all other tabs are reset. The no-validity tab has only alpha
     * and indicator parameters; its icon and text are never touched here.
     */
    private fun handleTabclick(
        daily: Float = 0.8f, daily3days: Float = 0.8f, weekly: Float = 0.8f, monthly: Float = 0.8f,
        novalidity: Float = 0.8f, viewDaily: Int = View.INVISIBLE, view3Days: Int = View.INVISIBLE, viewWeekly: Int = View.INVISIBLE, viewMonthly: Int = View.INVISIBLE, viewNovalidity: Int =View.INVISIBLE,
        dailyImage: Int = R.drawable.ic_bundle_daily,
        daily3DaysImage: Int = R.drawable.ic_bundle_monthly,
        weeklyImage: Int = R.drawable.ic_bundle_weekly,
        monthlyImage: Int = R.drawable.ic_bundle_monthly,
        dailyColor: Int = R.color.gray,
        daily3daysColor: Int = R.color.gray,
        weeklyColor: Int = R.color.gray,
        monthlyColor: Int = R.color.gray,
        dailyBold: Boolean = false,
        daily3DaysBold: Boolean = false,
        weeklyBold: Boolean = false,
        monthlyBold: Boolean = false

    ) {

        requireView().findViewById<LinearLayout>(R.id.lnr_tab_3days).alpha=daily3days
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).alpha=weekly
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).alpha=monthly
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).alpha=novalidity
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily)?.alpha=daily
        requireView().findViewById<View>(R.id.view_3days).setVisibility(view3Days)
        requireView().findViewById<View>(R.id.view_daily).setVisibility(viewDaily)
        requireView().findViewById<View>(R.id.view_weekly).setVisibility(viewWeekly)
        requireView().findViewById<View>(R.id.view_monthly).setVisibility(viewMonthly)
        requireView().findViewById<View>(R.id.view_no_validity).setVisibility(viewNovalidity)
        requireView().findViewById<ImageView>(R.id.img_daily).setImageResource(dailyImage)
        requireView().findViewById<ImageView>(R.id.img_3days).setImageResource(daily3DaysImage)
        requireView().findViewById<ImageView>(R.id.img_weekly).setImageResource(weeklyImage)
        requireView().findViewById<ImageView>(R.id.img_monthly).setImageResource(monthlyImage)
        requireView().findViewById<TextView>(R.id.text_daily).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                dailyColor
            )
        )
        requireView().findViewById<TextView>(R.id.text_3days).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                daily3daysColor
            )
        )
        requireView().findViewById<TextView>(R.id.text_weekly).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                weeklyColor
            )
        )
        requireView().findViewById<TextView>(R.id.text_monthly).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                monthlyColor
            )
        )
        // Bold and normal are set explicitly each time, so a tab that was bold from an earlier
        // click goes back to normal.
        if(daily3DaysBold){
            requireView().findViewById<TextView>(R.id.text_3days).setTypeface(null, Typeface.BOLD)
        }else{
            requireView().findViewById<TextView>(R.id.text_3days).setTypeface(null, Typeface.NORMAL)
        }

        if(dailyBold){

        requireView().findViewById<TextView>(R.id.text_daily).setTypeface(null, Typeface.BOLD)
        }else{
            requireView().findViewById<TextView>(R.id.text_daily).setTypeface(null, Typeface.NORMAL)
        }

        if(weeklyBold){
            requireView().findViewById<TextView>(R.id.text_weekly).setTypeface(null, Typeface.BOLD)
        }else{
            requireView().findViewById<TextView>(R.id.text_weekly).setTypeface(null, Typeface.NORMAL)
        }

        if(monthlyBold){
            requireView().findViewById<TextView>(R.id.text_monthly).setTypeface(null, Typeface.BOLD)
        }else{
            requireView().findViewById<TextView>(R.id.text_monthly).setTypeface(null, Typeface.NORMAL)
        }

    }

    /**
     * Only the API state is rendered here. The offer lists are drawn by direct calls from
     * onViewCreated and the click handlers, not from the view state.
     */
    override fun render(viewState: BuybundleViewState) {
        logDebug(tag.method("render")) { "renderViewState=$viewState" }

        context.handleApiState(tag.method("render"), viewState.currentApiState,
            null,
            apiErrorReactionIntentions,
            dialog = apiDialog
            )

    }

    /**
     * Resets the chapchap area and hides the category grid, then draws the buy bundle list. The
     * whole response is passed to SetCachedBuybundle only after drawing. offers must be non-null,
     * or the !! throws.
     */
    private fun initilizeOffers(moffers: AllofferResponse) {

        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
            View.GONE
        val offerrow = BuybundleOffersRowView(requireContext())
        // Marks the tapped offer as not a buy bundle, passes it to OfferrowCacheBundleOffer, then
        // opens the plan details screen with no arguments.
        offerrow.onChapchapRowclicked = { data: BundleOfferData ->

            data.isBuybundle = false
            fromServices(OfferrowCacheBundleOffer(data))
            fromMainActivity(OfferrowNavigator)
                .goTo(getString(R.string.api_name_plan_details), null)

        }

        val offers = moffers.offers!!

        setupBuybundle(offers.bundle)

        fromServices(SetCachedBuybundle(moffers))

    }

    /**
     * Passes the full response to SetupBalanceCache, and updates the header only while the
     * fragment has a context.
     */
    private fun setupBalance(mBalance: TigoShopBalanceResponse) {
        if (mBalance.appResponse != null) {
            fromServices(SetupBalanceCache(mBalance))
            if (context != null) updateBalance(mBalance.appResponse!!)

        }
    }

    /**
     * A tap on the balance area logs the click time through LogBalanceCheck and then runs
     * ShopBalanceNavigation.
     */
    private fun updateBalance(appResponse: TigoShopData) {
        requireView().findViewById<LinearLayout>(R.id.lnr_balance).setOnClickListener {
            var tabclicktime = Calendar.getInstance().time
            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            var currenttime = formatter.format(tabclicktime)
            fromServices(LogBalanceCheck(this, currenttime))
            fromMainActivity(ShopBalanceNavigation)
        }

        // The balance text is the label, a space and main_bal, for example the label followed by "
        // 5000".
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_balance)
            .setText(getString(R.string.tigo_shop_balance) + " " + appResponse.main_bal)
        requireView().findViewById<TextView>(R.id.tv_subscriber_type)
            .setText(appResponse.subscriber_type)
        // shopdata, shopsms and shopvoice must be non-null, or the !! throws before the later
        // texts are set.
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_data)
            .setText(appResponse.shopdata!!.main)

        requireView().findViewById<TextView>(R.id.txt_tigo_shop_sms)
            .setText(appResponse.shopsms!!.main)

        requireView().findViewById<TextView>(R.id.txt_tigo_shop_voice)
            .setText(appResponse.shopvoice!!.main)
    }


    /**
     * Builds a filtered chapchap row. The filter defaults to "24" when the response has none, and
     * is replaced by ChapChapFilterValidityLookup when SetupChapChapHasFilterValidity is true.
     * Nothing happens when chapchaplist is null.
     */
    private fun setupChapChap(
        bundle: ChapChapResponse?,
        offerrow: BuybundleOffersRowView,
        callview: Boolean?
    ) {
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
            View.GONE
        if (bundle?.chapchaplist != null) {
            if (bundle.filterValidity == null) {
                bundle.filterValidity = "24"
            }
            if (fromServices(SetupChapChapHasFilterValidity) ) {
                bundle.filterValidity = fromServices(ChapChapFilterValidityLookup)
            }
            val offerdata = bundle.chapchaplist
            val filteredBundle: List<BundleOfferData>? = offerdata?.filter {
                // Besides the chosen validity, 48 and 3 always pass. With a filter of "7", offers
                // with validity 7, 48 and 3 are kept and 24 is dropped.
                it.myOfferValidity.equals(bundle.filterValidity) || it.myOfferValidity.equals("48") || it.myOfferValidity.equals(
                    "3"
                )
            }
            if (filteredBundle != null && filteredBundle.size > 0) {
                // The container is not cleared before this add, so a second call appends another
                // row.
                offerrow.addChapchapData(filteredBundle, callview)

                requireView().findViewById<LinearLayout>(R.id.shop_view_container)
                    .addView(offerrow)
            } else {
                requireView().findViewById<LinearLayout>(R.id.shop_view_container)
                    .removeAllViews()
                requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
                    View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
                    View.GONE
            }
        }
    }


    /**
     * Like setupChapChapClick, but tapped offers are marked as buy bundles and open a contact
     * screen. That is the self-care variant when SaizeYakoIsBuyBundleLookup is true. A null or
     * empty list leaves the container empty.
     */
    private fun setupChapChapClickSaizeYako(chapchapoffers: List<BundleOfferData>?) {

        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
            View.GONE

        if (chapchapoffers != null && chapchapoffers.size > 0) {

            requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
            requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
                View.GONE

            val offerrow = BuybundleOffersRowView(requireContext())

            offerrow.onChapchapRowclicked = { data: BundleOfferData ->
                data.isBuybundle = true
                fromServices(SaizeYakoCacheBuybundle(data))
                fromMainActivity(SaizeYakoNavigatorLookup)
                    .goTo(
                        if(fromServices(SaizeYakoIsBuyBundleLookup) == true)
                            getString(R.string.api_name_plan_details_with_contact_self_care)
                        else
                        getString(R.string.api_name_plan_details_with_contact), null
                    )
            }
            // The rows are added with callview false.
            offerrow.addChapchapDataSaizeYako(chapchapoffers, false)

            requireView().findViewById<LinearLayout>(R.id.shop_view_container).addView(offerrow)
        }
    }

    /**
     * Clears the chapchap container first, so a null or empty list leaves it empty while
     * bundlescroll stays visible. Otherwise it adds one row view holding every given offer.
     */
    private fun setupChapChapClick(chapchapoffers: List<BundleOfferData>?) {


        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()

        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
            View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
            View.GONE

        if (chapchapoffers != null && chapchapoffers.size > 0) {

            requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()

            requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
                View.VISIBLE

            requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
                View.GONE

            val offerrow = BuybundleOffersRowView(requireContext())


            // Tapped offers are marked as not buy bundles, passed to ChapChapClickCacheBuybundle,
            // and open the plan details screen.
            offerrow.onChapchapRowclicked = { data: BundleOfferData ->
                data.isBuybundle = false
                fromServices(ChapChapClickCacheBuybundle(data))
                fromMainActivity(ChapChapClickNavigatorLookup)
                    .goTo(getString(R.string.api_name_plan_details), null)
            }
            offerrow.addChapchapData(chapchapoffers, false)

            requireView().findViewById<LinearLayout>(R.id.shop_view_container).addView(offerrow)
        }


    }


    /**
     * Draws the buy bundle groups for the current tab position and prepares the category grid. In
     * favourite mode it draws nothing and navigates straight to the detail screen for the matching
     * offer.
     */
    private fun setupBuybundle(bundle: BuybundleResponse?) {
        // A null bundle throws here. A null buybundlelist skips everything except hiding the
        // loading overlay at the end.
        if (bundle!!.buybundlelist != null) {

            requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container).removeAllViews()

            requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
                View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.lnr_tabs).visibility =
                View.VISIBLE


            requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
                View.GONE



            // Names are logged for sub products of every entry, so each must have a non-null
            // sub_prod_name. Only entries named exactly "Daily", case-sensitive, add items.
            // Example: Daily with A and B plus Weekly with C gives A and B.
            if(typeBundle.size <= 0){
                val bundlemainlist = bundle.buybundlelist!!
                for (data in bundlemainlist) {
                    val prod = data.prod_desc!!
                    for (subData in prod) {
                        Log.e("Title Name", subData.sub_prod_name!!)
                        if (data.prod_name.equals("Daily", false)) {
                            typeBundle.add(
                                BuyBUndleTypeItem(
                                    subData.sub_prod_name,
                                    subData.sub_prod_name
                                )
                            )
                        }

                    }


                }
            }

            val seenTitles = HashSet<String?>()
            // Keeps the first item of each title, because HashSet.add returns false for a title
            // already seen.
            val filteredList = typeBundle.filter { seenTitles.add(it.title) }


            val layoutManager = GridLayoutManager(context, 2)

            // The last item spans both columns when the item count is odd
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With 5 items, positions 0 to 3 span one column and position 4 spans both.
                    // With 4 items, every position spans one.
                    val isLastItem = position == typeBundle.size - 1
                    return if (typeBundle.size % 2 == 0 || !isLastItem) 1 else 2
                }
            })

            // lst_items stays GONE from the step above; only its layout and adapter are prepared
            // here.
            requireView().findViewById<RecyclerView>(R.id.lst_items).isNestedScrollingEnabled = true

            requireView().findViewById<RecyclerView>(R.id.lst_items).layoutManager = layoutManager

            requireView().findViewById<RecyclerView>(R.id.lst_items).adapter =
                BundleCategoryAdapter(typeBundle, object : BundleCategoryAdapter.OnItemClickListener {
                    // A tap shows a toast with the item title and passes the item to
                    // SetupBuybundleItemClickToolbar in the main activity.
                    override fun onItemClick(item: BuyBUndleTypeItem) {
                        Toast.makeText(
                            context,
                            "Item Clicked" + item.title,
                            Toast.LENGTH_LONG
                        ).show()
                        inMainActivity(SetupBuybundleItemClickToolbar(item))
                    }
                })


            // A tabposition of 0 means the first product in buybundlelist, whatever its name. It
            // must be below the list size, or get throws at the lookup below.
            if(bundle.tabposition == null) {
                bundle.tabposition = 0
            }
            if (fromServices(SetupBuybundleHasTabPosition)) {
                bundle.tabposition = fromServices(SetupBuybundleTabPosition)

            }
            // Stored before any rows are drawn, so the tab handlers filter this same list.
            this.listbundle = bundle.buybundlelist

            if (fromServices(SetupBuybundleCachedFavourite) == true) {
                favourite = getFavouriteData()
            }


            // Alternates the row background: the first group gets true, the second false, and so
            // on.
            var dataIndex = true
            val offers = bundle.buybundlelist?.get(bundle.tabposition!!)
            if (offers != null) {
                offers.prod_desc?.let { it ->
                    for (data in it) {
                        // In favourite mode no rows are drawn. A sub offer matches when its
                        // productId equals the favourite's bundleId exactly or ignoring case, or
                        // when any of the four de_ ids equals it. Each match takes the favourite's
                        // id and name, is passed to SetCachedBundleItem, and triggers navigation,
                        // so several matches navigate several times.
                        if (fromServices(SetupBuybundleCachedFavouriteOne) == true) {
                            for (subData in data.sub_data!!) {
                                if (subData.productId.equals(favourite!!.bundleId!!, true) ||
                                    favourite!!.bundleId!! == subData.productId ||
                                    favourite!!.bundleId == subData.de_mfs_self ||
                                    favourite!!.bundleId == subData.de_mfs_other ||
                                    favourite!!.bundleId == subData.de_ocs_self ||
                                    favourite!!.bundleId == subData.de_ocs_other
                                )
                                {
                                    subData.productId = favourite!!.bundleId!!
                                    subData.title = favourite!!.bundleName!!
                                    fromServices(SetCachedBundleItem(subData))
                                    val navigator =  fromMainActivity(SetupBuybundleNavigator)

                                    navigator.goTo(
                                        if(fromServices(SetupBuybundleBuyBundleFromDataUsage) == true)
                                            getString(R.string.api_name_plan_details_with_contact_self_care)
                                        else
                                            getString(R.string.api_name_plan_details_with_contact), null
                                    )
                                }
                            }
                        } else {
                            // Outside favourite mode, each offer group gets its own row view,
                            // appended to the buy bundle container that was cleared above.
                            val offerrow = BuybundleOffersRowView(requireContext())
                            offerrow.onbyebundleRowclicked = { data: BundleOfferData ->
                                data.isBuybundle = true
                                fromServices(SetCachedBundleItem(data))
                                fromMainActivity(SetupBuybundleNavigator)
                                    .goTo(
                                        if(fromServices(OfferrowBuyBundleFromDataUsage) == true)
                                            getString(R.string.api_name_plan_details_with_contact_self_care)
                                        else getString(R.string.api_name_plan_details_with_contact), null
                                    )
                            }
                            // A "more" tap passes the offer to OfferrowCacheMoreItem and opens the
                            // more screen.
                            offerrow.onMoreclicked = { offer: BundleOffer ->
                                fromServices(OfferrowCacheMoreItem(offer))
                                fromMainActivity(OfferrowMoreNavigator)
                                    .goTo(getString(R.string.api_name_more), null)
                            }
                            data.isBluebackground = dataIndex
                            dataIndex = !dataIndex
                            offerrow.addItems(data, false)

                            requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container)
                                .addView(offerrow)


                        }
                    }
                }
            }
        }
        // Runs whether or not the list branch ran, so the overlay shown in onViewCreated always
        // goes away here.
        requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.GONE

    }

    /**
     * Returns the favourite for the cached id with bundleId and bundleName decrypted. It returns
     * null when the flag is not true, the id is null, or the first lookup finds no rows. The first
     * lookup through FavouriteDataId3 only checks for emptiness; the rows come from a second
     * lookup through FavouriteDataId4, and the loop returns its first row.
     */
    fun getFavouriteData(): FavouritesItem? {
        if (fromServices(FavouriteDataIsFavourite) == true && fromServices(FavouriteDataId2) != null) {
            val tigodb: Database = fromServices(FavouriteDataDatabase)

            val repository = FavouritesListRepository(tigodb)
            val favouritesById = repository.getFavouritesById(fromServices(FavouriteDataId3)!!)
            if (favouritesById.isNotEmpty()) {
                val favouritesById1 = repository.getFavouritesById(fromServices(FavouriteDataId4)!!)

                for (row in favouritesById1) {
                    val prod = FavouritesItem(
                        id = row.id,
                        favoriteName = row.favoriteName,
                        operationType = row.operationType,
                        amount = row.amount,
                        bundleId = decrypt(row.bundleId!!),
                        bundleName = decrypt(row.bundleName!!),
                    )
                    return prod
                }
            }
        }
        return null
    }

    /**
     * Clears the buy bundle container first, so a null product or an empty prod_desc leaves the
     * tab area empty. Otherwise it draws one row per offer group with alternating backgrounds, as
     * setupBuybundle does.
     */
    private fun setupTabBuybundle(bundlerow: Buybundle?) {

        requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container).removeAllViews()
        if (bundlerow != null && bundlerow.prod_desc != null && bundlerow.prod_desc?.size!! > 0) {
            var dataIndex = true
            bundlerow.prod_desc?.let { offers ->
                for (data in offers) {
                    val offerrow = BuybundleOffersRowView(requireContext())
                    // A tapped offer is marked as a buy bundle, passed to
                    // TabBuybundleCacheBuybundle, and opens the contact detail screen. That is the
                    // self-care variant when TabBuybundleIsBuyBundleLookup is true.
                    offerrow.onbyebundleRowclicked = { data: BundleOfferData ->
                        data.isBuybundle = true
                        fromServices(TabBuybundleCacheBuybundle(data))
                        fromMainActivity(TabBuybundleNavigatorLookup)
                            .goTo(
                                if(fromServices(TabBuybundleIsBuyBundleLookup) == true)
                                    getString(R.string.api_name_plan_details_with_contact_self_care)
                                else getString(R.string.api_name_plan_details_with_contact), null
                            )
                    }
                    offerrow.onMoreclicked = { offer: BundleOffer ->
                        fromServices(TabBuybundleCacheMore(offer))
                        fromMainActivity(TabBuybundleMoreNavigatorLookup)
                            .goTo(getString(R.string.api_name_more), null)

                    }
                    data.isBluebackground = dataIndex
                    dataIndex = !dataIndex
                    offerrow.addItems(data, false)

                    requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container)
                        .addView(offerrow)
                }
            }
        }
    }


    /**
     * hide() returns a plain Observable, so the presenter can subscribe but cannot cast it back
     * and emit into the subject.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {

        return apiErrorReactionIntentions.hide()
    }



    override fun ChangeTabIntention(): Observable<String> {

        return ChangeTabIntention.hide()
    }

    /**
     * Every branch goes back and returns true, so the press is always reported as handled.
     * Branches differ only in side effects, and the first true condition wins. For example, with
     * both the favourite flag and a tab position set, only ClearCachedIsFavourite runs.
     */
    override fun onBackPressed(): Boolean {

        if (fromServices(GetCachedIsFavourite) == true) {
            requireContext().fromServices(ClearCachedIsFavourite)
            inMainActivity { navigator.goBack() }
        } else if (fromServices(SetupBuybundleHasTabPosition)) {

            // When a tab position is held, DailyFilterSetup runs before going back.
            fromServices(DailyFilterSetup)

            inMainActivity { navigator.goBack() }

        }
        else if (fromServices(GetCachedIsBuyBundleFromDataUsage) == true) {
            inMainActivity { navigator.goBack() }
        }
        else if (fromServices(GetCachedIsTigoBoom) == true) {
            inMainActivity { navigator.goBack() }
        }
        else {
            inMainActivity { navigator.goBack() }
            return true
        }
        return true
    }

}
