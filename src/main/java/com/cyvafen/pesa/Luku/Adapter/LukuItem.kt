/*
 * Shows one LUKU transaction as a list row and lets the user fetch its token after entering a
 * 4-digit PIN. The flow runs from render's button to the PIN dialog, then to getToken, which sends
 * the stored session token, the PIN and the transaction id through
 * SaveDeviceInfoInterator.LUKUToken. The result goes to handleResultLUKU, which opens the token
 * dialog or an error dialog; failures go to handleResultsLUKUError. The MFSTransactionID field
 * carries the id from the click to the token dialog. Most result paths hide the main activity's
 * loading overlay before showing a dialog.
 */
package com.cyvafen.pesa.Luku.Adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.ResponseLukuData
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import retrofit2.HttpException

/**
 * Custom row view that inflates its own layout and fills it from a ResponseLukuData through the
 * RenderingView contract.
 */
class LukuItem constructor(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr), RenderingView<ResponseLukuData> {
    /**
     * Holds the empty string until the token button is first clicked. ShowTokenDialog reads it, so
     * it always shows the id of the last row clicked.
     */
    var MFSTransactionID: String = ""
    init {
        // Passing this as root attaches the inflated children, so the findViewById lookups in
        // render search them.
        LayoutInflater.from(context).inflate(R.layout.luku_item, this)
    }

    @SuppressLint("SetTextI18n")
    override fun render(viewState: ResponseLukuData) {
        findViewById<TextView>(R.id.luku_amount).text = viewState.Amount
        findViewById<TextView>(R.id.luku_date).text  = viewState.TransactionDate
        findViewById<TextView>(R.id.luku_trans_id).text = context.getString(R.string.luku_trans_id) + " " + viewState.MFSTransactionID

        // Each render replaces the previous listener, so a row that is rebound requests the token
        // for the transaction it now shows.
        findViewById<Button>(R.id.btn_get_token).setOnClickListener({
            // Both values are force-unwrapped, so a response without an amount or transaction id
            // throws at click time before any dialog opens.
            MFSTransactionID = viewState.MFSTransactionID!!
            ShowPINDialog(amount = viewState.Amount!!, trasID = viewState.MFSTransactionID)
        })
    }

    /**
     * Opens the PIN dialog, which an outside touch cannot close. Confirm accepts exactly four
     * characters: "123" shows error_luku and keeps the dialog open, while "1234" hides the error,
     * dismisses the dialog and calls getToken.
     */
    private fun ShowPINDialog(amount: String,trasID: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.luku_dialog, null)
        val dialog =
                AlertDialog.Builder(context).setView(view).setTitle("").show()
        // A transparent window background lets the layout's own background shape show without the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        view.findViewById<Button>(R.id.cancle_luku).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.confirm_luku).setOnClickListener {
            if (view.findViewById<PinSubmission>(R.id.pinSubmission_luku).text.length.equals(4)) {
                view.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
                dialog.dismiss()
                // Looks the PIN view up through the dialog's window, which resolves to the same
                // PinSubmission whose length was just checked.
                var text = dialog.findViewById<PinSubmission>(R.id.pinSubmission_luku).text.toString()
                getToken(text,amount = amount, trasID = trasID)
            } else {
                view.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Builds the token request and subscribes to it; the result or the failure is routed to the
     * two handlers below.
     */
    private fun getToken(text: String, amount: String, trasID: String) {
        context?.inMainActivity {
            findViewById<RelativeLayout>(R.id.loading).visibility = visibility
        }
        val preference =
                context!!.fromServices {
                    preferences.retrieveToken()
                }
        val getLukuParams: GetLukuTokenParameters = GetLukuTokenParameters(sessionToken = preference, PINCode = text, MFSTransactionID = trasID)
        // The same helper builds an interactor from the shared api and preferences, and LUKUToken
        // is called on the returned object.
        context!!.fromServices {
            SaveDeviceInfoInterator(api, preferences)
        }.LUKUToken(getLukuParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleResultLUKU(response)
                }, { throwable: Throwable ->
                    handleResultsLUKUError(throwable)
                }
                )
    }

    /**
     * A null response and a response carrying errorData both end in the generic try-again dialog.
     * Only a response with no errorData reaches the token dialog, with its meter number and token.
     */
    private fun handleResultLUKU(responseStatus: ResponseStatusLukuToken?) {

        context?.inMainActivity {
            findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
        }
        if (responseStatus != null) {
            if (responseStatus.errorData == null) {
                var meterno = responseStatus.MeterNo!!
                var token = responseStatus.Token!!
                ShowTokenDialog(meterno, token)
            } else {
                ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))
            }
        } else {
            val error = context.getString(R.string.something_went_wrong_please_try_again)
            ShowErroDialog(error)
        }
    }

    /**
     * An HttpException only hides the overlay and logs; no dialog is shown. Other failures are
     * split by their message: null, containing "session", or anything else.
     */
    private fun handleResultsLUKUError(throwable: Throwable) {
        if (throwable is HttpException) {
            try {
                context?.inMainActivity {
                    findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                context?.inMainActivity {
                    findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                }
                e.printStackTrace()
            }

        } else {
            if (throwable.message != null) {
                if (context != null) {
                    // A failure whose message contains "session" (case-insensitive) starts
                    // re-authentication with the stored msisdn. On success the new session token
                    // is saved, the loading overlay is hidden and a try-again message is shown.
                    // The token request is not repeated here.
                    if (throwable.message.toString().contains("session", true)) {
                        // Session expired: authenticate again and store the new session token
                        context!!.fromServices {
                            // Re-authenticates with the msisdn saved in preferences and observes
                            // the reply on the main thread, because the callbacks touch views.
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ response ->
                                        preferences.saveToken(response.sessionToken!!)
                                        context.inMainActivity {
                                            findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                                        }
                                        ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))
                                    }, { throwable: Throwable ->
                                        context.inMainActivity {
                                            findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                                        }
                                        // Shows the failure's own message text to the user instead
                                        // of the generic string.
                                        ShowErroDialog(throwable.message.toString())
                                    })
                        }

                    } else {
                        context?.inMainActivity {
                            findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                        }
                        val error = context.getString(R.string.something_went_wrong_please_try_again)
                        ShowErroDialog(error)
                    }
                }

            } else {
                context?.inMainActivity {
                    findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                }
                val error = context.getString(R.string.something_went_wrong_please_try_again)
                ShowErroDialog(error)
            }
        }

    }

    /**
     * Reuses the dse_dialog layout as a plain message box. It hides the logo, titles it with
     * dear_customer in bold, shows the given text in dark gray and makes the button close the
     * dialog.
     */
    private fun ShowErroDialog(string: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialog =
                AlertDialog.Builder(context).setView(view).setTitle("").show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = string
        // Passing the current typeface keeps its font family and changes only the style to bold.
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Fills the token dialog with the meter number, the transaction id kept from the last click,
     * and the token.
     */
    private fun ShowTokenDialog(meterno: String, token: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.luku_token_dialog, null)
        val dialog =
                AlertDialog.Builder(context).setView(view).setTitle("").show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.luku_meter_no).setText(meterno)
        dialog.findViewById<TextView>(R.id.luku_trans_id_dialog).setText(MFSTransactionID)
        // getString with a format argument puts the token into the placeholder of
        // luku_token_dialog_string.
        dialog.findViewById<TextView>(R.id.luku_token_code).setText(context.getString(R.string.luku_token_dialog_string,token))
        view.findViewById<Button>(R.id.luku_token_ok_button).setOnClickListener {
            dialog.dismiss()
        }
    }
}
