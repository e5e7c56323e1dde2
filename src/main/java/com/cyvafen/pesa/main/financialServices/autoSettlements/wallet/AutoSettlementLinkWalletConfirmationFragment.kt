/*
 * Runs a two-step money transfer screen: a form page and a confirmation page inside one
 * ViewFlipper, followed by a result dialog. User actions (back presses, PIN confirmations, API
 * error reactions, field updates) go into PublishSubjects and come out as hidden Observables.
 * MoneyTransferPresenter binds these in onResume and answers with MoneyTransferViewState objects.
 * render() turns each state into flipper moves, PIN entry, dialogs and navigation. onViewCreated
 * must run before render, because it builds the flipper children and the lateinit
 * transactionConfirmView. On the result step the finished transaction is compared with any cached
 * favourite to choose how the favourites dialog offers to store it.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.annotation.LayoutRes

import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.decrypt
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
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.collections.mapOf
import kotlin.text.contains
import kotlin.text.equals
import kotlin.text.replace
import kotlin.text.trim
import unnamed.sanitizePhoneNumber

/**
 * Subclasses supply the toolbar and the submitted form. layoutId is the whole fragment view,
 * formLayoutId is inflated as flipper child 0, and operationType is matched against
 * FAVOURITES_OPERATION_TYPE values to choose the result dialog, the favourite mode and which form
 * fields are wired.
 */
abstract class AutoSettlementLinkWalletConfirmationFragment(
    @LayoutRes private val layoutId: Int,
    @LayoutRes private val formLayoutId: Int,
    private val operationType: String
) : RxFragment<MoneyTransferView, MoneyTransferViewState>(), MoneyTransferView {

    /**
     * Built lazily on first use and passed to logDebug and logError so messages carry the view
     * layer and this fragment.
     */
    private val viewTag by lazy { Tag(Layer.VIEW, this) }
    /**
     * Set in onViewCreated and disposed in onDestroyView, so the keyboard listener lives only as
     * long as the view.
     */
    private var keyboardStatesSubscription: Disposable? = null

    /**
     * Emitted by onBackPressed after the superclass handling runs.
     */
    private val backPresses = PublishSubject.create<Unit>()
    private val formSubmissions = PublishSubject.create<SubmittedForm>()
    /**
     * Carries the entered PIN, or "airt" for airtime, from the transactionConfirmed callback, and
     * also any PIN handed back by the Busisha reaction in renderApiState.
     */
    private val transactionConfirms = PublishSubject.create<String>()
    /**
     * Handed to handleApiState to hold the error dialog, and dismissed in onPause so no dialog
     * stays over a paused screen.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Passed to handleApiState as the observer, so the choice a user makes in an API error dialog
     * reaches the presenter.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Protected so subclasses can push field edits. setupFormView feeds the amount through
     * AmountFieldToDouble when the amount field loses focus.
     */
    protected val amountUpdatedIntentions = PublishSubject.create<Double>()
    protected val descriptionUpdatedIntentions = PublishSubject.create<String>()
    protected val receiverNumberUpdatedIntentions = PublishSubject.create<String>()
    protected val countryIntentions = PublishSubject.create<String>()


    /**
     * hide() gives the presenter a read-only Observable, so only this fragment can call onNext on
     * the subject.
     */
    override fun amountUpdatedIntentions(): Observable<Double> = amountUpdatedIntentions.hide()

    override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()

    override fun receiverNumberUpdatedIntentions(): Observable<String> = receiverNumberUpdatedIntentions.hide()

    override fun formSubmitIntentions(): Observable<SubmittedForm> = formSubmissions.hide()

    override fun transactionConfirmIntentions(): Observable<String> = transactionConfirms.hide()

    override fun backPressIntentions(): Observable<Unit> = backPresses.hide()

    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()

    // Methods that can be overriden by subclass to render specific content
    protected abstract fun setUpToolbar()

    /**
     * Each subclass builds the form it submits.
     */
    abstract fun getSubmittedForm(): SubmittedForm

    /**
     * Calls super first, then acts on the current step. renderApiState runs after the step
     * handling for every step, including steps the when ignores.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        when (viewState.currentStep) {
            // This step only leaves the flow to the root screen.
            Step.BACK_OUT_OF_SCREEN -> goToRoot()
            Step.FILL_FORM -> {
                // The form page is flipper child 0, and confirm_layout is hidden while the user
                // fills the form.
                requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(
                    this.getChildIndexForStep(
                        viewState.currentStep
                    )
                )
                renderForm(viewState)
                requireView().findViewById<View>(R.id.confirm_layout).visibility = View.GONE
            }
            Step.CONFIRM_TRANSACTION -> {
                // The operation type stays cached in services for as long as the confirmation is
                // shown. RESULT_DIALOG resets it to an empty string.
                fromServices { setCachedOperationType(operationType) }
                requireView().findViewById<ViewFlipper>(R.id.flipper)
                    .goTo(getChildIndexForStep(viewState.currentStep))
                // confirmState must be set at this step. Without it, error() throws an
                // IllegalStateException that includes the whole state.
                transactionConfirmView.render(
                    viewState.confirmState ?: error("Serious implementation error! Summary cannot be null at current step!\n $viewState")
                )
                // PIN validation from the confirm view is routed to renderPin, so its messages
                // appear in confirm_error_messages.
                transactionConfirmView.renderPinSubmission = {
                    renderPin(it)
                }
                requireView().findViewById<View>(R.id.confirm_layout).visibility = View.VISIBLE
                // Shows the PIN field and the confirm and cancel buttons again, which
                // hidePinSubmissionView may have hidden.
                showPinSubmissionView()
            }
            Step.RESULT_DIALOG -> {
                // Clears the cached operation type that CONFIRM_TRANSACTION set.
                fromServices { setCachedOperationType("") }
                // The match ignores case. ADD_DEPENDENT only shows the result description through
                // showErrorDialog, and that description must be non-null or the !! throws.
                if (operationType.equals(FAVOURITES_OPERATION_TYPE.ADD_DEPENDENT.type, true)) {
                    requireContext().showErrorDialog(viewState.result?.description!!)

                }
                else if (operationType.equals(FAVOURITES_OPERATION_TYPE.INTERNATIONAL_REMITTANCE.type, true)) {
                    // Remittance gets the plain summary dialog with no favourites option (the trip
                    // and entertainment flags another version read here have no flow in this one).
                    inMainActivity {
                        // Remittance shows only a summary dialog. When sendAsCashOut is true the
                        // cash-out summary is used. When it is false or null, summaryFields is
                        // used.
                        showDialog(
                            TransactionConfirmDialog(
                                requireContext(),
                                if (viewState.confirmState?.sendAsCashOut != null) {
                                    // Example: sendAsCashOut true gives summaryFieldsForCashOut,
                                    // while false gives summaryFields, the same result as a null
                                    // value.
                                    if (viewState.confirmState?.sendAsCashOut == true) viewState.summaryFieldsForCashOut else viewState.summaryFields
                                } else viewState.summaryFields,
                                viewState.result?.description
                            )
                        )
                    }
                }
                else {
                    // Card transfers show the visa card summary fields and no favourites option.
                    if (operationType.equals(FAVOURITES_OPERATION_TYPE.TRANSFER_FUNDS.type, true))
                    {
                        inMainActivity {
                            showDialog(
                                TransactionConfirmDialog(
                                    requireContext(),
                                    viewState.visaCardSummaryFields,
                                    viewState.result?.description
                                )
                            )
                        }
                    } else {

                        // Stays SAVE when RenderIsFavourite is not true, that is, when no cached
                        // favourite is being reused.
                        var favMode: FAVOURITES_MODE = FAVOURITES_MODE.SAVE
                        // A local function lets each early return end only the mode decision, not
                        // render. The decision runs in order. For SEND_MONEY with a different
                        // receiver, a changed amount or description gives SAVE. Otherwise any
                        // changed amount or description gives PARTIAL_UPDATE. Otherwise
                        // MERCHANT_PAYMENT gives NO_UPDATE, and other types give SAVE for a
                        // different receiver and NO_UPDATE for the same one.
                        fun updateFavMode() {
                            if (fromServices(RenderIsFavourite) == true) {
                                // While RenderIsFavourite is true, getFavouriteData must find a
                                // row; if it returns null the !! throws.
                                val fav = getFavouriteData()!!

                                // Debug log only.
                                Log.d("test", "favItem loaded")

                                if (operationType == FAVOURITES_OPERATION_TYPE.SEND_MONEY.type) {
                                    // Numbers are compared after sanitizePhoneNumber, so two forms
                                    // of the same number do not count as a different receiver.
                                    if (fav.receiverMsisdn!!.sanitizePhoneNumber() != asFavoriteItem(viewState).receiverMsisdn!!.sanitizePhoneNumber()) {
                                        // Example: the stored amount is "5000", the new one is
                                        // "6000" and the receiver differs, so this gives SAVE and
                                        // a new favourite rather than an update.
                                        if (fav.amount!!.trim() != asFavoriteItem(viewState).amount!!.trim()) {
                                            favMode = FAVOURITES_MODE.SAVE
                                            return
                                        }
                                        // The description is compared only when the stored
                                        // favourite has one. A stored null never changes the mode.
                                        if (fav.transactionDesc != null && fav.transactionDesc!!.trim() != asFavoriteItem(viewState).transactionDesc!!.trim()) {
                                            favMode = FAVOURITES_MODE.SAVE
                                            return
                                        }
                                    }
                                }
                                // Both sides are trimmed. Example: a stored "5,000" and a new
                                // "5,000" match. A new "6,000" with the same receiver gives
                                // PARTIAL_UPDATE.
                                if (fav.amount!!.trim() != asFavoriteItem(viewState).amount!!.trim()) {
                                    favMode = FAVOURITES_MODE.PARTIAL_UPDATE
                                    return
                                }
                                // Each asFavoriteItem call here rebuilds the item, which also
                                // queries the repository again through getFavouriteData.
                                if (fav.transactionDesc != null && fav.transactionDesc!!.trim() != asFavoriteItem(viewState).transactionDesc!!.trim()) {
                                    favMode = FAVOURITES_MODE.PARTIAL_UPDATE
                                    return
                                }

                                // Merchant payments that reach this point never compare receivers,
                                // so they always get NO_UPDATE.
                                if (operationType == FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type) {
                                    favMode = FAVOURITES_MODE.NO_UPDATE
                                } else {
                                    // Reached only when the amount and description are unchanged,
                                    // so the receiver alone chooses between a new favourite and no
                                    // change.
                                    favMode =
                                        if (fav.receiverMsisdn!!.sanitizePhoneNumber() != asFavoriteItem(
                                                viewState
                                            ).receiverMsisdn!!.sanitizePhoneNumber()
                                        ) FAVOURITES_MODE.SAVE else FAVOURITES_MODE.NO_UPDATE
                                }
                            }

                        }

                        // Must run before the dialog is built, because favMode is read when
                        // FavoriteItemDialog is constructed.
                        updateFavMode()

                        // The dialog gets the item built from this state, the summary fields
                        // chosen as for remittance, the mode and a repository over RenderDatabase.
                        inMainActivity {
                            showDialog(
                                FavoriteItemDialog(
                                    requireContext(),
                                    asFavoriteItem(viewState),
                                    if (viewState.confirmState?.sendAsCashOut != null) {
                                        if (viewState.confirmState?.sendAsCashOut == true) viewState.summaryFieldsForCashOut else viewState.summaryFields
                                    } else viewState.summaryFields,
                                    viewState.result?.description,
                                    operationType = operationType,
                                    favouriteMode = favMode,
                                    repository = FavouritesListRepository(fromServices(RenderDatabase))
                                )
                            )
                        }

                    }
                }

                // The flow goes to the root (the broadband return another version made here has no
                // screen in this one). The dialog was shown through the main activity before this.
                goToRoot()

            }
            else -> {}
        }
        // Applies loading and error handling for the current API state after the step has been
        // drawn.
        renderApiState(viewState.currentApiState)

    }

    /**
     * Returns a decrypted copy of the first stored favourite whose id matches the
     * GetFavouriteData3 entry. It returns null when FavouriteDataCachedIsFavourite is not true,
     * when the GetFavouriteData2 entry is null, or when no row matches.
     */
    private fun getFavouriteData(): FavouritesItem? {
        // Both services entries must hold for the lookup to run. Otherwise the method falls
        // through to null.
        if (fromServices(FavouriteDataCachedIsFavourite) == true && fromServices(AutoSettlementLinkWalletConfirmationFragmentGetFavouriteData2) != null) {
            val favouriteDb = fromServices(FavouriteDataFavouriteDb)
            val favList = FavouritesListRepository(favouriteDb)
            // The repository is queried twice, once here for emptiness and once for the loop. The
            // ids come from separately named services entries.
            if (favList.getFavouritesById(fromServices(AutoSettlementLinkWalletConfirmationFragmentGetFavouriteData3)!!).isNotEmpty()) {
                favList.getFavouritesById(fromServices(AutoSettlementLinkWalletConfirmationFragmentGetFavouriteData4)!!).forEach {
                    // The return inside forEach ends the method at the first row. receiverName,
                    // amount, referenceNo, billerName and billerId must be non-null in storage,
                    // since each is decrypted behind !!.
                    return FavouritesItem(
                        it.id,
                        it.favoriteName,
                        msisdn = it.msisdn,
                        receiverMsisdn = it.receiverMsisdn,
                        receiverName = it.receiverName!!.decrypt(),
                        amount = it.amount!!.decrypt(),
                        transactionDesc = it.transactionDesc ?: "",
                        referenceNo = it.referenceNo!!.decrypt(),
                        billerName = it.billerName!!.decrypt(),
                        billerId = it.billerId!!.decrypt()
                    )
                }
            }
        }
        // No cached favourite, or no stored row for the id.
        return null
    }

    /**
     * Builds the favourite record for the finished transaction. id and favoriteName come from the
     * cached favourite when one exists, and are empty strings otherwise.
     */
    private fun asFavoriteItem(viewState: MoneyTransferViewState): FavouritesItem {
        var id = ""
        var favoriteName = ""

        getFavouriteData()?.let {
            id = it.id
            favoriteName = it.favoriteName
        }
        // Strips the currency prefix. Example: displayableAmount "Tsh 5,000" becomes " 5,000" and
        // is trimmed to "5,000". Without a confirmState the amount is "".
        val extractedAmount = if (viewState.confirmState != null) {
            viewState.confirmState!!.displayableAmount.replace(
                "Tsh",
                ""
            ).trim().toString()
        } else ""
        // Receiver number, transaction id and description fall back to "" when the form or result
        // is missing. The msisdn comes from stored preferences.
        val favouriteItem = FavouritesItem(
            id,
            favoriteName,
            operationType,
            fromServices { preferences.retrieveMsisdn() }
                .toString(),
            if (viewState.form != null) viewState.form!!.receiverNumber.content else "",
            null,
            "0",
            extractedAmount,
            viewState.result?.transactionId ?: "",
            if (viewState.form?.description != null) viewState.form?.description!!.content else ""
        )

        // Only send-money records carry the cash-out and voucher flags. The cast requires the form
        // to be a SendMoneyFormContent and throws otherwise.
        if (operationType == FAVOURITES_OPERATION_TYPE.SEND_MONEY.type) {
            // The flags are stored as the strings "1" and "0", not as booleans.
            favouriteItem.withCashOutFee =
                if ((viewState.form as SendMoneyFormContent).sendAsCashOut) "1" else "0"
            favouriteItem.sendVoucher =
                if ((viewState.form as SendMoneyFormContent).sendAsVoucher) "1" else "0"

            // Voucher sends get the voucher_recipient string as the receiver name. All other sends
            // leave it null.
            favouriteItem.receiverName = if ((viewState.form as SendMoneyFormContent).sendAsVoucher) {
                requireContext().getString(R.string.voucher_recipient)
            }else{
                null
            }
        }

        return favouriteItem
    }

    /**
     * The RenderFormCallFromHbb flag chooses between the hbb_ views and the plain views. Errors
     * are cleared first so each render shows only the current messages. Contacts are loaded once,
     * guarded by contactsSet.
     */
    protected open fun renderForm(viewState: MoneyTransferViewState) {
        if (fromServices(RenderFormCallFromHbb) == true) {
            requireView().findViewById<ErrorMessagesView>(R.id.hbb_form_error_messages).run {
                clearErrors()
            }
            requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input).run {
                if (!contactsSet) {
                    setContacts(viewState.contactList.orEmpty())
                }
            }
        } else {
            // findViewById returns null when the form layout has no such view, so errors are
            // cleared only when the view exists.
            if (requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages) != null) requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages)?.clearErrors()
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).run {
                if (!contactsSet) {
                    setContacts(viewState.contactList.orEmpty())
                }
            }
        }

        // For remittance, the country and network blocks run when either the on-the-fly or the
        // form value exists. The placeholder test itself reads viewState.form, which must then be
        // non-null.
        if(operationType.equals(FAVOURITES_OPERATION_TYPE.INTERNATIONAL_REMITTANCE.type, true)){

            (viewState.onTheFlyValidations?.country ?: viewState.form?.countryName)
                ?.run {
                    if(viewState.form?.countryName!!.content.equals("Select Country", true)){
                        requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).run {
                            // Added after the clearErrors above, so the message survives this
                            // render.
                            addStringMessage("Please Select Country")
                        }
                    }
                }

            (viewState.onTheFlyValidations?.networkType ?: viewState.form?.networkType)
                ?.run {
                    if(viewState.form?.networkType!!.content.equals("Select Network", true)){
                        requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).run {
                            addStringMessage("Please Select Network")
                        }
                    }
                }


            // Receiver Msisdn
            if (fromServices(RenderFormCallFromHbbThree) == true) (viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber)
                ?.run(this::renderIMTReceiverNumber) ?: requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input).setText("")
            else (viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber)?.run(this::renderIMTReceiverNumber) ?: requireView().findViewById<ContactInput>(R.id.receiver_number_input).setText("")

        } else {
            // Receiver Msisdn
            if (fromServices(RenderFormCallFromHbbSix) == true) (viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber)
                ?.run(this::renderReceiverNumber) ?: requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input).setText("")
            else (viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber)?.run(this::renderReceiverNumber) ?: requireView().findViewById<ContactInput>(R.id.receiver_number_input).setText("")
        }
    }

    /**
     * Renders the receiver field into whichever input RenderReceiverCallFromHbb selects, paired
     * with the matching error view and the phone_number label.
     */
    internal open fun renderReceiverNumber(receiver: ValidatableField<String>) {

        if (fromServices(RenderReceiverCallFromHbb) == true) {
            requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input)
                .render(
                    receiver,
                    requireView().findViewById<ErrorMessagesView>(R.id.hbb_form_error_messages),
                    R.string.phone_number, false
                )
        } else {
            requireView().findViewById<ContactInput>(R.id.receiver_number_input)
                .render(
                    receiver,
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages),
                    R.string.phone_number, false
                )
        }
    }

    /**
     * Same as renderReceiverNumber, but selected by the RenderImtReceiverCallFromHbb flag for
     * remittance forms.
     */
    internal open fun renderIMTReceiverNumber(receiver: ValidatableField<String>) {

        if (fromServices(RenderImtReceiverCallFromHbb) == true) {
            requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input)
                .render(
                    receiver,
                    requireView().findViewById<ErrorMessagesView>(R.id.hbb_form_error_messages),
                    R.string.phone_number, false
                )
        } else {
            requireView().findViewById<ContactInput>(R.id.receiver_number_input)
                .render(
                    receiver,
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages),
                    R.string.phone_number, false
                )
        }
    }

    /**
     * Passes the loading view, the error dialog holder and the reaction observer to
     * handleApiState. A PIN returned through the Busisha reaction goes into transactionConfirms,
     * the same stream the confirm button feeds.
     */
    private fun renderApiState(apiState: ApiState) {
        context.handleApiState(
            viewTag.method("renderApiState"), apiState,
            loadingView = requireView().findViewById<View>(R.id.loading),
            apiErrorReactionsObserver = apiErrorReactionIntentions,
            dialog = apiDialog,
            onUserBusishaReaction = { pin -> transactionConfirms.onNext(pin) }
        )
        logDebug(viewTag.method("renderApiState")) { apiState }
    }

    private fun renderApiStateP2P(apiState: ApiState) {
        context.handleApiState(
            viewTag.method("renderApiState"), apiState,
            loadingView = requireView().findViewById<View>(R.id.loading),
            apiErrorReactionsObserver = apiErrorReactionIntentions,
            dialog = apiDialog
        )
        logDebug(viewTag.method("renderApiState")) { apiState }
    }


    /**
     * The dialog is dismissed before super.onPause.
     */
    override fun onPause() {
        apiDialog.dismiss()
        super.onPause()
    }

    /**
     * Inflated without attaching; the fragment framework adds the view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    /**
     * Public and set from outside. When true, both confirm paths send "airt" instead of the PIN.
     */
    var isAirtime: Boolean = false

    /**
     * Assigned at the start of onViewCreated. Any render of CONFIRM_TRANSACTION before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var transactionConfirmView: TransactionConfirmView
    /**
     * Children are added form first, then confirmation, matching the indices in
     * getChildIndexForStep.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before the flipper children are added, so it can be added as child 1.
        transactionConfirmView = TransactionConfirmView(requireContext())
        val flipper = requireView().findViewById<ViewFlipper>(R.id.flipper)
        flipper.addView(View.inflate(flipper.context, formLayoutId, null))
        flipper.addView(transactionConfirmView)
        // Applies the background colour to the outer layout.
        requireView().findViewById<RelativeLayout>(R.id.moneyTransferLayout).setLayoutBackgroundColor()
        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            // Only a 4-character PIN shows the loader and hides the keyboard. Entries of any other
            // length still go through transactionConfirmClicked.
            if (requireView().findViewById<PinSubmission>(R.id.pin).text.length == 4) {
                requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE
                fromMainActivity(ViewCreatedHideKeyboard)
            }
            transactionConfirmClicked()
        }
        // Cancel takes the same route as the decline callback.
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener { transactionDeclinedClicked() }

        // Chooses an analytics event from the confirm caption text, then pushes the received value
        // into transactionConfirms. Both transactionConfirmClicked overloads end by invoking this
        // callback.
        transactionConfirmView.transactionConfirmed = {
            logDebug(viewTag.method("onClick")) { "Confirm Button Clicked!" }
            Log.e("ConfirmStep", transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString())
            if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_cashout_from_the_agent)) {
                val currentDate = Calendar.getInstance().time
                // The timestamp uses the default locale with the pattern day-month-year then
                // hours, minutes and seconds.
                val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
                fromServices {
                    gaConfig.logEventTrigger(
                        fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- CAO2-1" },
                        date,
                        requireContext(),
                        preferences.retrieveMsisdn(),
                        "Cash Out PIN Confirmation",
                        "Cash Out PIN Confirmation",
                        "Cash Out"
                    )
                }
            } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption)
                    .text.toString().contains("top up", true)
            ) {
                val currentDate = Calendar.getInstance().time
                val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
                fromServices {
                    gaConfig.logEventTrigger(
                        fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- TOPUP2-1" },
                        date,
                        requireContext(),
                        preferences.retrieveMsisdn(),
                        "Top Up PIN Confirmation",
                        "Top Up PIN Confirmation",
                        "Top Up"
                    )
                }
            } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_send_money_to)) {
                val currentDate = Calendar.getInstance().time
                val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
                fromServices {
                    gaConfig.logEventTrigger(
                        fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- SM3-1" },
                        date,
                        requireContext(),
                        preferences.retrieveMsisdn(),
                        "Send Money PIN Confirmation",
                        "Send Money PIN Confirmation",
                        "Send Money"
                    )
                }

            } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_pay_to)) {
                val currentDate = Calendar.getInstance().time
                val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
                fromServices {
                    gaConfig.logEventTrigger(
                        fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- MP3-1" },
                        date,
                        requireContext(),
                        preferences.retrieveMsisdn(),
                        "Masterpass PIN Confirmation",
                        "Masterpass PIN Confirmation",
                        "Payment"
                    )
                }
            }

            transactionConfirms.onNext(it)
        }
        // Declining goes to the root (another version's broadband screen and drawer lock have no
        // counterpart in this one).
        transactionConfirmView.transactionDeclined = {
            goToRoot()
        }
        // Maps flipper child index 0 and 1 to the scroll view, so both steps scroll
        // money_transfer_scroll when the keyboard closes.
        val fieldsForKeyboardScrolling = mapOf<Int, ScrollView>(
            getChildIndexForStep(Step.FILL_FORM) to requireView().findViewById<ScrollView>(R.id.money_transfer_scroll),
            getChildIndexForStep(Step.CONFIRM_TRANSACTION) to requireView().findViewById<ScrollView>(R.id.money_transfer_scroll)
        )
        // Kept so onDestroyView can dispose the subscription.
        keyboardStatesSubscription = enableScrolldownOnKeyboardClosed(requireView().findViewById<ViewFlipper>(R.id.flipper),
            ViewCreatedScrollViewLookup(fieldsForKeyboardScrolling, this))

        // Runs last, after the form layout has been inflated into the flipper, because it looks up
        // views in that layout.
        setupFormView()
    }

    /**
     * Clears the earlier PIN messages before rendering the field's current state with the PIN
     * validation phrase.
     */
    fun renderPin(field: ValidatableField<String>) {
        requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin)
            .render(
                field,
                requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages),
                R.string.pin_in_validation_phrase
            )
    }

    /**
     * Reads the PIN from the pin view, logs the matching analytics event, then hands the value to
     * transactionConfirmed.
     */
    fun transactionConfirmClicked() {
        logDebug(viewTag.method("onClick")) { "Confirm Button Clicked!" }
        Log.e("ConfirmStep", transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString())
        if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_cashout_from_the_agent)) {
            val currentDate = Calendar.getInstance().time
            val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- CAO2-1" },
                    date,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Cash Out PIN Confirmation",
                    "Cash Out PIN Confirmation",
                    "Cash Out"
                )
            }
        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().contains("top up", true)
        ) {
            val currentDate = Calendar.getInstance().time
            val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- TOPUP2-1" },
                    date,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Top Up PIN Confirmation",
                    "Top Up PIN Confirmation",
                    "Top Up"
                )
            }
        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_send_money_to)) {
            val currentDate = Calendar.getInstance().time
            val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- SM3-1" },
                    date,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Send Money PIN Confirmation",
                    "Send Money PIN Confirmation",
                    "Send Money"
                )
            }
        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_pay_to)) {
            val currentDate = Calendar.getInstance().time
            val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- MP3-1" },
                    date,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Masterpass PIN Confirmation",
                    "Masterpass PIN Confirmation",
                    "Payment"
                )
            }
        }
        // Airtime replaces the PIN with the fixed value "airt".
        if (isAirtime) {
            transactionConfirmView.transactionConfirmed.invoke("airt")
        } else {
            transactionConfirmView.transactionConfirmed.invoke(requireView().findViewById<PinSubmission>(R.id.pin).text)
        }
    }

    /**
     * Same flow as the other overload, but the PIN comes from the caller rather than from the pin
     * view.
     */
    fun transactionConfirmClicked(pin: String) {
        logDebug(viewTag.method("onClick")) { "Confirm Button Clicked!" }
        Log.e("ConfirmStep", transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString())
        if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_cashout_from_the_agent)) {
            val currentDate = Calendar.getInstance().time
            val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- CAO2-1" },
                    date,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Cash Out PIN Confirmation",
                    "Cash Out PIN Confirmation",
                    "Cash Out"
                )
            }
        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().contains("top up", true)
        ) {
            val currentDate = Calendar.getInstance().time
            val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- TOPUP2-1" },
                    date,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Top Up PIN Confirmation",
                    "Top Up PIN Confirmation",
                    "Top Up"
                )
            }
        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_send_money_to)) {
            val currentDate = Calendar.getInstance().time
            val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- SM3-1" },
                    date,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Send Money PIN Confirmation",
                    "Send Money PIN Confirmation",
                    "Send Money"
                )
            }
        } else if (transactionConfirmView.findViewById<TextView>(R.id.confirm_caption).text.toString().equals(R.string.you_will_pay_to)) {
            val currentDate = Calendar.getInstance().time
            val date = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentDate)
            fromServices {
                gaConfig.logEventTrigger(
                    fromServices { AutoSettlementLinkWalletConfirmationFragment::class.java.simpleName + "- MP3-1" },
                    date,
                    requireContext(),
                    preferences.retrieveMsisdn(),
                    "Masterpass PIN Confirmation",
                    "Masterpass PIN Confirmation",
                    "Payment"
                )
            }
        }
        if (isAirtime) {
            transactionConfirmView.transactionConfirmed.invoke("airt")
        } else {
            transactionConfirmView.transactionConfirmed.invoke(pin)
        }
    }


    /**
     * Same navigation as the decline callback.
     */
    fun transactionDeclinedClicked() {
        // Leaves the flow for the root screen without notifying the presenter.
        goToRoot()
    }

    /**
     * Hides the PIN field and both buttons together, so confirmation cannot be submitted.
     */
    fun hidePinSubmissionView() {
        requireView().findViewById<PinSubmission>(R.id.pin).visibility = View.GONE
        requireView().findViewById<Button>(R.id.confirm_transaction).visibility = View.GONE
        requireView().findViewById<Button>(R.id.cancel).visibility = View.GONE

    }

    fun showPinSubmissionView() {
        requireView().findViewById<PinSubmission>(R.id.pin).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.confirm_transaction).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.cancel).visibility = View.VISIBLE
    }

    /**
     * Not run for MERCHANT_ADD_USER, DATA_TRANSFER or SUPER_AGENT_ADD_WAKALA. The hbb path wires
     * the amount (converted by AmountFieldToDouble), its maximum from
     * SendMoneyAmountRangeSelector, and the receiver. The plain path wires only the receiver.
     */
    protected open fun setupFormView() {

        if (operationType != FAVOURITES_OPERATION_TYPE.MERCHANT_ADD_USER.type &&
            operationType != FAVOURITES_OPERATION_TYPE.DATA_TRANSFER.type &&
            operationType != FAVOURITES_OPERATION_TYPE.SUPER_AGENT_ADD_WAKALA.type
        ) {

            if (fromServices(SetupFormViewCallFromHbb) == true) {
                requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input)
                    .validateWhenFocusLost(
                        amountUpdatedIntentions, AmountFieldToDouble
                    )
                requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input)
                    .setMaxAmount(
                        fromServices(SendMoneyAmountRangeSelector)
                    )
                requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input)
                    .validateWhenFocusLost(
                        receiverNumberUpdatedIntentions
                    )
            } else {
                requireView().findViewById<ContactInput>(R.id.receiver_number_input)
                    .validateWhenFocusLost(
                        receiverNumberUpdatedIntentions
                    )
            }
        }

    }


    /**
     * Must match the order of addView in onViewCreated: form at 0, confirmation at 1. Any other
     * step logs an error and falls back to the form page.
     */
    private fun getChildIndexForStep(currentStep: Step): Int {
        return when (currentStep) {
            Step.FILL_FORM -> 0
            Step.CONFIRM_TRANSACTION -> 1
            else -> {
                logError(viewTag.method("getChildIndexForStep")) { currentStep }
                0
            }
        }
    }

    /**
     * Intentions are bound again on every resume, seeded with lastState. If the presenter is not a
     * MoneyTransferPresenter, nothing is bound.
     */
    override fun onResume() {
        super.onResume()
        (presenter as? MoneyTransferPresenter)?.bindIntentions(this, lastState)
        // Runs after binding, on each resume.
        setUpToolbar()
        // Reports the screen name to analytics.
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Money Transfer") }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposed after the view is destroyed, ending the keyboard listener set up in
        // onViewCreated.
        keyboardStatesSubscription?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button is handled as a back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Runs the superclass handling, then emits to the presenter, and always reports the press as
     * consumed.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        backPresses.onNext(Unit)
        return true
    }

}
