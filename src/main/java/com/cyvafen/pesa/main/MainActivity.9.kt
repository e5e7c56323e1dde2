package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.setCustomText
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

class MainActivity : AppCompatActivity() {

    var mReedemAlertDialog: AlertDialog? = null
    var mReedemDialogView: View? = null

    fun ShowRedeemEarnDialog() {

        val inflater = LayoutInflater.from(this)
        mReedemDialogView = inflater.inflate(R.layout.redeem_dialog, null)
        val builder = AlertDialog.Builder(this).setView(mReedemDialogView)
            .setTitle("")

        // Fills the dialog from the cached refer-and-earn details before it is shown. With no
        // details or no redeemParameters, the layout's defaults stay.
        fromServices {

            if (getCachedParameters.getReferEarnDetails() != null) {
                val referEarn = getCachedParameters.getReferEarnDetails()
                val redeemParameters = referEarn!!.redeemParameters
                if (redeemParameters != null) {

                    if (redeemParameters.imageURL != null) {
                        val redeemImage: ImageView? =
                            mReedemDialogView?.findViewById(R.id.redeemImage)
                        if (redeemImage != null) {
                            loadImage(
                                redeemImage,
                                redeemParameters.imageURL,
                                R.drawable.refer_earn_tigo_pesa,
                                false
                            )
                        }
                    } else {
                        val redeemImage: ImageView? =
                            mReedemDialogView?.findViewById(R.id.redeemImage)
                        redeemImage?.setImageResource(R.drawable.refer_earn_tigo_pesa)
                    }

                    // Only the exact value "en_TZ" selects the English texts. Every other
                    // language, including null, gets the Swahili ones.
                    if (preferences.retrieveLanguage().toString() == "en_TZ") {

                        val txtRedeemDescriptiom: TextView? =
                            mReedemDialogView?.findViewById(R.id.redeem_title)
                        if (txtRedeemDescriptiom != null) {
                            txtRedeemDescriptiom.setCustomText(
                                text = redeemParameters.titleEN
                            )
                        }

                        val redeemDescriptiom: TextView? =
                            mReedemDialogView?.findViewById(R.id.redeem_description)
                        if (redeemDescriptiom != null) {
                            redeemDescriptiom.setCustomText(
                                text = redeemParameters.descriptionEN
                            )
                        }

                        val txtCode: EditText? = mReedemDialogView?.findViewById(R.id.txt_code)
                        txtCode?.hint = redeemParameters.hintEN

                        val redeemButton: Button? =
                            mReedemDialogView?.findViewById(R.id.btn_redeem_redeem)
                        redeemButton?.text = redeemParameters.buttonConfirmEN

                    } else {

                        val redeemDescriptiom: TextView? =
                            mReedemDialogView?.findViewById(R.id.redeem_title)
                        if (redeemDescriptiom != null) {
                            redeemDescriptiom.setCustomText(
                                text = redeemParameters.titleSW
                            )
                        }

                        val txtRedeemDescriptiom: TextView? =
                            mReedemDialogView?.findViewById(R.id.redeem_description)
                        if (txtRedeemDescriptiom != null) {
                            txtRedeemDescriptiom.setCustomText(
                                text = redeemParameters.descriptionSW
                            )
                        }

                        val txtCode: EditText? = mReedemDialogView?.findViewById(R.id.txt_code)
                        txtCode?.hint = redeemParameters.hintSW

                        val redeemButton: Button? =
                            mReedemDialogView?.findViewById(R.id.btn_redeem_redeem)
                        redeemButton?.text = redeemParameters.buttonConfirmSW

                    }
                }
            }
        }

        // The background is made transparent after show(), since the window exists only from then.
        // This lets the layout's own background and shape show through.
        mReedemAlertDialog = builder.show()
        mReedemAlertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog closes only through the Cancel button, the back key or a successful redeem.
        mReedemAlertDialog?.setCanceledOnTouchOutside(false)

        val txtCode: EditText? = mReedemDialogView?.findViewById(R.id.txt_code)
        // Assigning a new array replaces any filters set in the layout, such as a length limit.
        txtCode?.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        val cancle: Button? = mReedemDialogView?.findViewById(R.id.btn_redeem_cancel)
        cancle?.setOnClickListener {
            mReedemAlertDialog?.cancel()
        }

        val redeem: Button? = mReedemDialogView?.findViewById(R.id.btn_redeem_redeem)
        redeem?.setOnClickListener {
            // If txt_code is missing, the safe call yields null, and toString() turns it into the
            // text "null", which passes the emptiness check.
            val code = mReedemDialogView?.findViewById<EditText>(R.id.txt_code)?.text.toString()

            // A code of only spaces counts as empty. The code is trimmed again before it is sent.
            if (code.trim().isNotEmpty()) {
                // The request is only sent when the loading overlay exists in the layout. Without
                // it, tapping Redeem does nothing.
                if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                    mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                        View.VISIBLE
                    VerifyReferalCode()
                }
            } else {
                val textView: TextView? = mReedemDialogView?.findViewById(R.id.txt_code_error)
                textView?.visibility = View.VISIBLE
                val textcode: TextView? = mReedemDialogView?.findViewById(R.id.txt_code_error)
                textcode?.text = getString(R.string.error_valid_referral)
            }
        }
    }

    private fun VerifyReferalCode() {
        // The code and, at the next line, the token are read fresh on every call, so the retry
        // after re-authentication sends the token just saved and whatever the field holds at that
        // moment.
        val code = mReedemDialogView?.findViewById<EditText>(R.id.txt_code)?.text.toString()
        val verifyReferalRequestParameters = VerifyReferalCodeRequestParameters(
            fromServices { preferences.retrieveToken() },
            code.trim()
        )
        fromServices { VerifyReferalCodeInterator(api, preferences) }
            .getVerifyReferalCodeInterator(
                verifyReferalRequestParameters
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseStatus: VerifyReferalCodeDetails? ->
                    run {
                        handleVerifyReferalCodeResponse(responseStatus)
                    }
                },
                { throwable: Throwable ->
                    handleVerifyReferalCodeError(throwable)
                }
            )
    }

    private fun handleVerifyReferalCodeResponse(responseStatus: VerifyReferalCodeDetails?) {

        if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
            mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                View.GONE
        }

        // A null response only hides the overlay, and the user sees no message.
        if (responseStatus != null) {
            // Only the exact, case-sensitive status "Ok" counts as success. Any other status shows
            // the server's message under the code field and keeps the dialog open.
            if (responseStatus.status.toString() == "Ok") {

                mReedemAlertDialog?.cancel()

                // Clearing the cached details means a later call to ShowRedeemEarnDialog skips the
                // customisation block and shows the layout's own image and texts.
                fromServices { preferences.saveReferalCodeRedeemed(true) }
                fromServices { getCachedParameters.setReferEarnDetails(null) }
                this@MainActivity.ShowSuccessDialog()

            } else {
                mReedemDialogView?.findViewById<TextView>(R.id.txt_code_error)?.visibility =
                    View.VISIBLE
                mReedemDialogView?.findViewById<TextView>(R.id.txt_code_error)?.text =
                    responseStatus.message
            }
        }
    }

    private fun handleVerifyReferalCodeError(t: Throwable) {
        // HTTP errors only hide the overlay and log. No message reaches the user.
        if (t is HttpException) {
            if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                    View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // A throwable without a message falls back to the generic retry text.
            if (t.message != null) {

                if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                    mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                        View.GONE
                }

                // Any non-HTTP error whose message contains "session" in any letter case triggers
                // a fresh authentication, saves the new token and re-sends the same code. A retry
                // that fails the same way authenticates again, and nothing here counts the rounds.
                if (t.message.toString().contains("session", ignoreCase = true)) {

                    // Session expired: re-authenticate, store the new token and retry
                    fromServices {

                        AuthenticateInteractor(api, preferences)
                            .authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { response: AuthenticationResponse ->
                                    preferences.saveToken(response.sessionToken!!)
                                    VerifyReferalCode()
                                }
                            ) { throwable: Throwable ->
                                if (!isFinishing) {
                                    ShowErroDialog(
                                        throwable.message.toString()
                                    )
                                }
                            }
                    }

                } else {
                    if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                        mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                            View.GONE
                    }
                    if (!isFinishing) {
                        ShowErroDialog(
                            t.message.toString()
                        )
                    }
                }
            } else {
                if (mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog) != null) {
                    mReedemDialogView?.findViewById<RelativeLayout>(R.id.loadingview_redeem_dialog)?.visibility =
                        View.GONE
                }
                if (!isFinishing) {
                    ShowErroDialog(
                        getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            }
        }
    }



}
