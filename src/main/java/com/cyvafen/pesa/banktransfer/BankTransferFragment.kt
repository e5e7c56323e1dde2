/*
 * Runs a three-step bank transfer screen (input form, bank list and PIN confirmation) as a view
 * that a presenter drives. Each user action is pushed into a PublishSubject, and the presenter
 * reads these only through the read-only intention methods; it is bound in onResume and sends back
 * BankTransferViewState objects to render. render stores the state and refreshes the cached bank
 * list first. It then flips the ViewFlipper to the step's layout, or leaves the screen when the
 * step is BACK_OUT_OF_SCREEN or SUCCEEDED, and after that draws the loading and error state, the
 * lists, the selected bank and the confirmation with its validation errors. When cached service
 * flags say the screen was opened from a favourite, getFavouriteData reads and decrypts the stored
 * favourite. That favourite prefills the bank, supplies the bank for the transfer, and decides the
 * favourite mode shown after success. Every view lookup goes through requireView, so these methods
 * work only while the fragment has a view.
 */
package com.cyvafen.pesa.banktransfer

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
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.banktransfer.BankTransferPresenter
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep.BANK_SELECTION
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep.CONFIRMATION
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep.INPUT
import com.cyvafen.pesa.domain.banktransfer.BankTransferView
import com.cyvafen.pesa.domain.banktransfer.BankTransferViewState
import com.cyvafen.pesa.domain.banktransfer.FavoritableBank
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.favorites.ConfirmRemoveFavoriteDialog
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.api.handleApiState

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

class BankTransferFragment : RxFragment<BankTransferView, BankTransferViewState>(), BankTransferView {

    /**
     * Logging tag at the view layer; each logError call adds the calling method's name to it.
     */
    private val tag = Tag(Layer.VIEW, this)
    private var layoutBackgroundColor = R.color.brightest_gray
    /**
     * Lazy because requireView only works once the view exists; the first read happens in onResume
     * or render. Only these three steps have a layout, and goToStep handles BACK_OUT_OF_SCREEN and
     * SUCCEEDED before it looks a step up here.
     */
    private val steps: Map<BankTransferStep, View> by lazy {
        mapOf(
                INPUT to requireView().findViewById<View>(R.id.payment_step),
                BANK_SELECTION to requireView().findViewById<View>(R.id.selection_step),
                CONFIRMATION to requireView().findViewById<View>(R.id.confirmation_step))
    }
    /**
     * Makes sure the account number from the state is copied into an empty field only once, so a
     * field the user cleared is not refilled on the next render.
     */
    private var alreadyRenderedAccountNumber = false
    /**
     * Created in onResume and disposed in onPause, so each resume starts a fresh subscription.
     */
    private var keyboardStatesSubscriptions: Disposable? = null
    /**
     * Assigned in setUpFilterableBankList during onViewCreated; render and showSelectedBank use
     * it, so they must not run before the view is set up.
     */
    private lateinit var banksAdapter: BanksAdapter
    /**
     * Last rendered state; onBackPressed reads it with !!, so it relies on at least one render
     * having happened.
     */
    private var tempViewState: BankTransferViewState? = null
    /**
     * Each subject is one stream of user actions. PublishSubject replays nothing, so an event sent
     * before the presenter subscribes is lost.
     */
    private val bankUpdateIntentions = PublishSubject.create<FavoritableBank>()
    private val accountNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()
    private val backPresses = PublishSubject.create<Unit>()
    private val chooseBanksFromList = PublishSubject.create<Unit>()
    private val bankSelections = PublishSubject.create<FavoritableBank>()
    private val transferIntentions = PublishSubject.create<BankTransferView.IntendedTransfer>()
    private val transferConfirmations = PublishSubject.create<String>()
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
    private val showOnlyFavorites = PublishSubject.create<Boolean>()
    private val cancelConfirmations = PublishSubject.create<Unit>()
    private val removeFavoriteIntentions = PublishSubject.create<FavoritableBank>()
    private val confirmRemoveFavoriteIntentions = PublishSubject.create<Boolean>()
    /**
     * "-" means no favourite bank name has been resolved. Once renderAvailableBanks sets a real
     * name, renderConfirmation shows it as the recipient title in place of the state's bank name.
     */
    var favbankName: String = "-"
    /**
     * Stops a valid four-character PIN from being sent twice. It is cleared on every render by
     * renderValidationErrors, and whenever a PIN of another length is submitted.
     */
    var isConfirmClicked = false

    /**
     * The lambda receives the restored state, which is null on a fresh start, and builds the
     * presenter through the services lookup.
     */
    override val createPresenter = { state: BankTransferViewState? ->
        fromServices(CreatePresenterLambda(this, state))
    }

    /**
     * hide() hands out each subject only as an Observable, so the presenter can subscribe but
     * cannot push events of its own.
     */
    override fun bankUpdateIntentions(): Observable<FavoritableBank> = bankUpdateIntentions.hide()
    override fun accountNumberUpdatedIntentions(): Observable<String> = accountNumberUpdatedIntentions.hide()
    override fun bankSelectionIntentions(): Observable<FavoritableBank> = bankSelections.hide()
    override fun makeTransferIntentions(): Observable<BankTransferView.IntendedTransfer> =
            transferIntentions.hide()

    override fun backPressIntentions(): Observable<Unit> = backPresses.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
            apiErrorReactions.hide()

    override fun showOnlyFavoritesIntentions(): Observable<Boolean> = showOnlyFavorites.hide()
    override fun chooseBanksFromListIntentions(): Observable<Unit> = chooseBanksFromList.hide()
    override fun confirmTransferIntentions(): Observable<String> = transferConfirmations.hide()
    override fun cancelConfirmationIntentions(): Observable<Unit> = cancelConfirmations.hide()
    override fun amountUpdatedIntentions(): Observable<String> = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions(): Observable<String> =
            descriptionUpdatedIntentions.hide()

    override fun removeFavoriteIntentions(): Observable<FavoritableBank> =
            removeFavoriteIntentions.hide()

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> =
            confirmRemoveFavoriteIntentions.hide()

    /**
     * Turns a saved string back into a view state for the base class's state restoring.
     */
    override val deserializeState: (String) -> BankTransferViewState =
            DeserializeStateLambda

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.banktransfer_fragment, container, false)


    /**
     * Decrypted copy of the stored favourite. It is fetched again on each make_payment click and
     * on each render while isFavourite is set. When it is non-null, render takes the favourite
     * path for the selected bank.
     */
    private var favouriteFromDB: FavouritesItem? = null
    /**
     * Bank from the loaded list whose id matches a favourite that was stored without a bank name;
     * render falls back to it while the state's bank name is empty.
     */
    private var favouritableBank: FavoritableBank? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Checks that the flipper's children are in the order of the step layouts that goTo
        // switches between.
        requireView().findViewById<ViewFlipper>(R.id.flipper)
                .assertLayoutsInCorrectOrder(
                        tz.tigo.mfsapp.R.id.payment_step,
                        tz.tigo.mfsapp.R.id.selection_step,
                        tz.tigo.mfsapp.R.id.confirmation_step)
        Log.e("test", "test")
        // Setup has to finish here, before the first render: render writes into banksAdapter and
        // the autocomplete adapter.
        adjustConfirmationLayout()
        setUpFilterableBankList()
        setUpAutocompleteBankList()
        setUpBankTabs()
        setUpButtons()

        // On the description field, the keyboard's done action is tied to the transfer button, and
        // losing focus sends the text to the presenter for validation.
        requireView().findViewById<CaptionedSubmission>(R.id.form_description)
                .apply {
                    if (requireView().findViewById<Button>(R.id.make_payment) != null) {
                        val makeTransferButton = requireView().findViewById<Button>(R.id.make_payment)

                        tieDoneActionTo(makeTransferButton)
                    }
                    // A PublishSubject is also an Observer, so the field's text goes straight into
                    // the description stream.
                    validateWhenFocusLost(descriptionUpdatedIntentions as Observer<String>)
                    // Uses the configured length when the service returns one, and 50 when it
                    // returns null.
                    setMaxLength(fromServices(ViewCreatedMaximumDescriptionLength) ?: 50)
                }

        requireView().findViewById<CaptionedSubmission>(R.id.submitted_amount)
                .apply {
                    validateWhenFocusLost(amountUpdatedIntentions as Observer<String>)
                    // The amount field gets its maximum from the range supplied by the services
                    // lookup.
                    setMaxAmount(fromServices(ViewCreatedTransferToBankAmountRange))
                }
        // This runs after the block above, so the description field ends with a limit of 50
        // whatever the configured value was.
        requireView().findViewById<CaptionedSubmission>(R.id.form_description).setMaxLength(50)
        // Account numbers longer than 20 characters cannot be typed.
        requireView().findViewById<CaptionedSubmission>(R.id.account_number)
                .findViewById<EditText>(R.id.input).setMaxLength(20)
        requireView().findViewById<CaptionedSubmission>(R.id.account_number)
                .validateWhenFocusLost(accountNumberUpdatedIntentions as Observer<String>)

        // Read once per view creation; only a value of true counts as a favourite.
        isFavourite = fromServices(ViewCreatedCachedIsFavourite) == true
    }

    private var isFavourite = false
    /**
     * Returns a decrypted copy of the stored favourite, but only while the cached favourite flag
     * is true and a favourite id is cached. The repository is first searched with the cached
     * account number; only if that finds something is it searched again with the cached bank id,
     * and the first hit is turned into a new FavouritesItem. Amount, account number, bank name and
     * bank id are decrypted and asserted non-null with !!, so a stored null in any of them throws.
     * The method queries the database on each call, and it is called from the click handler,
     * render and asfavourite.
     */
    fun getFavouriteData(): FavouritesItem? {
        return if (fromServices(GetFavouriteDataIsFavouriteLambda) == true && fromServices(
                GetFavouriteDataIdLambda
            ) != null) {
            val db = fromServices(GetFavouriteDataDbLambda)
            val repository = FavouritesListRepository(db)
            // Once the flag and the id are cached, the account number from the services lookup is
            // asserted non-null.
            val accountNo = fromServices(GetFavouriteDataAccountNoLambda)!!
            if (!repository.getFavouritesById(accountNo).isEmpty()) {
                val bankId = fromServices(GetFavouriteDataBankIdLambda)!!
                val listFavourites = repository.getFavouritesById(bankId)
                val favourite = listFavourites.firstOrNull()
                if (favourite != null) {
                    FavouritesItem(id = favourite.id, favoriteName = favourite.favoriteName, operationType = favourite.operationType, msisdn = favourite.msisdn, amount = favourite.amount!!.decrypt(), transactionDesc = favourite.transactionDesc ?: if (favourite.transactionDesc != "null") favourite.transactionDesc else "", accountNo = favourite.accountNo!!.decrypt(), bankName = favourite.bankName!!.decrypt(), bankId = favourite.bankId!!.decrypt())
                } else { // If result is empty, then return `null` value
                    null
                }
            } else {
                null
            } // If result is empty, then return `null` value

        } else {
            return null
        }
    }

    override fun onResume() {
        super.onResume()

        (presenter as? BankTransferPresenter)?.bindIntentions(this, lastState)
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Transfer To Bank") }
        // The timestamp is formatted with a 24-hour clock and the month shown as a short name, and
        // sent with the screen event.
        val dateText = Calendar.getInstance().time
        val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val dateString = formatter.format(dateText)
        fromServices {
            gAConfig.logEventTrigger(fromServices(OnResumeImei),
                    dateString, requireContext(), preferences.retrieveMsisdn(),
                    "Transfer To Bank", "Transfer To Bank", "Transfer to Bank")
        }

        // The lambda finds the step whose layout is the flipper's current child and returns it as
        // a ScrollView. It returns null when no step matches or the layout is not a ScrollView.
        keyboardStatesSubscriptions = enableScrolldownOnKeyboardClosed(requireView().findViewById<ViewFlipper>(R.id.flipper)) {
                    steps.entries.firstOrNull { (_, v) -> v == it.currentView }
                            ?.value as? ScrollView
                }
    }

    override fun onPause() {
        super.onPause()
        keyboardStatesSubscriptions?.dispose()
    }

    /**
     * The confirmation layout is shared with other flows, so the caption is replaced and the
     * voucher rows are hidden for bank transfers.
     */
    private fun adjustConfirmationLayout() {
        requireView().findViewById<TextView>(R.id.confirm_caption)
                .setText(R.string.you_will_transfer_money_to)
        requireView().findViewById<TextView>(R.id.send_as_voucher_label).hide()
        requireView().findViewById<TextView>(R.id.send_as_voucher_caption).hide()
    }

    private fun setUpButtons() {
        // Asks the presenter to open the bank selection step.
        requireView().findViewById<Button>(R.id.choose_bank).setOnClickListener { chooseBanksFromList.onNext(Unit) }
        requireView().findViewById<Button>(R.id.add_to_favorites).setOnClickListener {
            inMainActivity(NotImplementedToast(this@BankTransferFragment))
        }
        requireView().findViewById<Button>(R.id.make_payment).setOnClickListener {
            // A favourite's bank is used only while the bank field still shows the favourite's
            // bank name, compared ignoring case. In that case the bank is built from the stored id
            // and name, with a blank abbreviation, logo and group, and is not looked up in
            // allBanks. If the user typed another bank, or no stored favourite is found, the
            // normal lookup by name applies.
            val transfer = if (isFavourite) {
                // Loaded again on every click, so the comparison below uses the current stored
                // favourite.
                favouriteFromDB = getFavouriteData()
                if (favouriteFromDB?.bankName?.equals(requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).text.toString(), true) == true) {
                    BankTransferView.IntendedTransfer(
                            submittedAmount = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.submitted_amount).text),
                            accountNumber = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.account_number).text),
                            description = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.form_description).text),
                            selectedBank = UnvalidatedField(FavoritableBank(
                                    bank = Bank(
                                            id = favouriteFromDB!!.bankId,
                                            name = favouriteFromDB!!.bankName,
                                            lin = "",
                                            rnhin = "",
                                            USSDCODE = ""
                                    )
                            )
                            )
                    )
                } else {
                    getIntendedTransfer()
                }
            } else {
                getIntendedTransfer()
            }
            // All fields are sent unvalidated; the presenter validates them and sends back a state
            // with the results.
            transferIntentions.onNext(transfer)
        }

        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            val dateText = Calendar.getInstance().time
            val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val dateString = formatter.format(dateText)

            // Logs the PIN confirmation attempt with the same timestamp format as onResume.
            fromServices(PinConfirmationLogger(this@BankTransferFragment, dateString))

            // A four-character PIN is sent only on the first click; later clicks are ignored until
            // the next render clears isConfirmClicked. For example, "1234" clicked twice sends
            // once, while "12" is sent on every click so the presenter can report the error.
            if (requireView().findViewById<PinSubmission>(R.id.pin).text.length == 4 == true) {
                if (isConfirmClicked == false) {
                    isConfirmClicked = true
                    transferConfirmations.onNext(
                            requireView().findViewById<PinSubmission>(R.id.pin).text)
                }
            } else {
                isConfirmClicked = false
                transferConfirmations.onNext(
                        requireView().findViewById<PinSubmission>(R.id.pin).text)
            }

        }
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            // Users flagged as merchant go back to merchant onboarding; everyone else goes to the
            // root.
            if (fromServices(IsMerchantRetriever)== true) {
                inMainActivity(MerchantOnboardingNavigator)
            } else {
                goToRoot()
            }
        }
    }

    /**
     * Reads the form into an IntendedTransfer. The bank is matched against allBanks from the last
     * render by exact, case-sensitive name, unlike the case-insensitive favourite check. No match
     * gives FavoritableBank.NONE.
     */
    private fun getIntendedTransfer(): BankTransferView.IntendedTransfer {
        return BankTransferView.IntendedTransfer(
                submittedAmount = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.submitted_amount).text),
                accountNumber = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.account_number).text),
                description = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.form_description).text),
                selectedBank = UnvalidatedField(allBanks.firstOrNull {
                    it.name == requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).text.toString()
                } ?: FavoritableBank.NONE))
    }

    /**
     * Tabs are told apart by their displayed text, compared with the localized "all" and
     * "favorites" strings. Those two map to false and true for the favourites filter, and any
     * other text is only logged.
     */
    private fun setUpBankTabs() {
        requireView().findViewById<TabLayout>(R.id.bank_tabs).addOnTabSelectedListener(
                getTabLayoutListener {
                    when (it) {
                        getString(R.string.all) -> showOnlyFavorites.onNext(false)
                        getString(R.string.favorites) -> showOnlyFavorites.onNext(true)
                        else -> logError(
                                tag.method("setUpBankTabs"), UnrecognizedTabMessage(it, this))
                    }
                })
    }

    /**
     * Row clicks in the list become bank selections, and the remove control on a favourite becomes
     * a remove-favourite intention.
     */
    private fun setUpFilterableBankList() {
        requireView().findViewById<RecyclerView>(R.id.filterable_banks_list)
                .apply {
                    banksAdapter = BanksAdapter(context).apply {
                        onItemSelected = { bankSelections.onNext(it) }
                        onFavoriteRemoveClicked = { removeFavoriteIntentions.onNext(it) }
                    }
                    layoutManager = LinearLayoutManager(context)
                    adapter = banksAdapter
                }
    }

    private fun setUpAutocompleteBankList() {
        val autocompleteLogTag = tag.method("setUpAutoCompleteBankList")
        requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)
                .apply {
                    // Suggestions start after a single typed character.
                    threshold = 1
                    setAdapter(autocompleteBankNamesAdapter)
                    // The chosen suggestion is a bank name, looked up again in allBanks. One match
                    // updates the bank. Several banks with the same name, or none, are only
                    // logged, and the bank is left unchanged.
                    setOnItemClickListener { adapterView, _, position, _ ->
                        val selectedBankName = adapterView.adapter.getItem(position)
                        val matchedBanks = allBanks.filter { it.name == selectedBankName }
                        when {
                            matchedBanks.size == 1 -> bankUpdateIntentions.onNext(matchedBanks.single())
                            matchedBanks.size > 1 ->
                                logError(autocompleteLogTag, AutocompleteNonUniqueBankMessage(matchedBanks, this@BankTransferFragment))
                            else -> logError(autocompleteLogTag, AutocompleteUnknownBankMessage(position, this@BankTransferFragment))
                        }

                    }

                    // When focus changes and the typed text is not one of the adapter's items, the
                    // input is cleared and the bank is reset to NONE, so the state never keeps a
                    // half-typed bank.
                    this.onFocusChangeListener =
                            clearInputWhenItemNotInAdapter {
                                bankUpdateIntentions.onNext(FavoritableBank.NONE)
                            }
                }
    }

    /**
     * Lazy because it needs a context; its contents are replaced on each render by
     * renderAvailableBanks.
     */
    private val autocompleteBankNamesAdapter: ArrayAdapter<String> by lazy {
        ArrayAdapter<String>(requireContext(),
                R.layout.autocomplete_text_view_item,
                R.id.auto_complete_item)
    }

    override fun render(viewState: BankTransferViewState) {
        super.render(viewState)
        tempViewState = viewState

        // Done first so that the bank lookups later in this render, and in the click handlers, use
        // the current list.
        saveAllBanks(viewState.selectableBanks)

        // May leave the screen for BACK_OUT_OF_SCREEN and SUCCEEDED; the remaining steps still
        // draw afterwards.
        goToStep(viewState)
        renderApiState(viewState)
        renderAvailableBanks(viewState)
        // With a favourite loaded, an empty bank name in the state means the presenter has no bank
        // yet, so the bank resolved from the favourite is shown; it may be null, which clears the
        // field. The state's selectedBank content is asserted non-null on this path.
        if (favouriteFromDB != null) {
            if (viewState.selectedBank.content!!.bank.name == "") {
                showSelectedBank(favouritableBank)
            } else {
                showSelectedBank(viewState.selectedBank.content!!)
            }
        } else {
            showSelectedBank(viewState.selectedBank.content)
        }
        renderConfirmation(viewState)
    }

    private val confirmRemoveFavoriteDialog = DismissableDialog<Dialog>()
    private fun renderRemoveFavoriteDialog(showRemoveFavorite: FavoritableBank?) {
        showRemoveFavorite?.let {
            confirmRemoveFavoriteDialog.showDialog(
                    ConfirmRemoveFavoriteDialog(requireContext(),
                            it.favoriteItem?.name ?: "",
                            RemoveFavoriteDialogOnNext(confirmRemoveFavoriteIntentions)))
        } ?: confirmRemoveFavoriteDialog.dismiss()
    }

    /**
     * Adds an error only when the result's valid flag equals false; any other result adds nothing.
     * The elvis operator turns addErrors' result into Unit.
     */
    private fun renderValidationError(failure: ValidationResult, layout: ErrorMessagesView,
                                      fieldName: Int? = null): Unit =
            when (failure.valid == false) {
                true -> layout.addErrors(ErrorMessage(failure, fieldName)) ?: Unit
                else -> Unit
            }

    /**
     * Clears the confirmation errors first, so only the PIN's current error is shown.
     */
    fun renderPin(field: ValidatableField<String>) {
        requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.pin)
                .render(field,
                        requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages),
                        R.string.pin_in_validation_phrase)
    }

    /**
     * One dialog holder, reused across renders by handleApiState.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Shows loading or error feedback for the current API state. The user's choice in the error
     * dialog is pushed into apiErrorReactions for the presenter.
     */
    private fun renderApiState(viewState: BankTransferViewState) =
            context.handleApiState(tag.method("renderApiState"), viewState.currentApiState,
                    requireView().findViewById(R.id.loading),
                    apiErrorReactions, dialog = apiDialog)

    private fun renderConfirmation(viewState: BankTransferViewState) {

        Log.e("test", "curent ViewState -> " + viewState.step)


        if (viewState.selectedBank.content != null) {
            // The recipient title takes the state's bank name first; a resolved favourite name
            // below overrides it.
            requireView().findViewById<TextView>(R.id.recipient_title).text = viewState.selectedBank.content!!.bank.name

        }
        if (favbankName != "-") {
            requireView().findViewById<TextView>(R.id.recipient_title).text = favbankName

        }


        // The placeholder image is used when the bank icon cannot be loaded.
        requireView().findViewById<ImageView>(R.id.recipient_icon)
                .loadImage(viewState.selectedBankIcon, R.drawable.user_placeholder)


        viewState.confirmation?.let {
            // The PIN field is emptied on each render that carries a confirmation.
            requireView().findViewById<PinSubmission>(R.id.pin).setText("")
            requireView().findViewById<TextView>(R.id.recipient_subtitle).text = getString(R.string.account_number) + ": " + it.accountNumber
            Log.e("displayableaccountName", if (it.displayableaccountName.isNullOrEmpty()) "empty" else "present")
            // The account name is hidden when it is null, empty or "-", and shown otherwise, so
            // the two calls below always agree. For example, "-" hides the row.
            requireView().findViewById<TextView>(R.id.recipient_name).onlyHideIf(it.displayableaccountName == null || it.displayableaccountName.isEmpty() || it.displayableaccountName == "-")
            requireView().findViewById<TextView>(R.id.recipient_name).onlyShowIf(it.displayableaccountName != null && it.displayableaccountName.isNotEmpty() && it.displayableaccountName != "-")
            requireView().findViewById<TextView>(R.id.recipient_name).text = getString(R.string.account_name) + ": " + it.displayableaccountName
            requireView().findViewById<TextView>(R.id.amount).text = it.displayableAmount
            requireView().findViewById<TextView>(R.id.fee).text = it.displayableFee
            requireView().findViewById<TextView>(R.id.fee_caption).setText(R.string.fee)
            requireView().findViewById<TextView>(R.id.total).text = it.displayableTotalAmount
            // VAT is always passed as hidden here; "Tsh 0" is only a fallback text when no VAT
            // value can be displayed.
            showVAT(false,
                    displayableValue = it.displayableVAT ?: "Tsh 0")

            // The levy row shows only for a non-null, non-zero levy; 0.0 hides it.
            showLevyTax(it.levyTax != null
                            && it.levyTax != 0.0,
                    displayableValue = it.displayableLevyTax ?: "Tsh 0")
            // The description caption is hidden for a blank description; the text is set either
            // way.
            requireView().findViewById<TextView>(R.id.transaction_description_caption).onlyHideIf(it.description.isBlank())
            requireView().findViewById<TextView>(R.id.transaction_description).text = it.description


        }

        // Built on each render at the confirmation step. A successful biometric check decrypts the
        // stored PIN and sends it as the transfer confirmation.
        if (viewState.step == BankTransferStep.CONFIRMATION) {


            BiometricDialogUtil(
                    requireContext(),
                    requireView().findViewById(R.id.bank_transfer_biometric_confirm_pin_layout),
                    requireView().findViewById(R.id.confirm_pin_layout),
                    requireView().findViewById(R.id.loading),
                    onBiometricDialogSuccess = { pin -> transferConfirmations.onNext(pin.decrypt()) },
                    onBiometricDialogFailure = RenderConfirmationBiometricFailureAction,
                    onDefaultPin = RenderConfirmationDefaultPinAction
            )
        }
        // Runs after the confirmation views are filled, and clears and rebuilds both error lists.
        renderValidationErrors(viewState)
    }

    /**
     * The value is written only when the row is shown.
     */
    private fun showVAT(show: Boolean, displayableValue: String) {
        requireView().findViewById<TextView>(R.id.vat_caption).onlyShowIf(show)
        requireView().findViewById<TextView>(R.id.vat).onlyShowIf(show)
        if (show) {
            requireView().findViewById<TextView>(R.id.vat).text = displayableValue
        }
    }

    /**
     * Same pattern as showVAT: the caption and the value are shown or hidden together, and the
     * text is set only when shown.
     */
    private fun showLevyTax(show: Boolean, displayableValue: String) {
        requireView().findViewById<TextView>(R.id.levy_tax).onlyShowIf(show)
        requireView().findViewById<TextView>(R.id.levy_tax_caption).onlyShowIf(show)
        if (show) {
            requireView().findViewById<TextView>(R.id.levy_tax).text = displayableValue
        }
    }

    private fun renderValidationErrors(state: BankTransferViewState) {
        // Both lists are cleared first, so errors from earlier states do not pile up.
        requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).clearErrors()
        requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()
        // Clearing this on every render lets a new confirmation be sent once the presenter has
        // answered.
        isConfirmClicked = false

        if (requireView().findViewById<CaptionedSubmission>(R.id.account_number).text.isBlank()
                && !state.accountNumber.content.isBlank() && !alreadyRenderedAccountNumber) {
            requireView().findViewById<CaptionedSubmission>(R.id.account_number).setText(state.accountNumber.content)
            alreadyRenderedAccountNumber = true
        }
        // A bank that fails validation adds a generic "select a bank" message, and the same result
        // tints the bank input's background.
        if (state.selectedBank.validationResult.valid == false) {
            requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages).addStringMessage(
                    getString(R.string.please_select_a_bank))
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input)
                .setBackgroundError(state.selectedBank.validationResult)

        // The amount, description and account number errors all go into the same shared error
        // list.
        requireView().findViewById<CaptionedSubmission>(R.id.submitted_amount)
                .render(state.amount,
                        requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages),
                        R.string.amount, false)

        requireView().findViewById<CaptionedSubmission>(R.id.form_description)
                .render(state.description,
                        requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages),
                        R.string.description, false)

        requireView().findViewById<CaptionedSubmission>(R.id.account_number)
                .render(state.accountNumber,
                        requireView().findViewById<ErrorMessagesView>(R.id.bank_transfer_error_messages),
                        R.string.account_number, false)


        // The PIN error can only be present once a confirmation exists.
        state.confirmation?.let {
            renderValidationError(it.pinValidationResult,
                    requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages),
                    R.string.pin_in_validation_phrase)
        }
    }

    private fun showSelectedBank(selectedBank: FavoritableBank?) {
        // A null bank or a null name shows an empty field. The cursor is moved to the end, and the
        // dropdown is closed so that setting the text in code does not leave suggestions open.
        with(selectedBank?.bank?.name ?: "") {
            requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).setText(this)
            requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).setSelection(length)
            requireView().findViewById<AutoCompleteTextView>(R.id.autocomplete_bank_name_input).dismissDropDown()
        }

        // The list's highlight follows the same bank; null clears it.
        if (selectedBank == null) {
            banksAdapter.unselectBank()
        } else {
            banksAdapter.setSelectedBank(selectedBank)
        }
    }

    /**
     * Public and rebuilt on every render by saveAllBanks; the click handlers read it between
     * renders.
     */
    val allBanks: MutableList<FavoritableBank> = mutableListOf()
    /**
     * The list shows the presenter's filtered banks, while the autocomplete offers every loaded
     * bank with a non-blank name.
     */
    private fun renderAvailableBanks(viewState: BankTransferViewState) {
        banksAdapter.updateItems(viewState.filteredBanks)


        val banksWithNames = viewState.selectableBanks.data?.filter { it.hasName() } ?: emptyList()
        autocompleteBankNamesAdapter.apply {
            clear()
            addAll(banksWithNames.map { it.name })
        }

        // A favourite stored without a bank name gets it from the loaded bank with the same id.
        // The name lives on the fetched copy until the next getFavouriteData call, and it is also
        // kept in favouritableBank and favbankName for render and the confirmation.
        if (isFavourite) {
            favouriteFromDB = getFavouriteData()
            if (favouriteFromDB != null) {
                if (favouriteFromDB!!.bankName == "") {
                    val fav = banksWithNames.firstOrNull { it.bank.id == favouriteFromDB!!.bankId }
                    if (fav != null) {
                        favouriteFromDB!!.bankName = fav.bank.name
                        favouritableBank = fav
                        favbankName = fav.name
                        showSelectedBank(fav)
                    }
                }
            }
        }
    }

    /**
     * Banks with a null or blank name are logged and left out of the autocomplete.
     */
    private fun FavoritableBank.hasName(): Boolean {
        return this.also {
            if (bank.name.isNullOrBlank()) logError(tag.method("hasName"), EmptyNameBankMessage(it))
        }.bank.name.isNullOrBlank().not()
    }

    /**
     * When the bank list is not loaded (data is null), allBanks ends up empty.
     */
    private fun saveAllBanks(banks: Fetchable<List<FavoritableBank>>) {
        allBanks.clear()

        allBanks.addAll(banks.data ?: listOf())
    }

    private fun goToStep(viewState: BankTransferViewState) {
        when (viewState.step) {
            // Leaving the screen clears the cached favourite flag and id, so the next visit does
            // not start from a favourite.
            BankTransferStep.BACK_OUT_OF_SCREEN -> {
                fromServices(GoToStepClearFavouriteLambda)
                fromServices(GoToStepClearFavouriteIdLambda)

                inMainActivity(GoToStepFavouritesNavLambda)
                goToRoot()
            }
            BankTransferStep.SUCCEEDED -> {
                // Asks the services for a receipt on success.
                fromServices(GoToStepReceiptRequiredLambda)

                var from: FAVOURITES_MODE =
                        FAVOURITES_MODE.SAVE
                if (fromServices(GoToStepIsFavouriteLambda) == true) {
                    // The favourite mode comes from comparing the stored favourite with this
                    // transfer. A different account number gives SAVE. The same account and amount
                    // with an equal description, or with no stored description, give NO_UPDATE.
                    // The same account with a different amount or a different description gives
                    // PARTIAL_UPDATE. When no favourite was loaded earlier, SAVE is kept.
                    from = if (favouriteFromDB == null || favouriteFromDB!!.accountNo != viewState.asFavoriteItem.accountNo) {
                        FAVOURITES_MODE.SAVE
                    } else {
                        if (favouriteFromDB!!.accountNo == viewState.asFavoriteItem.accountNo) {
                            if (favouriteFromDB!!.amount == viewState.asFavoriteItem.amount) {
                                if (favouriteFromDB!!.transactionDesc == null) {
                                    FAVOURITES_MODE.NO_UPDATE
                                } else if (favouriteFromDB!!.transactionDesc == viewState.asFavoriteItem.transactionDesc) {
                                    FAVOURITES_MODE.NO_UPDATE
                                } else {
                                    FAVOURITES_MODE.PARTIAL_UPDATE
                                }
                            } else {
                                FAVOURITES_MODE.PARTIAL_UPDATE
                            }
                        } else {
                            FAVOURITES_MODE.NO_UPDATE
                        }
                    }

                } else if (fromServices(GoToStepIsMerchantLambda) == true
                        || fromServices(GoToStepIsSuperAgentLambda) == true
                        || fromServices(GoToStepIsWakalaLambda) == true
                ) {
                    from = FAVOURITES_MODE.NO_UPDATE
                }

                // The dialog gets the favourite item, the transfer summary, the success
                // description and a repository over the app database. It also gets the cached
                // favourite flag and the mode chosen above.
                inMainActivity {
                    showDialog(FavoriteItemDialog(requireContext(),
                            asfavourite(viewState), viewState.asTransferSummary,
                            viewState.successfulTransactionDescription,
                            null, FavouritesListRepository(fromServices(GoToStepDatabase)),
                            FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type, fromServices(
                            GoToStepCachedIsFavourite) == true, from))
                }



                // After the dialog, navigation goes by role: merchant or wakala to merchant
                // onboarding, super agent to its own screen, everyone else to banking.
                if (fromServices(GoToStepMerchantLambda) == true || fromServices(GoToStepIsWakala) == true) {
                    inMainActivity(GoToStepMerchantOnboardingNavLambda)
                } else if (fromServices(GoToStepIsSuperAgent) == true) {
                    inMainActivity(GoToStepSuperAgentNavLambda)
                } else {
                    inMainActivity(GoToStepBankingNavLambda)
                }
            }
            else -> {
                requireView().findViewById<ViewFlipper>(R.id.flipper)
                        .apply {
                            setLayoutBackgroundColor(
                                    R.color.brightest_gray)
                            // Any other step goes through the steps map. The toolbar shows
                            // "choose" on the bank list and the transfer title on the other steps.
                            goTo(steps[viewState.step]!!)
                        }
                val finalTitle =
                        if (viewState.step == BANK_SELECTION) R.string.choose else R.string.transfer_to_bank
                inMainActivity(GoToStepToolbarLambda(finalTitle))
            }
        }
    }

    /**
     * Starts from the state's favourite item and copies the stored favourite's id and name into
     * it, using empty strings for nulls. The description comes from the intended transfer, or is
     * empty when there is none.
     */
    private fun asfavourite(viewState: BankTransferViewState): FavouritesItem {
        val data = viewState.asFavoriteItem
        val favouriteData = getFavouriteData()
        if (favouriteData != null) {
            data.id = favouriteData.id ?: ""
            data.favoriteName = favouriteData.favoriteName ?: ""
        }
        data.transactionDesc = if (viewState.intendedTransfer != null) viewState.intendedTransfer.description.content else ""

        return data
    }

    /**
     * Every branch returns true, so the activity never handles the back press itself. The cached
     * favourite flag is checked first: it is cleared and the user is sent to favourites. Merchant,
     * super agent and wakala users go to merchant onboarding from the input step; everyone else
     * goes to banking from it. On any other step the back press is passed to the presenter so it
     * can step back.
     */
    override fun onBackPressed(): Boolean = when {
        fromServices(OnBackPressedCachedIsFavourite) == true -> {
            fromServices(OnBackPressedClearCachedIsFavourite)
            fromServices(OnBackPressedClearCachedFavouriteId)

            inMainActivity(OnBackPressedGoToFavourites)
            backPresses.onNext(Unit)
            true
        }
        fromServices(OnBackPressedIsMerchant) == true || fromServices(OnBackPressedIsSuperAgent) == true || fromServices(OnBackPressedIsWakala) == true -> if (tempViewState!!.step == INPUT) {
            inMainActivity(OnBackPressedGoToMerchantOnboarding)
            true
        } else {
            backPresses.onNext(Unit)
            true
        }
        tempViewState!!.step == INPUT -> {
            inMainActivity(OnBackPressedGoToBanking)
            true
        }
        else -> {
            backPresses.onNext(Unit)
            true
        }
    }
}
