/*
 * Shows lend-me offers on two tabs, bundles and airtime, drawn from eligibility data cached
 * through fromServices. If no eligibility data is cached when the view is created, it requests
 * eligibility through LendMeServiceInteractor, caches an "OK" response and then draws the bundles
 * tab. Clicking an offer writes the chosen details into the services cache and navigates to the
 * summary screen, which reads them from there. The presenter drives only render, which hands the
 * current API state to handleApiState. Eligibility failures show the no-service layout and,
 * depending on the error, a dialog; a message containing "session" triggers re-authentication
 * followed by a retry.
 */
package com.cyvafen.pesa.main.lendMeServices

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.LendMeBundleData
import com.cyvafen.pesa.domain.api.responses.LendMeBundleDetails
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeEligibility
import com.cyvafen.pesa.domain.lendMeService.LendMeServiceInteractor
import com.cyvafen.pesa.domain.lendMeService.LendMeServicePresenter
import com.cyvafen.pesa.domain.lendMeService.LendMeView
import com.cyvafen.pesa.domain.lendMeService.LendMeViewState
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.buybundleNew.BuybundleOffersRowView
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import retrofit2.HttpException

class LendMeServiceNewFragment : RxFragment<LendMeView, LendMeViewState>(), LendMeView {

    private var mView: LendMeView? = null
    private val tag = Tag(Layer.VIEW, this)
    private var currentStep = Step.FILL_FORM
    /**
     * Passed to handleApiState in render and exposed read-only through
     * apiErrorReactionIntentions().
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val submitPinIntentions = PublishSubject.create<String>()
    /**
     * Passed to handleApiState in render.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Holds the last state given to render.
     */
    private var mLendMeViewState: LendMeViewState? = null
    /**
     * Set back to false on every tab switch and on every eligibility failure.
     */
    private var isShowPin = false
    /**
     * Holds the eligibility request subscription. clear() in onDestroyView disposes it but keeps
     * the container usable, so a later view can add new requests. dispose() would make every later
     * add be disposed at once.
     */
    private val eligibilityDisposables = CompositeDisposable()

    /**
     * Either TAB_BUNDLES (0) or TAB_AIRTIME (1), written only by tabSelection.
     */
    var tabSelectedState = TAB_BUNDLES

     /**
      * The anonymous TypeReference keeps the generic type, so Jackson parses the saved JSON into a
      * LendMeViewState.
      */
     override val deserializeState: (String) -> LendMeViewState
        get() = { json ->
         ParserProvider.getInstance().readValue(json, object : TypeReference<LendMeViewState>() {})
        }

     /**
      * The interactor gets the services' api and preferences and the pinLength integer resource,
      * and the presenter delivers on the Android main thread.
      */
     override val createPresenter: (LendMeViewState?) -> RxPresenter<LendMeView, LendMeViewState>
        get() = {
         LendMeServicePresenter(
             AndroidSchedulers.mainThread(),
             fromServices {
                 val api = api
                 val preferences = preferences
                 val pinLength = resources.getInteger(R.integer.pinLength)
                 LendMeServiceInteractor(api, pinLength, preferences)
             }
         )
        }

     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         // Runs in onCreate, before any view exists. This works because the intention subjects are
         // created as field initializers.
         presenter.bindIntentions(this)
     }

     override fun onCreateView(
         inflater: LayoutInflater,
         container: ViewGroup?,
         savedInstanceState: Bundle?
     ): View? {
         return inflater.inflate(R.layout.lend_me_services_main_new, container, false)
     }

     override fun onDestroyView() {
         eligibilityDisposables.clear()
         super.onDestroyView()
     }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         // Sets the tab styling before any data is checked. Both branches below then either draw a
         // tab or start the request.
         tabSelection(TAB_BUNDLES)
         if (fromServices {
                 getCachedLendMeEligibilityData != null
             }) {
             // With cached data the request is skipped. The tab click listeners are attached only
             // on this path or after a successful request, so the tabs do nothing until data
             // exists.
             requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).visibility =
                 View.GONE
             displayBundlePackTab()

             requireView().findViewById<LinearLayout>(R.id.bundlesTab)
                 .setOnClickListener {
                     displayBundlePackTab()
                 }
             requireView().findViewById<LinearLayout>(R.id.airtimeTab)
                 .setOnClickListener {
                     displayAirtimePackTab()
                 }
         } else {
             lendMeEligibility()
         }
         super.onViewCreated(view, savedInstanceState)
     }

    /**
     * A null or empty bundle list shows the no-service layout and hides the bundle scroll view.
     * Otherwise it swaps the two and rebuilds the rows from the cached list.
     */
    private fun displayBundlePackTab() {
        tabSelection(TAB_BUNDLES)
        val data1 = fromServices {
            getCachedLendMeEligibilityData?.bundlePackages
        }
        if (data1.isNullOrEmpty())
        {
            requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).show()
            requireView().findViewById<NestedScrollView>(R.id.bundlesLayout).hide()
        }
        else
        {
            requireView().findViewById<NestedScrollView>(R.id.bundlesLayout).show()
            requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).hide()
            setupTabBuyBundle(data1)
        }
    }

    /**
     * Any value other than TAB_AIRTIME is styled as the bundles tab. The inactive tab is dimmed to
     * 0.6 alpha. The inactive underline is INVISIBLE rather than GONE, so it keeps its space and
     * the tab row does not shift.
     */
    private fun tabSelection(tabSelection: Int = TAB_BUNDLES) {
        tabSelectedState = tabSelection
        isShowPin = false
        mView = this
        if(tabSelection == TAB_AIRTIME){
            requireView().findViewById<LinearLayout>(R.id.bundlesTab).alpha = 0.6f
            requireView().findViewById<LinearLayout>(R.id.airtimeTab).alpha = 1f

            requireView().findViewById<NestedScrollView>(R.id.bundlesLayout).visibility =
                View.GONE
            requireView().findViewById<View>(R.id.view_airtime).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_bundles).visibility =
                View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.airtimeLayout).visibility =
                View.VISIBLE
        }
        else{
            requireView().findViewById<LinearLayout>(R.id.bundlesTab).alpha = 1f
            requireView().findViewById<LinearLayout>(R.id.airtimeTab).alpha = 0.6f

            requireView().findViewById<NestedScrollView>(R.id.bundlesLayout).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.shop_view_lend_me_container).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_bundles).visibility =
                View.VISIBLE
            requireView().findViewById<View>(R.id.view_airtime).visibility =
                View.INVISIBLE
             requireView().findViewById<ConstraintLayout>(R.id.airtimeLayout).visibility =
                View.GONE
        }
    }

    /**
     * Same empty-or-not choice as displayBundlePackTab, but it fills the airtime RecyclerView with
     * one row per package and shows each package's name.
     */
    private fun displayAirtimePackTab() {
        tabSelection(TAB_AIRTIME)
        val data1 = fromServices {
            getCachedLendMeEligibilityData?.airtimePackages
        }
        if (data1.isNullOrEmpty())
        {
            requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).show()
            requireView().findViewById<ConstraintLayout>(R.id.airtimeLayout).hide()
        }
        else
        {
            requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).hide()
            requireView().findViewById<ConstraintLayout>(R.id.airtimeLayout).show()
            requireView().findViewById<RecyclerView>(R.id.list_lend_me_airtime)
                .setup(
                    items = data1,
                    layoutResId = R.layout.lend_me_services_item,
                    bindHolder = { row, it ->
                        row.findViewById<TextView>(R.id.card_name).text = it.name
                    },
                    itemClick = { item ->
                        fromServices {
                            // The airtime choice is stored twice. It is kept as
                            // cachedLendMeAirtimeDetails and also converted into a
                            // LendMeBundleDetails, so the summary screen can read the same details
                            // type on both paths. item.name!! throws if a package has no name.
                            cachedLendMeSummaryTitle = ""
                            // The flag tells the summary screen which path it came from. The
                            // bundle path sets it to false.
                            cachedIsLendMeServiceAirtime = true
                            cachedLendMeAirtimeDetails = item
                            cachedLendMeBundleDetails = LendMeBundleDetails(
                                item.code,
                                listOf(item.name!!),
                                item.price,
                                item.validity,
                                item.details,
                                item.fee
                            )
                        }


                            fromMainActivity { navigator }
                                .goTo(
                                    getString(R.string.api_name_lend_me_service_summary_new),
                                    null
                                )

                    }
                )
        }
    }

     /**
      * Sets the toolbar on every resume, not once, with the lend-me title and the money tab as the
      * navigator tab.
      */
     override fun onResume() {
         super.onResume()
         inMainActivity {
             setUpToolbar(
                 ToolbarSetup(
                     false,
                     R.string.lend_me_service,
                     null,
                     true
                 ), Navigator.MONEY_TAB
             )
         }
     }

     override fun render(viewState: LendMeViewState) {
         super.render(viewState)
         logDebug(tag.method("render")) { "Rendering $viewState" }
         this.mLendMeViewState = viewState
         // The local currentStep is never read.
         val currentStep = Step.CONFIRM_TRANSACTION

         // Uses the loading view with id loading. The eligibility request uses loading_lend_me_new
         // instead.
         context.handleApiState(
             tag.method("render"),
             viewState.currentApiState,
             requireView().findViewById(R.id.loading),
             apiErrorReactionIntentions,
             dialog = apiDialog
         )
     }

    /**
     * The container is emptied first so that switching tabs again does not append a second copy of
     * every row. Then one BuybundleOffersRowView is added per list element.
     */
    private fun setupTabBuyBundle(it: List<LendMeBundleData>?) {
        requireView().findViewById<NestedScrollView>(R.id.bundlesLayout).show()
         requireView().findViewById<LinearLayout>(R.id.shop_view_lend_me_container)
             .removeAllViews()
         if (it.isNullOrEmpty().not()) {
             it!!.forEach {
                 val buyBundleListRowView =
                     BuybundleOffersRowView(requireContext())
                 // Inside this lambda, data1 is the clicked bundle, while it is still the outer
                 // list element. So the summary title comes from the element's title, or "" if
                 // that is null.
                 buyBundleListRowView.onLendMeBundleRowclicked = { data1 ->
                     fromServices {
                         cachedLendMeBundleDetails =data1
                         cachedIsLendMeServiceAirtime =false
                         cachedLendMeSummaryTitle =it.title ?: ""
                     }

                     fromMainActivity { navigator }
                         .goTo(
                             getString(R.string.api_name_lend_me_service_summary_new),
                             null
                         )

                 }
                 // The "more" action stores its item in the services cache and opens the screen
                 // named by api_name_more.
                 buyBundleListRowView.onMoreclicked = { moreItem ->

                     fromServices {
                         cachedMoreitem = moreItem
                     }

                     fromMainActivity { navigator }
                         .goTo(
                             getString(R.string.api_name_more),
                             null
                         )

                 }
                 buyBundleListRowView.addLendMeItems(it, false)
                 requireView().findViewById<LinearLayout>(R.id.shop_view_lend_me_container)
                     .addView(buyBundleListRowView)
             }

         }
     }

     override fun onBackPressed(): Boolean {

         // When the cached flag is true, the back press goes to the home screen named by that
         // string resource, passing true as the third argument, and returns true so the default
         // back handling is skipped.
         if (fromServices { getCachedIsTigoBoom == true }) {
             fromMainActivity {
                 navigator.goTo(getString(R.string.api_name_tigo_boom_home), null, true)

             }
             return true
         } else {
             return super.onBackPressed()
         }
     }

     /**
      * Shows the loading_lend_me_new spinner if the layout has one. Each call builds a fresh
      * interactor and delivers results on the main thread. It is also called again after a
      * successful re-authentication.
      */
     fun lendMeEligibility() {
         if (requireView().findViewById<View>(R.id.loading_lend_me_new) != null) {
             requireView().findViewById<View>(R.id.loading_lend_me_new).visibility =
                 View.VISIBLE
         }
         fromServices {
             LendMeServiceInteractor(
                 api,
                 resources.getInteger(R.integer.pinLength),
                 preferences
             )
         }.lendMeEligibility()
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(::handleResultLendMeEligibility, ::handleResultsLendMeEligibility)
             .also { eligibilityDisposables.add(it) }
     }

     /**
      * The context and view checks make a late result do nothing once the view is gone.
      */
     private fun handleResultLendMeEligibility(responseLendMeEligibility: ResponseLendMeEligibility) {
         if (context != null && view != null) {
             if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_lend_me_airtime) != null)
                 requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_lend_me_airtime)
                     .isRefreshing =
                     false
             fromServices {
                 // Cleared on success and on failure alike.
                 cachedcallfromEngrafi = false
             }

             if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_lend_me_airtime) != null)
                 requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_lend_me_airtime).isRefreshing =
                     false
             if (requireView().findViewById<View>(R.id.loading_lend_me_new) != null) {
                 requireView().findViewById<View>(R.id.loading_lend_me_new).visibility =
                     View.GONE
             }
             // The status check ignores case, so "ok" and "Ok" also count as success.
             if (responseLendMeEligibility.Status.equals("OK", ignoreCase = true)) {
                 fromServices {
                     // Caching the response makes later view creations skip the request.
                     cachedLendMeEligibilityData = responseLendMeEligibility
                 }
                 // Reads the cache back instead of using the response directly. If that read
                 // returns null, the else branch shows the no-service layout.
                 val data1 = fromServices { getCachedLendMeEligibilityData }
                 if (data1 != null) {
                     requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).visibility =
                         View.GONE
                     // Same setup as the cached path in onViewCreated: hide the no-service layout,
                     // draw bundles, wire the tab clicks.
                     displayBundlePackTab()

                     requireView().findViewById<LinearLayout>(R.id.bundlesTab)
                         .setOnClickListener {
                             displayBundlePackTab()
                         }
                     requireView().findViewById<LinearLayout>(R.id.airtimeTab)
                         .setOnClickListener {
                             displayAirtimePackTab()
                         }
                 }
                 else {
                     requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).visibility =
                         View.VISIBLE
                 }

             } else {
                 fromServices {
                     // Clearing the cache on a non-OK status means the next onViewCreated requests
                     // eligibility again.
                     cachedLendMeEligibilityData = null

                 }
                 requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).visibility =
                     View.VISIBLE
             }
         }

     }

     /**
      * Every failure while the view exists shows the no-service layout and resets isShowPin
      * before the error is classified.
      */
     private fun handleResultsLendMeEligibility(throwable: Throwable) {
         // Without a view, nothing is changed and no dialog is shown.
         if (view == null) return
         requireView().findViewById<View>(R.id.noLendMeServiceLayoutNew).visibility =
             View.VISIBLE
         isShowPin = false
         if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_lend_me_airtime) != null)
             requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_lend_me_airtime).isRefreshing =
                 false
         if (context != null) {
             fromServices {
                 cachedcallfromEngrafi = false
             }

             if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_lend_me_airtime) != null)
                 requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_lend_me_airtime).isRefreshing =
                     false
             // An HTTP error hides the spinner and logs, but shows no dialog. The no-service
             // layout set above is all the user sees.
             if (throwable is HttpException) {
                 try {
                     if (requireView().findViewById<View>(R.id.loading_lend_me_new) != null) {
                         requireView().findViewById<View>(R.id.loading_lend_me_new).visibility =
                             View.GONE
                     }
                     Log.e("Error", "HTTP Exception")

                 } catch (e: IOException) {
                     if (requireView().findViewById<View>(R.id.loading_lend_me_new) != null) {
                         requireView().findViewById<View>(R.id.loading_lend_me_new).visibility =
                             View.GONE
                     }
                     e.printStackTrace()
                 }
             } else if (throwable.message != null) {
                 // If the activity is finishing, no dialog is shown.
                 if (!requireActivity().isFinishing) {
                     // The match is a case-insensitive substring test, so a message such as
                     // "Session expired" takes this branch.
                     if (throwable.message.toString().contains("session", true)) {
                         // Session expired: re-authenticate, store the new token and retry
                         fromServices {
                             // The MSISDN comes from preferences. The new session token is saved
                             // both as the token and as the subscriber token before the retry.
                             AuthenticateInteractor(
                                 api,
                                 preferences
                             )
                                 .authenticate(preferences.retrieveMsisdn())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(Consumer<AuthenticationResponse> { response ->
                                     preferences.saveToken(response.sessionToken!!)
                                     preferences.saveSubscriberToken(response.sessionToken)
                                     // The retry creates a new eligibility subscription, which
                                     // goes into eligibilityDisposables.
                                     lendMeEligibility()
                                 }, Consumer { throwable1 ->
                                     if (requireView().findViewById<View>(R.id.loading_lend_me_new) != null) {
                                         requireView().findViewById<View>(R.id.loading_lend_me_new).visibility =
                                             View.GONE
                                     }
                                     requireContext().showErrorDialog(
                                         throwable1.message.toString(),
                                         true
                                     )
                                 })
                         }

                     } else {
                         // Any other message is shown as is in an error dialog.
                         if (requireView().findViewById<View>(R.id.loading_lend_me_new) != null) {
                             requireView().findViewById<View>(R.id.loading_lend_me_new).visibility =
                                 View.GONE
                         }
                         if (!requireActivity().isFinishing)
                                 requireContext().showErrorDialog(throwable.message!!, true)

                     }
                 }
             } else {
                 // When the throwable has no message, the generic retry string is shown instead.
                 if (requireView().findViewById<View>(R.id.loading_lend_me_new) != null) {
                     requireView().findViewById<View>(R.id.loading_lend_me_new).visibility =
                         View.GONE
                 }
                 if (!requireActivity().isFinishing)
                     requireContext().showErrorDialog(
                         getString(R.string.something_went_wrong_please_try_again)
                     )
             }
         }
     }

     /**
      * hide() hands the presenter an Observable view of the subject, so it can subscribe but
      * cannot emit into it.
      */
     override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()

     override fun submitPinIntentions() = submitPinIntentions.hide()


    /**
     * Tab ids used by tabSelection and stored in tabSelectedState.
     */
    companion object {
        const val TAB_AIRTIME = 1
        const val TAB_BUNDLES = 0
    }
 }
