package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.retrieveSIMDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import retrofit2.HttpException

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    private val CREDENTIAL_PICKER_REQUEST: Int
    private var mAlertDialog: AlertDialog? = null
    private var mAlertDialogDisplayed = false
    /**
     * This is reused by the "deviceinfo" retry in ShowErroDialog, so that retry repeats the last
     * match result.
     */
    private var MSISDNmatched: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == RESULT_OK) {

            // Both !! assert that a successful picker result carries a Credential. A missing one
            // throws here.
            val credential: Credential = data!!.getParcelableExtra<Credential>(Credential.EXTRA_KEY)!!
            findViewById<CaptionedSubmission>(R.id.registration_phone_number).setText(credential.id.toString())
        } else if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == 1002) {
            findViewById<CaptionedSubmission>(R.id.registration_phone_number).setText("No Phone Number Found ")
            // *** No phone numbers available ***
        }
    }

    private fun handleResultsHE(responseStatus: SendGuidResponse?) {
        if (responseStatus != null) {
            // The match is case-sensitive. A mismatch and a null response both record an unmatched
            // number.
            if (responseStatus.msisdn.equals(fromServices { sharePreferenceUtil.mobileNumber }, false)) {
                // While mAlertDialogDisplayed is true, the HE result is dropped and MSISDNmatched
                // keeps its earlier value.
                if (!mAlertDialogDisplayed) {
                    MSISDNmatched = true
                    setDeviceInfo(true)
                }
            } else {
                if (!mAlertDialogDisplayed) {
                    MSISDNmatched = false
                    setDeviceInfo(false)
                }
            }
        } else {
            if (!mAlertDialogDisplayed) {
                MSISDNmatched = false
                setDeviceInfo(false)
            }
        }
    }

    private fun handleResponse(responseStatus: ResponseStatus) {
        Log.e("Response", "ResponseSMS" + responseStatus + responseStatus.status)
        if (responseStatus != null) {
            if (responseStatus.status.equals("OK", true)) {
                // mAlertDialog must already be assigned when a verify response arrives, or the !!
                // throws.
                if (mAlertDialog!!.isShowing) {
                    mAlertDialog!!.dismiss()
                }
                // moneyValidationTime is written only when an identification type is stored and a
                // validation token exists. In every other case the token is cleared to an empty
                // string.
                if (fromServices { sharePreferenceUtil.identification_type } != null) {
                    if (fromServices { sharePreferenceUtil.hasValidationToken }) {
                        val expirydate = fromServices { sharePreferenceUtil.expiryValidationTime!! }
                        var moneyValidationTime = addMinutesToDate(expirydate, Date())
                        fromServices { sharePreferenceUtil.moneyValidationTime = moneyValidationTime }
                    } else {
                        fromServices { sharePreferenceUtil.validationToken = "" }
                    }
                } else {
                    fromServices { sharePreferenceUtil.validationToken = "" }
                }
                // Offer details are requested only after the token state above has been settled.
                getOfferDetails()
            } else {
                if (mAlertDialog!!.isShowing) {
                    mAlertDialog!!.dismiss()
                }
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "verify")
                }
            }
        } else {
            if (mAlertDialog!!.isShowing) {
                mAlertDialog!!.dismiss()
            }
            if (!this.isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "verify")
            }
        }
    }

    private fun verifyOTP(otp: String) {
        val moreParams = RegistrationVerifyOTPRequestParameters(fromServices { sharePreferenceUtil.guidverifyOTP },
                otp)
        val acountresponse: SaveDeviceInfoInterator = fromServices { saveDeviceInfoInterator }
        acountresponse.verifyOTP(moreParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::handleErrorVerify)
    }

    private fun resendOTP() {
        // Formatting and re-parsing now truncates it to whole seconds, so it compares at the same
        // precision as the stored firstClickTime string.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val currentDate = dateFormat.format(Date())
        var currentD = Date()
        var otherD = Date()
        // otherD is read from storage only when both flags are set. If parsing throws, the
        // exception is only printed and the dates keep their earlier values.
        if (fromServices { sharePreferenceUtil.isFirstClick } && fromServices { sharePreferenceUtil.canResend }) {
            try {
                currentD = dateFormat.parse(currentDate)
                otherD = dateFormat.parse(fromServices { sharePreferenceUtil.firstClickTime!! })

            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // For example, a stored 10:05:00 with now at 10:03:30 blocks the resend. The dialog then
        // shows "10:05:00 AM" in 12-hour form.
        if (otherD.after(currentD)) {
            mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
            // 12-hour clock with an AM/PM marker.
            val formatter: SimpleDateFormat = SimpleDateFormat("hh:mm:ss aa")
            val dateString: String = formatter.format(otherD)
            if (!isFinishing) {
                ShowErroDialog(getString(R.string.you_can_resend) + " " + dateString, "resendtries")
            }
        } else {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val deviceType: String
            if (resources.getBoolean(R.bool.isTablet)) {
                deviceType = "Tablet"
            } else {
                deviceType = "Phone"
            }
            val manufacture_id = "App"
            val longtiude: String = fromServices { sharePreferenceUtil.longtiude }
            val latitude: String = fromServices { sharePreferenceUtil.latitude }
            val language_type = fromServices { sharePreferenceUtil.languageType }.toString()
            var build = Build.VERSION.RELEASE
            val app_version = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01") ?: ""

            // SIM details are collected only above API 26. Older devices send one placeholder
            // group with empty fields and a null subscriberID, so the list is never empty.
            val simList: ArrayList<SIMDetailsGroup> = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                this.retrieveSIMDetails()

            } else {
                val group = SIMDetailsGroup()
                group.ICCID = ""
                group.subscriberID = null
                group.SIMOperator = ""
                group.networkOperator = ""
                group.lineID = ""
                group.IMEI = ""
                arrayListOf(group)
            }

            // The arguments are positional and must follow the DeviceInfoParameters constructor
            // order. A missing guid or number is sent as an empty string.
            val params = DeviceInfoParameters(fromServices { sharePreferenceUtil.guidsendDeviceInfo ?: "" },
                    fromServices { sharePreferenceUtil.mobileNumber ?: "" }, manufacture_id, manufacturer, model,
                    deviceType, language_type, "",
                    latitude, longtiude, "app_launch", false, "Android", build, app_version, simList)

            val acountresponse: SaveDeviceInfoInterator = fromServices { saveDeviceInfoInterator }
            acountresponse.ResendOTP(params)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleResultsOTP, this::handleErrorResendOTP)
        }
    }

    private fun handleResultsOTP(responseStatus: ResponseStatusDeviceInfo?) {
        if (responseStatus != null) {
            if (responseStatus.status.equals("OK", true)) {
                if (!this.isFinishing) {
                    ShowDialog()
                }
                if (responseStatus.resendTime != null) {
                    if (responseStatus.resendTime != 0) {
                        Log.d("TAG", "TAG responseStatus.resendTime> " + responseStatus.resendTime)
                        val mCalendar = Calendar.getInstance()

                        // resendTime is in minutes. For example, 10 becomes 600000 ms. The Long
                        // literal keeps the multiplication out of Int overflow.
                        val date = mCalendar.timeInMillis + responseStatus.resendTime!!.toInt() * 60000L
                        val d = Date(date)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                        val dateStr = sdf.format(d)

                        // This is stored in the same "yyyy-MM-dd HH:mm:ss" pattern that resendOTP
                        // parses. A null or zero resendTime leaves it unchanged.
                        fromServices { sharePreferenceUtil.secondClickTime = dateStr }
                        Log.d("TAG", "TAG afterAddingTenMins> " + dateStr)
                    }
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "resendotp")
                }
            }
        } else {
            if (!this.isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "resendotp")
            }
        }
    }

    private fun phoneSelection() {
        val hintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()
        // Request phone number
        val options = CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build()
        val credentialsClient = Credentials.getClient(this, options)

        val intent = credentialsClient.getHintPickerIntent(hintRequest)
        try {
            // The request code sends the picked number back to onActivityResult. If the intent
            // cannot be sent, the error is only printed and no picker appears.
            ActivityCompat.startIntentSenderForResult(this, intent.intentSender,
                    CREDENTIAL_PICKER_REQUEST, null, 0, 0, 0, Bundle())
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    private fun callHE() {
        val params = HeadersEnrichmentGuidRequestParameters(fromServices { sharePreferenceUtil.guidsendDeviceInfo
                ?: "" })
        var msisdn:String=""
        fromServices { msisdn = sharePreferenceUtil.mobileNumber ?: "" }
        val acountresponse: SaveDeviceInfoInterator = fromServices { saveDeviceInfoInterator }
        acountresponse.verifyHE(msisdn,params,"")
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(this::handleResultsHE, this::handleErrorHE)
    }


    /**
     * An HttpException is only logged, so no dialog or retry is offered for it. Other errors show
     * their message, or a generic one when the message is null.
     */
    private fun handleErrorDeviceInfo(t: Throwable) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if ((t.message != null)) {
                if (!this.isFinishing) {
                    ShowErroDialog(t.message.toString(), "deviceinfo")
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "deviceinfo")
                }
            }
        }
    }

    /**
     * The four error handlers differ only in the errortype tag, which picks the retry action in
     * ShowErroDialog.
     */
    private fun handleErrorVerify(t: Throwable) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if ((t.message != null)) {
                if (!this.isFinishing) {
                    ShowErroDialog(t.message.toString(), "verify")
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "verify")
                }
            }
        }
    }

    private fun handleErrorResendOTP(t: Throwable) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if ((t.message != null)) {
                if (!this.isFinishing) {
                    ShowErroDialog(t.message.toString(), "resendotp")
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "resendotp")
                }
            }
        }
    }

    private fun handleErrorHE(t: Throwable) {
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if ((t.message != null)) {
                if (!this.isFinishing) {
                    ShowErroDialog(t.message.toString(), "HE")
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "HE")
                }
            }
        }
    }

    private fun ShowErroDialog(message: String, errortype: String) {
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.errordialog, null)
            // This local dialog shadows the mAlertDialog field, so the field is left unchanged and
            // the dismiss calls in handleResponse never close an error dialog.
            val mAlertDialog = AlertDialog.Builder(
                    this)
                    .setView(view)
                    .setTitle("")
                    .show()
            val window = mAlertDialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog.setCanceledOnTouchOutside(false)
            val errorOtp = mAlertDialog.findViewById<TextView>(R.id.error_messages_otp)
            errorOtp.text = message

            // "PIN" gives a single OK button that only dismisses the dialog.
            if (errortype.equals("PIN", true)) {
                view.findViewById<Button>(R.id.error_cancel).text = "OK"
                view.findViewById<Button>(R.id.error_confirm).visibility = View.GONE

            }

            // For every type except "PIN", Cancel ends the whole process through System.exit(0),
            // not just this screen.
            view.findViewById<Button>(R.id.error_cancel)
                    .setOnClickListener {
                        if (errortype.equals("PIN", true)) {
                            mAlertDialog.dismiss()
                        } else {
                            mAlertDialog.dismiss()
                            System.exit(0)
                        }
                    }
            // Confirm retries the failed step chosen by errortype. "PIN" does nothing.
            // "resendtries" is not in the when and is handled after the dismiss below.
            view.findViewById<Button>(R.id.error_confirm).setOnClickListener {
                when {
                    errortype.equals("deviceinfo", true) -> setDeviceInfo(MSISDNmatched)
                    errortype.equals("verify", true) -> if (!this.isFinishing) {
                        ShowDialog()
                    }
                    errortype.equals("resendotp", true) -> resendOTP()
                    errortype.equals("PIN", true) -> {

                    }
                    errortype.equals("HE", true) -> callHE()
                }
                mAlertDialog.dismiss()
                // Unlike the other checks this one is case-sensitive, so only the exact lowercase
                // "resendtries" reopens the OTP dialog.
                if(errortype.equals("resendtries"))
                {
                    ShowDialog()
                }
            }
        } catch (exception: WindowManager.BadTokenException) {
            exception.printStackTrace()
        }
    }

}
