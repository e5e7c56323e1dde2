package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.fromServices
import java.text.SimpleDateFormat
import java.util.Calendar

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnFocusChangeListener, View.OnKeyListener,TextWatcher{

    var mAlertDialog: AlertDialog? = null


    private var MessageDesc:String?=null
    private var MessageTitle:String?=null

    /**
     * Shows the OTP entry dialog: six visible digit boxes backed by one hidden input field, plus
     * confirm, resend and cancel actions.
     */
    private fun ShowDialog() {
        try {

            val time = Calendar.getInstance().time
            // Timestamp for analytics in the default locale: day, abbreviated month, year and
            // 24-hour time.
            val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(time).toString()
            fromServices {
                gaConfig.logEventTrigger(
                        fromServices { triggerShowDialogTitle }, formattedDate, this@OnboardingActivity, preferences.retrieveMsisdn(),
                        "Security OTP",
                        "Security OTP", "Tigo Pesa"
                )

            }

            // Inflated with no parent because the AlertDialog supplies the container through
            // setView.
            val promptView = LayoutInflater.from(this).inflate(R.layout.launch_pin_input_dialog, null)

            mAlertDialog = AlertDialog.Builder(this)
                    .setView(promptView)
                    .setTitle("")
                    .show()
            // Clears the dialog's default window frame so that only the inflated layout is drawn,
            // with nothing behind it.
            mAlertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val msisdnFromPreference = fromServices { preferences.retrieveMsisdn() }

            if (MessageDesc!=null)
            {
                // A server-supplied description replaces the default text and is rendered as HTML.
                mAlertDialog!!.findViewById<TextView>(R.id.txtotpmessage).text =  this.fromHtml(MessageDesc!!)
            }
            else
                mAlertDialog!!.findViewById<TextView>(R.id.txtotpmessage).text = "One Time Password has been sent to your mobile XXXXX" + msisdnFromPreference.substring(msisdnFromPreference.length - 3) + ", Please enter OTP below for the verification."

            if (MessageTitle!=null)
            {
                // Without a server-supplied title, the layout's own title text stays.
                mAlertDialog!!.findViewById<TextView>(R.id.txttitle).text =  this.fromHtml(MessageTitle!!)

            }

            // Focusability is set explicitly so that the later requestFocus on this field
            // succeeds.
            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true



            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    // Posted so that the keyboard request runs after the focus change has
                    // finished, not in the middle of it.
                    mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).post {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        val imm = getSystemService(
                                Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        imm.showSoftInput(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
                    }


                }

            }

            // The visible digit boxes hand focus over to the hidden field that collects the OTP
            mAlertDialog!!.findViewById<EditText>(R.id.editTextone).onFocusChangeListener = object : View.OnFocusChangeListener {

                // Reacts only to gaining focus. Focus is sent straight on to the hidden field, so
                // every digit is typed into that one EditText.
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTexttwo).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextthree).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextfour).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextFive).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextsix).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            // Runs after every listener is attached, so the hidden field's focus listener fires
            // and asks for the keyboard.
            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()

            var editText1 = mAlertDialog?.findViewById<EditText>(R.id.editTextone)
            // Highlights the first box as the current position and resets the other five to the
            // default look.
            setFocusedPinBackground(editText1!!)

            var editText2 = mAlertDialog?.findViewById<EditText>(R.id.editTexttwo)
            setDefaultPinBackground(editText2!!)

            var editText3 = mAlertDialog?.findViewById<EditText>(R.id.editTextthree)
            setDefaultPinBackground(editText3!!)

            var editText4 = mAlertDialog?.findViewById<EditText>(R.id.editTextfour)
            setDefaultPinBackground(editText4!!)

            var editText5 = mAlertDialog?.findViewById<EditText>(R.id.editTextFive)
            setDefaultPinBackground(editText5!!)

            var editText6 = mAlertDialog?.findViewById<EditText>(R.id.editTextsix)
            setDefaultPinBackground(editText6!!)
            var pintext = mAlertDialog?.findViewById<EditText>(R.id.pin_hidden_edittext)

            focuschangeforedittext(pintext!!, mAlertDialog!!)




            // Taps outside the dialog do not close it, so closing goes through its buttons.
            mAlertDialog!!.setCanceledOnTouchOutside(false)

            // Only emptiness is checked here. The hidden field's text goes to verifyOTP exactly as
            // typed.
            promptView.findViewById<Button>(R.id.confirmotp).setOnClickListener { view ->

                if (mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.isNotEmpty()) {

                    mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                    // The dialog is dismissed before verifyOTP runs, so the OTP is read from a
                    // dismissed dialog's view.
                    mAlertDialog!!.dismiss()
                    verifyOTP(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())

                } else {

                    mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                }


            }

            promptView.findViewById<TextView>(R.id.resendotp).setOnClickListener { view ->

                mAlertDialog!!.dismiss()
            }

            // Cancel logs the cancel event and a Home click event, then marks Home as the current
            // analytics page.
            promptView.findViewById<Button>(R.id.cancleotp).setOnClickListener { view ->
                fromServices {
                    gaConfig.logEvent("Cancel OTP")
                }
                mAlertDialog!!.dismiss()
                val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time).toString()
                fromServices {
                    gaConfig.logEvent(
                            "Home", formattedDate, this@OnboardingActivity, preferences.retrieveMsisdn(),
                            "Home_CancelClick", "Home", "Tigo Pesa"
                    )
                }

                fromServices {
                    gaConfig.setPage(this@OnboardingActivity, "Home")
                }

            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }


}
