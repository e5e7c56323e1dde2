package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.tigoapp.selfcare.InterNetSettingInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import kotlinx.android.synthetic.main.errordialog.*
import kotlinx.android.synthetic.main.errordialog.view.*
import kotlinx.android.synthetic.main.internet_settings_dialog.view.*
import retrofit2.HttpException

class MainActivity : AppCompatActivity() {

    /*************************************************************************************************
     * Public methods
     *************************************************************************************************/

    /**
     * Launch an intent to Google Play so that the user can upgrade the application.
     */
    fun navigateToAppUpgrade() {
        val appPackageName = packageName
        val marketUri = Uri.parse("market://details?id=$appPackageName")

        // The market scheme only resolves when a store app is installed. Without one this throws
        // ActivityNotFoundException, and the same listing is opened as a web page instead.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, marketUri))
        } catch (e: ActivityNotFoundException) {
            val webUri = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            startActivity(Intent(Intent.ACTION_VIEW, webUri))
        }
    }


    var mReedemDialogView: View? = null

    /**
     * Redeem AlertDialog instance
     */
    var mReedemAlertDialog: AlertDialog? = null
        private set

    var mInternetDialogView: View? = null

    lateinit var msisdn : String

    /**
     * This is replaced on each ShowInterNetSettings call. handleResponse cancels whichever
     * instance is current.
     */
    lateinit var mAlertDialog: AlertDialog
    fun ShowInterNetSettings() {
        val factory = LayoutInflater.from(this)
        mInternetDialogView = factory.inflate(R.layout.internet_settings_dialog, null)
        fromServices(this) { InterNetSettingInterator(api, preferences) }

        mAlertDialog = AlertDialog.Builder(this)
            .setView(mInternetDialogView)
            .setTitle("")
            .show()
        // The window exists once show() returns. The transparent background lets the layout's own
        // shape show through.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        // The number field stays read-only until the edit icon is tapped
        mInternetDialogView?.internet_setting_msisdn?.isEnabled = false
        // The field is prefilled with the stored number.
        mInternetDialogView?.internet_setting_msisdn?.setText(fromServices(this) { preferences.retrieveMsisdn() })

        mInternetDialogView?.internet_setting_btn?.setOnClickListener(View.OnClickListener { btnView ->
            msisdn = mInternetDialogView?.internet_setting_msisdn?.text.toString().trim()

            val phoneNumberValidator = PhoneNumberValidator(fromServices(this) { preferences.retrieveParameters() })
            val phoneNumberValidation = phoneNumberValidator.validate(msisdn)

            // This throws if the validator leaves valid null.
            if (phoneNumberValidation.valid!!) {
                requestInternetSetting(msisdn)

                // The spinner stays visible until a response or error arrives.
                if(mInternetDialogView?.loadingview_internet_settings != null)
                mInternetDialogView?.loadingview_internet_settings?.visibility = View.VISIBLE
            } else {
                mInternetDialogView?.internet_setting_msisdn?.error = getString(R.string.phone_number_you_entered_is_invalid)
            }
        })

        // The icon toggles editing. Turning it off hides the keyboard. Turning it on focuses the
        // field, puts the cursor after the last character and asks for the keyboard.
        mInternetDialogView?.image_internet_setting_edit?.setOnClickListener(
            View.OnClickListener { clickView ->
                if (mInternetDialogView?.internet_setting_msisdn!!.isEnabled) {
                    mInternetDialogView?.internet_setting_msisdn?.isEnabled = false

                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        mInternetDialogView?.internet_setting_msisdn?.windowToken,
                        0
                    )

                } else {
                    mInternetDialogView?.internet_setting_msisdn?.isEnabled = true
                    mInternetDialogView?.internet_setting_msisdn?.requestFocus()

                    mInternetDialogView?.internet_setting_msisdn?.setSelection(
                        mInternetDialogView?.internet_setting_msisdn!!.length()
                    )

                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        if (mInternetDialogView != null) mInternetDialogView!!.internet_setting_msisdn
                        else null, InputMethodManager.SHOW_IMPLICIT
                    )

                }
            })
    }

    private fun requestInternetSetting(msisdn: String) {

        val parameters = InterNetSettingRequestParameters(
            fromServices(
                this
            ) { preferences.retrieveToken() }, msisdn
        )

        // Results are delivered on the main thread because both handlers touch dialog views.
        fromServices(
            this
        ) { InterNetSettingInterator(api, preferences) }.getInterNetSettingDetails(parameters).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResponse, this::handleError)
    }

    private fun handleResponse(responseStatus: InterNetSettingDetails) {

        if(mInternetDialogView?.loadingview_internet_settings != null)
        mInternetDialogView?.loadingview_internet_settings?.visibility = View.VISIBLE

        if (responseStatus != null) {
            // Both branches do the same thing. The input dialog closes and the server's message is
            // shown, whether or not the status is exactly "Ok" (case-sensitive).
            if (responseStatus.status.toString().equals("Ok")) {
                mAlertDialog.cancel()
                // Showing a dialog on a finishing activity can fail with a window token error, so
                // the result message is dropped then.
                if (!isFinishing)
                    ShowErroDialog(responseStatus.message.toString())
            } else {
                mAlertDialog.cancel()
                if (!isFinishing)
                    ShowErroDialog(responseStatus.message.toString())
            }
        }
    }

    private fun handleError(t: Throwable) {
        // HTTP errors only hide the spinner and log. No dialog is shown for them.
        if (t is HttpException) {
            try {
                if(mInternetDialogView?.loadingview_internet_settings != null)
                mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                Log.e("Error","HTTP Exception")
            } catch (e: IOException) {
                if(mInternetDialogView?.loadingview_internet_settings != null)
                mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                e.printStackTrace()
            }
        } else if (t.message != null) {

            if (!isFinishing) {
                // Any failure message containing "session", in any case, causes re-authentication
                // with the stored number, a token save and a new request. A retry that fails the
                // same way comes back into this branch.
                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // Session expired: re-authenticate, store the new token and retry
                    fromServices(this) {
                        AuthenticateInteractor(
                            api,
                            preferences
                        )
                            .authenticate(
                                preferences.retrieveMsisdn(),
                            )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { authenticationResponse ->
                                    preferences.saveToken(authenticationResponse.sessionToken!!)
                                    // This reuses the number last submitted from the dialog, which
                                    // is assigned before any request is made.
                                    requestInternetSetting(msisdn)
                                },
                                { error ->
                                    if(mInternetDialogView?.loadingview_internet_settings != null)
                                    mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                                    ShowErroDialog(error.message.toString())
                                }
                            )
                    }
                } else {
                    if(mInternetDialogView?.loadingview_internet_settings != null)
                    mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                    ShowErroDialog(t.message.toString())
                }
            }
        } else {
            // A throwable with no message falls back to the generic retry text.
            if (!isFinishing) {
                if(mInternetDialogView?.loadingview_internet_settings != null)
                mInternetDialogView?.loadingview_internet_settings?.visibility = View.GONE
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Each call builds a new single-button dialog. By default there is no title and tapping does
     * not copy anything.
     */
    private fun ShowErroDialog(
        message: String,
        title: String = "",
        isClipBoardCopy: Boolean = false,
        clipBoardCopyText: String = ""
    ) {

        val factory = LayoutInflater.from(this)
        val theAlertDialogView = factory.inflate(R.layout.errordialog, null)
        val mDialog = AlertDialog.Builder(this)
            .setView(theAlertDialogView)
            .setTitle("")
            .show()
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog can only be closed with the OK button.
        mDialog.setCanceledOnTouchOutside(false)


        // Title text and visibility are set only when a title is given.
        if (title.isNotEmpty()) {
            mDialog.title.visibility = View.VISIBLE
            mDialog.title.text = title
        }

        mDialog.error_messages_otp.setText(message)

        // Tapping copies clipBoardCopyText, not the message shown.
        if (isClipBoardCopy) {
            mDialog.error_messages_otp.setOnClickListener {
                val clipboard: android.content.ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                clipboard.setText(clipBoardCopyText)
                Toast.makeText(
                    applicationContext,
                    "${getString(R.string.token_copied_to_clipboard)} -  $clipBoardCopyText",
                    Toast.LENGTH_SHORT
                )
                    .show()

            }
        }
        theAlertDialogView.error_confirm.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.dark_blue
            )
        )
        theAlertDialogView.error_confirm.setText(getString(R.string.ok))
        // The cancel button and its spacer are hidden, leaving only the OK button.
        theAlertDialogView.error_cancel.visibility = View.GONE
        theAlertDialogView.space.visibility = View.GONE

        theAlertDialogView.error_confirm.setOnClickListener {
            mDialog.dismiss()
        }
    }


}
