/*
 * Drives the top-up screen by turning user actions into RxJava subjects that the presenter
 * subscribes to, and by rendering the view states the presenter emits back. The recipient step,
 * contact picker, contact list and my-phone button each push into their own PublishSubject, which
 * the TopUpView intention methods expose read-only. render and renderForm switch on the state's
 * type and current step to fill the header, recipient input and contact list. When the shared
 * services flag marks the flow as a favourite, a favourite loaded from the local database
 * pre-fills the recipient, amount and description and changes back navigation. getSubmittedForm
 * reads the final values back from the visible widgets.
 */
package com.cyvafen.pesa.transfers.topup

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.cyvafen.pesa.R
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.topup.TopUpInteractor
import com.cyvafen.pesa.domain.transfers.topup.TopUpPresenter
import com.cyvafen.pesa.domain.transfers.topup.TopUpSubmittedForm
import com.cyvafen.pesa.domain.transfers.topup.TopUpView
import com.cyvafen.pesa.domain.transfers.topup.TopUpViewState
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.lazy

/**
 * Passes the shared transfer layout, the top-up form layout and the top-up favourites operation
 * type to the base fragment, which hosts the form steps that this class fills in.
 */
class TopUpFragment :
    MoneyTransferFragment(R.layout.money_transfer_fragment, R.layout.top_up_form, FAVOURITES_OPERATION_TYPE.TOP_UP.type),
    TopUpView {
    companion object {

        fun newInstance(): TopUpFragment {
            return TopUpFragment()
        }
    }

    /**
     * Set from getFavouriteData in onViewCreated. While it is non-null, the FILL_FORM header shows
     * the favourite's receiver, and a back press clears the cached favourite values.
     */
    private var favouriteFromDB: FavouritesItem? = null
    private val tag = Tag(Layer.VIEW, this)
    /**
     * Emits true when the contact chooser is tapped. Like the other subjects here it does not
     * replay, so events sent before the presenter subscribes are not delivered.
     */
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    private val topUpToMyPhoneIntentions = PublishSubject.create<Unit>()
    private val topUpToM2MNumberIntentions = PublishSubject.create<String>()
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    /**
     * Internal rather than private. It is fed from the toolbar search callback that render
     * installs while the picker is shown.
     */
    internal val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    private val recipientSubmittedIntentions = PublishSubject.create<String>()

    /**
     * Shown instead of a recipient name when the name is empty, both in the header and in the
     * confirmation view.
     */
    private val recipientNamePlaceholderId = R.string.other_network_recipient

    /**
     * Lazy because requireContext needs the fragment to be attached. The service amounts are
     * truncated to Int, so 2500.75 appears as 2500.
     */
    private val autocompleteAmountAdapter: ArrayAdapter<Int> by lazy {
        ArrayAdapter<Int>(requireContext(), R.layout.autocomplete_text_view_item, R.id.auto_complete_item,
            getTopUpAmounts().map { it.toInt() })
    }

    /**
     * Returns an empty list when the services lookup gives null, so the adapter gets no entries
     * rather than failing.
     */
    private fun getTopUpAmounts(): List<Double> {
        return fromServices(TopUpAmountValues) ?: emptyList()
    }

    /**
     * Restores a saved state string through the shared parser. The presenter factory below ignores
     * its argument, so the restored state is not passed into the presenter here.
     */
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = MoneyTransferViewStateParser

    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() {
        // Each call builds a new presenter with the main-thread scheduler and an interactor. The
        // interactor's contact dependencies come from the activity's content resolver and the
        // shared services, and the live search delay is read from resources.
        return { _: MoneyTransferViewState? ->
            TopUpPresenter(
                fromServices { getCachedIsFavourite },
                AndroidSchedulers.mainThread(),
                TopUpInteractor(
                    ContactsDependencies(
                        fromMainActivity { contentResolver },
                        resources,
                        fromServices { api },
                        fromServices { preferences },
                        fromServices { parameters }
                    )
                ),
                liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)
            )
        }
    }

    /**
     * Lets the base class render first, then fills the top-up parts only when no favourite is
     * stored. Any other state type is logged and otherwise ignored.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        when (viewState) {
            is TopUpViewState -> {

                if (getFavouriteData() == null) {
                    // Resolves to the private TopUpViewState overload, because the smart cast
                    // makes that overload the more specific match.
                    renderForm(viewState)
                }
            }
            else -> logWrongTypeError(viewState)
        }

    }

    /**
     * Writes the favourite's receiver number into the input when a favourite exists. Otherwise it
     * shows the selected contact, and an empty contact leaves the receiver input unchanged.
     */
    private fun renderForm(viewState: TopUpViewState) {
        if (getFavouriteData() != null) {
            requireView().findViewById<AutoCompleteTextView>(R.id.input).setText(getFavouriteData()!!.receiverMsisdn!!)
        } else {
            if (!viewState.selectedContact.isEmpty) {
                requireView().findViewById<ContactInput>(R.id.receiver_number_input).renderContact(viewState.selectedContact)
            }
        }
    }

    /**
     * Looks up the favourite id cached in the services only when the cached favourite flag is set,
     * then rebuilds a FavouritesItem from the first matching row and decrypts its receiver name
     * and amount. It returns null when the flag is false, the id is null or no row matches. A
     * missing receiver name is passed to decrypt as an empty string and a missing description
     * becomes empty, while a null receiver number or amount throws on the non-null assertion.
     */
    private fun getFavouriteData(): FavouritesItem? {
        if (fromServices { getCachedIsFavourite } && fromServices { getCachedFavouriteId } != null) {
            val repo = FavouritesListRepository(fromServices { database })
            if (!repo.getFavouritesById(fromServices { getCachedFavouriteId }!!).isEmpty()) {
                // Only the first stored favourite with this id is used
                for (favourtitesandOperation in repo.getFavouritesById(fromServices { getCachedFavouriteId }!!)) {
                    return FavouritesItem(
                        id = favourtitesandOperation.id,
                        favoriteName = favourtitesandOperation.favoriteName,
                        msisdn = favourtitesandOperation.msisdn,
                        receiverMsisdn = favourtitesandOperation.receiverMsisdn!!,
                        receiverName = decrypt(favourtitesandOperation.receiverName ?: ""),
                        amount = decrypt(favourtitesandOperation.amount!!),
                        transactionDesc = favourtitesandOperation.transactionDesc ?: ""
                    )
                }
            }
        }
        return null
    }

    /**
     * Reached when the state is not a TopUpViewState. Only the base-class rendering then applies
     * to it.
     */
    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) { "Unexpected view state type: $viewState" }
    }

    /**
     * The order is fixed: base render, then contact-list visibility from the step, then the top-up
     * fields, then the picker list and toolbar. The toolbar is rebuilt only when the state asks
     * for a refresh.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        val pickerShown = viewState.currentStep == Step.CONTACT_PICKER
        Log.d("Test", "Inside render::::Current Step " + viewState.currentStep)

        onlyShowIf(requireView().findViewById<ContactList>(R.id.contactList), pickerShown)
        when (viewState) {
            is TopUpViewState -> {
                renderTopUpViewState(viewState)
            }
            else -> logWrongTypeError(viewState)
        }

        if (pickerShown) {
            // Uses the search-filtered list when the state is a contact-picker state, otherwise
            // the full contact list, and an empty list when that is null.
            val filteredContacts = (viewState as? ContactPickerViewState)?.filteredContacts ?: viewState.contactList.orEmpty()
            requireView().findViewById<ContactList>(R.id.contactList).render(filteredContacts)
        }

        if (viewState.refreshToolbar) {
            if (pickerShown) {
                // In picker mode the toolbar gets a back arrow and a search box whose queries go
                // to searchIntentions for the presenter.
                inMainActivity {
                    setUpToolbar(
                        ToolbarSetup(
                            titleId = R.string.contacts,
                            showBackArrow = true,
                            showSearch = true,
                            onQuery = { searchIntentions.onNext(it) }
                        ),
                        Navigator.MONEY_TAB
                    )
                }
            } else {
                // Outside the picker, the top-up toolbar is put back.
                setUpToolbar()
            }
        }
    }

    /**
     * Clears earlier recipient errors first so that only the current state's error is shown. It
     * then fills the widgets for the current step and finally adds the not-found error again if
     * the state still carries it.
     */
    private fun renderTopUpViewState(viewState: TopUpViewState) {
        requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).clearErrors()

        Log.d("Test", "Inside :::: " + viewState.recipient.toString())
        Log.d("Test", "Inside :::: " + viewState.currentStep)

        when (viewState.currentStep) {
            // The header shows, in priority order, the stored favourite, the user's own number
            // when the my-phone flag is set, or the selected contact. An empty name falls back to
            // the placeholder, so a contact whose fullName is "" shows the other-network recipient
            // text.
            Step.FILL_FORM -> {
                if (favouriteFromDB != null) {
                    val selectedContact = viewState.recipient.selectedContact
                    requireView().findViewById<TextView>(R.id.header_company_name).text =
                        favouriteFromDB!!.receiverName!!.takeUnless { it.isEmpty() } ?: getString(recipientNamePlaceholderId)
                    requireView().findViewById<TextView>(R.id.header_company_number).text = favouriteFromDB!!.receiverMsisdn
                    // Even in the favourite branch, the photo comes from the state's selected
                    // contact, and the user placeholder is passed for loadImage to fall back on.
                    requireView().findViewById<ImageView>(R.id.company_icon)
                        .loadImage(url = selectedContact.photo, placeholder = R.drawable.user_placeholder)
                } else {
                    // The user's own number has no contact photo, so only the placeholder is
                    // given.
                    if (fromServices { topUpToMyPhone }) {
                        requireView().findViewById<TextView>(R.id.header_company_name).text = "-"
                        requireView().findViewById<TextView>(R.id.header_company_number).text =
                            fromServices { preferences.retrieveMsisdn() }
                        requireView().findViewById<ImageView>(R.id.company_icon)
                            .loadImage(url = null, placeholder = R.drawable.user_placeholder)
                    } else {
                        val selectedContact = viewState.recipient.selectedContact
                        requireView().findViewById<TextView>(R.id.header_company_name).text =
                            selectedContact.fullName.takeUnless { it.isEmpty() } ?: getString(recipientNamePlaceholderId)
                        requireView().findViewById<TextView>(R.id.header_company_number).text = selectedContact.number
                        requireView().findViewById<ImageView>(R.id.company_icon)
                            .loadImage(url = selectedContact.photo, placeholder = R.drawable.user_placeholder)
                    }
                }
            }
            Step.SELECT_RECIPIENT -> {
                // Switches the flipper to child index 2 for the recipient step.
                requireView().findViewById<ViewFlipper>(R.id.flipper).goTo(2)
                with(requireView().findViewById<ContactInput>(R.id.phone_input)) {
                    // Hands contacts to the input only once, guarded by its contactsSet flag, so
                    // later renders skip this step.
                    if (!contactsSet) {
                        setContacts(viewState.contactList.orEmpty())
                    }
                    // Without a chosen contact, the typed phone number is rendered with the error
                    // view and the phone-number label. Otherwise the contact itself is shown.
                    if (viewState.selectedContact.isEmpty) {
                        render(viewState.recipient.phoneNumber, requireView().findViewById(R.id.recipient_submission_errors), R.string.phone_number, false)
                    } else {
                        renderContact(viewState.selectedContact)
                    }
                }
            }
            else -> {}
        }
        // Runs after the step switch, so the message and red border apply whatever step is active.
        // The border goes on the inner text field of the phone input.
        if (viewState.showRecipientNotFoundError) {
            requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors)
                .addStringMessage(resources.getString(R.string.phone_number_you_entered_is_invalid))
            requireView().findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input)
                .setBackgroundResource(R.drawable.border_error)
        }
    }

    /**
     * Wires all listeners and sets up the form. The recipient step layout must be added to the
     * flipper before anything looks up views inside it, such as phone_input and submit_recipient.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ViewFlipper>(R.id.flipper).addView(View.inflate(context, R.layout.top_up_recipient_select_step, null))

        // Resets the shared my-phone flag each time the view is created, so an earlier my-phone
        // top-up does not carry into the header or getSubmittedForm.
        fromServices { topUpToMyPhone = false }

        view.findViewById<ImageView>(R.id.company_icon).setImageResource(R.drawable.user_placeholder)

        // Logs an event stamped with the current time as day-month-year hours:minutes:seconds,
        // sets the my-phone flag, then notifies the presenter. The flag is set before the
        // intention so that the resulting render and the submitted form both see it.
        view.findViewById<Button>(R.id.top_up_to_my_phone).setOnClickListener {
            val currentTime: Date = Calendar.getInstance().time
            val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentTime)

            fromServices {
                gaConfig.logEventTrigger(preferences.retrieveIMEI(), formattedDate, requireContext(), preferences.retrieveMsisdn(), "Top Up", "Top Up", "Top Up")
            }
            fromServices { topUpToMyPhone = true }
            topUpToMyPhoneIntentions.onNext(Unit)
        }

        // Copies the favourite into the services' cachedFavouriteItem, which onBackPressed clears
        // again. Each getFavouriteData call is a fresh database lookup.
        if (fromServices { getCachedIsFavourite } && getFavouriteData() != null) {
            favouriteFromDB = getFavouriteData()!!
            fromServices {
                cachedFavouriteItem = favouriteFromDB
            }
        }

        // Tapping choose in the phone input asks the presenter to open the contact picker.
        view.findViewById<ContactInput>(R.id.phone_input).chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Contact picker requested" }
            showPickerIntentions.onNext(true)
        }

        // A pick from the picker list and a selection from the input's own suggestions both go to
        // the same handler.
        view.findViewById<ContactList>(R.id.contactList).onContactPicked = {
            handleContactSelected(it)
        }

        view.findViewById<ContactInput>(R.id.phone_input).contactSelected = {
            handleContactSelected(it)
        }

        // Logs the same event, then routes the entry by its length. Any other length, for example
        // a 10-character number, clears a stored M2M number and is sent as an ordinary recipient.
        view.findViewById<Button>(R.id.submit_recipient).setOnClickListener {
            val currentTime: Date = Calendar.getInstance().time
            val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(currentTime)

            fromServices {
                gaConfig.logEventTrigger(preferences.retrieveIMEI(), formattedDate, requireContext(), preferences.retrieveMsisdn(), "Top Up", "Top Up", "Top Up")
            }

            // A 15-character entry is treated as an M2M number
            if (view.findViewById<ContactInput>(R.id.phone_input).text.length == 15) {
                // Saves the typed number in the services before the M2M intention is emitted.
                fromServices(SaveTypedPhoneNumber(this))
                topUpToM2MNumberIntentions.onNext(view.findViewById<ContactInput>(R.id.phone_input).text)
            } else {
                // Clears an earlier saved M2M number so that it is not kept when an ordinary
                // number is submitted.
                fromServices(ClearM2MNumber)
                recipientSubmittedIntentions.onNext(view.findViewById<ContactInput>(R.id.phone_input).text)
            }
        }

        requireView().findViewById<ContactInput>(R.id.receiver_number_input).hide()
        // The confirmation view uses the top-up wording and the same name placeholder as the
        // header.
        with(transactionConfirmView) {
            setScreenDescription(R.string.you_will_top_up_to)
            setRecipientPlaceholder(recipientNamePlaceholderId)
        }

        view.findViewById<AutoCompleteTextView>(R.id.input).hint = getString(R.string.enter_phone_number_contact)
        // The description's done key triggers the next button. Its length limit comes from the
        // services, with 50 as the fallback.
        with(view.findViewById<CaptionedSubmission>(R.id.description_input)) {
            tieDoneActionTo(requireView().findViewById<Button>(R.id.next))
            setMaxLength(fromServices(MaximumDescriptionLength) ?: 50)
        }
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.you_will_top_up_to)
        // Sets the limit to 50 again after the call above, so 50 is the limit that stays in force.
        requireView().findViewById<CaptionedSubmission>(R.id.description_input).setMaxLength(50)
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)
            .setHint(getString(R.string.enter_amount_to_top_up))
        requireView().findViewById<TextView>(R.id.caption).text = getString(R.string.to)

        // Reports this screen under the name TopUp.
        fromServices {
            firebaseConfig.setCurrentScreen(requireContext(), "TopUp")
        }

        // Logs the same event once more on every view creation, using the same timestamp format as
        // the click handlers.
        val currentTime: Date = Calendar.getInstance().time
        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = sdf.format(currentTime)

        fromServices {
            gaConfig.logEventTrigger(
                fromServices { preferences.retrieveIMEI() },
                formattedDate,
                requireContext(),
                preferences.retrieveMsisdn(),
                "Top Up",
                "Top Up",
                "Top Up"
            )
        }
        // Hides the scratch-card button and its "or" separator, then shows the lnr_tag row and the
        // description input.
        requireView().findViewById<Button>(R.id.btn_scratch_card).hide()
        requireView().findViewById<View>(R.id.separator_right1).hide()
        requireView().findViewById<View>(R.id.separator_left1).hide()
        requireView().findViewById<TextView>(R.id.or_label1).hide()

        requireView().findViewById<LinearLayout>(R.id.lnr_tag).show()

        requireView().findViewById<CaptionedSubmission>(R.id.description_input).show()
        // Quick-amount buttons add to whatever amount is currently entered
        var value = 0
        requireView().findViewById<Button>(R.id.btn_500).setOnClickListener {
            // Treats a non-numeric or empty amount as 0. Starting from an empty field, tapping 500
            // gives 500 and then tapping 1000 gives 1500.
            value = (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toIntOrNull() ?: 0) + 500
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setText(value.toString())
        }
        requireView().findViewById<Button>(R.id.btn_1000).setOnClickListener {
            value = (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toIntOrNull() ?: 0) + 1000
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setText(value.toString())
        }
        requireView().findViewById<Button>(R.id.btn_5000).setOnClickListener {
            value = (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toIntOrNull() ?: 0) + 5000
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setText(value.toString())
        }
        requireView().findViewById<Button>(R.id.btn_10000).setOnClickListener {
            value = (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toIntOrNull() ?: 0) + 10000
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).setText(value.toString())
        }

        // In a favourite flow, pre-fills the amount, description, main input and the base receiver
        // number field from the stored favourite. The amount has any "Tsh" text removed and is
        // trimmed, so "Tsh 2000" becomes "2000".
        if (fromServices { getCachedIsFavourite }) {
            if (getFavouriteData() != null) {
                favouriteFromDB = getFavouriteData()!!
                if (favouriteFromDB != null) {
                    requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)
                        .setText(
                            favouriteFromDB!!.amount.toString().replace("Tsh", "").trim()
                        )
                    requireView().findViewById<CaptionedSubmission>(R.id.description_input)
                        .setText(
                            favouriteFromDB!!.transactionDesc
                                ?: ""
                        )
                    requireView().findViewById<AutoCompleteTextView>(R.id.input).setText(favouriteFromDB!!.receiverMsisdn.toString())
                    // receiver_number_input gets the favourite's msisdn, while the main input gets
                    // its receiverMsisdn.
                    requireView().findViewById<ContactInput>(R.id.receiver_number_input)
                        .setText(favouriteFromDB!!.msisdn.toString())
                }
            }
        }
    }

    /**
     * A favourite flow clears all three cached favourite values before popping the back stack, so
     * a later top-up screen does not load the favourite again through getFavouriteData. A my-phone
     * top-up also pops straight back, and any other case is left to the base class. Returning true
     * marks the press as handled.
     */
    override fun onBackPressed(): Boolean {
        return when {
            favouriteFromDB != null -> {
                fromServices { cachedFavouriteItem = null }
                fromServices { cachedIsFavourite = false }
                fromServices { cachedFavouriteId = null }
                fromMainActivity { supportFragmentManager.popBackStack() }
                true
            }
            fromServices { topUpToMyPhone } -> {
                fromMainActivity { supportFragmentManager.popBackStack() }
                true
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Restores the top-up toolbar before forwarding the contact, so choosing a contact also
     * replaces the picker's search toolbar.
     */
    private fun handleContactSelected(contact: Recipient) {
        logDebug(tag.method("onViewCreated")) { "Contact selected: $contact" }
        inMainActivity { SetUpTopUpToolbar(this) }
        contactSelectedIntentions.onNext(contact)
    }

    override fun setUpToolbar() {
        inMainActivity { SetUpTopUpToolbar(this) }
    }

    /**
     * Takes the receiver from the header number, which renderTopUpViewState fills from the
     * favourite, the user's own number or the selected contact. An empty or non-numeric amount
     * becomes 0.0, so "1500" gives 1500.0 and "abc" gives 0.0.
     */
    override fun getSubmittedForm(): TopUpSubmittedForm {
        return TopUpSubmittedForm(
            topUpToMyPhone = fromServices { topUpToMyPhone },
            receiverNumber = requireView().findViewById<TextView>(R.id.header_company_number).text.toString(),
            amount = requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull()
                ?: 0.0,
            description = requireView().findViewById<CaptionedSubmission>(R.id.description_input).text
        )
    }

    /**
     * Subject.hide exposes the subject as a plain Observable, so the presenter can subscribe to it
     * but cannot emit into it.
     */
    override fun topUpToMyPhoneIntentions(): Observable<Unit> {
        return topUpToMyPhoneIntentions.hide()
    }

    override fun topUpToM2MNumberIntentions(): Observable<String> {
        return topUpToM2MNumberIntentions.hide()
    }

    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()

    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()

    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()

    override fun topUpRecipientSubmittedIntentions(): Observable<String> = recipientSubmittedIntentions.hide()

    /**
     * Shows the loading view and requests a purchase with the given card number for the header's
     * receiver number. The request runs on the io scheduler and the result is delivered on the
     * main thread. A null cardNumber is passed through to the interactor unchanged.
     */
    internal fun handleScratchCardPurchase(cardNumber: String? = null) {
        requireView().findViewById<View>(R.id.loading).show()
        fromServices(ScratchCardInteractorFactory)
            .purchaseByScratchCard(cardNumber, requireView().findViewById<TextView>(R.id.header_company_number).text.toString())
            .doOnNext { }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResults, ::handleError)
    }

    /**
     * Hides the loading view first. A null response leaves the screen as it is; otherwise a
     * ScratchcardResultHandler is built from the response and this fragment and then invoked with
     * the main activity.
     */
    private fun handleResults(mResponse: ScratchcardResponse?) {
        requireView().findViewById<View>(R.id.loading).hide()

        if (mResponse != null) {
            inMainActivity {
                ScratchcardResultHandler(mResponse, this@TopUpFragment)(this)
            }
        }
    }

    /**
     * Prints the error's stack trace.
     */
    private fun handleError(t: Throwable) {
        t.printStackTrace()
    }
}
