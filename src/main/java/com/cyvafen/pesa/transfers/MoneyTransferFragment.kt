/*
 * Runs one money-transfer screen in three stages: a form, a confirm page where the PIN is entered,
 * and a result dialog, with the first two held as children of one ViewFlipper. User actions are
 * pushed into PublishSubjects, and a presenter reads them through the read-only Observable getters
 * once it is bound in onResume. The presenter answers with MoneyTransferViewState objects that
 * arrive in render, which switches on currentStep and then always hands the API state to
 * handleApiState. onViewCreated must build the flipper children and transactionConfirmView before
 * any render or click reaches them. Subclasses supply the layouts, the operation type,
 * getSubmittedForm and setUpToolbar, and may override how the form is rendered and wired.
 */
package com.cyvafen.pesa.transfers

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes

import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.AppUpdateRequired
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferPresenter
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyFormContent
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.renderValidatedAmount
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

import unnamed.sanitizePhoneNumber

/**
 * layoutId is the outer layout, which must hold the flipper, loading, moneyTransferLayout,
 * money_transfer_scroll and confirm views looked up below. formLayoutId is inflated as the
 * flipper's first child. operationType is compared against FAVOURITES_OPERATION_TYPE values
 * throughout to pick buttons, dialogs and favourite handling.
 */
public abstract class MoneyTransferFragment(
    @LayoutRes private val layoutId: Int,
    @LayoutRes private val formLayoutId: Int,
    private val operationType: String
) : RxFragment<MoneyTransferView, MoneyTransferViewState>(), MoneyTransferView {

    /**
     * When true, both transactionConfirmClicked overloads pass the fixed string "airt" to
     * transactionConfirmed in place of a PIN. Nothing in this class sets it.
     */
    var isAirtime: Boolean = false

    /**
     * Created on first use because it is built from this fragment. Each log call and
     * handleApiState derives a per-method tag from it.
     */
    private val viewTag by lazy { Tag(Layer.VIEW, this) }

    /**
     * Fed only by onBackPressed. The presenter reads it through backPressIntentions.
     */
    private val backPresses = PublishSubject.create<Unit>()

    /**
     * Each press of a next button (next, or in HBB mode submit_recipient_tigopesa and
     * main_account_airtime) emits a fresh getSubmittedForm() here.
     */
    private val formSubmissions = PublishSubject.create<SubmittedForm>()

    /**
     * Carries the value handed to transactionConfirmView.transactionConfirmed, either a PIN or
     * "airt". It also carries any user reaction that handleApiState reports back, so the presenter
     * sees both on one stream.
     */
    private val transactionConfirms = PublishSubject.create<String>()

    /**
     * Shared with handleApiState, which may show an error dialog through it. onPause closes it.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Passed to handleApiState as the observer for the user's reaction to an API error, and
     * exposed to the presenter through apiErrorReactionIntentions().
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()

    /**
     * Filled by focus-loss validation of the amount field in setupFormView. Being protected,
     * subclasses can emit into it as well.
     */
    protected val amountUpdatedIntentions = PublishSubject.create<Double>()

    /**
     * Filled by focus-loss validation of the description field in setupFormView.
     */
    protected val descriptionUpdatedIntentions = PublishSubject.create<String>()

    /**
     * Filled by focus-loss validation of the receiver number input in setupFormView.
     */
    protected val receiverNumberUpdatedIntentions = PublishSubject.create<String>()

    protected val countryIntentions = PublishSubject.create<String>()

    /**
     * Holds the keyboard-state subscription made in onViewCreated so that onDestroyView can
     * dispose it. It stays null, and dispose is skipped, if the view was never created.
     */
    private var keyboardStatesSubscription: Disposable? = null

    /**
     * Assigned at the start of onViewCreated. The confirm step of render and every click handler
     * use it, so touching it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var transactionConfirmView: TransactionConfirmView

    /**
     * hide() hands the presenter a plain Observable, which cannot be cast back to the subject.
     * Only this fragment can push values into it.
     */
    override fun amountUpdatedIntentions(): Observable<Double> =
        amountUpdatedIntentions.hide()

    override fun descriptionUpdatedIntentions(): Observable<String> =
        descriptionUpdatedIntentions.hide()

    override fun receiverNumberUpdatedIntentions(): Observable<String> =
        receiverNumberUpdatedIntentions.hide()

    override fun formSubmitIntentions(): Observable<SubmittedForm> =
        formSubmissions.hide()

    override fun transactionConfirmIntentions(): Observable<String> =
        transactionConfirms.hide()

    override fun backPressIntentions(): Observable<Unit> = backPresses.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
        apiErrorReactionIntentions.hide()

    /**
     * The step branch runs first. renderApiState then runs for every step, so the loading view and
     * error dialog follow the API state even on BACK_OUT_OF_SCREEN or RESULT_DIALOG.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)

        when (viewState.currentStep) {
            Step.BACK_OUT_OF_SCREEN -> goToRoot()

            Step.FILL_FORM -> {
                // getChildIndexForStep maps FILL_FORM to 0, which is the form layout added first
                // in onViewCreated.
                requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(getChildIndexForStep(viewState.currentStep))
                renderForm(viewState)
                // Both layouts are handed to BiometricDialogUtil at the confirm step. Here they
                // are hidden each time the form step renders.
                requireView().findViewById<View>(R.id.confirm_layout).visibility = View.GONE
                requireView().findViewById<View>(R.id.transfer_biometric_pin_layout).visibility = View.GONE
            }

            Step.CONFIRM_TRANSACTION -> {


                // Caches the operation type before confirmation. The airtime button does the same.
                fromServices {

                    setCachedOperationType(operationType)

                }

                // The pay-tip transaction id is cached only when both the result and its id are
                // non-null. Otherwise the cached value is left untouched.
                if (viewState.result != null){

                    if (viewState.result!!.payTipTransactionId != null){

                        fromServices {
                            setCachedPayTipTransactionId(viewState.result!!.payTipTransactionId)
                        }

                    }

                }

                requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(getChildIndexForStep(viewState.currentStep))
                // At this step confirmState must be set. error() throws IllegalStateException with
                // the whole view state in its message.
                transactionConfirmView.render(viewState.confirmState ?:
                    error("Serious implementation error! Summary cannot be null at current step!\n $viewState")
                )
                // The confirm view calls back into renderPin with the PIN field, so PIN validation
                // messages go to confirm_error_messages.
                transactionConfirmView.renderPinSubmission = { renderPin(it) }

                // A new BiometricDialogUtil is built on every confirm-step render. On success it
                // decrypts the value it receives and sends it through
                // transactionConfirmClicked(pin); its other two callbacks do nothing.
                BiometricDialogUtil(requireContext(), requireView().findViewById(R.id.transfer_biometric_pin_layout),
                    requireView().findViewById(R.id.confirm_layout), requireView().findViewById<RelativeLayout>(R.id.loading),
                    { transactionConfirmClicked(it.decrypt()) }, {}, {})

            }

            // Exactly one result dialog is chosen from the operation type and flags, checked in
            // order. ADD_DEPENDENT comes first, then international remittance or an app-update
            // condition, then TRANSFER_FUNDS, and last the favourite dialog.
            Step.RESULT_DIALOG -> {

                fromMainActivity{
                    hideKeyboard()
                }

                // The comparison ignores case. result.description is asserted non-null with !!, so
                // a result without a description throws here.
                if (operationType.equals(FAVOURITES_OPERATION_TYPE.ADD_DEPENDENT.type, true)){

                    requireContext().showErrorDialog(viewState.result?.description!!)

                }else if (operationType.equals(FAVOURITES_OPERATION_TYPE.INTERNATIONAL_REMITTANCE.type, true)
                    || fromServices(AppUpdateRequired) || fromServices { getCachedIsAppUpdateDialogShown }) {

                    // This branch is reached for international remittance, when AppUpdateRequired
                    // holds, or when the cached update-dialog flag is set. summaryFieldsForCashOut
                    // is used only when sendAsCashOut is true; a null value counts as false.
                    inMainActivity {
                        showDialog(TransactionConfirmDialog(requireContext(),
                            if (viewState.confirmState?.sendAsCashOut != null &&
                                viewState.confirmState?.sendAsCashOut!!
                                ) viewState.summaryFieldsForCashOut else viewState.summaryFields,
                            viewState.result?.description))
                    }

                } else if (operationType.equals(FAVOURITES_OPERATION_TYPE.TRANSFER_FUNDS.type, true)){

                    // TRANSFER_FUNDS always shows the card summary fields, whatever the cash-out
                    // flag.
                    inMainActivity {
                        showDialog(TransactionConfirmDialog(requireContext(),viewState.visaCardSummaryFields,viewState.result?.description))
                    }

                }
                else {

                    // The mode stays SAVE unless the cached favourite flag is exactly true. A null
                    // flag fails the == true check.
                    var mode = FAVOURITES_MODE.SAVE

                    // Precondition: when the flag is true, getFavouriteData must find a stored
                    // favourite for the cached id, because the !! below throws on null.
                    if (fromServices(CachedIsFavouriteLookup) == true ) {

                        val favItem: FavouritesItem = getFavouriteData()!!
                        Log.d("test", "favItem : $favItem")
                        // Decides whether the stored favourite is kept, updated or saved anew
                        run favouriteCheck@{
                            // For SEND_MONEY, a new receiver together with a changed amount or
                            // description ends the check with SAVE. For example, stored receiver A
                            // with amount 1000, sent to B with 2000, gives SAVE. Sent to B with
                            // the same amount and description, the check falls through to the
                            // receiver test below, which also gives SAVE. So for SEND_MONEY any
                            // change of receiver ends in SAVE.
                            if (operationType == FAVOURITES_OPERATION_TYPE.SEND_MONEY.type) {
                                if ((favItem.receiverMsisdn!!.sanitizePhoneNumber() != asFavoriteItem(viewState).receiverMsisdn!!.sanitizePhoneNumber())
                                    && ((favItem.amount!!.trim() != asFavoriteItem(viewState).amount!!.trim())
                                    || (favItem.transactionDesc != null && (favItem.transactionDesc!!.trim() != asFavoriteItem(viewState).transactionDesc!!.trim())))
                                ) {
                                    mode = FAVOURITES_MODE.SAVE
                                    return@favouriteCheck
                                }
                            }
                            // A changed amount, or a changed description when one is stored, gives
                            // PARTIAL_UPDATE. For other types this holds even when the receiver
                            // changed too. Each asFavoriteItem call rebuilds the item and queries
                            // the repository again.
                            if (favItem.amount!!.trim() != asFavoriteItem(viewState).amount!!.trim()
                                || (favItem.transactionDesc != null && (favItem.transactionDesc!!.trim() != asFavoriteItem(viewState).transactionDesc!!.trim()))
                            ) {
                                mode = FAVOURITES_MODE.PARTIAL_UPDATE
                            } else {
                                // MERCHANT_PAYMENT with the same amount and description gives
                                // NO_UPDATE, and the receiver is not compared.
                                mode = if (operationType == FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type) {
                                    FAVOURITES_MODE.NO_UPDATE
                                } else {
                                    // Both numbers pass through sanitizePhoneNumber before they
                                    // are compared. A different receiver gives SAVE and the same
                                    // receiver gives NO_UPDATE.
                                    if (favItem.receiverMsisdn!!.sanitizePhoneNumber() != asFavoriteItem(viewState).receiverMsisdn!!.sanitizePhoneNumber()) {
                                        FAVOURITES_MODE.SAVE
                                    } else {
                                        FAVOURITES_MODE.NO_UPDATE
                                    }
                                }
                            }
                        }
                    }

                    // The dialog receives the item built from this state and the summary fields
                    // chosen as in the remittance branch. It also gets the result description, a
                    // repository over FavouriteDatabaseLookup, the operation type and the computed
                    // mode.
                    inMainActivity {
                        showDialog(
                            FavoriteItemDialog(requireContext(), asFavoriteItem(viewState),
                            if (viewState.confirmState?.sendAsCashOut != null &&
                                viewState.confirmState?.sendAsCashOut!!) viewState.summaryFieldsForCashOut
                                else viewState.summaryFields, viewState.result?.description,null,
                                FavouritesListRepository(fromServices(FavouriteDatabaseLookup)),operationType,
                                favouriteMode = mode))
                    }

                }

                // After any result dialog the screen moves on at once, to the root.
                goToRoot()

            }
            // The contact picker steps are rendered by the screens that have them (SendMoneyFragment).
            Step.CONTACT_PICKER, Step.SELECT_RECIPIENT -> {}
        }

        // Runs after every step branch, including those that have already called goToRoot.
        renderApiState(viewState.currentApiState)
    }


    /**
     * Returns null unless the cached favourite flag is true, a cached favourite id exists and the
     * repository has rows for it. Otherwise it maps only the first row, querying the repository
     * twice. receiverName, amount, referenceNo, billerName and billerId are decrypted with !!, so
     * a row with a null in any of them throws. msisdn and receiverMsisdn are copied as stored, and
     * a null transactionDesc becomes "".
     */
    private fun getFavouriteData() :FavouritesItem ?{
         if (fromServices(CachedIsFavouriteLookup) == true && fromServices(CachedFavouriteIdLookup1) != null){

             var favouritesRepository = FavouritesListRepository(fromServices(FavouriteDatabaseLookup))
                 if (favouritesRepository.getFavouritesById(fromServices(CachedFavouriteIdLookup1)!!).isNotEmpty()) {

                     for (value in favouritesRepository.getFavouritesById(fromServices(CachedFavouriteIdLookup1)!!)) {

                         return FavouritesItem(value.id,value.favoriteName,msisdn = value.msisdn,receiverMsisdn = value.receiverMsisdn,receiverName = value.receiverName!!.decrypt(),amount = value.amount!!.decrypt(),
                         referenceNo = value.referenceNo!!.decrypt(),billerName = value.billerName!!.decrypt(),billerId=value.billerId!!.decrypt(),transactionDesc = value.transactionDesc ?: "")
                     }

                 }
         }
         return null
    }


    /**
     * Builds the favourite for the current result. id and favoriteName come from the stored
     * favourite and are empty strings when there is none. sendVoucher and withCashOutFee default
     * to "0".
     */
    private fun asFavoriteItem(viewState: MoneyTransferViewState): FavouritesItem {

        var oldFavouriteId: String = ""
        var oldFavouritename: String = ""

        var favouriteData = getFavouriteData()

        if (favouriteData != null){
           oldFavouriteId = favouriteData.id
           oldFavouritename = favouriteData.favoriteName
        }

        val favoriteName = oldFavouritename
        // The displayed amount loses "Tsh" and surrounding spaces, so "Tsh 5,000" becomes "5,000".
        // Without a confirmState the amount is "".
        val amount = if (viewState.confirmState != null) viewState.confirmState!!.displayableAmount.replace("Tsh", "").trim() else ""
        val transactionId = viewState.result?.transactionId ?: ""

        // toString() on the lookup result turns a null into the text "null".
        val accountNumber = fromServices(FavouriteMsisdnLookup).toString()
        // Without a form the receiver number is "".
        val receiverMsisdn = if (viewState.form != null) viewState.form!!.receiverNumber.content else ""
        val description = if (viewState.form != null && viewState.form!!.description != null) viewState.form!!.description.content else ""

        val favItem = FavouritesItem(
            id = oldFavouriteId, favoriteName = favoriteName, operationType = operationType, msisdn=accountNumber, receiverMsisdn = receiverMsisdn,
            sendVoucher = "0", amount = amount, transactionId = transactionId, transactionDesc =  description, withCashOutFee = "0"
        )

        // For SEND_MONEY the form must be a non-null SendMoneyFormContent, or the cast throws. Its
        // two flags become "1" or "0".
        if (operationType == FAVOURITES_OPERATION_TYPE.SEND_MONEY.type) {
            favItem.withCashOutFee = if ((viewState.form as SendMoneyFormContent).sendAsCashOut) "1" else "0"
            favItem.sendVoucher = if ((viewState.form as SendMoneyFormContent).sendAsVoucher) "1" else "0"
            // Voucher sends name the receiver with the voucher_recipient string. Otherwise
            // receiverName stays null.
            favItem.receiverName = if ((viewState.form as SendMoneyFormContent).sendAsVoucher) requireContext().getString(R.string.voucher_recipient) else null
        }
        return favItem
    }


    /**
     * The HBB flag (callFromHBB) chooses the hbb_* views over the plain ones in every block below. Contacts are
     * given to an input only once, guarded by contactsSet.
     */
    protected open fun renderForm(viewState: MoneyTransferViewState) {

        // Errors are cleared first, so each render rebuilds the message list from the checks that
        // follow. The plain branch uses ?. and skips the clear when form_error_messages is not
        // found.
        when {
            fromServices(HbbFormCheck) -> {

                requireView().findViewById<ErrorMessagesView>(R.id.hbb_form_error_messages).clearErrors()
                val receiverNumberNullable =  requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input)

                if (!receiverNumberNullable.contactsSet) {
                    // A null contact list is passed on as an empty list.
                    receiverNumberNullable.setContacts(viewState.contactList.orEmpty())
                }

            }

            else -> {

                requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)?.clearErrors()
                val receiverNumberNullable =  requireView().findViewById<ContactInput>(R.id.receiver_number_input)

                if (!receiverNumberNullable.contactsSet) {
                    receiverNumberNullable.setContacts(viewState.contactList.orEmpty())
                }


            }
        }


        // The comparison ignores case. Only this operation type gets the country and network
        // checks and the IMT receiver rendering.
        val isItInternationalRemittance =
            operationType.equals(FAVOURITES_OPERATION_TYPE.INTERNATIONAL_REMITTANCE.type, true)

        if (isItInternationalRemittance) {

            // Each field prefers the on-the-fly validation result and falls back to the submitted
            // form. The placeholder test itself reads the form's own countryName. Content equal to
            // "Select Country", in any case, adds a message.
            val country = viewState.onTheFlyValidations?.country ?: viewState.form?.countryName
            if (country != null) {
                if (viewState.form!!.countryName.content.equals("Select Country", true)) {
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                        .addStringMessage("Please Select Country")
                }
            }

            // Same pattern as the country: a network still equal to the "Select Network"
            // placeholder adds a message to form_error_messages.
            val networkType = viewState.onTheFlyValidations?.networkType ?: viewState.form?.networkType
            if (networkType != null) {
                if (viewState.form!!.networkType.content.equals("Select Network", true)) {
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)
                        .addStringMessage("Please Select Network")
                }
            }

            // With neither an on-the-fly nor a form receiver number, the matching input is cleared
            // to "", so no stale number stays on screen.
            if (fromServices(HbbFormCheck)) {
                val receiverNumber = viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber
                if (receiverNumber != null) {
                    renderIMTReceiverNumber(receiverNumber)
                } else requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input).setText("")
            } else {
                val receiverNumber = viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber
                if (receiverNumber != null) {
                    renderIMTReceiverNumber(receiverNumber)
                } else requireView().findViewById<ContactInput>(R.id.receiver_number_input).setText("")
            }

        }else{

            // Outside international remittance the receiver goes through renderReceiverNumber into
            // the HBB or plain input, and a missing value again clears the input.
            when {

                fromServices(HbbFormCheck) -> {

                    val receiverNumber = viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber
                    if (receiverNumber != null) {
                        renderReceiverNumber(receiverNumber)
                    } else requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input).setText("")

                }

                else  -> {

                    val receiverNumber = viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber
                    if (receiverNumber != null) {
                        renderReceiverNumber(receiverNumber)
                    } else requireView().findViewById<ContactInput>(R.id.receiver_number_input).setText("")

                }

            }
        }

        // The amount is rendered into the amount input matching the mode, with errors routed to
        // that mode's message view. Nothing happens when neither source has an amount.
        val amount = viewState.onTheFlyValidations?.amount ?: viewState.form?.amount

        if (amount != null) {
            when {
                fromServices(HbbFormCheck) -> {

                    requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).renderValidatedAmount(
                        validationField = amount,
                        errorMessagesView = requireView().findViewById(R.id.hbb_form_error_messages)
                    )

                }
                else -> {
                    requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).renderValidatedAmount(
                    validationField = amount,
                    errorMessagesView = requireView().findViewById(R.id.form_error_messages)
                )

                }
            }
        }

        val description = viewState.onTheFlyValidations?.description ?: viewState.form?.description
        // The description is rendered only in plain mode. In HBB mode, hbb_description_input is
        // wired in setupFormView but never rendered here.
        if (description != null && !fromServices(HbbFormCheck)) {

            (requireView().findViewById<CaptionedSubmission>(R.id.description_input)).render(
                field = description,
                errorMessages = requireView().findViewById(R.id.form_error_messages)
            )

        }
    }

    /**
     * Renders the receiver field into the HBB or plain contact input with the phone_number label
     * and the flag false. It is open, so subclasses can change how the receiver is shown.
     */
    internal open fun renderReceiverNumber(receiver: ValidatableField<String>) {

        when {

            fromServices(HbbFormCheck) -> {
                val receiverNumberNullable =
                    requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input)

                receiverNumberNullable.render(
                    receiver,
                    requireView().findViewById(R.id.hbb_form_error_messages),
                    R.string.phone_number,
                    false
                )

            }

            else -> {

                val receiverNumberNullable =
                    requireView().findViewById<ContactInput>(R.id.receiver_number_input)

                receiverNumberNullable.render(
                    receiver,
                    requireView().findViewById(R.id.form_error_messages),
                    R.string.phone_number,
                    false
                )

            }

        }

    }

    /**
     * Same body as renderReceiverNumber. Because it is a separate open member, a subclass can
     * change international remittance rendering without touching the other path.
     */
    internal open fun renderIMTReceiverNumber(receiver: ValidatableField<String>) {

        when {

            fromServices(HbbFormCheck) -> {

                val receiverNumberNullable =
                    requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input)

                receiverNumberNullable.render(
                    receiver,
                    requireView().findViewById(R.id.hbb_form_error_messages),
                    R.string.phone_number,
                    false
                )

            }

            else -> {

                val receiverNumberNullable =
                    requireView().findViewById<ContactInput>(R.id.receiver_number_input)

                receiverNumberNullable.render(
                    receiver,
                    requireView().findViewById(R.id.form_error_messages),
                    R.string.phone_number,
                    false
                )

            }

        }

    }

    /**
     * handleApiState gets the loading overlay, the error-reaction observer and the shared dialog.
     * A reaction it reports through onUserBusishaReaction is pushed into transactionConfirms,
     * exactly as if it came from the confirm step.
     */
    private fun renderApiState(apiState: ApiState) {
        context.handleApiState(
            tag = viewTag.method("renderApiState"), apiState = apiState,
            loadingView = requireView().findViewById<RelativeLayout>(R.id.loading), apiErrorReactionsObserver = apiErrorReactionIntentions,
            dialog = apiDialog, onUserBusishaReaction = { transactionConfirms.onNext(it) }
        )
        logDebug(viewTag.method("renderApiState"), { "ApiState: $apiState" })
    }

    /**
     * Same as renderApiState except that no reaction callback is passed, so nothing reaches
     * transactionConfirms.
     */
    private fun renderApiStateP2P(apiState: ApiState) {
        context.handleApiState(
            tag = viewTag.method("renderApiState"), apiState = apiState,
            loadingView = requireView().findViewById<RelativeLayout>(R.id.loading), apiErrorReactionsObserver = apiErrorReactionIntentions,
            dialog = apiDialog
        )
        logDebug(viewTag.method("renderApiState"), { "ApiState: $apiState" })
    }

    /**
     * Any API dialog is dismissed each time the fragment pauses, before the superclass runs.
     */
    override fun onPause() {
        apiDialog.dismiss()
        super.onPause()
    }

    /**
     * The view is inflated without attaching it, because the fragment framework adds the returned
     * view to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(layoutId, container, false)

    /**
     * The order matters. transactionConfirmView is created first, then the form and confirm views
     * are added so their indexes match getChildIndexForStep (0 and 1). setupFormView runs last,
     * once the form layout is in the tree and its fields can be found by id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        transactionConfirmView = TransactionConfirmView(requireContext())

        with(requireView().findViewById<ViewFlipper>(R.id.flipper)) {
            addView(View.inflate(context, formLayoutId, null))
            addView(transactionConfirmView)
        }

        fromMainActivity { hideKeyboard() }

        requireView().findViewById<RelativeLayout>(R.id.moneyTransferLayout).setLayoutBackgroundColor()
        
        // HBB mode wires two submit buttons; plain mode wires the single next button.
        if (fromServices(HbbFormCheck)){

            // Marks the confirm view as not paying with airtime before the form is submitted.
            requireView().findViewById<LinearLayout>(R.id.submit_recipient_tigopesa).setOnClickListener {

                transactionConfirmView.payWithAirtime(false)

                logDebug(viewTag.method("onClick"), { "CLICKED NEXT IN TIGOPESA" })
                inMainActivity{
                    setCustomToolbarTitle(getString(R.string.pay_with))
                }
                formSubmissions.onNext(getSubmittedForm())
            }

            // The airtime path notifies the main activity through clickedBalance, caches the
            // operation type and sets payWithAirtime(true). It then submits the same form as the
            // other button.
            requireView().findViewById<Button>(R.id.main_account_airtime).setOnClickListener {

                logDebug(viewTag.method("onClick"), { "CLICKED NEXT IN AIRTIME" })
                inMainActivity{

                    setCustomToolbarTitle(getString(R.string.pay_with))

                    clickedBalance()

                }

                fromServices { setCachedOperationType(operationType) }

                transactionConfirmView.payWithAirtime(true)

                formSubmissions.onNext(getSubmittedForm())

            }



        }else {

            // MERCHANT_ADD_USER and SUPER_AGENT_ADD_WAKALA get no next listener here.
            if (operationType != FAVOURITES_OPERATION_TYPE.MERCHANT_ADD_USER.type &&
                operationType != FAVOURITES_OPERATION_TYPE.SUPER_AGENT_ADD_WAKALA.type) requireView().findViewById<Button>(R.id.next).setOnClickListener {


                logDebug(viewTag.method("onClick"), { "CLICKED NEXT" })

                // The toolbar title is left unchanged only for MERCHANT_PAYMENT.
                if (operationType != FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type) inMainActivity{
                    setCustomToolbarTitle(getString(R.string.pay_with))
                }

                formSubmissions.onNext(getSubmittedForm())
            }

        }

        // The loading overlay and keyboard hiding happen only for a PIN exactly 4 characters long.
        // transactionConfirmClicked runs in every case, so a shorter PIN still goes to the
        // presenter, which can reject it through renderPin.
        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            if (requireView().findViewById<PinSubmission>(R.id.pin).text.length == 4) {
                requireView().findViewById<RelativeLayout>(R.id.loading).visibility = View.VISIBLE
                fromMainActivity { hideKeyboard() }
            }
            transactionConfirmClicked()
        }

        // Cancel leaves the screen through goToRoot without emitting anything.
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener { transactionDeclinedClicked() }

        // Runs whenever transactionConfirmed is invoked. It picks an event from the confirm
        // caption text; a caption containing "top up" in any case logs the Top Up event. It then
        // forwards the value to transactionConfirms for the presenter.
        transactionConfirmView.transactionConfirmed = {

            logDebug(viewTag.method("onClick"), { "CLICKED CONFIRM TX" })
            Log.e("ConfirmStep",transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString())

            if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_cashout_from_the_agent)){

                // The click time is formatted with the default locale and time zone, because
                // SimpleDateFormat is built without a locale.
                val dateNow = Calendar.getInstance()
                val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val clickTime= dateFormatter.format(dateNow.time)

                fromServices {

                    // The event records the stored IMEI and MSISDN from preferences, the click
                    // time and fixed screen, action and category names.
                    gaConfig.logEventTrigger(
                        installerid = preferences.retrieveIMEI(),
                        date = clickTime,
                        _mcontext = requireContext(),
                        userID = preferences.retrieveMsisdn(),
                        screen = "Cash Out PIN Confirmation",
                        action = "Cash Out PIN Confirmation",
                        category = "Cash Out"
                    )

                }

            } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().contains("top up", true)){

                val dateNow = Calendar.getInstance()
                val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val clickTime= dateFormatter.format(dateNow.time)

                fromServices {

                    gaConfig.logEventTrigger(
                        installerid = preferences.retrieveIMEI(),
                        date = clickTime,
                        _mcontext = requireContext(),
                        userID = preferences.retrieveMsisdn(),
                        screen = "Top Up PIN Confirmation",
                        action = "Top Up PIN Confirmation",
                        category = "Top Up"
                    )
                }

            } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_send_money_to)){

                val dateNow = Calendar.getInstance()
                val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val clickTime= dateFormatter.format(dateNow.time)

                fromServices {

                    gaConfig.logEventTrigger(
                        installerid = preferences.retrieveIMEI(),
                        date = clickTime,
                        _mcontext = requireContext(),
                        userID = preferences.retrieveMsisdn(),
                        screen = "Send Money PIN Confirmation",
                        action = "Send Money PIN Confirmation",
                        category = "Send Money"
                    )
                }

            } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_pay_to)){

                val dateNow = Calendar.getInstance()
                val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val clickTime= dateFormatter.format(dateNow.time)

                fromServices {

                    gaConfig.logEventTrigger(
                        installerid = preferences.retrieveIMEI(),
                        date = clickTime,
                        _mcontext = requireContext(),
                        userID = preferences.retrieveMsisdn(),
                        screen = "Masterpass PIN Confirmation",
                        action = "Masterpass PIN Confirmation",
                        category = "Payment"
                    )
                }
            }

            transactionConfirms.onNext(it)
        }

        // Declining from inside the confirm view returns to the root and hides the keyboard, with
        // no event emitted.
        transactionConfirmView.transactionDeclined = {
            goToRoot()
            fromMainActivity { hideKeyboard() }
        }

        // Both flipper children map to the same money_transfer_scroll view, so closing the
        // keyboard scrolls that view on either step.
        val childIndexToScrollView = mapOf(
            getChildIndexForStep(Step.FILL_FORM)              to requireView().findViewById<ScrollView>(R.id.money_transfer_scroll),
            getChildIndexForStep(Step.CONFIRM_TRANSACTION)    to requireView().findViewById<ScrollView>(R.id.money_transfer_scroll)
        )
        // The subscription is kept so onDestroyView can dispose it together with the flipper it
        // observes.
        keyboardStatesSubscription = enableScrolldownOnKeyboardClosed(requireView().findViewById<ViewFlipper>(R.id.flipper),
            ScrollDownOnKeyboardClosed(childIndexToScrollView, this))

       // Must come after the form layout is added to the flipper, because it looks up form fields
       // by id.
       setupFormView()
    }

    /**
     * Clears earlier confirm errors, then renders the PIN field with its validation phrase into
     * confirm_error_messages.
     */
    fun renderPin(field: ValidatableField<String>) {

        requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin).render(field,
            requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages),
            R.string.pin_in_validation_phrase)
        // The confirm step takes a PIN again after each render (a refused PIN can be corrected).
        transactionConfirmView.isConfirmClicked = false
    }

    /**
     * Reads the PIN from the pin input and logs the caption-based event. It then hands the PIN, or
     * "airt" when isAirtime is set, to the transactionConfirmed lambda set in onViewCreated, which
     * emits it into transactionConfirms.
     */
    fun transactionConfirmClicked() {

        logDebug(viewTag.method("onClick"), { "CLICKED CONFIRM TX" })
        Log.e("ConfirmStep",transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString())

        if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_cashout_from_the_agent)){

            val dateNow = Calendar.getInstance()
            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val clickTime= dateFormatter.format(dateNow.time)

            fromServices {

                gaConfig.logEventTrigger(
                    installerid = preferences.retrieveIMEI(),
                    date = clickTime,
                    _mcontext = requireContext(),
                    userID = preferences.retrieveMsisdn(),
                    screen = "Cash Out PIN Confirmation",
                    action = "Cash Out PIN Confirmation",
                    category = "Cash Out"
                )

            }


        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().contains("top up", true)){
            val dateNow = Calendar.getInstance()
            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val clickTime= dateFormatter.format(dateNow.time)

            fromServices {

                gaConfig.logEventTrigger(
                    installerid = preferences.retrieveIMEI(),
                    date = clickTime,
                    _mcontext = requireContext(),
                    userID = preferences.retrieveMsisdn(),
                    screen = "Top Up PIN Confirmation",
                    action = "Top Up PIN Confirmation",
                    category = "Top Up"
                )
            }

        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_send_money_to)){
            val dateNow = Calendar.getInstance()
            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val clickTime= dateFormatter.format(dateNow.time)

            fromServices {

                gaConfig.logEventTrigger(
                    installerid = preferences.retrieveIMEI(),
                    date = clickTime,
                    _mcontext = requireContext(),
                    userID = preferences.retrieveMsisdn(),
                    screen = "Send Money PIN Confirmation",
                    action = "Send Money PIN Confirmation",
                    category = "Send Money"
                )
            }

        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_pay_to)){
            val dateNow = Calendar.getInstance()
            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val clickTime= dateFormatter.format(dateNow.time)

            fromServices {

                gaConfig.logEventTrigger(
                    installerid = preferences.retrieveIMEI(),
                    date = clickTime,
                    _mcontext = requireContext(),
                    userID = preferences.retrieveMsisdn(),
                    screen = "Masterpass PIN Confirmation",
                    action = "Masterpass PIN Confirmation",
                    category = "Payment"
                )
            }
        }

        // Airtime payments send the fixed "airt" value, and any typed PIN is ignored.
        if (isAirtime){
            transactionConfirmView.transactionConfirmed("airt")
        }else{
            transactionConfirmView.transactionConfirmed(requireView().findViewById<PinSubmission>(R.id.pin).text)
        }
    }

    /**
     * Same as the no-argument version, except the PIN comes from the caller. BiometricDialogUtil
     * calls it with its decrypted value.
     */
    fun transactionConfirmClicked(pin: String) {
        logDebug(viewTag.method("onClick"), { "CLICKED CONFIRM TX" })
        Log.e("ConfirmStep",transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString())

        if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_cashout_from_the_agent)){

            val dateNow = Calendar.getInstance()
            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val clickTime= dateFormatter.format(dateNow.time)

            fromServices {

                gaConfig.logEventTrigger(
                    installerid = preferences.retrieveIMEI(),
                    date = clickTime,
                    _mcontext = requireContext(),
                    userID = preferences.retrieveMsisdn(),
                    screen = "Cash Out PIN Confirmation",
                    action = "Cash Out PIN Confirmation",
                    category = "Cash Out"
                )

            }


        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().contains("top up", true)){

            val dateNow = Calendar.getInstance()
            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val clickTime= dateFormatter.format(dateNow.time)

            fromServices {

                gaConfig.logEventTrigger(
                    installerid = preferences.retrieveIMEI(),
                    date = clickTime,
                    _mcontext = requireContext(),
                    userID = preferences.retrieveMsisdn(),
                    screen = "Top Up PIN Confirmation",
                    action = "Top Up PIN Confirmation",
                    category = "Top Up"
                )
            }

        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_send_money_to)){

            val dateNow = Calendar.getInstance()
            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val clickTime= dateFormatter.format(dateNow.time)

            fromServices {

                gaConfig.logEventTrigger(
                    installerid = preferences.retrieveIMEI(),
                    date = clickTime,
                    _mcontext = requireContext(),
                    userID = preferences.retrieveMsisdn(),
                    screen = "Send Money PIN Confirmation",
                    action = "Send Money PIN Confirmation",
                    category = "Send Money"
                )
            }

        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_pay_to)){

            val dateNow = Calendar.getInstance()
            val dateFormatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val clickTime= dateFormatter.format(dateNow.time)

            fromServices {

                gaConfig.logEventTrigger(
                    installerid = preferences.retrieveIMEI(),
                    date = clickTime,
                    _mcontext = requireContext(),
                    userID = preferences.retrieveMsisdn(),
                    screen = "Masterpass PIN Confirmation",
                    action = "Masterpass PIN Confirmation",
                    category = "Payment"
                )
            }
        }

        // isAirtime still takes precedence, so a biometric PIN is replaced by "airt" when it is
        // set.
        if (isAirtime){
            transactionConfirmView.transactionConfirmed("airt")
        }else{
            transactionConfirmView.transactionConfirmed(pin)
        }
    }

    /**
     * Leaves the screen through goToRoot without notifying the presenter.
     */
    fun transactionDeclinedClicked() {

        goToRoot()

    }

    /**
     * Hides the PIN input and both confirm-step buttons together.
     */
    fun hidePinSubmissionView(){
        requireView().findViewById<PinSubmission>(R.id.pin).visibility = View.GONE
        requireView().findViewById<Button>(R.id.confirm_transaction).visibility = View.GONE
        requireView().findViewById<Button>(R.id.cancel).visibility = View.GONE
    }

    /**
     * Shows the PIN input and both buttons again, the reverse of hidePinSubmissionView.
     */
    fun showPinSubmissionView(){
        requireView().findViewById<PinSubmission>(R.id.pin).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.confirm_transaction).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.cancel).visibility = View.VISIBLE
    }

    /**
     * Wiring is skipped for MERCHANT_ADD_USER, DATA_TRANSFER and SUPER_AGENT_ADD_WAKALA. For other
     * types, the description's done action triggers the mode's next button, and the description,
     * amount and receiver fields validate into their subjects when they lose focus.
     */
    protected open fun setupFormView() {

        if (operationType != FAVOURITES_OPERATION_TYPE.MERCHANT_ADD_USER.type &&
            operationType != FAVOURITES_OPERATION_TYPE.DATA_TRANSFER.type &&
            operationType != FAVOURITES_OPERATION_TYPE.SUPER_AGENT_ADD_WAKALA.type )
            when {

                fromServices(HbbFormCheck) -> {

                    val descriptionField = requireView().findViewById<CaptionedSubmission>(R.id.hbb_description_input)
                    val nextButton = requireView().findViewById<Button>(R.id.hbb_next)
                    descriptionField.tieDoneActionTo(nextButton)
                    descriptionField.validateWhenFocusLost(descriptionUpdatedIntentions)
                    // A maximum description length is set only when the lookup returns a value.
                    fromServices(HbbDescriptionMaxLength)?.let { descriptionField.setMaxLength(it) }

                    val amountField = requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input)
                    amountField.validateWhenFocusLost(amountUpdatedIntentions, HbbAmountFieldValue)
                    // The amount input's ceiling comes from the HBB send-money range, while the
                    // plain branch uses SendMoneyRangeLookup.
                    amountField.setMaxAmount(fromServices(HbbSendMoneyRangeLookup))

                    val receiverNumber = requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input)
                    receiverNumber.validateWhenFocusLost(receiverNumberUpdatedIntentions)

                }
                else -> {

                    val descriptionField = requireView().findViewById<CaptionedSubmission>(R.id.description_input)
                    val nextButton = requireView().findViewById<Button>(R.id.next)
                    descriptionField.tieDoneActionTo(nextButton)
                    descriptionField.validateWhenFocusLost(descriptionUpdatedIntentions)
                    fromServices(DescriptionMaxLength)?.let { descriptionField.setMaxLength(it) }

                    val amountField = requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)
                    amountField.validateWhenFocusLost(amountUpdatedIntentions, AmountFieldValue)
                    amountField.setMaxAmount(fromServices(SendMoneyRangeLookup))

                    val receiverNumber = requireView().findViewById<ContactInput>(R.id.receiver_number_input)
                    receiverNumber.validateWhenFocusLost(receiverNumberUpdatedIntentions)

                }

            }

    }

    /**
     * Only the two flipper steps have children. Any other step is logged as an error and falls
     * back to the form child, 0.
     */
    private fun getChildIndexForStep(step: Step): Int = when (step) {
        Step.FILL_FORM -> 0
        Step.CONFIRM_TRANSACTION -> 1
        else -> {
            logError(viewTag.method("getChildIndexForStep")) {
                "Current view state is not matching any view step! view state: $step"
            }
            0
        }
    }

    /**
     * Called on each next-button press, so it must build the form from the inputs' current
     * contents.
     */
    abstract fun getSubmittedForm(): SubmittedForm

    /**
     * The presenter is bound again on every resume and given lastState, so it can continue from
     * the last rendered state. The cast is safe-cast, so a presenter of another type is not bound.
     */
    override fun onResume() {
        super.onResume()
        (presenter as? MoneyTransferPresenter)?.bindIntentions(this, lastState)

        // Called on every resume after binding, so the subclass toolbar is restored each time the
        // screen returns.
        setUpToolbar()

        fromServices {
            // Reports "Money Transfer" as the current screen name each time the fragment resumes.
            firebaseConfig.setCurrentScreen(requireContext(), "Money Transfer")
        }
    }

    /**
     * Called from onResume each time the fragment resumes.
     */
    protected abstract fun setUpToolbar()
    override fun onDestroyView() {
        super.onDestroyView()
        // The view that the subscription observed is gone at this point, so the subscription is
        // disposed.
        keyboardStatesSubscription?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home (up) button is treated as a back press and reported as handled.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed(): Boolean {
        // The superclass handles the press first, and then the presenter is notified.
        super.onBackPressed()
        // The presenter gets the back press. It always returns true, so the press counts as handled.
        backPresses.onNext(Unit)
        return true
    }

}
