/*
 * Collects and submits the merchant's automatic settlement rule that sends collected money to a
 * wallet or account, through a selection step and a PIN-confirmation step shown in one layout.
 * setupFormView wires every listener and, when a cached settlement is being edited, prefills the
 * receiver, payment type and amount. The Next button classifies the receiver by length, validates
 * the amount and switches to the confirmation panel. Confirm then sends either a new-settlement or
 * a modify request built from the fields gathered so far. Contact picking and search go to the
 * presenter through subjects that it observes.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.afterTextChanged
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLookUp
import com.cyvafen.pesa.domain.autosetlements.AutoSettlementManageStep
import com.cyvafen.pesa.domain.autosetlements.wallet.SendMoneyPresenter
import com.cyvafen.pesa.domain.autosetlements.wallet.SendMoneySubmittedForm
import com.cyvafen.pesa.domain.autosetlements.wallet.SendMoneyView
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyViewState
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.financialServices.autoSettlements.wallet.AutoSettlementLinkWalletConfirmationFragment
import com.cyvafen.pesa.main.financialServices.autoSettlements.wallet.SendMoneyInteractor
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.views.InputFilterMinMax

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Hands the shared money-transfer layout, the wallet-link layout and the send-money favourites
 * type to the base confirmation fragment, and implements SendMoneyView so that SendMoneyPresenter
 * can drive the contact input.
 */
class AutoSettlementLinkWalletFragment : AutoSettlementLinkWalletConfirmationFragment(

        R.layout.money_transfer_fragment,
        R.layout.auto_settlement_link_wallet,
        FAVOURITES_OPERATION_TYPE.SEND_MONEY.type

), SendMoneyView {

    /**
     * Non-null only when an existing settlement is being edited; it makes confirm send a modify
     * request instead of a new one, and makes renderForm show its reference number.
     */
    var existingWalletData: ResponseAutoSettlementsData? = null
    private var isFirstTimeExisingData: Boolean = false
    /**
     * The percentage still available to new settlement rules; the percent check on Next and the
     * remaining-amount label both read it.
     */
    private var remainingAmount = 0

    private val tag = Tag(Layer.VIEW, this)
    /**
     * These subjects turn UI events into the streams that the presenter subscribes to through the
     * three intention methods at the end of the class.
     */
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    internal val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    private val showPickerIntentions = PublishSubject.create<Boolean>()

    /**
     * Copied from each SendMoneyViewState in renderForm.
     */
    private var currentStep: Step = Step.FILL_FORM
    private var amountType = ""
    private var amount = ""
    private var referenceNo = ""
    /**
     * Filled only by a successful merchant lookup and cleared on each Next press. While set it
     * replaces referenceNo in later requests.
     */
    private var entityMsisdn = ""
    private var confimationDisplayNumber = ""
    private var referenceName = ""
    private var recId = ""
    /**
     * Reset to this value on every Next press; only an 8- or 11-character receiver changes it, and
     * the modify request ignores it.
     */
    private var operationType = "WALLET-WALLET"
    /**
     * Decides which panel is visible, the toolbar title and what back does; navigateToLayout is
     * the only place it changes.
     */
    private var settlementStep = AutoSettlementManageStep.MANAGE_SCHEDULE


    override val deserializeState: (String) -> MoneyTransferViewState = DeserializeMoneyTransferViewState

    /**
     * The saved state passed in is ignored. When cached settlements exist, the presenter starts on
     * the form step with a recipient that holds only the cached reference number; otherwise it
     * gets null and starts from its own default.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView,
            MoneyTransferViewState> = { _ ->

        SendMoneyPresenter(
                AndroidSchedulers.mainThread(),
                SendMoneyInteractor(
                        ContactsDependencies(
                                fromMainActivity { contentResolver },
                                resources,
                                fromServices { api },
                                fromServices { preferences },
                                fromServices { parameters })),
                if (fromServices(CachedAutoSettlementsPresent)) {
                    SendMoneyViewState(
                            Step.FILL_FORM,
                            selectedContact = Recipient(
                                    "",
                                    fromServices(CachedAutoSettlementReferenceNo))) }

                else { null },
                resources.getInteger(R.integer.liveSearchDelayMs))
    }

    /**
     * Must run after the base has inflated the view, because every lookup here goes through view
     * and quietly does nothing while view is null.
     */
    override fun setupFormView() {
        super.setupFormView()

        existingWalletData = fromServices(SetupFormCachedAutoSettlements)
        // The existing rule's own amount is added back so that editing does not count it against
        // itself. Example: 40 remaining and an existing rule of 30 gives 70. toInt throws if that
        // amount is not a whole number.
        remainingAmount = fromServices(RemainingAmountReader)
        if (existingWalletData != null) {
            remainingAmount += (existingWalletData?.amount ?: "0").toInt()
        }

        // The three checks run in this order, and each selectPayment call resets all three
        // buttons. If the list holds more than one payment type, the last match wins: FULL beats
        // FIXED, which beats PERCENT. Only the winning button stays enabled.
        val existingConfigurationList = fromServices(CachedAutoSettlementsSelector)
        if (existingConfigurationList != null &&
                existingConfigurationList.isNotEmpty()) {

            isFirstTimeExisingData = true

            if (existingConfigurationList.any { it.paymentType == "PERCENT" }) {
                selectPayment(isPercentage = true, isOtherFieldDisabled = true)

                view?.findViewById<RadioButton>(R.id.full_amount)?.isEnabled = false
                view?.findViewById<RadioButton>(R.id.fixed_amount)?.isEnabled = false
                view?.findViewById<RadioButton>(R.id.percentage_wise)?.isEnabled = true
            }

            if (existingConfigurationList.any { it.paymentType == "FIXED" }) {
                selectPayment(isFixedAmount = true, isOtherFieldDisabled = true)

                view?.findViewById<RadioButton>(R.id.full_amount)?.isEnabled = false
                view?.findViewById<RadioButton>(R.id.fixed_amount)?.isEnabled = true
                view?.findViewById<RadioButton>(R.id.percentage_wise)?.isEnabled = false
            }

            if (existingConfigurationList.any { it.paymentType == "FULL" }) {
                selectPayment(isFullAmount = true, isOtherFieldDisabled = true)

                view?.findViewById<RadioButton>(R.id.full_amount)?.isEnabled = true
                view?.findViewById<RadioButton>(R.id.fixed_amount)?.isEnabled = false
                view?.findViewById<RadioButton>(R.id.percentage_wise)?.isEnabled = false
            }

        } else {
            // With no existing rules, every payment type can be chosen.
            view?.findViewById<RadioButton>(R.id.full_amount)?.isEnabled = true
            view?.findViewById<RadioButton>(R.id.fixed_amount)?.isEnabled = true
            view?.findViewById<RadioButton>(R.id.percentage_wise)?.isEnabled = true
        }

        // Opening the picker pushes true to the presenter, which moves the view state to the
        // contact picker step that render then shows.
        view?.findViewById<ContactInput>(R.id.receiver_number_input)?.chooseClicked = {
            isFirstTimeExisingData = false
            logDebug(tag.method("onViewCreated")) { "Choose contact clicked" }
            showPickerIntentions.onNext(true)
        }

        // A contact picked from the list and one chosen in the input both take the same route to
        // the presenter.
        view?.findViewById<ContactList>(R.id.contactList)?.onContactPicked = { handleContactPicked(it) }
        view?.findViewById<ContactInput>(R.id.receiver_number_input)?.contactSelected = { handleContactPicked(it) }

        // The checked-change listeners are attached only after the preselection above, so those
        // initial selectPayment calls do not fire them.
        view?.findViewById<RadioButton>(R.id.full_amount)?.setOnCheckedChangeListener { _, _ ->
            selectPayment(isFullAmount = true)
        }

        view?.findViewById<RadioButton>(R.id.fixed_amount)?.setOnCheckedChangeListener { _, _ ->
            selectPayment(isFixedAmount = true)
        }

        view?.findViewById<RadioButton>(R.id.percentage_wise)?.setOnCheckedChangeListener { _, _ ->
            selectPayment(isPercentage = true)
        }

        // Typing into either amount field also resets amountType, so the last field edited decides
        // the type that gets validated and sent.
        if (view?.findViewById<EditText>(R.id.fixed_amount_input) != null) {
            view?.findViewById<EditText>(R.id.fixed_amount_input)?.afterTextChanged {
                amount = it
                amountType = "FIXED"
            }
        }

        if (view?.findViewById<EditText>(R.id.percentage_wise_input) != null) {
            view?.findViewById<EditText>(R.id.percentage_wise_input)?.afterTextChanged {
                amount = it
                amountType = "PERCENT"
            }
        }

        // Errors are cleared first so that each press shows only the messages from this attempt.
        view?.findViewById<Button>(R.id.next)?.setOnClickListener {
            view?.findViewById<ErrorMessagesView>(R.id.form_error_messages)?.clearErrors()

            val text = view?.findViewById<ContactInput>(R.id.receiver_number_input)?.text!!
            referenceNo = view?.findViewById<ContactInput>(R.id.receiver_number_input)?.text!!
            operationType = "WALLET-WALLET"
            entityMsisdn = ""

            // The branch order matters: 11 characters matches the first branch before the >= 9
            // check is reached. So 8 or 11 characters means a collection account, 9, 10 or 12 and
            // more go to the phone validator, 7 starts a merchant lookup, and 0 to 6 are rejected.
            val phoneNumberValidation = when {
                text.length == 8 || text.length == 11 -> {
                    operationType = "WALLET-COLLECTIONACCOUNT"
                    referenceNo = view?.findViewById<ContactInput>(R.id.receiver_number_input)?.text!!
                    true
                }

                text.length >= 9 -> {
                    val valid = receiverNumberValidator.validate(text).valid!!
                    if (!valid) {
                        renderErroMessage()
                    }
                    valid
                }

                // The lookup runs asynchronously and this branch counts as valid straight away, so
                // confirmation can open before entityMsisdn is filled.
                text.length == 7 -> {
                    apiMerchantLookUp()
                    true
                }

                else -> {
                    renderErroMessage()
                    false
                }
            }

            // The amount checks below can only turn the result false, and they add their messages
            // next to any phone error.
            var formValid = phoneNumberValidation

            // Empty only when no payment type has been selected or typed into; FULL needs no
            // amount, so it skips the checks below.
            if (amountType.isEmpty()) {
                view?.findViewById<ErrorMessagesView>(R.id.form_error_messages)?.addStringMessage(
                        getString(R.string.option_you_entered_is_invalid))
                formValid = false
            }

            if (amountType == "PERCENT" && amount.isNotEmpty()) {
                // Values must lie from 1 to 100 and not exceed the remaining percentage, which
                // setupFormView widens by the existing wallet's own share when it is edited.
                // Example: 80 with 40 remaining and no existing wallet is rejected. toInt throws on
                // non-numeric text.
                formValid = if (amount.toInt() in 1..100 &&
                        amount.toInt() <= remainingAmount) {
                    formValid
                } else {
                    view?.findViewById<ErrorMessagesView>(R.id.form_error_messages)?.addStringMessage(getString(R.string.error_invalid_percent))
                    false
                }

            } else if (amountType == "PERCENT" && (amount.isEmpty() || amount == "0")) {
                // An empty or "0" percent is rejected here because the range check above runs only
                // for non-empty text.
                view?.findViewById<ErrorMessagesView>(R.id.form_error_messages)?.addStringMessage(getString(R.string.error_invalid_percent))
                formValid = false
            }

            // A fixed amount is only checked for being empty or exactly "0"; there is no range or
            // remaining-amount check for it.
            if (amountType == "FIXED" && (amount.isEmpty() || amount == "0")) {
                view?.findViewById<ErrorMessagesView>(R.id.form_error_messages)?.addStringMessage(getString(R.string.error_invalid_amount))
                formValid = false
            }

            // Moving to confirmation fills the summary from the fields as they stand now.
            if (formValid) {
                navigateToLayout(AutoSettlementManageStep.CONFIRM_SCHEDULE)
            }
        }


        view?.findViewById<Button>(R.id.confirm_transaction)?.setOnClickListener {
            view?.findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages)?.clearErrors()
            // Only a PIN of exactly 4 characters sends a request; anything else shows the PIN
            // error in the confirmation panel's own error view.
            if (view?.findViewById<PinSubmission>(R.id.pin)?.text?.length == 4) {
                fromMainActivity(HideKeyboard)

                // Editing an existing rule sends a modify request with its recId; otherwise a new
                // rule is created.
                if (existingWalletData != null) {
                    apiAutoSettlementLinkUpdateWallet()
                } else {
                    apiAutoSettlementLinkNewWallet()
                }
            } else {
                view?.findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages)
                        ?.addStringMessage(getString(R.string.error_pin))
            }
        }


        // The double-bang operators throw if merchant info or its entity name is missing.
        // referenceName may be replaced later by the existing rule's name.
        val merchantInfo = fromServices(MerchantInfoSelector)!!
        referenceName = merchantInfo.entityName!!

        confimationDisplayNumber = ""
        if (merchantInfo.ean != null) {
            val acNumber = merchantInfo.ean!!

            // Shows only the last 7 characters, for example "ABC1234567" becomes "1234567"; a
            // shorter ean is shown whole.
            if (acNumber.isNotEmpty()) confimationDisplayNumber = acNumber.takeLast(7)
        }

        // Starting value before any editing. Next and navigateToLayout read the input again later.
        referenceNo = view?.findViewById<ContactInput>(R.id.receiver_number_input)?.text!!

        // Prefills from the rule being edited, replacing the defaults above. Only the amount field
        // left visible by the earlier selectPayment gets text, and that setText triggers the
        // afterTextChanged listener attached above, which sets amount and amountType again.
        if (existingWalletData != null) {
            view?.findViewById<ContactInput>(R.id.receiver_number_input)?.setText(existingWalletData?.referenceNo  ?: "")

            val data = existingWalletData
            if (data != null) {
                amount = data.amount ?: "0"
                amountType = data.paymentType?: ""
                referenceNo = data.referenceNo ?: ""
                referenceName = data.referenceName ?: ""
                recId = data.recId ?: ""

                // to view old entered configuration
                if (view?.findViewById<EditText>(R.id.fixed_amount_input)?.isShown == true) {
                    view?.findViewById<EditText>(R.id.fixed_amount_input)?.setText(data.amount  ?: "")
                }
                if (view?.findViewById<EditText>(R.id.percentage_wise_input)?.isShown == true) {
                    view?.findViewById<EditText>(R.id.percentage_wise_input)?.setText(data.amount  ?: "")
                }
            }
        }
    }

    /**
     * The Invalid with an empty message list only marks the receiver input as errored; the
     * readable message goes into the form error view, which is made visible first.
     */
    private fun renderErroMessage() {
        view?.findViewById<ContactInput>(R.id.receiver_number_input)?.setError(Invalid<String>(listOf()))
        view?.findViewById<ErrorMessagesView>(R.id.form_error_messages)?.setVisibility(View.VISIBLE)
        view?.findViewById<ErrorMessagesView>(R.id.form_error_messages)
                ?.addStringMessage(getString(R.string.phone_number_you_entered_is_invalid))
    }

    /**
     * Hides the keyboard and then sends the contact to the presenter, which answers with a new
     * view state.
     */
    private fun handleContactPicked(contact: Recipient) {
        fromMainActivity(ContactPickedHideKeyboard)
        contactSelectedIntentions.onNext(contact)
    }


    /**
     * A new validator is built, with the current parameters, on every access.
     */
    val receiverNumberValidator: Validator<String>
        get() = PhoneNumberValidator(fromServices(ReceiverNumberValidatorParameters))

    /**
     * The contact list is visible only on the CONTACT_PICKER step. A picker state with a search
     * filter shows its filtered contacts, and falls back to the full list when it has none.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)

        val showList = viewState.currentStep == Step.CONTACT_PICKER

        view?.findViewById<ContactList>(R.id.contactList)?.onlyShowIf(showList)
        if (showList) {
            view?.findViewById<ContactList>(R.id.contactList)?.render(when (viewState) {
                is ContactPickerViewState -> viewState.filteredContacts ?: viewState.contactList.orEmpty()
                else -> viewState.contactList.orEmpty()
            })
        }

        // The toolbar is rebuilt only when the state asks for it: a searchable contacts toolbar
        // while picking, otherwise the title that matches the current settlement step.
        if (viewState.refreshToolbar) {
            if (showList) {
                inMainActivity {
                    setUpToolbar(
                            ToolbarSetup(
                                    showBackArrow = true,
                                    titleId = R.string.contacts,
                                    showSearch = true,
                                    onQuery = RenderSearchQuery(this@AutoSettlementLinkWalletFragment)
                            ),
                            Navigator.MONEY_TAB) }

            } else {
                setUpToolbar()
            }
        }
    }


    /**
     * Reads settlementStep, so navigateToLayout has to change the step before calling this to get
     * the right title.
     */
    override fun setUpToolbar() {
        inMainActivity {
            val tittle = if (settlementStep == AutoSettlementManageStep.CONFIRM_SCHEDULE)
                R.string.confirmation
            else R.string.link_wallet
            setUpToolbar(
                    ToolbarSetup(
                            showBackArrow = true,
                            titleId = tittle),
                    Navigator.MONEY_TAB)
        }
    }

    /**
     * Any state other than SendMoneyViewState is only logged and does not change the view.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        when (viewState) {
            is SendMoneyViewState -> {
                currentStep = viewState.currentStep

                // While editing with no contact selected, the stored reference number is written
                // straight into the inner text field rather than through renderContact, which
                // would show an empty recipient.
                if (existingWalletData != null && viewState.selectedContact.isEmpty) {
                    // existing referenceNo
                    view?.findViewById<ContactInput>(R.id.receiver_number_input)?.findViewById<EditText>(R.id.input)?.setText(existingWalletData?.referenceNo  ?: "")
                    isFirstTimeExisingData = false

                } else {
                    view?.findViewById<ContactInput>(R.id.receiver_number_input)?.renderContact(viewState.selectedContact)
                }
            }
            else -> logWrongTypeError(viewState)
        }
    }

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) { "Wrong view state type: $viewState" }
    }


    /**
     * Back from confirmation returns to the selection panel and consumes the event. Back from
     * selection leaves to the auto-settlement main screen. Any other step is left to the base
     * class.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity(BackPressedHideKeyboard)
        return when (settlementStep) {
            AutoSettlementManageStep.CONFIRM_SCHEDULE -> {
                navigateToLayout(AutoSettlementManageStep.MANAGE_SCHEDULE)
                true
            }

            AutoSettlementManageStep.MANAGE_SCHEDULE -> {
                fromMainActivity(BackPressedGoToAutoSettleMain)
                true
            }

            else -> super.onBackPressed()
        }
    }


    /**
     * With one flag set, that button is checked, highlighted blue and its input shown, and the
     * other two buttons are unchecked and their inputs hidden. isOtherFieldDisabled also greys the
     * other two labels. With no flag set, all three are unchecked and the type is cleared.
     */
    private fun selectPayment(isFullAmount: Boolean = false,
                              isFixedAmount: Boolean = false,
                              isPercentage: Boolean = false,
                              isOtherFieldDisabled: Boolean = false) {

        view?.findViewById<RadioButton>(R.id.full_amount)?.setChecked(isFullAmount)
        view?.findViewById<RadioButton>(R.id.fixed_amount)?.setChecked(isFixedAmount)
        view?.findViewById<RadioButton>(R.id.percentage_wise)?.setChecked(isPercentage)

        // The full-amount option has no input, so it only hides both fields.
        view?.findViewById<EditText>(R.id.fixed_amount_input)?.onlyShowIf(isFixedAmount)
        view?.findViewById<LinearLayout>(R.id.percentage_wise_layout)?.onlyShowIf(isPercentage)

        // All three labels are reset to black first, so that only the chosen one ends up blue.
        view?.findViewById<RadioButton>(R.id.full_amount)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        view?.findViewById<RadioButton>(R.id.fixed_amount)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        view?.findViewById<RadioButton>(R.id.percentage_wise)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

        // The remaining-percentage label is shown and refreshed when percent is chosen, using
        // remainingAmount as adjusted in setupFormView.
        if (isPercentage) {
            view?.findViewById<TextView>(R.id.remaining_amount)?.setVisibility(View.VISIBLE)
            view?.findViewById<TextView>(R.id.remaining_amount)?.text = String.format(getString(R.string.remaining_payment_amount_percent), remainingAmount)
        }

        if (isFullAmount) {
            view?.findViewById<RadioButton>(R.id.full_amount)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))

            if (isOtherFieldDisabled) {
                view?.findViewById<RadioButton>(R.id.fixed_amount)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
                view?.findViewById<RadioButton>(R.id.percentage_wise)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
            }


            // FULL sends an empty amount.
            amountType = "FULL"
            amount = ""

        } else if (isFixedAmount) {
            amount = ""

            view?.findViewById<RadioButton>(R.id.fixed_amount)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            if (isOtherFieldDisabled) {
                view?.findViewById<RadioButton>(R.id.full_amount)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
                view?.findViewById<RadioButton>(R.id.percentage_wise)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
            }

            // The amount is read back from the field, so switching back to a type whose field
            // still holds text keeps that text.
            amountType = "FIXED"
            amount = view?.findViewById<EditText>(R.id.fixed_amount_input)?.text.toString()

        } else if (isPercentage) {
            amount = ""
            // Limits what can be typed to 1 to 100 using InputFilterMinMax. The remaining-amount
            // limit is checked only when Next is pressed.
            view?.findViewById<EditText>(R.id.percentage_wise_input)?.filters = arrayOf<InputFilter?>(InputFilterMinMax(1, 100))
            view?.findViewById<RadioButton>(R.id.percentage_wise)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            if (isOtherFieldDisabled) {
                view?.findViewById<RadioButton>(R.id.full_amount)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
                view?.findViewById<RadioButton>(R.id.fixed_amount)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
            }

            amountType = "PERCENT"
            amount = view?.findViewById<EditText>(R.id.percentage_wise_input)?.text.toString()

        } else {
            amountType = ""
            amount = ""
        }
    }


    /**
     * The PIN is read when the request is built. When the session token has to be
     * re-authenticated, apiAuthenticateTokenSuccess runs this method again and rebuilds the
     * request from the current fields.
     */
    private fun apiAutoSettlementLinkNewWallet() {
        doAPICall(activity = requireActivity(),
                loadingView = view?.findViewById(R.id.loading_confirmation_auto_settlements),
                apiRequest = fromServices {
                    // referenceNo is replaced by entityMsisdn whenever a merchant lookup has
                    // filled it; operationType is the one chosen by the last Next press.
                    AutoSettlementInteractor(api, preferences).newSettlement(
                            AutoSettlementsManage(
                                    sessionToken = preferences.retrieveMerchantSessionToken(),
                                    pinCode = view?.findViewById<PinSubmission>(R.id.pin)?.text!!,
                                    operationType = operationType,
                                    amount = amount,
                                    referenceNo = entityMsisdn.ifEmpty { referenceNo },
                                    referenceName = referenceName,
                                    paymentType = amountType
                            )
                    )
                },
                apiSuccessResponse = { response: ResponseAutoSettlementsManage ->
                    if (response.status != null &&
                            response.status.equals("ok", true)) {
                        // The success dialog appears only when status is "ok", compared without
                        // regard to case. Any other status returned through the success callback
                        // shows nothing. The server's message is preferred over the local text
                        // built from referenceNo.
                        requireContext().showAPIResponseDialog(
                                message = response.message ?: String.format(getString(R.string.link_wallet_success), referenceNo),
                                isHideKeyboard = true,
                                isDisableBackPress = true,
                                type = API_RESPONSE_TYPE.SUCCESS,
                                onConfirmCliked = { fromMainActivity(NewWalletSettleMainNavigation) }
                        )
                    }
                },
                apiError = { message: String ->
                    requireContext().showAPIResponseDialog(
                            message = message,
                            isHideKeyboard = true,
                            isDisableBackPress = true,
                            type = API_RESPONSE_TYPE.FAILURE
                    )
                },
                apiAuthenticateTokenSuccess = { _ -> apiAutoSettlementLinkNewWallet() })
    }


    /**
     * Same flow as the new-wallet call, with a different confirm navigation. It always sends
     * "MODIFY" and the recId stored in setupFormView instead of the operation type chosen on Next.
     */
    private fun apiAutoSettlementLinkUpdateWallet() {
        doAPICall(activity = requireActivity(),
                loadingView = view?.findViewById(R.id.loading_confirmation_auto_settlements),
                apiRequest = fromServices {
                    AutoSettlementInteractor(api, preferences).manageSettlement(
                            AutoSettlementsManage(
                                    sessionToken = preferences.retrieveMerchantSessionToken(),
                                    pinCode = view?.findViewById<PinSubmission>(R.id.pin)?.text!!,
                                    recId = recId,
                                    operationType = "MODIFY",
                                    amount = amount,
                                    referenceNo = entityMsisdn.ifEmpty { referenceNo },
                                    referenceName = referenceName,
                                    paymentType = amountType
                            )
                    )
                },
                apiSuccessResponse = { response: ResponseAutoSettlementsManage ->
                    if (response.status != null &&
                            response.status.equals("ok", true)) {
                        requireContext().showAPIResponseDialog(
                                message = response.message ?: String.format(getString(R.string.link_wallet_success), referenceNo),
                                isHideKeyboard = true,
                                isDisableBackPress = true,
                                type = API_RESPONSE_TYPE.SUCCESS,
                                onConfirmCliked = { fromMainActivity(UpdateWalletSettleMainNavigation) }
                        )
                    }
                },
                apiError = { message: String ->
                    requireContext().showAPIResponseDialog(
                            message = message,
                            isHideKeyboard = true,
                            isDisableBackPress = true,
                            type = API_RESPONSE_TYPE.FAILURE
                    )
                },
                apiAuthenticateTokenSuccess = { _ -> apiAutoSettlementLinkUpdateWallet() })
    }


    private fun apiMerchantLookUp() {
        doAPICall(activity = requireActivity(),
                loadingView = view?.findViewById(R.id.loading_confirmation_auto_settlements),
                apiRequest = fromServices {
                    // Looks up the 7-character code that Next has just copied into referenceNo.
                    AutoSettlementInteractor(api, preferences).merchantLookUp(
                            referenceNo)
                },
                apiSuccessResponse = { response: ResponseMerchantLookUp ->
                    if (response.status != null &&
                            response.status.equals("ok", true)) {

                        // A reply without a number falls back to the typed code. A reply whose
                        // status is not "ok" leaves entityMsisdn empty, so the requests then use
                        // referenceNo.
                        entityMsisdn = response.entityMsisdn ?: referenceNo
                    }
                },
                apiError = { message: String ->
                    requireContext().showAPIResponseDialog(
                            message = message,
                            isHideKeyboard = true,
                            isDisableBackPress = true,
                            type = API_RESPONSE_TYPE.FAILURE,
                            onConfirmCliked = MerchantLookUpEmptyAction
                    )
                },
                apiAuthenticateTokenSuccess = { _ -> apiMerchantLookUp() })
    }


    /**
     * Fills the confirmation panel: the name from referenceName and the subtitle from the
     * shortened ean in confimationDisplayNumber.
     */
    private fun confirmationData() {
        view?.findViewById<TextView>(R.id.recipient_title)?.text = referenceName

        view?.findViewById<TextView>(R.id.recipient_subtitle)?.text = confimationDisplayNumber

        // The template depends on amountType, and anything other than PERCENT or FIXED uses the
        // full-amount wording. Both values are passed in the order referenceNo, amount, and every
        // "-," in the result becomes "//,".
        val text =
                String.format(getString(when (amountType) {
                    "PERCENT" -> R.string.link_wallet_confirm_description_percent
                    "FIXED" -> R.string.link_wallet_confirm_description_fixed
                    else -> R.string.link_wallet_confirm_description_full
                }), referenceNo, amount

                ).replace("-,", "//,")
        view?.findViewById<TextView>(R.id.recipient_description)?.text = text
    }


    /**
     * Swaps the selection and confirmation panels, which share one layout, then refreshes the
     * toolbar title for the new step.
     */
    private fun navigateToLayout(step: AutoSettlementManageStep) {

        if (step == AutoSettlementManageStep.CONFIRM_SCHEDULE) {
            view?.findViewById<View>(R.id.confirmation_layout)?.setVisibility(View.VISIBLE)
            view?.findViewById<LinearLayout>(R.id.selection_layout)?.setVisibility(View.GONE)
            // An empty referenceNo falls back to what is now in the receiver input, so the summary
            // and the requests always have a receiver.
            referenceNo = referenceNo.ifEmpty {
                view?.findViewById<ContactInput>(R.id.receiver_number_input)?.text!!
            }
            confirmationData()
            // Set after confirmationData and before setUpToolbar, so back handling and the title
            // both see the confirmation step.
            settlementStep = AutoSettlementManageStep.CONFIRM_SCHEDULE

        } else {
            view?.findViewById<View>(R.id.confirmation_layout)?.setVisibility(View.GONE)
            view?.findViewById<LinearLayout>(R.id.selection_layout)?.setVisibility(View.VISIBLE)
            settlementStep = AutoSettlementManageStep.MANAGE_SCHEDULE
        }

        setUpToolbar()
    }


    /**
     * The presenter gets the receiver from the input and the amount as a number: "12.5" becomes
     * 12.5, and "" or other text that does not parse becomes 0.0.
     */
    override fun getSubmittedForm(): SendMoneySubmittedForm = SendMoneySubmittedForm(
            receiverNumber = view?.findViewById<ContactInput>(R.id.receiver_number_input)?.text!!,
            amount = amount.toDoubleOrNull() ?: 0.0,
            description = "")


    /**
     * hide returns the subject as a plain Observable, so only this fragment can emit into it.
     */
    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()


    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()


    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()
}
