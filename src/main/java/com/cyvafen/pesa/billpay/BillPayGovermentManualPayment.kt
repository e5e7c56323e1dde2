/*
 * Runs the government bill payment screen, where the user pays either by typing the details or
 * with data from a scanned QR code that is read from services. User actions are pushed into
 * subjects, and the presenter reads them through the intention methods. The presenter sends back
 * BillPayViewState values to render, which switches between the entry form, the confirmation step
 * with PIN entry, and the success step (favourites dialog, then back to root). The presenter is
 * built through createPresenter and bound to the intentions again on every onResume. That is why
 * BehaviorSubject intentions replay their last value while PublishSubject events sent before
 * binding are lost.
 */
package com.cyvafen.pesa.billpay

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.show
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayView.IntendedPayment
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.favorites.ConfirmRemoveFavoriteDialog
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.billpay_goverment_payment.view.*
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Acts as both the view and the source of user intentions for GovtManualBillPayPresenter. Render
 * output and input events flow in opposite directions through the same object.
 */
class BillPayGovermentManualPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {
    /**
     * Logging tag; each intention method derives a method-scoped tag from it for its debug
     * messages.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Lazy because getString needs the fragment to be attached. It is passed to the confirm view
     * as the default caption for the reference number.
     */
    private val defaultReferenceNumberDescription by lazy {
        getString(R.string.reference_number)
    }

    /**
     * The PublishSubjects below deliver only to subscribers present at emission time, so a click
     * made before bindIntentions runs reaches no presenter.
     */
    private val referenceNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()
    private val backPresses = PublishSubject.create<Unit>()
    private val companySearches = PublishSubject.create<SearchQueryPhrase>()
    private val companySelections = PublishSubject.create<FavoritableCompany>()
    private val promptCategorySelection = PublishSubject.create<Unit>()
    private val categorySelections = PublishSubject.create<SelectableCategory>()
    private val intendedPayments = PublishSubject.create<IntendedPayment>()
    private val paymentConfirmations = PublishSubject.create<String>()
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
    /**
     * These three are BehaviorSubjects, so a presenter that subscribes again after onResume
     * immediately gets the last value it already saw.
     */
    private val fetchCompaniesIntentions = BehaviorSubject.create<Unit>()
    private val removeFavoriteIntentions = BehaviorSubject.create<FavoritableCompany>()
    private val confirmRemoveFavoriteIntentions = BehaviorSubject.create<Boolean>()
    /**
     * Disposed in onDestroyView so no keyboard-state callback outlives the view.
     */
    private var keyboardStatesSubscription: Disposable? = null

    /**
     * Favourite the payment may have started from. In render, a null value sends the
     * favourite-mode decision to the entry-source branch.
     */
    private var favouriteItem: FavouritesItem? = null
    /**
     * True while the confirmation step is shown. onBackPressed reads it to return to the form
     * instead of leaving the screen.
     */
    var isTransactionPage: Boolean = false
    /**
     * Snapshot of the QR tag data taken in onViewCreated to fill the header; may be null when the
     * screen was not opened from a QR code.
     */
    private var mgovtdata: GovermentQRCodeTag? = null

    private var companiesAdapter: CompaniesAdapter? = null

    /**
     * hide() exposes the subject only as an Observable, so the presenter can subscribe but cannot
     * emit into it.
     */
    override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> {
        return companySearches.hide()
    }

    /**
     * doOnNext runs once per subscriber per event, so the debug line repeats if the presenter
     * subscribes more than once.
     */
    override fun promptCategorySelectionIntentions(): Observable<Unit> {
        return promptCategorySelection
                .doOnNext {
                    logDebug(tag.method("promptCategorySelectionIntentions"), {
                        "Prompting category selection"
                    })
                }
                .hide()
    }

    override fun companySelectionIntentions(): Observable<FavoritableCompany> {
        return companySelections
                .doOnNext {
                    logDebug(tag.method("companySelectionIntentions"), {
                        "Selected company: '${it.name}'"
                    })
                }
                .hide()
    }

    override fun selectCategoryIntentions(): Observable<SelectableCategory> {
        return categorySelections
                .doOnNext {
                    logDebug(tag.method("selectCategoryIntentions"), {
                        "Selected category: '$it'"
                    })
                }
                .hide()
    }

    override fun makePaymentIntentions(): Observable<IntendedPayment> {
        return intendedPayments
                .doOnNext {
                    logDebug(tag.method("makePaymentIntentions"), {
                        "Payment intention made: '$it'"
                    })
                }
                .hide()
    }

    override fun confirmPaymentIntentions(): Observable<String> {
        return paymentConfirmations
                .doOnNext {
                    logDebug(tag.method("confirmPaymentIntentions"), {
                        "Payment confirmed"
                    })
                }
                .hide()
    }

    override fun backPressIntentions(): Observable<Unit> {
        return backPresses
                .doOnNext {
                    logDebug(tag.method("backPressIntentions"), {
                        "Back pressed"
                    })
                }
                .hide()
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactions
                .doOnNext {
                    logDebug(tag.method("apiErrorReactionIntentions"), {
                        "User reacting on API error with: '$it'"
                    })
                }
                .hide()
    }

    override fun removeFavoriteIntentions(): Observable<FavoritableCompany> {
        return removeFavoriteIntentions
                .doOnNext {
                    logDebug(tag.method("removeFavoriteIntentions"), {
                        "Detected remove favorite intention with: '$it'"
                    })
                }
                .hide()
    }

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> {
        return confirmRemoveFavoriteIntentions
                .doOnNext {
                    logDebug(tag.method("confirmRemoveFavoriteIntentions"), {
                        "Response on confirm remove favorite detected with: '$it'"
                    })
                }
                .hide()
    }

    override fun fetchCompaniesIntentions(): Observable<Unit> {
        return fetchCompaniesIntentions.hide()
    }

    override fun amountUpdatedIntentions(): Observable<String> {
        return amountUpdatedIntentions.hide()
    }

    override fun descriptionUpdatedIntentions(): Observable<String> {
        return descriptionUpdatedIntentions.hide()
    }

    override fun referenceNumberUpdatedIntentions(): Observable<String> {
        return referenceNumberUpdatedIntentions.hide()
    }

    /**
     * Wrapper that render uses to dismiss the category picker on every new state.
     */
    private val categorySelectionDialog = DismissableDialog<FilterByCategoriesDialog>()

    /**
     * Handed to handleApiState so an API error shows in one reusable dialog.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    private val confirmRemoveFavoriteDialog = DismissableDialog<ConfirmRemoveFavoriteDialog>()

    private var toolbarRequiresRefreshing = true

    private var pendingProceedToPaymentAfterScan: String? = null

    /**
     * Reads the three form fields as UnvalidatedField values. Validation is left to the presenter,
     * whose results return through render and renderValidationErrors.
     */
    private fun getPaymentFromUi(): IntendedPayment {
        return IntendedPayment(
                referenceNumber = UnvalidatedField(requireView().reference_number.text),
                amount = UnvalidatedField(requireView().amount.text),
                description = UnvalidatedField(requireView().description.text)
        )
    }

    /**
     * Used to rebuild a saved BillPayViewState from its string form before it reaches
     * createPresenter.
     */
    override val deserializeState: (String) -> BillPayViewState
        get() = BillPayViewStateParser

    /**
     * Factory that receives the restored state (null on a fresh start) and builds the presenter
     * with the main-thread scheduler, localized fallback labels, the payment interactor, the base
     * URLs and the live-search delay in milliseconds.
     */
    override val createPresenter: (BillPayViewState?) -> GovtManualBillPayPresenter
        get() = { state ->
            GovtManualBillPayPresenter(
                    requireContext(),
                    AndroidSchedulers.mainThread(),
                    state,
                    getString(R.string.unknown),
                    getString(R.string.all),
                    getString(R.string.favorites),
                    fromServices(PaymentInteractorFactory(this)),
                    fromServices { baseUrls },
                    resources.getInteger(R.integer.liveSearchDelayMs)
            )
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.billpay_goverment_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fromServices(OnViewCreatedResetRestrictAPI)
        view.govBillPayLayout.setLayoutBackgroundColor(R.color.brightest_gray)
        mgovtdata = fromServices { getGovermentQRCodeTagData }
        Log.d("Test", "Test Govt.Pay == " + mgovtdata)
        // With QR data present, the header shows its shortCode and billRsv01. The screen
        // description comes from the EN-named message only when the locale string is exactly
        // "en_TZ"; any other locale, such as "en_US", gets the SW-named message.
        if (mgovtdata != null) {
            view.header_govt_company_number.text = mgovtdata!!.shortCode

            view.header_company_name.text =  mgovtdata!!.billRsv01
            context!!.fromServices { locale }.let {
                if (it.toString().equals("en_TZ")) {
                    requireView().billpay_goverment_payment_screendescription.text = fromServices(GovtQRMessageENFromServices)
                } else {
                    requireView().billpay_goverment_payment_screendescription.text = fromServices(GovtQRMessageSWFromServices)
                }
            }

        }

        // In the QR flow the reference number comes from the scanned billReference, so the field
        // is hidden.
        if (fromServices { isFromQRCode }) {
            view.reference_number.visibility = View.GONE
        }
        view.make_payment.setOnClickListener {
            // In the QR flow a null billReference becomes an empty string, which leaves it to the
            // presenter's validation to reject. The amount and description are still read from the
            // form.
            if (fromServices { isFromQRCode }) {
                intendedPayments.onNext(
                        IntendedPayment(
                                referenceNumber = UnvalidatedField(fromServices { getGovermentQRCodeTagData.billReference ?: "" }),
                                amount = UnvalidatedField(requireView().amount.text),
                                description = UnvalidatedField(requireView().description.text)
                        )
                )
            } else {
                intendedPayments.onNext(getPaymentFromUi())
            }
            // Shows the main activity's loading indicator after the intention is emitted; onResume
            // or a later state hides it again.
            context?.inMainActivity {
                showLoading()
            }
        }
        view.confirm_transaction.setOnClickListener {
            // Loading and the analytics event only happen for a PIN of exactly 4 characters. The
            // PIN is emitted either way, so "123" still reaches the presenter and comes back as a
            // validation error through renderPin.
            if(requireView().pin.text.length ==4) {
                context?.inMainActivity{
                    showLoading()
                }

                val mCalendar1 = Calendar.getInstance().time
                // Timestamp pattern with day, abbreviated month name, year and 24-hour time,
                // formatted in the default locale.
                val mDateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val posttimes: String = mDateFormat.format(mCalendar1)

                fromServices { analytics.trackGovernmentPaymentPinSubmitted("QR", posttimes) }
            }

            paymentConfirmations.onNext(requireView().pin.text)
        }
        view.cancel.setOnClickListener {
            callOnCancelClicked()
        }
        // Declining in the confirm view follows the same path as a hardware back press, which
        // returns to the form.
        view.transaction_confirm.transactionDeclined = {
            onBackPressed()
        }
        // Confirming from the confirm view logs a "QR" confirmation event and forwards the value
        // the view passed, through the same subject as the PIN button.
        view.transaction_confirm.transactionConfirmed = {

            val mCalendar1 = Calendar.getInstance().time
            val mDateFormat: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val posttimes: String = mDateFormat.format(mCalendar1)

            fromServices { analytics.trackGovernmentPaymentConfirmed("QR", posttimes) }

            paymentConfirmations.onNext(it)
        }
        // Sets the starting layout: the QR detail block is hidden, and the confirm view's generic
        // recipient header is hidden because handlegovtData fills government-specific rows
        // instead.
        requireView().lnr_qr_details.hide()
        requireView().billpay_goverment_payment_screendescription.show()
        requireView().reference_number.show()
        requireView().transaction_confirm.findViewById<TextView>(R.id.recipient_title).hide()
        requireView().transaction_confirm.findViewById<TextView>(R.id.recipient_location).hide()
        requireView().transaction_confirm.findViewById<TextView>(R.id.recipient_subtitle).hide()
        requireView().transaction_confirm.findViewById<ImageView>(R.id.recipient_icon).hide()
        requireView().transaction_confirm.findViewById<TextView>(R.id.confirm_caption).hide()
        requireView().amount.apply {
            // Limits amount input to the configured valid range.
            setMaxAmount(fromServices(ValidAmountRangeFromServices))
        }
    }

    override fun render(viewState: BillPayViewState) {
        super.render(viewState)
        // Any open category picker is closed before each new state is drawn.
        categorySelectionDialog.dismiss()
        // After a successful payment the mode for the favourites dialog is worked out. Its default
        // is SAVE.
        if (viewState.paymentViewState?.status == PaymentStatus.SUCCEEDED) {
            fromServices { warmup() }
            var model = FAVOURITES_MODE.SAVE
            // Starting from a favourite, references are compared after trimming. If they differ
            // the mode is SAVE. If they match, a different amount gives PARTIAL_UPDATE. If the
            // amount also matches, the mode is NO_UPDATE when the stored description is null or
            // equal, and PARTIAL_UPDATE otherwise. Example: stored "123 " with "500" against new
            // "123" with "700" gives PARTIAL_UPDATE. The !! operators require referenceNo and
            // amount on both items.
            if (fromServices { mainActivityFavouritesFlag } && favouriteItem != null) {
                model =
                    if (favouriteItem!!.referenceNo!!.trim() != viewState.asFavoriteItem().referenceNo!!.trim())
                        FAVOURITES_MODE.SAVE
                    else {
                        // Reached only when the trimmed references are equal, so only the amount
                        // comparison can make this condition true.
                        if (favouriteItem!!.referenceNo!!.trim() != viewState.asFavoriteItem().referenceNo!!.trim()
                            || favouriteItem!!.amount!!.trim() != viewState.asFavoriteItem().amount!!.trim()){
                            FAVOURITES_MODE.PARTIAL_UPDATE
                        } else {
                            if (favouriteItem!!.transactionDesc == null)
                                FAVOURITES_MODE.NO_UPDATE
                            else {
                                if (favouriteItem!!.transactionDesc == viewState.asFavoriteItem().transactionDesc) {
                                    FAVOURITES_MODE.NO_UPDATE
                                } else {
                                    FAVOURITES_MODE.PARTIAL_UPDATE
                                }
                            }


                        }
                    }

            } else {
                // Without a favourite, payments started from a QR code, recent transactions or
                // search offer no save; any other entry keeps SAVE.
                if (fromServices { isFromQRCode }) {
                    model = FAVOURITES_MODE.NO_UPDATE
                } else if (fromServices { isFromRecentTransactions }) {
                    model = FAVOURITES_MODE.NO_UPDATE
                } else if (fromServices { isFromSearch }) {
                    model = FAVOURITES_MODE.NO_UPDATE
                }
            }
            inMainActivity {
                FavoriteItemDialog(requireContext(),
                    asfavourite(viewState),
                    viewState.asGovtPayTransferSummary,
                        viewState.successfulTransactionDescription,
                        repository = FavouritesListRepository(fromServices { database }),
                        operationType = FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                        isUpdate = fromServices { mainActivityFavouritesFlag },
                        favouriteMode = model
                ).apply {
                    showDialog(this)
                }
            }
            // Returns to root right after queuing the dialog. The early return skips API-state and
            // validation rendering for the finished payment.
            goToRoot.invoke()
            return
        } else if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
            isTransactionPage = true
            requireView().rlt_amount.hide()
            requireView().billpay_goverment_payment_screendescription.hide()
            requireView().transaction_confirm.show()
            requireView().transaction_confirm.render(viewState.asTransactionConfirmViewState(
                    defaultReferenceNumberDescription, fromServices { locale }
            ))

            requireView().confirm_pin_submission_layout.visibility = View.VISIBLE

            handlegovtData()

        } else {
            // Every step other than confirmation and success hides PIN entry.
            requireView().confirm_pin_submission_layout.visibility = View.GONE
        }

        // Runs for every state except success, so loading, errors and field messages follow the
        // latest state.
        renderApiState(viewState.currentApiState)
        renderValidationErrors(viewState)
    }

    /**
     * Builds the favourite passed to FavoriteItemDialog from the view state, adding identity
     * fields only when the favourites flag is set.
     */
    private fun asfavourite(viewState: BillPayViewState) :FavouritesItem {
        var asfavourite = viewState.asFavoriteItem()

        if (fromServices { mainActivityFavouritesFlag }) {
            // Copies the existing favourite's id and name so the dialog updates that entry; empty
            // strings are used when there is none.
            asfavourite.id = if (favouriteItem != null) favouriteItem!!.id else ""
            asfavourite.favoriteName = if (favouriteItem != null) favouriteItem!!.favoriteName else ""
            return asfavourite
        } else {
            return asfavourite
        }
    }

    /**
     * Shows the institute, control, payer and description rows and fills them from QR data read
     * from services at call time, not from the mgovtdata snapshot.
     */
    private fun handlegovtData() {
        requireView().transaction_confirm.findViewById<TextView>(R.id.institute_caption).show()
        requireView().transaction_confirm.findViewById<TextView>(R.id.institute_name_trans).show()
        requireView().transaction_confirm.findViewById<TextView>(R.id.control_caption).show()
        requireView().transaction_confirm.findViewById<TextView>(R.id.control_name).show()
        requireView().transaction_confirm.findViewById<TextView>(R.id.payer_caption).show()
        requireView().transaction_confirm.findViewById<TextView>(R.id.payer_name_trans).show()
        requireView().transaction_confirm.findViewById<TextView>(R.id.transaction_description_caption).show()
        requireView().transaction_confirm.findViewById<TextView>(R.id.transaction_description).show()
        fromServices {
            requireView().transaction_confirm.findViewById<TextView>(R.id.institute_name_trans).text = getGovermentQRCodeTagData.billRsv01 //Company
            requireView().transaction_confirm.findViewById<TextView>(R.id.control_name).text = getGovermentQRCodeTagData.billReference //Control
            requireView().transaction_confirm.findViewById<TextView>(R.id.payer_name_trans).text = getGovermentQRCodeTagData.payerName //Payer
            // The description row displays the bill currency field of the QR data.
            requireView().transaction_confirm.findViewById<TextView>(R.id.transaction_description).text = getGovermentQRCodeTagData.billCcy

        }
    }

    private fun renderValidationErrors(viewState: BillPayViewState) {
        // The shared error list is cleared first, so messages from an earlier state do not pile
        // up. Each field render then adds its own.
        requireView().form_error_messages.clearErrors()

        // Field errors are drawn only when a payment sub-state exists; otherwise the list just
        // stays cleared.
        viewState.paymentViewState?.let {
            requireView().reference_number.render(it.referenceNumber, requireView().form_error_messages, R.string.control_number, false)
            requireView().amount.render(it.amount, requireView().form_error_messages, R.string.amount, false)
            requireView().description.render(it.description, requireView().form_error_messages, R.string.description, false)
        }
        viewState.confirmationViewState?.let {
            renderPin(it.pin)
        }
    }

    /**
     * Redraws PIN validation into its own error list, which is separate from the form errors.
     */
    fun renderPin(field: ValidatableField<String>) {
        requireView().confirm_error_messages.clearErrors()
        requireView().pin.render(field, requireView().confirm_error_messages, R.string.pin_in_validation_phrase)
        // The confirm step takes a PIN again after each render (a refused PIN can be corrected).
        requireView().transaction_confirm.isConfirmClicked = false
    }

    /**
     * Overload that wraps the result and field name into an ErrorMessage, with null as its middle
     * argument.
     */
    private fun renderValidationError(
        submission: CaptionedSubmission,
        validationResult: ValidationResult,
        layout: ErrorMessagesView,
        fieldName: String
    ) {
        renderValidationError(
                submission,
                validationResult,
                layout,
                ErrorMessage(validationResult, null, fieldName)
        )
    }

    private fun renderValidationError(
            submission: CaptionedSubmission,
            validationResult: ValidationResult,
            layout: ErrorMessagesView,
            error: ErrorMessage
    ) {
        // The submission gets the result in every case, but the shared layout gains an entry only
        // when valid is false.
        submission.setError(validationResult)

        if (validationResult.valid == false) {
            layout.addErrors(error)

        }
    }

    private fun renderApiState(apiState: ApiState) {
        // Delegates loading visibility and the error dialog to handleApiState; the user's choice
        // in the dialog comes back through apiErrorReactions.
        context.handleApiState(
                tag = tag.method("renderApiState"),
                apiState = apiState,
                loadingView = requireView().loading,
                apiErrorReactionsObserver = apiErrorReactions,
                dialog = apiDialog
        )
    }

    override fun onResume() {
        super.onResume()
        (presenter as? GovtManualBillPayPresenter)?.bindIntentions(this)
        inMainActivity {
            // Clears any loading indicator left by the payment or PIN buttons while the fragment
            // was away.
            hideLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardStatesSubscription?.dispose()
    }

    /**
     * QR-started payments pop the back stack to the previous screen; other payments return to
     * root.
     */
    fun callOnCancelClicked() {
        if (fromServices { isFromQRCode }){
            fromMainActivity {
                supportFragmentManager.popBackStack()
            }

        } else {
            goToRoot.invoke()
        }

    }
    /**
     * Always returns true, so the activity never handles back itself. The null checks cover
     * layouts where these views are absent.
     */
    override fun onBackPressed(): Boolean {
        if (requireView().findViewById<View>(R.id.confirm_layout) != null) {
            requireView().findViewById<View>(R.id.confirm_layout).visibility = View.GONE
        }

        if(requireView().confirm_pin_submission_layout != null) {
            requireView().confirm_pin_submission_layout.visibility = View.GONE
        }

        // From the confirmation step, back restores the form and stays on this screen;
        // isTransactionPage is cleared so the next back leaves.
        if (isTransactionPage) {
            isTransactionPage = false
            requireView().rlt_amount.show()
            requireView().billpay_goverment_payment_screendescription.show()

            requireView().transaction_confirm.hide()
            return true
        } else {
            requireView().confirm_pin_submission_layout.visibility = View.GONE

            // Leaving follows the same QR versus root rule as callOnCancelClicked.
            if (fromServices { isFromQRCode }){
                fromMainActivity {
                    supportFragmentManager.popBackStack()
                }
            } else {
                goToRoot.invoke()
            }
            
            return true
        }

    }
}
