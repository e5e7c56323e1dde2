/*
 * Shows the savings start screen by first asking the server whether the user already holds a
 * savings subscription, then either moving on to the savings options screen or revealing the
 * sign-up layout. onViewCreated wires a terms checkbox to the start button and calls askForPIN.
 * The status request's result reaches handleResultAskForPIN, and its error reaches
 * handleResultsAskForPIN, both on the main thread. A session error triggers re-authentication,
 * saves the new token and repeats the status check. Results are shared with other screens through
 * values written in fromServices blocks: a subscription flag and formatted balances. A shared
 * loading overlay is shown before each request and hidden in each handler.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.common.clickableHighLightedText
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.CheckBalanceKibubuRequestParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.SavingSubscriptionStatusParameter
import com.cyvafen.pesa.domain.api.responses.BalanceResponse
import com.cyvafen.pesa.domain.api.responses.BalanceResponseKibubu
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriptionStatus
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.io.IOException

/**
 * The network calls in this class are made directly from the fragment; the presenter is only
 * supplied through createPresenter.
 */
class SavingsFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Lazy, so the presenter is built on first use and the same instance is returned on every
     * createPresenter call.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(
            AndroidSchedulers.mainThread()
        )
    }
    /**
     * Sent as the pin field of both the balance request and the Kibubu balance request.
     */
    private var tmpPn: String = ""

    /**
     * The anonymous TypeReference keeps the generic ChapChapViewState type at runtime so the
     * shared Jackson mapper can rebuild the saved state from its string.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { state ->
            ParserProvider.instance.readValue<ChapChapViewState>(
                state,
                object :
                    TypeReference<ChapChapViewState>() {})
        }

    /**
     * The restored state argument is ignored; the lazy presenter is returned whatever state is
     * passed in.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.savings_start, container, false)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The start button opens the screen named by the savings amount string resource.
        requireView().findViewById<Button>(R.id.btn_start_saving_now).setOnClickListener {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_savings_amount), null
                )
            }
        }

        // Starts disabled; the listener below sets enabled to the checkbox state, so unchecking
        // the terms disables it again.
        requireView().findViewById<Button>(R.id.btn_start_saving_now).isEnabled = false
        // setPaintFlags assigns the whole flag set, so underline becomes the only paint flag on
        // the checkbox text.
        requireView().findViewById<CheckBox>(R.id.terms_and_conditions).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
        requireView().findViewById<CheckBox>(R.id.terms_and_conditions).setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener {
                buttonView, isChecked ->
            buttonView?.let { requireView().findViewById<Button>(R.id.btn_start_saving_now).isEnabled = isChecked }
        })

        // The status check starts as soon as the view is set up; savingStartLayout is set visible
        // only by the result handlers.
        askForPIN()
    }

    /**
     * Shows the loading overlay, then requests the subscription status with the stored token and
     * an empty second field. It is called again after re-authentication, so it must read the token
     * each time it runs.
     */
    fun askForPIN() {

        // findViewById returns null when the layout has no such overlay, so the null check avoids
        // dereferencing a missing view.
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                View.VISIBLE
        }
        // The token is read at call time, so a retry after re-authentication sends the newly saved
        // token.
        val parameters = SavingSubscriptionStatusParameter(fromServices { preferences.retrieveToken() }, "")

        // The interactor is built per call from the shared api and preferences; observing on the
        // main thread is required because both handlers touch views.
        fromServices { TigoappSelfcareInteractorClass(api, preferences) }
            .subscriptionStatusCheck(
                parameters
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResultAskForPIN, ::handleResultsAskForPIN)
    }

    private fun handleResultAskForPIN(responseStatus: ResponseSubscriptionStatus) {

        // The result can arrive after the fragment has lost its context or its view. Without this
        // check, requireView and getString would throw.
        if (context != null && view != null) {

            if(requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                    View.GONE
            }

           // Compared without case, so "ok" also matches; any other status leaves the overlay
           // hidden and shows nothing else.
           if(responseStatus.status.equals("OK", true))
           {

               // Subscribed users get flag 1 and go straight to the options screen; others get
               // flag 0 and see the sign-up layout.
               if (responseStatus.subscriptionStatus!!) {
                   fromServices { cachedIsAddSavings = 1 }
                   fromMainActivity {
                       navigator.goTo(getString(R.string.api_name_savings_option),
                           null
                       )
                   }

               } else {
                   fromServices { cachedIsAddSavings = 0 }
                   requireView().findViewById<LinearLayout>(R.id.savingStartLayout).visibility =
                       View.VISIBLE
                   // The terms title is made tappable inside this text view; a tap opens the
                   // savings terms screen with false as the third navigation argument.
                   requireView().findViewById<TextView>(
                       R.id.savings_terms_conditions
                   ).clickableHighLightedText(
                       getString(R.string.terms_and_conditions_saving_title),
                       true
                   ) {
                       fromMainActivity {
                           navigator.goTo(
                               getString(R.string.api_name_savings_terms_conditions), null, false
                           )
                       }
                   }
               }
           }


        }
    }

    /**
     * Errors are split three ways: an HttpException only hides the overlay and logs; an error
     * whose message mentions a session triggers re-authentication; any other error shows a dialog.
     */
    private fun handleResultsAskForPIN(t: Throwable) {
        if (context != null) {
            when (t) {
                is HttpException -> {
                    try {
                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                                View.GONE
                        }
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                                View.GONE
                        }
                        e.printStackTrace()
                    }
                }
                else -> {
                    if (t.message != null) {
                        if (!requireActivity().isFinishing) {
                            // For example, a message of "Invalid session" matches and
                            // re-authenticates, while "Server error" falls through to the dialog
                            // branch.
                            if (t.message.toString()
                                    .contains("session", ignoreCase = true)) {
                                // Session expired: authenticate again, store the new token and retry
                                fromServices {
                                    // Authenticates with the stored msisdn; the overlay stays
                                    // visible during this call because this branch does not hide
                                    // it.
                                    AuthenticateInteractor(api, preferences)
                                        .authenticate(preferences.retrieveMsisdn())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            // The new session token is written to both the token
                                            // and the subscriber token slots before the retry
                                            // reads it.
                                            preferences.saveToken(it.sessionToken!!)
                                            preferences.saveSubscriberToken(it.sessionToken)

                                            // The view check is needed because requireView in
                                            // askForPIN would throw once the view is gone; each
                                            // further session error that reaches this branch
                                            // repeats the cycle.
                                            if (view != null) askForPIN()

                                        }, {
                                            // Skips all UI work when the result arrives after the
                                            // view is destroyed.
                                            if (view == null) return@subscribe
                                            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                                                requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                                                    View.GONE
                                            }
                                            // Back is disabled, so the user can leave only through
                                            // the dialog button, which opens the financial service
                                            // screen.
                                            ShowErroDialog(it?.message.toString(), true)
                                        })
                                }

                            }
                            else {
                                // Hidden here because the dialog below replaces the loading state.
                                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                                    requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                                        View.GONE
                                }

                                    if (!requireActivity().isFinishing) {
                                        ShowErroDialog(t.message!!, true)
                                    }

                            }
                        }
                    }
                    else{
                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                                View.GONE
                        }
                        if (!requireActivity().isFinishing) {
                            // The generic message is shown with back allowed, unlike the two
                            // message-based dialogs above.
                            ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), false)
                        }
                    }


                }

            }
        }

    }

    /**
     * Shows the overlay and requests the balance with the stored token and tmpPn, leaving the
     * entity fields null; results go to handleTPResult and handleTPError.
     */
    private fun callToCheckTPBalance() {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                View.VISIBLE
        }
        val parameters = CheckBalanceRequestParameters(fromServices { preferences.retrieveToken() },
            pin = tmpPn, entityUserName = null, ean = null, entityContactDetails = null)

        fromServices { UserInteractiveApiService(api, preferences) }
            .checkBalance(
                parameters
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleTPResult, ::handleTPError)
    }

    /**
     * Reads the balance from the first entry of the response list; a null list or a null balance
     * only hides the overlay.
     */
    private fun handleTPResult(responseStatus: BalanceResponse) {
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                    View.GONE
            }
            val balance = responseStatus.balance?.get(0)?.balance
            if (balance != null) {

                fromServices {
                    // Stored already formatted, so readers of saveTPBalance receive display text
                    // rather than the raw value.
                    saveTPBalance = AmountFormatter().format(balance)
                }

                // A flag of 0 shows the sign-up layout; any other value starts the Kibubu check
                // and opens the options screen at once, and handleKibubuResult opens the same
                // screen again once its balance arrives.
                if(fromServices { getIsAddSavings } == 0) {
                    requireView().findViewById<LinearLayout>(R.id.savingStartLayout).visibility =
                        View.VISIBLE
                }
                else {
                    callToCheckKibubuBalance()
                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_savings_option),
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the overlay is hidden; no message is shown for this failure.
     */
    private fun handleTPError(t: Throwable) {
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Same pattern as callToCheckTPBalance, sending the stored token and tmpPn to the Kibubu
     * balance endpoint.
     */
    private fun callToCheckKibubuBalance() {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                View.VISIBLE
        }
        val parameters = CheckBalanceKibubuRequestParameters(fromServices { preferences.retrieveToken() },
            tmpPn)

        fromServices { UserInteractiveApiService(api, preferences) }
            .checkBalanceKibubu(
                parameters
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleKibubuResult, ::handleKibubuError)
    }

    /**
     * Takes the first list entry's balance; when it is present, the formatted value is saved
     * before navigating.
     */
    private fun handleKibubuResult(responseStatus: BalanceResponseKibubu) {
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                    View.GONE
            }
            val balance = responseStatus.balance?.get(0)?.balance
            if (balance != null) {

                fromServices {
                    saveKibubuBalance = AmountFormatter().format(balance)
                }
                fromMainActivity {
                    navigator.goTo(
                        getString(R.string.api_name_savings_option),
                        null
                    )
                }
            }
        }
    }

    /**
     * Only the overlay is hidden; the user stays on this screen.
     */
    private fun handleKibubuError(t: Throwable) {
        if (context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savings) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_savings).visibility =
                    View.GONE
            }
        }
    }

    /**
     * The toolbar is set on every resume, so returning to this screen restores its title and the
     * money tab.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.tigo_kibubu,
                    visible = true
                ), Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Back is handled here by opening the financial service screen with false as the third
     * argument; the dialog button passes true instead.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(
                getString(R.string.api_name_financial_service),
                null,
                false
            )
        }
        return true
    }

    /**
     * Builds a custom dialog from dse_dialog with a transparent window and no outside-touch
     * dismissal, hides the logo, and fills a bold greeting title and a dark gray message. Its
     * button dismisses the dialog and opens the financial service screen.
     */
    private fun ShowErroDialog(message: String, isDisableBackPress: Boolean = false) {
        val dialogView =
            LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        val builder =
            AlertDialog.Builder(context!!).setView(dialogView).setTitle("")
        // The dialog is shown before the lookups below, since AlertDialog.findViewById searches
        // the dialog's window content.
        val mAlertDialog = builder.show()
        mAlertDialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        );
        mAlertDialog.setCanceledOnTouchOutside(false)

        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE

        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text =
            resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message

        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            mAlertDialog.findViewById<TextView>(
                R.id.dsetitle
            ).typeface, Typeface.BOLD
        )
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)
            .setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button)

        // dialogView is the dialog's content view, so this reaches the same button styled above
        // through mAlertDialog.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {

            mAlertDialog.dismiss()

            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_financial_service),
                    null,
                    true
                )
            }
        }

        if (isDisableBackPress) {
            // Returning true for the back key consumes it, both on press and on release, so the
            // dialog stays open; other keys return false and are handled normally.
            mAlertDialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return@OnKeyListener true
                }
                false
            })
        }
    }
}
