/*
 * Shows a government bill payment prefilled from a QR-code tag fetched through fromServices, then
 * takes a PIN to confirm it. Clicks, field edits and dialog answers are pushed into subjects,
 * which are handed to the presenter as read-only observables by bindIntentions in onResume. Each
 * BillPayViewState comes back through render. On the confirm step, render swaps the amount form
 * for the confirmation view. On success it shows a favourite dialog and leaves the screen.
 * isTransactionPage records which of the two panels is showing, so the first back press only
 * returns from the confirmation view to the form.
 */
package com.cyvafen.pesa.billpay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayView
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
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.show
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

class BillPayGovermentPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {
    private var keyboardStatesSubscription: Disposable? = null
    private var companiesAdapter: CompaniesAdapter? = null
    /**
     * A saved state string is turned back into a BillPayViewState by BillPayViewStateParser, which
     * is returned as the function itself.
     */
    override val deserializeState: (String) -> BillPayViewState
        get() = BillPayViewStateParser
    /**
     * The presenter is built from the optional restored state. The labels for unknown, all and
     * favorites are resolved with getString at build time, so the fragment must already be
     * attached, or requireContext throws. The live search delay comes from resources.
     */
    override val createPresenter: (BillPayViewState?) -> GovtBillPayPresenter
        get() = { viewState ->
            GovtBillPayPresenter(
                requireContext(),
                AndroidSchedulers.mainThread(),
                viewState,
                getString(R.string.unknown),
                getString(R.string.all),
                getString(R.string.favorites),
                fromServices {
                    // The interactor reads the PIN length from resources. The confirm button's
                    // four-character keyboard check does not use this value.
                    BillPayInteractor(api, preferences, resources.getInteger(R.integer.pinLength),
                        BillPayFavoriteRepository(database), getCachedParameters)
                },
                fromServices(BaseUrlsFromServices),
                resources.getInteger(R.integer.liveSearchDelayMs)
            )
        }
    /**
     * Set to true when render reaches CONFIRM_PAYMENT and reset by onBackPressed. It tells back
     * handling whether the confirmation panel is showing.
     */
    var isTransactionPage = false
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Lazy, so getString runs on first use rather than at construction, when no context is
     * attached yet.
     */
    private val defaultReferenceNumberDescription by lazy { getString(R.string.reference_number) }

    /**
     * PublishSubjects deliver only to subscribers present at the moment of emission. Events fired
     * while no presenter is subscribed are not replayed.
     */
    private val referenceNumberUpdatedIntentions = PublishSubject.create<String>()
    private val amountUpdatedIntentions = PublishSubject.create<String>()
    private val descriptionUpdatedIntentions = PublishSubject.create<String>()
    private val backPresses = PublishSubject.create<Unit>()
    private val companySearches = PublishSubject.create<SearchQueryPhrase>()
    private val companySelections = PublishSubject.create<FavoritableCompany>()
    private val promptCategorySelection = PublishSubject.create<Unit>()
    private val categorySelections = PublishSubject.create<SelectableCategory>()
    private val intendedPayments = PublishSubject.create<BillPayView.IntendedPayment>()
    private val paymentConfirmations = PublishSubject.create<String>()
    private val apiErrorReactions = PublishSubject.create<ApiErrorReaction>()
    /**
     * Unlike the subjects above, these BehaviorSubjects replay their latest value to each new
     * subscriber. A value emitted before the presenter binds, or before it binds again on a later
     * onResume, still reaches it.
     */
    private val fetchCompaniesIntentions = BehaviorSubject.create<Unit>()
    private val removeFavoriteIntentions = BehaviorSubject.create<FavoritableCompany>()
    private val confirmRemoveFavoriteIntentions = BehaviorSubject.create<Boolean>()
    private val categorySelectionDialog = DismissableDialog<FilterByCategoriesDialog>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val confirmRemoveFavoriteDialog = DismissableDialog<ConfirmRemoveFavoriteDialog>()
    private var toolbarRequiresRefreshing = true

    /**
     * Compared with the view state's favourite item after a successful payment to pick the
     * favourite mode. asfavourite also copies its id and name.
     */
    private var favouriteItem: FavouritesItem? = null

    private var pendingProceedToPaymentAfterScan: String? = null

    /**
     * Observable.hide hides the subject's identity, so the presenter can subscribe but cannot push
     * values into the stream.
     */
    override fun referenceNumberUpdatedIntentions(): Observable<String> =
        referenceNumberUpdatedIntentions.hide()

    override fun amountUpdatedIntentions(): Observable<String> = amountUpdatedIntentions.hide()
    override fun descriptionUpdatedIntentions(): Observable<String> =
        descriptionUpdatedIntentions.hide()

    override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> =
        companySearches.hide()

    /**
     * The doOnNext logging runs once per emission for each subscriber, because it is attached when
     * the observable is requested.
     */
    override fun promptCategorySelectionIntentions(): Observable<Unit> =
        promptCategorySelection
            .doOnNext { logDebug(tag.method("promptCategorySelectionIntentions")) { "Prompting category selection" } }
            .hide()

    override fun companySelectionIntentions(): Observable<FavoritableCompany> =
        companySelections
            .doOnNext { logDebug(tag.method("companySelectionIntentions")) { "Selected company: '${it.name}'" } }
            .hide()

    override fun selectCategoryIntentions(): Observable<SelectableCategory> =
        categorySelections
            .doOnNext { logDebug(tag.method("selectCategoryIntentions")) { "Selected category: '$it'" } }
            .hide()

    override fun makePaymentIntentions(): Observable<BillPayView.IntendedPayment> =
        intendedPayments
            .doOnNext { logDebug(tag.method("makePaymentIntentions")) { "Payment intention made: '$it'" } }
            .hide()


    /**
     * The reference number does not come from a view. It is the QR tag's billReference from
     * services, or "" when that is null. Amount and description are the current texts of their
     * submissions. All three are wrapped unvalidated.
     */
    private fun getPaymentFromUi(): BillPayView.IntendedPayment =
        BillPayView.IntendedPayment(
            UnvalidatedField(fromServices { getGovermentQRCodeTagData.billReference ?: "" }),
            UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.amount).text),
            UnvalidatedField(
                requireView().findViewById<CaptionedSubmission>(
                    R.id.description
                ).text
            )
        )

    // The emitted value is the PIN, so it is kept out of the log
    override fun confirmPaymentIntentions(): Observable<String> =
        paymentConfirmations
            .doOnNext { logDebug(tag.method("confirmPaymentIntentions")) { "Payment confirmed" } }
            .hide()

    override fun backPressIntentions(): Observable<Unit> =
        backPresses.doOnNext { logDebug(tag.method("backPressIntentions")) { "Back pressed" } }
            .hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
        apiErrorReactions
            .doOnNext { logDebug(tag.method("apiErrorReactionIntentions")) { "User reacting on API error with: '$it'" } }
            .hide()

    override fun removeFavoriteIntentions(): Observable<FavoritableCompany> =
        removeFavoriteIntentions
            .doOnNext { logDebug(tag.method("removeFavoriteIntentions")) { "Detected remove favorite intention with: '$it'" } }
            .hide()

    override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> =
        confirmRemoveFavoriteIntentions
            .doOnNext { logDebug(tag.method("confirmRemoveFavoriteIntentions")) { "Response on confirm remove favorite detected with: '$it'" } }
            .hide()

    override fun fetchCompaniesIntentions(): Observable<Unit> = fetchCompaniesIntentions.hide()

    /**
     * The third argument is false, so the layout is inflated without being attached to container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.billpay_goverment_payment, container, false)

    /**
     * Filled in onViewCreated. While it is null, the header texts and the amount keep their layout
     * defaults.
     */
    private var mgovtdata: GovermentQRCodeTag? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mgovtdata = fromServices(GovermentQRCodeTagFromServices)
        // When services report a government pay number, an intended payment is emitted at once. It
        // carries the cached pay number, the tag amount (or "0.0" when null) and an empty
        // description. Being a PublishSubject emission, it reaches only subscribers already
        // present.
        val isgovtpayment = fromServices(HasGovtPayNumberFromServices)
        if (isgovtpayment) {
            fromServices {
                this@BillPayGovermentPayment.intendedPayments.onNext(
                    BillPayView.IntendedPayment(
                        UnvalidatedField(getCachedGovtPayNumber ?: ""),
                        UnvalidatedField(this.getGovermentQRCodeTagData.amount ?: "0.0"),
                        UnvalidatedField("")
                    )
                )
            }

        }
        val scrollView = requireView().findViewById<ScrollView>(R.id.payment_scroll)
        scrollView.setLayoutBackgroundColor()

        // Every header and bill field is filled from the same tag instance, so they stay
        // consistent with each other.
        if (mgovtdata != null) {
            requireView().findViewById<TextView>(R.id.header_govt_company_number).setText(mgovtdata!!.shortCode)
            requireView().findViewById<TextView>(R.id.header_company_name).setText(
                fromServices { getCachedParameters.govtQRConfig?.name })
            requireView().findViewById<TextView>(R.id.control_number)
                .setText(mgovtdata!!.billReference)
            requireView().findViewById<TextView>(R.id.payer_name).setText(mgovtdata!!.payerName)
            requireView().findViewById<TextView>(R.id.institute_name).setText(mgovtdata!!.billRsv01)

            // The amount stays editable only when billPayOpt is null or exactly "2". For example,
            // "1" disables the field, while "2" or null leaves it enabled.
            if (mgovtdata!!.billPayOpt != null) {
                if (!mgovtdata!!.billPayOpt.equals("2")) {
                    requireView().findViewById<CaptionedSubmission>(R.id.amount).isEnabled = false
                }
            }

            requireView().findViewById<CaptionedSubmission>(R.id.amount)
                .setText(mgovtdata!!.amount.toString())
        }
        // Emits the form as it stands at click time and then hides the keyboard.
        requireView().findViewById<Button>(R.id.make_payment).setOnClickListener {
            intendedPayments.onNext(getPaymentFromUi())
            fromMainActivity { hideKeyboard() }
        }
        requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {

            // Only the keyboard hiding depends on the PIN having exactly four characters. The
            // confirmation below is emitted whatever the length.
            if (requireView().findViewById<PinSubmission>(R.id.pin).text.length == 4) {
                fromMainActivity { hideKeyboard() }
            }
            val currentTime = Calendar.getInstance().time
            // Day, abbreviated month, year, then 24-hour time, using the device's default locale.
            val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedDate = df.format(currentTime)
            // Analytics gets the "QR" source label together with the formatted submit time.
            fromServices { analytics.trackGovernmentPaymentPinSubmitted("QR", formattedDate) }
            paymentConfirmations.onNext(
                requireView().findViewById<PinSubmission>(R.id.pin).text
            )
        }

        // Declining goes through onBackPressed. Since isTransactionPage is true on this panel,
        // that returns to the amount form instead of leaving.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
            .transactionDeclined = {
                onBackPressed()
            }

        // Feeds the value given by the confirm view into the same paymentConfirmations stream as
        // the confirm_transaction button, after logging the confirmation time.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
            .transactionConfirmed = {
                val currentTime = Calendar.getInstance().time
                val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val formattedDate = df.format(currentTime)
                fromServices { analytics.trackGovernmentPaymentConfirmed("QR", formattedDate) }
                paymentConfirmations.onNext(it)
            }

        // These recipient parts of the confirm view are hidden once per view creation. render only
        // re-renders the view's state afterwards.
        requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
            .let { transactionView ->
                transactionView.findViewById<TextView>(R.id.recipient_title).hide()
                transactionView.findViewById<TextView>(R.id.recipient_location).hide()
                transactionView.findViewById<TextView>(R.id.recipient_subtitle).hide()
                transactionView.findViewById<ImageView>(R.id.recipient_icon).hide()
                transactionView.findViewById<TextView>(R.id.confirm_caption).hide()
            }
        // Leaving the amount field emits its text into amountUpdatedIntentions. The input is
        // capped at the upper limit of the range supplied by services.
        val amountSubmission = requireView().findViewById<CaptionedSubmission>(R.id.amount)
        amountSubmission.validateWhenFocusLost(amountUpdatedIntentions)
        amountSubmission.setMaxAmount(fromServices(ValidAmountRangeFromServices))
    }

    /**
     * The confirm error view is cleared first, so repeated renders replace the PIN error instead
     * of stacking copies of it.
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
     * The category dialog is dismissed on every render. The success branch returns early, so API
     * state and validation errors are rendered only for the other states.
     */
    override fun render(viewState: BillPayViewState) {
        super.render(viewState)
        categorySelectionDialog.dismiss()

        val paymentViewState = viewState.paymentViewState
        if (paymentViewState != null && paymentViewState.status == PaymentStatus.SUCCEEDED) {
            fromServices { warmup() }

            // With the cached-favourite flag set and a favouriteItem present, references are
            // compared after trimming. A different reference gives SAVE. If reference and amount
            // both match, a null or equal transactionDesc gives NO_UPDATE and any other
            // description gives PARTIAL_UPDATE. A matching reference with a different amount gives
            // PARTIAL_UPDATE. Without that flag, the merchant, super-agent or wakala flags give
            // NO_UPDATE, and otherwise the mode stays SAVE.
            var favMode: FAVOURITES_MODE = FAVOURITES_MODE.SAVE
            if(fromServices(BillPayGovermentPaymentRenderCachedIsFavourite) == true && favouriteItem != null) {
                favMode = if (favouriteItem!!.referenceNo!!.trim()
                        .toString() != viewState.asFavoriteItem().referenceNo!!.trim().toString()
                ) {
                    FAVOURITES_MODE.SAVE
                } else if(favouriteItem!!.referenceNo!!.trim().toString() == viewState.asFavoriteItem().referenceNo!!.trim().toString()
                            && favouriteItem!!.amount!!.trim().toString()== viewState.asFavoriteItem().amount!!.trim().toString()){
                    if (favouriteItem!!.transactionDesc == null)
                        FAVOURITES_MODE.NO_UPDATE
                    else if (favouriteItem!!.transactionDesc == viewState.asFavoriteItem().transactionDesc)
                        FAVOURITES_MODE.NO_UPDATE
                    else
                        FAVOURITES_MODE.PARTIAL_UPDATE
                }else{
                    FAVOURITES_MODE.PARTIAL_UPDATE
                }
            }else if(fromServices(BillPayGovermentPaymentRenderIsMerchant) == true ||
                fromServices(BillPayGovermentPaymentRenderIsSuperAgent) == true ||
                fromServices(BillPayGovermentPaymentRenderIsWakala) == true){
                favMode = FAVOURITES_MODE.NO_UPDATE
            }

            // The dialog gets the favourite item, with its id and name adjusted by asfavourite,
            // together with the summary and description strings from the state.
            inMainActivity {
                showDialog(
                    FavoriteItemDialog(
                        requireContext(),
                        asfavourite(viewState),
                        viewState.asGovtPayTransferSummary, viewState.successfulTransactionDescription,

                        repository = FavouritesListRepository(fromServices(BillPayGovermentPaymentRenderDatabase)),
                        operationType = FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                        isUpdate = fromServices(BillPayGovermentPaymentRenderFavouriteIsUpdate) == true,
                        favouriteMode = favMode
                    )

                )
            }

            // Navigation follows right after the dialog is requested. A stored merchant flag leads
            // to merchant onboarding, and anything else goes to root.
            if(fromServices(BillPayGovermentPaymentRenderStoredIsMerchant) == true)
                fromMainActivity(BillPayGovermentPaymentRenderGoToMerchantOnboarding)
            else
                goToRoot()
            return

        } else {


            // The form is hidden here, but no branch of render shows it again. Only onBackPressed
            // restores the amount form.
            if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
                isTransactionPage = true
                requireView().findViewById<RelativeLayout>(R.id.rlt_amount).hide()
                requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).show()
                requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                    .render(
                        viewState.asTransactionConfirmViewState(
                            defaultReferenceNumberDescription,
                            fromServices(BillPayGovermentPaymentRenderLanguage)
                        )
                    )
            }

        }
        renderApiState(viewState.currentApiState)
        renderValidationErrors(viewState)
    }

    /**
     * Only when the favourite flag is true are the id and name overwritten, taken from
     * favouriteItem or set to "" when it is null. Otherwise they keep the values asFavoriteItem
     * produced.
     */
    private fun asfavourite(viewState: BillPayViewState): FavouritesItem {
        val favouritesItem = viewState.asFavoriteItem()
        if(fromServices(FavouriteFlagFromServices) == true) {
            favouritesItem.id = if(favouriteItem != null) favouriteItem!!.id else ""
            favouritesItem.favoriteName =  if(favouriteItem != null) favouriteItem!!.favoriteName else ""
        }
        return favouritesItem
    }

    /**
     * Amount and description share form_error_messages. It is cleared once before both render, so
     * each render shows only the current errors.
     */
    private fun renderValidationErrors(viewState: BillPayViewState) {
        requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()

        viewState.paymentViewState?.run {
            requireView().findViewById<CaptionedSubmission>(R.id.amount)
                .render(
                    amount,
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages),
                    R.string.amount,
                    false
                )
            requireView().findViewById<CaptionedSubmission>(R.id.description)
                .render(
                    description,
                    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages),
                    R.string.description,
                    false
                )
        }

        // The PIN is rendered only when the state carries a confirmation part.
        viewState.confirmationViewState?.run {
            renderPin(pin)
        }

    }

    /**
     * Builds an ErrorMessage from the result and the field name, with null as its second argument,
     * then delegates to the overload below.
     */
    private fun renderValidationError(
        submission: CaptionedSubmission,
        validationResult: ValidationResult,
        layout: ErrorMessagesView,
        fieldName: String
    ) = renderValidationError(
        submission,
        validationResult,
        layout,
        ErrorMessage(validationResult, null, fieldName)
    )

    /**
     * The submission always receives the result, but the message is added to the layout only when
     * valid equals false.
     */
    private fun renderValidationError(
        submission: CaptionedSubmission,
        validationResult: ValidationResult,
        layout: ErrorMessagesView,
        error: ErrorMessage
    ) {
        submission.setError(validationResult)
        if (validationResult.valid == false)
            layout.addErrors(error)
    }

    /**
     * Passes the loading overlay, the API error reaction subject and apiDialog to the shared
     * handler. A user's reaction to an error dialog comes back through apiErrorReactionIntentions.
     */
    private fun renderApiState(apiState: ApiState) {
        context.handleApiState(
            tag.method("renderApiState"),
            apiState,
            requireView().findViewById<RelativeLayout>(R.id.loading),
            apiErrorReactions,
            dialog = apiDialog
        )
    }

    /**
     * Intentions are bound again on every resume. If the presenter is not a GovtBillPayPresenter,
     * the safe cast skips binding entirely.
     */
    override fun onResume() {
        super.onResume()
        (presenter as? GovtBillPayPresenter)?.bindIntentions(this)
        inMainActivity { refreshToolbar() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The safe call makes this a no-op when no subscription was stored.
        keyboardStatesSubscription?.dispose()
    }

    /**
     * The first back press on the confirmation panel restores the amount form and stays on screen.
     * Otherwise the merchant flag chooses between onboarding and root. Both paths return true.
     */
    override fun onBackPressed(): Boolean {

        if (isTransactionPage) {
            isTransactionPage = false
            requireView().findViewById<RelativeLayout>(R.id.rlt_amount).show()
            requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).hide()
            return true
        }
        if (fromServices(BackPressIsMerchantFromServices))
            fromMainActivity(GoToOnboardingOnBackPress)
        else
            goToRoot()
        return true
    }

}
