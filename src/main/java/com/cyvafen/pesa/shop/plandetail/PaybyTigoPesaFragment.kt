/*
 * Shows the summary of a bundle purchase paid through Tigo Pesa or airtime, collects the
 * confirming PIN, and reacts to the purchase steps reported by its presenter. onViewCreated fills
 * the summary, picks which PIN card or button row is visible and wires every button. Each click
 * path updates the cached buy-bundle item through fromServices, then pushes a value into
 * pinSubmissions or airtimeSubmissions, which the presenter reads through the check*Intentions
 * methods. render then switches on the current step: it shows the result dialog and returns to the
 * root, or starts the biometric prompt. On every render it also clears both PIN fields and re-arms
 * the confirm buttons.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaView
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaViewState
import com.cyvafen.pesa.domain.shop.tigopesapurchase.Step
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.onboarding.firebaseConfig
import com.cyvafen.pesa.onboarding.gaConfig
import kotlin.jvm.internal.Ref
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.sanitizePhoneNumber

class PaybyTigoPesaFragment : RxFragment<PaybyTigoPesaView, PaybyTigoPesaViewState>(), PaybyTigoPesaView {
    /**
     * Set after the first DISPLAY_RESULT render logs the purchase, so later renders of the same
     * step do not log it again.
     */
    var isCalled = false
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Carries PIN text from either PIN field, or a decrypted PIN from the biometric prompt;
     * exposed read-only through checkBalanceIntentions.
     */
    private val pinSubmissions: PublishSubject<String> = PublishSubject.create()
    /**
     * Emits an empty string when the HBB airtime confirm button is pressed; the value carries no
     * data, only the event.
     */
    val airtimeSubmissions: PublishSubject<String> = PublishSubject.create()
    /**
     * Handed to handleApiState in render; reactions chosen in the API error dialog come back to
     * the presenter through apiErrorReactionIntentions().
     */
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Shown in place of the recipient's name when the selected contact has an empty fullName.
     */
    private val recipientNamePlaceholderId = R.string.other_network_recipient
    /**
     * Chooses which pair of layouts biometricAuthentication binds. onViewCreated sets it to false
     * on both of its branches, so the normal layouts are the ones used.
     */
    private var isHBBEnabled = false
    /**
     * Built lazily because requireContext() only works once the fragment is attached;
     * createPresenter hands out this same instance on every call.
     */
    private val tiledPresenter by lazy {
        PaybyTigoPesaPresenter(
                AndroidSchedulers.mainThread(),
                fromServices(PaybyTigoPesaInteractorFactory(this@PaybyTigoPesaFragment)),
                requireContext()
        )
    }
    /**
     * Blocks a second submission of a complete 4-character PIN until renderPin resets it after the
     * next render.
     */
    var isConfirmClicked = false

    /**
     * Passing container with attachToRoot false gives the root its layout params without adding it
     * to the parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.plan_payby_tigopesa, container, false)
    }

    /**
     * Fills the summary first, then sets visibility and click listeners, and only then calls
     * super; requireView() works here because the view from onCreateView is already set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateUIData()
        if (fromServices(RetrieveCallFromHbb)) {
            requireView().findViewById<ScrollView>(R.id.scroll_hbb).setVisibility(GONE)
            requireView().findViewById<ScrollView>(R.id.scroll_normal).setVisibility(VISIBLE)
            isHBBEnabled = false
        } else {
            requireView().findViewById<ScrollView>(R.id.scroll_hbb).setVisibility(GONE)
            requireView().findViewById<ScrollView>(R.id.scroll_normal).setVisibility(VISIBLE)
            isHBBEnabled = false
        }
                // Both HBB elements start hidden; the check below decides which one, if either, is
                // shown.
                requireView().findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin_hbb).setVisibility(GONE)
                requireView().findViewById<LinearLayout>(R.id.buttons_hbb).setVisibility(GONE)
        // An HBB call with a cached bundle bought for self shows the HBB buttons and hides the HBB
        // PIN card. The same call for someone else shows the PIN card instead. Every other case
        // also shows the PIN card and hides the buttons.
        if (fromServices(PaybyTigoPesaCallFromHbb) && fromServices(PaybyTigoPesaBuybundleCached)) {
            if (fromServices(PaybyTigoPesaBuyForSelf)) {
                requireView().findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin_hbb).setVisibility(GONE)
                requireView().findViewById<LinearLayout>(R.id.buttons_hbb).setVisibility(VISIBLE)
            } else {
                requireView().findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin_hbb).setVisibility(VISIBLE)
                requireView().findViewById<LinearLayout>(R.id.buttons_hbb).setVisibility(GONE)
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.cardview_tigoPesa_pin_hbb).setVisibility(VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.buttons_hbb).setVisibility(GONE)
        }
        // The same formatted package amount goes to both the Tigo Pesa and the airtime blocks. The
        // total is formatted from the price plus a fresh fee holder, and the airtime total from
        // the price alone.
        if (fromServices(HasCachedBuyBundleItem)) {
            val price = fromServices(PriceParser)
            var transactionFees = Ref.DoubleRef()
            var newPrice1 = fromServices(PackageAmountFormatter(price))
            requireView().findViewById<TextView>(R.id.package_amount).text = newPrice1
            requireView().findViewById<TextView>(R.id.package_amount_airtime).text = newPrice1
            var newPrice2 = fromServices(TotalAmountFormatter(transactionFees, price))
            requireView().findViewById<TextView>(R.id.total_new).text = newPrice2
            var newPrice3 = fromServices(AirTimeTotalAmountFormatter(price))
            // findViewById returns null when the inflated layout has no such id, so the airtime
            // total is only set when the view exists.
            if(requireView().findViewById<TextView>(R.id.total_airtime) != null) {
                requireView().findViewById<TextView>(R.id.total_airtime).text = newPrice3
            }
        }
        // The airtime block is shown unless it is flagged as hidden.
        val airTimeEle = requireView().findViewById<LinearLayout>(R.id.cardview_airtime)
        airTimeEle.onlyShowIf(true)
        // This flag overrides the forced show above and hides the airtime card.
        if (fromServices(PaybyTigoPesaNotBuybundleAlt)) {
            val airTimeEle = requireView().findViewById<LinearLayout>(R.id.cardview_airtime)
            airTimeEle.hide()
        }
        // Both confirm buttons submit a PIN. The two HBB cancel buttons go back to plan details,
        // and shop_cancel returns to the root.
        requireView().findViewById<Button>(R.id.shop_confirm_transaction).setOnClickListener { confirmClick(it) }
        requireView().findViewById<Button>(R.id.shop_confirm_transaction_hbb).setOnClickListener { confirmClickHbb(it) }

        requireView().findViewById<Button>(R.id.shop_cancel).setOnClickListener { goToRootClick() }
        requireView().findViewById<Button>(R.id.btn_cancle_hbb).setOnClickListener { planDetailsClick() }
        requireView().findViewById<Button>(R.id.shop_cancel_hbb).setOnClickListener { planDetailsSelfCareClick() }
        requireView().findViewById<Button>(R.id.btn_payby_airtime).setOnClickListener { airtimeClick() }
        requireView().findViewById<Button>(R.id.btn_confirm_hbb).setOnClickListener { confirmHbbAirtimeClick() }
        // Reports this screen to analytics under a fixed screen name.
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "Product Provision")
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Logs the click and selects the MFS offer for self or for another number. For HBB calls it
     * copies the matching product into the cached item. It then submits the PIN from normal_pin
     * and logs a timestamped trigger.
     */
    private fun confirmClick(view: View) {
        fromServices(PaybyTigoPesaLogPayClicked)
        if (fromServices(PaybyTigoPesaBuyForSelf)) {
            fromServices(PaybyTigoPesaSelectMfsSelf)
        } else {
            fromServices(PaybyTigoPesaSelectMfsOther)
        }
        if (fromServices(PaybyTigoPesaCallFromHbb)) {
            val products = fromServices(GetProductDetails)
            // Every product whose price equals "MFS_PRICE" overwrites the cached offer id and
            // price, so with several matches the last one in the list wins.
            products.forEach { product ->
                if (product.price.equals("MFS_PRICE")) {
                    fromServices {
                        getcachedBuybundleitem.selectedOfferId = product.productId
                        getcachedBuybundleitem.selectedOfferPrice = product.price
                    }
                }
            }
        }
        // A 4-character PIN is emitted only once until renderPin clears isConfirmClicked, so a
        // double tap sends one submission. A PIN of any other length is emitted on every click,
        // with no guard.
        if (requireView().findViewById<PinSubmission>(R.id.normal_pin).text.length == 4) {
            if (!isConfirmClicked) {
                isConfirmClicked = true
                pinSubmissions.onNext(requireView().findViewById<PinSubmission>(R.id.normal_pin).text)
            }
        } else {
            pinSubmissions.onNext(requireView().findViewById<PinSubmission>(R.id.normal_pin).text)
        }
        fromServices(PaybyTigoPesaSetMfsPriceTag)
        // The pattern gives day, short month name, year and 24-hour time; with no locale given,
        // the month name follows the device's default locale.
        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val logDateAndTime = sdf.format(Calendar.getInstance().time)
        fromServices(PaybyTigoPesaLogTrigger(this, logDateAndTime))
    }

    /**
     * Same flow as confirmClick but reads pin_hbb and gates the product copy on
     * CallFromHbbSelector. It skips the self/other offer selection, and its click is logged after
     * the PIN is submitted rather than before.
     */
    private fun confirmClickHbb(view: View) {
        if (fromServices(CallFromHbbSelector) == true) {
            val products = fromServices(GetProductDetails)
            products.forEach { product ->
                if (product.price.equals("MFS_PRICE")) {
                    fromServices {
                        getcachedBuybundleitem.selectedOfferId = product.productId
                        getcachedBuybundleitem.selectedOfferPrice = product.price
                    }
                }
            }
        }
        if (requireView().findViewById<PinSubmission>(R.id.pin_hbb).text.length == 4) {
            if (!isConfirmClicked) {
                isConfirmClicked = true
                pinSubmissions.onNext(requireView().findViewById<PinSubmission>(R.id.pin_hbb).text)
            }
        } else {
            pinSubmissions.onNext(requireView().findViewById<PinSubmission>(R.id.pin_hbb).text)
        }
        fromServices(PaybyTigoPesaLogPayClickedAlt)
        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val logDateAndTime = sdf.format(Calendar.getInstance().time)
        fromServices(PaybyTigoPesaLogTriggerAlt(this, logDateAndTime))
    }

    private fun goToRootClick() {
        goToRoot()
    }

    /**
     * Goes back to plan details. The self-care variant is used when the purchase started from data
     * usage, the contact variant otherwise.
     */
    private fun planDetailsClick() {
        fromMainActivity(PaybyTigoPesaNavigatorOf).goTo(getString(if (fromServices(PaybyTigoPesaBuyFromDataUsage)) R.string.api_name_plan_details_with_contact_self_care else R.string.api_name_plan_details_with_contact), null, true)
    }

    /**
     * Same navigation as planDetailsClick, but the data-usage check and the navigator come from
     * different service lookups.
     */
    private fun planDetailsSelfCareClick() {
        fromMainActivity(GetNavigatorFromMainActivity).goTo(getString(if (fromServices(GetCachedIsBuyBundleFromDataUsage)) R.string.api_name_plan_details_with_contact_self_care else R.string.api_name_plan_details_with_contact), null, true)
    }

    /**
     * Sets the airtime offer and selects the OCS offer for self or for another number. It then
     * opens the airtime confirmation in the main activity; no intention stream is fed from here.
     */
    private fun airtimeClick() {
        fromServices(SetAirtimeOfferItem)
        if (fromServices(IsBuyForSelf)) {
            fromServices(SelectDeOcsSelfOffer)
        } else {
            fromServices(SelectDeOcsOtherOffer)
        }
        inMainActivity(ShowAirtimeConfirmation(this))
    }

    /**
     * Copies every product priced "OCS_PRICE" into the cached item for HBB calls, with the last
     * match winning. It then signals the presenter through airtimeSubmissions.
     */
    private fun confirmHbbAirtimeClick() {
        fromServices(SetAirtimeOfferForBundle)
        if (fromServices(BindCallFromHbb) == true) {
            val products = fromServices(GetProductDetails)
            products.forEach { product ->
                if (product.price.equals("OCS_PRICE")) {
                    fromServices {
                        getcachedBuybundleitem.selectedOfferId = product.productId
                        getcachedBuybundleitem.selectedOfferPrice = product.price
                    }
                }
            }
        }
        airtimeSubmissions.onNext("")
    }

    /**
     * For a favourite, the title, amount and total are decrypted before display, and the total
     * comes from the levy tax alone. Otherwise the plain values are shown, and the total is
     * formatted from the levy tax plus the parsed price.
     */
    private fun updateUIData() {
        if (fromServices { CachedIsFavouriteGetter(this) }) {
            requireView().findViewById<TextView>(R.id.txt_product).text = fromServices(BundleTitleSelectorTwo)!!.decrypt()
            requireView().findViewById<TextView>(R.id.amount).text = fromServices(PackageAmountFormatter(fromServices(PriceParser))).decrypt()
            requireView().findViewById<TextView>(R.id.total).text = fromServices(LevyTaxFormatter(Ref.DoubleRef().apply { element = fromServices(ParseLevyTax) })).decrypt()
        } else {
            requireView().findViewById<TextView>(R.id.txt_product).text = fromServices(BundleTitleSelector)
            requireView().findViewById<TextView>(R.id.amount).text = fromServices(PackageAmountFormatter(fromServices(PriceParser)))
            requireView().findViewById<TextView>(R.id.total).text = fromServices(TotalAmountFormatter(Ref.DoubleRef().apply { element = fromServices(ParseLevyTax) }, fromServices(PriceParser)))
        }

        // Each description line becomes one row in lnr_prod_desc; a null detailDesc adds no rows.
        fromServices(BundleOfferSelector).detailDesc?.forEach {
            addDynamicString(it)
        }
        if (fromServices { BundleHasValidityGetter(this) }) {
            requireView().findViewById<TextView>(R.id.txt_prod_subheader).text = fromServices(BundleValiditySelector)
        }
        requireView().findViewById<TextView>(R.id.title).visibility = GONE
        // Recipient details appear only when a contact is selected and the purchase is not for
        // self. The non-null assertion requires both the contact and its fullName to be present;
        // an empty name falls back to the placeholder.
        if (fromServices(NotEmptyContactSelector) && !fromServices(IsBuyForSelf)) {
            val recipient = fromServices(SelectedContactSelector)
            requireView().findViewById<TextView>(R.id.header_company_name).text = recipient?.fullName!!.takeUnless { it.isEmpty() } ?: getString(recipientNamePlaceholderId)
            requireView().findViewById<TextView>(R.id.header_company_number).text = recipient.number
            requireView().findViewById<ImageView>(R.id.company_icon).loadImage(recipient.photo, R.drawable.user_placeholder)
            requireView().findViewById<TextView>(R.id.header_company_name_hbb).text = recipient.fullName.takeUnless { it.isEmpty() } ?: getString(recipientNamePlaceholderId)
            requireView().findViewById<TextView>(R.id.header_company_number_hbb).text = recipient.number
            requireView().findViewById<ImageView>(R.id.company_icon_hbb).loadImage(recipient.photo, R.drawable.user_placeholder)
            requireView().findViewById<LinearLayout>(R.id.contact_details_cardview).visibility = VISIBLE
        }
    }

    /**
     * Builds one row of a tick icon and the line rendered as HTML, and appends it to
     * lnr_prod_desc. The icon size depends on the screen height in dp, despite the variable name.
     */
    private fun addDynamicString(it: String) {
        val textView = TextView(context)
        textView.text = Html.fromHtml(it)
        textView.setTextColor(resources.getColor(R.color.dark_blue))
        textView.textSize = 16F
        var params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        var paramsbtn = LinearLayout.LayoutParams(50, 50)
        val paramslnr = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        paramslnr.setMargins(10, 10, 0, 10)
        params.setMargins(10, 0, 5, 0)
        val configuration: Configuration = resources.configuration
        val orientation: Int = configuration.screenHeightDp
        // At 600dp the icon keeps 50 by 50 pixels with margins 20, 8, 5, 14. At 500dp, or anything
        // below 580, it drops to 15 by 15 with margins 20, 10, 5, 10.
        if (orientation >= 580) {
            paramsbtn.setMargins(20, 8, 5, 14)
        } else if (orientation >= 480) {
            paramsbtn = LinearLayout.LayoutParams(15, 15)
            paramsbtn.setMargins(20, 10, 5, 10)
        } else {
            paramsbtn = LinearLayout.LayoutParams(15, 15)
            paramsbtn.setMargins(20, 10, 5, 10)
        }
        val linearLayout = LinearLayout(context)
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.tick_blue)
        linearLayout.addView(imageView, paramsbtn)
        linearLayout.addView(textView, params)

        requireView().findViewById<LinearLayout>(R.id.lnr_prod_desc).addView(linearLayout, paramslnr)
    }

    /**
     * Binds the intention streams in onCreate, before any view exists; this works because the
     * subjects are plain fields created with the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bindIntentions(this)
    }

    /**
     * Resets the main activity's toolbar every time this screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity(PaybyTigoPesaOnResumeToolbar)
    }

    override val deserializeState: (String) -> PaybyTigoPesaViewState
        get() = DeserializeStateFunction

    /**
     * The saved state argument is ignored; the lazily built presenter is returned every time.
     */
    override val createPresenter: (PaybyTigoPesaViewState?) -> RxPresenter<PaybyTigoPesaView, PaybyTigoPesaViewState>
        get() = { tiledPresenter }

    /**
     * Returns the stored favourite only when the favourite flag is set and an id is present. The
     * repository is queried once to check for rows and again to read them, and the first row
     * becomes the result. amount, referenceNo, billerName and billerId must be non-null, because
     * each is decrypted through a non-null assertion. No rows gives null.
     */
    private fun getFavouriteData(): FavouritesItem? {
        if (fromServices(GetFavouriteDataIsFavourite) && fromServices(GetFavouriteDataIdForNullCheck) != null) {
            val dbRepo = FavouritesListRepository(fromServices(GetFavouriteDataDatabase), null)
            if (dbRepo.getFavouritesById(fromServices(GetFavouriteDataIdForExistsCheck)).isNotEmpty()) {
                for (data in dbRepo.getFavouritesById(fromServices(GetFavouriteDataIdForRows))) {
                    return FavouritesItem(
                        data.id,
                        data.favoriteName,
                        msisdn = data.msisdn,
                        receiverMsisdn = data.receiverMsisdn,
                        amount = data.amount!!.decrypt(),
                        referenceNo = data.referenceNo!!.decrypt(),
                        billerName = data.billerName!!.decrypt(),
                        billerId = data.billerId!!.decrypt(),
                    )
                }
            }
        }
        return null
    }

    /**
     * Attaches the biometric prompt to the HBB or the normal PIN layouts. A successful prompt
     * decrypts the PIN and feeds it into the same stream as typed PINs. A failure navigates back
     * to plan details, and a cancel does nothing.
     */
    private fun biometricAuthentication() {
        if (isHBBEnabled) {
            BiometricDialogUtil(
                requireContext(),
                requireView().findViewById<View>(R.id.hbbbiometric_pin_layout),
                requireView().findViewById<LinearLayout>(R.id.hbb_confirm_pin_layout),
                onBiometricDialogSuccess = { pin -> pinSubmissions.onNext(pin.decrypt()) },
                onDefaultPin = BiometricAuthenticationNoOp1,
                onBiometricDialogFailure = {
                    fromMainActivity(BiometricAuthenticationNavigator1).goTo(getString(if (fromServices(BiometricAuthenticationDataUsage1)) R.string.api_name_plan_details_with_contact_self_care else R.string.api_name_plan_details_with_contact), null, true)
                },
                onBiometricCancel = {}
            )
        } else {
            BiometricDialogUtil(
                requireContext(),
                requireView().findViewById<View>(R.id.normal_biometric_pin_layout),
                requireView().findViewById<LinearLayout>(R.id.normal_pin_layout),
                onBiometricDialogSuccess = { pin -> pinSubmissions.onNext(pin.decrypt()) },
                onDefaultPin = BiometricAuthenticationNoOp2,
                onBiometricDialogFailure = {
                    fromMainActivity(BiometricAuthenticationNavigator2).goTo(getString(if (fromServices(BiometricAuthenticationDataUsage2)) R.string.api_name_plan_details_with_contact_self_care else R.string.api_name_plan_details_with_contact), null, true)
                },
                onBiometricCancel = {}
            )
        }
    }

    /**
     * Each state is logged by step. Step-specific work runs first, then the PIN fields and the API
     * loading and error UI are refreshed for every state.
     */
    override fun render(viewState: PaybyTigoPesaViewState) {
        tag.method("render") logDebug { "render ${viewState.currentStep}" }
        when (viewState.currentStep) {
            Step.DISPLAY_RESULT -> {
                // The mode stays SAVE unless the favourite flag is set. In that case, if the
                // stored favourite's msisdn and the receiver's msisdn are equal after sanitizing,
                // it becomes NO_UPDATE, because the favourite already matches this receiver.
                var resultMode = FAVOURITES_MODE.SAVE
                if (fromServices(FavouriteFlag) == true) {
                    val phoneNumber = sanitizePhoneNumber(getFavouriteData()!!.msisdn!!)
                    val receiverPhoneNumber = sanitizePhoneNumber(asFavoriteItem(viewState).receiverMsisdn!!)
                    resultMode = if (phoneNumber != receiverPhoneNumber) {
                        FAVOURITES_MODE.SAVE
                    } else {
                        FAVOURITES_MODE.NO_UPDATE
                    }
                }
                // Non-bundle flows get the plain confirmation dialog. Bundle purchases get the
                // favourite dialog, with null summary values mapped to empty strings.
                if (fromServices(PaybyTigoPesaNotBuybundle)) {
                    inMainActivity {
                        showDialog(
                            TransactionConfirmDialog(
                                requireContext(),
                                viewState.summaryFields,
                                viewState.response?.description
                            )
                        )
                    }
                } else {
                    inMainActivity {
                        showDialog(
                            FavoriteItemDialog(
                                requireContext(),
                                asFavoriteItem(viewState),
                                viewState.summaryFields.mapValues { it.value.orEmpty() },
                                viewState.response?.description,
                                repository = FavouritesListRepository(
                                    fromServices(DatabaseSelector), null
                                ),
                                operationType = FAVOURITES_OPERATION_TYPE.BUNDLE.type,
                                isUpdate = fromServices(FavouriteSelector) == true,
                                favouriteMode = resultMode
                            )
                        )
                    }
                }
                // Cached offers are cleared on every result render; the purchase analytics below
                // run only once per fragment instance because of isCalled.
                fromServices(ClearOffers)
                if (!isCalled) {
                    fromServices { firebaseConfig.logPackagePurchase(fromServices(BundleOfferSelector)) }
                    val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                    val logDateAndTime = sdf.format(Calendar.getInstance().time)
                    // mainBalance must be non-null; its spaces are stripped before logging.
                    fromServices {
                        gaConfig.logEventTrigger(
                            fromServices(PaybyTigoPesaImeiAlt),
                            logDateAndTime,
                            requireContext(),
                            preferences.retrieveMsisdn(),
                            "Bundle Purchased",
                            getcachedBuybundleitem.mainBalance!!.replace(" ", ""),
                            "Buy Bundle"
                        )
                    }
                    isCalled = true
                }
                goToRoot()
            }
            // Starts a new biometric prompt on each render that reports this step.
            Step.DISPLAY_PIN_SUBMISSION -> biometricAuthentication()
            else -> Unit
        }
        // Runs for every state, so after any render both PIN fields are empty and isConfirmClicked
        // is false.
        renderPin(viewState.pin)
        // Shows or hides the loading overlay and the API error dialog for the current API state;
        // the dialog's reactions are pushed into apiErrorReactionIntentions.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            requireView().findViewById<RelativeLayout>(R.id.loadingview),
            apiErrorReactionIntentions,
            dialog = apiDialog
        )
    }

    /**
     * Starts from the stored favourite when flagged, which then must exist, or from an empty item
     * otherwise. It fills in the type "BUNDLE", the recipient number, the bundle fields from the
     * cached buy-bundle item and the transaction id and description from the response. Missing
     * strings become "".
     */
    fun asFavoriteItem(viewState: PaybyTigoPesaViewState): FavouritesItem {
        var favourite = FavouritesItem()
        if (fromServices(AsFavoriteItemIsFavourite)) {
            favourite = getFavouriteData()!!
        }
        return FavouritesItem(
            favourite.id ?: "",
            favourite.favoriteName ?: "",
            "BUNDLE",
            favourite.msisdn,
            fromServices(AsFavoriteItemPhoneNumber),
            bundleId = fromServices(AsFavoriteItemBuyBundleItemForId).productId ?: "",
            bundleName = fromServices(AsFavoriteItemBuyBundleItemForName).title ?: "",
            bundleDesc = fromServices(AsFavoriteItemBuyBundleItemForDesc).description ?: "",
            bundleValidity = fromServices(AsFavoriteItemBuyBundleItemForValidity).validity ?: "",
            amount = fromServices(AsFavoriteItemBuyBundleItemForAmount).price ?: "",
            transactionId = viewState.response?.transactionId,
            transactionDesc = viewState.response?.description ?: ""
        )
    }

    /**
     * Clears old errors first so only the current field's messages show. It then renders
     * validation on normal_pin, empties and unfocuses both PIN fields, and re-arms the confirm
     * guard.
     */
    fun renderPin(field: ValidatableField<String>) {
        requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages).clearErrors()
        requireView().findViewById<PinSubmission>(R.id.normal_pin).render(field, requireView().findViewById<ErrorMessagesView>(R.id.shop_confirm_error_messages), R.string.pin_in_validation_phrase)
        requireView().findViewById<PinSubmission>(R.id.normal_pin).setText("")
        requireView().findViewById<PinSubmission>(R.id.normal_pin).clearFocus()
        requireView().findViewById<PinSubmission>(R.id.pin_hbb).setText("")
        requireView().findViewById<PinSubmission>(R.id.pin_hbb).clearFocus()
        isConfirmClicked = false
    }

    /**
     * Always returns true, so the back press is consumed here. An HBB call goes back to plan
     * details; every other call goes to the root.
     */
    override fun onBackPressed(): Boolean {
        if (fromServices(OnBackPressedCallFromHbb)) {
            fromMainActivity(OnBackPressedNavigator).goTo(getString(R.string.api_name_plan_details_with_contact), null, true)
        } else {
            goToRoot()
        }
        return true
    }

    /**
     * hide() exposes each subject only as an Observable, so subscribers cannot push values into
     * it.
     */
    override fun checkBalanceIntentions(): Observable<String> = pinSubmissions.hide()
    override fun checkAirtimeIntentions(): Observable<String> = airtimeSubmissions.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()
}
