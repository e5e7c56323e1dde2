/*
 * Builds and drives a bundle shop screen: a balance header, a strip of period tabs, rows of
 * chapchap offers and rows of bundle offers that open detail pages when tapped. onViewCreated
 * shows the loading view, requests the balance, styles and wires the tabs, and may render offers
 * at once; later each view state from the presenter reaches render, which calls initilizeOffers.
 * That method fills the offer panel, can let saizeYakoFilterByPeriod replace it, and ends in
 * setupBuybundle, which stores listbundle, may load favourite and calls loadTab before hiding the
 * loading view. listbundle is shared by every tab handler, and each one reads the entry at its own
 * index (0 daily, 1 weekly, 2 monthly, 3 unlimited). Row clicks follow one pattern: set
 * isBuybundle on the tapped item, cache it through a services call, then navigate through the main
 * activity.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.onboarding.gaConfig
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
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.Buybundle
import com.cyvafen.pesa.domain.api.requests.BuybundleData
import com.cyvafen.pesa.domain.api.requests.BuybundleResponse
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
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
import com.cyvafen.pesa.show
import com.cyvafen.pesa.onboarding.firebaseConfig
import kotlin.jvm.internal.Ref
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.shop.BundleTypeadapter.BundleCategoryAdapter
import com.cyvafen.pesa.shop.BundleTypeadapter.BuyBUndleTypeItem
import com.cyvafen.pesa.shop.buybundle.BuybundlePresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.HttpException

/**
 * Acts as the BuybundleView the presenter renders into, and as the fragment that owns every widget
 * on the shop layout.
 */
class NewBuyBundleFragment : RxFragment<BuybundleView, BuybundleViewState>(), BuybundleView {

    override val deserializeState: (String) -> BuybundleViewState
        get() = deserializeBuybundleState
    /**
     * The lambda ignores the state it receives, so each call returns the same lazily built
     * presenter.
     */
    override val createPresenter: (BuybundleViewState?) -> RxPresenter<BuybundleView, BuybundleViewState>
        get() = {
            bundlePresenter
        }
    /**
     * Built on first access, and requireContext() throws IllegalStateException at that point if
     * the fragment is not attached, so the presenter can't be touched before onAttach.
     */
    private val bundlePresenter: BuybundlePresenter by lazy {
        BuybundlePresenter(
            AndroidSchedulers.mainThread(),
            fromServices(bundlePresenterInteractor),
            requireContext()
        )
    }
    /**
     * Logging tag for the view layer; render uses it to label its debug output and the API state
     * handling.
     */
    private val tag = Tag(Layer.VIEW, this)
    /**
     * render passes this subject to handleApiState; apiErrorReactionIntentions() exposes it
     * through hide(), so subscribers can only read from it.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Passed to handleApiState as the dialog that shows API errors.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Exposed read-only through the ChangeTabIntention() override at the end of the class.
     */
    private val ChangeTabIntention = PublishSubject.create<String>()
    /**
     * Set by getFavouriteData inside setupBuybundle, and only when the CachedFavouriteLookup check
     * is true. loadTab dereferences it with !!, so it must be filled before loadTab runs its
     * favourite branch.
     */
    private var favourite: FavouritesItem? = null
    /**
     * One entry per period tab, in tab order: index 0 feeds daily, 1 weekly, 2 monthly and 3
     * unlimited. This holds both in setTabLayout and in the click handlers in initilizeData.
     */
    private var listbundle: List<Buybundle>? = null
    /**
     * Only setupTabBuyBundle reads this enum. It compares each constant's name against fixed
     * strings to pick which resource key to match.
     */
    enum class PERIOD {
        DAILY, WEEKLY, MONTHLY, THREE_DAYS, NOVALIDITY, UNLIMITED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.new_shop_layout, container, false)

    /**
     * The order matters here. The loading view is made visible first and stays up until
     * setupBuybundle hides it. The tabs are styled and wired before any offers are rendered into
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE
        getBalance()
        initilizeData()
        // When the HasBuybundleOffers check passes, the offers from getBuybundle are drawn
        // straight away, without waiting for the presenter to render a state.
        if (fromServices(HasBuybundleOffers)) {
            initilizeOffers(fromServices { getBuybundle })
        }
        fromServices {
            firebaseConfig.setCurrentScreen(
                requireContext(), "Buy Bundle"
            )
        }
        // The event timestamp uses the pattern "dd-MMM-yyyy HH:mm:ss" in the device's default
        // locale and time zone, so month names follow the device language.
        val now = Calendar.getInstance()
        val calendar = now.time
        val dateString =
            SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(calendar)
        fromServices {
            gaConfig.logEventTrigger(
                fromServices(retrieveIMEI),
                dateString,
                requireContext(),
                preferences.retrieveMsisdn(),
                "Buy Bundle",
                "Buy Bundle",
                "Buy Bundle"
            )
        }
        // Fields outlive the fragment's view, so listbundle is non-null here only when this
        // instance already received bundles before, for example after its view was recreated. In
        // that case the tab strip is rebuilt from the stored list.
        listbundle?.let {
            setTabLayout(it)
            listbundle?.get(0)
        }
    }

    /**
     * Intentions are bound again on every resume, so the presenter sees this view each time it
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.bindIntentions(this)
        fromServices(OnResumeClearCalledFromTigo)
        inMainActivity(OnResumeToolbarSetup)
    }

    /**
     * Fetches the balance with the stored token and hands the result to the header on the main
     * thread. A session error can make handleTigoShopBalenceInfoError call this method again after
     * it refreshes the token.
     */
    private fun getBalance() {
        val param = TigoShopParameters(fromServices(retrieveToken))
        fromServices(::bindHBBInfoInteractor).getTigoShopBalanceDetails(param)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseTigoShop: TigoShopBalanceResponse? ->
                    handleTigoShopBalanceInfo(responseTigoShop)
                },
                { error: Throwable -> handleTigoShopBalenceInfoError(error) }
            )
    }

    /**
     * A null response, or one without appResponse, is dropped without a message, and the header
     * keeps whatever it showed before.
     */
    private fun handleTigoShopBalanceInfo(responseTigoShop: TigoShopBalanceResponse?) {
        if (responseTigoShop != null) {
            if (responseTigoShop.appResponse != null) setupBalance(responseTigoShop)
        }
    }

    /**
     * Only two kinds of error get a reaction. HTTP errors are logged. Any error whose message
     * contains "session", in any letter case, triggers a new authentication. Every other error is
     * ignored.
     */
    private fun handleTigoShopBalenceInfoError(error: Throwable) {
        if (error is HttpException)
            try {
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        else if (error.message != null &&
            error.message.toString().contains("session", ignoreCase = true)
        ) {
            // When the fragment is detached there is no context, so no new authentication is
            // attempted.
            if (context != null) {
                // Session expired: re-authenticate, store the new token and retry
                fromServices {
                    AuthenticateInteractor(api, preferences)
                        .authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // With RxJava 2 lambda subscribers, an exception thrown in the success
                            // callback is routed to the error callback. So a null sessionToken
                            // ends in the empty handler below, and the balance is not fetched
                            // again.
                            preferences.saveToken(it.sessionToken!!)
                            getBalance()
                        }, {

                        })
                }
            }
        }
    }


    /**
     * Sets up the tab strip: it hides the tabs that the cached parameters turn off, picks the
     * starting tab's look and attaches a click handler to each tab.
     */
    private fun initilizeData() {
        val parameters = fromServices(cachedParameters)
        // A flag hides its tab only when it equals the exact string "false". Null or any other
        // value leaves the tab visible. The daily and weekly tabs both hide
        // lnr_tab_weekly_separator.
        if (parameters.buyBundleDailyList == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).hide()
            requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).hide()
        }
        if (parameters.buyBundleWeeklyList == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).hide()
            requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).hide()
        }
        if (parameters.buyBundleMonthlyList == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).hide()
            requireView().findViewById<View>(R.id.lnr_tab_monthly_separator).hide()
        }
        if (parameters.buyBundleNoValidityList == "false") {
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).hide()
            requireView().findViewById<View>(R.id.lnr_tab_unlimited_separator).hide()
        }
        inMainActivity(pagingDisabler)
        // Stored positions 0 to 3 select daily, weekly, monthly and unlimited. Any other value, or
        // no stored position at all, selects daily. Position 3 changes only the alpha and the
        // underline, because handleTabclick has no icon or text settings for that tab.
        if (fromServices(HasTabPosition)) {
            when (fromServices(BundleTabPosition)) {
                0 -> handleTabclick(
                    daily = 1f,
                    viewDaily = View.VISIBLE,
                    dailyImage = R.drawable.ic_bundle_daily_hover,
                    dailyColor = R.color.blue,
                    dailyBold = true
                )
                1 -> handleTabclick(
                    weekly = 1f,
                    viewWeekly = View.VISIBLE,
                    weeklyImage = R.drawable.ic_bundle_weekly_hover,
                    weeklyColor = R.color.blue,
                    weeklyBold = true
                )
                2 -> handleTabclick(
                    monthly = 1f,
                    viewMonthly = View.VISIBLE,
                    monthlyImage = R.drawable.ic_bundle_monthly_hover,
                    monthlyColor = R.color.blue,
                    monthlyBold = true
                )
                3 -> handleTabclick(
                    novalidity = 1f,
                    viewNovalidity = View.VISIBLE
                )
                else -> handleTabclick(
                    daily = 1f,
                    viewDaily = View.VISIBLE,
                    dailyImage = R.drawable.ic_bundle_daily_hover,
                    dailyColor = R.color.blue,
                    dailyBold = true
                )
            }
        } else {
            handleTabclick(
                daily = 1f,
                viewDaily = View.VISIBLE,
                dailyImage = R.drawable.ic_bundle_daily_hover,
                dailyColor = R.color.blue,
                dailyBold = true
            )
        }
        // Every tab handler refills both panels: bundle rows from its own listbundle entry and
        // filtered chapchap rows. It then restyles the strip last, so the chosen tab is the only
        // one that looks selected.
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).setOnClickListener {
            val now = Calendar.getInstance()
            val calendar = now.time
            val dateString =
                SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(calendar)
            fromServices { logDailyBundleListEvent(this, this@NewBuyBundleFragment, dateString) }

            // A tab past the end of the list shows no bundle rows.
            setupTabBuybundle(listbundle?.getOrNull(0))
            // Keeps chapchap offers whose myOfferValidity is "24", "48" or "3". An empty or null
            // result leaves shop_view_container cleared.
            setupChapChapClick(
                fromServices(filteredChapChap)?.filter { it ->
                    it.myOfferValidity == "24" || it.myOfferValidity == "48" || it.myOfferValidity == "3" }
            )
            fromServices(bundlePosition)

            // This runs after setupChapChapClick. When a matching period product with offers
            // exists, setupChapChapClickSaizeYako clears the container, and those rows replace the
            // chapchap rows.
            saizeYakoFilterByPeriod()

            fromServices(setDailyBuyBundleType)

            handleTabclick(
                daily = 1f,
                viewDaily = View.VISIBLE,
                dailyImage = R.drawable.ic_bundle_daily_hover,
                dailyColor = R.color.blue,
                dailyBold = true
            )

        }

        // Same flow as the daily tab, but it reads listbundle index 1 and keeps only chapchap
        // offers whose myOfferValidity is "7".
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).setOnClickListener {
            val now = Calendar.getInstance()
            val calendar = now.time
            val dateString =
                SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(calendar)
            fromServices(InitilizeDataWeeklyTabLogger(this, dateString))
            setupTabBuybundle(listbundle?.getOrNull(1))
            setupChapChapClick(
                fromServices(InitilizeDataWeeklyChapchapList)?.filter { it ->
                    it.myOfferValidity == "7"
                }
            )

            // This services call runs before saizeYakoFilterByPeriod. That method reads its period
            // from services, so keep the two in this order.
            fromServices(InitilizeDataSetWeeklyFilter)

            saizeYakoFilterByPeriod()

             fromServices(InitilizeDataSetWeeklyType)

            handleTabclick(
                weekly = 1f,
                viewWeekly = View.VISIBLE,
                weeklyImage = R.drawable.ic_bundle_weekly_hover,
                weeklyColor = R.color.blue,
                weeklyBold = true
            )
        }
        // Same flow as the weekly tab, but it reads listbundle index 2 and keeps only chapchap
        // offers whose myOfferValidity is "30".
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).setOnClickListener {
            val now = Calendar.getInstance()
            val calendar = now.time
            val dateString =
                SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(calendar)
            fromServices(InitilizeDataMonthlyTabLogger(this, dateString))
            setupTabBuybundle(listbundle?.getOrNull(2))
            setupChapChapClick(
                fromServices(InitilizeDataMonthlyChapchapList)?.filter { it ->
                    it.myOfferValidity == "30"
                }
            )


            fromServices(InitilizeDataSetMonthlyFilter)

            saizeYakoFilterByPeriod()

            fromServices(InitilizeDataSetMonthlyType)

            handleTabclick(
                monthly = 1f,
                viewMonthly = View.VISIBLE,
                monthlyImage = R.drawable.ic_bundle_monthly_hover,
                monthlyColor = R.color.blue,
                monthlyBold = true
            )
        }
        // Unlike the other tabs, this one logs no event and doesn't call saizeYakoFilterByPeriod.
        // It filters chapchap offers on the validity field instead of myOfferValidity.
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).setOnClickListener {
            setupTabBuybundle(listbundle?.getOrNull(3))
            setupChapChapClick(
                fromServices(InitilizeDataUnlimitedChapchapList)?.filter { it ->
                    it.validity == "testTest"
                }
            )

            fromServices(adjustments)

            handleTabclick(
                novalidity = 1f, viewNovalidity = View.VISIBLE
            )

        }

    }


    /**
     * Stores the list and shows one tab per entry, up to four. A null list returns before anything
     * changes.
     */
    private fun setTabLayout(bundles: List<Buybundle>?) {
        bundles ?: return
        this.listbundle = bundles
        // All tabs are hidden first. Each index then shows its own tab and every tab before it.
        // Example: a list of 2 shows daily and weekly and leaves monthly and unlimited hidden.
        // Entries past index 3 match no branch. Tabs that initilizeData hid by parameter come back
        // if the list is long enough.
        bundles.let {
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).hide()
            requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).hide()
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).hide()
            requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).hide()
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).hide()
            requireView().findViewById<View>(R.id.lnr_tab_monthly_separator).hide()
            requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).hide()
            requireView().findViewById<View>(R.id.lnr_tab_unlimited_separator).hide()

            for ((index, bundle) in this.listbundle!!.withIndex()) {
                when (index) {
                    0 -> {
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).show()
                        requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).show()
                    }
                    1 -> {
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).show()
                        requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).show()
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).show()
                        requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).show()
                    }
                    2 -> {
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).show()
                        requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).show()
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).show()
                        requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).show()
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).show()
                        requireView().findViewById<View>(R.id.lnr_tab_monthly_separator).show()
                    }
                    3 -> {
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily).show()
                        requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).show()
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).show()
                        requireView().findViewById<View>(R.id.lnr_tab_weekly_separator).show()
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).show()
                        requireView().findViewById<View>(R.id.lnr_tab_monthly_separator).show()
                        requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).show()
                        requireView().findViewById<View>(R.id.lnr_tab_unlimited_separator).show()
                    }
                }
            }
        }
        listbundle?.get(0)
    }

    /**
     * Renders the offers of the product whose name matches the period from SaiziYakoPeriodLookup.
     * If the bundle list or the period is null, it returns with the panel unchanged.
     */
    private fun saizeYakoFilterByPeriod() {
        val saizeYako = fromServices(SaiziYakoBundleList)
        val sizeyakoFilterByPeriod = fromServices(SaiziYakoPeriodLookup)
        showValidityTab(sizeyakoFilterByPeriod)

        if (saizeYako == null || sizeyakoFilterByPeriod == null) return

        // When no product matches, nothing is rendered. Any extra matches are ignored.
        val periodBundle = saizeYako.filter { bundle: BuybundleData ->
            bundle.prod_name != null && bundle.prod_name.equals(sizeyakoFilterByPeriod, true)
        }.firstOrNull() ?: return

        // The product name match ignores case, but this switch doesn't. Example: period "daily"
        // finds a product named "Daily", falls to else, and nothing is drawn. A matched product
        // with a null prod_desc throws at the !!.
        val myobject: List<BundleOfferData> = when (sizeyakoFilterByPeriod) {
            "DAILY" -> periodBundle.prod_desc!!
            "WEEKLY" -> periodBundle.prod_desc!!
            "MONTHLY" -> periodBundle.prod_desc!!
            else -> emptyList()
        }
        // An empty offer list leaves shop_view_container as the caller left it.
        if (myobject.isNotEmpty()) {
            setupChapChapClickSaizeYako(myobject)
        }

    }


    /**
     * Every parameter defaults to the unselected look: alpha 0.8, hidden underline, plain icon,
     * gray text and normal weight. A caller passes only the selected tab's values, so each call
     * resets all four tabs and one call is enough to move the selection.
     */
    private fun handleTabclick(
        daily: Float = 0.8f, weekly: Float = 0.8f,
        monthly: Float = 0.8f, novalidity: Float = 0.8f, viewDaily: Int = View.INVISIBLE, viewWeekly: Int = View.INVISIBLE,
        viewMonthly: Int = View.INVISIBLE, viewNovalidity: Int = View.INVISIBLE,
        dailyImage: Int = R.drawable.ic_bundle_daily, weeklyImage: Int = R.drawable.ic_bundle_weekly,
        monthlyImage: Int = R.drawable.ic_bundle_monthly, dailyColor: Int = R.color.gray, weeklyColor: Int = R.color.gray,
        monthlyColor: Int = R.color.gray, dailyBold: Boolean = false, weeklyBold: Boolean = false, monthlyBold: Boolean = false
    ) {
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).alpha = weekly
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).alpha = monthly
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_unlimited).alpha = novalidity
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_daily)?.alpha = daily
        requireView().findViewById<View>(R.id.view_daily).visibility = viewDaily
        requireView().findViewById<View>(R.id.view_weekly).visibility = viewWeekly
        requireView().findViewById<View>(R.id.view_monthly).visibility = viewMonthly
        requireView().findViewById<View>(R.id.view_no_validity).visibility = viewNovalidity
        requireView().findViewById<ImageView>(R.id.img_daily).setImageResource(dailyImage)
        requireView().findViewById<ImageView>(R.id.img_weekly).setImageResource(weeklyImage)
        requireView().findViewById<ImageView>(R.id.img_monthly).setImageResource(monthlyImage)
        requireView().findViewById<TextView>(R.id.text_daily).setTextColor(
            ContextCompat.getColor(requireContext(), dailyColor)
        )
        requireView().findViewById<TextView>(R.id.text_weekly).setTextColor(
            ContextCompat.getColor(requireContext(), weeklyColor)
        )
        requireView().findViewById<TextView>(R.id.text_monthly).setTextColor(
            ContextCompat.getColor(requireContext(), monthlyColor)
        )

        // The typeface is set in both branches, so a tab that was bold goes back to normal when
        // another tab is picked.
        when (dailyBold) {
            true -> requireView().findViewById<TextView>(R.id.text_daily).setTypeface(null, Typeface.BOLD)
            false -> requireView().findViewById<TextView>(R.id.text_daily).setTypeface(null, Typeface.NORMAL)
        }
        when (weeklyBold) {
            true -> requireView().findViewById<TextView>(R.id.text_weekly).setTypeface(null, Typeface.BOLD)
            false -> requireView().findViewById<TextView>(R.id.text_weekly).setTypeface(null, Typeface.NORMAL)
        }
        when (monthlyBold) {
            true -> requireView().findViewById<TextView>(R.id.text_monthly).setTypeface(null, Typeface.BOLD)
            false ->
                requireView().findViewById<TextView>(R.id.text_monthly).setTypeface(null, Typeface.NORMAL)
        }


    }

    /**
     * Content goes first, then the API state. So even while an error dialog shows, offers carried
     * by the same state are already on screen.
     */
    override fun render(viewState: BuybundleViewState) {
        tag.method("render").logDebug(RenderLog(viewState))
        if (viewState.data != null && viewState.data.offers != null) {
            initilizeOffers(viewState.data)
        }
        context.handleApiState(
            tag.method("render"), viewState.currentApiState,
            null,
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    /**
     * The chapchap panel is cleared before the null check, so a response without offers leaves it
     * empty rather than stale.
     */
    private fun initilizeOffers(moffers: AllofferResponse) {
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        moffers.offers ?: return
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE
        val offersView = BuybundleOffersRowView(requireContext())
        // Chapchap rows open plain plan details. isBuybundle is set to false on the tapped item
        // before it is cached.
        offersView.onChapchapRowclicked = { data ->
            data.isBuybundle = false
            fromServices(InitilizeOffersRowSetCalledFromShop)
            fromServices(InitilizeOffersRowCacheItem(data))
            fromMainActivity(InitilizeOffersRowNavigator).goTo(getString(R.string.api_name_plan_details), null)
        }
        // The order matters. Chapchap rows go in first, the period product may replace them, and
        // the bundle rows and tabs come after. The response is cached only after everything has
        // been drawn.
        setupChapChap(moffers.offers!!.chapchap, offersView, false)
        saizeYakoFilterByPeriod()
        setupBuybundle(moffers.offers!!.bundle)
        fromServices(InitilizeOffersCacheOffers(moffers))

    }

    /**
     * The balance is cached even while the fragment is detached. The labels are updated only when
     * a context exists.
     */
    private fun setupBalance(mBalance: TigoShopBalanceResponse) {
        if (mBalance.appResponse == null) return
        fromServices(SetCachedBalance(mBalance))
        if (context == null) return
        updateBalance(mBalance.appResponse!!)
    }

    /**
     * The header text is the tigo_shop_balance string, a space and main_bal. shopdata, shopsms and
     * shopvoice are dereferenced with !!, so a response missing any of them throws here.
     */
    private fun updateBalance(appResponse: TigoShopData) {
        // The click listener is replaced on every update, so only one handler is ever attached to
        // lnr_balance.
        requireView().findViewById<LinearLayout>(R.id.lnr_balance).setOnClickListener {
            val now = Calendar.getInstance()
            val calendar = now.time
            val dateString =
                SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(calendar)
            fromServices(UpdateBalanceLogEvent(this, dateString))
            inMainActivity(UpdateBalanceOpenBalancePage)
        }
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_balance).setText(
            getString(R.string.tigo_shop_balance) + " " + appResponse.main_bal
        )
        requireView().findViewById<TextView>(R.id.tv_subscriber_type).setText(
            appResponse.subscriber_type
        )
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_data).setText(
            appResponse.shopdata!!.main
        )
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_sms).setText(
            appResponse.shopsms!!.main
        )
        requireView().findViewById<TextView>(R.id.txt_tigo_shop_voice).setText(
            appResponse.shopvoice!!.main
        )
    }

    /**
     * Adds the chapchap row view to shop_view_container. It sets filterValidity on the response
     * object itself, so later readers of the same response see the changed value.
     */
    private fun setupChapChap(
        chapchap: ChapChapResponse?, view: BuybundleOffersRowView,
        ismyOffer: Boolean?
    ) {
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE
        chapchap ?: return
        if (chapchap.chapchaplist == null) return
        // The filter defaults to "24". A value from services replaces it whenever
        // HasChapChapFilter is true.
        if (chapchap.filterValidity == null) {
            chapchap.filterValidity = "24"
        }
        if (fromServices(HasChapChapFilter)) {
            chapchap.filterValidity = fromServices(ChapChapFilterValidity)
        }
        // "48" and "3" are always kept, whatever the filter. Example: with filter "7", offers with
        // validity "7", "48" and "3" stay, and offers with "30" are dropped.
        val filterValidity = chapchap.chapchaplist?.filter { it ->
            it.myOfferValidity == chapchap.filterValidity || it.myOfferValidity == "48" || it.myOfferValidity == "3"
        }
        // With no offers left after filtering, the container is emptied and the view is never
        // added.
        if (filterValidity != null && filterValidity.size > 0) {
            view.addChapchapData(filterValidity, ismyOffer)
            requireView().findViewById<LinearLayout>(R.id.shop_view_container).addView(view)
        } else {
            requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
            requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
                View.GONE
        }

    }

    /**
     * Shows the period product's offers in shop_view_container. Because the container is cleared
     * first, a null or empty list leaves the panel empty.
     */
    private fun setupChapChapClickSaizeYako(chapchapoffers: List<BundleOfferData>?) {
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE
        if (chapchapoffers == null || chapchapoffers.size <= 0)return
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE

        val view = BuybundleOffersRowView(requireContext())
        // These rows count as bundle purchases, so isBuybundle is true. The self-care variant of
        // the detail page opens only when the cached flag is exactly true.
        view.onChapchapRowclicked = { data ->
            data.isBuybundle = true
            fromServices(CacheSaiziYakoBundleOfferItem(data))
            fromServices(SaiziYakoSetCalledFromTigoShop)
            fromMainActivity(SaiziYakoMainActivityNavigator).goTo(
                getString(
                    if (fromServices(ChapChapClickSaizeYakoOfferrowGetCachedBuyBundle) == true) {
                        R.string.api_name_plan_details_with_contact_self_care
                    } else {
                        R.string.api_name_plan_details_with_contact
                    }
                ),
                null
            )
        }
        view.addChapchapDataSaizeYako(chapchapoffers, false)
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).addView(view)


    }

    /**
     * Does the same as setupChapChapClickSaizeYako, but rows are marked isBuybundle = false and
     * always open plain plan details.
     */
    private fun setupChapChapClick(chapchapoffers: List<BundleOfferData>?) {
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE
        if (chapchapoffers == null || chapchapoffers.size <= 0)return
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).removeAllViews()
        requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility = View.GONE

        val view = BuybundleOffersRowView(requireContext())
        view.onChapchapRowclicked = { data ->
            data.isBuybundle = false
            fromServices(SetCalledFromTigoShop)
            fromServices(CacheBundleOfferItem(data))
            fromMainActivity(MainActivityNavigator).goTo(getString(R.string.api_name_plan_details), null)
        }
        view.addChapchapData(chapchapoffers, false)
        requireView().findViewById<LinearLayout>(R.id.shop_view_container).addView(view)
    }

        /**
         * Filled once, from the first response that has a bundle list. Later responses reuse the
         * stored items, because the fill runs only while the list is empty.
         */
        private var typeBundle = ArrayList<BuyBUndleTypeItem>()

    /**
     * bundle must not be null, or the !! throws. When buybundlelist is null, the only effect is
     * that the loading view is hidden.
     */
    private fun setupBuybundle(bundle: BuybundleResponse?) {
        if (bundle!!.buybundlelist != null) {
            requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container)
                .removeAllViews()
            requireView().findViewById<NestedScrollView>(R.id.bundlescroll).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnr_tabs).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.lst_items).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.bundletypescroll).visibility =
                View.GONE

            // Only products named exactly "Daily" (case-sensitive) add type items. Each uses
            // sub_prod_name as both of its fields, and a null sub_prod_name throws at the log
            // call.
            if (this.typeBundle.size <= 0) {
                for (buybundle in bundle.buybundlelist!!) {
                    for (offer in buybundle.prod_desc!!) {
                        Log.e("Title Name", offer.sub_prod_name!!)
                         if (buybundle.prod_name == "Daily") {
                            this.typeBundle.add(BuyBUndleTypeItem(offer.sub_prod_name, offer.sub_prod_name))
                        }
                    }
                }
            }

            val seen = HashSet<String?>()
            val unique = this.typeBundle.filter { seen.add(it.title) }

            // Two columns. With an odd item count, the last item spans both. Example: 5 items
            // gives positions 0 to 3 one cell each and position 4 the full row. With 4 items every
            // position takes one cell.
            val gridlayout = GridLayoutManager(context, 2)
            // With an odd number of items the last one spans both columns
            gridlayout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (typeBundle.size % 2 == 0) {
                        1
                    } else {
                        if (position == typeBundle.size - 1) 2 else 1
                    }
                }
            }


            requireView().findViewById<RecyclerView>(R.id.lst_items).isNestedScrollingEnabled = true
            requireView().findViewById<RecyclerView>(R.id.lst_items).layoutManager = gridlayout
            requireView().findViewById<RecyclerView>(R.id.lst_items).adapter =
                BundleCategoryAdapter(this.typeBundle, object :
                    BundleCategoryAdapter.OnItemClickListener {
                    override fun onItemClick(item: BuyBUndleTypeItem) {
                        Toast.makeText(context, "Item Clicked" + item.title, Toast.LENGTH_LONG)
                            .show()

                        inMainActivity(BundleTypeToolbar(item))

                    }
                })

            // The tab defaults to 0. When tabPositionBoolean is true, the stored position replaces
            // it.
            if (bundle.tabposition == null) {
                bundle.tabposition = 0
            }
            if (fromServices(tabPositionBoolean)) {
                bundle.tabposition = fromServices(retrieveTabposition)
            }
            // listbundle and favourite must both be set before loadTab, which reads both.
            listbundle = bundle.buybundlelist
            if (fromServices(CachedFavouriteLookup) == true) {
                favourite = getFavouriteData()
            }
            loadTab(bundle.tabposition!!)
        }
        // The loading view is hidden even when the response had no bundle list, so the screen
        // never stays stuck on it.
        requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.GONE
    }


    /**
     * Draws the bundle rows for one tab, or opens the favourite's detail page instead. Positions
     * past the end of listbundle throw IndexOutOfBoundsException. Rows are appended without
     * clearing, so the caller must empty shop_view_buybundle_container first.
     */
    private fun loadTab(tabPosition: Int) {
        listbundle?.let {
            listbundle?.get(tabPosition)?.let { it ->
                var flag = true
                it.prod_desc?.forEach { offer ->
                    if (fromServices(LoadTabCachedFavourite) == true) {
                        offer.sub_data!!.forEach { data ->
                            if (data.productId.equals(favourite!!.bundleId!!, true) ||
                                favourite!!.bundleId!! == data.productId ||
                                favourite!!.bundleId == data.de_mfs_self ||
                                favourite!!.bundleId == data.de_mfs_other ||
                                favourite!!.bundleId == data.de_ocs_self ||
                                favourite!!.bundleId == data.de_ocs_other
                            ) {
                                fromServices(LoadTabSetCalledFromShop)
                                // This is the same object as data, not a copy, so the new
                                // productId and title also change the entry inside listbundle.
                                val updateData = data
                                updateData.productId = favourite!!.bundleId!!
                                updateData.title = favourite!!.bundleName!!
                                fromServices(LoadTabCacheItem(Ref.ObjectRef<BundleOfferData>().apply { element = updateData }))
                                fromMainActivity(LoadTabNavigator).goTo(
                                    getString(
                                        if (fromServices(LoadTabIsBuyBundleFromDataUsage) == true) {
                                            R.string.api_name_plan_details_with_contact_self_care
                                        } else {
                                            R.string.api_name_plan_details_with_contact
                                        }
                                    ),
                                    null
                                )

                            }

                        }

                    } else {

                        val buybundleRowView = BuybundleOffersRowView(requireContext())
                        buybundleRowView.onbyebundleRowclicked = { data ->
                            data.isBuybundle = true
                            fromServices(OfferRowSaveCalledFromTigoShop)
                            fromServices(OfferRowCacheBundleOffer(data))
                            fromMainActivity(OfferRowNavigator).goTo(
                                getString(
                                    if (fromServices(OfferRowIsBuyBundleFromDataUsage) == true) {
                                        R.string.api_name_plan_details_with_contact_self_care
                                    } else {
                                        R.string.api_name_plan_details_with_contact
                                    }
                                ),
                                null
                            )
                        }
                        buybundleRowView.onMoreclicked = { data ->
                            fromServices(OfferRowCacheMoreItem(data))
                            fromMainActivity(OfferRowMoreNavigator).goTo(
                                getString(R.string.api_name_more),
                                null
                            )
                        }
                        // Backgrounds alternate, starting from true for the first offer: offers 1,
                        // 3 and 5 get true, and 2 and 4 get false.
                        offer.isBluebackground = flag
                        flag = !flag
                        buybundleRowView.addItems(offer, false)
                        requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container)
                            .addView(buybundleRowView)

                    }
                }
            }
        }

    }


    /**
     * Returns the first stored favourite, with bundleId and bundleName run through decrypt. It
     * returns null when the favourite flag isn't true, when no id is stored, or when the
     * repository has no match. A stored item whose bundleId or bundleName is null throws at the
     * !!.
     */
    fun getFavouriteData(): FavouritesItem? {
        if (fromServices(cachedIsFavourite) == true && (fromServices(retrieveFavouriteId) != null)) {
            val repository =
                FavouritesListRepository(fromServices(database), null)
            // Existence is checked with favouriteLookupKey, then the list is loaded again with
            // favouriteLookupId. The loop returns on its first item.
            if (repository.getFavouritesById(
                    fromServices(favouriteLookupKey)!!
                )
                    .isNotEmpty()
            ) {
                val favourites = repository.getFavouritesById(
                    fromServices(favouriteLookupId)!!
                )
                for (item: FavouritesItem in favourites) {
                    return FavouritesItem(
                        id = item.id,
                        favoriteName = item.favoriteName,
                        operationType = item.operationType,
                        amount = item.amount,
                        bundleId = decrypt(item.bundleId!!),
                        bundleName = decrypt(item.bundleName!!),
                    )

                }

            }
        }
        return null
    }


    /**
     * Finds a product by period through string resource keys, compared ignoring case. The loop
     * never breaks, so when several entries match, the last one wins. The container is cleared
     * first, so a null list or no match leaves it empty.
     */
    private fun setupTabBuyBundle(period: PERIOD = PERIOD.DAILY) {
        requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container).removeAllViews()
        listbundle ?: return
        var bundle: Buybundle? = null
        for (tempBundle in listbundle!!) {
            if (period.name == "DAILY" && tempBundle.prod_name.equals(
                    getString(R.string.bundle_packs_daily_key),
                    true
                )
            ) bundle = tempBundle
            else if (period.name == "WEEKLY" && tempBundle.prod_name.equals(
                    getString(R.string.bundle_packs_weekly_key),
                    true
                )
            ) bundle = tempBundle
            else if (period.name == "MONTHLY" && tempBundle.prod_name.equals(
                    getString(R.string.bundle_packs_monthly_key),
                    true
                )
            ) bundle = tempBundle
            else if (period.name == "3DAYS" && tempBundle.prod_name.equals(
                    getString(R.string.bundle_packs_3_days_key),
                    true
                )
            ) bundle = tempBundle
            else if (period.name == "NOVALIDITY" && tempBundle.prod_name.equals(
                    getString(R.string.bundle_packs_no_validity_key),
                    true
                )
            ) bundle = tempBundle
            else if (period.name == "UNLIMITED" && tempBundle.prod_name.equals(
                    getString(R.string.bundle_packs_unlimited_key),
                    true
                )
            ) bundle = tempBundle
        }

        // A found product with a null or empty offer list draws nothing.
        if (bundle == null || bundle.prod_desc == null || bundle.prod_desc!!.size <= 0) return
        var flag = true
        bundle.prod_desc?.forEach { offer ->
            val buybundleRowView = BuybundleOffersRowView(requireContext())
            buybundleRowView.onbyebundleRowclicked = { data ->
                data.isBuybundle = true
                fromServices(SetupTabBuybundleOfferrowSetCachedBundle(data))
                fromServices(SetupTabBuybundleOfferrowSaveCalledFromShop)
                fromMainActivity(SetupTabBuybundleOfferrowGetNavigator).goTo(
                    getString(
                        if (fromServices(SetupTabBuybundleOfferrowGetCachedBuyBundle) == true) {
                            R.string.api_name_plan_details_with_contact_self_care
                        } else {
                            R.string.api_name_plan_details_with_contact
                        }
                    ),
                    null
                )
            }
            buybundleRowView.onMoreclicked = { data ->
                fromServices(SetupTabBuybundleOfferrowSetCachedMore(data))
                fromMainActivity(SetupTabBuybundleOfferrowMoreGetNavigator).goTo(getString(R.string.api_name_more), null)
            }
            // Backgrounds alternate per offer, starting with true, as in loadTab.
            offer.isBluebackground = flag
            flag = !flag
            buybundleRowView.addItems(offer, false)
            requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container)
                .addView(buybundleRowView)
        }
    }

    /**
     * Redraws the bundle panel from one listbundle entry; the tab handlers call it with getOrNull.
     * The panel is cleared first, so a null entry or an empty offer list leaves it blank.
     */
    private fun setupTabBuybundle(bundlerow: Buybundle?) {
        requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container).removeAllViews()
        if (bundlerow != null &&
            bundlerow.prod_desc != null &&
            bundlerow.prod_desc!!.size > 0
        ) { } else return
        var flag = true
        bundlerow.prod_desc?.forEach { offer ->

            val buybundleRowView = BuybundleOffersRowView(requireContext())
            // Like setupTabBuyBundle, but its caching and navigation go through the
            // SetupTabBuyBundle services, which are separate from the SetupTabBuybundle services
            // used there.
            buybundleRowView.onbyebundleRowclicked = { data ->
                data.isBuybundle = true
                fromServices(SetupTabBuyBundleOfferrowSetCachedBundle(data))
                fromServices(SetupTabBuyBundleOfferrowSaveCalledFromShop)
                fromMainActivity(SetupTabBuyBundleOfferrowGetNavigator).goTo(
                    getString(
                        if (fromServices(SetupTabBuyBundleOfferrowGetCachedBuyBundle) == true) {
                            R.string.api_name_plan_details_with_contact_self_care
                        } else {
                            R.string.api_name_plan_details_with_contact
                        }
                    ),
                    null
                )
            }
            buybundleRowView.onMoreclicked = { data ->
                fromServices(SetupTabBuyBundleOfferrowSetCachedMore(data))
                fromMainActivity(SetupTabBuyBundleOfferrowMoreGetNavigator).goTo(getString(R.string.api_name_more), null)
            }
            offer.isBluebackground = flag
            flag = !flag
            buybundleRowView.addItems(offer, false)
            requireView().findViewById<LinearLayout>(R.id.shop_view_buybundle_container)
                .addView(buybundleRowView)


        }
    }

    /**
     * hide() exposes the subject as a plain Observable, so subscribers can't emit into it.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
        apiErrorReactionIntentions.hide()

    override fun ChangeTabIntention(): Observable<String> = ChangeTabIntention.hide()

    /**
     * The checks run in order and the first true one picks the destination, with the shop home as
     * fallback. Returning true tells the caller the back press was handled here.
     */
    override fun onBackPressed(): Boolean {
        if (fromServices(OnBackPressedIsCalledFromKinara) == true) {
            requireContext().fromServices(OnBackPressedClearKinara)
            inMainActivity(OnBackPressedGoToMobileShop)

        } else if (fromServices(OnBackPressedIsFavourite) == true) {
            fromServices(OnBackPressedClearFavourite)
            fromServices(OnBackPressedClearFavouriteId)
            inMainActivity(OnBackPressedGoToFavourites)

        } else if (fromServices(OnBackPressedIsBuyBundleFromDataUsage) == true) {
            inMainActivity(OnBackPressedGoToDataUsage)

        } else if (fromServices(OnBackPressedIsTigoBoom) == true) {
            inMainActivity(OnBackPressedGoToTigoBoomHome)
        } else {
            inMainActivity(OnBackPressedGoToTigoMobileShop)
        }
        return true
    }

    private fun showValidityTab(sizeyakoFilterByPeriod: String?) {
    }
}
