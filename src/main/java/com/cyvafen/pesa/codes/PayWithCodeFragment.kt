/*
 * Drives the screen for paying a merchant by code, built on the shared money-transfer fragment.
 * onViewCreated sets up the recipient header, footer logo and tip controls, choosing values from a
 * saved favourite when one is present. onResume takes a Code from the arguments and pushes it into
 * a BehaviorSubject that the presenter reads. The presenter then calls renderForm, which fills the
 * header and may lock the amount field on the first render that has a form. A separate tip flow
 * runs from a dialog, through a fee API call, to the tip summary row, using the payTip fields as
 * shared state.
 */
package com.cyvafen.pesa.codes

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.payment.PayWithCodePresenter
import com.cyvafen.pesa.domain.codes.payment.PayWithCodeView
import com.cyvafen.pesa.domain.codes.payment.PayWithCodeViewState
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import com.cyvafen.pesa.securityOTPCheck
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.api.doAPICall

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import unnamed.AppReleaseKillSwitch

/**
 * Passes the base class the screen layout, the form layout and the merchant-payment favourites
 * operation type, and serves as the PayWithCodeView the presenter drives.
 */
class PayWithCodeFragment :
    MoneyTransferFragment(
        R.layout.money_transfer_fragment,
        R.layout.pay_with_code_form,
        FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type
    ), PayWithCodeView {

    /**
     * Starts false and is set true after the first render of a PayWithCodeViewState with a
     * non-null form. After that the amount-lock check in renderForm is skipped for the life of
     * this fragment instance.
     */
    var isChecked = false

    private val tag = Tag(Layer.VIEW, this)
    /**
     * Compared in onViewCreated against the stored bank type to decide between the Tigo Pesa
     * footer logo and the MasterCard one.
     */
    val tigoPesaCode = AppReleaseKillSwitch.lksTigoPesaMerchantCode
    /**
     * When no favourite is loaded, this is overwritten with the recipient header location each
     * time the confirm view asks for the recipient number.
     */
    var location = ""

    var payTipReceiverNumber = ""
    var payTipAmount: String = "0.0"

    /**
     * A BehaviorSubject replays its latest item to later subscribers, so a code emitted in
     * onResume still reaches a presenter that subscribes afterwards.
     */
    private val submittedTransactionDataIntentions = BehaviorSubject.create<Code>()

    override fun submittedTransactionDataIntentions(): Observable<Code> {
        // Exposes the subject only as an Observable, so consumers can subscribe but cannot emit
        // codes themselves.
        return submittedTransactionDataIntentions.hide()
    }

    /**
     * The restored view state passed in is ignored; every presenter is built through the service
     * lookup with this fragment as its view.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState> = {
        fromServices(PayWithCodeFragmentCreatePresenter(this@PayWithCodeFragment))
    }

    override val deserializeState: (String) -> MoneyTransferViewState = PayWithCodeFragmentDeserializeState

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the receiver-number and description inputs, because the merchant number is shown
        // in the header instead. getSubmittedForm still reads the hidden description input.
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).hide()

        requireView().findViewById<CaptionedSubmission>(R.id.description_input).hide()
        securityOTPCheck(requireContext(), requireActivity(), requireView().findViewById(R.id.loading))
        transactionConfirmView.setScreenDescription(R.string.you_will_pay_to)

        // With a favourite, the confirm view shows its decrypted merchant name and a fixed number,
        // and the footer logo is picked once here. Without one, the logo is picked lazily, inside
        // the lambda.
        val favouriteItemData = getFavouriteData()

        if (favouriteItemData != null) {

            transactionConfirmView.findViewById<TextView>(R.id.recipient_title).text =
                favouriteItemData.merchantName
            transactionConfirmView.getRecipientNumber = {
                requireContext().getString(R.string.merchant_x, favouriteItemData.merchantNo)
            }
            setFooterLogo(favouriteItemData.merchantNo)
        } else {

            // This lambda has side effects. Every time the confirm view asks for the number, it
            // also resets the footer logo and the location field from that recipient header.
            transactionConfirmView.getRecipientNumber = {

                setFooterLogo(it.recipientHeader.number)

                location = it.recipientHeader.location


                requireContext().getString(R.string.merchant_x, it.recipientHeader.number)

            }
        }

        // The provider list and selector text are requested only when the services report the
        // merchant flow as limited to that provider.
        if (fromServices { merchantPaymentIsLksTigoPesaOnly }) {
            if (requireContext().fromServices { merchantProviderLogoEnabled }) {
                requireContext().fromServices { paymentProviderList() }
            }
            requireContext().fromServices { paymentServiceSelectorText() }
        }

        // Forces the footer row visible and hides both single-provider logos, so exactly one is
        // re-shown by the branch below.
        requireView().findViewById<LinearLayout>(R.id.footerLogo).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.footerOnlyMasterCard).hide()
        requireView().findViewById<ImageView>(R.id.footerOnlyTigoPesa).hide()

        // showPayTip runs in every branch. Only a non-empty stored bank type equal to tigoPesaCode
        // shows the Tigo Pesa logo; an empty or different value shows MasterCard.
        if (fromServices(PayWithCodeFragmentOnViewCreatedStoredBankType).isNotEmpty()){
            if (fromServices(PayWithCodeFragmentOnViewCreatedStoredBankType) == tigoPesaCode){
                showPayTip()
                requireView().findViewById<ImageView>(R.id.footerOnlyTigoPesa).show()
            }else{
                showPayTip()
                requireView().findViewById<ImageView>(R.id.footerOnlyMasterCard).show()
            }
        }else{
            showPayTip()
            requireView().findViewById<ImageView>(R.id.footerOnlyMasterCard).show()
        }

        requireView().findViewById<TextView>(R.id.header_company_location).show()

    }

    /**
     * Does nothing unless the tip feature is enabled. Otherwise it resets to the "add tip" button
     * state, clears any tip, and wires the add and remove controls.
     */
    private fun showPayTip(){

        if (fromServices(PayWithCodeFragmentShowPayTipEnabled)) {
            /*Tip Code*/
            requireView().findViewById<Button>(R.id.btn_add_tip).show()
            requireView().findViewById<LinearLayout>(R.id.lnr_add_tip).hide()

            fromServices(PayWithCodeFragmentShowPayTipClearTip)

            requireView().findViewById<Button>(R.id.btn_add_tip).setOnClickListener {
                showPayTipDialog()
            }

            // Removing a tip restores the same state that showPayTip set up initially, so the tip
            // can be added again.
            requireView().findViewById<ImageView>(R.id.remove_tip).setOnClickListener {
                requireView().findViewById<Button>(R.id.btn_add_tip).show()
                requireView().findViewById<LinearLayout>(R.id.lnr_add_tip).hide()
                fromServices(PayWithCodeFragmentShowPayTipClearTip)
            }
        }

    }

    /**
     * The decision order is: a null merchant id, then the stored payment service type, then the
     * length of the id.
     */
    private fun setFooterLogo(merchantId: String?) {
        requireView().findViewById<LinearLayout>(R.id.footerLogo).visibility = View.VISIBLE

        // With a null id, the Tigo Pesa code is saved and the masterpass footer is shown, and the
        // method returns before any service-type lookup.
        if (merchantId == null){
            fromServices(PayWithCodeFragmentSetFooterLogoSaveTigoPesaCode)
            requireView().findViewById<ImageView>(R.id.masterpass_footer).show()
            return
        }

        // The type is matched against localized resource strings, so it must equal the text in the
        // current language. A non-empty type that matches none of them changes no logo. An empty
        // type falls back to the id length: "1234567" gives Tigo Pesa, while "12345" gives
        // MasterCard.
        val paymentServiceType = fromServices(PayWithCodeFragmentSetFooterLogoPaymentServiceType)
        if (paymentServiceType.isNotEmpty()) {
            if (paymentServiceType == getString(R.string.lks_payment_tigo_pesa)) {

                fromServices(PayWithCodeFragmentSetFooterLogoSaveTigoPesaCode)
                requireView().findViewById<ImageView>(R.id.footerOnlyTigoPesa).show()

            } else if (paymentServiceType == getString(R.string.lks_payment_m_pesa)) {

                fromServices(PayWithCodeFragmentSetFooterLogoClearBankTypeOtherNetwork)
                requireView().findViewById<ImageView>(R.id.footerOnlyMasterCard).show()

            } else if (paymentServiceType == getString(R.string.lks_payment_airtel)) {

                fromServices(PayWithCodeFragmentSetFooterLogoClearBankTypeOtherNetwork)
                requireView().findViewById<ImageView>(R.id.footerOnlyMasterCard).show()

            }else if (paymentServiceType == getString(R.string.lks_payment_halotel)) {

                fromServices(PayWithCodeFragmentSetFooterLogoClearBankTypeOtherNetwork)
                requireView().findViewById<ImageView>(R.id.footerOnlyMasterCard).show()

            }else if (paymentServiceType == getString(R.string.lks_payment_master_card)) {

                fromServices(PayWithCodeFragmentSetFooterLogoClearBankType)
                requireView().findViewById<ImageView>(R.id.footerOnlyMasterCard).show()

            }
        } else {

            // Seven-digit merchant ids get the Tigo Pesa logo
            if (merchantId.length == 7) {
                fromServices(PayWithCodeFragmentSetFooterLogoSaveTigoPesaCode)
                requireView().findViewById<ImageView>(R.id.footerOnlyTigoPesa).show()
            } else{
                fromServices(PayWithCodeFragmentSetFooterLogoClearBankType)
                requireView().findViewById<ImageView>(R.id.footerOnlyMasterCard).show()
            }
        }
    }

    /**
     * The code is read from the arguments, emitted, and then the arguments are cleared. Because of
     * the clear, a later resume of the same fragment does not emit the same code again.
     */
    override fun onResume() {
        super.onResume()
        val code = this.arguments?.let {
            CodeBundler.retrieveFrom(it)
        }
        if (code != null) {
            logDebug(tag.method("onResume")) { "Found a code in the arguments: $code" }
            submittedTransactionDataIntentions.onNext(code)
            this.arguments?.clear()
        }

        // Reports the screen name "QR Payment" through the firebaseConfig service on every resume.
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "QR Payment") }

    }

    /**
     * Builds the form from the screen: the number from the header text written by renderForm, and
     * the amount parsed from the field. An amount that does not parse falls back to 0.0, so
     * "1,000" or an empty field both submit 0.0.
     */
    override fun getSubmittedForm(): SubmittedForm {

        return SubmittedForm(
            requireView().findViewById<TextView>(R.id.header_company_number).text.toString(),
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString()
                .toDoubleOrNull() ?: 0.0,
            requireView().findViewById<CaptionedSubmission>(R.id.description_input).text)
    }

    override fun setUpToolbar() {
        inMainActivity(PayWithCodeFragmentSetUpToolbarPayMerchant)
    }

    /**
     * Loads a favourite only when the first service value is true and the second is non-null. The
     * repository is then queried by id, and the first stored record is returned with its amount,
     * merchant number and name decrypted. It expects those three fields to be non-null. Returns
     * null when either guard fails or no record matches.
     */
    internal fun getFavouriteData(): FavouritesItem? {
        if (fromServices(PayWithCodeFragmentGetFavouriteData) == true && fromServices(PayWithCodeFragmentGetFavouriteDataTwo) != null) {
            val favouritesListRepository = FavouritesListRepository(fromServices(PayWithCodeFragmentGetFavouriteDataDatabase))
            if (!favouritesListRepository.getFavouritesById(fromServices(PayWithCodeFragmentGetFavouriteDataThree)!!).isEmpty()) {
                val favourite = favouritesListRepository.getFavouritesById(fromServices(PayWithCodeFragmentGetFavouriteDataFour)!!)
                favourite.forEach {

                    return FavouritesItem(
                        it.id,
                        it.favoriteName,
                        it.operationType,
                        it.msisdn,
                        it.receiverMsisdn,
                        amount = decrypt(it.amount!!),
                        merchantNo = decrypt(it.merchantNo!!),
                        merchantName = decrypt(it.merchantName!!)
                    )
                }
            }
            return null
        }
        return null

    }

    /**
     * The base class renders first, then this adds the merchant header. Any other state type is
     * only logged.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        when (viewState) {
            is PayWithCodeViewState -> {
                if (getFavouriteData() != null) {
                    val favouriteItemData = getFavouriteData()
                    requireView().findViewById<TextView>(R.id.header_company_name).text =
                        favouriteItemData!!.merchantName
                    requireView().findViewById<TextView>(R.id.header_company_location).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.header_company_number).text =
                        favouriteItemData.merchantNo
                    // Strips the currency label before filling the field, so a stored "Tsh 5000"
                    // becomes "5000".
                    requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setText(
                        favouriteItemData.amount!!.replace("Tsh", "").trim()
                    )

                    // Lock the amount field once the configured amount does not exceed the entered one
                    if (!isChecked && (viewState as? PayWithCodeViewState)?.form != null) {
                        if (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().isNotEmpty()) {
                            // The configured minimum is an Int turned into a Double. For example,
                            // with a minimum of 1000, a field holding "5000" gives 1000 <= 5000,
                            // so the field is disabled, while "500" leaves it editable. The check
                            // also needs the field text to parse as a number.
                            val amount: Int? = fromServices(PayWithCodeFragmentRenderFormMinimumAmount)
                            val amountEntered: Double = amount?.toString()?.toDoubleOrNull()!!
                            if (amountEntered <= requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString()
                                    .toDoubleOrNull()!!
                            ) {
                                requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).isEnabled =
                                    false
                            }
                        }

                        isChecked = true
                    }



                } else {
                    // A location of exactly "-" hides the location row. Its text is still set
                    // below.
                    if (viewState.form?.location != null && viewState.form.location == "-") {
                        requireView().findViewById<TextView>(R.id.header_company_location).visibility =
                            View.GONE
                    }

                    requireView().findViewById<TextView>(R.id.header_company_name).text =
                        viewState.recipient.fullName
                    // A null location is shown as "?" inside the location_x string.
                    requireView().findViewById<TextView>(R.id.header_company_location).text =
                        requireContext().getString(R.string.location_x, viewState.form?.location ?: "?")
                    requireView().findViewById<TextView>(R.id.header_company_number).text =
                        requireContext().getString(R.string.merchant_x, viewState.recipient.number)

                    if (!isChecked && (viewState as? PayWithCodeViewState)?.form != null) {
                        if (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().isNotEmpty()) {
                            // Same one-time minimum-amount check as the favourite branch, applied
                            // to whatever amount the field holds at that first render.
                            val amount: Int? = fromServices(PayWithCodeFragmentRenderFormMinimumAmount)
                            val amountEntered: Double = amount?.toString()?.toDoubleOrNull()!!
                            if (amountEntered <= requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString()
                                    .toDoubleOrNull()!!
                            ) {
                                requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).isEnabled =
                                    false
                            }
                        }

                        isChecked = true
                    }
                }
            }
            else -> logError(tag.method("render")) {
                "Something went wrong.  Didn't render: viewState == $viewState"
            }
        }
    }

    /**
     * In provider-only mode, the first back press leaves that mode, turns on service-change mode
     * and opens the payment services list. Later presses in change mode also open the list.
     * Returning true consumes the press; otherwise the base class handles it.
     */
    override fun onBackPressed(): Boolean {
        if (fromServices { merchantPaymentIsLksTigoPesaOnly }) {
            fromServices { merchantPaymentIsLksTigoPesaOnly = false }
            fromServices { merchantPaymentLksTigoPesaIsServiceChangeMode = true }
            fromMainActivity {
                openFragmentPaymentServicesList()
            }
            return true
        }else if (fromServices { merchantPaymentLksTigoPesaIsServiceChangeMode }){
            fromMainActivity {
                openFragmentPaymentServicesList()
            }
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Shows the tip dialog. It cannot be dismissed by touching outside; only Cancel, which also
     * clears the tip, or a valid Confirm closes it.
     */
    private fun showPayTipDialog(){
        val dialog = LayoutInflater.from(context).inflate(R.layout.dialog_add_tip, null)
        val alertDialogue = AlertDialog.Builder(context)
        alertDialogue.setView(dialog).setTitle("")

        val alertDialog: AlertDialog = alertDialogue.show()

        val window: Window? = alertDialog.getWindow()
        // Makes the window background transparent, so only the inflated layout's own drawing is
        // visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)


        alertDialog.findViewById<ContactInput>(R.id.receiver_tip_number_input).hideChooseButton()

        alertDialog.findViewById<ErrorMessagesView>(R.id.form_tip_error_messages).clearErrors()

        dialog.findViewById<Button>(R.id.cancel_tip).setOnClickListener {
            fromServices(PayWithCodeFragmentShowPayTipClearTip)
            alertDialog.dismiss()
        }


        dialog.findViewById<Button>(R.id.confirm_tip).setOnClickListener {

            // Errors are cleared on every Confirm click, so only the messages for the current
            // input are shown.
            alertDialog.findViewById<ErrorMessagesView>(R.id.form_tip_error_messages)!!.clearErrors()

            val receiverNumber = alertDialog.findViewById<ContactInput>(R.id.receiver_tip_number_input).text
            val payTipAmount = alertDialog.findViewById<AutoCompleteTextView>(R.id.tip_amount_input).text.toString()


            // Phone validity is computed up front but consulted only after the empty-number check
            // has passed.
            val phoneNumberValid = PhoneNumberValidator(fromServices(PayWithCodeFragmentShowPayTipDialogParameters)).validate(receiverNumber).valid
            val amountValidate = fromServices(PayWithCodeFragmentShowPayTipDialogAmountValidator)

            // Checks run in order and stop at the first failure: empty number, invalid number,
            // empty amount, then an amount that does not parse or that the validator rejects.
            if (receiverNumber.isNullOrEmpty()) {
                val errorMessage = String.format(getString(R.string.cannot_be_empty), getString(R.string.phone_number))
                alertDialog.findViewById<ErrorMessagesView>(R.id.form_tip_error_messages)!!.addStringMessage(errorMessage)
            } else if (!phoneNumberValid!!) {
                alertDialog.findViewById<ErrorMessagesView>(R.id.form_tip_error_messages)!!.addStringMessage(
                    getString(R.string.phone_number_you_entered_is_invalid)
                )
            } else {

                if (payTipAmount.isEmpty()) {
                    val errorMessage = String.format(getString(R.string.cannot_be_empty), getString(R.string.amount))
                    alertDialog.findViewById<ErrorMessagesView>(R.id.form_tip_error_messages)!!.addStringMessage(errorMessage)
                } else {
                    // A non-numeric entry such as "abc" parses to null and counts as invalid. A
                    // number such as "2000" is passed to the amount validator.
                    val amountValid = payTipAmount.toDoubleOrNull()?.let { amountValidate.validate(it).valid!! } ?: false
                    if (!amountValid) {
                        alertDialog.findViewById<ErrorMessagesView>(R.id.form_tip_error_messages)!!.addStringMessage(
                            getString(R.string.error_invalid_amount)
                        )
                    } else {

                        // Stores the trimmed number and the raw amount text before the fee call,
                        // which reads them from these fields.
                        payTipReceiverNumber = receiverNumber.toString().trim()
                        this.payTipAmount = payTipAmount

                        alertDialog.dismiss()
                        apiCalculatePayTipFee()
                    }
                }
            }

        }


    }

    private fun updateShowTipContent(){
        // The text shown comes from the fee response just processed, and the tip is marked as
        // added, so the confirm step shows it and the payment carries it. When the details are
        // null, the tip row is still shown but its text is left unchanged.
        val payTipDetails = fromServices(CachedPayTipDetails)
        requireView().findViewById<LinearLayout>(R.id.lnr_add_tip).show()
        requireView().findViewById<Button>(R.id.btn_add_tip).hide()

        fromServices(SetCachedTipAdded)

        if (payTipDetails != null) {
            // Fills the tip summary with the receiver name, the amount formatted with the service
            // parameters, and the receiver number.
            var contentText = String.format(
                getString(R.string.pay_tip_content),
                payTipDetails.tipReceiverName,
                AmountFormatter(fromServices { parameters }).format(payTipDetails.tipAmount),
                payTipDetails.tipReceiverNumber
            )

            requireView().findViewById<TextView>(R.id.add_tip_content).text = contentText
        }


    }

    /**
     * Requests the tip fee for the stored receiver and amount, so it must run only after the
     * dialog has set them. On success the response is handed to the service before the tip row is
     * refreshed. The second callback hides the loading view. The third sends the same request
     * again by calling this method.
     */
    private fun apiCalculatePayTipFee() {
        val apiCall = fromServices {
            PayTipInteractor(api, preferences).calculateFee(payTipReceiverNumber, payTipAmount.toDouble())
        }

        doAPICall(
            requireActivity(),
            requireView().findViewById(R.id.loading),
            false,
            false,
            apiCall,
            {
                fromServices(PayWithCodeFragmentApiCalculatePayTipFee(it, this@PayWithCodeFragment))
                updateShowTipContent()
            },
            {
                requireView().findViewById<View>(R.id.loading).hide()
            },
            {
                apiCalculatePayTipFee()
            })
    }

}
