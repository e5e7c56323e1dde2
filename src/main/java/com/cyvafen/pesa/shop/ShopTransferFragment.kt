/*
 * Base screen for a shop money transfer, where a ViewFlipper switches between a form page and a
 * PIN confirm page according to each MoneyTransferViewState passed to render. User actions (Next,
 * confirm, back, fields losing focus, API error reactions) are pushed into PublishSubjects and
 * exposed as the MoneyTransferView intention streams, which the presenter binds in onResume
 * together with lastState. onViewCreated must run before render, because it builds
 * transactionConfirmView and adds the two flipper pages in the order getChildIndexForStep expects.
 * Subclasses supply the layouts, the SubmittedForm and the toolbar, and may extend form setup and
 * receiver rendering.
 */
package com.cyvafen.pesa.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ScrollView
import android.widget.ViewFlipper
import androidx.annotation.LayoutRes
import com.cyvafen.pesa.R
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.renderValidatedAmount
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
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
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * layoutId must contain the flipper, loading, next and money_transfer_scroll views; formLayoutId
 * is inflated as flipper page 0 and must contain the field ids used by setupFormView and
 * renderForm.
 */
abstract class ShopTransferFragment(@LayoutRes private val layoutId: Int, @LayoutRes private val formLayoutId: Int) :
    RxFragment<MoneyTransferView, MoneyTransferViewState>(), MoneyTransferView {

    /**
     * Created on first use and shared by every log call in this screen.
     */
    private val logTag by lazy { Tag(Layer.VIEW, this) }

    /**
     * PublishSubjects deliver only to current subscribers, so events pushed before the presenter
     * subscribes in onResume are not replayed.
     */
    private val backPresses = PublishSubject.create<Unit>()
    private val formSubmissions = PublishSubject.create<SubmittedForm>()
    private val transactionConfirms = PublishSubject.create<String>()

    /**
     * Holds the error dialog that handleApiState shows, so onPause can dismiss it.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Set in onViewCreated and disposed in onDestroyView.
     */
    private var keyboardStatesSubscription: Disposable? = null

    /**
     * Protected so subclasses with extra fields can push their own updates into the same streams.
     */
    protected val amountUpdatedIntentions: PublishSubject<Double> = PublishSubject.create<Double>()
    protected val descriptionUpdatedIntentions = PublishSubject.create<String>()
    protected val receiverNumberUpdatedIntentions = PublishSubject.create<String>()

    /**
     * hide() gives the presenter a plain Observable, so it can subscribe but not emit into the
     * subjects.
     */
    override fun amountUpdatedIntentions(): Observable<Double> = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()
    override fun receiverNumberUpdatedIntentions(): Observable<String> = receiverNumberUpdatedIntentions.hide()

    override fun formSubmitIntentions() = formSubmissions.hide()
    override fun transactionConfirmIntentions(): Observable<String> = transactionConfirms.hide()
    override fun backPressIntentions(): Observable<Unit> = backPresses.hide()
    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()

    protected lateinit var transactionConfirmView: TransactionConfirmView

    /** The view with this id in this screen's layout. */
    protected fun <T : View> findView(id: Int): T = requireView().findViewById(id)

    /**
     * The loading view is hidden first, and renderApiState runs last for every step, including
     * steps that leave the screen. For example, a CONFIRM_TRANSACTION state shows flipper page 1
     * and throws if confirmState is null.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)

        findView<View>(R.id.loading).hide()

        // Steps not listed here change no page and only get the API state rendering below.
        when (viewState.currentStep) {
            Step.BACK_OUT_OF_SCREEN -> goToRoot()
            Step.FILL_FORM -> {
                findView<ViewFlipper>(R.id.flipper).goTo(getChildIndexForStep(viewState.currentStep))
                renderForm(viewState)
            }
            Step.CONFIRM_TRANSACTION -> {
                findView<ViewFlipper>(R.id.flipper).goTo(getChildIndexForStep(viewState.currentStep))
                transactionConfirmView.render(
                    viewState.confirmState
                            ?: throw IllegalStateException(
                            "Serious implementation error! Summary cannot be null at current step!\n $viewState"
                    )
                )
                // The confirm step takes a PIN again after each render (a refused PIN can be corrected).
                transactionConfirmView.isConfirmClicked = false
            }

            Step.RESULT_DIALOG -> {
                // SAVE is kept unless the transfer began from a favourite whose receiverMsisdn
                // equals the one in the item built from this state, in which case NO_UPDATE is
                // used.
                var favMode = FAVOURITES_MODE.SAVE

                // When the transfer was started from a saved favourite, only offer an update if the receiver changed
                if (fromServices { getCachedIsFavourite }) {
                    val favouritesItem = getFavouriteData()!!
                    favMode = if (favouritesItem.receiverMsisdn != asFavoriteItem(viewState).receiverMsisdn) {
                        FAVOURITES_MODE.SAVE
                    } else {
                        FAVOURITES_MODE.NO_UPDATE
                    }
                }
                inMainActivity {
                    showDialog(FavoriteItemDialog(
                            this@ShopTransferFragment.requireContext(),
                            asFavoriteItem(viewState),
                            viewState.shopsummaryFields,
                            viewState.result?.description,
                            operationType = FAVOURITES_OPERATION_TYPE.BUNDLE.type,
                            isUpdate = fromServices { getCachedIsFavourite },
                            favouriteMode = favMode,
                            repository = FavouritesListRepository(fromServices { database }),
                    ))
                }
                // The dialog is handed to the main activity before this screen returns to root.
                goToRoot()
            }

            else -> {
            }
        }

        renderApiState(viewState.currentApiState)
    }
    /**
     * Builds a BUNDLE favourite whose reference is the result description, or an empty string when
     * the state has no result.
     */
    fun asFavoriteItem(viewState: MoneyTransferViewState): FavouritesItem {
        val reference = viewState.result?.description?:""
        return FavouritesItem(
                "", "", "BUNDLE", null, null, null, null, null, null, reference, null, null,
                null, null, null, null, null, null, "123", "test", "24Hrs", "test"
        )
    }

    /**
     * Errors are cleared first, so each render shows only the errors of the fields it renders. For
     * each field, the on-the-fly validation wins over the submitted form value. When both are
     * null, the receiver text is emptied, while amount and description are left as they are.
     */
    protected open fun renderForm(viewState: MoneyTransferViewState) {
        findView<ErrorMessagesView>(R.id.form_error_messages).clearErrors()
        val contactInput = findView<ContactInput>(R.id.receiver_number_input)
        // Contacts are loaded once; later renders keep the first list even if the state's list
        // changes.
        if (!contactInput.contactsSet) {
            contactInput.setContacts(viewState.contactList.orEmpty())
        }
        (viewState.onTheFlyValidations?.receiverNumber ?: viewState.form?.receiverNumber)?.let {
            renderReceiverNumber(it)
        } ?: contactInput.setText("")

        (viewState.onTheFlyValidations?.amount ?: viewState.form?.amount)?.let {
            findView<AutoCompleteTextView>(R.id.amount_autocomplete_input)
                    .renderValidatedAmount(it, findView(R.id.form_error_messages))
        }

        (viewState.onTheFlyValidations?.description ?: viewState.form?.description)?.let {
            findView<CaptionedSubmission>(R.id.description_input)
                    .render(field = it, errorMessages = findView(R.id.form_error_messages))
        }
    }

    /**
     * Open so subclasses can render the receiver another way; the base passes the phone_number
     * label and false.
     */
    internal open fun renderReceiverNumber(receiver: ValidatableField<String>) {
        findView<ContactInput>(R.id.receiver_number_input)
                .render(receiver, findView(R.id.form_error_messages), R.string.phone_number, false)
    }

    /**
     * handleApiState is given the reactions subject, so the choices made in the error dialog come
     * back through apiErrorReactionIntentions.
     */
    private fun renderApiState(apiState: ApiState) {
        context.handleApiState(
                logTag.method("renderApiState"),
                apiState,
                findView(R.id.loading),
                apiErrorReactionIntentions,
                dialog = apiDialog
        )
        logDebug(logTag.method("renderApiState")) { "Rendering api state: $apiState" }
    }

    // Loads the first stored favourite for the cached favourite id, with its encrypted fields decrypted
    private fun getFavouriteData(): FavouritesItem? {
        var favoriteData: FavouritesItem? = null
         // Returns null when the cached favourite flag is off, when the cached id is null, or when
         // no record exists for that id.
         if (fromServices { getCachedIsFavourite } && fromServices { getCachedFavouriteId } != null) {
            val favDataBase = FavouritesListRepository(fromServices { database })
            if (favDataBase.getFavouritesById(fromServices { getCachedFavouriteId }!!).isNotEmpty()) {
                for (records in favDataBase.getFavouritesById(fromServices { getCachedFavouriteId }!!)) {

                     favoriteData = FavouritesItem(
                            id = records.id,
                            favoriteName = records.favoriteName,
                            billerName = records.billerName!!.decrypt(),
                            referenceNo = records.referenceNo!!.decrypt(),
                            amount = records.amount!!.decrypt(),
                            billerId = records.billerId!!.decrypt(),
                            msisdn = records.msisdn

                    )
                    // Only the first record for the id is used.
                    break
                }
            }
        }
        return favoriteData
    }
    override fun onPause() {
        // Dismissed on every pause; a later render of an error state can show it again through
        // handleApiState.
        apiDialog.dismiss()
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Page order matters: the form is added first and the confirm view second, which gives
        // indexes 0 and 1 to match getChildIndexForStep.
        transactionConfirmView = TransactionConfirmView(context = requireContext())

        findView<ViewFlipper>(R.id.flipper).apply {
            addView(View.inflate(context, formLayoutId, null))
            addView(transactionConfirmView)
        }

        findView<Button>(R.id.next).setOnClickListener {
            logDebug(logTag.method("onClick")) { "Clicked Next Button" }
            inMainActivity {
                hideKeyboard()
            }
            // The keyboard is hidden, and then the subclass's snapshot of the fields is emitted as
            // a submission.
            formSubmissions.onNext(getSubmittedForm())
        }

        transactionConfirmView.transactionConfirmed = {
            logDebug(logTag.method("onClick")) { "Clicked Confirm Button" }
            transactionConfirms.onNext(it)
        }

        // Declining goes straight to root without sending any intention to the presenter.
        transactionConfirmView.transactionDeclined = { goToRoot() }

        findView<ViewFlipper>(R.id.flipper).let {
            // Both pages map to the same scroll view; any other displayed index logs an error and
            // falls back to that view.
            val childIndex = mapOf(
                    getChildIndexForStep(Step.FILL_FORM) to findView<ScrollView>(R.id.money_transfer_scroll),
                    getChildIndexForStep(Step.CONFIRM_TRANSACTION) to findView(R.id.money_transfer_scroll)
            )
            keyboardStatesSubscription = enableScrolldownOnKeyboardClosed(
                    it,
                    getScrollParentForCurrentChild = {
                        childIndex[findView<ViewFlipper>(R.id.flipper).getDisplayedChild()] ?: findView<ScrollView>(R.id.money_transfer_scroll).apply {
                            logError(logTag.method("getChildIndexForStep")) { "Implementation error! There is no ScrollView associated with given displayedChild" }
                        }
                    }
            )
        }

        // Runs last, because it looks up fields in the form page that was added to the flipper
        // above.
        setupFormView()
    }

    abstract fun getSubmittedForm(): SubmittedForm

    protected open fun setupFormView() {
        findView<CaptionedSubmission>(R.id.description_input).let {
            it.tieDoneActionTo(findView<Button>(R.id.next))
            it.validateWhenFocusLost(descriptionUpdatedIntentions)
            // A maximum description length is applied only when the cached parameter is non-null.
            fromServices { getCachedParameters.getMaximumDescriptionLength }?.let { max -> it.setMaxLength(max) }
        }

        findView<AutoCompleteTextView>(R.id.amount_autocomplete_input).also { amountInput ->
            amountInput.validateWhenFocusLost(amountUpdatedIntentions) { text.toString().toDoubleOrNull() ?: 0.0 }
            amountInput.setMaxAmount(fromServices { getCachedParameters.sendMoneyAmountRange })
        }

        findView<ContactInput>(R.id.receiver_number_input).validateWhenFocusLost(receiverNumberUpdatedIntentions)
    }

    /**
     * Steps without a page log an error and fall back to index 0, the form page.
     */
    private fun getChildIndexForStep(step: Step): Int {
        return when (step) {
            Step.FILL_FORM -> 0
            Step.CONFIRM_TRANSACTION -> 1
            else -> {
                logError(logTag.method("getChildIndexForStep")) { "Implementation error! There is no screen for step: $step. Returning ${Step.CONTACT_PICKER}..." }
                0
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (presenter as? MoneyTransferPresenter)?.bindIntentions(this, lastState)
        setUpToolbar()
    }

    protected abstract fun setUpToolbar()

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the keyboard-close scrolling once the view it scrolls is gone.
        keyboardStatesSubscription?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow is handled the same way as a back press.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        // The presenter decides the next step from this event; returning true marks the back press
        // as handled here.
        backPresses.onNext(Unit)
        return true
    }

}
