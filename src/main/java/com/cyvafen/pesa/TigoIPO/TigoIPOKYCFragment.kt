/*
 * Loads the customer's KYC record into the form, checks and submits it, and for a new share
 * account runs a code dialog before finishing. Each network call shows loading_kyc, observes on
 * the main thread, and hides it in its result handler or in handleError. Submit replies branch on
 * the new-CSD flag: an error dialog, the code dialog, or a message whose button goes on to IPO
 * details. otpDialog lets the verify and resend replies reach the open dialog.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import kotlinx.android.synthetic.main.launch_pin_input_dialog.view.*
import kotlinx.android.synthetic.main.tigo_ipo_kyc.view.*
import retrofit2.HttpException

/**
 * The KYC details form (Navigator's KYC name). The IPO home's KYC row, IPO information's KYC step, the
 * share account screen's "Create a CSD account" and a verified share account open it; the last two set
 * the new and existing CSD flags it reads. It loads the customer's KYC record into the fields and sends
 * them (tigo/SetKYCInfo) with the verified share account; for a new share account the code sent by SMS
 * (tigo/VerifyCSDOTP) opens it and gives its number. The IPO home opens again after either.
 */
class TigoIPOKYCFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(mainThread()) }

    /**
     * The restored state is ignored; every call returns the one lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { tiledPresenter }

    /**
     * Saved state comes back as a JSON string read into ChapChapViewState by the shared parser.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Replaced each time showOTPDialog runs; handleResultsOTP dismisses it and resendOTP rewrites
     * its message.
     */
    private var otpDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tigo_ipo_kyc, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapters must be set before the load, since handleKYCResults selects items by their
        // index in these same arrays.
        view.kyc_gender.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.kyc_gender_list, R.layout.spinner_ipo)
        view.kyc_proof_type.adapter = ArrayAdapter.createFromResource(requireContext(), R.array.kyc_proof_type_list, R.layout.spinner_ipo)
        // The share account verified on the share account screen goes with the details.
        if (fromServices(KycFormCallFromExistingCsd) == true) {
            // Only shown when the existing-CSD flag is exactly true; a null flag is treated as
            // false.
            view.kyc_csd_number.text = fromServices(KycFormCsdId)
            view.kyc_csd_number.visibility = View.VISIBLE
        }
        view.btn_kyc_submit.setOnClickListener { saveData() }
        view.btn_kyc_cancel.setOnClickListener { inMainActivity { navigator.goBack() } }
        // The load starts on each view creation, so returning to this screen fetches the record
        // again.
        getKYCDetails()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is set on every resume, not once, so it is restored after other screens
        // change it.
        inMainActivity(KycToolbarSetup)
    }

    private fun getKYCDetails() {
        // A new interactor is built on every load; its context and activity lambdas are resolved
        // only when it calls them.
        requireView().loading_kyc.visibility = View.VISIBLE
        fromServices {
            PersonalinfoInteractorClass(preferences, api, getCachedParameters.supportedLocales, { requireContext() }, { requireActivity() },
                    resources.getInteger(R.integer.pinLength))
        }.getKYCDetails()
                .observeOn(mainThread())
                .subscribe(::handleKYCResults, ::handleError)
    }

    /** The record is cached for the IPO screens, kept encrypted with its sync date, and fills the fields. */
    private fun handleKYCResults(response: PersonalinfoResponse) {
        // Loading hides even when the reply has no record; a null mResponse caches nothing and
        // leaves the fields untouched.
        requireView().loading_kyc.visibility = View.GONE
        if (response.mResponse == null) return
        // The record is stored first, and the fields are then filled from getIPOKYC rather than
        // from the response itself.
        fromServices(SetCachedKycAction(response))
        fromServices(SaveIpoKycDetailsAction(response))
        fromServices(SaveKycSyncDateAction)
        val kyc = fromServices { getIPOKYC }
        with(requireView()) {
            kyc_first_name.setText(kyc.firstName)
            kyc_last_name.setText(kyc.lastName)
            // An absent MSISDN in the record falls back to the number saved in preferences.
            kyc_msisdn.text = kyc.MSISDN ?: fromServices { preferences.retrieveMsisdn() }
            kyc_alternate_no.setText(kyc.alternate_No)
            kyc_dob.setText(kyc.DOB)
            kyc_proof_no.setText(kyc.proof_No)
            kyc_email.setText(kyc.EMAIL)
            kyc_address.setText(kyc.address)
            kyc_city.setText(kyc.city)
            kyc_country.setText(kyc.country)
            kyc_nationality.setText(kyc.nationality)
            // indexOf returns -1 when the stored text matches no array entry, and takeIf drops it,
            // so the spinner keeps its current choice.
            resources.getStringArray(R.array.kyc_gender_list).indexOf(kyc.GENDER).takeIf { it >= 0 }?.let(kyc_gender::setSelection)
            resources.getStringArray(R.array.kyc_proof_type_list).indexOf(kyc.proof_Type).takeIf { it >= 0 }?.let(kyc_proof_type::setSelection)
        }
    }

    /** Every field but the optional ones must be filled and the declaration ticked before the details go. */
    private fun saveData(): Unit = with(requireView()) {
        // Middle name, alternate number, e-mail and MSISDN are left out and may be blank; text of
        // spaces alone counts as blank.
        val required = listOf(kyc_first_name, kyc_last_name, kyc_dob, kyc_proof_no, kyc_address, kyc_city, kyc_country, kyc_nationality)
        if (required.any { it.text.isBlank() } || !kyc_declaration.isChecked) {
            kyc_error.visibility = View.VISIBLE
            return
        }
        kyc_error.visibility = View.GONE
        loading_kyc.visibility = View.VISIBLE
        val newCsd = fromServices(SaveDataCallFromNewCsd) == true
        // The existing-CSD flag wins even if the new one is also true; for a new account the
        // number is empty; otherwise the cached record's number is sent, or empty if it is null.
        val csdNumber = when {
            fromServices(SaveDataCallFromExistingCsd) == true -> fromServices(SaveDataCsdId).orEmpty()
            newCsd -> ""
            else -> fromServices { getIPOKYC.CSD_Number }.orEmpty()
        }
        // The last text field decides the request kind: "NewCSD" when the new-CSD flag is true,
        // else "KYC"; a missing token is sent as empty.
        val parameters = SetKYCInfoParameters(fromServices(SaveDataAccessToken).orEmpty(),
                kyc_first_name.text.toString().trim(), kyc_last_name.text.toString().trim(), kyc_middle_name.text.toString().trim(),
                kyc_msisdn.text.toString(), kyc_alternate_no.text.toString().trim(), kyc_gender.selectedItem.toString(),
                kyc_dob.text.toString().trim(), kyc_proof_type.selectedItem.toString(), kyc_proof_no.text.toString().trim(),
                kyc_address.text.toString().trim(), kyc_country.text.toString().trim(), kyc_city.text.toString().trim(),
                kyc_nationality.text.toString().trim(), csdNumber, if (newCsd) "NewCSD" else "KYC", kyc_declaration.isChecked,
                kyc_email.text.toString().trim())
        fromServices(SaveDataAccountResponseMapper).SetKYC(parameters)
                .observeOn(mainThread())
                .subscribe(::handleResultsSaveData, ::handleError)
    }

    private fun handleResultsSaveData(response: ResponseStatus) {
        requireView().loading_kyc.visibility = View.GONE
        // Status is compared case-insensitively, so "OK" and "ok" both pass; a failure without a
        // message gets the generic text.
        if (!response.status.equals("Ok", ignoreCase = true)) {
            ShowErroDialog(response.message ?: getString(R.string.something_went_wrong_please_try_again))
        } else if (fromServices(SaveDataCallFromNewCsd) == true) {
            showOTPDialog(response.message.orEmpty())
        } else {
            ShowErroDialog(response.message.orEmpty()) { inMainActivity(KycSavedGoToIpoDetails) }
        }
    }

    /** The code sent by SMS for a new share account is typed into the dialog's PIN field; its boxes show it. */
    private fun showOTPDialog(message: String) {
        val promptView = LayoutInflater.from(context).inflate(R.layout.launch_pin_input_dialog, null)
        val dialog = AlertDialog.Builder(context).setView(promptView).setTitle("").show()
        otpDialog = dialog
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside does not close the dialog; only its cancel button, or a successful
        // verify, dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        promptView.txttitle.text = getString(R.string.ipo_create_csd)
        promptView.txtotpmessage.text = message
        val boxes = listOf(promptView.editTextone, promptView.editTexttwo, promptView.editTextthree,
                promptView.editTextfour, promptView.editTextFive, promptView.editTextsix)
        // The six boxes cannot take focus, so all typing goes to the hidden PIN field and the
        // boxes only display it.
        boxes.forEach { it.isFocusable = false }
        val pin = promptView.findViewById<EditText>(R.id.pin_hidden_edittext)
        pin.onFocusChangeListener = PinFocusChangeListener(dialog, this)
        pin.doAfterTextChanged { code ->
            promptView.error_otp.visibility = View.GONE
            // For the code "123", boxes one to three show 1, 2, 3 and boxes four to six are
            // cleared by getOrNull returning null.
            boxes.forEachIndexed { i, box -> box.setText(code?.getOrNull(i)?.toString()) }
        }
        pin.requestFocus()
        promptView.confirmotp.setOnClickListener {
            // Only emptiness is checked: a code of any length is sent to verification as typed.
            if (pin.text.isEmpty()) promptView.error_otp.visibility = View.VISIBLE else verifyOTP(pin.text.toString())
        }
        promptView.resendotp.setOnClickListener { resendOTP() }
        promptView.cancleotp.setOnClickListener { dialog.dismiss() }
    }

    private fun verifyOTP(code: String) {
        requireView().loading_kyc.visibility = View.VISIBLE
        fromServices(VerifyOTPSaveDeviceInfo).VerifyCSDOTP(VerifyCSDOTPParameters(fromServices(VerifyOTPAccessToken), code))
                .observeOn(mainThread())
                .subscribe(::handleResultsOTP, ::handleError)
    }

    /** The new share account's number is kept as the verified one and in the cached KYC record. */
    private fun handleResultsOTP(response: ResponseStatusCSDOTP) {
        requireView().loading_kyc.visibility = View.GONE
        // Both an Ok status and a non-null number are needed; an Ok reply without a number shows
        // an error and leaves the code dialog open.
        if (response.status.equals("Ok", ignoreCase = true) && response.csdnumber != null) {
            otpDialog?.dismiss()
            // The number is kept both as the stored CSD ID and on the cached KYC record.
            fromServices(SaveCsdIdAction(response))
            fromServices(SetCachedCsdNumber(response))
            ShowErroDialog(response.message.orEmpty()) { inMainActivity(KycSavedGoToIpoDetails) }
        } else {
            ShowErroDialog(response.message ?: getString(R.string.something_went_wrong_please_try_again))
        }
    }

    private fun resendOTP() {
        fromServices(ResendOTPSaveDeviceInfo)
                .ResendCSDOTP(ResendCSDOTPParameters(fromServices(ResendOTPAccessToken).orEmpty()))
                .observeOn(mainThread())
                .subscribe({ otpDialog?.findViewById<TextView>(R.id.txtotpmessage)?.text = it.message }, ::handleError)
    }

    private fun handleError(t: Throwable) {
        // Errors that arrive after the fragment has lost its context are dropped, since
        // requireView and the dialog both need it.
        if (context == null) return
        requireView().loading_kyc.visibility = View.GONE
        // HTTP failures and errors without a message show the generic text; other errors show
        // their own message.
        ShowErroDialog(if (t is HttpException || t.message == null) getString(R.string.something_went_wrong_please_try_again) else t.message!!)
    }

    /** The IPO screens' message dialog; its button closes it, then runs [then]. */
    private fun ShowErroDialog(message: String, then: () -> Unit = {}) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mAlertDialog = AlertDialog.Builder(context).setView(mDialogView).setTitle("").show()
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        // The dialog's only button is restyled here and is the sole way to close it, since outside
        // touches are ignored.
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button_kinara)
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            // Dismissing first means the follow-up navigation runs with the dialog already gone.
            mAlertDialog.dismiss()
            then()
        }
    }
}
