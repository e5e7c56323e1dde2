/*
 * Collects card details for linking a payment card to the account and runs a multi-step, web-based
 * card authentication. The Next button validates the form, and a PIN dialog or the biometric path
 * stores the PIN. sendLinkVisaForOTPVerification then requests payer authentication, and its
 * response becomes an auto-submitting HTML form loaded into a WebView. Script messages from the
 * loaded pages reach the CollectionFormCallBack and DoAuthResult bridges, which call
 * callTigoLinkVisaCardApi and then callLinkVisaValidateApi on the UI thread. The fields pin,
 * cardNumberValue, referenceId, sessionId and linkVisaCardValidate carry values between these
 * steps, so each step relies on the earlier ones having filled them.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import android.app.DatePickerDialog
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.api.requests.CardDetails
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCard
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardValidate
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaSetPayerAuth
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCard
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCardValidate
import com.cyvafen.pesa.domain.linkVisa.LinkVisaPresenter
import com.cyvafen.pesa.domain.linkVisa.LinkVisaView
import com.cyvafen.pesa.domain.linkVisa.LinkVisaViewState
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.transfers.visaCard.LinkVisaCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.helpers.DateInputMask
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.regex.Pattern
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The presenter and saved-state handling come from RxFragment through createPresenter and
 * deserializeState. The card-linking requests themselves are made directly by this class through
 * service lookups and Rx subscriptions.
 */
class LinkVisaCardFragment : RxFragment<LinkVisaView, LinkVisaViewState>() {
    private val tag = Tag(Layer.VIEW, this)

    /**
     * The last year the expiry picker offers. datePickerDialog caps maxDate at 31 December of this
     * year when it is picking future dates.
     */
    val maxProofExpiryYear = 2037

    /**
     * The card number as typed, dashes included, captured when Next is pressed. Every request
     * strips the dashes, so 1234-5678-9012-3456 is sent as 1234567890123456.
     */
    var cardNumberValue = ""
    /**
     * Set by CollectionFormCallBack from the collection page's SessionId and read by
     * callTigoLinkVisaCardApi and callLinkVisaValidateApi. It stays empty until that page message
     * arrives.
     */
    var sessionId: String = ""
    /**
     * The ReferenceId from the payer-auth response in sendLinkVisaForOTPVerification, or an empty
     * string when the response has none.
     */
    var referenceId: String = ""
    /**
     * Either the four-character PIN from the verify dialog or the decrypted biometric value. Every
     * later request reuses it, including the retries after re-authentication.
     */
    var pin: String = ""
    /**
     * A validation request built up across steps. Each rebuild gives it the token, PIN and card
     * details; referenceId, sessionId, AuthenticationTransactionId and SignedPares are added as
     * they arrive. callTigoLinkVisaCardApi replaces it with a fresh object, so any value set
     * before that call has to be set again afterwards.
     */
    var linkVisaCardValidate = TigoLinkVisaLinkCardValidate()
    /**
     * Holds the link and validate subscriptions. It is cleared in onDestroyView so their results
     * are no longer delivered once the view is gone.
     */
    private val linkDisposables = CompositeDisposable()

    override val deserializeState: (String) -> LinkVisaViewState = LinkVisaCardFragmentDeserializeState

    /**
     * Passes the Android main-thread scheduler and a service looked up from the context to
     * LinkVisaPresenter.
     */
    override val createPresenter: (LinkVisaViewState?) -> RxPresenter<LinkVisaView, LinkVisaViewState> = {
        LinkVisaPresenter(
            AndroidSchedulers.mainThread(),
            requireContext().fromServices(LinkVisaCardFragmentCreatePresenterResponse)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_link_visa_card, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills in and locks the name fields before the click handler below is attached, because
        // Next reads those names.
        updateUI()
        // Only digits and the dash are accepted, so the watcher in cardFormatterV1 only ever sees
        // these two kinds of character.
        requireView().findViewById<CaptionedSubmission>(R.id.cardNumber).findViewById<EditText>(R.id.input)
        .keyListener = (DigitsKeyListener.getInstance("01234-56789"))

        // MM/YY is five characters and the CVV is three; the Next checks below require exactly
        // these lengths.
        requireView().findViewById<EditText>(R.id.expDateValue).setMaxLength(5)
        requireView().findViewById<EditText>(R.id.cvv_number).setMaxLength(3)

        // The hint shows the digit range only when both cached bounds exist; for example, minimum
        // 13 and maximum 19 are formatted into the description string.
        fromServices {
            getCachedParameters.visaCardDigits?.run {
                if (minimum != null && maximum != null)
                    requireView().findViewById<CaptionedSubmission>(R.id.cardNumber).findViewById<EditText>(R.id.input).hint =
                        String.format(getString(R.string.visa_card_number_description),minimum,maximum)
            }
        }


        cardFormatterV1()
        // date picker for exp date
        requireView().findViewById<ImageView>(R.id.expDateIcon).setOnClickListener {
            datePickerDialog(true, requireView().findViewById<EditText>(R.id.expDateValue), true)
        }

        // The input mask is attached only when the field does not already hold a complete
        // five-character MM/YY value.
        if (requireView().findViewById<EditText>(R.id.expDateValue).text.length != 5) {
            DateInputMask(requireView().findViewById<EditText>(R.id.expDateValue), true).listen()
        }

        requireView().findViewById<Button>(R.id.next).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.next).setOnClickListener {
            requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()
            // Captured here rather than at send time, so the later requests and the session
            // retries all reuse this value.
            cardNumberValue =
                requireView().findViewById<CaptionedSubmission>(R.id.cardNumber).text

            Log.d("test", "Valid Card => ${cardValidator(cardNumberValue) != "UNKNOWN"}")

            // Both names are "-" only when updateUI found no usable full name. In that case no
            // form errors are listed, and closing the dialog goes back a screen.
            if (requireView().findViewById<CaptionedSubmission>(R.id.first_name).text == "-"
                && requireView().findViewById<CaptionedSubmission>(R.id.last_name).text == "-") {
                requireContext().showErrorDialog(getString(R.string.visa_card_no_customer_name)) {
                    inMainActivity { onBackPressed() }
                }
            } else {
                // Every check below runs and adds its own message, so all problems are reported
                // together. For example, an empty CVV plus "13/25" give two messages.
                var validLink = true

                if (requireView().findViewById<CaptionedSubmission>(R.id.first_name).text.isNullOrEmpty()) {
                    validLink = false
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                        .addStringMessage(getString(R.string.enter_valid_first_name))
                }

                if (requireView().findViewById<CaptionedSubmission>(R.id.last_name).text.isNullOrEmpty()) {
                    validLink = false
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                        .addStringMessage(getString(R.string.enter_valid_last_name))
                }


                // Dashes are stripped before counting. With no cached digit limits the check
                // fails, and a missing minimum or maximum counts as 0. With minimum 13 and maximum
                // 19, "1234-5678-9012-3456" counts 16 and passes; with maximum null, every number
                // is rejected.
                if (!fromServices {
                        val cardLength = cardNumberValue.replace("-", "").length
                        val digits = getCachedParameters.visaCardDigits
                        digits != null && cardLength >= (digits.minimum ?: 0) && cardLength <= (digits.maximum ?: 0)
                    }) {
                    validLink = false
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                        .addStringMessage(getString(R.string.enter_valid_card))
                }

                // Only the length is checked. setMaxLength(3) already stops longer input, so in
                // practice this rejects zero to two characters.
                if (requireView().findViewById<EditText>(R.id.cvv_number).text.length != 3) {
                    validLink = false
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                        .addStringMessage(getString(R.string.enter_valid_cvv))
                }

                // Only the month part is range-checked: "00/27" and "13/27" fail, and "12/27"
                // passes.
                if (requireView().findViewById<EditText>(R.id.expDateValue).text.length == 5) {
                    val monthDate = requireView().findViewById<EditText>(R.id.expDateValue).text.split("/")[0].toInt()
                    if (monthDate > 12 || monthDate == 0) {
                        validLink = false
                        requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                            .addStringMessage(getString(R.string.enter_valid_exp_date))

                    }
                } else {
                    // show error
                    validLink = false
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                        .addStringMessage(getString(R.string.enter_valid_exp_date))

                }

                // Valid input only opens the PIN dialog; the first request starts once a PIN is
                // confirmed.
                if (validLink) {
                    showTigoPesaAuthDialog()
                } else {
                    // The messages appear only when at least one check failed; clearErrors at the
                    // start of the click removes those from the previous attempt.
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Derives the two name fields from the SIM details' fullName, then shows both dimmed with
     * their inputs disabled, so the user cannot edit them. Both start as "-" and keep that value
     * when the name is null, is "-", or has only one character.
     */
    private fun updateUI() {
        lateinit var firstName: String
        lateinit var lastName: String
        fromServices {
            val temp = getSelfcare.mResponseSimDetails?.fullName

            firstName = "-"
            lastName = "-"

            // The name is split on single spaces and only the first two tokens are used. "Xy Zw Q"
            // gives Xy and Zw; "Xy" alone gives Xy for both fields; " Xy" with a leading space
            // gives first "-" and last Xy.
            if (temp != null && temp != "-" && temp.length > 1) {
                val nameTemp = temp.split(" ")
                if (nameTemp[0].isNotEmpty()) firstName = nameTemp[0] else firstName = "-"
                if (nameTemp.size > 1 && nameTemp[1].isNotEmpty()) lastName = nameTemp[1] else if (nameTemp[0].isNotEmpty()) lastName = nameTemp[0] else lastName = "-"
            }


            requireView().findViewById<CaptionedSubmission>(R.id.first_name).setText(firstName)
            requireView().findViewById<CaptionedSubmission>(R.id.first_name).alpha = 0.5f
            requireView().findViewById<CaptionedSubmission>(R.id.first_name).findViewById<EditText>(
                R.id.input).isEnabled = false

            requireView().findViewById<CaptionedSubmission>(R.id.last_name).setText(lastName)
            requireView().findViewById<CaptionedSubmission>(R.id.last_name).alpha = 0.5f
            requireView().findViewById<CaptionedSubmission>(R.id.last_name).findViewById<EditText>(
                R.id.input).isEnabled = false
        }

    }

    // PIN dialog; on confirm the card is sent for OTP verification
    private fun showTigoPesaAuthDialog() {
        showVerifyAuthDialog {
            sendLinkVisaForOTPVerification()
        }
    }


    /**
     * Shows the PIN dialog with a transparent window background, and touching outside does not
     * close it. Confirm accepts exactly four characters: it stores them in pin, runs
     * onConfirmCliked and then dismisses. Any other length, including empty, shows the error text
     * and keeps the dialog open. The biometric path is wired into the same dialog view.
     */
    fun showVerifyAuthDialog(isHideKeyboard: Boolean = false,
                             isDisableBackPress: Boolean = false, onConfirmCliked: (() -> Unit)? = null) {
        if (isHideKeyboard) inMainActivity { hideKeyboard() }
        val mDialogView =
            LayoutInflater.from(context).inflate(R.layout.link_visa_verify_dialog, null)
        val alertDialog = AlertDialog.Builder(requireContext()).setView(mDialogView).setTitle("")

        val mAlertDialog = alertDialog.show()

        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mAlertDialog.setCanceledOnTouchOutside(false)

        mAlertDialog.findViewById<TextView>(R.id.link_verify_title)!!.text =
            resources.getString(R.string.dialog_link_visa_title)
        mAlertDialog.findViewById<TextView>(R.id.link_verify_desc)!!.text =
            resources.getString(R.string.dialog_link_visa_description)
        // The title takes the description's typeface in bold, so both texts share one font family.
        mAlertDialog.findViewById<TextView>(R.id.link_verify_title)!!
            .setTypeface(mAlertDialog.findViewById<TextView>(R.id.link_verify_desc)!!.typeface,
                Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.link_verify_desc)!!.setTextColor(Color.DKGRAY)


        mDialogView.findViewById<Button>(R.id.cancel).setOnClickListener {
            mAlertDialog.dismiss()
        }

        mDialogView.findViewById<Button>(R.id.confirm_transaction).setOnClickListener {


            val editableText = mAlertDialog.findViewById<PinSubmission>(R.id.pinSubmission_verify)!!.input.text
            val mError = mAlertDialog.findViewById<TextView>(R.id.error_luku)!!
            if (editableText.isNotEmpty()) {
                if (editableText.length == 4) {
                    mError.visibility = View.GONE
                    pin = editableText.toString()
                    // The callback runs before dismiss, so the request starts while the dialog is
                    // still on screen.
                    onConfirmCliked?.run { invoke() }
                    mAlertDialog.dismiss()
                } else {
                    mError.visibility = View.VISIBLE
                }

            } else {
                mError.visibility = View.VISIBLE
            }
        }

        // Attaches the biometric option to this dialog's view; a successful biometric check sends
        // the request without going through Confirm.
        biometricAuthentication(mDialogView)

        if (isDisableBackPress) {
            mAlertDialog.setOnKeyListener { _, keyCode: Int, _ ->
                when (keyCode) {
                    // Returning true consumes the back key, so back does not close the dialog.
                    KeyEvent.KEYCODE_BACK -> true
                    else -> false
                }
            }
        }

    }

    /**
     * Hands the biometric layout, the PIN layout and the fragment's loading overlay to
     * BiometricDialogUtil. Its first callback receives a value that is run through decrypt() into
     * pin, and the payer-auth request is sent at once. This skips the four-character check and
     * onConfirmCliked; the other two callbacks do nothing.
     */
    private fun biometricAuthentication(mDialogView: View) {

        BiometricDialogUtil(requireContext(), mDialogView.findViewById<View>(R.id.transfer_biometric_pin_layout), mDialogView.findViewById<View>(R.id.confirm_pin_layout), requireView().findViewById<View>(R.id.loading_visa_card),{
                it ->
            pin = it.decrypt()
            sendLinkVisaForOTPVerification()},
            {}, {})

    }


    override fun onResume() {
        super.onResume()
        // The keyboard is hidden every time the fragment resumes.
        inMainActivity { hideKeyboard() }

    }

    override fun onDestroyView() {
        // Disposing before super.onDestroyView stops pending link and validate results from
        // reaching handlers that call requireView, which throws once the view is destroyed.
        linkDisposables.clear()
        super.onDestroyView()
    }

    // hides the day field of the given picker dialog
    fun hideDay(datePicker: DatePickerDialog) {
        try {
            val fields = datePicker.javaClass.declaredFields
            for (field in fields) {
                if (field.name == "mDayPicker" || field.name == "mDaySpinner") {
                    field.isAccessible = true
                    val dayPicker = field.get(datePicker)
                    (dayPicker as View).visibility = View.GONE
                }
            }
        } catch (ex: SecurityException) {
            Log.d("ERROR", ex.message!!)
        } catch (ex: IllegalArgumentException) {
            Log.d("ERROR", ex.message!!)
        } catch (ex: IllegalAccessException) {
            Log.d("ERROR", ex.message!!)
        }
    }

    /**
     * With isMonth the picker writes MM/YY; otherwise it writes DD/MM/YYYY with zero-padded day
     * and month. The dialog cannot be cancelled or closed by an outside touch. With future set,
     * the range runs from tomorrow to 31 December of maxProofExpiryYear; otherwise the latest
     * allowed date is now.
     */
    private fun datePickerDialog(future: Boolean = false,
                                 mDate: EditText, isMonth: Boolean = false) {
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        var datePickerDialog: DatePickerDialog

        if (isMonth) {
            datePickerDialog = DatePickerDialog(requireContext(),
                R.style.SpinnerDatePickerDialog,
                { _, year, monthOfYear, _ ->
                    var correctedMonth = (monthOfYear + 1).toString()
                    if (correctedMonth.length == 1) {
                        correctedMonth = "0$correctedMonth"
                    }
                    // Keeps the last two digits of the year, matching the five-character MM/YY
                    // format that the Next check expects and that the requests split on "/".
                    val correctedYear = year.toString().substring(year.toString().length - 2)
                    mDate.setText("$correctedMonth/$correctedYear")
                }, mYear, mMonth, mDay)
        } else {

            datePickerDialog = DatePickerDialog(requireContext(),
                R.style.SpinnerDatePickerDialog,
                { _, year, monthOfYear, dayofmonth ->
                    val correctedDay = if (dayofmonth.toString().length == 1) {
                        "0$dayofmonth"
                    } else {
                        "$dayofmonth"
                    }
                    var correctedMonth = (monthOfYear + 1).toString()

                    if (correctedMonth.length == 1) {
                        correctedMonth = "0$correctedMonth"
                    }

                    mDate.setText("$correctedDay/$correctedMonth/$year")
                }, mYear, mMonth, mDay)
        }

        try {
            // Looks up the system day spinner by its framework id "day" and hides it when found;
            // the null check covers pickers that have no such view.
            val daySpinnerId = Resources.getSystem().getIdentifier("day", "id",
                "android")
            val daySpinner = datePickerDialog
                .datePicker
                .findViewById<View>(daySpinnerId)
            if (daySpinner != null) {
                daySpinner.visibility = View.GONE
            }

        } catch (ex: NullPointerException) {
        }

        datePickerDialog.setTitle(getString(R.string.select_date))
        val window = datePickerDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        datePickerDialog.setCanceledOnTouchOutside(false)
        datePickerDialog.setCancelable(false)
        if (!future) {
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        } else {
            // Tomorrow is now plus 86,400,000 ms, which is one day.
            datePickerDialog.datePicker.minDate = System.currentTimeMillis() + 1000 * 60 * 60 * 24
            // Month 11 is December because Calendar months are zero-based.
            val gc = GregorianCalendar(maxProofExpiryYear, 11, 31).time
            datePickerDialog.datePicker.maxDate = gc.time
        }
        datePickerDialog.show()
    }

    /**
     * Groups the card number into blocks of four separated by dashes as the user types, and caps
     * the field once the cached maximum digit count is reached.
     */
    fun cardFormatterV1() {
        requireView().findViewById<CaptionedSubmission>(R.id.cardNumber).findViewById<EditText>(R.id.input).addTextChangedListener(object :
            TextWatcher {

            private val space = '-'

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Remove spacing char
                val newSeq = s.toString().replace("-", "")
                // When the digit count, dashes removed, equals the cached maximum, the field's
                // maximum length is set to the current text length including dashes, so no more
                // characters fit. For example, maximum 16 and "1234-5678-9012-3456" cap the field
                // at 19. With no cached maximum the limit is Int.MAX_VALUE, which never triggers.
                if (newSeq.length == fromServices { getCachedParameters.visaCardDigits?.maximum ?: Int.MAX_VALUE }) {
                    Log.d("test", " maximum reached - s -  ${s.length}")
                    Log.d("test", "maximum reached - ${newSeq.length}")

                    requireView().findViewById<CaptionedSubmission>(R.id.cardNumber).findViewById<EditText>(R.id.input).setMaxLength(s.length)
                } else if (newSeq.length < fromServices { getCachedParameters.visaCardDigits?.minimum ?: 0 }) {


                }
            }

            // Editing s inside afterTextChanged runs this watcher again on the new text. Text that
            // is already grouped passes through both loops unchanged, which ends the repetition.
            override fun afterTextChanged(s: Editable) {
                // Remove spacing chars that are misplaced or trailing
                var i = 0
                while (i < s.length) {

                    if (space == s[i]) {
                        val next = i + 1
                        // A dash is kept only at indices 4, 9, 14 and so on, and never as the last
                        // character. So "12-34" loses its dash and "1234-" loses the trailing one.
                        // continue skips i++ because the delete shifts the next character into
                        // position i.
                        if (next % 5 != 0 || next == s.length) {
                            s.delete(i, next)
                            continue
                        }
                    }
                    i++
                }

                // Insert char where needed.
                var c: Char
                // Indices 4, 9, 14 and so on must hold a dash, so a digit found there gets a dash
                // inserted before it; "12345678" becomes "1234-5678". The step of 5 covers four
                // digits plus one dash per group.
                i = 4
                while (i < s.length) {
                    c = s[i]
                    // Only if its a digit where there should be a space we insert a space
                    if ("0123456789".indexOf(c) >= 0) {
                        s.insert(i, "$space")
                    }
                    i += 5
                }
            }
        })
    }

    /**
     * Shows both loading overlays and loads the payer-auth collection form into the main WebView
     * with JavaScript on. The client set afterwards replaces the plain one and only toggles
     * loadingWebView as pages start, finish or fail. loading_visa_card stays visible until a later
     * response handler hides it.
     */
    private fun setPayerAuth(formData: String) {
        requireView().findViewById<RelativeLayout>(R.id.loading_visa_card).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).loadData(formData,
            "text/html; charset=utf-8", "UTF-8")


        val webSettings = requireView().findViewById<WebView>(R.id.webview).settings
        webSettings.javaScriptEnabled = true
        // The name "event" must match window.event.postMessage in the form built by
        // sendLinkVisaForOTPVerification, which is how collection results reach
        // CollectionFormCallBack.
        requireView().findViewById<WebView>(R.id.webview).addJavascriptInterface(CollectionFormCallBack()
            , "event")

        requireView().findViewById<WebView>(R.id.webview).webViewClient = object :
            WebViewClient() {

            override fun onPageStarted(webView: WebView?, url: String?, favIcon: Bitmap?) {
                super.onPageStarted(webView, url, favIcon)
                requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.VISIBLE
            }

            override fun onPageFinished(webView: WebView?, page: String?) {
                super.onPageFinished(webView, page)
                requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.GONE
            }

            override fun onReceivedError(webView: WebView, request: WebResourceRequest,
                                         error: WebResourceError) {
                super.onReceivedError(webView, request, error)
                requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.GONE
            }

        }
    }

    /**
     * Shows the otp_verification container and loads the form from handleOTPVerificationResponse
     * with a null base URL. Multiple-window support together with
     * javaScriptCanOpenWindowsAutomatically lets the page's requests to open a window reach
     * onCreateWindow below. DoAuthResult is exposed as doGetAuthResultAndroid so the page can
     * report the authentication result.
     */
    private fun loadWebViewWithEnabledPopUp(formData: String) {

        requireView().findViewById<View>(R.id.otp_verification).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        requireView().findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null,
            formData,
            "text/html; charset=utf-8", "UTF-8", null)



        val webSettings = requireView().findViewById<WebView>(R.id.webview).settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportMultipleWindows(true)



        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.builtInZoomControls = true
        webSettings.setSupportZoom(true)
        webSettings.databaseEnabled = true
        webSettings.javaScriptEnabled = true

        requireView().findViewById<WebView>(R.id.webview).measure(100, 100)

        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true

        requireView().findViewById<WebView>(R.id.webview).addJavascriptInterface(DoAuthResult(), "doGetAuthResultAndroid")

        requireView().findViewById<WebView>(R.id.webview).webChromeClient = object : WebChromeClient() {

            // Switches the visible container to redirected_otp_verification and makes
            // webview_redirected the new window. Setting it on the WebViewTransport and sending
            // resultMsg lets WebView load the new window's content there, and returning true
            // reports that a window was supplied. DoAuthResult is registered here as well, so the
            // result can come from either page.
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {



                requireView().findViewById<View>(R.id.otp_verification).visibility = View.GONE
                requireView().findViewById<View>(R.id.redirected_otp_verification).visibility = View.VISIBLE

                val redirectedView = requireView().findViewById<WebView>(R.id.webview_redirected)
                redirectedView.settings.javaScriptEnabled = true
                redirectedView.settings.setSupportZoom(true)
                redirectedView.settings.builtInZoomControls = true
                redirectedView.settings.pluginState = WebSettings.PluginState.ON
                redirectedView.settings.setSupportMultipleWindows(true)

                redirectedView.addJavascriptInterface(DoAuthResult(), "doGetAuthResultAndroid")



                val transport = resultMsg!!.obj as WebView.WebViewTransport
                transport.webView = requireView().findViewById<WebView>(R.id.webview_redirected)
                resultMsg.sendToTarget()

                requireView().findViewById<WebView>(R.id.webview_redirected).webViewClient = object : WebViewClient() {

                    override fun onPageStarted(webView: WebView?, url: String?, favIcon: Bitmap?) {
                        super.onPageStarted(webView, url, favIcon)
                        requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.VISIBLE
                    }

                    override fun onPageFinished(webView: WebView?, page: String?) {
                        super.onPageFinished(webView, page)
                        requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.GONE
                    }
                }

                return true
            }
        }
    }

    /**
     * Sets up an OTP form the same way setPayerAuth sets up the collection form. It shows the
     * otp_verification container and the WebView and registers DoAuthResult under
     * doGetAuthResultAndroid, without the window handling of loadWebViewWithEnabledPopUp.
     */
    private fun otpVerification(formData: String) {



        requireView().findViewById<View>(R.id.otp_verification).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).loadData(formData,
            "text/html; charset=utf-8", "UTF-8")


        val webSettings = requireView().findViewById<WebView>(R.id.webview).settings
        webSettings.javaScriptEnabled = true

        requireView().findViewById<WebView>(R.id.webview).addJavascriptInterface(DoAuthResult(), "doGetAuthResultAndroid")

        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {

            override fun onPageStarted(webView: WebView?, url: String?, favIcon: Bitmap?) {
                super.onPageStarted(webView, url, favIcon)

                requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.VISIBLE
            }

            override fun onPageFinished(webView: WebView?, page: String?) {
                super.onPageFinished(webView, page)
                requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.GONE
            }

            override fun onReceivedError(webView: WebView, request: WebResourceRequest,
                                         error: WebResourceError) {
                super.onReceivedError(webView, request, error)
                requireView().findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.GONE
            }

        }
    }

    /**
     * Strips the dashes and matches the whole string against alternatives with named groups for
     * several card brands. It returns the whole number on a match, "UNKNOWN" otherwise, and "" for
     * null input. For example, a 13- or 16-digit number starting with 4 matches the first
     * alternative.
     */
    private fun cardValidator(source: String?): String {

        if (source == null) {
            return ""
        }

        val sanitizedSource = source.replace("-", "")

        val imps = "(?<visa>4[0-9]{12}(?:[0-9]{3})?)|\n\t\t" +
                "(?<mastercard>5[1-5][0-9]{14})|\n\t\t" +
                "(?<discover>6(?:011|5[0-9]{2})[0-9]{12})|\n\t\t" +
                "(?<amex>3[47][0-9]{13})|\n\t\t" +
                "(?<diners>3(?:0[0-5]|[68][0-9])?[0-9]{11})|\n\t\t" +
                "(?<jcb>(?:2131|1800|35[0-9]{3})[0-9]{11})"
        val pattern = Pattern.compile("^(?:$imps)\$")
        val matcher = pattern.matcher(sanitizedSource)
        val res = if (matcher.matches()) matcher.group() else "UNKNOWN"

        return res
    }

    /**
     * Starts the server part of the flow with the payer-auth request and also rebuilds
     * linkVisaCardValidate from the same token, PIN and card details. The MM/YY field is split on
     * "/", so "03/27" gives month "03" and year "27". The session token is read from preferences
     * on every call, so a rerun after re-authentication uses the new token.
     */
    private fun sendLinkVisaForOTPVerification() {
        val sessionToken = fromServices { preferences.retrieveToken() }

        val expDate = requireView().findViewById<EditText>(R.id.expDateValue).text.split("/")

        val cvv = requireView().findViewById<EditText>(R.id.cvv_number).text.toString()

        val pin = pin

        val cardPAN = cardNumberValue.replace("-", "").trim()
        val lastName = requireView().findViewById<CaptionedSubmission>(R.id.last_name).text
        var linkVisaCard = TigoLinkVisaSetPayerAuth(sessionToken = sessionToken,
            CardDetails = CardDetails(ExpirationMonth = expDate[0],
                ExpirationYear = expDate[1],
                Number = cardPAN,
                CVV = cvv,
                LastName = lastName),
            PINCode = pin)

        linkVisaCardValidate = TigoLinkVisaLinkCardValidate(sessionToken = fromServices {
            preferences.retrieveToken() },
            PINCode = this.pin,
            CardDetails = linkVisaCard.CardDetails)

        val request = requireContext().fromServices(LinkVisaCardCreateInteractor).tigoLinkVisaCardSetPayerAuth(
            linkVisaCard)

        // Errors are not shown by doAPICall here. A failure shows the generic error dialog.
        doAPICall(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.loading_visa_card),
            showErrorDialog = false,
            apiRequest = request,
            apiSuccessResponse = {
                if (it.Status.equals("ok", true)) {

                    // Both values are HTML-escaped because they go inside single-quoted attribute
                    // values in the form below.
                    val collectionUrl =  TextUtils.htmlEncode(it.collectionUrl?:"")
                    val accessToken = TextUtils.htmlEncode(it.AccessToken ?:"")

                    // The page submits the hidden JWT form into the named iframe as soon as it
                    // loads. Its message listener passes each window message's data to
                    // window.event.postMessage, which is CollectionFormCallBack as registered in
                    // setPayerAuth.
                    val collectionForm = "<!DOCTYPE html><body onload='document.cardinal_collection_iframe.submit();'>" +
                            "<form id='cardinal_collection_iframe' name='cardinal_collection_iframe' action='"+collectionUrl+"' method='POST' target='collectionIframe'>" +
                            "<input id='cardinal_collection_form_input' type='hidden' name='JWT' value='"+accessToken+"'/></form>" +
                            "<iframe width='100%' height='365px' id='cardinal_collection_iframe' name='collectionIframe' title='Test'></iframe>" +
                            "</body><script type='text/javascript' src='js/jquery-3.4.1.min.js'></script><script type='text/javascript' src='js/platform.js'></script>"+

                            "<script type='text/javascript'>" +
                            "window.addEventListener('message',function (" +
                            "event) {window.event.postMessage(event.data);"+
                            "});" +
                            "</script>"

                    // The value is stored twice. callTigoLinkVisaCardApi reads the field, and
                    // because that method replaces linkVisaCardValidate, callLinkVisaValidateApi
                    // copies the field back.
                    referenceId = it.ReferenceId ?: ""
                    linkVisaCardValidate.referenceId = it.ReferenceId ?: ""

                    setPayerAuth(collectionForm)

                } else if (context != null) {
                    requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again)) {
                        inMainActivity { onBackPressed() }
                    }

                }
            },
            apiError = {
                if (context != null) {
                    requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
                }
            },
            apiAuthenticateTokenSuccess = { sendLinkVisaForOTPVerification() })

    }

    inner class CollectionFormCallBack()
    {
        @JavascriptInterface
        fun postMessage(message: String?)
        {
            Log.d("test", "test ====> Any ==> $message")

            try
            {
                // Keeps the text from the first "{" to the last "}", so a message with surrounding
                // text still parses. A null message, or one without braces, throws and is only
                // logged.
                val response: String? = message!!.substring(message.indexOf("{"), message.lastIndexOf("}") + 1)

                /* JSON Object */
                if (response != null)
                {
                    val jsonObj = JSONObject(response)

                    Log.d("HTML", "gson : $jsonObj")

                    // toString lets both a JSON boolean true and the string "true" in any case
                    // pass; other statuses are ignored without a message.
                    if (jsonObj.get("Status").toString().equals("true", true))
                    {
                        // Stored in the field, which callTigoLinkVisaCardApi sends and
                        // callLinkVisaValidateApi copies back after the rebuild.
                        sessionId = jsonObj.get("SessionId").toString()
                        linkVisaCardValidate.sessionId = sessionId

                        requireActivity().runOnUiThread {
                            callTigoLinkVisaCardApi()
                        }
                    }
                }
            } catch (e : Exception) {
                Log.e("test", "Error - ${e.message}")
            }
        }
    }

    /**
     * The bridge for the OTP pages, registered on both the main and the redirected WebView. It
     * uses the same brace extraction and background-thread handling as CollectionFormCallBack.
     */
    inner class DoAuthResult {

        @JavascriptInterface
        fun postMessage(message: String?) {

            Log.d("test", "test ====> Any ==> $message")

            try {
                val response: String? = message!!.substring(message.indexOf("{"), message.lastIndexOf("}") + 1)

                /* JSON Object */
                if (response != null) {
                    val jsonObj = JSONObject(response)

                    Log.d("HTML", "gson : $jsonObj")

                    // Only Status "ok", in any case, continues. SignedPares is stored on the
                    // current linkVisaCardValidate, which callLinkVisaValidateApi then sends.
                    if (jsonObj.get("Status").toString().equals("ok", true)) {
                        linkVisaCardValidate.SignedPares =  jsonObj.get("SignedPares").toString()

                        requireActivity().runOnUiThread {
                            callLinkVisaValidateApi()
                        }
                    }
                }
            } catch (e : Exception) {
                Log.e("test", "Error - ${e.message}")
            }
        }
    }

    /**
     * Sends the link-card request with referenceId from payer auth and sessionId from the
     * collection page; unlike the payer-auth step, its card details include the first name. It
     * then replaces linkVisaCardValidate with an object built only from the token, PIN and card
     * details. The response is handled on the main thread by handleOTPVerificationResponse or
     * handleOTPVerificationFailure.
     */
    private fun callTigoLinkVisaCardApi() {
        if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card).visibility = View.VISIBLE
        }
        Log.d("TEST", "test - REFEID : $referenceId, SesseionId : $sessionId")

        val sessionToken = fromServices { preferences.retrieveToken() }
        val expDate = requireView().findViewById<EditText>(R.id.expDateValue).text.split("/")
        val cvv = requireView().findViewById<EditText>(R.id.cvv_number).text
        val pin = pin
        val referenceId = referenceId
        val sessionId = sessionId
        val cardPan = cardNumberValue.replace("-", "").trim()
        val firstName = requireView().findViewById<CaptionedSubmission>(R.id.first_name).text
        val lastName = requireView().findViewById<CaptionedSubmission>(R.id.last_name).text
        var linkVisaCard = TigoLinkVisaLinkCard(sessionToken = sessionToken,
            PINCode = pin,
            referenceId = referenceId,
            sessionId = sessionId,
            CardDetails = CardDetails(CVV = cvv.toString(),
                ExpirationMonth = expDate[0],
                ExpirationYear = expDate[1],
                Number = cardPan,
                FirstName = firstName,
                LastName = lastName))

        linkVisaCardValidate = TigoLinkVisaLinkCardValidate(sessionToken = fromServices {
            preferences.retrieveToken() },
            PINCode = this.pin,
            CardDetails = linkVisaCard.CardDetails)
        // Added to linkDisposables so that onDestroyView cancels it.
        linkDisposables.add(requireContext().fromServices(LinkVisaCardFragmentCallTigoLinkVisaCardApiResponse).tigoLinkVisaCard(
            linkVisaCard).observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleOTPVerificationResponse, ::handleOTPVerificationFailure))
    }

    /**
     * Sends the accumulated linkVisaCardValidate: token, PIN and card details from the last
     * rebuild, AuthenticationTransactionId from handleOTPVerificationResponse, and SignedPares
     * from DoAuthResult.
     */
    private fun callLinkVisaValidateApi() {
        if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card).visibility = View.VISIBLE
        }

        // Set again because callTigoLinkVisaCardApi rebuilt the object without these two values.
        linkVisaCardValidate.referenceId = referenceId
        linkVisaCardValidate.sessionId = sessionId

        linkDisposables.add(requireContext().fromServices(LinkVisaCardFragmentCallLinkVisaValidateApiResponse).tigoLinkVisaCardValidate(
            linkVisaCardValidate).observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleLinkVisaValidateResponse, ::handleLinkVisaValidateFailure))
    }

    private fun handleOTPVerificationResponse(it: ResponseTigoLinkVisaCard) {
        if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card).visibility = View.GONE
        }
        // FormData means a further authentication page. The transaction id is recorded after the
        // rebuild in callTigoLinkVisaCardApi, so it is kept until validation, and the page is
        // shown. Missing FormData ends the flow with the generic error.
        if (it.FormData != null) {
            linkVisaCardValidate.AuthenticationTransactionId =it.authenticationTransactionId ?: ""
            loadWebViewWithEnabledPopUp(it.FormData!!)
        } else if (context != null) {
            requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again)) {
                fromMainActivity { onBackPressed() }
            }

        }
    }

    /**
     * HTTP errors hide the loader and show the generic error, then go back. Other errors with a
     * message show that message and go back. A null message shows the generic error.
     */
    private fun handleOTPVerificationFailure(e: Throwable) {
        if (e is HttpException) {
            if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_visa_card)
                    .visibility = View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (context != null) {
                requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again)) {
                    fromMainActivity { onBackPressed() }
                }
            }

        } else if (e.message != null) {
            if (context != null) {
                if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_visa_card).visibility = View.GONE
                }
                // A message containing "session", in any case, triggers re-authentication with the
                // stored MSISDN. The new token is saved and the flow restarts from
                // sendLinkVisaForOTPVerification, reusing pin and cardNumberValue. If
                // re-authentication fails, its message is shown without going back.
                if (e.message.toString().contains("session", true)) {
                    fromServices {

                        AuthenticateInteractor(api,
                            preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({ authenticationResponse ->
                            preferences.saveToken(authenticationResponse.sessionToken!!)
                            // The fragment may have been detached during re-authentication, so the
                            // retry runs only while it still has a context.
                            if (this@LinkVisaCardFragment.context != null) {
                                sendLinkVisaForOTPVerification()
                            }

                        }, { error ->
                            if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_visa_card)
                                    .visibility = View.GONE
                            }
                            requireContext().showErrorDialog(error.message.toString())
                        })
                    }

                } else {
                    if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_visa_card)
                            .visibility = View.GONE
                    }
                    requireContext().showErrorDialog(e.message.toString()) {
                        fromMainActivity { onBackPressed() }
                    }
                }
            }
        } else {
            if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_visa_card).visibility = View.GONE
            }
            if (context != null) {
                requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again)) {
                    fromMainActivity { onBackPressed() }
                }

            }
        }
    }

    private fun handleLinkVisaValidateResponse(it: ResponseTigoLinkVisaCardValidate) {
        if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_visa_card).visibility = View.GONE
        }
        // Any server Message is shown as it is, whatever the outcome, and closing the dialog goes
        // back; a null Message shows the generic error.
        if (it.Message != null) {
            requireContext().showErrorDialog(it.Message!!) { fromMainActivity { onBackPressed() } }
        } else if (context != null) {
            requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again)) {
                fromMainActivity { onBackPressed() }
            }

        }
    }

    /**
     * Follows handleOTPVerificationFailure, except that the loader is hidden only for HTTP errors.
     * A session error retries only callLinkVisaValidateApi with the existing linkVisaCardValidate,
     * so the web authentication pages are not repeated.
     */
    private fun handleLinkVisaValidateFailure(e: Throwable) {
        if (e is HttpException) {
            if(requireView().findViewById<RelativeLayout>(R.id.loading_visa_card) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_visa_card)
                    .visibility = View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (context != null) {
                requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again)) {
                    fromMainActivity { onBackPressed() }
                }
            }

        } else if (e.message != null) {
            if (context != null) {

                if (e.message.toString().contains("session", true)) {
                    fromServices {

                        AuthenticateInteractor(api,
                            preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({ authenticationResponse ->
                            preferences.saveToken(authenticationResponse.sessionToken!!)
                            if (this@LinkVisaCardFragment.context != null) {
                                // Reruns only the validate step after the new token is saved, and
                                // only while the fragment is still attached.
                                callLinkVisaValidateApi()
                            }

                        }, { error ->
                            requireContext().showErrorDialog(error.message.toString())
                        })
                    }

                } else {
                    requireContext().showErrorDialog(e.message.toString()) {
                        fromMainActivity { onBackPressed() }
                    }
                }
            }
        } else {
            if (context != null) {
                requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again)) {
                    fromMainActivity { onBackPressed() }
                }

            }
        }
    }
}
