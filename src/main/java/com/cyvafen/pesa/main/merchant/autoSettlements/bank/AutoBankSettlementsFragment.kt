/*
 * Runs the screen that links a bank account for automatic settlements, across three flipper steps:
 * input, bank selection and confirmation. The presenter built by createPresenter gets user actions
 * from the private PublishSubject fields, which are exposed through the *Intentions methods. It
 * answers with BankTransferViewState objects that render uses to refresh the bank lists, switch
 * steps and draw validation errors. Payment type and amount are kept in local fields, checked in
 * onMakePaymentClicked, summarised by confirmationData, and sent through AutoSettlementInteractor
 * once a 4-character PIN is entered. Cached settlement data and a stored favourite, read through
 * fromServices, prefill the bank, account number and amount.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.afterTextChanged
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.banktransfer.clearInputWhenItemNotInAdapter
import com.cyvafen.pesa.banktransfer.getTabLayoutListener
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferPresenter
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferStep
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferView
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferViewState
import com.cyvafen.pesa.domain.autosetlements.bank.FavoritableBank
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.favorites.ConfirmRemoveFavoriteDialog
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementInteractor
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.views.InputFilterMinMax
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import tz.tigo.mfsapp.R as MfsR

/**
 * The fragment is both the view handed to its presenter and the owner of the local form state.
 * Fields set during render, such as referenceNo, referenceName, bankId and favbankName, are read
 * later by the click handlers and the API calls.
 */
class AutoBankSettlementsFragment : RxFragment<BankTransferView, BankTransferViewState>(), BankTransferView {

    /**
     * RxFragment uses this to rebuild a saved BankTransferViewState from its string form;
     * DeserializeStateLambda does the work.
     */
    override val deserializeState: (String) -> BankTransferViewState
        get() = DeserializeStateLambda

    /**
     * Each call builds a presenter through fromServices, passing this fragment and the previously
     * saved state, or null when none was restored.
     */
    override val createPresenter: (BankTransferViewState?) -> RxPresenter<BankTransferView, BankTransferViewState>
        get() = { state: BankTransferViewState? ->
            fromServices(CreatePresenterLambda(this@AutoBankSettlementsFragment, state))
        }

    /**
     * Base tag for logError; methods narrow it with tag.method(name) so each log names its source
     * method.
     */
    private val tag = Tag(Layer.VIEW, this)

    private var layoutBackgroundColor = R.color.brightest_gray

    /**
     * Lazy because requireView() only works once onCreateView has returned. goToStep and the
     * keyboard scroll lookup in onResume find a step's flipper child here. getValue throws for any
     * step not listed, so a new on-screen step needs both an entry here and a flipper child.
     */
    private val steps: Map<BankTransferStep, View> by lazy {
        mapOf(
            BankTransferStep.INPUT to requireView().findViewById<View>(R.id.payment_step),
            BankTransferStep.BANK_SELECTION to requireView().findViewById<View>(R.id.selection_step),
            BankTransferStep.CONFIRMATION to requireView().findViewById<View>(R.id.confirmation_step)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.auto_settlements_bank_main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val flipper = requireView().findViewById<ViewFlipper>(R.id.flipper_bankSettlements)
        // Checks that the flipper children come in the order payment, selection, confirmation,
        // which the steps map and goTo rely on; the ids come from the MfsR resource class.
        flipper.assertLayoutsInCorrectOrder(
            MfsR.id.payment_step,
            MfsR.id.selection_step,
            MfsR.id.confirmation_step
        )
        // Adapters, listeners and prefilled values are set up here, before any render, because
        // render uses banksAdapter, which is created in setUpFilterableBankList.
        initPaymentStep()
        // Comparing with true turns a null answer into false.
        isFavourite = fromServices(FavouriteIsFavouriteLambda) == true
    }

    private fun initPaymentStep() {
        // setUpButtons runs last because its prefill may call showSelectedBank, which needs
        // banksAdapter from setUpFilterableBankList.
        adjustConfirmationLayout()
        setUpFilterableBankList()
        setUpAutocompleteBankList()
        setUpBankTabs()
        setUpButtons()
        // Account numbers are capped at 20 characters.
        requireView().findViewById<CaptionedSubmission>(R.id.account_number).findViewById<EditText>(R.id.input).setMaxLength(20)
        // When the field loses focus, its text is pushed into accountNumberUpdatedIntentions for
        // the presenter to check.
        requireView().findViewById<CaptionedSubmission>(R.id.account_number).validateWhenFocusLost(accountNumberUpdatedIntentions)
    }

    /**
     * Holds the subscription created in onResume so that onPause can dispose of it; a new one is
     * made on every resume.
     */
    private var keyboardStatesSubscriptions: Disposable? = null

    override fun onResume() {
        // After super.onResume, the presenter's intentions are bound again with lastState; the
        // safe cast skips binding when the presenter is not a BankTransferPresenter.
        super.onResume()
        (presenter as? BankTransferPresenter)?.bindIntentions(this, lastState)
        val time = Calendar.getInstance().time
        val pattern = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        pattern.format(time)
        val flipper = requireView().findViewById<ViewFlipper>(R.id.flipper_bankSettlements)
        // Scroll container of the step currently shown by the flipper
        keyboardStatesSubscriptions = enableScrolldownOnKeyboardClosed(flipper) { flipper ->
            steps
                .toList()
                .filter { it.second == flipper.getChildAt(flipper.displayedChild) }
                .map { it.second as? ScrollView }
                .firstOrNull()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so a keyboard subscription lives only while the fragment is
        // resumed.
        keyboardStatesSubscriptions?.dispose()
    }

    private fun adjustConfirmationLayout() {
        requireView().findViewById<TextView>(R.id.confirm_caption_bank_settlement).text = getString(R.string.merchant_bank_settlements_link_desc)
    }

    private fun setUpButtons() {
        // existingData and remainingAmount are loaded before the radio pre-selection below,
        // because selectPayment writes remainingAmount into the percent label.
        initNewSettlementStep()
        existingData = fromServices(CachedAutoSettlementsDataSelectorSetUp)

        remainingAmount = fromServices(RemainingAmountSelector)

        if (existingData != null) {
            // remainingAmount is the percent share still free, and the edited settlement's own
            // amount is added back to it. Example: 40 remaining and an existing amount of "25"
            // give 65; a null amount counts as "0".
            remainingAmount = remainingAmount + Integer.parseInt(existingData!!.amount ?: "0", 10)
        }

        // The click only pushes to chooseBanksFromList; this handler does not change the flipper
        // step itself.
        requireView().findViewById<Button>(R.id.choose_bank).setOnClickListener {
            chooseBanksFromList.onNext(Unit)
        }


        requireView().findViewById<Button>(R.id.add_to_favorites).setOnClickListener {
            // The click only calls ShowNotImplementedToast through inMainActivity.
            inMainActivity(ShowNotImplementedToast(this@AutoBankSettlementsFragment))
        }

        // For an existing settlement, the cached schedule interval and type are loaded; each !!
        // throws if the cached parameters or that field are null.
        if (fromServices(CachedIsBankSettlementExistingGetter) == true) {
            fromServices {
                selectedSchedule = getCachedBankSettlementParameters!!.ScheduleInterval!!
                selectedPaymentType = getCachedBankSettlementParameters!!.ScheduleType!!
            }
        }

        requireView().findViewById<Button>(R.id.make_payment).setOnClickListener {
            onMakePaymentClicked()
        }

        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            onConfirmTransactionClicked()
        }

        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            onCancelClicked()
        }

        val existingListData = fromServices(ExistingListDataSelector)

        // When settlements already exist, only the payment type they use stays enabled and is
        // pre-selected.
        if (existingListData != null && existingListData.isNotEmpty()) {

            val hasPercentType = existingListData.any { it.paymentType == "PERCENT" }
            val hasFixedType = existingListData.any { it.paymentType == "FIXED" }
            val hasFullType = existingListData.any { it.paymentType == "FULL" }

            // The three checks are not exclusive: each later block overwrites the one before, so
            // FULL wins over FIXED, which wins over PERCENT. Example: a list with both PERCENT and
            // FULL entries ends with Full amount checked and as the only enabled option.
            if (hasPercentType)
            {
                // The fourth argument, true, greys the labels of the other two options.
                selectPayment(false, false, true, true)
                requireView().findViewById<RadioButton>(R.id.full_amount).isEnabled = false
                requireView().findViewById<RadioButton>(R.id.fixed_amount).isEnabled = false
                requireView().findViewById<RadioButton>(R.id.percentage_wise).isEnabled = true
            }

            if (hasFixedType)
            {
                selectPayment(false, true, false, true)
                requireView().findViewById<RadioButton>(R.id.full_amount).isEnabled = false
                requireView().findViewById<RadioButton>(R.id.fixed_amount).isEnabled = true
                requireView().findViewById<RadioButton>(R.id.percentage_wise).isEnabled = false
            }

            if (hasFullType)
            {
                selectPayment(true, false, false, true)
                requireView().findViewById<RadioButton>(R.id.full_amount).isEnabled = true
                requireView().findViewById<RadioButton>(R.id.fixed_amount).isEnabled = false
                requireView().findViewById<RadioButton>(R.id.percentage_wise).isEnabled = false
            }
        }
        else
        {
            // With no existing settlements, every payment type can be chosen.
            requireView().findViewById<RadioButton>(R.id.full_amount).isEnabled = true
            requireView().findViewById<RadioButton>(R.id.fixed_amount).isEnabled = true
            requireView().findViewById<RadioButton>(R.id.percentage_wise).isEnabled = true
        }

        // These listeners are registered only after the initial selectPayment calls above, so that
        // pre-selection does not fire them. Each listener selects its own option when its button
        // becomes checked.
        requireView().findViewById<RadioButton>(R.id.full_amount).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectPayment(isFullAmount = true)
        }

        requireView().findViewById<RadioButton>(R.id.fixed_amount).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectPayment(isFixedAmount = true)
        }

        requireView().findViewById<RadioButton>(R.id.percentage_wise).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectPayment(isPercentage = true)
        }

        // The null checks cover layouts without these inputs. Each text change stores the text and
        // forces the matching payment type, even while another radio is checked.
        if (requireView().findViewById<EditText>(R.id.fixed_amount_input) != null) {
            requireView().findViewById<EditText>(R.id.fixed_amount_input).afterTextChanged {
                selectedAmountOrPercent = it
                selectedPaymentType = "FIXED"
            }
        }

        if (requireView().findViewById<EditText>(R.id.percentage_wise_input) != null) {
            requireView().findViewById<EditText>(R.id.percentage_wise_input).afterTextChanged {
                selectedAmountOrPercent = it
                selectedPaymentType = "PERCENT"
            }
        }

        // Prefills from cached data. The bank is built from only its id and name, then the account
        // number, amount and type are copied. The amount reaches an input only if that input is
        // showing after the pre-selection above.
        if (fromServices(HasCachedAutoSettlementsDataCheck)) {
            val existingBankData = fromServices(ExistingBankDetailsSelector)!!
            val bank = FavoritableBank(Bank(existingBankData.bankId, existingBankData.referenceName, "", "", ""))
            showSelectedBank(bank)
            requireView().findViewById<CaptionedSubmission>(R.id.account_number).setText(existingBankData.referenceNo.toString())
            // A null amount or type becomes an empty string, which onMakePaymentClicked treats as
            // missing.
            selectedAmountOrPercent = existingBankData.amount ?: ""
            selectedPaymentType = existingBankData.paymentType ?: ""
            if (requireView().findViewById<EditText>(R.id.fixed_amount_input).isShown) {
                requireView().findViewById<EditText>(R.id.fixed_amount_input).setText(selectedAmountOrPercent)
            }
            if (requireView().findViewById<EditText>(R.id.percentage_wise_input).isShown) {
                requireView().findViewById<EditText>(R.id.percentage_wise_input).setText(selectedAmountOrPercent)
            }
        }
    }


    /**
     * Checks the local form and, if it passes, moves to confirmation; errors left from an earlier
     * attempt are cleared first.
     */
    private fun onMakePaymentClicked() {
        requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).clearErrors()

        var lastValid = true

        // referenceNo is taken from the field here so that confirmationData shows the number as
        // typed.
        referenceNo = requireView().findViewById<CaptionedSubmission>(R.id.account_number).text

        // An empty account number or bank name skips the local checks: the form goes to the
        // presenter through transferIntentions, and the method returns without changing step.
        if (requireView().findViewById<CaptionedSubmission>(R.id.account_number).text.isEmpty() || requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).text.isEmpty()) {
            // The transfer sent below is rebuilt by getIntendedTransfer()
            val intendedTransferFav = if (fromServices(IntendedTransferFavoriteSelector)) {
                // For a favourite, the bank is rebuilt from the stored bankId and referenceName,
                // and recId comes from existingData; both !! throw if existingData or its recId is
                // null.
                BankTransferView.IntendedTransfer(
                    accountNumber = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.account_number).text),
                    scheduleType = selectedPaymentType,
                    scheduleInterval = selectedSchedule,
                    recId = existingData!!.recId!!,
                    amount = selectedAmountOrPercent,
                    selectedBank = UnvalidatedField(FavoritableBank(Bank(bankId, referenceName, "", "", "")))
                )
            } else {

                // Otherwise the bank is the first entry in allBanks whose name exactly equals the
                // typed text, falling back to FavoritableBank.NONE.
                BankTransferView.IntendedTransfer(
                    accountNumber = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.account_number).text),
                    scheduleType = selectedPaymentType,
                    scheduleInterval = selectedSchedule,
                    amount = selectedAmountOrPercent,
                    selectedBank = UnvalidatedField(allBanks.find { it.name == requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).text.toString() } ?: FavoritableBank.NONE)
                )
            }

            // getIntendedTransfer fills only the account number and the bank.
            transferIntentions.onNext(getIntendedTransfer())
            return
        }
        else {
            lastValid = true
        }


        // With no payment type chosen, the generic invalid-option message is shown.
        if (selectedPaymentType.isEmpty()) {
            requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).addStringMessage(getString(R.string.option_you_entered_is_invalid))
            lastValid = false
        } else {
            lastValid = true
        }

        // A percent from 1 to 100 passes here unless it is above remainingAmount, the share left
        // (the edited settlement's own share included). The input filter set in selectPayment
        // keeps typed values in that range, and non-digit text would make parseInt throw.
        if (selectedPaymentType == "PERCENT" && selectedAmountOrPercent.isNotEmpty() && selectedAmountOrPercent != "0") {
            if (1 <= Integer.parseInt(selectedAmountOrPercent) && Integer.parseInt(selectedAmountOrPercent) < 101) {
                // Example with remainingAmount 65: an input of "70" is above it and shows the
                // percent error, while "60" passes.
                val isValid = (existingData != null) && (Integer.parseInt(selectedAmountOrPercent, 10) <= remainingAmount)
                if (isValid)
                {
                    lastValid = true
                } else if (Integer.parseInt(selectedAmountOrPercent) > remainingAmount)
                {
                    requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).addStringMessage(getString(R.string.error_invalid_percent))
                    lastValid = false
                } else {
                    lastValid = true
                }
            } else {
                lastValid = true
            }
        }
        else if (selectedPaymentType == "PERCENT" && (selectedAmountOrPercent.isEmpty() || selectedAmountOrPercent == "0")) {
            // An empty or "0" percent is rejected outright.
            requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).addStringMessage(getString(R.string.error_invalid_percent))
            lastValid = false
        }

        // A fixed amount only has to be non-empty and not exactly "0"; its size is not compared
        // with anything here.
        if (selectedPaymentType == "FIXED" && (selectedAmountOrPercent.isEmpty() || selectedAmountOrPercent == "0")) {
            requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).addStringMessage(getString(R.string.error_invalid_amount))
            lastValid = false
        }

        // On success the flipper jumps straight to confirmation without a new state from the
        // presenter, and the summary is filled from the local fields.
        if (lastValid) {
            requireView().findViewById<ViewFlipper>(R.id.flipper_bankSettlements).goTo(steps.getValue(BankTransferStep.CONFIRMATION))
            confirmationData()
        }
    }

    /**
     * Blocks a second request while one is pending. It is set when a request starts and cleared by
     * renderValidationErrors on the next render, or by a PIN of the wrong length.
     */
    var isConfirmClicked = false

    private fun onConfirmTransactionClicked() {
        requireView().findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).clearErrors()

        // The PIN must be exactly 4 characters; any other length shows the PIN error and sends
        // nothing.
        if (requireView().findViewById<PinSubmission>(R.id.pin).text.length != 4) {
            isConfirmClicked = false
            requireView().findViewById<ErrorMessagesView>(R.id.confirm_payment_error_messages).addStringMessage(getString(R.string.error_pin))
        } else if (!isConfirmClicked) {
            isConfirmClicked = true
            // When IsWalletBankOperation holds, the modify request is sent; otherwise a new
            // settlement is created.
            if (fromServices(IsWalletBankOperation)) apiAutoSettlementLinkBankManageSettlement() else apiAutoSettlementLinkBankNewSettlement()
        }
    }

    private fun onCancelClicked() {
        // Merchants are sent to onboarding through the main activity; everyone else goes through
        // goToRoot.
        if (fromServices(IsMerchantSelector)) inMainActivity(GoToMerchantOnboarding) else goToRoot()
    }

    /**
     * Checks one radio option, shows its input, recolours the labels and sets selectedPaymentType
     * and selectedAmountOrPercent. With every flag false, all radios are unchecked and both values
     * cleared. Once the setUpButtons listeners exist, setting isChecked can call this method again
     * for the same option. That nested call finishes first, so the outer call's colours and values
     * win.
     */
    private fun selectPayment(
        isFullAmount: Boolean = false,
        isFixedAmount: Boolean = false,
        isPercentage: Boolean = false,
        isOtherFieldDisabled: Boolean = false,
    ) {
        requireView().findViewById<RadioButton>(R.id.full_amount).isChecked = isFullAmount
        requireView().findViewById<RadioButton>(R.id.fixed_amount).isChecked = isFixedAmount
        requireView().findViewById<RadioButton>(R.id.percentage_wise).isChecked = isPercentage

        requireView().findViewById<EditText>(R.id.fixed_amount_input).onlyShowIf(isFixedAmount)
        requireView().findViewById<LinearLayout>(R.id.percentage_wise_layout).onlyShowIf(isPercentage)

        requireView().findViewById<RadioButton>(R.id.full_amount).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        requireView().findViewById<RadioButton>(R.id.fixed_amount).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
        requireView().findViewById<RadioButton>(R.id.percentage_wise).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

        if (isPercentage) {
            requireView().findViewById<TextView>(R.id.remaining_amount).visibility = View.VISIBLE
            // The percent label gets remainingAmount through the string's format placeholder.
            requireView().findViewById<TextView>(R.id.remaining_amount).text = java.lang.String.format(getString(R.string.remaining_payment_amount_percent), remainingAmount)
        }

        if (isFullAmount) {
            requireView().findViewById<RadioButton>(R.id.full_amount).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            if (isOtherFieldDisabled) {
                requireView().findViewById<RadioButton>(R.id.fixed_amount).setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
                requireView().findViewById<RadioButton>(R.id.percentage_wise).setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
            }
            // Full amount needs no value, so the amount is cleared.
            selectedPaymentType = "FULL"
            selectedAmountOrPercent = ""
        } else if (isFixedAmount) {
            // The amount ends up as the fixed input's text: it is cleared first, then replaced by
            // the input when that is non-empty. Example: an input of "5000" gives "5000", and an
            // empty input gives "".
            selectedAmountOrPercent = ""
            requireView().findViewById<RadioButton>(R.id.fixed_amount).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            if (isOtherFieldDisabled) {
                requireView().findViewById<RadioButton>(R.id.full_amount).setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
                requireView().findViewById<RadioButton>(R.id.percentage_wise).setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
            }
            selectedPaymentType = "FIXED"
            selectedAmountOrPercent =
                if (requireView().findViewById<EditText>(R.id.fixed_amount_input).text.toString()
                        .isEmpty()
                ) selectedAmountOrPercent else requireView().findViewById<EditText>(
                    R.id.fixed_amount_input
                ).text.toString()
        } else if (isPercentage) {
            selectedAmountOrPercent = ""
            // Limits the percent input through InputFilterMinMax(1, 100); assigning the array
            // replaces any filters already on the field.
            requireView().findViewById<EditText>(R.id.percentage_wise_input).filters = arrayOf(InputFilterMinMax(1, 100))
            requireView().findViewById<RadioButton>(R.id.percentage_wise).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.blue
                )
            )
            if (isOtherFieldDisabled) {
                requireView().findViewById<RadioButton>(R.id.full_amount).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray
                    )
                )
                requireView().findViewById<RadioButton>(R.id.fixed_amount).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray
                    )
                )
            }
            selectedPaymentType = "PERCENT"
            selectedAmountOrPercent =
                if (requireView().findViewById<EditText>(R.id.percentage_wise_input).text.toString()
                        .isEmpty()
                ) selectedAmountOrPercent else requireView().findViewById<EditText>(R.id.percentage_wise_input).text.toString()
        } else {
            // With no option, both values are empty, so onMakePaymentClicked reports a missing
            // type.
            selectedPaymentType = ""
            selectedAmountOrPercent = ""
        }
    }

    /**
     * Sends a new WALLET-BANK settlement built from the local form and the entered PIN, showing
     * the loading layout during the call. On apiAuthenticateTokenSuccess, doAPICall calls this
     * method again, so the same request is repeated after re-authentication.
     */
    private fun apiAutoSettlementLinkBankNewSettlement() {
        doAPICall(requireActivity(), requireView().findViewById(R.id.loading_auto_settlement_banking), apiRequest = fromServices {
            val interactor = AutoSettlementInteractor(api, preferences)
            interactor.newSettlement(
                    AutoSettlementsManage(
                        sessionToken = preferences.retrieveMerchantSessionToken(),
                        pinCode = requireView().findViewById<PinSubmission>(R.id.pin).text,
                        operationType = "WALLET-BANK",
                        amount = selectedAmountOrPercent,
                        bankId = bankId,
                        referenceNo = referenceNo,
                        referenceName = referenceName,
                        paymentType = selectedPaymentType
                    )
                )
        }, apiSuccessResponse = { request ->
            if (request.status != null && request.status.equals("OK", true)) {
                // Only a status equal to OK, in any letter case, shows success. The server message
                // is used, or a fallback formatted with referenceNo and referenceName, and
                // confirming the dialog calls goToRoot.
                requireContext().showAPIResponseDialog((request.message ?: String.format(getString(R.string.link_bank_success), referenceNo, referenceName)),
                true,true,API_RESPONSE_TYPE.SUCCESS,
                onConfirmCliked = {
                    goToRoot()
                })
            }
        },
            apiError = {
                requireContext().showAPIResponseDialog(it,true,true,API_RESPONSE_TYPE.FAILURE)
            }, apiAuthenticateTokenSuccess = {
                apiAutoSettlementLinkBankNewSettlement()
            })
    }

    /**
     * Same flow as the new settlement, but it sends operation type MODIFY together with the recId
     * from ManageSettlementRecIdLambda.
     */
    private fun apiAutoSettlementLinkBankManageSettlement() {
        doAPICall(requireActivity(), requireView().findViewById(R.id.loading_auto_settlement_banking), apiRequest = fromServices {
            val interactor = AutoSettlementInteractor(api, preferences)
            interactor.manageSettlement(
                AutoSettlementsManage(
                    sessionToken = preferences.retrieveMerchantSessionToken(),
                    pinCode = requireView().findViewById<PinSubmission>(R.id.pin).text,
                    recId = fromServices(ManageSettlementRecIdLambda),
                    operationType = "MODIFY",
                    amount = selectedAmountOrPercent,
                    bankId = bankId,
                    referenceNo = referenceNo,
                    referenceName = referenceName,
                    paymentType = selectedPaymentType
                )
            )
        }, apiSuccessResponse = { request ->
            if (request.status != null && request.status.equals("OK", true)) {
                requireContext().showAPIResponseDialog((request.message ?: String.format(getString(R.string.link_bank_success), referenceNo, referenceName)),true,true,API_RESPONSE_TYPE.SUCCESS,
                onConfirmCliked = { goToRoot() })
            }
        },
            apiError = {
                requireContext().showAPIResponseDialog(it,true,true,API_RESPONSE_TYPE.FAILURE)
            }, apiAuthenticateTokenSuccess = {
                apiAutoSettlementLinkBankManageSettlement()
            })
    }

    private fun initNewSettlementStep() {
        // The safe call skips layouts that lack this scroll view.
        requireView().findViewById<ScrollView>(R.id.bank_settlement_selection_scroll)?.setLayoutBackgroundColor()
    }

    private fun setUpBankTabs() {
        // Tabs are matched by label text, so a label must equal the all or favorites string to
        // toggle showOnlyFavorites; any other label is logged.
        val tabLayout = requireView().findViewById<TabLayout>(R.id.bank_tabs)
        tabLayout.addOnTabSelectedListener(getTabLayoutListener { tabLabel ->
            when (tabLabel) {
                getString(R.string.all) -> showOnlyFavorites.onNext(false)
                getString(R.string.favorites) -> showOnlyFavorites.onNext(true)
                else -> logError(tag.method("setUpBankTabs")) { "Unexpected tab: $tabLabel" }
            }
        })
    }

    private fun setUpFilterableBankList() {
        with(requireView().findViewById<RecyclerView>(R.id.filterable_banks_list)) {
            banksAdapter = BanksAdapter(context)
            // Picking a row sends the bank to bankSelections; remove-favourite clicks do nothing
            // here.
            banksAdapter.onItemSelected = {
                bankSelections.onNext(it)
            }
            banksAdapter.onFavoriteRemoveClicked = { }

            layoutManager = LinearLayoutManager(context)
            adapter = banksAdapter
        }
    }

    private lateinit var banksAdapter: BanksAdapter

    /**
     * Built lazily because requireContext() needs an attached fragment; its names are replaced on
     * every render.
     */
    private val autocompleteBankNamesAdapter : ArrayAdapter<String> by lazy {
        ArrayAdapter<String>(
            requireContext(),
            R.layout.autocomplete_text_view_item,
            R.id.auto_complete_item
        )
    }

    private fun setUpAutocompleteBankList() {

        val tag = this@AutoBankSettlementsFragment.tag.method("setUpAutoCompleteBankList")

        with(requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)) {

            // Suggestions appear after one typed character.
            threshold = 1

            setAdapter(autocompleteBankNamesAdapter)

            // The tapped name is matched back to allBanks, and only a unique match is sent; zero
            // or several matches are just logged.
            setOnItemClickListener { parent, _, position, _ ->
                val selectedName = parent.adapter.getItem(position)
                val bankSelected = allBanks.filter { it.name == selectedName }
                when {
                    bankSelected.size == 1 -> bankUpdateIntentions.onNext(bankSelected.single())
                    bankSelected.size > 1 -> logError(tag) { "Multiple banks match $selectedName" }
                    else -> logError(tag) { "No bank at position $position" }
                }
            }

            // When the listener built by clearInputWhenItemNotInAdapter fires,
            // FavoritableBank.NONE is sent as the bank update.
            onFocusChangeListener = clearInputWhenItemNotInAdapter {
                bankUpdateIntentions.onNext(FavoritableBank.NONE)
            }
        }
    }

    private var selectedPosition = -1
    private var selectedButtonClick: String = ""
    /**
     * When non-null, its amount is added to remainingAmount, and its recId is used when building
     * the favourite transfer.
     */
    var existingData: ResponseAutoSettlementsData? = null
    /**
     * The free percent share, shown in the percent label and used as the upper limit in
     * onMakePaymentClicked.
     */
    private var remainingAmount = 0
    /**
     * The last rendered state; onBackPressed reads its step and throws if nothing has been
     * rendered yet.
     */
    private var tempViewState: BankTransferViewState? = null
    /**
     * Set by renderAvailableBanks once a stored favourite's bank is found by id.
     */
    private var favouritableBank: FavoritableBank? = null
    private var isFavourite = false
    private var favouriteFromDB: FavouritesItem? = null

    /**
     * Order matters. allBanks is refreshed first for the name lookups, then the step and API state
     * are handled, then the bank lists. That lets the favourite lookup fill favouritableBank
     * before a bank is shown. When a favourite exists and the state's bank name is empty, the
     * favourite's bank is shown instead; the !! throws if the state has no bank content.
     */
    override fun render(viewState: BankTransferViewState) {
        super.render(viewState)
        tempViewState = viewState
        saveAllBanks(viewState.selectableBanks)
        goToStep(viewState)
        renderApiState(viewState)
        renderAvailableBanks(viewState)
        if (favouriteFromDB != null) {
            if (viewState.selectedBank.content!!.bank.name == "") {
                showSelectedBank(favouritableBank)
            } else {
                showSelectedBank(viewState.selectedBank.content)
            }
        } else {
            showSelectedBank(viewState.selectedBank.content)
        }
        renderConfirmation(viewState)
    }

    private fun renderRemoveFavoriteDialog(showRemoveFavorite: FavoritableBank?) {
        // A non-null bank opens the confirm dialog with its favourite name, and the user's answer
        // is pushed into confirmRemoveFavoriteIntentions; null dismisses any open dialog.
        if (showRemoveFavorite != null) {
            confirmRemoveFavoriteDialog.showDialog(
                ConfirmRemoveFavoriteDialog(
                requireContext(),
                showRemoveFavorite.favoriteItem?.name.orEmpty(),
                confirmRemoveFavoriteIntentions::onNext
            )
            )
        } else {
            confirmRemoveFavoriteDialog.dismiss()
        }
    }

    private fun renderValidationError(
        failure: ValidationResult,
        layout: ErrorMessagesView,
        fieldName: Int? = null
    ) {
        // Only an explicit false adds a message; null and true add nothing.
        if (failure.valid == false)
            layout.addErrors(ErrorMessage(failure, fieldName))
    }

    fun renderPin(field: ValidatableField<String>) {
        // Errors are cleared first so that each call shows only the current PIN result.
        requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin).render(
            field,
            requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages),
            R.string.pin_in_validation_phrase
        )
    }

    /**
     * Keeps the remove-favourite dialog between renders so that renderRemoveFavoriteDialog can
     * dismiss it.
     */
    private val confirmRemoveFavoriteDialog = DismissableDialog<Dialog>()

    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    private fun renderApiState(viewState: BankTransferViewState) {
        // Passes the subject behind apiErrorReactionIntentions, so any reaction emitted into it
        // reaches the presenter.
        context.handleApiState(
            tag.method("renderApiState"),
            viewState.currentApiState,
            requireView().findViewById<RelativeLayout>(R.id.loading_auto_settlement_banking),
            apiErrorReactions,
            dialog = apiDialog
        )
    }

    private fun renderConfirmation(viewState: BankTransferViewState) {
        Log.e("test", "curent ViewState -> "+viewState.step)
        if (viewState.selectedBank.content != null) {
            // The title starts as the state's bank name and is replaced by favbankName whenever a
            // favourite name was found.
            requireView().findViewById<TextView>(R.id.recipient_title).text = viewState.selectedBank.content?.bank?.name
        }
        if (favbankName != "-") {
            requireView().findViewById<TextView>(R.id.recipient_title).text = favbankName
        }
        // R.drawable.bank is the fallback image given to loadImage.
        requireView().findViewById<ImageView>(R.id.recipient_icon)!!
            .loadImage(viewState.selectedBankIcon, R.drawable.bank)

        // Runs only when the state carries confirmation data. The PIN field is cleared first and
        // set at the end to the state's pin, or to empty.
        viewState.confirmation?.apply {
            requireView().findViewById<PinSubmission>(R.id.pin).setText("")
            requireView().findViewById<TextView>(R.id.recipient_subtitle).text = accountNumber.toString()

            Log.e("displayableaccountName", displayableaccountName)

            requireView().findViewById<TextView>(R.id.recipient_subtitle).onlyHideIf(
                displayableaccountName.isNullOrEmpty() || displayableaccountName == "-"
            )

            requireView().findViewById<TextView>(R.id.recipient_name).onlyShowIf(
                displayableaccountName.isNullOrEmpty() || displayableaccountName != "-"
            )

            // referenceName and referenceNo take the confirmed values, which the API calls then
            // send.
            viewState.selectedBank.content?.let {
                referenceName = it.bank.name.toString()
                referenceNo = accountNumber
            }
            requireView().findViewById<PinSubmission>(R.id.pin).setText(pin ?: "")
        }

        renderValidationErrors(viewState)
    }

    /**
     * Ensures the account number from the state is written into the field at most once, so later
     * renders do not overwrite what the user types.
     */
    private var alreadyRenderedAccountNumber = false

    private fun renderValidationErrors(state: BankTransferViewState) {
        requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).clearErrors()
        requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        // Every render clears the pending flag, so the confirm button can send again.
        isConfirmClicked = false

        // The number is copied only if the field is blank, the state has one and it was not copied
        // before. Example: a restored "123" with an empty field fills "123" once.
        if (requireView().findViewById<CaptionedSubmission>(R.id.account_number).text.isBlank() && !state.accountNumber.content.isNullOrBlank() && !alreadyRenderedAccountNumber) {
            requireView().findViewById<CaptionedSubmission>(R.id.account_number).setText(state.accountNumber.content)
            alreadyRenderedAccountNumber = true
        }

        // A bank error adds a message and colours the name input, and the account number writes
        // its own result into the same error view.
        if (state.selectedBank.validationResult.valid == false) {
            requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).addStringMessage(getString(R.string.please_select_a_bank))
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)
            .setBackgroundError(state.selectedBank.validationResult)
        requireView().findViewById<CaptionedSubmission>(R.id.account_number).render(
            state.accountNumber,
            requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages),
            R.string.account_number,
            false
        )
        state.confirmation?.apply {
            renderValidationError(
                pinValidationResult,
                requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages),
                R.string.pin_in_validation_phrase
            )
        }
    }

    /**
     * A null bank clears the name input and the list selection. Otherwise the name is set with the
     * cursor at its end and the dropdown closed.
     */
    private fun showSelectedBank(selectedBank: FavoritableBank?) {
        val selectedBankName : CharSequence = selectedBank?.bank?.name.orEmpty()
        requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)
            .setText(selectedBankName)
        requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)
            .setSelection(selectedBankName.length)
        requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)
            .dismissDropDown()
        if (selectedBank == null) banksAdapter.unselectBank() else banksAdapter.setSelectedBank(
            selectedBank
        )
    }

    private fun renderAvailableBanks(viewState: BankTransferViewState) {

        // The list shows filteredBanks, while autocomplete offers every selectable bank with a
        // non-blank name.
        banksAdapter.updateItems(viewState.filteredBanks)
        val banksWithNames = viewState.selectableBanks.data.orEmpty().filterNot { !hasName(it) }

        autocompleteBankNamesAdapter.apply {
            clear()
            addAll(banksWithNames.map { it.name })
        }

        // For a favourite stored without a bank name, the bank with the same id supplies the name.
        // That bank also becomes favouritableBank, favbankName and the shown selection, and the
        // loop stops at the first match. favouriteData queries the repository again on every read.
        if (isFavourite) {
            favouriteFromDB = favouriteData

            if (favouriteFromDB != null) {
                if (favouriteFromDB!!.bankName == "") {
                    for (banks in banksWithNames) {
                        if (banks.bank.id == favouriteFromDB!!.bankId) {
                            favouriteFromDB!!.bankName = banks.bank.name
                            favouritableBank = banks
                            favbankName = banks.name
                            showSelectedBank(banks)
                            break
                        }
                    }
                }
            }
        }

        // For cached settlement data, bankId is set from the cache even when no listed bank
        // matches; a matching bank is also shown.
        if (fromServices(HasCachedAutoSettlementsDataSelector)) {
            val bankExistingData = fromServices(CachedAutoSettlementsDataSelector)
            if (bankExistingData != null && !bankExistingData.bankId.isNullOrEmpty()) {
                bankId = bankExistingData.bankId ?: ""
                for (banks in banksWithNames) {
                    if (banks.bank.id == bankExistingData.bankId) {
                        showSelectedBank(banks)
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns true for a bank with a non-blank name and logs banks without one, so the filterNot
     * at its call site keeps only named banks.
     */
    private fun hasName(bank: FavoritableBank) = (bank.bank.name.isNullOrBlank()).also { hasNoName ->
        if (hasNoName) logError(tag.method("hasName")) { "Bank without name: $bank" }
    }.not()

    /**
     * Refilled on every render; read by the autocomplete click and by the name lookups that build
     * a transfer.
     */
    internal val allBanks = mutableListOf<FavoritableBank>()

    private fun saveAllBanks(banks: Fetchable<List<FavoritableBank>>) {
        allBanks.apply {
            clear()
            addAll(banks.data.orEmpty())
        }
    }

    private fun goToStep(viewState: BankTransferViewState) {
        // The cached favourite flag and id are cleared before leaving, so the next entry starts empty.
        if (viewState.step == BankTransferStep.BACK_OUT_OF_SCREEN) {
            fromServices(GoToStepDisableFavouriteLambda)
            fromServices(ClearFavouriteIdAction)
            inMainActivity(GoToFavouritesAction)
            goToRoot()
        } else {

            // For any other step, the selected bank and account number are copied into the fields
            // the API calls send; bankId becomes empty when the bank has no id.
            if (viewState.selectedBank.content != null) {
                viewState.selectedBank.content?.let {
                    referenceName = it.name
                    referenceNo = viewState.accountNumber.content
                    bankId = it.bank.id ?: ""
                }

            }

            if (viewState.step == BankTransferStep.SUCCEEDED) {
                inMainActivity(ShowLinkBankSuccessAction(viewState, this@AutoBankSettlementsFragment))
                // After success a merchant or wakala returns to the merchant home, a super agent to
                // the super agent screen, anyone else to banking.
                if (fromServices(IsMerchantGetter) == true || fromServices(IsWakalaGetter) == true) {
                    inMainActivity(GoToStepOnboardingLambda)
                } else if (fromServices(IsSuperAgentGetter) == true) {
                    inMainActivity(GoToSuperAgentAction)
                } else {
                    inMainActivity(GoToStepBankingLambda)
                }
            } else {
                requireView().findViewById<ViewFlipper>(R.id.flipper_bankSettlements).setLayoutBackgroundColor(R.color.brightest_gray)

                requireView().findViewById<ViewFlipper>(R.id.flipper_bankSettlements).goTo(steps.getValue(viewState.step))

                // The step picks the title first; on the input step, the title depends on whether
                // a settlement already exists.
                val currentToolbarTitle = when {
                    viewState.step == BankTransferStep.BANK_SELECTION -> R.string.choose
                    viewState.step == BankTransferStep.CONFIRMATION -> R.string.merchant_bank_settlements_confirmation
                    fromServices(IsBankSettlementExistingSelector) == true -> R.string.merchant_bank_settlements_tile_existing_title
                    else -> R.string.merchant_bank_settlements_tile_title
                }
                inMainActivity(MoneyTabToolbarSetup(currentToolbarTitle))
            }
        }
    }

    /**
     * Builds a favourite item from the state, giving it the stored favourite's id and name when
     * one exists, with empty strings for null values.
     */
    private fun asfavourite(viewState: BankTransferViewState): FavouritesItem {
        val asFavoriteItem = viewState.asFavoriteItem
        favouriteData?.let {
            asFavoriteItem.id = it.id ?: ""
            asFavoriteItem.favoriteName = it.favoriteName ?: ""
        }
        return asFavoriteItem
    }

    /**
     * Each subject stays private and is exposed through hide(), so the presenter can subscribe but
     * cannot emit.
     */
    private val bankUpdateIntentions = PublishSubject.create<FavoritableBank>()

    override fun bankUpdateIntentions(): Observable<FavoritableBank> =
        bankUpdateIntentions.hide()

    private val accountNumberUpdatedIntentions =
        PublishSubject.create<String>()

    override fun accountNumberUpdatedIntentions(): Observable<String> =
        accountNumberUpdatedIntentions.hide()

    private val amountUpdatedIntentions = PublishSubject.create<String>()

    override fun amountUpdatedIntentions(): Observable<String> =
        amountUpdatedIntentions.hide()

    private val descriptionUpdatedIntentions =
        PublishSubject.create<String>()

    override fun descriptionUpdatedIntentions(): Observable<String> =
        descriptionUpdatedIntentions.hide()

    /**
     * Emitted by onBackPressed when the press is handled inside the screen.
     */
    private val backPresses =
        PublishSubject.create<Unit>()

    private val chooseBanksFromList = PublishSubject.create<Unit>()

    private val bankSelections =
        PublishSubject.create<FavoritableBank>()

    private val transferIntentions =
        PublishSubject.create<BankTransferView.IntendedTransfer>()

    /**
     * Every branch returns true. The favourite flow is checked first, then a merchant, super agent
     * or wakala on the input step, then anyone else on the input step; any other step emits to
     * backPresses. tempViewState!! throws if no state has been rendered yet.
     */
    override fun onBackPressed(): Boolean {
        return when {
            fromServices(CachedIsFavouriteGetter) == true -> {
                fromServices(ResetCachedIsFavouriteAction)
                fromServices(ClearFavouriteIdOnBackAction)
                inMainActivity(GoToFavouritesOnBackAction)
                backPresses.onNext(Unit)
                true
            }
            (fromServices(IsMerchantOnBackGetter) == true || fromServices(IsSuperAgentOnBackGetter) == true || fromServices(IsWakalaOnBackGetter) == true) && tempViewState!!.step == BankTransferStep.INPUT -> {
                // Role holders get the flagged onboarding action, while other users on the input
                // step get the plain one below.
                inMainActivity(OnBackPressedGoToOnboardingFlagged)
                true
            }
            tempViewState!!.step == BankTransferStep.INPUT -> {
                inMainActivity(OnBackPressedGoToOnboarding)
                true
            }
            else -> {
                backPresses.onNext(Unit)
                true
            }
        }
    }

    private val transferConfirmations =
        PublishSubject.create<String>()

    private val apiErrorReactions =
        PublishSubject.create<ApiErrorReaction>()

    private val showOnlyFavorites =
        PublishSubject.create<Boolean>()

    private val cancelConfirmations = PublishSubject.create<Unit>()

    private val removeFavoriteIntentions =
        PublishSubject.create<FavoritableBank>()

    private val confirmRemoveFavoriteIntentions = PublishSubject.create<Boolean>()

    override fun bankSelectionIntentions(): Observable<FavoritableBank> =
        bankSelections.hide()

    override fun makeTransferIntentions(): Observable<BankTransferView.IntendedTransfer> =
        transferIntentions.hide()

    override fun backPressIntentions(): Observable<Unit> =
        backPresses.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
        apiErrorReactions.hide()

    override fun showOnlyFavoritesIntentions(): Observable<Boolean> =
        showOnlyFavorites.hide()

    override fun chooseBanksFromListIntentions(): Observable<Unit> =
        chooseBanksFromList.hide()

    override fun confirmTransferIntentions(): Observable<String> =
        transferConfirmations.hide()

    override fun cancelConfirmationIntentions(): Observable<Unit> =
        cancelConfirmations.hide()

    override fun removeFavoriteIntentions(): Observable<FavoritableBank> =
        removeFavoriteIntentions.hide()

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> =
        confirmRemoveFavoriteIntentions.hide()

    /**
     * Payment settings come from the radios and inputs, while selectedSchedule is set only from
     * the cached parameters.
     */
    internal var selectedSchedule = ""
    internal var selectedPaymentType = ""
    private var displayInterval = ""
    private var selectedAmountOrPercent = ""
    /**
     * Filled by onMakePaymentClicked, goToStep, renderConfirmation and the cache; sent in the API
     * requests and shown in the confirmation summary.
     */
    private var referenceNo = ""
    private var referenceName = ""
    private var bankId = ""

    /**
     * Sets only the account number and the bank: the first entry in allBanks whose name equals the
     * autocomplete text, otherwise NONE.
     */
    private fun getIntendedTransfer() =
        BankTransferView.IntendedTransfer(
            accountNumber = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.account_number).text),
            selectedBank = UnvalidatedField(allBanks.find { it.name == requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).text.toString() } ?: FavoritableBank.NONE)
        )

    /**
     * Computed on every read. If the cached favourite flag is true and an id exists, the
     * repository is queried by that id. The first item comes back with accountNo, bankName, bankId
     * and amount decrypted, and a stored "null" description becomes empty. Otherwise the result is
     * null, and each !! throws if that field is null.
     */
    internal val favouriteData: FavouritesItem?
        get() {
            if (fromServices(CachedIsFavouriteSelector) == true && fromServices(CachedFavouriteIdLambda2) != null) {
                val favouritesListRepository = FavouritesListRepository(fromServices(FavouriteDatabaseLambda))
                if (favouritesListRepository.getFavouritesById(fromServices(CachedFavouriteIdLambda3)!!).isNotEmpty()) {
                    // The return inside forEachIndexed leaves the getter on the first item, so any
                    // later items are ignored.
                    favouritesListRepository.getFavouritesById(fromServices(CachedFavouriteIdLambda4)!!).forEachIndexed { _, item ->
                        return FavouritesItem(
                            id = item.id,
                            favoriteName = item.favoriteName,
                            operationType = item.operationType,
                            accountNo = item.accountNo!!.decrypt(),
                            bankName = item.bankName!!.decrypt(),
                            bankId = item.bankId!!.decrypt(),
                            msisdn = item.msisdn,
                            amount = item.amount!!.decrypt(),
                            transactionDesc = item.transactionDesc?.takeIf { it != "null" } ?: ""
                        )
                    }
                }
            }
            return null
        }

    /**
     * Clears the PIN and fills the summary from the local fields. PERCENT and FIXED pick their own
     * template, and any other type uses the full-amount one. Each template receives referenceNo,
     * referenceName and selectedAmountOrPercent, then every "-," in the result is replaced by
     * "//,".
     */
    private fun confirmationData() {
        requireView().findViewById<PinSubmission>(R.id.pin).setText("")
        requireView().findViewById<TextView>(R.id.recipient_subtitle).text = referenceNo.toString()

        requireView().findViewById<TextView>(R.id.recipient_bank_description).text = String.format(
            getString(
                when (selectedPaymentType) {
                    "PERCENT" -> R.string.link_bank_confirm_description_percent
                    "FIXED" -> R.string.link_bank_confirm_description_fixed
                    else -> R.string.link_bank_confirm_description_full
                }
            ), referenceNo, referenceName, selectedAmountOrPercent
        ).replace("-,", "//,")

    }

    /**
     * The value "-" means no favourite bank name; renderConfirmation replaces the title only when
     * it differs.
     */
    var favbankName = "-"
}
