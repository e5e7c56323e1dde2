/*
 * Runs a three-step bank settlement setup: entering the bank, account and payout schedule, picking
 * a bank from a list, and confirming with a PIN. Each user action is pushed into a PublishSubject
 * and handed to the presenter as a read-only Observable. The presenter answers with
 * BankTransferViewState objects that render() draws: it flips the ViewFlipper to the step, shows
 * loading and API errors, fills the bank lists and shows the selected bank and confirmation. When
 * cached settlement parameters exist, the bank, account and schedule are prefilled and a payment
 * is sent as a MODIFY. Schedule picks are kept twice: an English value that is sent and a
 * localized text that is shown.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ScrollView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.banktransfer.clearInputWhenItemNotInAdapter
import com.cyvafen.pesa.banktransfer.getTabLayoutListener
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.bankSettlements.BankTransferPresenter
import com.cyvafen.pesa.domain.bankSettlements.BankTransferStep
import com.cyvafen.pesa.domain.bankSettlements.BankTransferView
import com.cyvafen.pesa.domain.bankSettlements.BankTransferViewState
import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank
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
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.main.setBackgroundError
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.setMaxLength
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.views.setupSpinner

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.bank_settlements_fragment.view.*

class BankSettlementsFragment :
    RxFragment<BankTransferView, BankTransferViewState>(), BankTransferView {
    // The last state given to render(); onBackPressed reads its step. It is null before the first
    // render, so a back press then goes to the presenter.
    private var tempViewState: BankTransferViewState? =null
    private val tag = Tag(Layer.VIEW, this)
    private val layoutBackgroundColor = R.color.brightest_gray
    // Created in onResume and disposed in onPause, so only one keyboard subscription is live while
    // the fragment is resumed.
    private var keyboardStatesSubscriptions: Disposable? = null
    // Makes sure the account number from the state is copied into an empty field only once, so a
    // field the user later clears is not refilled by the next render.
    private var alreadyRenderedAccountNumber = false
    // Lazy because requireView() only works once the view exists. Only INPUT, BANK_SELECTION and
    // CONFIRMATION have a page; goToStep deals with every other step before it looks a step up
    // with getValue.
    private val steps: Map<BankTransferStep, View> by lazy {
        mapOf(
            BankTransferStep.INPUT to requireView().payment_step,
            BankTransferStep.BANK_SELECTION to requireView().selection_step,
            BankTransferStep.CONFIRMATION to requireView().confirmation_step
        )
    }
    // Assigned in setUpFilterableBankList during onViewCreated; showSelectedBank and
    // renderAvailableBanks throw if render() runs before that.
    private lateinit var banksAdapter: BanksAdapter
    // Set once in onViewCreated (a null service value counts as false). It picks the favourite
    // branch of the make-payment click and turns on the favourite lookup in renderAvailableBanks.
    private var isFavourite: Boolean = false
    // Filled by getFavouriteData from the make-payment click and from renderAvailableBanks. While
    // it is non-null, render() may show the bank resolved from the favourite instead of the
    // state's bank.
    private var favouriteFromDB: FavouritesItem? = null
    private var isSpinnerFirst = false
    private var selectedButtonClick = ""
    // Rebuilds a saved state from its string form; the result reaches createPresenter as its
    // nullable argument.
    override val deserializeState: (String) -> BankTransferViewState =
        DeserializeBankTransferState
    override val createPresenter: (BankTransferViewState?) -> RxPresenter<BankTransferView, BankTransferViewState> =
        {
            fromServices(CreatePresenterFromServices(this@BankSettlementsFragment, it))
        }
    // Fed by the autocomplete field: a picked name that matches exactly one bank, or NONE when the
    // focus callback clears the input.
    private val bankUpdateIntentions = PublishSubject.create<FavoritableBank>()
    private val accountNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()

    // hide() hands out a plain Observable, so the presenter can subscribe but cannot push values
    // into the subject.
    override fun bankUpdateIntentions(): Observable<FavoritableBank> = bankUpdateIntentions.hide()

    // "DAILY" or "WEEKLY" after a spinner pick, or the cached ScheduleType for an existing
    // settlement. The transfer sent on make-payment takes its type from the checked radio button,
    // not from this field.
    var selectedScheduleType: String = ""
    // The interval in English form ("6 Hours", "Monday") that is sent as scheduleInterval,
    // whatever language the spinner shows.
    var selectedSchedule: String = ""
    // The localized interval text shown in the confirmation description and in the success
    // message.
    var displayInterval:String = ""
    private var selectedPosition = -1

    override fun accountNumberUpdatedIntentions(): Observable<String> =
        accountNumberUpdatedIntentions.hide()
    // Fed by taps in the filterable bank list; picks from the autocomplete field go through
    // bankUpdateIntentions instead.
    override fun bankSelectionIntentions(): Observable<FavoritableBank> = bankSelections.hide()
    override fun makeTransferIntentions(): Observable<BankTransferView.IntendedTransfer> =
        transferIntentions.hide()
    // Only fed by onBackPressed when the current step is not INPUT.
    override fun backPressIntentions(): Observable<Unit> = backPresses.hide()
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
        apiErrorReactions.hide()
    override fun showOnlyFavoritesIntentions(): Observable<Boolean> = showOnlyFavorites.hide()
    override fun chooseBanksFromListIntentions(): Observable<Unit> = chooseBanksFromList.hide()
    // Carries the raw PIN text from the confirm button; its length decides whether repeated taps
    // are held back.
    override fun confirmTransferIntentions(): Observable<String> = transferConfirmations.hide()
    override fun cancelConfirmationIntentions(): Observable<Unit> = cancelConfirmations.hide()
    override fun amountUpdatedIntentions(): Observable<String> = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()

    override fun removeFavoriteIntentions(): Observable<FavoritableBank> =
        removeFavoriteIntentions.hide()

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> =
        confirmRemoveFavoriteIntentions.hide()

    private val bankSelections = PublishSubject.create<FavoritableBank>()
    private val backPresses = PublishSubject.create<Unit>()
    private val chooseBanksFromList = PublishSubject.create<Unit>()
    private val transferIntentions = PublishSubject.create<BankTransferView.IntendedTransfer>()
    private val transferConfirmations = PublishSubject.create<String>()
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
    private val showOnlyFavorites = PublishSubject.create<Boolean>()
    private val cancelConfirmations = PublishSubject.create<Unit>()

    private val removeFavoriteIntentions = PublishSubject.create<FavoritableBank>()
    private val confirmRemoveFavoriteIntentions = PublishSubject.create<Boolean>()

    // "-" means no favourite bank name has been resolved; any other value replaces the recipient
    // title in renderConfirmation.
    var favbankName = "-"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bank_settlements_fragment, container, false)
    }

    // The order matters: the flipper children are checked against the page order, then the payment
    // step is wired up (which creates banksAdapter), all before the first render. The local view
    // shadows the parameter and refers to the flipper.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val view = requireView().flipper_bankSettlements
        // The three ids passed here must follow the flipper's child order.
        view.assertLayoutsInCorrectOrder(
            tz.tigo.mfsapp.R.id.payment_step,
            tz.tigo.mfsapp.R.id.selection_step,
            tz.tigo.mfsapp.R.id.confirmation_step

        )
        // Called only for its effect; the value is discarded.
        fromServices(FavouriteDatabase)
        initPaymentStep()

        isFavourite =
            fromServices(OnViewCreatedCachedIsFavourite) == true

    }

    // setUpButtons runs after the bank lists and tabs are set up; its cached-settlement prefill
    // calls showSelectedBank, which needs banksAdapter.
    private fun initPaymentStep() {
        adjustConfirmationLayout()
        setUpFilterableBankList()
        setUpAutocompleteBankList()
        setUpBankTabs()
        setUpButtons()
        // Account numbers are capped at 20 characters. The value reaches the presenter when the
        // field loses focus, not on each keystroke.
        requireView().account_number.findViewById<EditText>(R.id.input).setMaxLength(20)
        requireView().account_number.validateWhenFocusLost(accountNumberUpdatedIntentions)
    }

    // Returns null unless the cached favourite flag is true, the first cached id is present and
    // the lookup by the second cached id is non-empty. The entry is then read by the third cached
    // id, with amount, bank id, bank name and account number decrypted. A null id or a null
    // encrypted field throws.
    internal fun getFavouriteData(): FavouritesItem? {
        var data: FavouritesItem? = null
        if (fromServices(CachedFavouriteFlag) == true) {
            if (fromServices(CachedFavouriteIdFirst) != null) {
                val db = FavouritesListRepository(fromServices(FavouriteDatabase))
                val personID = fromServices(CachedFavouriteIdSecond)
                if (!db.getFavouritesById(personID!!).isEmpty()) {
                    val reminders1 = db.getFavouritesById(fromServices(CachedFavouriteIdThird)!!)
                    // Only the first record is used; the loop stops after building it.
                    for (cn in reminders1) {
                        data = FavouritesItem(
                            id = cn.id,
                            favoriteName = cn.favoriteName,
                            operationType = cn.operationType,
                            amount = cn.amount!!.decrypt(),
                            transactionDesc = if (cn.transactionDesc != null) {
                                cn.transactionDesc
                            } else {
                                if (cn.transactionDesc != "null") cn.transactionDesc else ""
                            },
                            bankId = cn.bankId!!.decrypt(),
                            bankName = cn.bankName!!.decrypt(),
                            msisdn = cn.msisdn,
                            accountNo = cn.accountNo!!.decrypt()
                        )
                        break
                    }
                }
            }
        }

        return data
    }

    // Binds the view's intention streams to the presenter with the last state on every resume.
    override fun onResume() {
        super.onResume()
        (presenter as? BankTransferPresenter)?.bindIntentions(this, lastState)

        val currentTime = Calendar.getInstance().time
        val mSimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formatedDate = mSimpleDateFormat.format(currentTime)


        // The lambda gives the ScrollView of the page the flipper shows at that moment. It is null
        // when that page's root is not a ScrollView, because the cast is a safe cast.
        keyboardStatesSubscriptions =
            enableScrolldownOnKeyboardClosed(requireView().flipper_bankSettlements) {
                flipper -> steps.toList()
                    .filter { (_, view) -> view == flipper.getChildAt(flipper.displayedChild) }
                    .map { (_, view) -> view as? ScrollView }.firstOrNull()
            }
    }

    // Ends the subscription made in onResume; the next resume makes a new one.
    override fun onPause() {
        super.onPause()
        keyboardStatesSubscriptions?.dispose()
    }

    private fun adjustConfirmationLayout() {
        requireView().confirm_caption_bank_settlement.text =
            getString(R.string.merchant_bank_settlements_link_desc)
    }

    // initNewSettlementStep runs first, so daily is checked by default before the cached prefill
    // below can switch to weekly.
    private fun setUpButtons() {
        initNewSettlementStep()

        requireView().choose_bank.setOnClickListener { chooseBanksFromList.onNext(Unit) }
        requireView().add_to_favorites.setOnClickListener {
            inMainActivity(NotImplementedToast(this@BankSettlementsFragment))
        }

        // The cached schedule is preloaded so that a confirm without a new spinner pick still
        // sends the existing interval and type. It throws if the cached parameters or either field
        // is null. Changing the bank of the existing settlement (UPDATE_BANK) keeps its schedule too.
        if ((fromServices(CachedBankSettlementExistenceSelector) == true) || fromServices(UpdateBankOptionSelector)) {
            fromServices {
                selectedSchedule = getCachedBankSettlementParameters!!.ScheduleInterval!!
                selectedScheduleType = getCachedBankSettlementParameters!!.ScheduleType!!
            }
            // Example: a cached type "daily" (case is ignored) with interval "6 Hours" outside
            // en_TZ gives displayInterval "Masaa 6".
            displayInterval = displayBankSchedule(selectedScheduleType.equals("Daily", true), selectedSchedule)
        }

        // Prefills the form from the cached settlement. showSelectedBank writes the bank name into
        // the autocomplete field and marks the bank in the list adapter.
        if ((fromServices(CachedBankSettlementExistenceSelector) == true) || fromServices(UpdateBankOptionSelector)) {
            val parameters = fromServices { getCachedBankSettlementParameters }!!
            showSelectedBank(
                FavoritableBank(
                    bank = Bank(
                        id = parameters.BankID,
                        name = parameters.BankName,
                        lin = "", rnhin = "", USSDCODE = ""
                    )
                )
            )
            requireView().account_number.setText(parameters.AccountNumber.toString())

            // Checking weekly fires its change listener, which sets up the weekly spinner and
            // unchecks daily before the text is written. Daily is already checked, so setting it
            // again does not fire the listener. Example: ScheduleType "Weekly" with "Monday"
            // outside en_TZ shows "Jumatatu".
            if (parameters.ScheduleType != null && parameters.ScheduleType.equals("Daily", true)
            ) {
                requireView().daily_schedule.isChecked = true
                requireView().daily_schedule_text_view.text = displayBankSchedule(
                    isDaily = true,
                    parameters.ScheduleInterval!!
                )
            } else {
                requireView().weekly_schedule.isChecked = true
                requireView().weekly_schedule_text_view.text = displayBankSchedule(
                    isDaily = false,
                    parameters.ScheduleInterval!!
                )
            }
        }

        // Builds the transfer in a fixed order of priority: a favourite first, then an existing
        // cached settlement, then a new settlement. In every case the schedule type comes from the
        // checked radio button and the interval from selectedSchedule.
        requireView().make_payment.setOnClickListener {
            fun onMakePayment() = transferIntentions.onNext(
                when {
                    // If the favourite's stored bank name still equals the autocomplete text
                    // (ignoring case), the favourite's bank id and name are sent. Otherwise the
                    // user picked another bank and the transfer is built like a new one. This
                    // throws if getFavouriteData returns null.
                    isFavourite -> {
                        val favData =getFavouriteData()
                        favouriteFromDB = favData
                        if (favData!!.bankName!!.equals(
                                requireView().autocomplete_bank_name_input.text.toString(), true
                            )
                        ) {
                            BankTransferView.IntendedTransfer(
                                accountNumber = UnvalidatedField(requireView().account_number.text),
                                scheduleType = if (requireView().daily_schedule.isChecked) "Daily" else "Weekly",
                                scheduleInterval = selectedSchedule,
                                selectedBank = UnvalidatedField(
                                    FavoritableBank(
                                        bank = Bank(
                                            id = favouriteFromDB!!.bankId,
                                            name = favouriteFromDB!!.bankName,
                                            lin = "", rnhin = "", USSDCODE = ""
                                        )
                                    )
                                )
                            )

                        } else {
                            getIntendedTransfer()
                        }
                    }

                    (fromServices(CachedBankSettlementExistenceSelector) == true) -> {
                        val parameters = fromServices { getCachedBankSettlementParameters }
                        BankTransferView.IntendedTransfer(
                            accountNumber = UnvalidatedField(requireView().account_number.text),
                            scheduleType = if (requireView().daily_schedule.isChecked) "Daily" else "Weekly",
                            scheduleInterval = selectedSchedule,

                            operationType = "MODIFY",
                            selectedBank = UnvalidatedField(
                                FavoritableBank(
                                    bank = Bank(
                                        id = parameters!!.BankID,
                                        name = parameters.BankName,
                                        lin = "", rnhin = "", USSDCODE = ""
                                    )
                                )
                            )
                        )
                    }

                    else -> BankTransferView.IntendedTransfer(
                        accountNumber = UnvalidatedField(requireView().account_number.text),
                        scheduleType = if (requireView().daily_schedule.isChecked) "Daily" else "Weekly",
                        scheduleInterval = selectedSchedule,
                        selectedBank = UnvalidatedField(
                            allBanks.firstOrNull { it.getName() == requireView().autocomplete_bank_name_input.text.toString() } ?: FavoritableBank.NONE
                        )
                    )
                }
            )

            onMakePayment()
        }

        // A 4-character PIN is sent once, then later taps are held back until
        // renderValidationErrors clears isConfirmClicked on the next render. Any other length is
        // always sent, so the presenter can report the PIN error. Example: tapping twice with
        // "1234" sends one confirmation.
        requireView().confirm_transaction.setOnClickListener {
            val currentTime = Calendar.getInstance().time
            val mSimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formatedDate = mSimpleDateFormat.format(currentTime)
            fun onConfirmTransaction() {
                if (requireView().pin.text.length == 4) {
                    if (!isConfirmClicked) {
                        isConfirmClicked = true
                        transferConfirmations.onNext(requireView().pin.text)
                    }

                } else {
                    isConfirmClicked = false
                    transferConfirmations.onNext(requireView().pin.text)

                }
            }
            onConfirmTransaction()

        }
        // When editing an existing settlement, Cancel pops the back stack; otherwise it goes back
        // to the root.
        requireView().cancel.setOnClickListener {
            fun onCancel() {
                if ((fromServices(CachedBankSettlementExistenceSelector) == true)) {
                    fromMainActivity { supportFragmentManager.popBackStack() }
                } else {
                    goToRoot()
                }
            }
            onCancel()
        }
    }

    // Turns a spinner or display value into the English value that is sent. Under en_TZ the value
    // is returned unchanged. Otherwise the daily table maps both Swahili word orders to "N Hours"
    // and throws on any other value, while weekly Swahili days become English and other values
    // pass through. Example: "Masaa 12" gives "12 Hours", and "Jumanne" gives "Tuesday".
    private fun updateBankSchedule(isDaily: Boolean, data: String): String {
        var selectedSchedule = data
        if (fromServices(LanguageLocaleSelector).toString() != "en_TZ") {
            if (isDaily) {
                selectedSchedule = mapOf(
                    "Masaa 6" to "6 Hours",
                    "Masaa 12" to "12 Hours",
                    "Masaa 24" to "24 Hours",
                    "6 Masaa" to "6 Hours",
                    "12 Masaa" to "12 Hours",
                    "24 Masaa" to "24 Hours",
                    "6 Hours" to "6 Hours",
                    "12 Hours" to "12 Hours",
                    "24 Hours" to "24 Hours"
                )[data]!!
            } else {
                selectedSchedule = mapOf(
                    "Jumapili" to "Sunday",
                    "Jumatatu" to "Monday",
                    "Jumanne" to "Tuesday",
                    "Jumatano" to "Wednesday",
                    "Alhamisi" to "Thursday",
                    "Ijumaa" to "Friday",
                    "Jumamosi" to "Saturday"
                )[data] ?: data
            }
        }

        return selectedSchedule
    }


    // Turns a value into display text. Under en_TZ nothing changes. Otherwise daily values become
    // "Masaa N", and a weekday is swapped between the English and Swahili name in either
    // direction. A value missing from the table throws. Example: "Monday" gives "Jumatatu", and
    // "Jumatatu" gives "Monday".
    fun displayBankSchedule(isDaily: Boolean, data: String): String {
        var scheduleDisplay = data
        if (fromServices(DisplayBankScheduleLocale).toString() != "en_TZ") {
            if (isDaily) {
                scheduleDisplay = mapOf(
                    "6 Hours" to "Masaa 6",
                    "12 Hours" to "Masaa 12",
                    "24 Hours" to "Masaa 24",
                    "Masaa 6" to "Masaa 6",
                    "Masaa 12" to "Masaa 12",
                    "Masaa 24" to "Masaa 24"
                )[data]!!
            } else {
                scheduleDisplay = mapOf(
                    "Jumapili" to "Sunday",
                    "Jumatatu" to "Monday",
                    "Jumanne" to "Tuesday",
                    "Jumatano" to "Wednesday",
                    "Alhamisi" to "Thursday",
                    "Ijumaa" to "Friday",
                    "Jumamosi" to "Saturday",
                    "Sunday" to "Jumapili",
                    "Monday" to "Jumatatu",
                    "Tuesday" to "Jumanne",
                    "Wednesday" to "Jumatano",
                    "Thursday" to "Alhamisi",
                    "Friday" to "Ijumaa",
                    "Saturday" to "Jumamosi"
                )[data]!!
            }
        }
        return scheduleDisplay
    }

    // Builds the transfer for a new settlement; the favourite branch uses it when the bank was
    // changed.
    private fun getIntendedTransfer() = BankTransferView.IntendedTransfer(
        accountNumber = UnvalidatedField(requireView().account_number.text),
        scheduleType = if (requireView().daily_schedule.isChecked) "Daily" else "Weekly",
        scheduleInterval = selectedSchedule,

        selectedBank = UnvalidatedField(
            allBanks.firstOrNull { it.getName() == requireView().autocomplete_bank_name_input.text.toString() } ?: FavoritableBank.NONE
        )
    )

    // Daily is checked and its spinner set up before any listener is attached, so that first check
    // fires nothing. Together the two listeners act like a radio group: checking one unchecks the
    // other. The uncheck then fires with false, which is ignored.
    private fun initNewSettlementStep() {
        if (requireView().bank_settlement_selection_scroll != null) {
            requireView().bank_settlement_selection_scroll
                .setLayoutBackgroundColor()
        }



        if (requireView().daily_schedule != null) {
            requireView().daily_schedule.setChecked(true)
            setupDailyScheduleSpinner()

            requireView().daily_schedule.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    setupDailyScheduleSpinner()
                    requireView().weekly_schedule.setChecked(false)
                }
            }

        }

        if (requireView().weekly_schedule != null) {
            requireView().weekly_schedule.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    setupWeeklyScheduleSpinner()
                    requireView().daily_schedule.setChecked(false)
                }
            }
        }
    }

    // Shows the daily spinner and hides the weekly one. The last assignment to selectedSchedule,
    // taken from the displayed text, is the one that counts. Example outside en_TZ: the item
    // "Masaa 6" is shown as "Masaa 6", displayInterval is "Masaa 6", and selectedSchedule becomes
    // "6 Hours".
    private fun setupDailyScheduleSpinner() {
        requireView().daily_spinner_layout.visibility = View.VISIBLE
        requireView().weekly_spinner_layout.visibility = View.GONE

        var scheduleDataArray = resources.getStringArray(R.array.bank_settlement_hours_list)
        requireView().daily_schedule_text_view.hint =
            getString(R.string.merchant_bank_settlements_daily_select_time)
        requireView().daily_schedule_spinner.setupSpinner(
            textView = requireView().daily_schedule_text_view,
            displayListArray = scheduleDataArray,
            onDefaultSelection = {
                requireView().daily_schedule_text_view.hint =
                    getString(R.string.merchant_bank_settlements_daily_select_time)
                requireView().daily_schedule_text_view.error =
                    null
                isSpinnerFirst = false
            },
            onItemSelection = { parent, position ->
                selectedPosition = position
                selectedSchedule =
                    updateBankSchedule(
                        true,
                        parent.getItemAtPosition(position).toString()
                    )
                requireView().daily_schedule_text_view.text = displayBankSchedule(
                    true,
                    parent.getItemAtPosition(position).toString()
                )
                displayInterval =  displayBankSchedule(true,parent.getItemAtPosition(position).toString())

                selectedScheduleType = "DAILY"
                selectedSchedule =
                    updateBankSchedule(
                        true,
                        requireView().daily_schedule_text_view.text.toString()
                    )

            }
        )
    }

    // Shows the weekly spinner and hides the daily one. Example outside en_TZ: the item "Jumatatu"
    // becomes "Monday" in getWeeklySchedule, is shown as "Jumatatu" by displayBankSchedule, and
    // selectedSchedule becomes "Monday" in updateBankSchedule.
    private fun setupWeeklyScheduleSpinner() {
        requireView().weekly_spinner_layout.visibility = View.VISIBLE
        requireView().daily_spinner_layout.visibility = View.GONE

        var weeklyScheduleDataArray =
            resources.getStringArray(R.array.bank_settlement_week_day_list)
        requireView().weekly_schedule_text_view.hint =
            getString(R.string.merchant_bank_settlements_weekly_select_day)
        requireView().weekly_schedule_spinner.setupSpinner(
            textView = requireView().daily_schedule_text_view,
            displayListArray = weeklyScheduleDataArray,
            onDefaultSelection = {
                requireView().weekly_schedule_text_view.hint =
                    getString(R.string.merchant_bank_settlements_weekly_select_day)
                requireView().weekly_schedule_text_view.error =
                    null
                isSpinnerFirst = false
            },
            onItemSelection = { parent, position ->
                selectedPosition = position
                requireView().weekly_schedule_text_view.text = displayBankSchedule(
                    false,
                    getWeeklySchedule(parent.getItemAtPosition(position).toString())
                )

                displayInterval =  displayBankSchedule(
                    false,
                    getWeeklySchedule(parent.getItemAtPosition(position).toString())
                )
                selectedScheduleType = "WEEKLY"
                selectedSchedule =
                    updateBankSchedule(
                        false,
                        requireView().weekly_schedule_text_view.text.toString()
                    )

            }
        )
    }



    // Outside en_TZ a Swahili day name becomes the English one, and an English day name is
    // returned as it is. Under en_TZ the item is returned unchanged.
    private fun getWeeklySchedule(data: String): String {

        var selectedSchedule: String? = data
        if (fromServices(WeeklyScheduleLocale).toString() != "en_TZ") {
            selectedSchedule = mapOf(
                "Jumapili" to "Sunday",
                "Jumatatu" to "Monday",
                "Jumanne" to "Tuesday",
                "Jumatano" to "Wednesday",
                "Alhamisi" to "Thursday",
                "Ijumaa" to "Friday",
                "Jumamosi" to "Saturday"
            )[data] ?: data
        }

        return selectedSchedule!!
    }


    // Tabs are told apart by their localized text. The All tab shows every bank, the Favorites tab
    // only favourites, and any other text is logged.
    private fun setUpBankTabs() {
        requireView().bank_tabs.addOnTabSelectedListener(
            
           getTabLayoutListener {
                when (it) {
                    getString(R.string.all) -> showOnlyFavorites.onNext(false)
                    getString(R.string.favorites) -> showOnlyFavorites.onNext(true)
                    else -> logError(tag.method("setUpBankTabs")) { "Unknown tab: $it in $this" }
                }
            }

        )
    }

    // Taps in the list push the bank into bankSelections; removing a favourite from this list is
    // handed to IgnoreBankSelection.
    private fun setUpFilterableBankList() {
        requireView().filterable_banks_list.run {
            banksAdapter =
                BanksAdapter(context).apply {
                    onItemSelected = { bankSelections.onNext(it) }

                    onFavoriteRemoveClicked = IgnoreBankSelection
                }
            layoutManager = LinearLayoutManager(context)
            adapter = banksAdapter
        }
    }

    // With a threshold of 1, suggestions appear after one typed character. A picked name is
    // matched exactly against allBanks: exactly one match is pushed, and no match or several
    // matches are only logged. The focus callback pushes NONE.
    private fun setUpAutocompleteBankList() {
        val tag = tag.method("setUpAutoCompleteBankList")
        requireView().autocomplete_bank_name_input.apply {
            threshold = 1
            setAdapter(autocompleteBankNamesAdapter)
            setOnItemClickListener { parent, _, position, _ ->
                val item = parent.adapter.getItem(position)
                val matchingBanks = allBanks.filter { it.getName() == item }
                when {
                    matchingBanks.size == 1 -> bankUpdateIntentions.onNext(matchingBanks.single())
                    matchingBanks.size > 1 -> logError(tag) { "Multiple ($matchingBanks) matches for ${this@BankSettlementsFragment}" }
                    else -> logError(tag) { "No match for $position in ${this@BankSettlementsFragment}" }
                }
            }
            onFocusChangeListener =
                clearInputWhenItemNotInAdapter {
                    bankUpdateIntentions.onNext(FavoritableBank.NONE)
                }
        }
    }

    // The order matters. Banks are saved first so name lookups see the current list. The bank
    // lists are filled before the selected bank is shown, because that fill may resolve a
    // favourite's bank. The confirmation comes last and also redraws the validation errors.
    override fun render(viewState: BankTransferViewState) {
        super.render(viewState)
        tempViewState = viewState
        saveAllBanks(viewState.selectableBanks)
        goToStep(viewState)
        renderApiState(viewState)
        renderAvailableBanks(viewState)

        // When a favourite is loaded and the state's bank name is empty, the bank resolved by id
        // in renderAvailableBanks is shown instead. content!! throws if the state has no selected
        // bank.
        if (favouriteFromDB != null) {
            if (viewState.selectedBank.content!!.bank.name == "")
                showSelectedBank(favouritableBank)
            else
                showSelectedBank(viewState.selectedBank.content)
        } else {
            showSelectedBank(viewState.selectedBank.content)
        }


        renderConfirmation(viewState)
    }

    // Set only in renderAvailableBanks, when a favourite's stored bank name is empty and a bank
    // with its id is found.
    private var favouritableBank: FavoritableBank? = null

    // A null argument dismisses the dialog; otherwise a confirm dialog is shown with the
    // favourite's name, or "" when there is none. The user's answer goes to
    // confirmRemoveFavoriteIntentions.
    private fun renderRemoveFavoriteDialog(showRemoveFavorite: FavoritableBank?) =
        when (showRemoveFavorite) {
            null -> confirmRemoveFavoriteDialog.dismiss()
            else -> confirmRemoveFavoriteDialog.showDialog(
                ConfirmRemoveFavoriteDialog(
                    requireContext(),
                    showRemoveFavorite.favoriteItem?.name ?: ""
                ) {
                    confirmRemoveFavoriteIntentions.onNext(it)
                }
            )
        }


    private val confirmRemoveFavoriteDialog = DismissableDialog<Dialog>()

    // Holds back repeated 4-character PIN confirmations; every render clears it in
    // renderValidationErrors.
    var isConfirmClicked = false
    // Adds a message only when valid is exactly false; a null result adds nothing.
    private fun renderValidationError(
        failure: ValidationResult,
        layout: ErrorMessagesView,
        message: Int? = null
    ) {
        if (failure.valid == false) layout.addErrors(
            ErrorMessage(
                validationResult = failure,
                fieldNameId = message
            )
        )
    }

    // Clears the confirmation errors first so only the current PIN result is shown.
    fun renderPin(field: ValidatableField<String>) {
        requireView().confirm_error_messages.clearErrors()
        requireView().pin.render(
            field,
            requireView().confirm_error_messages,
            R.string.pin_in_validation_phrase
        )
    }


    // A copy of the last state's selectable banks, replaced on each render; it stays empty while
    // that data is null.
    private val allBanks: MutableList<FavoritableBank> = mutableListOf()

    // Shows the loading view and, on an API error, the dialog; the user's reaction is pushed into
    // apiErrorReactions.
    private fun renderApiState(state: BankTransferViewState) {
        context.handleApiState(
            tag.method("renderApiState"),
            state.currentApiState,
            requireView().loading,
            apiErrorReactions,
            dialog = apiDialog
        )
    }

    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    // The recipient title is the state's bank name, replaced by favbankName once a favourite's
    // bank has been resolved. The bank icon falls back to the bank drawable.
    private fun renderConfirmation(state: BankTransferViewState) {
        Log.e("test", "curent ViewState -> " + state.step)
        if (state.selectedBank.content != null) {
            requireView().recipient_title.text = state.selectedBank.content!!.bank.name
        }
        if (favbankName != "-") {
            requireView().recipient_title.text = favbankName
        }

        requireView().recipient_icon.loadImage(
            state.selectedBankIcon,
            R.drawable.bank
        )
        // The account and description are drawn only when the state carries a confirmation.
        when (val confirm = state.confirmation) {
            null -> {}
            else -> {
                requireView().recipient_subtitle.text = confirm.accountNumber.toString()
                Log.e("displayableaccountName",confirm.displayableaccountName)
                // The subtitle is hidden when the displayable account name is empty or "-".
                requireView().recipient_subtitle.onlyHideIf(confirm.displayableaccountName.isNullOrEmpty() || (confirm.displayableaccountName == "-"))
                requireView().recipient_name.onlyShowIf(confirm.displayableaccountName.isNullOrEmpty() || (!(confirm.displayableaccountName == "-")))
                state.selectedBank.content?.let {
                    // displayInterval is set by the spinner callbacks, or from the existing
                    // settlement's schedule when it is being changed.
                    requireView().bank_Settlement_description.text = String.format(
                        getString(R.string.merchant_bank_settlements_link_description),
                        it.bank.name,
                        confirm.accountNumber,
                        displayInterval
                    )
                }



            }
        }

        renderValidationErrors(state)
    }

    // Both error areas are cleared on every render, so only the current state's errors are shown.
    // The PIN guard is reset here too.
    private fun renderValidationErrors(state: BankTransferViewState) {
        requireView().bank_transfer_error_messages.clearErrors()
        requireView().confirm_error_messages.clearErrors()
        isConfirmClicked = false

        // Fills an empty field from the state only once, and only when the state has a non-blank
        // account number.
        if (requireView().account_number.text.isBlank()
            && !state.accountNumber.content.isBlank()
            && alreadyRenderedAccountNumber == false
        ) {
            requireView().account_number.setText(state.accountNumber.content)
            alreadyRenderedAccountNumber = true
        }

        if (state.selectedBank.validationResult.valid == false) requireView().bank_transfer_error_messages.addStringMessage(
            getString(R.string.please_select_a_bank)
        )
        // The field background shows the bank validation result, whether the result is valid or
        // not.
        requireView().autocomplete_bank_name_input.setBackgroundError(state.selectedBank.validationResult)
        requireView().account_number.render(
            state.accountNumber,
            requireView().bank_transfer_error_messages,
            R.string.account_number,
            false
        )
        // PIN errors exist only once a confirmation is present.
        state.confirmation?.let {
            renderValidationError(
                it.pinValidationResult,
                requireView().confirm_error_messages,
                R.string.pin_in_validation_phrase
            )
        }
    }

    // A null bank clears the text and unselects the bank in the list. The cursor goes to the end
    // of the name, and the drop-down is closed so setting the text leaves no suggestions open.
    private fun showSelectedBank(selectedBank: FavoritableBank?) {
        val name = selectedBank?.bank?.name ?: ""
        with(requireView().autocomplete_bank_name_input) {
            setText(name)
            setSelection(name.length)
            dismissDropDown()
        }
        with(banksAdapter) {
            when (selectedBank) {
                null -> unselectBank()
                else -> setSelectedBank(selectedBank)
            }
        }
    }

    // The list gets the filtered banks chosen by the tabs. The autocomplete gets the names of all
    // selectable banks whose name is not blank; blank names are logged by hasName.
    private fun renderAvailableBanks(state: BankTransferViewState) {
        banksAdapter.updateItems(state.filteredBanks)

        val enterPhrases: List<FavoritableBank> =
            state.selectableBanks
                .data
                ?.filter { it.hasName() }
                ?: emptyList()

        with(autocompleteBankNamesAdapter) {
            clear()
            addAll(enterPhrases.map { it.getName() })
        }


        // A favourite stored with an empty bank name gets its name from the first named bank with
        // the same id. That bank is also kept for render() and shown at once.
        if (isFavourite) {
            favouriteFromDB=getFavouriteData()
            if (favouriteFromDB != null) {
                if (favouriteFromDB!!.bankName == "") {
                    for (fav in enterPhrases) {
                        if (fav.bank.id == favouriteFromDB!!.bankId) {
                            favouriteFromDB!!.bankName = fav.bank.name
                            favouritableBank = fav
                            favbankName = fav.getName()
                            showSelectedBank(fav)
                            break
                        }
                    }
                }
            }
        }

        if ((fromServices(CachedBankSettlementExistenceSelector) == true)) {
            val parameters = fromServices { getCachedBankSettlementParameters }
                if (parameters != null) {
                    if (parameters.BankID == "") {
                        run breaking@{
                            enterPhrases.forEach {
                                if (it.bank.id == parameters.BankID) {
                                    showSelectedBank(it)
                                    return@breaking
                                }
                            }
                        }
                    }
                }
            }

    }


    // Lazy because requireContext() needs the fragment to be attached.
    private val autocompleteBankNamesAdapter by lazy {
        ArrayAdapter<String>(
            requireContext(),
            R.layout.autocomplete_text_view_item,
            R.id.auto_complete_item
        )
    }

    // True when the bank name is neither null nor blank; a bank that fails is logged before false
    // is returned.
    private fun FavoritableBank.hasName() =
        (bank.name.isNullOrBlank()).also { isBlank ->
            if (isBlank) {
                logError(tag.method("hasName")) {
                    toString()
                }
            }
        }.not()

    // Replaces the list rather than adding to it, so banks missing from a new state are dropped.
    private fun saveAllBanks(banks: Fetchable<List<FavoritableBank>>) {
        allBanks.clear()
        allBanks.addAll(banks.data ?: emptyList())
    }

    // BACK_OUT_OF_SCREEN and SUCCEEDED leave the fragment's pages alone. Every other step must
    // have an entry in steps, or getValue throws.
    private fun goToStep(state: BankTransferViewState) {
        when (state.step) {
            // Backing out of the input step returns to the merchant home.
            BankTransferStep.BACK_OUT_OF_SCREEN -> inMainActivity(GoToStepMerchantOnboardingNavigation)

            // The settlement is kept (SaveBankSettlementAction) once the user closes the message
            // that tells where and when the balance goes; the merchant home is shown beneath it.
            BankTransferStep.SUCCEEDED -> {
                // NONE keeps the message working when the state has no selected bank.
                val bank = state.selectedBank.content ?: FavoritableBank.NONE
                inMainActivity(GoToStepMerchantOnboardingNavigation)
                inMainActivity {
                    showErrorDialog(String.format(getString(R.string.merchant_bank_settlements_link_description),
                        bank.bank.name, state.accountNumber.content, displayInterval),
                        onConfirmCliked = SaveBankSettlementAction(this, state, bank, this@BankSettlementsFragment))
                }
            }

            else -> {

                requireView().flipper_bankSettlements.setLayoutBackgroundColor(
                    defaultColor = R.color.brightest_gray
                )

                requireView().flipper_bankSettlements.goTo(steps.getValue(state.step))
                // Choosing and confirming have fixed titles. The input step is titled differently
                // for an existing settlement and for a new one.
                val currentToolbarTitle = when {
                    state.step == BankTransferStep.BANK_SELECTION -> R.string.choose
                    state.step == BankTransferStep.CONFIRMATION -> R.string.merchant_bank_settlements_confirmation
                    (fromServices(CachedBankSettlementExistenceSelector) == true) ->
                        R.string.merchant_bank_settlements_tile_existing_title
                    else -> R.string.merchant_bank_settlements_tile_title
                }
                inMainActivity(SetUpToolbarWithTitle(currentToolbarTitle))

            }
        }
    }

    // Copies the loaded favourite's id and name, or "" for nulls, onto state.asFavoriteItem when a
    // favourite exists. Without one, the item keeps its own values.
    private fun asfavourite(state: BankTransferViewState): FavouritesItem {
        val favouriteData = getFavouriteData()
        state.asFavoriteItem
            .apply {
                if (favouriteData != null) {
                    id = favouriteData.id ?: ""
                    favoriteName = favouriteData.favoriteName ?: ""
                }
            }
        return state.asFavoriteItem
    }

    // Always reports the press as handled: on the input step it returns to the merchant home, on
    // later steps the presenter goes back a step.
    override fun onBackPressed(): Boolean {
        // A null tempViewState (nothing rendered yet) is not INPUT, so the press goes to the
        // presenter.
        return if (tempViewState?.step == BankTransferStep.INPUT) {
            inMainActivity(OnBackPressedMerchantOnboardingNavigation)
            true
        } else {
            backPresses.onNext(Unit)
            true
        }
    }
}
