package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.domain.api.responses.RedeemSuccessDialogParameter
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

class MainActivity : AppCompatActivity() {

    var calledFromFragment = 1

    var mReedemDialogView: View? = null
    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    fun ShowSuccessDialog() {
        val builder = AlertDialog.Builder(this@MainActivity)
        val inflater = LayoutInflater.from(this@MainActivity)
        val dialogView = inflater.inflate(R.layout.redeem_success, null)
        val dialogBuilder = builder.setView(dialogView).setTitle("")
        var referEarnDetails: RedeemSuccessDialogParameter? = null
        fromServices {
            if (getCachedParameters.referEarnDetails != null) {
                referEarnDetails = getCachedParameters.referEarnDetails!!.redeemSuccessDialogParameter
                if (referEarnDetails != null) {
                    val imageUrl = referEarnDetails!!.imageURL
                    if (imageUrl != null && imageUrl.isNotEmpty()) {
                        // The image is loaded only once mReedemDialogView is set, and into that
                        // view rather than into dialogView.
                        val redeemDialogView = mReedemDialogView
                        if (redeemDialogView != null) {
                            val offerImageView : ImageView? = redeemDialogView.findViewById(R.id.offer_image_view)
                            offerImageView?.loadImage(referEarnDetails!!.imageURL, R.drawable.refer_earn_scs, false)
                        }
                    }
                    // Only an exact "en_TZ" selects the EN texts. Any other value, including a
                    // null language (which becomes "null"), falls back to the SW texts.
                    if (preferences.retrieveLanguage().toString() == "en_TZ") {
                        dialogView.findViewById<TextView>(R.id.redeemSuccesstitle)?.setCustomText(text = referEarnDetails!!.titleEN)
                        dialogView.findViewById<TextView>(R.id.share_earn_description)?.setCustomText(text = referEarnDetails!!.descriptionEN)
                        dialogView.findViewById<Button>(R.id.btn_success_ok).text = referEarnDetails!!.buttonEN
                    } else {
                        dialogView.findViewById<TextView>(R.id.redeemSuccesstitle)?.setCustomText(text = referEarnDetails!!.titleSW)
                        dialogView.findViewById<TextView>(R.id.share_earn_description)?.setCustomText(text = referEarnDetails!!.descriptionSW)
                        dialogView.findViewById<Button>(R.id.btn_success_ok).text = referEarnDetails!!.buttonSW
                    }
                }
            }
        }

        val dialog = dialogBuilder.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside the dialog or pressing OK both cancel it.
        dialog.setCanceledOnTouchOutside(true)

        val btnOk: Button = dialogView.findViewById(R.id.btn_success_ok)
        btnOk.setOnClickListener {
            dialog.cancel()
        }
    }


    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so "FCM_DATA" broadcasts are
        // received only while the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,  IntentFilter("FCM_DATA"));
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    fun authenticateSession(loading: View?, t: Throwable, backgroundSession: Boolean = false, onClick: (AuthenticationResponse) -> Unit) {
        // HTTP errors only hide the loading view and log. They never re-authenticate or show a
        // dialog.
        if (t is HttpException) {
            try {
                loading?.setVisibility(View.GONE)
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                loading?.setVisibility(View.GONE)
                e.printStackTrace()
            }
        } else if (this.isFinishing.not()) {
            // The match is case-insensitive, so "Session expired" counts. A null message becomes
            // the string "null", which fails the test and is shown as the error text unless
            // backgroundSession is true.
            if (t.message.toString().contains("session", true)) {
                this.fromServices(AuthenticateSessionCallback(loading, onClick, backgroundSession, activity = this))
            } else {
                loading?.setVisibility(View.GONE)
                // Background sessions fail silently, and no dialog is shown while the activity is
                // finishing.
                if (backgroundSession.not() && this.isFinishing.not()) this.showErrorDialog(t.message.toString())
            }
            // The loading view is hidden on every non-HTTP path, including right after
            // re-authentication has been started.
            loading?.setVisibility(View.GONE)
        } else loading?.setVisibility(View.GONE)
    }

    fun displayReferAndEarnDialogRNE() {

        // All three paths end in getReferalCode.
        this.fromServices(DisplayReferAndEarnDialogRneOfferData)?.also {
            if (this.fromServices(DisplayReferAndEarnDialogRne)) {
                getReferalCode()
            } else {
                getReferalCode()
            }
        } ?: getReferalCode()

    }

    fun displayReferAndEarnDialog() {

        // Without offer data, or with the flag set, the code is fetched first. Otherwise the offer
        // is shown at once with "fromR&E", which hides the code.
        this.fromServices(DisplayReferAndEarnDialogOfferData)?.also {
            if (this.fromServices(DisplayReferAndEarnDialogFlag)) {
                getReferalCode()
            } else { displayOfferData("fromR&E") }
        } ?: getReferalCode()

    }

    fun getReferalCode() {
        findViewById<View>(R.id.loading)?.setVisibility(View.VISIBLE)
        val data = ReferalCodeRequestParameters(this.fromServices(GetReferalCodeSessionToken))
        // Results are observed on the main thread because both handlers touch views, including the
        // loading view shown above.
        this.fromServices(GetReferalCodeAccountResponse).getReferalCode(data).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleReferalCodeResponse, this::handleReferalCodeError)
    }

    fun handleReferalCodeResponse(referalCodeDetails: ReferalCodeDetails) {
        Log.e("Response","ResponseSMS"+referalCodeDetails)
        findViewById<View>(R.id.loading)?.setVisibility(View.GONE)
        this.fromServices(HandleReferalCodeResponseFirst(referalCodeDetails))
        this.fromServices(HandleReferalCodeResponseSecond(referalCodeDetails))
        // A referral code takes precedence over a server message. If neither is present, the
        // generic error is shown.
        if (referalCodeDetails.referalCode != null) {
            displayOfferData("fromReferralCode")
        } else if (referalCodeDetails.message != null) {
            this.showErrorDialog(referalCodeDetails.message!!)
        } else {
            this.showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    fun handleReferalCodeError(t: Throwable) {
        if (t is HttpException) {
            try {
                findViewById<View>(R.id.loading).setVisibility(View.GONE)
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                findViewById<View>(R.id.loading).setVisibility(View.GONE)
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (t.message.toString().contains("session", true)) {
                // Session expired: re-authenticate, store the new token and retry
                this.fromServices {
                    // Each session error re-authenticates with the stored msisdn, saves the new
                    // token and calls getReferalCode again. If the retried call fails with a
                    // session message too, this path runs again.
                    AuthenticateInteractor(api, preferences)
                        .authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            preferences.saveToken(response.sessionToken!!)
                            getReferalCode()
                        }, { error1 ->
                            findViewById<View>(R.id.loading)?.setVisibility(View.GONE)
                            applicationContext.showErrorDialog(error1.message.toString())
                        })
                }
            } else {
                if (findViewById<View>(R.id.loading) != null) {
                    findViewById<View>(R.id.loading)?.setVisibility(View.GONE)
                }
                this.showErrorDialog(t.message.toString())
            }
        } else {
            if (findViewById<View>(R.id.loading) != null) {
                findViewById<View>(R.id.loading)?.setVisibility(View.GONE)
            }
            this.showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
        }
    }

    fun displayOfferData(from: String) {
        var theDetails = this.fromServices(DisplayOfferDataReferalCodeDetails)
        val theData = this.fromServices(DisplayOfferDataOfferData)
        val theName = this.fromServices(DisplayOfferDataFullName)
        // Only the first offer is shown. BadTokenException is swallowed, so the dialog is skipped
        // once the activity window is gone.
        if (theData != null) {
            try {
                 ShowReferEarnDialog(
                     theDetails.fullName!!,
                     theDetails.referalCode!!,
                     theData[0],
                     from
                 )
            } catch (e: WindowManager.BadTokenException) { }
        }
    }
    private fun ShowReferEarnDialog(name: String, code: String, offerDetails: OffersResponseItems, from: String) {
        val builder = AlertDialog.Builder(this@MainActivity)
        val inflater = LayoutInflater.from(this@MainActivity)
        val dialogView = inflater.inflate(R.layout.refer_earn_dialog_main_screen, null)
        dialogView.findViewById<TextView>(R.id.prompt_code_main).setText(code)
        dialogView.findViewById<TextView>(R.id.prompt_title_main).setText(offerDetails.offerTitle)
        val description =
            offerDetails.details?.popUpDesc?.replace("[AMOUNT]",""+ offerDetails.offerAmount)
        dialogView.findViewById<TextView?>(R.id.prompt_description_main)!!
            .setText(description)
        dialogView.findViewById<Button>(R.id.prompt_btn)
            .setText(offerDetails.details?.popUpButtonText)
        dialogView.findViewById<TextView?>(R.id.Prompt_code_desc_main)!!
            .setText(offerDetails.details?.popUpOfferCodeText)
        // The code and its caption are visible only for "fromReferralCode". Every other value
        // hides them.
        if (from.equals("fromReferralCode")){
            dialogView.findViewById<TextView>(R.id.prompt_code_main).setVisibility(View.VISIBLE)
            dialogView.findViewById<TextView>(R.id.Prompt_code_desc_main).setVisibility(View.VISIBLE)
        }else{
            dialogView.findViewById<TextView>(R.id.prompt_code_main).setVisibility(View.GONE)
            dialogView.findViewById<TextView>(R.id.Prompt_code_desc_main).setVisibility(View.GONE)
        }


        val dialog  = builder.setView(dialogView).setTitle("").show()
        if(dialog!=null) {
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialogView.findViewById<Button>(R.id.prompt_btn).setOnClickListener {
            // Dynamic offers share an invite text with the placeholders filled in
            if (offerDetails.offerType.equals("DYNAMIC")){
                var message :String?=null
                // Only "fromReferralCode" uses the cached template; other callers use the offer's
                // initeText. For example, "Use [REFERALCODE]" with code AB12 becomes "Use  AB12
                // \n", because the code is padded with a leading space and a trailing newline.
                if (from.equals("fromReferralCode")){
                    message = (this@MainActivity.fromServices(ShowReferEarnDialogSmsTemplate)?.replace(
                        "[NAME]",
                        "" + name
                    ))?.replace(
                        "[AMOUNT]",
                        "" + offerDetails.offerAmount
                    )?.replace(
                        "[LINK]",
                        " https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en \n AppStore: https://apps.apple.com/tz/app/tigo-pesa-tanzania/id825924072 "
                    )?.replace("[REFERALCODE]", " "+code+ " \n")
                }
                else{
                    message = offerDetails.details?.initeText?.replace(
                        "[NAME]",
                        "" + name
                    )?.replace(
                        "[AMOUNT]",
                        "" + offerDetails.offerAmount
                    )?.replace(
                        "[LINK]",
                        " https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en \n AppStore: https://apps.apple.com/tz/app/tigo-pesa-tanzania/id825924072 "
                    )?.replace("[REFERALCODE]", " "+code+" \n")
                }
                // Needs a non-null template: a null template or initeText throws here.
                openEmail(message!!)
             }else{
                dialog.cancel()
            }
        }
    }

    /**
     * Sends plain text through a chooser, so any app accepting ACTION_SEND text can take it.
     * NEW_TASK is added to the chooser intent.
     */
    fun openEmail(text: String) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            text
        )
        this@MainActivity.startActivity(
            Intent.createChooser(
                emailIntent,
                "Send Email"
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
