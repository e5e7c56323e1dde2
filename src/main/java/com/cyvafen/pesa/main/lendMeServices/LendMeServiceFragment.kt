/*
 * Shows a lending screen with two tabs, one for the packages the subscriber is eligible to borrow
 * and one for past loan operations, and drives the purchase of a package. Each tab click resets
 * the tab styling and starts a request through a LendMeServiceInteractor built inside
 * fromServices; the result is observed on the main thread and handled by a success or error
 * callback that fills a RecyclerView or shows a placeholder or dialog. Tapping a package stores
 * its band name, sets currentStep to CONFIRM_TRANSACTION and re-renders, which opens a PIN dialog;
 * a confirmed PIN is checked by askForPIN, and an "OK" status leads to lendMePackProvision. Error
 * handlers that see "session" in the message authenticate again with the stored MSISDN, save the
 * new token and retry. All request subscriptions go into one CompositeDisposable that is cleared
 * in onDestroyView.
 */
package com.cyvafen.pesa.main.lendMeServices

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.LendMePackages
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeHistory
import com.cyvafen.pesa.domain.api.responses.ResponseLendMePackProvision
import com.cyvafen.pesa.domain.api.responses.SubscriptionPackages
import com.cyvafen.pesa.domain.lendMeService.LendMeServiceInteractor
import com.cyvafen.pesa.domain.lendMeService.LendMeServicePresenter
import com.cyvafen.pesa.domain.lendMeService.LendMeView
import com.cyvafen.pesa.domain.lendMeService.LendMeViewState
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.showErrorDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import java.io.IOException

/**
 * Acts both as the RxFragment host and as the LendMeView the presenter binds to; the purchase flow
 * passes its state between render, the package click handler and the PIN callbacks through
 * currentStep, mBandName and mLendMeViewState.
 */
class LendMeServiceFragment : RxFragment<LendMeView, LendMeViewState>(), LendMeView {
    private var isDataUpdate = false
    private var isShowPin = false
    /**
     * Last state given to render; the package click handler and the PIN-retry path re-render with
     * it through !!, so a render must have run before either of them.
     */
    private var mLendMeViewState: LendMeViewState? = null
    private var mView: LendMeView? = null
    /**
     * 0 while the eligibility tab is selected, 1 while the subscription tab is selected, as set by
     * callEligibility and callSubscription.
     */
    var tabSelectedState = 0
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Band name of the package the user tapped; it fills the confirmation text in render and is
     * the argument of lendMePackProvision, so it stays empty until a package is tapped.
     */
    private var mBandName = ""
    /**
     * handleApiState receives this subject in render, and the presenter observes it only through
     * apiErrorReactionIntentions().
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Holds every request subscription started here, including the re-authentication ones, so a
     * single clear in onDestroyView disposes all of them.
     */
    private val disposables = CompositeDisposable()
    /**
     * Exposed to the presenter through submitPinIntentions(); it is internal, so code elsewhere in
     * the module can emit on it.
     */
    internal val submitPinIntentions = PublishSubject.create<String>()
    /**
     * Dialog holder handed to handleApiState on every render.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * While this is CONFIRM_TRANSACTION, each render opens the PIN dialog; both dialog callbacks
     * set it back to FILL_FORM so later renders do not open it again.
     */
    internal var currentStep = Step.FILL_FORM

    /**
     * Gives the base class LendMeViewStateDeserializer as its string-to-state function.
     */
    override val deserializeState: (String) -> LendMeViewState
        get() = LendMeViewStateDeserializer

    /**
     * The lambda ignores the saved state it is given and builds a presenter on the main-thread
     * scheduler, with an interactor whose PIN length comes from R.integer.pinLength.
     */
    override val createPresenter: (LendMeViewState?) -> RxPresenter<LendMeView, LendMeViewState>
        get() = {
            LendMeServicePresenter(
                AndroidSchedulers.mainThread(),
                fromServices { LendMeServiceInteractor(api, resources.getInteger(R.integer.pinLength), preferences) }
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding happens in onCreate, which runs once per fragment instance, not each time the
        // view is recreated.
        presenter.bindIntentions(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.lend_me_services_main, container, false)
    }

    override fun onDestroyView() {
        // Disposing pending requests before the view goes away keeps their callbacks, which all
        // dereference view!!, from running against a destroyed view; clear leaves the container
        // usable for the next view.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isShowPin = false
        mView = this
        tabSelectedState = 0
        // Each new view starts on the eligibility tab and loads packages at once, so recreating
        // the view refetches.
        callEligibility()
        view.findViewById<LinearLayout>(R.id.eligibilityTab).setOnClickListener { callEligibility() }
        view.findViewById<LinearLayout>(R.id.subscriptionTab).setOnClickListener { callSubscription() }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Highlights the eligibility tab at full alpha and dims the other to 0.6, swaps the underline
     * and content layouts, then starts loading the packages.
     */
    private fun callEligibility() {
        tabSelectedState = 0
        isShowPin = false
        mView = this
        // view!! requires a live view; this method is called only from onViewCreated and the tab
        // click listener, when one exists.
        view!!.findViewById<LinearLayout>(R.id.eligibilityTab).alpha = 1.0f
        view!!.findViewById<LinearLayout>(R.id.subscriptionTab).alpha = 0.6f
        view!!.findViewById<View>(R.id.view_subscription).visibility = View.INVISIBLE
        view!!.findViewById<View>(R.id.view_eligibility).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.eligibilityLayout).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.subscriptionLayout).visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.lendMeInfoLayout).visibility = View.VISIBLE
        lendMeEligibility()
    }

    /**
     * Mirror of callEligibility for the subscription tab, which loads the operation history
     * instead; it leaves lendMeInfoLayout as it was.
     */
    private fun callSubscription() {
        isShowPin = false
        mView = this
        tabSelectedState = 1
        view!!.findViewById<LinearLayout>(R.id.eligibilityTab).alpha = 0.6f
        view!!.findViewById<LinearLayout>(R.id.subscriptionTab).alpha = 1.0f
        view!!.findViewById<View>(R.id.view_eligibility).visibility = View.INVISIBLE
        view!!.findViewById<View>(R.id.view_subscription).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.eligibilityLayout).visibility = View.GONE
        view!!.findViewById<View>(R.id.subscriptionLayout).visibility = View.VISIBLE
        lendMeHistory()
    }

    /**
     * A null list shows the placeholder and returns before any adapter is set; otherwise the
     * placeholder is shown for an empty list and hidden for a non-empty one before the items are
     * bound.
     */
    private fun displaySubscriptions(packages: List<SubscriptionPackages>?) {
        if (packages == null) {
            view!!.findViewById<View>(R.id.noLendMeHistoryLayout).visibility = View.VISIBLE
            return
        }
        if (packages.isEmpty()) {
            view!!.findViewById<View>(R.id.noLendMeHistoryLayout).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.card_list).visibility = View.GONE
        } else {
            view!!.findViewById<View>(R.id.noLendMeHistoryLayout).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.card_list).visibility = View.VISIBLE
        }
        // Binds history rows with an empty click handler, so tapping a history entry does nothing.
        view!!.findViewById<RecyclerView>(R.id.subscription_list)
            .setup(packages, R.layout.lend_me_services_subscription_item, SubscriptionPackagesBinder, { })
    }

    override fun onResume() {
        super.onResume()
        inMainActivity { }
    }

    /**
     * Runs for each state the presenter emits and again when this fragment re-renders itself to
     * open the PIN dialog.
     */
    override fun render(viewState: LendMeViewState) {
        super.render(viewState)
        logDebug(tag.method("render")) { "$viewState" }
        mLendMeViewState = viewState
        // Example: tapping a package with band name "DATA500" sets mBandName to "DATA500" and the
        // step to CONFIRM_TRANSACTION, so this render opens the dialog with the confirm text
        // formatted with "DATA500" and viewState.pin.
        if (currentStep == Step.CONFIRM_TRANSACTION) {
            inMainActivity {
                showDialog(
                    LendMePinSubmissionDialog(
                        requireContext(),
                        getString(R.string.lend_me_purchase_confirm).format(mBandName),
                        viewState.pin,
                        { pin: String ->
                            currentStep = Step.FILL_FORM
                            // The step is reset before the PIN check so presenter renders that
                            // arrive while it runs do not open a second dialog.
                            askForPIN(pin)
                        },
                        { currentStep = Step.FILL_FORM }
                    )
                )
            }
        }
        // Passes the current API state, the loading view, the reaction subject and the dialog
        // holder to handleApiState, so the loading indicator and API error dialogs follow each new
        // state.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            view!!.findViewById(R.id.loading),
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    /**
     * Returns a fixed list of fourteen packages built from band names alone.
     */
    private fun getCardList(): List<LendMePackages> {
        return listOf(
            LendMePackages("XTRATIME3000"),
            LendMePackages("XTRATIME2500"),
            LendMePackages("DATA2000"),
            LendMePackages("XTRATIME2000"),
            LendMePackages("Combo2000"),
            LendMePackages("Combo2000"),
            LendMePackages("XTRATIME1500"),
            LendMePackages("DATA1000"),
            LendMePackages("XTRATIME1000"),
            LendMePackages("Combo1000"),
            LendMePackages("Voice1000"),
            LendMePackages("DATA500"),
            LendMePackages("XTRATIME500"),
            LendMePackages("Voice500")
        )
    }

    /**
     * Returns a fixed two-entry list, one RECOVERY and one ADVANCE operation, with the same fields
     * a history response item carries.
     */
    private fun getSubscriptionList(): List<SubscriptionPackages> {
        return listOf(
            SubscriptionPackages(
                OperationType = "RECOVERY",
                PackName = "XTRATIME3000",
                LoanAmount = 5000,
                Channel = "USSD",
                Date = "02/11/2020 14:56:30"
            ),
            SubscriptionPackages(
                OperationType = "ADVANCE",
                PackName = "XTRATIME2500",
                LoanAmount = 5000,
                Channel = "MOBILE",
                Date = "02/11/2020 12:07:48"
            )
        )
    }

    /**
     * Same null and empty handling as displaySubscriptions, but with the eligibility placeholder
     * and card_list.
     */
    private fun displayLendMeServices(packages: List<LendMePackages>?) {
        if (packages == null) {
            view!!.findViewById<View>(R.id.noLendMeServiceLayout).visibility = View.VISIBLE
            return
        }
        if (packages.isEmpty()) {
            view!!.findViewById<View>(R.id.noLendMeServiceLayout).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.card_list).visibility = View.GONE
        } else {
            view!!.findViewById<View>(R.id.noLendMeServiceLayout).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.card_list).visibility = View.VISIBLE
        }
        // Selecting a package asks for confirmation through the next render
        view!!.findViewById<RecyclerView>(R.id.card_list).setup(packages, R.layout.lend_me_services_item, LendMePackagesBinder, {
            currentStep = Step.CONFIRM_TRANSACTION
            // bandName!! throws for a package without a band name; the name is kept because the
            // later provision call reads mBandName, not the tapped item.
            mBandName = it.bandName!!
            // Needs a prior render, because mLendMeViewState!! throws while it is still null.
            render(mLendMeViewState!!)
        })
    }

    /**
     * Shows the full-screen loader and checks the PIN through a freshly built interactor; the
     * result arrives on the main thread in handleResultAskForPIN or handleResultsAskForPIN.
     */
    fun askForPIN(pinCode: String) {
        view!!.findViewById<View>(R.id.loading)?.visibility = View.VISIBLE
        fromServices { LendMeServiceInteractor(api, resources.getInteger(R.integer.pinLength), preferences) }
            .authenticatePin(pinCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultAskForPIN, this::handleResultsAskForPIN).let { disposables.add(it) }
    }

    /**
     * Does nothing once the fragment is detached. After the loaders are stopped, only a status
     * equal to "OK", ignoring case, goes on to provisioning; any other status just leaves the
     * screen with the loader hidden and shows nothing.
     */
    private fun handleResultAskForPIN(responseStatus: ResponseAuthenticateSubscriber) {
        if (context != null) {
            fromServices { }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
            inMainActivity { }
            if (responseStatus.status.equals("OK", true)) {
                lendMePackProvision()
            }
        }
    }

    /**
     * Sorts failures into four paths: an HttpException is only logged; a message containing
     * "session" triggers re-authentication; any other message is shown as given; a null message
     * shows the generic retry text.
     */
    private fun handleResultsAskForPIN(t: Throwable) {
        isShowPin = false
        inMainActivity { }
        if (context != null) {
            fromServices { }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            if (t is HttpException) {
                try {
                    view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (!activity!!.isFinishing) {
                    // Example: a message of "Invalid Session" matches because the check ignores
                    // case, so it goes to re-authentication instead of an error dialog.
                    if (t.message.toString().contains("session", true)) {
                        // Session expired: authenticate again and store the new tokens
                        fromServices {
                            AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    // sessionToken!! throws if the response has no token; the same
                                    // token is stored both as the session token and as the
                                    // subscriber token.
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveSubscriberToken(it.sessionToken)
                                    // Ask for the PIN again so the check runs with the fresh session.
                                    view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                                    // Setting CONFIRM_TRANSACTION and re-rendering opens the PIN
                                    // dialog again for the same mBandName.
                                    currentStep = Step.CONFIRM_TRANSACTION
                                    render(mLendMeViewState!!)
                                }, {
                                    view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                                    // If re-authentication itself fails, its message is shown and
                                    // no retry is made.
                                    requireContext().showErrorDialog(it.message.toString(), true)
                                }).let { disposables.add(it) }
                        }
                    } else {
                        view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            requireContext().showErrorDialog(t.message!!, true)
                        }
                    }
                }
            } else {
                view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                if (!activity!!.isFinishing) {
                    requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Uses the list loader, not the full-screen one, so the tab content shows progress while
     * packages load.
     */
    fun lendMeEligibility() {
        view!!.findViewById<View>(R.id.loading_recycler_view)?.visibility = View.VISIBLE
        fromServices { LendMeServiceInteractor(api, resources.getInteger(R.integer.pinLength), preferences) }
            .lendMeEligibility()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultLendMeEligibility, this::handleResultsLendMeEligibility).let { disposables.add(it) }
    }

    private fun handleResultLendMeEligibility(response: ResponseLendMeEligibility) {
        if (context != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            fromServices { }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            view!!.findViewById<View>(R.id.loading_recycler_view)?.visibility = View.GONE
            // With status "OK" the packages go to displayLendMeServices, which still shows the
            // placeholder for a null list; any other status shows the placeholder directly.
            if (response.Status.equals("OK", true)) {
                displayLendMeServices(response.packages)
            } else {
                view!!.findViewById<View>(R.id.noLendMeServiceLayout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same four-way error handling as the PIN check, applied to the list loader; the session path
     * retries the whole eligibility request.
     */
    private fun handleResultsLendMeEligibility(t: Throwable) {
        isShowPin = false
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
        inMainActivity { }
        if (context != null) {
            fromServices { }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            if (t is HttpException) {
                try {
                    view!!.findViewById<View>(R.id.loading_recycler_view)?.visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    view!!.findViewById<View>(R.id.loading_recycler_view)?.visibility = View.GONE
                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (!activity!!.isFinishing) {
                    if (t.message.toString().contains("session", true)) {
                        // Session expired: authenticate again, then retry
                        fromServices {
                            AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveSubscriberToken(it.sessionToken)
                                    // The retry builds a new interactor after the fresh tokens
                                    // have been saved to preferences.
                                    lendMeEligibility()
                                }, {
                                    view!!.findViewById<View>(R.id.loading_recycler_view)?.visibility = View.GONE
                                    requireContext().showErrorDialog(it.message.toString(), true)
                                }).let { disposables.add(it) }
                        }
                    } else {
                        view!!.findViewById<View>(R.id.loading_recycler_view)?.visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            requireContext().showErrorDialog(t.message!!, true)
                        }
                    }
                }
            } else {
                view!!.findViewById<View>(R.id.loading_recycler_view)?.visibility = View.GONE
                if (!activity!!.isFinishing) {
                    requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Provisions the package named by mBandName; it is reached after an "OK" PIN check or after a
     * session retry, never directly from a tap.
     */
    fun lendMePackProvision() {
        view!!.findViewById<View>(R.id.loading)?.visibility = View.VISIBLE
        fromServices { LendMeServiceInteractor(api, resources.getInteger(R.integer.pinLength), preferences) }
            .lendMePackProvision(mBandName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultLendMeProvisionPack, this::handleResultsLendMeProvisionPack).let { disposables.add(it) }
    }

    private fun handleResultLendMeProvisionPack(response: ResponseLendMePackProvision) {
        if (context != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            fromServices { }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
            // Only an "OK" status shows the response message, through showErrorDialog, and calls
            // goToRoot when that dialog is done; message!! throws if the message is missing. Any
            // other status ends with the loader hidden and no message.
            if (response.Status.equals("OK", true)) {
                requireContext().showErrorDialog(response.message!!) { goToRoot() }
            }
        }
    }

    /**
     * Same four-way error handling; on a session error it re-authenticates and repeats the
     * provision.
     */
    private fun handleResultsLendMeProvisionPack(t: Throwable) {
        isShowPin = false
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
        inMainActivity { }
        if (context != null) {
            fromServices { }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            if (t is HttpException) {
                try {
                    view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (!activity!!.isFinishing) {
                    if (t.message.toString().contains("session", true)) {
                        // Session expired: authenticate again, then retry
                        fromServices {
                            AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveSubscriberToken(it.sessionToken)
                                    // Repeats the provision for the same mBandName without asking
                                    // for the PIN again.
                                    lendMePackProvision()
                                }, {
                                    view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                                    requireContext().showErrorDialog(it.message.toString(), true)
                                }).let { disposables.add(it) }
                        }
                    } else {
                        view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            requireContext().showErrorDialog(t.message!!, true)
                        }
                    }
                }
            } else {
                view!!.findViewById<View>(R.id.loading)?.visibility = View.GONE
                if (!activity!!.isFinishing) {
                    requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Loads the operation history behind its own loader, loading_subscription.
     */
    fun lendMeHistory() {
        view!!.findViewById<View>(R.id.loading_subscription)?.visibility = View.VISIBLE
        fromServices { LendMeServiceInteractor(api, resources.getInteger(R.integer.pinLength), preferences) }
            .lendMeHistory()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultLendMeHistory, this::handleResultsLendMeHistory).let { disposables.add(it) }
    }

    private fun handleResultLendMeHistory(response: ResponseLendMeHistory) {
        if (context != null) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            fromServices { }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            view!!.findViewById<View>(R.id.loading_subscription)?.visibility = View.GONE
            // With status "OK" the operation list goes to displaySubscriptions; any other status
            // only shows the no-history placeholder.
            if (response.Status.equals("OK", true)) {
                displaySubscriptions(response.lendMeOperationList)
            } else {
                view!!.findViewById<View>(R.id.noLendMeHistoryLayout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same four-way error handling for the history request; the session path retries
     * lendMeHistory.
     */
    private fun handleResultsLendMeHistory(t: Throwable) {
        isShowPin = false
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
        inMainActivity { }
        if (context != null) {
            fromServices { }
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_container_staff)?.isRefreshing = false
            if (t is HttpException) {
                try {
                    view!!.findViewById<View>(R.id.loading_subscription)?.visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    view!!.findViewById<View>(R.id.loading_subscription)?.visibility = View.GONE
                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (!activity!!.isFinishing) {
                    if (t.message.toString().contains("session", true)) {
                        // Session expired: authenticate again, then retry
                        fromServices {
                            AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveSubscriberToken(it.sessionToken)
                                    // Retries the history request with the stored tokens just
                                    // refreshed.
                                    lendMeHistory()
                                }, {
                                    view!!.findViewById<View>(R.id.loading_subscription)?.visibility = View.GONE
                                    requireContext().showErrorDialog(it.message.toString(), true)
                                }).let { disposables.add(it) }
                        }
                    } else {
                        view!!.findViewById<View>(R.id.loading_subscription)?.visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            requireContext().showErrorDialog(t.message!!, true)
                        }
                    }
                }
            } else {
                view!!.findViewById<View>(R.id.loading_subscription)?.visibility = View.GONE
                if (!activity!!.isFinishing) {
                    requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * hide() exposes the subject only as an Observable, so the presenter can observe reactions but
     * cannot emit them.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    /**
     * Hands the presenter the PIN subject through hide(), so it can only subscribe.
     */
    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()

    private fun lendMeEligibilityList() {}
}
