/*
 * Lets a customer link an existing CSD account or begin opening a new one, then moves on to the
 * KYC details screen. The "have CSD" button opens a dialog whose account field is kept starting
 * with seven zeros. From that dialog the user can request a CSD PIN or submit the number and PIN
 * for verification; each call goes through an interactor and reports back on the main thread. Both
 * calls share the dialog view, its loading overlay and the stored session token, and when an error
 * message mentions a session the code re-authenticates, saves the new token and repeats the same
 * call.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Selection
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.RequestCSDPinParameter
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.responses.RequestCSDPinResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import retrofit2.HttpException
import java.io.IOException

/**
 * Uses ChapChapView and ChapChapViewState with a PlanPresenter for the RxFragment plumbing, while
 * the CSD requests are made straight from the fragment through interactors rather than through
 * that presenter.
 */
class TigoCCDAccountFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Restores saved state by parsing the string with the shared parser; the anonymous
     * TypeReference keeps the generic ChapChapViewState type for the parse.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }
    /**
     * The restored state argument is ignored and the lambda hands back the single lazily built
     * presenter instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Created on first access only, with results observed on the Android main-thread scheduler.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(mainThread()) }
    /**
     * Inflated without attaching to the container, since the fragment host adds the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.tigo_ipo_csd, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Existing-account path: opens the CSD number and PIN dialog instead of leaving the
        // screen.
        view.findViewById<Button>(R.id.btn_i_have_csd).setOnClickListener { showCSDAccountDialog() }
        // New-account path: the two preference flags are written as a pair, the reverse of what a
        // successful verification writes in handleResultsDeviceInfo.
        requireView().findViewById<Button>(R.id.btn_create_csd).setOnClickListener {
            // Mark the new CSD flow and open the KYC details screen
            fromServices {
                preferences.savecallFromExistingCSD(false)

            }
            fromServices {
                preferences.savecallFromNewCSD(true)
            }
             fromMainActivity {
                 navigator.goTo(getString(R.string.api_name_kyc_details),null)
             }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Set by showCSDAccountDialog; requestCSDPin, verifycsd and all four result handlers read it,
     * so the dialog must have been shown before any of them runs.
     */
    lateinit var mDialogView: View
    /**
     * Kept so that a successful verification can close the account dialog from the result handler.
     */
    private var csdAccountDialog: AlertDialog? = null
    /**
     * Each call inflates a fresh dialog view, replaces mDialogView with it and wires all listeners
     * again, so the handlers act on the most recently shown dialog.
     */
    private fun showCSDAccountDialog() {
        mDialogView = LayoutInflater.from(context).inflate(R.layout.csd_account_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")

        // show() both creates and displays the dialog, and its return value is what later code
        // dismisses.
        val mAlertDialog = mBuilder.show()
        csdAccountDialog = mAlertDialog

        // Set the background color of the dialog to transparent
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A tap outside the dialog does not close it.
        mAlertDialog.setCanceledOnTouchOutside(false)

        // Set the CSD account number cursor to the end of the text
        Selection.setSelection(mDialogView.findViewById<EditText>(R.id.csd_account_number).text, mDialogView.findViewById<EditText>(R.id.csd_account_number).text.length)
        // Cancel navigates back

        mDialogView.findViewById<Button>(R.id.ccd_shop_cancel).setOnClickListener {
            inMainActivity { navigator.goBack() }
        }
        // Verify the customer csd
        mDialogView.findViewById<Button>(R.id.ccd_confirm_transaction).setOnClickListener {

            // Needs at least 13 characters in the account field and at least 4 in the PIN; for
            // example "0000000123456" (13 characters) with PIN "1234" passes, while "000000012345"
            // (12 characters) fails.
            if (mDialogView.findViewById<EditText>(R.id.csd_account_number).text.isNotEmpty() && mDialogView.findViewById<EditText>(R.id.csd_account_number).text.length > 12 && mDialogView.findViewById<PinSubmission>(R.id.ccd_pin).text.length > 3) {
                verifycsd(mDialogView.findViewById<PinSubmission>(R.id.ccd_pin).text)
            } else {
                // On failed validation the error area and PIN field are made visible and the
                // message explains what is required.
                mDialogView.findViewById<ErrorMessagesView>(R.id.ccd_shop_confirm_error_messages).visibility = View.VISIBLE
                mDialogView.findViewById<PinSubmission>(R.id.ccd_pin).visibility = View.VISIBLE
                mDialogView.findViewById<TextView>(R.id.csd_error_text).visibility = View.VISIBLE
                mDialogView.findViewById<TextView>(R.id.csd_error_text).text = getString(R.string.csd_pin_validation)
            }
        }
        mDialogView.findViewById<EditText>(R.id.csd_account_number).setOnFocusChangeListener { _, _ ->
            mDialogView.findViewById<TextView>(R.id.csd_error_text).visibility = View.GONE
            mDialogView.findViewById<ErrorMessagesView>(R.id.ccd_shop_confirm_error_messages).visibility = View.VISIBLE
            mDialogView.findViewById<PinSubmission>(R.id.ccd_pin).visibility = View.VISIBLE
        }
        //Handle the cursor and the digits typed
        mDialogView.findViewById<EditText>(R.id.csd_account_number).onFocusChangeListener = OnFocusChangeListener { _, hasFocus -> if (hasFocus) {
            // Each time the field gains focus its content is replaced by the seven-zero prefix and
            // the cursor is placed after it, at index 7.
            mDialogView.findViewById<EditText>(R.id.csd_account_number).setText("0000000")
            mDialogView.findViewById<EditText>(R.id.csd_account_number).setSelection(7)
        } }

        mDialogView.findViewById<EditText>(R.id.csd_account_number).setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // When delete is pressed with 8 or fewer characters, the field is reset to eight
                // zeros with the cursor at the end; returning false below lets the field still
                // handle the key itself.
                if (mDialogView.findViewById<EditText>(R.id.csd_account_number).text.length <= 8) {
                    mDialogView.findViewById<EditText>(R.id.csd_account_number).setText("00000000")
                    mDialogView.findViewById<EditText>(R.id.csd_account_number).setSelection(8)
                }
            }
            false
        }

        mDialogView.findViewById<EditText>(R.id.csd_account_number).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Any edit that breaks the seven-zero prefix, such as deleting one of the zeros,
                // restores "0000000" and moves the cursor to the end. The setText call fires this
                // watcher again, but the new text starts with the prefix, so it stops there.
                if (!s.toString().startsWith("0000000")) {
                    mDialogView.findViewById<EditText>(R.id.csd_account_number).setText("0000000")
                    Selection.setSelection(mDialogView.findViewById<EditText>(R.id.csd_account_number).text, mDialogView.findViewById<EditText>(R.id.csd_account_number).text.length)
                }
            }
        })


        // Request a CSD PIN
        mDialogView.findViewById<TextView>(R.id.request_csd_pin).setOnClickListener {
            // Same length rule as verification, at least 13 characters, but no PIN is needed to
            // ask for one.
            if (mDialogView.findViewById<EditText>(R.id.csd_account_number).text.isNotEmpty() && mDialogView.findViewById<EditText>(R.id.csd_account_number).text.length > 12) {
                mDialogView.findViewById<TextView>(R.id.csd_error_text).visibility = View.GONE
                // Code to hide the soft keyboard
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mDialogView.findViewById<EditText>(R.id.csd_account_number).windowToken, 0)
                requestCSDPin()
            } else {
                mDialogView.findViewById<TextView>(R.id.csd_error_text).visibility = View.VISIBLE
                mDialogView.findViewById<TextView>(R.id.csd_error_text).text = getString(R.string.request_csd_pin_validation)
            }
        }

        mDialogView.findViewById<Button>(R.id.ccd_shop_cancel).setOnClickListener {
            mAlertDialog.dismiss()
        }

    }

    /**
     * Shows the loading overlay, sends the account number with the stored token, and routes the
     * result to handleResultCSDPin or handleResultsErrorCSDPin on the main thread.
     */
    private fun requestCSDPin() {
        if (mDialogView != null){
            if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.VISIBLE
            }
            // Read fresh on each call, so a retry after re-authentication sends the token that was
            // just saved.
            val sessionToken = fromServices { preferences.retrieveToken() }

            // The full field text is sent, including the seven-zero prefix.
            val requestCSDPinParameter = RequestCSDPinParameter(sessionToken, mDialogView.findViewById<EditText>(R.id.csd_account_number).text.toString())

            val requestCSDPinInteractor = fromServices { TigoappSelfcareInteractorClass(api,preferences) }
            requestCSDPinInteractor.RequestCSDPinDetails(requestCSDPinParameter)
                .observeOn(mainThread())
                .subscribe(this@TigoCCDAccountFragment::handleResultCSDPin,this@TigoCCDAccountFragment::handleResultsErrorCSDPin)
        }
    }

    /**
     * The overlay is hidden on every result; only a status equal to "Ok", ignoring case, shows the
     * server message, and any other status shows nothing more.
     */
    private fun handleResultCSDPin(responseStatus: RequestCSDPinResponse?) {
        if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
            mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
        }
        responseStatus?.status?.let {
            if (responseStatus.status.equals("Ok", ignoreCase = true)) {
                ShowErroDialog(responseStatus.message.toString())
            }
        }

    }

    /**
     * Clears the PIN field and hides the overlay on each failure branch except the successful
     * re-authentication branch, which keeps the overlay up while it repeats the request.
     */
    private fun handleResultsErrorCSDPin(t: Throwable) {
        if (mDialogView != null){
            mDialogView.findViewById<PinSubmission>(R.id.ccd_pin).setText("")
        }
        // HTTP errors only hide the overlay and write a log line; no dialog is shown to the user.
        if (t is HttpException) {
            try {
                if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                    mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                }

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                    mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                }
                e.printStackTrace()
            }

        } else {
            if (t.message != null) {
                context?.let {
                    // A message containing "session", ignoring case, is treated as an expired
                    // token: the code re-authenticates with the stored msisdn, saves the returned
                    // token and calls requestCSDPin again with the same field contents.
                    if (t.message.toString().contains("session", ignoreCase = true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(mainThread())
                                .subscribe({
                                    preferences.saveToken(it.sessionToken!!)
                                    requestCSDPin()
                                },{ error ->
                                    if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                                        mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                                    }
                                    // If re-authentication fails, its error message is shown
                                    // instead of the original one.
                                    ShowErroDialog(error.message.toString())
                                })
                        }
                    } else {
                        if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                            mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                        }
                        // Any other error with a message shows that message as it stands.
                        ShowErroDialog(t.message.toString())
                    }
                }
            } else {
                if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                    mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                }
                context?.let {
                    // An error without a message shows the generic retry text, but only while the
                    // fragment still has a context.
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }

            }
        }
    }

    /**
     * Sets the toolbar title and back arrow each time the screen resumes, with the money tab
     * selected.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.csd,showBackArrow = true),com.cyvafen.pesa.main.navigation.Navigator.MONEY_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    private var isDataUpdate = false

    /**
     * Holds the last submitted PIN so that the session retry in handleErrorDeviceInfo can repeat
     * verifycsd after the dialog's PIN field has been cleared.
     */
    var csdpin: String = ""
    /**
     * Shows the overlay and sends the token, the full account field text and the PIN; results go
     * to handleResultsDeviceInfo or handleErrorDeviceInfo on the main thread.
     */
    private fun verifycsd(pinCSD: String) {
        if (mDialogView != null){
            if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.VISIBLE
            }


            val token = fromServices { preferences.retrieveToken() }
            val micro_msisdn = mDialogView.findViewById<EditText>(R.id.csd_account_number).text.toString()
            csdpin = pinCSD
            val parameters = VerifyCSDParameters(token, micro_msisdn, csdpin)

            val verifyInteractor = fromServices { SaveDeviceInfoInterator(api, preferences) }
            verifyInteractor
                .VerifyCSD(parameters)
                .observeOn(mainThread())
                .subscribe(this@TigoCCDAccountFragment::handleResultsDeviceInfo, this@TigoCCDAccountFragment::handleErrorDeviceInfo)
        }
    }

    /**
     * The PIN field is cleared and the overlay hidden for every outcome, whether success, error
     * status or a null response.
     */
    private fun handleResultsDeviceInfo(responseStatus: ResponseStatus?) {
        if (mDialogView != null){
            mDialogView.findViewById<PinSubmission>(R.id.ccd_pin).setText("")
        }
        if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
            mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
        }
        // Only an "Ok" status, ignoring case, counts as verified; a null response or any other
        // status leaves the dialog open with an error shown.
        if (responseStatus != null && responseStatus.status.equals("Ok", ignoreCase = true)) {
            if (mDialogView != null){
                // Stores the account number exactly as typed, zero prefix included.
                fromServices { preferences.saveCSDID(mDialogView.findViewById<EditText>(R.id.csd_account_number).text.toString()) }
            }

            fromServices {
                preferences.savecallFromExistingCSD(true)
            }
            fromServices {
                preferences.savecallFromNewCSD(false)
            }
            // The account dialog is dismissed before navigation, so it does not stay over the KYC
            // screen.
            csdAccountDialog?.dismiss()
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_kyc_details),null)
            }
        } else if (responseStatus != null) {
            context?.let {
                // A non-Ok status with a null message shows the generic retry text.
                ShowErroDialog(responseStatus.message ?: getString(R.string.something_went_wrong_please_try_again))
            }
        } else {
            context?.let {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Uses the same branches as handleResultsErrorCSDPin, but a session error repeats verifycsd
     * with the stored csdpin rather than requesting a PIN.
     */
    private fun handleErrorDeviceInfo(t: Throwable) {
        if (mDialogView != null){
            mDialogView.findViewById<PinSubmission>(R.id.ccd_pin).setText("")
        }
        if (t is HttpException) {
            try {
                if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                    mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                }

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                    mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                }
                e.printStackTrace()
            }

        } else {
            if (t.message != null) {
                context?.let {
                    if (t.message.toString().contains("session", ignoreCase = true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(mainThread())
                                .subscribe({
                                    preferences.saveToken(it.sessionToken!!)
                                    // Repeats verification with the PIN kept in csdpin, since the
                                    // field itself was cleared at the start of this handler.
                                    verifycsd(csdpin)
                                },{ error ->
                                    if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                                        mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                                    }
                                    ShowErroDialog(error.message.toString())
                                })
                        }
                    } else {
                        if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                            mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                        }
                        context?.let {
                            ShowErroDialog(t.message.toString())
                        }
                    }
                }
            } else {
                if (mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog) != null){
                    mDialogView.findViewById<RelativeLayout>(R.id.loading_csd_account_dialog).visibility = View.GONE
                }
                context?.let {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }

            }
        }
    }

    /**
     * The local mDialogView shadows the field, so showing a message does not replace the account
     * dialog view that the other methods read.
     */
    private fun ShowErroDialog(message: String) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")

        val mAlertDialog = mBuilder.show()

        // Set the background color of the dialog to transparent
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        // The shared dse_dialog layout is adapted for plain messages: the logo is hidden, the
        // title is set to the greeting in bold, and the body text is shown in dark gray.
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text =  getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button_kinara)


        // The only button closes this message dialog; nothing else happens after it.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
        }

    }
}
