/*
 * Runs a one-time-password check as a chain of dialogs. Construction requests a first OTP at once,
 * unless a stored resend time lies after the current second; in that case it shows an error dialog
 * saying when sending is possible. The OTP dialog collects input in a hidden edit field and
 * mirrors it into six visible boxes. Confirm verifies the code, resend asks for a new one, and
 * cancel ends the process. Server calls go through doAPICall, and each failure opens an error
 * dialog whose type string decides what its confirm button does next.
 */
package com.cyvafen.pesa

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import android.widget.EditText
import android.widget.TextView

import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.errordialog.view.*
import kotlinx.android.synthetic.main.launch_pin_input_dialog.*
import kotlinx.android.synthetic.main.launch_pin_input_dialog.view.*

class SecurityOTPVerifyDialog {

    // Used for inflating layouts, reading resources, getting the input method service and every
    // fromServices lookup.
    val context: Context
    // The OTP dialog most recently opened by showDialog. The listeners, apiVerifyOTP and
    // apiResendOTP reach it with !!, so they throw if they run before the first showDialog.
    var mAlertDialog: AlertDialog? = null

    // Declared nullable, but both branches of apiFirstTimeOTP dereference it with !!, so passing
    // null throws during construction.
    val activity: Activity?
    val loadingView: View?

    private var messageTitle: String? = null
    // Optional HTML overrides for the OTP dialog. A null description falls back to the
    // masked-number text, and a null title leaves the layout's own title in place.
    private var messageDesc: String? = null


    // Creating the object starts the whole flow. It notifies services through
    // ShowSecurityOtpDialog and then sends the first OTP request; no separate show call is needed.
    constructor(context: Context, activity: Activity?, loadingView: View? = null) {
        this.context = context
        this.activity = activity
        this.loadingView = loadingView
        context.fromServices(ShowSecurityOtpDialog)
        apiFirstTimeOTP()
    }

    // Inflates and shows a new OTP dialog on every call. The reopen paths (resend success, error
    // confirm) each get a fresh layout with fresh listeners.
    private fun showDialog() {

        try {
            // Inflated with a null parent because the AlertDialog supplies the container.
            val alertLayout = LayoutInflater.from(context).inflate(R.layout.launch_pin_input_dialog, null)
            val alert: AlertDialog
            // this is set the view from XML inside AlertDialog
            alert = AlertDialog.Builder(context)
                    .setView(alertLayout)
                    .setTitle("")
                    .show()
            // Stored before the listeners are attached, because they reach the dialog through
            // mAlertDialog rather than the local alert.
            mAlertDialog = alert

            fromServices(context) { firebaseConfig.setCurrentScreen(context, "Security OTP") }

            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val msisdn: String = context.fromServices(ShowDialogMsisdn)

            if(messageDesc!=null) {
                alert.txtotpmessage.setText(Html.fromHtml(messageDesc))
            }else {
                // Only the last three characters of msisdn go into the text; for example,
                // "0712345678" gives "678". A number shorter than three characters makes substring
                // throw, and the BadTokenException catch does not handle that.
                alert.txtotpmessage.setText(Html.fromHtml(String.format(context.getString(R.string.otp_verification_description), msisdn.substring(msisdn.length-3))))
            }
            if(messageTitle!=null) {
                alert.txttitle.setText(Html.fromHtml(messageTitle))
            }
            // The hidden field holds the real input; the six visible boxes only display it.
            alert.pin_hidden_edittext.setFocusable(true)
            // Posting defers the keyboard request until the focus change has been processed. This
            // listener does not check hasFocus, so it also runs when focus is lost.
            alert.pin_hidden_edittext.setOnFocusChangeListener { view, hasFocus ->
                mAlertDialog!!.pin_hidden_edittext.post(Runnable {
                    mAlertDialog!!.error_otp.setVisibility(View.GONE)
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(mAlertDialog!!.pin_hidden_edittext, InputMethodManager.SHOW_IMPLICIT)
                })
            }
            // Tapping any visible box (this one and the five below) hides the error and sends
            // focus back to the hidden field. Typed characters therefore always reach the watcher
            // added by focusChangeForEditText.
            alert.editTextone.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    mAlertDialog!!.error_otp.setVisibility(View.GONE)
                    setFocus(mAlertDialog!!.pin_hidden_edittext)
                    showSoftKeyboard(mAlertDialog!!.pin_hidden_edittext)
                }
            }
            alert.editTexttwo.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    mAlertDialog!!.error_otp.setVisibility(View.GONE)
                    setFocus(mAlertDialog!!.pin_hidden_edittext)
                    showSoftKeyboard(mAlertDialog!!.pin_hidden_edittext)
                }
            }
            alert.editTextthree.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    mAlertDialog!!.error_otp.setVisibility(View.GONE)
                    setFocus(mAlertDialog!!.pin_hidden_edittext)
                    showSoftKeyboard(mAlertDialog!!.pin_hidden_edittext)
                }
            }
            alert.editTextfour.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    mAlertDialog!!.error_otp.setVisibility(View.GONE)
                    setFocus(mAlertDialog!!.pin_hidden_edittext)
                    showSoftKeyboard(mAlertDialog!!.pin_hidden_edittext)
                }
            }
            alert.editTextFive.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    mAlertDialog!!.error_otp.setVisibility(View.GONE)
                    setFocus(mAlertDialog!!.pin_hidden_edittext)
                    showSoftKeyboard(mAlertDialog!!.pin_hidden_edittext)
                }
            }
            alert.editTextsix.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    mAlertDialog!!.error_otp.setVisibility(View.GONE)
                    setFocus(mAlertDialog!!.pin_hidden_edittext)
                    showSoftKeyboard(mAlertDialog!!.pin_hidden_edittext)
                }
            }

            // Sets the starting state: the hidden field has focus, the first box is highlighted as
            // the next slot, and the other five are plain.
            alert.pin_hidden_edittext.requestFocus()
            var pinText: EditText = alert.editTextone
            setFocusedPinBackground(pinText)
            pinText = alert.editTexttwo
            setDefaultPinBackground(pinText)
            pinText = alert.editTextthree
            setDefaultPinBackground(pinText)
            pinText = alert.editTextfour
            setDefaultPinBackground(pinText)
            pinText = alert.editTextFive
            setDefaultPinBackground(pinText)
            pinText = alert.editTextsix
            setDefaultPinBackground(pinText)
            // Attaches the watcher that keeps the six boxes in step with the hidden field.
            focusChangeForEditText(alert.pin_hidden_edittext, alert)
            alert.setCanceledOnTouchOutside(false)
            // Returning true for KEYCODE_BACK consumes it, so back cannot close the dialog; other
            // keys return false and pass through. Together with setCanceledOnTouchOutside(false),
            // only the three buttons close it.
            alert.setOnKeyListener { dialogInterface, keyCode, keyEvent -> // Block the back key
                keyCode == KeyEvent.KEYCODE_BACK
            }




            alertLayout.confirmotp.setOnClickListener(View.OnClickListener {

                // The event is logged with "success" on every press, before the input is checked.
                fromServices(context) { firebaseConfig.logEvent("security_pin_interface", bundleOf("otp" to "success")) }

                var pinValueFromEditText = mAlertDialog!!.pin_hidden_edittext.text

                // Any non-empty input passes this check, not just six characters. The dialog is
                // dismissed first, but its hidden field keeps the text that apiVerifyOTP reads
                // next.
                if(pinValueFromEditText.length>0) {
                    mAlertDialog!!.error_otp.visibility = View.GONE
                    mAlertDialog!!.dismiss()
                    apiVerifyOTP()
                }else {
                    mAlertDialog!!.error_otp.visibility = View.VISIBLE
                }

            })

            // Dismisses before resending; apiResendOTP either opens a new OTP dialog or shows an
            // error dialog.
            alertLayout.resendotp.setOnClickListener(View.OnClickListener {
                fromServices(context) { firebaseConfig.logEvent("security_pin_interface", bundleOf("otp" to "resend")) }
                mAlertDialog!!.dismiss()
                apiResendOTP()
            })



            alertLayout.cancleotp.setOnClickListener(View.OnClickListener {
                fromServices(context) { firebaseConfig.logEvent("security_pin_interface", bundleOf("otp" to "deleted")) }
                context.fromServices(ClearSecurityDialogShowing)
                mAlertDialog!!.dismiss()
                // Terminates the whole process, not just the dialog. ClearSecurityDialogShowing
                // runs before exit so services are told first.
                System.exit(0)

            })


        }
        catch (e: WindowManager.BadTokenException){
            // BadTokenException is thrown when the context's window can no longer host a dialog.
            // The error is only printed and nothing is shown, so the flow stops here.
            e.printStackTrace()
        }

    }

    // Mirrors the hidden field into the boxes on every change. For example, typing "4" puts '4' in
    // box one and highlights box two; typing "8" then puts '8' in box two, highlights box three
    // and clears boxes three to five.
    private fun focusChangeForEditText(pinText: EditText, alert: AlertDialog) {

        pinText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Resetting all six first leaves at most one box highlighted after the length
                // branch below.
                setDefaultPinBackground(alert.editTextone)
                setDefaultPinBackground(alert.editTexttwo)
                setDefaultPinBackground(alert.editTextthree)
                setDefaultPinBackground(alert.editTextfour)
                setDefaultPinBackground(alert.editTextFive)
                setDefaultPinBackground(alert.editTextsix)

                // At zero length only box one is cleared; the other boxes keep whatever text they
                // hold.
                if (pinText.length() == 0) {

                    setFocusedPinBackground(alert.editTextone)
                    alert.editTextone.setText("")

                } else if (pinText.getText().length == 1) {

                    setFocusedPinBackground(alert.editTexttwo)
                    alert.editTextone.setText("" + pinText.getText().get(0))
                    alert.editTexttwo.setText("")
                    alert.editTextthree.setText("")
                    alert.editTextfour.setText("")
                    alert.editTextFive.setText("")
                } else if (pinText.getText().length == 2) {

                    setFocusedPinBackground(alert.editTextthree)
                    alert.editTexttwo.setText("" + pinText.getText().get(1))
                    alert.editTextthree.setText("")
                    alert.editTextfour.setText("")
                    alert.editTextFive.setText("")
                } else if (pinText.getText().length == 3) {

                    setFocusedPinBackground(alert.editTextfour)
                    alert.editTextthree.setText("" + pinText.getText().get(2))
                    alert.editTextfour.setText("")
                    alert.editTextFive.setText("")
                } else if (pinText.getText().length == 4) {

                    setFocusedPinBackground(alert.editTextFive)
                    alert.editTextfour.setText("" + pinText.getText().get(3))
                    alert.editTextFive.setText("")
                } else if (pinText.getText().length == 5) {

                    setFocusedPinBackground(alert.editTextsix)
                    alert.editTextFive.setText("" + pinText.getText().get(4))
                    alert.editTextsix.setText("")
                } else if (pinText.getText().length == 6) {

                    // At six characters the last box is filled and left plain, since no slot
                    // remains, and the keyboard is hidden. Longer input matches no branch, so all
                    // boxes stay plain and keep their text.
                    setDefaultPinBackground(alert.editTextsix)
                    alert.editTextsix.setText("" + pinText.getText().get(5))
                    hideSoftKeyboard(alert.editTextsix)
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    // Plain underline for a box that is not the next slot.
    private fun setDefaultPinBackground(editText: EditText) {
        setViewBackground(editText, context.getResources().getDrawable(R.drawable.underline_normal))
    }

    // Highlighted underline that marks the next box to be filled.
    private fun setFocusedPinBackground(editText: EditText) {
        setViewBackground(editText, context.getResources().getDrawable(R.drawable.underline))

    }
    // A null view or drawable is ignored without error.
    private fun setViewBackground(view: View?, background: Drawable?) {
        if (view == null || background == null)
            return

        view.background = background
    }

    private fun hideSoftKeyboard(editText: EditText?) {
        if (editText == null)
            return

        val imm :InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding by window token works even when this field does not currently have focus.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun showSoftKeyboard(editText: EditText?) {
        if (editText == null)
            return

        val imm :InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun setFocus(editText: EditText?) {
        if (editText == null)
            return

        // Both focusable flags are set first, because requestFocus has no effect on a view that
        // cannot take focus.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    // Shows a message dialog whose behaviour depends on errortype. "PIN" gives a single OK button;
    // every other type keeps both buttons.
    private fun showErrorDialog(error_messages_otp: String, errortype :String) {
        try {
            val alertLayout = LayoutInflater.from(context).inflate(R.layout.errordialog, null)
            val alert: AlertDialog
            // this is set the view from XML inside AlertDialog
            alert = AlertDialog.Builder(context)
                .setView(alertLayout)
                .setTitle("")
                .show()
            alert.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            alert.setCanceledOnTouchOutside(false)

            // The message view is looked up on the shown dialog through findViewById rather than
            // through the synthetic layout accessors.
            alert.findViewById<TextView>(R.id.error_messages_otp).text = error_messages_otp

            if (errortype.equals("PIN", ignoreCase = true)){
                alertLayout.error_cancel.text = "OK"
                alertLayout.error_confirm.visibility = View.GONE
            }

            // For any type other than "PIN", cancel terminates the process. After a failed verify
            // or resend, the user can therefore only retry or quit.
            alertLayout.error_cancel.setOnClickListener {
                if(errortype.equals("PIN", ignoreCase = true)){
                    alert.dismiss()
                }else {
                    alert.dismiss()
                    System.exit(0)

                }
            }

            // The types are compared ignoring case. "verify" reopens the OTP dialog and
            // "resendotp" retries the resend; "deviceinfo", "HE" and "PIN" only dismiss.
            // "resendtries" is checked afterwards with ==, so it must match exactly.
            alertLayout.error_confirm.setOnClickListener {
                if(errortype.equals("deviceinfo", ignoreCase = true)){

                }else if(errortype.equals("verify", ignoreCase = true)){

                    // activity!! throws when activity is null; the isFinishing check skips
                    // reopening while the activity is closing.
                    if(!activity!!.isFinishing){
                        showDialog()
                    }


                }else if (errortype.equals("resendotp", ignoreCase = true)){
                    apiResendOTP()
                }else if(errortype.equals("HE", ignoreCase = true)){

                }else if(errortype.equals("PIN", ignoreCase = true)){

                }

                // This dialog is dismissed after the actions above. For "verify" the new OTP
                // dialog is therefore already open when this one closes.
                alert.dismiss()
                if(errortype == "resendtries"){
                    showDialog()
                }

            }


        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    // Sends the code read from the hidden field of the last OTP dialog through genericVerifyOTP. A
    // status of "OK" (ignoring case) ends the flow. Any other status shows the generic message
    // with type "verify", whose confirm reopens the dialog. An error with text shows that text as
    // "verify"; empty error text shows the generic message as "deviceinfo", whose confirm only
    // dismisses.
    private fun apiVerifyOTP(){

        var verification_code = mAlertDialog!!.pin_hidden_edittext.text.toString()

        val request: SaveDeviceInfoInterator = context.fromServices(VerifyOtpRequest)
        val observable: Observable<ResponseStatus> = request.genericVerifyOTP(verification_code)

        // When doAPICall invokes apiAuthenticateTokenSuccess, the method runs again and rebuilds
        // the request from the same field.
        doAPICall(
            activity = activity!!, loadingView = loadingView, apiRequest = observable,
            apiSuccessResponse = {
                Log.e("Response", "ResponseSMS" + it + it.status)
                if(it.status.equals("OK", true)){
                    // The dialog was normally dismissed already by confirm; the isShowing guard
                    // keeps dismiss from running on it a second time.
                    if (mAlertDialog!!.isShowing) {
                        mAlertDialog!!.dismiss()

                    }

                }else {
                    if (mAlertDialog!!.isShowing) {
                        mAlertDialog!!.dismiss()

                    }
                    if(!activity.isFinishing){
                        showErrorDialog(context.getString(R.string.something_went_wrong_please_try_again), "verify")
                    }

                }

            },
            apiError = {
                if(it.length>0){

                    if(!activity.isFinishing){
                        showErrorDialog(
                            it,
                            "verify"
                        )
                    }

                }else {
                    if(!activity.isFinishing){
                        showErrorDialog(
                            context.getString(R.string.something_went_wrong_please_try_again),
                            "deviceinfo"
                        )
                    }

                }

            },
            apiAuthenticateTokenSuccess = {

                apiVerifyOTP()
            }
        )

    }

    // Resends the OTP only when no stored resend time lies after the current second. The time
    // check applies only when both ResendOtpHasResendTime and ResendOtpResendTimeSet report true.
    private fun apiResendOTP(){
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val otpSendTime :String = formatter.format(Date())

        // Both dates start at now, with currentDate created first. Without a stored time,
        // currentDate is therefore not after lastOtpResendTime and the request goes out.
        var currentDate :Date = Date()
        var lastOtpResendTime :Date = Date()
        val isOTPResendCount : Boolean = context.fromServices(ResendOtpHasResendTime)


        if(isOTPResendCount) {
            val isOtpTime: Boolean = context.fromServices(ResendOtpResendTimeSet)
            if (isOtpTime) {
                try {
                    // Formatting then parsing drops the milliseconds, so lastOtpResendTime becomes
                    // the start of the current second. If parsing the stored value fails,
                    // currentDate keeps its millisecond value, which is after that second except
                    // exactly on a boundary, so the wait message is shown.
                    lastOtpResendTime = formatter.parse(otpSendTime)
                    try {
                        currentDate = formatter.parse(
                            context.fromServices(ResendOtpResendTime)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // For example, with a stored time of 10:05:00 and a current time of 10:03:20, the stored
        // time is later. The wait message then ends with "10:05:00 AM" and has type "resendtries",
        // whose confirm reopens the OTP dialog.
        if(currentDate.after(lastOtpResendTime)){

            // Marks the inline error on the last OTP dialog. That dialog must already exist,
            // because mAlertDialog is dereferenced with !!.
            mAlertDialog!!.error_otp.setVisibility(View.VISIBLE)
            // Uses a 12-hour clock with an AM/PM marker for display, a different pattern from the
            // stored "yyyy-MM-dd HH:mm:ss" value.
            val currDate :String = SimpleDateFormat("hh:mm:ss aa").format(currentDate)

            if (!activity!!.isFinishing) {
                showErrorDialog(
                   context.getString(R.string.you_can_resend) + " " + currDate,
                    "resendtries"
                )
            }

        }else {

            // If the status is "OK" (ignoring case), a new OTP dialog opens. Every other outcome
            // shows an error with type "resendotp", whose confirm calls this method again.
            val request: SaveDeviceInfoInterator = context.fromServices(ResendOtpRequest)
            val observable: Observable<ResponseStatus> = request.genericSendOTP()

            doAPICall(
                activity = activity!!, loadingView = loadingView, apiRequest = observable,
                apiSuccessResponse = {
                    if(it.status.equals("OK", true)){
                        if (!activity.isFinishing) {
                            showDialog()
                        }
                    }else {
                        if (!activity.isFinishing) {
                            showErrorDialog(
                                context.getString(R.string.something_went_wrong_please_try_again),
                                "resendotp"
                            )
                        }

                    }

                },
                apiError = {
                    if(it.length>0){
                        if (!activity.isFinishing) {
                            showErrorDialog(
                                it,
                                "resendotp"
                            )
                        }

                    }else {
                        if (!activity.isFinishing) {
                            showErrorDialog(
                                context.getString(R.string.something_went_wrong_please_try_again),
                                "resendotp"
                            )
                        }

                    }


                },
                apiAuthenticateTokenSuccess = {
                    apiResendOTP()
                }
            )


        }

    }

    // Performs the first OTP send for the constructor. It uses the same wait check as
    // apiResendOTP, gated only by FirstTimeOtpResendTimeSet and reading FirstTimeOtpResendTime.
    private fun apiFirstTimeOTP(){
        // The loading view is shown before the time check, so it is also shown when the wait
        // branch is taken.
        loadingView?.let { show(it) }

        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val otpSendTime :String = formatter.format(Date())
        var currentDate :Date = Date()
        var lastOtpResendTime :Date = Date()


        val isOtpTime: Boolean = context.fromServices(FirstTimeOtpResendTimeSet)
        if (isOtpTime) {
            try {
                // As in apiResendOTP, this truncates now to the whole second, and the stored time
                // goes into currentDate.
                lastOtpResendTime = formatter.parse(otpSendTime)
                try {
                    currentDate = formatter.parse(
                        context.fromServices(FirstTimeOtpResendTime)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A stored time after the current second leads to the "resendtries" message instead of a
        // request; confirming it opens the OTP dialog without sending.
        if(currentDate.after(lastOtpResendTime)){

            val currDate :String = SimpleDateFormat("hh:mm:ss aa").format(currentDate)
            if (!activity!!.isFinishing) {
                showErrorDialog(context.getString(R.string.you_can_resend) + " " + currDate, "resendtries")
            }

        }else {

            // Unlike resend, every outcome here opens the OTP dialog, including a non-OK status or
            // an error. The user can therefore still enter a code or press resend.
            val request: SaveDeviceInfoInterator = context.fromServices(FirstTimeOtpRequest)
            val observable: Observable<ResponseStatus> = request.genericSendOTP()

            doAPICall(
                activity = activity!!, loadingView = loadingView, apiRequest = observable,
                apiSuccessResponse = {
                    loadingView?.let { hide(it) }
                    context.fromServices(FirstTimeOtpSetStatusZero)
                    if(it.status.equals("OK", true)) {

                        if (!activity.isFinishing) {
                            showDialog()
                        }
                    }else {
                        if (!activity.isFinishing) {
                            showDialog()
                        }
                    }

                },
                apiError = {
                    loadingView?.let { hide(it) }
                    context.fromServices(FirstTimeOtpSetStatusZeroOnFailure)
                    if (!activity.isFinishing) {
                        // On failure, FirstTimeOtpSetStatusZeroOnFailure runs instead of
                        // FirstTimeOtpSetStatusZero before the dialog opens.
                        showDialog()
                    }

                },
                apiAuthenticateTokenSuccess = {
                    apiFirstTimeOTP()
                }
            )


        }

    }

}
