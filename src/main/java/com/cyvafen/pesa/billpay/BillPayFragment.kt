/*
 * Runs the bill payment screen as a view for an Rx presenter. User actions are pushed into
 * subjects, which BillPayPresenter reads through the *Intentions methods. Each BillPayViewState it
 * produces comes back through render, which moves a ViewFlipper between the company selection,
 * payment input and confirmation pages. Around that loop the screen prefills a payment from a
 * cached favourite, turns a scanned QR code into cached request data before navigating on, and
 * fetches extra details for billers whose name matches a fixed string. Shared state sits in fields
 * such as favselected, favouriteItem and tmpviewstare, and in the Services and main activity
 * reached through fromServices and fromMainActivity.
 */
package com.cyvafen.pesa.billpay

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.enableScrolldownOnKeyboardClosed
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.securityOTPCheck
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.setMaxAmount
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.validateWhenFocusLost
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IdleState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails
import com.cyvafen.pesa.domain.billpay.BillPayPresenter
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.DSTVBillPayInteractor
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.billpay.SelectableCategory
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.favorites.ConfirmRemoveFavoriteDialog
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.onboarding.gaConfig

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

import retrofit2.HttpException

/**
 * Implements BillPayView on top of RxFragment, so intentions flow out and view states flow in.
 * Most methods look views up through requireView on every call, so they must only run while the
 * fragment's view exists.
 */
class BillPayFragment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {

  /**
   * Builds the presenter from a possibly restored state. Services, localized labels and the live
   * search delay are read when the presenter is created and passed in as values. The
   * all-categories label is the travel string only when getCachedAirTanzaia is exactly true; false
   * or null gives the all string.
   */
  override val createPresenter: (BillPayViewState?) -> BillPayPresenter
    get() = { viewState ->
      val scheduler = AndroidSchedulers.mainThread()
      val interactor = fromServices(BillPayInteractorFactory.execute(this@BillPayFragment))
      val unknownName = getString(R.string.unknown)
      val allCategoriesName = if (fromServices { getCachedAirTanzaia } == true) {
        getString(R.string.travel)
      } else {
        getString(R.string.all)
      }
      val favoritesName = getString(R.string.favorites)
      val urls = fromServices { baseUrls }
      val liveSearchDelay = resources.getInteger(R.integer.liveSearchDelayMs)
      val favourite = this.getFavouriteData()
      val userPreferences = fromServices { preferences }
      BillPayPresenter(scheduler, viewState, unknownName, allCategoriesName, favoritesName, interactor, urls, liveSearchDelay, favourite, userPreferences)
    }
  /**
   * Turns a saved string back into a BillPayViewState so the presenter can be rebuilt from it.
   */
  override val deserializeState: (String) -> BillPayViewState
    get() = BillPayViewStateParser

  /**
   * Each intention stream is its subject wrapped by hide(), so the presenter can subscribe but
   * cannot emit into the subject or complete it. The doOnNext logging below runs once per emission
   * for each subscribing chain.
   */
  override fun searchCompaniesIntentions(): Observable<SearchQueryPhrase> = companySearches.hide()

  override fun promptCategorySelectionIntentions(): Observable<Unit> =
      promptCategorySelection.doOnNext { logDebug(tag.method("promptCategorySelectionIntentions")) { "Prompting category selection" } }.hide()

  override fun companySelectionIntentions(): Observable<FavoritableCompany> =
      companySelections.doOnNext { logDebug(tag.method("companySelectionIntentions")) { "Selected company: '${it.name}'" } }.hide()

  override fun selectCategoryIntentions(): Observable<SelectableCategory> =
      categorySelections.doOnNext { logDebug(tag.method("selectCategoryIntentions")) { "Selected category: '$it'" } }.hide()

  override fun makePaymentIntentions(): Observable<BillPayView.IntendedPayment> =
      intendedPayments.doOnNext { logDebug(tag.method("makePaymentIntentions")) { "Payment intention made: '$it'" } }.hide()

  override fun confirmPaymentIntentions(): Observable<String> =
      paymentConfirmations.doOnNext { logDebug(tag.method("confirmPaymentIntentions")) { "Payment confirmed" } }.hide()

  override fun backPressIntentions(): Observable<Unit> =
      backPresses.doOnNext { logDebug(tag.method("backPressIntentions")) { "Back pressed" } }.hide()

  override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> =
      apiErrorReactions.doOnNext { logDebug(tag.method("apiErrorReactionIntentions")) { "User reacting on API error with: '$it'" } }.hide()

  override fun removeFavoriteIntentions(): Observable<FavoritableCompany> =
      removeFavoriteIntentions.doOnNext { logDebug(tag.method("removeFavoriteIntentions")) { "Detected remove favorite intention with: '$it'" } }.hide()

  override fun confirmRemoveFavoriteIntentions(): Observable<Boolean> =
      confirmRemoveFavoriteIntentions.doOnNext { logDebug(tag.method("confirmRemoveFavoriteIntentions")) { "Response on confirm remove favorite detected with: '$it'" } }.hide()

  /**
   * Backed by a BehaviorSubject, so the Unit pushed in onViewCreated is replayed to a presenter
   * that subscribes later, for example through bindIntentions in onResume.
   */
  override fun fetchCompaniesIntentions(): Observable<Unit> = fetchCompaniesIntentions.hide()

  /**
   * Fed by the amount, description and reference fields through validateWhenFocusLost, which
   * onViewCreated sets up.
   */
  override fun amountUpdatedIntentions(): Observable<String> = amountUpdatedIntentions.hide()

  override fun descriptionUpdatedIntentions(): Observable<String> = descriptionUpdatedIntentions.hide()

  override fun referenceNumberUpdatedIntentions(): Observable<String> = referenceNumberUpdatedIntentions.hide()

  /**
   * View-layer logging tag; each method derives its own tag from it with method().
   */
  private val tag = Tag(Layer.VIEW, this)
  /**
   * Lazy because getString needs an attached context, which is not available while the fields are
   * initialised.
   */
  private val defaultReferenceNumberDescription: String by lazy { getString(R.string.reference_number) }
  /**
   * Read on each access because requireView() only works once the view exists, and the view can be recreated.
   */
  private val steps: Map<BillPayStep, View>
    get() = run {
    // Holds only the three flipper pages. BACK_OUT_OF_SCREEN is not in the map, which is why goTo
    // handles it before checking membership.
    mapOf(
        BillPayStep.SELECT_COMPANY to requireView().findViewById<View>(R.id.companies_step),
        BillPayStep.INPUT_PAYMENT to requireView().findViewById<View>(R.id.payment_step),
        BillPayStep.CONFIRM_PAYMENT to requireView().findViewById<View>(R.id.confirmation_step)
    )
  }

  private var isTravelSelected = true

  /**
   * Publish subjects drop any event emitted while nothing is subscribed, so a click made before
   * the presenter binds is lost. The three behavior subjects below keep their latest value for
   * subscribers that arrive late.
   */
  private val referenceNumberUpdatedIntentions: PublishSubject<String> = PublishSubject.create()
  private val amountUpdatedIntentions: PublishSubject<String> = PublishSubject.create()
  private val descriptionUpdatedIntentions: PublishSubject<String> = PublishSubject.create()
  private val backPresses: PublishSubject<Unit> = PublishSubject.create()
  private val companySearches: PublishSubject<SearchQueryPhrase> = PublishSubject.create()
  private val companySelections: PublishSubject<FavoritableCompany> = PublishSubject.create()
  private val promptCategorySelection: PublishSubject<Unit> = PublishSubject.create()
  private val categorySelections: PublishSubject<SelectableCategory> = PublishSubject.create()
  private val intendedPayments: PublishSubject<BillPayView.IntendedPayment> = PublishSubject.create()
  private val paymentConfirmations: PublishSubject<String> = PublishSubject.create()
  private val apiErrorReactions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
  private val fetchCompaniesIntentions: BehaviorSubject<Unit> = BehaviorSubject.create()
  /**
   * Behavior subjects, so the last company chosen for removal and the last confirmation answer are
   * replayed to a presenter that binds again.
   */
  private val removeFavoriteIntentions: BehaviorSubject<FavoritableCompany> = BehaviorSubject.create()
  private val confirmRemoveFavoriteIntentions: BehaviorSubject<Boolean> = BehaviorSubject.create()

  private var backCurrentStep: BillPayStep? = null
  /**
   * One holder per dialog type; render shows and dismisses each dialog through its holder on every
   * pass.
   */
  private val categorySelectionDialog: DismissableDialog<FilterByCategoriesDialog> = DismissableDialog()
  private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()
  private val confirmRemoveFavoriteDialog: DismissableDialog<ConfirmRemoveFavoriteDialog> = DismissableDialog()
  /**
   * Assigned in onViewCreated before super is called; render uses them, so render must not run
   * before that point.
   */
  private lateinit var companiesAdapter: CompaniesAdapter
  private lateinit var favCompaniesAdapter: FavCompaniesAdapter
  private lateinit var favPopUpCompaniesAdapter: FavPopUpCompaniesAdapter

  /**
   * Last state passed to render. onBackPressed reads it with !!, so a back press before the first
   * render throws.
   */
  private var tmpviewstare: BillPayViewState? = null

  /**
   * Both are disposed in onDestroyView.
   */
  private var keyboardStatesSubscription: Disposable? = null
  private var dstvDetailsSubscription: Disposable? = null
  private var favouriteItem: FavouritesItem? = null
  /**
   * True until goTo first refreshes the toolbar, which forces one refresh for the first step
   * shown.
   */
  private var toolbarRequiresRefreshing: Boolean = true
  /**
   * Picks which list render fills: false updates the main companies list, true the favourites
   * lists. The favourite button sets it to true; most other actions reset it to false.
   */
  private var favselected: Boolean = false
  /**
   * "-" means no biller name has been resolved from the company list yet.
   * renderRecipientHeaderForFavourite overwrites it, and the confirm step prefers it once it has
   * changed.
   */
  private var favouriteBillerName: String = "-"
  private var isFavourite: Boolean = false
  /**
   * Set when a QR scan result arrives. While it is true, render does not send the user back to the
   * root after onStop.
   */
  var isQRpayment: Boolean = false
  /**
   * Set to true in onStop. With isQRpayment false, the next render that is not a successful
   * payment leaves for the root screen.
   */
  var isPageforeground = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.billpay_fragment, container, false)

  /**
   * Reads the favourite flags and wires every button, list and text field to its subject. It then
   * prefills the form from a cached favourite and calls super last.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    // Read once per view; render and onBackPressed later use this copy rather than asking the
    // service again.
    isFavourite = fromServices { getCachedIsFavourite }
    fromServices { favouriteDateUpdate }
    requireView().findViewById<FrameLayout>(R.id.billPayLayout).setLayoutBackgroundColor()
    securityOTPCheck(requireContext(), requireActivity(), requireView().findViewById<RelativeLayout>(R.id.loading))


    if (fromServices { noFavorites }) {
      favselected = false
    }
    // favouriteItem is assigned further down in this method, so this block acts only when the view
    // is rebuilt while a favourite from an earlier view is still held. For a biller name equal to
    // the fixed string, ignoring case, it stores the reference number and hands off to
    // dstvNormalFlow.
    if (favouriteItem != null) {
      if (favouriteItem?.billerName!!.equals("DSTV", ignoreCase = true)) {
        fromServices {
          cachedDSTVDetails.referenceNumber = this@BillPayFragment.favouriteItem!!.referenceNo
        }
        fromMainActivity { dstvNormalFlow() }
      }
    }
    // Requests the company list; the behavior subject holds this request until the presenter
    // subscribes.
    fetchCompaniesIntentions.onNext(Unit)

    // Choosing a category leaves favourites mode before asking the presenter to show the category
    // dialog.
    requireView().findViewById<Button>(R.id.select_category).setOnClickListener {
      favselected = false
      promptCategorySelection.onNext(Unit)
    }
    // The main list has nested scrolling turned off, so it moves with the enclosing
    // NestedScrollView. Row taps become company selections and remove taps become removal
    // intentions.
    requireView().findViewById<RecyclerView>(R.id.filtered_companies).run {
      isNestedScrollingEnabled = false
      companiesAdapter = CompaniesAdapter(context, removeFavoriteIntentions::onNext)
      companiesAdapter.onItemSelected = companySelections::onNext
      layoutManager = LinearLayoutManager(context)
      adapter = companiesAdapter

    }
    // The favourites card list scrolls by itself and feeds the same selection and removal subjects
    // as the main list.
    requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies).run {

      isNestedScrollingEnabled = true
      favCompaniesAdapter = FavCompaniesAdapter(context, removeFavoriteIntentions::onNext)
      favCompaniesAdapter.onItemSelected = companySelections::onNext
      layoutManager = LinearLayoutManager(context)
      adapter = favCompaniesAdapter
    }
    requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies_popup).run {

      isNestedScrollingEnabled = true
      favPopUpCompaniesAdapter = FavPopUpCompaniesAdapter(context, removeFavoriteIntentions::onNext)
      favPopUpCompaniesAdapter.onItemSelected = companySelections::onNext
      layoutManager = LinearLayoutManager(context)
      adapter = favCompaniesAdapter
    }
    // Opens the favourites popup. The main scroll view drops to half opacity, and the QR, category
    // and favourite controls stop taking clicks until OK restores them.
    requireView().findViewById<Button>(R.id.select_more_favorite).setOnClickListener {
      requireView().findViewById<View>(R.id.fav_popup).visibility = View.VISIBLE
      requireView().findViewById<CardView>(R.id.fav_view).visibility = View.GONE
      requireView().findViewById<Button>(R.id.select_favorite).visibility = View.VISIBLE
      requireView().findViewById<NestedScrollView>(R.id.scroll).alpha = 0.5F;
      requireView().findViewById<LinearLayout>(R.id.scan_billpay_qr_code).isClickable = false
      requireView().findViewById<Button>(R.id.select_category).isClickable = false
      requireView().findViewById<Button>(R.id.select_favorite).isClickable = false

    }
    // Closes the popup and undoes every change the open handler made.
    requireView().findViewById<Button>(R.id.select_ok_favorite).setOnClickListener {
      requireView().findViewById<View>(R.id.fav_popup).visibility = View.GONE
      requireView().findViewById<NestedScrollView>(R.id.scroll).alpha = 1F;
      requireView().findViewById<LinearLayout>(R.id.scan_billpay_qr_code).isClickable = true
      requireView().findViewById<Button>(R.id.select_category).isClickable = true
      requireView().findViewById<Button>(R.id.select_favorite).isClickable = true
    }
    // Logs the time of the favourites request, formatted as day, short month, year and 24-hour
    // time in the default locale. It then asks the presenter for the favourite category;
    // favselected makes the next render fill the favourites lists.
    requireView().findViewById<Button>(R.id.select_favorite).setOnClickListener {


      val currentDate =
          Calendar.getInstance().time
      val dateFormat: DateFormat =
          SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
      val date = dateFormat.format(currentDate)
      fromServices {

        fromServices { favouriteDateLog(date) }
      }
      favselected = true
      categorySelections.onNext(SelectableCategory(SelectableCategory.FAVORITE_ID,
          "Favorite", SelectableCategory.FAVORITES_CATEGORY_ICON, false))
    }
    requireView().findViewById<Button>(R.id.add_to_favorites).setOnClickListener {
      favselected = false
      inMainActivity {
        addToFavourites(this@BillPayFragment)
      }
    }
    // Sends the raw field texts; their validation results come back in a later view state and are
    // drawn by renderValidationErrors.
    requireView().findViewById<Button>(R.id.make_payment).setOnClickListener {
      favselected = false
      intendedPayments.onNext(paymentFromUi())
    }
    // A PIN of exactly four characters also reads the main activity's confirmTransaction. The PIN
    // text is forwarded to the presenter whatever its length.
    requireView().findViewById<Button>(R.id.confirm_transaction).setOnClickListener {

      if (requireView().findViewById<PinSubmission>(R.id.pin).text.length == 4) {
        fromMainActivity {
          confirmTransaction
        }
      }

      paymentConfirmations.onNext(requireView().findViewById<PinSubmission>(R.id.pin).text)
    }
    // On a decline, the declinedEnable flag chooses between resetting the declined transaction in
    // the main activity and leaving for the root screen.
    requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionDeclined = {
      if (fromServices { declinedEnable }) {
        fromMainActivity {
          resetDeclinedTransaction()
        }
      } else {
        goToRoot()
      }
    }
    // The confirm view passes its submitted value straight into the same confirmation stream that
    // the button above uses.
    requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).transactionConfirmed = {
      paymentConfirmations.onNext(it)
    }
    // The description gets a configured maximum length and reports its text when the field loses
    // focus.
    requireView().findViewById<CaptionedSubmission>(R.id.description).run {
      setMaxLength(fromServices { billPayDescriptionLength })
      validateWhenFocusLost(descriptionUpdatedIntentions)
    }
    // The amount reports when focus is lost and is capped by the configured bill pay amount range.
    requireView().findViewById<CaptionedSubmission>(R.id.amount).run {
      validateWhenFocusLost(amountUpdatedIntentions)
      setMaxAmount(fromServices { billPayAmountRange })
    }

    requireView().findViewById<CaptionedSubmission>(R.id.description).setMaxLength(50)
    requireView().findViewById<CaptionedSubmission>(R.id.reference_number).run {
      validateWhenFocusLost(referenceNumberUpdatedIntentions)
    }
    val flipper = requireView().findViewById<ViewFlipper>(R.id.flipper)
    // Scrolls the step currently shown by the flipper once the keyboard closes
    keyboardStatesSubscription = enableScrolldownOnKeyboardClosed(flipper) { animator ->
      steps.toList().filter { it.second == animator.getChildAt(animator.displayedChild) }.map { it.second as? ScrollView }.firstOrNull()
    }
    // Every text change is sent as a live search phrase and also leaves favourites mode.
    requireView().findViewById<EditText>(R.id.txt_search).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
        favselected = false
        companySearches.onNext(SearchQueryPhrase(editable.toString(), true))

      }

      // Runs when the field was empty before this edit (length below 1). Typing the first
      // character into an empty box therefore emits the "all" category first and the one-letter
      // search after it.
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (s.toString().length.compareTo(1) < 0) {
          categorySelections.onNext(SelectableCategory(null, "all", SelectableCategory.ALL_CATEGORY_ICON, true))

        }
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }
    })
    // Starts a ZXing scan with the beep off and the portrait capture activity; the result comes
    // back through onActivityResult.
    requireView().findViewById<LinearLayout>(R.id.scan_billpay_qr_code).setOnClickListener {
      favselected = false
      IntentIntegrator.forSupportFragment(this@BillPayFragment).run {
        setBeepEnabled(false)
        setCaptureActivity(CaptureGovementActivityPortrait::class.java)
        initiateScan()
      }
    }

    // Prefills the form from a favourite. The name-matched biller goes to dstvNormalFlow. Other
    // billers get the stored reference number and an amount with the literal Tsh prefix removed:
    // "Tsh 5000" becomes 5000.0 and is shown as "5000.0", and an amount that cannot be parsed
    // becomes 0.0.
    if (isFavourite) {
      this.favouriteItem = getFavouriteData()
      if (favouriteItem != null) {
        if (favouriteItem?.billerName!!.equals("DSTV", ignoreCase = true)) {
          fromServices {
            cachedDSTVDetails.referenceNumber = this@BillPayFragment.favouriteItem!!.referenceNo
          }
          fromMainActivity { dstvNormalFlow() }
        } else {
          companySelections::onNext
          requireView().findViewById<CaptionedSubmission>(R.id.reference_number).findViewById<EditText>(R.id.input).setText(favouriteItem!!.referenceNo!!)
          var amount = favouriteItem?.amount!!
          amount = amount.replace("Tsh", "").trim()
          val amountValue = amount.toDoubleOrNull() ?: 0.0
          requireView().findViewById<CaptionedSubmission>(R.id.amount).findViewById<EditText>(R.id.input).setText(amountValue.toString())
        }
        // The favourites card is hidden in both prefill cases.
        requireView().findViewById<CardView>(R.id.fav_view).visibility = View.GONE
      } else {
        companySelections::onNext
      }
    }
    // Called last, once every adapter and listener exists.
    super.onViewCreated(view, savedInstanceState)
  }

  /**
   * Favourite version of renderRecipientHeader. The caption comes from the selected company's
   * label for the current language, but the hint is the favourite's stored biller name. Keyboard
   * type and maximum length follow the company's digits-only flag and legal length range.
   */
  private fun renderRecipientHeaderForFavourite(favourite: FavouritesItem, viewState: BillPayViewState) {
    val currentLanguage = fromServices<Locale> { preferences.retrieveLanguage() }
    val referenceNumberLabel = viewState.selectedCompany.referenceNumberNameFor(currentLanguage)
    requireView().findViewById<CaptionedSubmission>(R.id.reference_number).run {
      setCaption(referenceNumberLabel ?: defaultReferenceNumberDescription)
      setHint(favourite.billerName ?: resources.getString(R.string.enter_reference_number_here))
      setInputType(if (viewState.selectedCompany.meterNumberAsDigitsOnly) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT)
      // Only the upper bound is applied; a range of 6..12 caps input at 12 characters.
      viewState.selectedCompany.legalLengthRange?.let { setMaxLength(it.endInclusive) }
    }
    // Removes every occurrence of the text null, so a stored "null" shows as an empty field.
    // paymentViewState must be non-null here.
    requireView().findViewById<CaptionedSubmission>(R.id.description).setText(
        viewState.paymentViewState!!.description.content.replace("null", ""))
    view?.run {
      this.findViewById<View?>(R.id.payment_recipient)?.run {
        if (favourite.billerName == "" || favourite.billerName == "-") {
          // Favourites without a stored name take it from the matching company
          for (company in viewState.filteredCompanies) {
            // Matches coId against the stored billerId. The first match sets the header and is
            // kept in favouriteBillerName for the confirm step.
            if (company.company!!.coId == favourite.billerId) {
              (findViewById<View>(tz.tigo.mfsapp.R.id.header_company_name) as? TextView)?.text = company.company!!.cn
              favouriteBillerName = company.company!!.cn!!
              break
            }
          }
        } else {
          (findViewById<View>(tz.tigo.mfsapp.R.id.header_company_name) as? TextView)?.text = favourite.billerName
        }
        (findViewById<View>(tz.tigo.mfsapp.R.id.header_company_number) as? TextView)?.text = favourite.billerId
      }
    }
    requireView().findViewById<CardView>(R.id.fav_view).visibility = View.GONE
  }

  /**
   * Returns the first stored record for the cached favourite id, with reference, biller name,
   * biller id and amount decrypted. It returns null when the favourite flag is off, the id is null
   * or no record matches. A missing transaction description becomes an empty string, while the
   * four decrypted fields must be non-null or !! throws.
   */
  private fun getFavouriteData(): FavouritesItem? {
    if (fromServices { getCachedIsFavourite } && fromServices { getCachedFavouriteId } != null) {
      val repository = FavouritesListRepository(fromServices { database })
      if (repository.getFavouritesById(fromServices { getCachedFavouriteId }!!).isNotEmpty()) {
        for (i in repository.getFavouritesById(fromServices { getCachedFavouriteId }!!)) {


          val favouritesItem = FavouritesItem(
              id = i.id,
              favoriteName = i.favoriteName,
              msisdn = i.msisdn,
              referenceNo = i.referenceNo!!.decrypt(),
              billerName = i.billerName!!.decrypt(),
              billerId = i.billerId!!.decrypt(),
              amount = i.amount!!.decrypt(),
              transactionDesc = i.transactionDesc ?: ""
          )
          return favouritesItem
        }
      }
    }
    return null
  }

  /**
   * Only the scanner's request code is handled here; every other result is logged and passed to
   * the base class.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    val tag = tag.method("onActivityResult")
    when (requestCode) {
      // ZXing IntentIntegrator request code
      49374 -> {
        logDebug(tag) { "Handling QR code scan result" }
        isQRpayment = true
        handleQrCodeScanResult(requestCode, resultCode, data, tag)
      }
      else -> {
        logWarning(tag) { "Unexpected activity result with request code: $requestCode and result code: $resultCode" }
        super.onActivityResult(requestCode, resultCode, data)
      }
    }
  }

  /**
   * Hides the loader first. A null parse result is logged as missing and null contents as a
   * cancelled scan; anything else is read as JSON.
   */
  private fun handleQrCodeScanResult(requestCode: Int, resultCode: Int, data: Intent?, here: Tag) {

    inMainActivity { hideLoading() }
    //Retrieve scanning result

    val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

    if (result == null) {
      logWarning(here) { "QR scan result is missing" }
    } else if (result.contents == null) {
      logDebug(here) { "QR scan cancelled" }
    } else {
      logDebug(here) { "QR scan result: '${result.contents}'" }
      try {

        // Typographic quotes are normalised so the payload parses as JSON
        val myJson = result.contents.toString().replace("”", "\"").replace("“", "\"")

        val js = JSONObject(myJson)

        logDebug(tag.method("Govt QR Data")) { "Govt QR Data: $js" }
        // JSONObject.get throws when a key is absent, so a missing key here or below ends in the
        // catch and its toast.
        val billRsv01 = js.get("billRsv01").toString()
        var refrenceno: String? = null
        var refrencetocken: String? = null
        // A billRsv01 of "A|B" gives reference A and token B, and "A|" gives an empty token.
        // Without a pipe the whole value is the reference and the token stays null; parts after a
        // second pipe are ignored.
        if (billRsv01.contains("|")) {

          val arrListttt = billRsv01.split("|")
          refrenceno = arrListttt[0]
          refrencetocken = arrListttt[1]
        } else {

          refrenceno = billRsv01
        }
        var amount = js.get("amount").toString()
        var shortCode = js.get("shortCode").toString()
        var billExprDt = js.get("billExprDt").toString()
        var billReference = js.get("billReference").toString()
        var opType = js.get("opType").toString()
        var billCcy = js.get("billCcy").toString()
        var billPayOpt = js.get("billPayOpt").toString()


        // The parsed fields are stored in services, and then the navigator opens the destination
        // named by the api_name_govement_qr_code string.
        fromServices {
          govermentQRCodeTagData = GovermentQRCodeTag(billRsv01 = refrenceno, amount = amount, shortCode = shortCode, billExprDt = billExprDt,
              billReference = billReference, opType = opType, billCcy = billCcy, billPayOpt = billPayOpt, govementMessage = refrencetocken)
        }
        fromMainActivity { navigator }.goTo(getString(R.string.api_name_govement_qr_code), null)
      } catch (e: Exception) {
        inMainActivity {
          Toast.makeText(requireContext(), getString(R.string.this_code_is_not_compatible_or_is_corrupted), Toast.LENGTH_LONG).show()
        }

      }

    }
  }

  /**
   * Hides the loader, clears the newEraImg flag and sets isPageforeground, which render reads on
   * its next pass.
   */
  override fun onStop() {
    super.onStop()
    requireView().findViewById<RelativeLayout>(R.id.loading).hide()
    fromServices { newEraImg(false) }
    isPageforeground = true
  }

  /**
   * Applies one view state. A succeeded payment shows the favourites dialog and leaves the screen.
   * Any other state sets the step, colours, header, confirm view, API state and validation errors,
   * then fills the company or favourites lists depending on favselected.
   */
  override fun render(viewState: BillPayViewState) {
    super.render(viewState)
    categorySelectionDialog.dismiss()
    // Kept for onBackPressed.
    tmpviewstare = viewState

    if (viewState.paymentViewState?.status == PaymentStatus.SUCCEEDED) {
      fromServices {
        syncProfileForLastOperation
      }
      // Chooses how the favourites dialog treats this payment. For a cached favourite, a different
      // trimmed reference gives SAVE. The same reference and amount give NO_UPDATE when the stored
      // description is null or equal, otherwise PARTIAL_UPDATE, and a changed amount gives
      // PARTIAL_UPDATE. Otherwise any of the three disable flags gives NO_UPDATE, and SAVE stays.
      // Example: stored " 123 " and "5000" against paid "123" and "5000" with the same description
      // gives NO_UPDATE.
      var FavouritesMode: FAVOURITES_MODE = FAVOURITES_MODE.SAVE
      val favItem = this.favouriteItem
      if (fromServices { this.getCachedIsFavourite } && favItem != null) {
        if (favItem.referenceNo!!.trim() != viewState.asFavoriteItem().referenceNo!!.trim()) {
          FavouritesMode = FAVOURITES_MODE.SAVE
        } else if (favItem.referenceNo!!.trim() == viewState.asFavoriteItem().referenceNo!!.trim()) {
          if (favItem.amount!!.trim() == viewState.asFavoriteItem().amount!!.trim()) {
            if (favItem.transactionDesc == null) {
              FavouritesMode = FAVOURITES_MODE.NO_UPDATE
            } else if (favItem.transactionDesc == viewState.asFavoriteItem().transactionDesc) {
              FavouritesMode = FAVOURITES_MODE.NO_UPDATE
            } else {
              FavouritesMode = FAVOURITES_MODE.PARTIAL_UPDATE
            }
          } else {
            FavouritesMode = FAVOURITES_MODE.PARTIAL_UPDATE
          }
        } else {
          FavouritesMode = FAVOURITES_MODE.NO_UPDATE
        }
      } else if (fromServices { disableFavoritesForFlag3 } || fromServices { disableFavoritesForFlag4 }
          || fromServices { disableFavoritesForFlag5 }) {
        FavouritesMode = FAVOURITES_MODE.NO_UPDATE
      }

      // isUpdate follows the cached favourite flag, and in that case asfavourite carries over the
      // stored id and name.
      inMainActivity {
        showDialog(FavoriteItemDialog(
            requireContext(),
            asfavourite(viewState),
            viewState.asTransferSummary.mapValues { it.value.orEmpty() },
            viewState.successfulTransactionDescription,
            repository = FavouritesListRepository(fromServices { database }),
            operationType = FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
            isUpdate = fromServices { getCachedIsFavourite },
            favouriteMode = FavouritesMode
        ))
      }

      // After the dialog, the first enabled option wins: statement mail, then returnToRoot,
      // otherwise goToRoot.
      if (fromServices { eStmtEnable } || fromServices { isEStmtViaEmail }) {
        fromMainActivity {
          sendMail()
        }
      } else if (fromServices { floatEnable }) {
        fromMainActivity {
          returnToRoot()
        }
      } else {
        goToRoot()
      }

      return
    } else if (isPageforeground && !isQRpayment) {
      inMainActivity {
        this@BillPayFragment.goToRoot()
      }
      return
    }
    // For a company whose name contains the fixed string, ignoring case, on the input step, the
    // flipper is not moved. Instead the company and reference number are cached; a favourite then
    // fetches the biller details directly, and anything else starts the main activity's
    // dstvReferenceFlow.
    if (viewState.selectedCompany.companyName.contains("DSTV", true) && viewState.currentStep == BillPayStep.INPUT_PAYMENT) {
      fromServices(BillPayFragmentRenderSetCachedSelectedCompany(viewState))
      fromServices {
        cachedDSTVServiceStatus = Services.SERVICESTATUS.SUBSCRIPTIONPAY
        cachedDSTVDetails.referenceNumber = viewState.paymentViewState!!.referenceNumber.content
      }
      if (this.favouriteItem != null) {
        getDSTVDetailsWithReferenceNumber()
      } else {
        fromMainActivity { dstvReferenceFlow() }
      }
    } else {
      // Every other state moves the flipper to the state's step.
      this.goTo(viewState, viewState.currentStep)
    }
    // Background colours are reapplied on every render to whichever of these scroll views are
    // found.
    if (requireView().findViewById<NestedScrollView>(R.id.scroll) != null) {
      requireView().findViewById<NestedScrollView>(R.id.scroll).setLayoutBackgroundColor(R.color.light_gray)
    }
    if (requireView().findViewById<ScrollView>(R.id.payment_scroll) != null) {
      requireView().findViewById<ScrollView>(R.id.payment_scroll).setLayoutBackgroundColor(R.color.brightest_gray)
    }
    if (requireView().findViewById<ScrollView>(R.id.money_transfer_scroll) != null) {
      requireView().findViewById<ScrollView>(R.id.money_transfer_scroll).setLayoutBackgroundColor(R.color.brightest_gray)
    }


    // With isFavourite set, the favourite is read from the repository again on each render. The
    // favourite header is used only when a record is found.
    val favouriteData = if (isFavourite) getFavouriteData() else null
    if (favouriteData != null) {
      renderRecipientHeaderForFavourite(favouriteData, viewState)
    } else {

      renderRecipientHeader(viewState)
    }
    if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
      // The confirm step names the biller from favouriteBillerName once it has been resolved,
      // otherwise from the favourite's stored name. For non-favourites billRefId stays null.
      var billRefId: String? = null
      if (isFavourite) {
        if (favouriteBillerName != "-") {
          billRefId = favouriteBillerName
        } else {
          billRefId = favouriteItem?.billerName
        }

      }
      if (requireView().findViewById<ScrollView>(R.id.money_transfer_scroll) != null) {
        requireView().findViewById<ScrollView>(R.id.money_transfer_scroll).setLayoutBackgroundColor(R.color.brightest_gray)
      }

      requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).render(
          viewState.asTransactionConfirmViewState(defaultReferenceNumberDescription, fromServices<Locale> { preferences.retrieveLanguage() }, billRefId))
      // Builds the biometric helper for the confirm layouts on every confirm render. A value it
      // returns is decrypted and sent as the payment confirmation, the same stream the PIN button
      // uses.
      BiometricDialogUtil(requireContext(), requireView().findViewById<View>(R.id.billpay_biometric_confirm_pin_layout),
          requireView().findViewById<View>(R.id.billpay_confirm_pin_layout), requireView().findViewById<RelativeLayout>(R.id.loading), { string ->
        paymentConfirmations.onNext(string.decrypt())
      }, {}, {})
    }
    backCurrentStep = viewState.currentStep

    // The API state drives the loader and error dialog; validation errors are then redrawn from
    // scratch.
    renderApiState(viewState.currentApiState)
    renderValidationErrors(viewState)

    Log.d("test", "Test ====> " + viewState.filteredCompanies)
    Log.d("test", "Test ====>1111 " + viewState.filteredTravelCompanies)

    if (favselected == false) {

      // When getCachedAirTanzaia is exactly true, only companies with category id 142 are listed;
      // this is the same flag that gives the all-categories entry the travel label.
      val filterTravelCompany = if (fromServices { getCachedAirTanzaia } == true) {
        viewState.filteredCompanies.filter { item -> item.categoryId == 142 }
      } else {
        viewState.filteredCompanies
      }
      Log.d("test", "Test ====>filterTravel " + filterTravelCompany)

      companiesAdapter.updateItems(filterTravelCompany)


      // isShowCategoryApplicable shows the category dialog on every such render. Otherwise the
      // dialog appears only when the state asks for it and no request is running, and is dismissed
      // in every other case.
      if (fromServices { isShowCategoryApplicable }) {
        showCategoriesDialog(viewState.selectedCategory, viewState.categories
            ?: emptyList())
      } else if ((viewState.showCategorySelection && viewState.currentApiState is IdleState)) {
        showCategoriesDialog(viewState.selectedCategory, viewState.categories
            ?: emptyList())
      } else {
        categorySelectionDialog.dismiss()
      }

      // A pending removal shows the confirm dialog with the company's name, or an empty name, and
      // sends the answer to the behavior subject. With no pending removal the dialog is dismissed.
      viewState.showRemoveFavorite?.run {
        confirmRemoveFavoriteDialog.showDialog(ConfirmRemoveFavoriteDialog(
            requireContext(), favoriteItem?.name ?: "") { confirm: Boolean ->
          confirmRemoveFavoriteIntentions.onNext(confirm)
        }
        )
      } ?: confirmRemoveFavoriteDialog.dismiss()
      favselected = false
      requireView().findViewById<CardView>(R.id.fav_view).visibility = View.GONE
      requireView().findViewById<Button>(R.id.select_favorite).visibility = View.VISIBLE
    } else {

      // Favourites mode: the card list and the popup list both receive the filtered companies, and
      // the category and removal dialogs are handled as in the other branch.
      favCompaniesAdapter.updateItems(viewState.filteredCompanies)
      if (viewState.showCategorySelection && viewState.currentApiState is IdleState) {
        showCategoriesDialog(viewState.selectedCategory, viewState.categories
            ?: emptyList())
      } else {
        categorySelectionDialog.dismiss()
      }
      viewState.showRemoveFavorite?.run {
        confirmRemoveFavoriteDialog.showDialog(ConfirmRemoveFavoriteDialog(
            requireContext(), favoriteItem?.name ?: "") { confirm: Boolean ->
          confirmRemoveFavoriteIntentions.onNext(confirm)
        }
        )
      } ?: confirmRemoveFavoriteDialog.dismiss()
      favPopUpCompaniesAdapter.updateItems(viewState.filteredCompanies)
      if (viewState.showCategorySelection && viewState.currentApiState is IdleState) {
        showCategoriesDialog(viewState.selectedCategory, viewState.categories
            ?: emptyList())
      } else {
        categorySelectionDialog.dismiss()
      }
      // Card height in pixels is dp times density, rounded. It is 80 dp for two or more favourites
      // and 40 dp for one; at density 2.0 that gives 160.5, so 160 px, and 80.5, so 80 px.
      if (viewState.filteredCompanies.size > 0) {
        favselected = true
        if (viewState.filteredCompanies.size > 2) {
          requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies).layoutParams.height = (80 * requireContext().getResources().getDisplayMetrics().density + 0.5f).toInt()
        } else if (viewState.filteredCompanies.size == 1) {
          requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies).layoutParams.height = (40 * requireContext().getResources().getDisplayMetrics().density + 0.5f).toInt()
        } else if (viewState.filteredCompanies.size == 2) {
          requireView().findViewById<RecyclerView>(R.id.fav_filtered_companies).layoutParams.height = (80 * requireContext().getResources().getDisplayMetrics().density + 0.5f).toInt()
        }
        requireView().findViewById<CardView>(R.id.fav_view).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.select_favorite).visibility = View.GONE
      } else {
        favselected = false
        // With no favourites, the screen leaves favourites mode and asks for the all category.
        // That emission runs on an AsyncTask executor thread, so the presenter receives it off the
        // main thread.
        val favcategory = SelectableCategory(null, "all", SelectableCategory.ALL_CATEGORY_ICON, true)
        AsyncTask.execute {
          categorySelections.onNext(favcategory)
        }
        requireView().findViewById<CardView>(R.id.fav_view).visibility = View.GONE
        requireView().findViewById<Button>(R.id.select_favorite).visibility = View.VISIBLE

      }
    }
    // Whatever the branches set, the favourite button ends up hidden after every render that
    // reaches this line.
    requireView().findViewById<Button>(R.id.select_favorite).visibility = View.GONE

  }

  /**
   * Shows a dialog with a transparent background that asks for a reference number. Next validates
   * the entry against the cached selected company with a new DSTVBillPayInteractor. A valid entry
   * is cached and the biller details are fetched; otherwise the error text is shown. An empty
   * entry fails without calling the validator, and the cached company must be non-null.
   */
  private fun showReferenceDialog() {
    val mYourCustomLayout = LayoutInflater.from(context).inflate(R.layout.dstv_input_dialog, null)
    val mBuilder =
        AlertDialog.Builder(requireContext()).setView(mYourCustomLayout).setTitle("")
    val mAlertDialog = mBuilder.show()
    val windows = mAlertDialog.window
    windows!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    mAlertDialog.setCanceledOnTouchOutside(true)
    mYourCustomLayout.findViewById<Button>(R.id.cancel_reference_number).setOnClickListener {
      mAlertDialog.cancel()
    }


    val interact = fromServices {
      DSTVBillPayInteractor(
          api,
          preferences,
          fromServices { parameters }
      )

    }
    val company: FavoritableCompany? = fromServices { getCachedSelectedCompany }
    mYourCustomLayout.findViewById<Button>(R.id.next_reference_number).setOnClickListener {
      val referanceNumber =
          mYourCustomLayout.findViewById<CaptionedSubmission>(R.id.reference_number_input).findViewById<EditText>(R.id.input).text.toString()

      if (referanceNumber.isNotEmpty() && interact.validateReferenceNumber(
              company!!,
              referanceNumber
          ).valid!!
      ) {

        mAlertDialog.cancel()
        fromServices {
          cachedDSTVDetails.referenceNumber = referanceNumber
        }
        getDSTVDetailsWithReferenceNumber()

        mYourCustomLayout.findViewById<TextView>(R.id.error_message).visibility = View.INVISIBLE

      } else {
        mYourCustomLayout.findViewById<TextView>(R.id.error_message).visibility = View.VISIBLE
      }
    }
  }

  /**
   * Shows the loader and requests biller details for the cached reference number. Results arrive
   * on the main thread at the two handlers below, and the subscription is kept so that
   * onDestroyView can dispose it.
   */
  fun getDSTVDetailsWithReferenceNumber() {

    if (requireView().findViewById<RelativeLayout>(R.id.loading) != null) {
      requireView().findViewById<RelativeLayout>(R.id.loading).visibility = View.VISIBLE
    }
    dstvDetailsSubscription = fromServices { dstvBillPayInteractor }
        .getDSTVDetails(
            fromServices { cachedDSTVDetails.referenceNumber }
        ).observeOn(AndroidSchedulers.mainThread())
        .subscribe({ responseStatus: ResponseDSTVDetails ->
          handleResultDSTVDetails(responseStatus)
        }) { t: Throwable -> handleResultsDSTVDetails(t) }
  }


  /**
   * Does nothing once the fragment is detached (context null). Only a status of OK, ignoring case,
   * caches the details and moves the main activity to dstvNormalFlow; any other status only hides
   * the loader.
   */
  private fun handleResultDSTVDetails(responseStatus: ResponseDSTVDetails) {
    if (context != null) {
      if (requireView().findViewById<RelativeLayout>(R.id.loading) != null) {
        requireView().findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
      }
      if (responseStatus.status.equals("OK", ignoreCase = true)) {

        fromServices(CacheDstvDetails(
              responseStatus

          ))

        fromMainActivity {
          dstvNormalFlow()
        }
      }
    }
  }


  /**
   * Error path for the details request, skipped once detached. An HTTP error hides the loader and
   * logs. A message containing "session", ignoring case, triggers authentication with the stored
   * msisdn, saves the new token in both preference slots and repeats the request. Any other
   * message, or none, hides the loader and shows an error dialog while the activity is not
   * finishing.
   */
  private fun handleResultsDSTVDetails(t: Throwable) {
    if (context != null) {
      if (t is HttpException) {
        try {

          if (requireView().findViewById<RelativeLayout>(R.id.loading) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
          }
          Log.e("Error", "HTTP Exception")
        } catch (e: IOException) {
          if (requireView().findViewById<RelativeLayout>(R.id.loading) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
          }
          e.printStackTrace()
        }
      } else if (t.message != null) {
        if (!activity!!.isFinishing) {
          if (t.message.toString().contains("session", true)) {

            // The session expired: authenticate again and retry the request
            fromServices {
              AuthenticateInteractor(api, preferences)
                  .authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread())
                  .subscribe({
                    preferences.saveToken((it.sessionToken!!))
                    preferences.saveSubscriberToken((it.sessionToken))

                    getDSTVDetailsWithReferenceNumber()

                  }, {

                    if (requireView().findViewById<RelativeLayout>(R.id.loading) != null) {
                      requireView().findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
                    }

                    requireContext().showErrorDialog(it.message.toString(), true, onConfirmCliked = {})
                  })
            }
          } else {
            if (requireView().findViewById<RelativeLayout>(R.id.loading) != null) {
              requireView().findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
            }

            if (!activity!!.isFinishing) {
              requireContext().showErrorDialog(t.message.toString(), true, onConfirmCliked = {})
            }
          }
        }
      } else {
        if (requireView().findViewById<RelativeLayout>(R.id.loading) != null) {
          requireView().findViewById<RelativeLayout>(R.id.loading).visibility = View.GONE
        }
        if (!activity!!.isFinishing) {
          requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again), true,
              onConfirmCliked = {})
        }
      }
    }
  }

  /**
   * Starts from the state's favourite form. When the cached favourite flag is on, it copies the
   * held favourite's id and name, or empty strings when none is held.
   */
  private fun asfavourite(viewState: BillPayViewState): FavouritesItem {
    val favouritesItem = viewState.asFavoriteItem()
    if (fromServices { this.getCachedIsFavourite }) {
      favouritesItem.id = if (favouriteItem != null) favouriteItem!!.id
      else ""
      favouritesItem.favoriteName = if (favouriteItem != null) favouriteItem!!.favoriteName
      else ""
    }
    return favouritesItem
  }

  /**
   * Wraps the three raw field texts as UnvalidatedField; nothing is checked here.
   */
  private fun paymentFromUi() =
      BillPayView.IntendedPayment(
          referenceNumber = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.reference_number).text),
          amount = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.amount).text),
          description = UnvalidatedField(requireView().findViewById<CaptionedSubmission>(R.id.description).text)
      )

  /**
   * Clears the shared form error list and refills it from the current payment state, so only the
   * latest errors show. Each render that carries a confirmation state also renders the PIN and
   * logs an analytics event, so the event fires once per such render rather than once per
   * confirmation.
   */
  private fun renderValidationErrors(viewState: BillPayViewState) {
    requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages).clearErrors()
    viewState.paymentViewState?.run {
      requireView().findViewById<CaptionedSubmission>(R.id.reference_number).renderValidationError(
          referenceNumber.validationResult,
          requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages),
          viewState.selectedCompany.referenceNumberNameFor(fromServices<Locale> { preferences.retrieveLanguage() }) ?: "")

      requireView().findViewById<CaptionedSubmission>(R.id.amount).render(amount,
          requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages),
          R.string.amount, false)

      requireView().findViewById<CaptionedSubmission>(R.id.description).render(
          description,
          requireView().findViewById<ErrorMessagesView>(R.id.form_error_messages),
          R.string.description, false)
    }
    viewState.confirmationViewState?.run {
      renderPin(pin)
      val currentDate =
          Calendar.getInstance().time
      val dateFormat: DateFormat =
          SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
      val date = dateFormat.format(currentDate)
      fromServices {
        gaConfig.logEventTrigger(fromServices { retrievedMsisdn }, date, requireContext(), preferences.retrieveMsisdn(),
            "Bill Pay PIN Confirmation",
            "Bill Pay PIN Confirmation",
            "Payment")
      }
    }
  }

  /**
   * Builds an ErrorMessage with no explicit text, identified by the field name.
   */
  private fun CaptionedSubmission.renderValidationError(validationResult: ValidationResult, layout: ErrorMessagesView, fieldName: String) =
      renderValidationError(validationResult, layout, ErrorMessage(validationResult, null, fieldName))

  /**
   * The field's own error state is always set. The message joins the list only when valid is
   * false, so a null result adds nothing.
   */
  private fun CaptionedSubmission.renderValidationError(validationResult: ValidationResult, layout: ErrorMessagesView, message: ErrorMessage) {

    setError(validationResult)
    if (validationResult.valid == false) {
      layout.addErrors(message)
    }
  }

  /**
   * Clears the confirm step's error list before rendering the PIN field's result into it.
   */
  fun renderPin(field: ValidatableField<String>) {
    requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages).run {
      clearErrors()
      requireView().findViewById<PinSubmission>(R.id.pin).render(field, this, R.string.pin_in_validation_phrase)
    }
    // The confirm step takes a PIN again after each render (a refused PIN can be corrected).
    requireView().findViewById<TransactionConfirmView>(R.id.transaction_confirm).isConfirmClicked = false
  }

  /**
   * Passes the loader and error dialog to handleApiState. The reaction the user picks is emitted
   * on apiErrorReactions, and the dialog is kept in apiDialog.
   */
  private fun renderApiState(apiState: ApiState) =
      context.handleApiState(tag.method("renderApiState"), apiState, requireView().findViewById<RelativeLayout>(R.id.loading), apiErrorReactions, dialog = apiDialog)

  /**
   * The state is not read; the main activity rebuilds the toolbar. goTo calls this only on the
   * first pass or when the page changes.
   */
  private fun renderToolbar(viewState: BillPayViewState) =
      inMainActivity { refreshToolbar() }

  /**
   * Only the input step has a header target, so every other step leaves the form untouched. The
   * reference field gets the state's text and a caption and hint from the company's label for the
   * current language, falling back to default strings. It also gets numeric or text input and a
   * maximum length from the upper bound of the range.
   */
  private fun renderRecipientHeader(viewState: BillPayViewState) {
    val recipientId: Int? = when (viewState.currentStep) {
      BillPayStep.INPUT_PAYMENT -> R.id.payment_recipient
      else -> null
    }
    if (recipientId != null) {
      val currentLanguage = fromServices<Locale> { preferences.retrieveLanguage() }
      val referenceNumberLabel = viewState.selectedCompany.referenceNumberNameFor(currentLanguage)
      requireView().findViewById<CaptionedSubmission>(R.id.reference_number).run {
        setText(viewState.paymentViewState?.referenceNumber?.content ?: "")
        setCaption(referenceNumberLabel ?: defaultReferenceNumberDescription)
        setHint(referenceNumberLabel ?: resources.getString(R.string.enter_reference_number_here))
        setInputType(if (viewState.selectedCompany.meterNumberAsDigitsOnly) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT)
        viewState.selectedCompany.legalLengthRange?.let { setMaxLength(it.endInclusive) }
      }
      view?.run {
        this.findViewById<View?>(recipientId)?.run {
          (findViewById<View>(tz.tigo.mfsapp.R.id.header_company_name) as? TextView)?.text = if (favouriteItem != null) {
            favouriteItem?.billerName ?: ""
          } else {
            viewState.selectedCompany.companyName
          }
          (findViewById<View>(tz.tigo.mfsapp.R.id.header_company_number) as? TextView)?.text = when (viewState.currentStep) {
            BillPayStep.CONFIRM_PAYMENT -> viewState.getReferenceNumberWithDescription(defaultReferenceNumberDescription, currentLanguage)
            else -> viewState.selectedCompany.id
          }
          (findViewById<View>(tz.tigo.mfsapp.R.id.company_icon) as? ImageView)?.loadImage(viewState.selectedCompanyIcon, R.drawable.bank)
          // selectedCompany.company must be non-null; its message becomes the screen description.
          requireView().findViewById<TextView>(R.id.billpay_payment_screendescription).text = viewState.selectedCompany.company!!.message

        }
      }
    }
  }

  /**
   * An empty category list only logs an error and shows no dialog. A null choice from the dialog
   * is ignored, and any other choice becomes a category selection.
   */
  private fun showCategoriesDialog(selectedCategory: SelectableCategory?, allCategories: List<SelectableCategory>) {

    if (allCategories.isNotEmpty()) {
      categorySelectionDialog.showDialog(FilterByCategoriesDialog(requireContext(),
          preselected = selectedCategory,
          categories = allCategories,
          onCategorySelected = { category -> category?.let { categorySelections.onNext(it) } }
      ))
    } else {
      logError(tag.method("showCategoriesDialog")) { "Categories list is empty" }
    }
  }

  /**
   * BACK_OUT_OF_SCREEN resets the flags, restores the main activity's normal flow and leaves. A
   * mapped step flips to its page, and anything else is only logged.
   */
  private fun goTo(viewState: BillPayViewState, step: BillPayStep) {
    when {
      step == BillPayStep.BACK_OUT_OF_SCREEN -> {
        fromServices { newEraImg(false) }
        fromServices { backAllowed = true }
        fromMainActivity { normalFlow() }
        goToRoot()
      }
      step in steps -> {
        // The page index is the position of the step's view in the flipper. The toolbar is
        // refreshed only on the first pass or when this index differs from the page shown, for
        // example moving from page 0 to the input page at 1.
        val displayedChildIndex = requireView().findViewById<ViewFlipper>(R.id.flipper).indexOfChild(steps[step])
        if (toolbarRequiresRefreshing || requireView().findViewById<ViewFlipper>(R.id.flipper).displayedChild != displayedChildIndex) {
          renderToolbar(viewState)
          toolbarRequiresRefreshing = false
        }
        requireView().findViewById<ViewFlipper>(R.id.flipper).setLayoutBackgroundColor(R.color.light_gray)
        requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(displayedChildIndex)
      }
      else -> logError(tag.method("goTo")) { "Unknown step: $step" }
    }
  }

  /**
   * Binds the presenter's intentions again on every resume with the last state, then records the
   * screen name and a timestamped analytics event.
   */
  override fun onResume() {
    super.onResume()
    (presenter as? BillPayPresenter)?.bindIntentions(this, lastState)

    fromServices { firebaseConfig.setCurrentScreen(requireContext(), "BillPay") }
    val currentDate =
        Calendar.getInstance().time
    val dateFormat: DateFormat =
        SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
    val date = dateFormat.format(currentDate)
    fromServices {
      gaConfig.logEventTrigger(fromServices { retrievedMsisdn }, date, requireContext(), preferences.retrieveMsisdn(),
          "Bill Pay",
          "Bill Pay",
          "Payment")
    }

  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The keyboard and DSTV details subscriptions are tied to the view and are released with it.
    keyboardStatesSubscription?.dispose()
    dstvDetailsSubscription?.dispose()
  }

  /**
   * The first matching case wins and consumes the press, and every case reads tmpviewstare with
   * !!, so render must already have run. A favourite on the input step goes to the
   * non-favourite-biller page when disableNonFavoriteBiller is set, otherwise to the favourites
   * dashboard. Any ribome flag on the input step goes to riBomeKit, the company step returns to
   * the normal flow, and other steps defer to the base class.
   */
  override fun onBackPressed(): Boolean = when {
    (isFavourite && tmpviewstare!!.currentStep == BillPayStep.INPUT_PAYMENT && (fromServices { disableNonFavoriteBiller })) -> {
      fromServices { claimsPageEnable(false) }
      fromServices { portalScreen(false) }
      fromMainActivity { pageBackDisableNonFavoriteBiller() }
      true
    }
    (isFavourite && tmpviewstare!!.currentStep == BillPayStep.INPUT_PAYMENT) -> {
      fromServices { favouriteNavigation = false }
      fromServices { favouriteSelected = false }
      fromMainActivity { backToFavouriteDashboard() }
      true
    }
    (fromServices { ribomeEnable } || fromServices { ribomeSec } || fromServices { ribomeFloat }) && (tmpviewstare!!.currentStep == BillPayStep.INPUT_PAYMENT) -> {

      fromMainActivity { riBomeKit }
      true
    }
    tmpviewstare!!.currentStep == BillPayStep.SELECT_COMPANY -> {
      fromServices { faqs = false }
      fromServices { isfaqs }
      fromMainActivity {
        normalFlow()
      }
      true
    }
    else -> {
      super.onBackPressed()
    }
  }

}
