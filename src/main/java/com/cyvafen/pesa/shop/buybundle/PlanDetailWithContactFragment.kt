/*
 * Shows a chosen bundle's details and lets the user buy it for their own number, a saved account
 * number or another phone number. Each choice is sent as an intention stream to the
 * PlanDetailWithContactPresenter built in createPresenter, and states come back through render and
 * renderForm. The last TopUpViewState is kept in viewStatetmp so the submit button can check it.
 * Many branches read and write flags through fromServices, such as shopHVCState, isIranHevo and
 * savedBuyForSelf, so one click changes what later clicks and renders do. onViewCreated must run
 * before any click, and getEntity fills the account header asynchronously until onDestroyView
 * clears its subscriptions.
 */
package com.cyvafen.pesa.shop.buybundle

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Html
import android.text.Spannable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.shop.buybundle.PlandetailWithContactInteractor
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.topup.PlanDetailWithContactPresenter
import com.cyvafen.pesa.domain.transfers.topup.RecipientSelectViewState
import com.cyvafen.pesa.domain.transfers.topup.TopUpSubmittedForm
import com.cyvafen.pesa.domain.transfers.topup.TopUpView
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.ShopTransferFragment
import com.cyvafen.pesa.shop.TigoShopInteractor
import com.cyvafen.pesa.shop.URLParcer.URLImageParser
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Calendar

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.api.doAPICall
import unnamed.sanitizePhoneNumber

class PlanDetailWithContactFragment: ShopTransferFragment(R.layout.money_transfer_fragment,  R.layout.top_up_form),TopUpView{
    /**
     * Logging tag scoped to the view layer; each log call narrows it further with tag.method.
     */
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Emits true each time the phone input's choose action is tapped, asking the presenter to open
     * the contact picker.
     */
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    private val topUpToMyPhoneIntentions = PublishSubject.create<Unit>()
    /**
     * Carries contacts picked from either the contact list or the phone input's suggestions, since
     * both routes go through handleContactSelected.
     */
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    /**
     * Public so the toolbar's onQuery lambda, built in render, can push search phrases into it
     * while the picker step is shown.
     */
    val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    /**
     * Exposed by both topUpToM2MNumberIntentions and topUpRecipientSubmittedIntentions, so every
     * submitted number or account reaches the subscribers of both.
     */
    private val recipientSubmittedIntentions = PublishSubject.create<String>()
    /**
     * Holds the entity lookups started by getEntity; it is cleared in onDestroyView so a late
     * response cannot reach a destroyed view.
     */
    private val entityDisposables = CompositeDisposable()
    /**
     * Set once in onViewCreated from getFavouriteData; when true, the SELECT_RECIPIENT render
     * overwrites the phone input with the favourite's msisdn.
     */
    private var isFavourite = false
    private var reciept: Recipient?=null
    /**
     * Copy of the last rendered TopUpViewState. The submit_recipient click reads it with !!, so a
     * state must have been rendered before that button is tapped.
     */
    private var viewStatetmp: TopUpViewState?=null
    val demolist: List<String> = mutableListOf(
        "<b>1010</b> Minutes",
        "<b>500MB</b> data",
        "<b>300 SMS</b>",
        "7GB<b>(30 Days)</b>",
        "<b>Unlimited</b> Minutes")

    /**
     * Shown as the recipient name when a contact has no full name, both in the header and in the
     * confirmation view.
     */
    private val recipientNamePlaceholderId = R.string.other_network_recipient

    /**
     * Read again from the services on every access rather than cached.
     */
    private val topUpAmounts: List<Double> get() = fromServices(TopUpAmountValues)

    /**
     * Built lazily on first use, because requireContext only works once the fragment is attached.
     * Amounts are truncated to Int for display, so 1500.75 appears as 1500.
     */
    private val autocompleteAmountAdapter by lazy {
        ArrayAdapter(requireContext(), R.layout.autocomplete_text_view_item, R.id.auto_complete_item, topUpAmounts.map { it.toInt() })
    }

    /**
     * Supplies ViewStateDeserializer as the function that turns a saved string back into a
     * MoneyTransferViewState.
     */
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = ViewStateDeserializer

    /**
     * When a favourite is cached, the presenter starts at FILL_FORM with the favourite's
     * receiverMsisdn as an unvalidated phone number; otherwise its starting state is null. The
     * interactor gets the contact, API, preference and parameter dependencies plus the cached
     * bundle item, and the live search delay comes from an integer resource in milliseconds.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = { state: MoneyTransferViewState? ->
            var savedState: TopUpViewState? = null

            if (getFavouriteData() != null)
                savedState = TopUpViewState(
                    currentStep = Step.FILL_FORM,
                    recipient = RecipientSelectViewState(phoneNumber = UnvalidatedField(getFavouriteData()!!.receiverMsisdn.toString())))

            PlanDetailWithContactPresenter(
                AndroidSchedulers.mainThread(),
                PlandetailWithContactInteractor(
                    ContactsDependencies(
                        contentResolver = fromMainActivity { contentResolver },
                        resources = resources,
                        apiService = fromServices { api },
                        preferences = fromServices { preferences },
                        parameters = fromServices { parameters }),
                    fromServices { getcachedBuybundleitem }),
                savedState,
                resources.getInteger(R.integer.liveSearchDelayMs)
            )
        }



    /**
     * Lets the base class render its part first, then hands a TopUpViewState to the private
     * overload; any other type is only logged.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
            when (viewState) {
                is TopUpViewState ->renderForm(viewState)

                else-> logWrongTypeError(viewState)


        }
    }
    /**
     * Shows the selected contact in the receiver input when there is one. Then, if the cached
     * favourite flag is set, it replaces the input's text with the favourite's receiverMsisdn, so
     * getFavouriteData must return non-null whenever that flag is on.
     */
    private fun renderForm( viewState :TopUpViewState) {

        if (!viewState.selectedContact.isEmpty) {
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).renderContact(
                viewState.selectedContact)
        }


        // Checked separately from the selected contact, so a favourite's number replaces any
        // contact rendered just above.
        if (fromServices { getCachedIsFavourite })
        {
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).findViewById<AutoCompleteTextView>(R.id.input)
                .setText(getFavouriteData()!!.receiverMsisdn)
        }
    }


    /**
     * Logs, and does not throw, when a state of another MoneyTransferViewState subtype arrives.
     */
    private fun logWrongTypeError(viewState:MoneyTransferViewState) = logError(tag.method("logWrongTypeError")) { "Wrong view state type: ${viewState::class.java}, expected ${TopUpViewState::class.java}" }

    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        // The contact list is visible only on CONTACT_PICKER; every other step hides it.
        val displayContactsList = viewState.currentStep == Step.CONTACT_PICKER
        onlyShowIf(requireView().findViewById<ContactList>(R.id.contactList), displayContactsList)
        when(viewState) {
            is TopUpViewState     -> renderTopUpViewState(viewState)
            else -> logWrongTypeError(viewState)
        }
        if (displayContactsList) {
            // Uses filteredContacts when the state is a ContactPickerViewState, otherwise the full
            // contact list, with a null list treated as empty.
            requireView().findViewById<ContactList>(R.id.contactList).render((viewState as? ContactPickerViewState)?.filteredContacts ?: viewState.contactList.orEmpty())
        }
        // The toolbar changes only when the state asks for it. The picker gets a contacts title
        // with a search box that feeds searchIntentions, and every other step gets the plain
        // back-arrow toolbar from setUpToolbar.
        if (viewState.refreshToolbar) {
            if (displayContactsList)
                inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.contacts, showBackArrow = true, showSearch = true, onQuery = { searchIntentions.onNext(it) }), Navigator.MONEY_TAB) }
            else
                setUpToolbar()
        }

    }
    private fun renderTopUpViewState(viewState: TopUpViewState) {
        // Kept for the submit_recipient click, which reads showRecipientNotFoundError from it
        // instead of waiting for a new render.
        viewStatetmp=viewState.copy()
        // Cleared on every render, so a not-found message stays only while the current state still
        // flags it.
        requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).clearErrors()
        when (viewState.currentStep) {
            Step.FILL_FORM -> {
                 // A real selection is pushed into the services with ContactSelectionApplier, and
                 // the main activity's company header follows the companyHeaderVisible flag.
                 if ( viewState.recipient.selectedContact != Recipient.EMPTY ) {
                    fromServices(ContactSelectionApplier(viewState))
                    if(fromServices { companyHeaderVisible })
                        fromMainActivity {  showCompanyHeaderMain() }
                    else
                        fromMainActivity {  hideCompanyHeaderMain() }

                }

                    // The header is filled even when nothing is selected; it then shows the fields
                    // of Recipient.EMPTY.
                    val selectedContact = viewState.recipient.selectedContact

                    // A null or empty fullName falls back to the placeholder string, so a typed
                    // number with no matching contact still shows a name line.
                    requireView().findViewById<TextView>(R.id.header_company_name).text = if (selectedContact.fullName.isNullOrEmpty()) getString(recipientNamePlaceholderId) else selectedContact.fullName
                    // getSubmittedForm later reads the recipient number back from this view.
                    requireView().findViewById<TextView>(R.id.header_company_number).text = selectedContact.number


                    requireView().findViewById<ImageView>(R.id.company_icon).loadImage(selectedContact.photo, R.drawable.user_placeholder)
            }
            Step.SELECT_RECIPIENT -> {
                requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(2)
                val phoneInput = requireView().findViewById<ContactInput>(R.id.phone_input)
                // Contacts are loaded into the input only once, guarded by contactsSet, so later
                // renders do not reset its suggestions.
                if (!phoneInput.contactsSet)
                    phoneInput.setContacts(viewState.contactList.orEmpty())
                // With no selection, the raw phone field is rendered with its validation errors
                // and the phone_number label; with a selection, the contact itself is shown
                // instead.
                if (viewState.selectedContact.isEmpty)
                    requireView().findViewById<ContactInput>(R.id.phone_input).render(
                        viewState.recipient.phoneNumber,
                        requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors),
                        R.string.phone_number,
                        false)
                else
                    requireView().findViewById<ContactInput>(R.id.phone_input).renderContact(viewState.selectedContact)

                // For a favourite, the typed text is replaced with the favourite's msisdn on every
                // render of this step.
                if (isFavourite)
                    requireView().findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input)
                        .setText(getFavouriteData()!!.msisdn)
            }
            else                            -> {
                // On other steps a selected contact is still applied to the services, but the
                // header is left as it is.
                if ( viewState.recipient.selectedContact != Recipient.EMPTY ) {
                    fromServices(ContactSelectionApplier(viewState))
                }
            }
        }

        // The not-found flag adds the invalid-number message and gives the input the error border.
        if (viewState.showRecipientNotFoundError) {
            requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).addStringMessage(
                resources.getString(R.string.phone_number_you_entered_is_invalid))
            requireView().findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input)
                .setBackgroundResource(R.drawable.border_error)
        }

    }

    /**
     * Returns a favourite only when the cached favourite flag is set, a cached id exists and the
     * repository has a row for that id. The first row comes back with its amount and its bundle
     * and payment fields passed through decrypt, and those six stored fields must be non-null
     * because of the !!. Every other case returns null.
     */
    private fun getFavouriteData() : FavouritesItem?
    {
        if (fromServices { getCachedIsFavourite } && (fromServices { getCachedFavouriteId })  != null )
        {
            val repo =FavouritesListRepository(   fromServices { database })
            val favouriteList = repo.getFavouritesById((fromServices { getCachedFavouriteId })!!)
            if (favouriteList.isNotEmpty()  )
            {
                for (item in  repo.getFavouritesById((fromServices { getCachedFavouriteId })!!))
                {
                    return  FavouritesItem(item.id,item.favoriteName,item.operationType,item.msisdn,item.receiverMsisdn,amount = decrypt(item.amount!!), bundleId = decrypt(item.bundleId!!),bundleName = decrypt(item.bundleName!!),bundleValidity = decrypt(item.bundleValidity!!),bundleDesc = decrypt(item.bundleDesc!!),paymentMethod = decrypt(item.paymentMethod!!))
                }
            }
        }
        return null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base view is set up first. The bundle selection layout is then inflated as an extra
        // page of the flipper, and the bundle content is made visible.
        super.onViewCreated(view, savedInstanceState)
        (requireView().findViewById<ViewFlipper>(R.id.flipper)).addView(View.inflate(
            context,
            R.layout.buy_bundle_select_step,
            null
        ))

        (requireView().findViewById<LinearLayout>(R.id.buybundle_content)).setVisibility(View.VISIBLE)

        // Computed once per view creation, so a favourite stored later has no effect until the
        // view is created again.
        isFavourite = getFavouriteData()!=null

        // With shopHVCState set, the recipient area switches to the account layout. When buying
        // for others is enabled the self section is hidden; otherwise the self button is labelled
        // with the recipient's contact name and number.
        if(fromServices { shopHVCState })
        {

            if ((fromServices { hvcPlanType }))
                 fromServices { buyBundleCarousalFalse }
            (requireView().findViewById<TextView>(R.id.title)).setText(getString(R.string.buy_bundle))

            if(fromServices { buyBundleForOtherEnabled })
            {
                (requireView().findViewById<ConstraintLayout>(R.id.buybundle_content_self)).setVisibility(View.GONE)
                (requireView().findViewById<TextView>(R.id.another_phone_label)).setText(getString(R.string.buy_home_internet_others))
                (requireView().findViewById<RelativeLayout>(R.id.rlt_recipient_hbb)).setVisibility(View.VISIBLE)
                (requireView().findViewById<View>(R.id.recptheader)).setVisibility(View.GONE)
                (requireView().findViewById<TextView>(R.id.txt_to)).setText(getString(R.string.buy_for))
                (requireView().findViewById<CardView>(R.id.ll_offer_detail_tick)).setVisibility(View.GONE)
            }
            else {
                (requireView().findViewById<RelativeLayout>(R.id.rlt_recipient_hbb)).setVisibility(View.VISIBLE)
                (requireView().findViewById<View>(R.id.recptheader)).setVisibility(View.GONE)
                (requireView().findViewById<TextView>(R.id.txt_to)).setText(getString(R.string.buy_for))
                (requireView().findViewById<TextView>(R.id.another_phone_label)).setText(
                    getString(R.string.other_home_interrnet_account)
                )
                // The label is the contact name, a space-padded line break, then the number. If
                // the contacts lookup finds no match, the name is the my_home_interrnet_account
                // string.
                var findcontactName = getContactName(fromServices { recipientNumber },
                    requireContext()
                )
                (requireView().findViewById<Button>(R.id.top_up_to_my_phone)).setText(
                    findcontactName + " \n " + fromServices { recipientNumber }
                )

                (requireView().findViewById<CardView>(R.id.ll_offer_detail_tick)).setVisibility(View.GONE)
            }

        }
        else
        {
            (requireView().findViewById<RelativeLayout>(R.id.rlt_recipient_hbb)).setVisibility(View.GONE)
            (requireView().findViewById<View>(R.id.recptheader)).setVisibility(View.VISIBLE)
            (requireView().findViewById<LinearLayout>(R.id.buybundle_content)).setVisibility(View.VISIBLE)
            (requireView().findViewById<Button>(R.id.top_up_to_my_phone)).setText(getString(R.string.buy_for_self))


            // Outside the account flow, enabling buy-for-others hides the To caption, the self
            // section and the other-phone label.
            if(fromServices { buyBundleForOtherEnabled }) {
                (requireView().findViewById<TextView>(R.id.txt_to)).setVisibility(View.GONE)
                (requireView().findViewById<ConstraintLayout>(R.id.buybundle_content_self)).setVisibility(View.GONE)
                (requireView().findViewById<TextView>(R.id.another_phone_label)).setVisibility(View.GONE)
        }

        }

        (requireView().findViewById<ConstraintLayout>(R.id.layout_transfer_form)).setVisibility(View.GONE)
        (requireView().findViewById<RelativeLayout>(R.id.rlt_recipient)).setVisibility(View.GONE)
        fromServices { shopHVCPlanDetailDescription }

        // In the isIranHevo flow, the self button, the OR label and both separators are hidden,
        // together with the other-phone label.
        if(fromServices { isIranHevo })
        {

            (requireView().findViewById<Button>(R.id.top_up_to_my_phone)).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.or_label).setVisibility(View.GONE)
            requireView().findViewById<View>(R.id.separator_left).setVisibility(View.GONE)
            requireView().findViewById<View>(R.id.separator_right).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.another_phone_label).setVisibility(View.GONE)
        }


        // hideBuyForOtherButton removes the phone input, its submit button, the other-phone label
        // and the OR separator with its label.
        if(fromServices { hideBuyForOtherButton })
        {

            (requireView().findViewById<ContactInput>(R.id.phone_input)).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.or_label).setVisibility(View.GONE)
            requireView().findViewById<View>(R.id.separator_left).setVisibility(View.GONE)
            requireView().findViewById<View>(R.id.separator_right).setVisibility(View.GONE)
            requireView().findViewById<TextView>(R.id.another_phone_label).setVisibility(View.GONE)
            requireView().findViewById<Button>(R.id.submit_recipient).setVisibility(View.GONE)
        }

        fromServices { shopHVCPlanDetailDescription }

        // Sets the product title. With more than two feature name parts, the first three are
        // joined, so ["A","B","C","D"] gives "A\nB C" and the fourth part is dropped. Otherwise
        // the whole feature name is used, and with no feature name the bundle name is used.
        // txt_product_kinara is hidden in every case.
        if (fromServices { shopFeatureName.isNotEmpty() }) {
            val arrayheader = (fromServices { featureNameArray })!!
            if(arrayheader.size>2)
            {
                (requireView().findViewById<TextView>(R.id.txt_product_kinara)).setVisibility(View.GONE)
                (requireView().findViewById<TextView>(R.id.txt_product_kinara)).setText(arrayheader[0])
                (requireView().findViewById<TextView>(R.id.txt_product)).setText(arrayheader[0]+"\n"+arrayheader[1]+" "+arrayheader[2])

            }else {
                (requireView().findViewById<TextView>(R.id.txt_product)).setText(fromServices { shopFeatureName })
                (requireView().findViewById<TextView>(R.id.txt_product_kinara)).setVisibility(View.GONE)
            }
        }
        else {
            (requireView().findViewById<TextView>(R.id.txt_product)).setText(fromServices { shopBundleName })
            (requireView().findViewById<TextView>(R.id.txt_product_kinara)).setVisibility(View.GONE)
        }

        // Each description string of the cached bundle item becomes one row through
        // addDynamicString; a null list adds nothing.
        if (fromServices { getcachedBuybundleitem }.detailDesc!=null)
        {
            fromServices { getcachedBuybundleitem }.detailDesc?.forEach { desc ->
                addDynamicString(desc, fromServices { shopFeatureName })
            }
        }

        // The subheader shows the bundle price only when hbbTransactionPrice is set.
        if (fromServices { hbbTransactionPrice }) {
            (requireView().findViewById<TextView>(R.id.txt_prod_subheader)).setText(fromServices { shopBundlePrice })
        }

        (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)).setEnabled(false)
        (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)).setText(fromServices { shopBundlePrice })

        (requireView().findViewById<ImageView>(R.id.company_icon)).setImageResource(R.drawable.user_placeholder)


        requireView().findViewById<Button>(R.id.top_up_to_my_phone).setOnClickListener {
            // Both branches first store the current time, formatted with the pattern dd-MMM-yyyy
            // HH:mm:ss, in savedTopUpDate.
            val currentDate = Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedDate = sdf.format(currentDate)
            fromServices { savedTopUpDate=formattedDate }
            // In the isIranHevo flow, the saved account number is looked up for the header and
            // stored as a Long, so it must hold digits only. It is marked as buy-for-self and the
            // account flow flag is cleared. What is submitted then depends on savedBuyForSelf:
            // either the saved account with a fixed top-up value, or the typed phone with the time
            // just saved.
            if(fromServices { isIranHevo })
            {
                getEntity(fromServices { savedAccountNumberForPurchasePack })
                fromServices {
                    accountNumerFeildForBuyPack(savedAccountNumberForPurchasePack.toLong())
                }
                fromServices { buyForSelf(true) }
                fromServices { setShopHVCState(false) }
                Log.e("IsBUyforSelf",fromServices { savedBuyForSelf.toString() })
                if(fromServices { savedBuyForSelf }){
                    fromServices{topUpDate("30-Dec-2030 00:00:00") }
                    recipientSubmittedIntentions.onNext( fromServices { savedAccountNumberForPurchasePack })
                }
                else{
                    fromServices{topUpDate(savedTopUpDate)}
                    recipientSubmittedIntentions.onNext(requireView().findViewById<ContactInput>(R.id.phone_input).text)
                }
            }
            else{

                fromServices { buyForSelf(false) }
                fromServices(SetMfsSelfOffer)

            // Outside the HBB flow, the click clears buy-for-self, selects the bundle's offer for
            // oneself and asks the presenter to top up the user's own number.
            topUpToMyPhoneIntentions.onNext(Unit)}
        }


        // Tapping choose in the phone input asks the presenter to show the contact picker.
        requireView().findViewById<ContactInput>(R.id.phone_input).chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "picker_appeared" }
            showPickerIntentions.onNext(true)
        }

        // The list pick and the input's own suggestion pick both end in handleContactSelected.
        requireView().findViewById<ContactList>(R.id.contactList).onContactPicked = {
            handleContactSelected(it)
        }

        requireView().findViewById<ContactInput>(R.id.phone_input).contactSelected = { handleContactSelected(it) }

        requireView().findViewById<Button>(R.id.submit_recipient).setOnClickListener {


            // Submitting needs non-empty text and a last rendered state without the not-found
            // flag; viewStatetmp must already be set.
            if (requireView().findViewById<ContactInput>(R.id.phone_input).text != "" &&
                !viewStatetmp!!.showRecipientNotFoundError){
                val currentDate = Calendar.getInstance().time
                val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val formattedDate = sdf.format(currentDate)
                // Before the flow-specific branch, the current time goes to topUpDate, the bundle
                // name to getFavouritePlan, and the typed number to getEntity for the header
                // lookup.
                fromServices { topUpDate(formattedDate) }
                fromServices { getFavouritePlan(fromServices { shopBundleName }) }
                getEntity(requireView().findViewById<ContactInput>(R.id.phone_input).text)
                fromServices { isIranHevo }

                if(fromServices { isIranHevo })
                {
                    // The isIranHevo branch stores the saved account number as a Long and marks
                    // buy-for-others. It then uses savedBuyForSelf to choose between submitting
                    // the saved account and the typed number.
                    fromServices {
                        accountNumerFeildForBuyPack(savedAccountNumberForPurchasePack.toLong())
                    }
                    fromServices { buyForSelf(false) }
                    fromServices { setShopHVCState(false) }
                    Log.e("IsBUyforSelf",fromServices { savedBuyForSelf.toString() })
                    if((fromServices { savedBuyForSelf })){
                        fromServices { topUpDate("30-Dec-2030 00:00:00") }
                        recipientSubmittedIntentions.onNext(fromServices { savedAccountNumberForPurchasePack })
                    }
                    else{
                        fromServices { topUpDate(savedTopUpDate) }
                        recipientSubmittedIntentions.onNext(requireView().findViewById<ContactInput>(R.id.phone_input).text)
                    }
                }
                else{
                    fromServices { buyForSelf(false) }
                    // Outside that flow, the offer for another person is selected and the typed
                    // number is submitted.
                    fromServices(SetMfsOtherOffer)
                    recipientSubmittedIntentions.onNext(requireView().findViewById<ContactInput>(R.id.phone_input).text)
                }}
            else{
                // The empty-text message takes priority over the not-found message. Each one
                // replaces earlier errors and puts the error border on the input.
                if (requireView().findViewById<ContactInput>(R.id.phone_input).text == "") {

                    requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).clearErrors()
                    requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).addStringMessage(
                        resources.getString(R.string.phone_number_you_entered_is_empty))
                    requireView().findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input)
                        .setBackgroundResource(R.drawable.border_error)

                }else if(viewStatetmp!!.showRecipientNotFoundError){
                    requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).clearErrors()
                    requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).addStringMessage(
                        resources.getString(R.string.phone_number_you_entered_is_invalid))
                    requireView().findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input)
                        .setBackgroundResource(R.drawable.border_error)

                }
            }
        }

        requireView().findViewById<Button>(R.id.hbb_airtime).setOnClickListener {
            // Passes an empty string to topUpDate. It then submits the saved account number with
            // buy-for-self set, or, when not buying for self, clears the account flow flag and
            // submits the typed number.
            fromServices { topUpDate("") }
            fromServices { isIranHevo }
            Log.e("IsBUyforSelf",fromServices { savedBuyForSelf.toString() })
            if(fromServices { savedBuyForSelf }){
                fromServices { buyForSelf(true) }
                recipientSubmittedIntentions.onNext(fromServices { savedAccountNumberForPurchasePack })
            }
            else{
                fromServices { buyForSelf(false) }
                fromServices { setShopHVCState(false) }
                recipientSubmittedIntentions.onNext(requireView().findViewById<ContactInput>(R.id.phone_input).text)
            }
        }

        requireView().findViewById<Button>(R.id.main_account_airtime).setOnClickListener {
            // Sets the purchase account number from the user's own msisdn after
            // sanitizePhoneNumber; toLong needs that result to be all digits. The click then marks
            // buy-for-self and branches on savedBuyForSelf.
            fromServices {   accountNumerFeildForBuyPack(preferences.retrieveMsisdn().sanitizePhoneNumber().toLong()) }
            fromServices { buyForSelf(true) }
            Log.e("IsBUyforSelf",fromServices { savedBuyForSelf.toString() })
            if(fromServices { savedBuyForSelf }){
                fromServices { setShopHVCState(false) }
                recipientSubmittedIntentions.onNext(fromServices { savedAccountNumberForPurchasePack })
            }
            else{
                fromServices { buyForSelf(false) }
                recipientSubmittedIntentions.onNext(requireView().findViewById<ContactInput>(R.id.phone_input).text)
            }
        }


        requireView().findViewById<LinearLayout>(R.id.submit_recipient_tigopesa).setOnClickListener {
            // Works like the hbb_airtime click, except that the self branch clears the account
            // flow flag instead of setting buy-for-self, and the other branch leaves that flag
            // alone.
            fromServices { topUpDate("") }
            fromServices { isIranHevo }

            Log.e("IsBUyforSelf",fromServices { savedBuyForSelf.toString() })
            if(fromServices { savedBuyForSelf }){
                fromServices { setShopHVCState(false) }
                recipientSubmittedIntentions.onNext(fromServices { savedAccountNumberForPurchasePack })

            }
            else{
                fromServices { buyForSelf(false) }
                recipientSubmittedIntentions.onNext(requireView().findViewById<ContactInput>(R.id.phone_input).text)
            }
        }


        // The separate receiver field is hidden, so recipients are entered through phone_input.
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).hide()

        // The confirmation view uses the same placeholder as the header for recipients without a
        // name.
        transactionConfirmView.setScreenDescription(R.string.you_will_top_up_to)
        transactionConfirmView.setRecipientPlaceholder(recipientNamePlaceholderId)
        requireView().findViewById<AutoCompleteTextView>(R.id.input)
            .setHint(getString(R.string.enter_phone_number_contact))

        val submission = requireView().findViewById<CaptionedSubmission>(R.id.description_input)
        val button = requireView().findViewById<Button>(R.id.next)
        submission.tieDoneActionTo(button)
        // The description length falls back to 50 characters when no maximum is configured.
        submission.setMaxLength(fromServices(MaximumDescriptionLengthSelector) ?: 50)

        // Runs after the shopHVCState branch, so it replaces the buy_bundle title set there.
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.you_will_top_up_to)
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).apply {
            setAdapter(autocompleteAmountAdapter)
            // A threshold of 1 makes suggestions appear after a single typed character.
            threshold = 1
            // Publish the typed amount once the field loses focus
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus)
                    amountUpdatedIntentions.onNext(text.toString().toDoubleOrNull() ?: 0.0)
            }
        }

        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).hint = getString(R.string.enter_amount_to_top_up)
        requireView().findViewById<TextView>(R.id.caption).text = getString(R.string.to)
        // Reports this screen to the remote config helper under the name Package Detail.
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Package Detail") }

        // Configure the GOOGLE ANALYTICS
        val currentDate = Calendar.getInstance().time
        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = sdf.format(currentDate)
        // The event carries the value from RetrieveImei, the formatted current time and the user's
        // msisdn, along with fixed screen and category labels.
        fromServices {
            gaConfig.logEventTrigger(fromServices(RetrieveImei), formattedDate, requireContext(),
                preferences.retrieveMsisdn(),"Buy Bundle Details","Buy Bundle Details","Buy Bundle")
        }


        // Checked only once, after every other view is configured, so flag changes made later by
        // clicks do not show the section again.
        if(fromServices { shopHVCState })
        {
            hideBuyBundlesForOthers()
        }


}

    private fun addDynamicString(it: String, kinara: String) {
        // Each call adds one row to lnr_prod_desc: an optional tick image and a TextView holding
        // the parsed HTML, with any images in it loaded through URLImageParser.
        val descriptionView = TextView(context)
        val imageGetter = URLImageParser(descriptionView)
        // API 24 and above use the Html.fromHtml overload that takes flags; older versions only
        // have the overload without flags.
        val spannable = if (Build.VERSION.SDK_INT >= 24)
            Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, imageGetter, null) as Spannable
        else
            Html.fromHtml(it, imageGetter, null) as Spannable
        descriptionView.text = spannable
        descriptionView.setTextColor(resources.getColor(R.color.dark_blue))
        descriptionView.textSize = 16f

        // These sizes and margins are raw pixels, not dp.
        val textParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var tickParams = LinearLayout.LayoutParams(50, 50)
        val rowParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rowParams.setMargins(10, 6, 0, 10)
        textParams.setMargins(10, 0, 5, 0)

        // Smaller tick icon on shorter screens
        val configuration = resources.configuration
        // Screens at least 580dp tall keep the 50 by 50 tick. Shorter ones, such as 500dp, get a
        // 15 by 15 tick with different margins.
        if (configuration.screenHeightDp >= 580) {
            tickParams.setMargins(20, 9, 5, 14)
        } else if (configuration.screenHeightDp >= 480) {
            tickParams = LinearLayout.LayoutParams(15, 15)
            tickParams.setMargins(20, 11, 5, 10)
        } else {
            tickParams = LinearLayout.LayoutParams(15, 15)
            tickParams.setMargins(20, 11, 5, 10)
        }

        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        val tick = ImageView(context)
        tick.setImageResource(R.drawable.tick_blue)
        // The tick is left out in the isIranHevo flow, so rows there hold only text.
        if (!fromServices { isIranHevo }) {
            row.addView(tick, tickParams)
        }
        row.addView(descriptionView, textParams)
        requireView().findViewById<LinearLayout>(R.id.lnr_prod_desc).addView(row, rowParams)
    }

    private fun handleContactSelected(contact: Recipient) {
        // Hides the keyboard, then publishes the contact to the presenter.
        logDebug(tag.method("onViewCreated")) { "contact_selected_" + contact.number }
        inMainActivity { hideKeyboard() }
        contactSelectedIntentions.onNext(contact)
    }

    override fun setUpToolbar() {
        // Default toolbar: back arrow only, with no title or search.
        inMainActivity { setUpToolbar(ToolbarSetup(showBackArrow = true), Navigator.MONEY_TAB) }
    }

    private fun hideBuyBundlesForOthers() {
        // Hide the buy-for-others section and the 'OR' separator
        requireView().findViewById<ConstraintLayout>(R.id.buy_for_others_view).hide()
        requireView().findViewById<View>(R.id.separator_right).hide()
        requireView().findViewById<View>(R.id.separator_left).hide()
        requireView().findViewById<TextView>(R.id.or_label).hide()
    }


    /**
     * Builds the form from what is on screen: the number from the header filled during FILL_FORM,
     * and the amount parsed from the text field. Text that is not a plain number, such as "1,000",
     * becomes 0.0.
     */
    override fun getSubmittedForm() = TopUpSubmittedForm(
        false,
        requireView().findViewById<TextView>(R.id.header_company_number).text.toString(),
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0,
        requireView().findViewById<CaptionedSubmission>(R.id.description_input).text)


    /**
     * hide() exposes each subject only as an Observable, so the presenter can subscribe but cannot
     * emit.
     */
    override fun topUpToMyPhoneIntentions(): Observable<Unit> = topUpToMyPhoneIntentions.hide()
    /**
     * Same subject as topUpRecipientSubmittedIntentions below.
     */
    override fun topUpToM2MNumberIntentions(): Observable<String> = recipientSubmittedIntentions.hide()

    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()

    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()
    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()

    override fun topUpRecipientSubmittedIntentions(): Observable<String> = recipientSubmittedIntentions.hide()


    private fun getEntity(trimmedNumber : String ) {
        // The raw number is sent as msisdn and a sanitized copy as the single entity. Results come
        // back on the main thread to handleResultsHBBInfo or handleError.
        val entityRegisterParameters = EntitiesRequestParameters(
            sessionToken = fromServices { preferences.retrieveToken() },
            msisdn = trimmedNumber,
            entities = listOf(Entity(msisdn = sanitizePhoneNumber(trimmedNumber)))
        )

        entityDisposables.add(fromServices(HbbInfoInteratorFactory)
            .getEntites(entityRegisterParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResultsHBBInfo, ::handleError))
    }
    /**
     * A null response or one without entities is ignored. Otherwise only the first entity is
     * shown.
     */
    private fun handleResultsHBBInfo(mResponse: EntitiesResponse?) {
        if (mResponse != null) {
            val firstEntity = mResponse.tigoEntities?.firstOrNull() ?: return
            // Only the name view is checked for presence; the number and icon views are set
            // directly.
            if ( requireView().findViewById<TextView>(R.id.header_company_name_hbb)!= null){
                requireView().findViewById<TextView>(R.id.header_company_name_hbb).setText(firstEntity.tigoName)
            }
            requireView().findViewById<TextView>(R.id.header_company_number_hbb).setText(firstEntity.msisdn)
            requireView().findViewById<ImageView>(R.id.company_icon_hbb).setImageResource(R.drawable.user_placeholder)

        }
    }

    private fun handleError(t: Throwable) {
        // Errors only go to the stack trace, and the header keeps whatever it showed before.
        t.printStackTrace()
    }

    override fun onDestroyView() {
        // Cleared before the base class tears the view down, so pending lookups are dropped before
        // requireView would fail.
        entityDisposables.clear()
        super.onDestroyView()
    }


    /**
     * Looks the number up through ContactsContract.PhoneLookup and returns the display name of the
     * first match. It returns the my_home_interrnet_account string when the cursor is null or
     * empty, and closes the cursor whenever one was returned.
     */
    private fun getContactName(phoneNumber: String?, context: Context): String {
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(phoneNumber)
        )
        val projection =
            arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
        var contactName = getString(R.string.my_home_interrnet_account)
        val cursor: Cursor? = context.getContentResolver().query(uri, projection, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0)
            }
            cursor.close()
        }
        return contactName
    }


    /**
     * Always returns true. In the isIranHevo flow, a back press first swaps the account content
     * back to the bundle content, and only navigates to the carousel screen when the bundle
     * content is already visible. The closed group flow restores default features and clears its
     * flag before going to the root, and every other case goes straight to the root.
     */
    override fun onBackPressed(): Boolean
    {
        if (fromServices { isIranHevo })
        {
            if( requireView().findViewById<LinearLayout>(R.id.buybundle_content).visibility != View.VISIBLE)
            {
                requireView().findViewById<ConstraintLayout>(R.id.hbb_buybundle_content).setVisibility(View.GONE)
                requireView().findViewById<LinearLayout>(R.id.buybundle_content).setVisibility(View.VISIBLE)

            }
            else
            {
                fromMainActivity { navigator }.goTo(getString(R.string.api_name_shop_hbb_buy_bundle_carousel), null, true)
            }
        }
        else if (fromServices { isClosedGroup })
        {
            fromServices { defaultFeaturesTo() }
            fromServices { setClosedGroup(false) }
            goToRoot()
        }
        else {
            goToRoot()
        }
        return true
    }

    private fun checkHVCPacksByContact() {
        doAPICall(
            requireActivity(),
            loadingView = requireView().findViewById<View>(R.id.loading),
            apiRequest
            = fromServices { TigoShopInteractor(api,preferences).checkHVCStatusByContact(requireView().findViewById<ContactInput>(R.id.phone_input).text)},
            apiSuccessResponse = {
                if (it.status.equals("OK",ignoreCase = true)) {
                    recipientSubmittedIntentions.onNext(requireView().findViewById<ContactInput>(R.id.phone_input).text)
                }
                else
                {
                    context?.showErrorDialog(it.message?:getString(R.string.something_went_wrong_please_try_again))
                }
            },
            apiError = {
                context?.showErrorDialog(message = it)

            },
            apiAuthenticateTokenSuccess = { })
    }

}
