/*
 * Drives the Visa card screen: three buttons, a list of supported banks read from cached
 * parameters, and a card-linking flow. Linking starts with an enquiry request. Its result leads to
 * a consent dialog whose confirm action either navigates to the Visa card route at once or first
 * syncs the self-care menu, which navigates when it succeeds. Both the enquiry and the self-care
 * request share one failure pattern: an HTTP error shows a generic dialog, a message containing
 * "session" re-authenticates, saves the new token and retries the same request, and any other
 * message is shown as is. The loading overlay loading_visa_card_main is made visible before each
 * request and hidden again in the result handlers.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.setTextViewHTML
import com.cyvafen.pesa.ConvertSelcareDetailsToEncryptedString
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.SelfCareInterator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import retrofit2.HttpException
import java.io.IOException

/**
 * Screen state is restored from a JSON string through deserializeState, and the presenter comes
 * from a lazily built instance.
 */
class VisaCardMainFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Built on first access with the main-thread scheduler, so every call to createPresenter hands
     * back this same instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Holds the enquiry subscription; clearing it in onDestroyView disposes it, so its handlers,
     * which call requireView, do not run after the view is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Parses saved state with the shared ParserProvider mapper; the anonymous TypeReference keeps
     * the full generic type for Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Ignores the restored state passed in and always returns the lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = {
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_link_visa_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only this button starts a network request; the other two just navigate by route name
        // strings.
        requireView().findViewById<Button>(R.id.btn_link_visa).setOnClickListener { v: View? -> linkVisaCardEnquiry() }

        requireView().findViewById<Button>(R.id.btn_transfer_funds).setOnClickListener { v: View? ->
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_visa_select_card_for_transfer_funds), null)
            }
        }
        requireView().findViewById<Button>(R.id.btn_card_settings).setOnClickListener { v: View? ->
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_visa_card_card_settings), null)
            }
        }
        // Runs once per view creation, so a change to the cached bank list shows only after the
        // view is rebuilt.
        displaySupportedBanks()
    }

    /**
     * The toolbar is set on every resume, so coming back to this screen restores the Visa card
     * title and selects the money tab.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                    toolbarSetup = ToolbarSetup(
                            titleId = R.string.visa_card
                    ),
                    tab = Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Clears subscriptions before super, while the fragment still has its view.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Covers four cases: cached bank parameters null gives a hidden section; a null list leaves
     * visibility as the layout defines it; an empty list hides the section; otherwise the section
     * is shown with a title and one row per bank. Each fromServices call reads the cache again.
     */
    private fun displaySupportedBanks() {
        if (fromServices { getCachedParameters.visaCardSupportedBanks } != null) {
            if (fromServices { getCachedParameters.visaCardSupportedBanks!!.supportedBanksList } != null) {
                val banks = fromServices { getCachedParameters.visaCardSupportedBanks!!.supportedBanksList }!!
                if (banks.isNotEmpty()) {
                    val title = fromServices {
                        // Only the exact value "en_TZ" picks titleEN. Any other stored language
                        // picks titleSW; for example "sw_TZ" gives the Swahili title.
                        if (preferences.retrieveLanguage().toString()
                                        .equals("en_TZ")
                        ) getCachedParameters.visaCardSupportedBanks!!.titleEN else getCachedParameters.visaCardSupportedBanks!!.titleSW
                    }
                    requireView().findViewById<ConstraintLayout>(R.id.linkVisaAcceptedBanksLayout).visibility =
                            View.VISIBLE
                    requireView().findViewById<TextView>(R.id.linkAcceptedBanksCaption).text = title
                    // Each bank string is bound to the bank_name view of its row; clicking a row
                    // does nothing.
                    requireView().findViewById<RecyclerView>(R.id.linkAcceptedBanksList)
                            .setup(
                                    items = banks,
                                    layoutResId = R.layout.visa_card_accepted_banks_item,
                                    bindHolder = { view, data -> with(view) {
                                        findViewById<TextView>(R.id.bank_name).text = data
                                    } },
                                    itemClick = { }
                            )
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.linkVisaAcceptedBanksLayout).visibility =
                            View.GONE
                }
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.linkVisaAcceptedBanksLayout).visibility = View.GONE
        }
    }

    /**
     * Final step of a successful linking path: opens the Visa card route.
     */
    private fun updateUI() {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_visa_card), null)
        }
    }

    /**
     * Inflates dialog_link_visa into an AlertDialog with fixed title, description and button
     * texts. Touching outside does not close it. Confirm dismisses and then runs onConfirmCliked;
     * cancel only dismisses. Every caller keeps the default isDisableBackPress = true.
     */
    private fun showVisaCardDialog(message: String = "", isHideKeyboard: Boolean = false, isDisableBackPress: Boolean = true, onConfirmCliked: (() -> Unit)? = null) {
        if (isHideKeyboard) {
            inMainActivity {
                hideKeyboard(this)
            }
        }
        val mView = LayoutInflater.from(context).inflate(R.layout.dialog_link_visa, null)
        val builder = AlertDialog.Builder(requireContext())
                .setView(mView)
                .setTitle("")
        // The dialog is shown before its views are looked up, because an AlertDialog's content
        // views are not in place until it has been shown.
        val mAlertDialog = builder.show()
        val window = mAlertDialog.window
        // A transparent window background lets the layout's own drawable define the dialog's
        // shape.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.text = resources.getString(R.string.visa_card_linking_title)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextViewHTML(resources.getString(R.string.visa_card_linking_description))
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)

        mAlertDialog.findViewById<Button>(R.id.confirm)!!.text = resources.getString(R.string.visa_card_linking_accept)
        mAlertDialog.findViewById<Button>(R.id.confirm)!!.setBackgroundResource(R.drawable.confirm_button)
        mAlertDialog.findViewById<Button>(R.id.cancel)!!.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mAlertDialog.findViewById<Button>(R.id.confirm)!!.setOnClickListener {
            // The dialog is dismissed before the callback, so it is already closed whether the
            // callback navigates or starts the self-care sync.
            mAlertDialog.dismiss()
            onConfirmCliked?.invoke()
        }

        if (isDisableBackPress) {
            // Consume the back key so the dialog can't be dismissed with it
            mAlertDialog.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener true
                } else {
                    // Returning false for every other key leaves those keys to the dialog's normal
                    // handling.
                    false
                }
            }
        }
    }

    /**
     * Goes to the banking route when getCachedIsVisaFromBanking is true, and to the
     * financial-service route when it is false or null. It always returns true.
     */
    override fun onBackPressed(): Boolean {
        if (fromServices { getCachedIsVisaFromBanking } == true) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_banking), null, true)
            }
        } else {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_financial_service), null, true)
            }
        }
        return true
    }

    /**
     * Shows the overlay, marks in preferences that the request comes from self-care, and fetches
     * the self-care menus with the stored token. Results are delivered on the main thread to the
     * two handlers below.
     */
    private fun getSelfCareMenuSync() {
        if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.VISIBLE
        }
        fromServices { preferences.saveIsFromSelfCare(true) }
        val tigoappSelfCareParameters = UserInfoParameters(fromServices { preferences.retrieveToken() })
        requireContext().fromServices { SelfCareInterator(api, preferences) }.getSelfcareMenusDetails(tigoappSelfCareParameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSelfCareMenuResponse, this::handleSelfCareMenuError)
    }

    /**
     * The overlay is hidden first. Only a non-null listselfcareMenu causes caching, navigation and
     * persistence; otherwise the user stays on this screen with no message.
     */
    private fun handleSelfCareMenuResponse(response: TigoappSelfCareResponse) {
        if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
        }
        if (response.mResponse?.listselfcareMenu != null) {
            // Cached in memory before updateUI, so the next screen can read the fresh self-care
            // data.
            fromServices { cachedSelfcare = response.mResponse }
            updateUI()

            // Persists an encrypted copy and the sync time after navigating.
            fromServices { preferences.saveSelfcareDetails(ConvertSelcareDetailsToEncryptedString(response.mResponse!!)) }
            fromServices { preferences.saveSelfcareDetailsSyncDate(getCurrentTime()) }
        }
    }

    /**
     * Sets the self-care flag again, then picks the message by error type.
     */
    private fun handleSelfCareMenuError(error: Throwable) {
        fromServices { preferences.saveIsFromSelfCare(true) }
        when (error) {
            is HttpException -> {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                }
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
                if (context != null) {
                    requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
                }
            }

            else -> {
                // When the message is null, a generic dialog is shown. When a message exists but
                // the context is gone, nothing further happens.
                if (error.message != null) {
                    if (context != null) {
                        if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                        }
                        // Matching ignores case, so "Session expired" also triggers
                        // re-authentication, using the subscriber MSISDN.
                        if (error.message.toString().contains("session", true)) {
                            fromServices {
                                AuthenticateInteractor(api, preferences)
                                        .authenticate(preferences.retrieveSubscriberMsisdn())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            // The new token is saved both as the main token and as
                                            // the subscriber token before the menu request is
                                            // repeated.
                                            preferences.saveToken(it.sessionToken!!)
                                            preferences.saveSubscriberToken(it.sessionToken)
                                            // The retry runs only while the fragment still has a
                                            // context, because getSelfCareMenuSync calls
                                            // requireView and requireContext.
                                            if (context != null) {
                                                getSelfCareMenuSync()
                                            }
                                        }, {
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                                                requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                                            }
                                            requireContext().showErrorDialog(it.message.toString())
                                        })
                            }
                        } else {
                            if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                            }
                            requireContext().showErrorDialog(error.message.toString())

                        }
                    }
                } else {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                    }
                    if (context != null) {
                        requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
                    }
                }
            }
        }

    }

    /**
     * Shows the overlay and sends the enquiry with the stored token. The subscription goes into
     * disposables so it is dropped when the view is destroyed.
     */
    private fun linkVisaCardEnquiry() {
        if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.VISIBLE
        }
        disposables.add(requireContext().fromServices { LinkVisaInteractor(api, preferences) }
                .tigoLinkVisaCardEnquiry(TigoLinkVisaLinkCardEnqiry(fromServices { preferences.retrieveToken() }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLinkVisaCardEnquirySuccess, this::handleLinkVisaCardEnquiryFailure))
    }

    /**
     * The overlay is hidden first. A null CardList is treated as a failed response and shows the
     * generic retry message.
     */
    private fun handleLinkVisaCardEnquirySuccess(enqiry: ResponseTigoLinkVisaLinkCardEnqiry) {
        if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
        }
        if (enqiry.CardList != null) {

            // The dialog opens only when allowedMaxVisaCards is set and the card count differs
            // from it. For example, with a maximum of 3, two cards open the consent dialog, while
            // three cards, or a missing maximum, show the limit-exceeded error.
            if (fromServices { getCachedParameters.allowedMaxVisaCards != null && enqiry.CardList!!.size != getCachedParameters.allowedMaxVisaCards!!.toInt() }) {
                showVisaCardDialog(onConfirmCliked = {
                    if (fromServices { getSelfcare.mResponseSimDetails } != null) {
                        updateUI()
                    } else {
                        getSelfCareMenuSync()
                    }
                })
            } else {
                if (context != null) {
                    requireContext().showErrorDialog(requireContext().getString(R.string.visa_card_limit_exceed))
                }
            }
        } else {

            if (context != null) {
                requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Mirrors the self-care error handler. The session retry here authenticates with
     * retrieveMsisdn, saves only the main token, and repeats the enquiry.
     */
    private fun handleLinkVisaCardEnquiryFailure(error: Throwable) {
        when (error) {
            is HttpException -> {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                }
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
                if (context != null) {
                    requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
                }
            }

            else -> {
                if (error.message != null) {
                    if (context != null) {
                        if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                        }
                        if (error.message.toString().contains("session", true)) {
                            // Authentication runs inside fromServices, so api and preferences
                            // refer to the services' instances.
                            fromServices {
                                AuthenticateInteractor(api, preferences)
                                        .authenticate(preferences.retrieveMsisdn())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            preferences.saveToken(it.sessionToken!!)
                                            if (context != null) {
                                                linkVisaCardEnquiry()
                                            }
                                        }, {
                                            if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                                                requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                                            }
                                            requireContext().showErrorDialog(it.message.toString())
                                        })
                            }
                        } else {
                            // An error message containing the localized visa_card_not_found text
                            // is not shown as an error. It opens the consent dialog, as a
                            // successful enquiry does.
                            if (error.message.toString().contains(getString(R.string.visa_card_not_found))) {
                                showVisaCardDialog(onConfirmCliked = {
                                    if (fromServices { getSelfcare.mResponseSimDetails != null && getSelfcare.mResponseSimDetails!!.fullName != null && getSelfcare.mResponseSimDetails!!.fullName != "-" }) {
                                        updateUI()
                                    } else {
                                        getSelfCareMenuSync()
                                    }
                                })
                            } else {
                                // The overlay was already hidden above; this repeats it before
                                // showing the server message.
                                if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                                    requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                                }
                                requireContext().showErrorDialog(error.message.toString())

                            }
                        }
                    }
                } else {
                    // A null message gets the generic retry text, shown only when a context is
                    // still attached.
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_visa_card_main).visibility = View.GONE
                    }
                    if (context != null) {
                        requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
                    }
                }
            }
        }
    }
}
