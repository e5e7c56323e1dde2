/*
 * Shows a screen for adding a dependent's phone number, reusing the money-transfer fragment's
 * layout and confirmation flow. `createPresenter` builds a `DependentPresenter`, and the view
 * sends it user actions through `PublishSubject`s that are exposed only as read-only
 * `Observable`s. The presenter sends back view states, which `render` and `renderForm` draw: the
 * contact picker and toolbar depend on the current step, and the form, phone input and trimmed
 * confirmation view are filled from the dependent state. `onViewCreated` appends an extra layout
 * to the flipper and wires the clicks and contact picks. Every view lookup goes through
 * `requireView()`, so rendering needs the view to exist.
 */
package com.cyvafen.pesa.main.tigoStaff.addFamily

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper

import com.fasterxml.jackson.core.type.TypeReference

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.tigoStaff.dependent.DependentInteractor
import com.cyvafen.pesa.domain.tigoStaff.dependent.DependentPresenter
import com.cyvafen.pesa.domain.tigoStaff.dependent.DependentSubmittedForm
import com.cyvafen.pesa.domain.tigoStaff.dependent.DependentView
import com.cyvafen.pesa.domain.tigoStaff.dependent.DependentViewState
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class AddDependentFragment :
    MoneyTransferFragment(R.layout.money_transfer_fragment, R.layout.dependent_form,
        FAVOURITES_OPERATION_TYPE.ADD_DEPENDENT.type),
    DependentView {

    /**
     * Logging tag for this view layer; each log call names its method through it.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Subjects the presenter subscribes to via the `*Intentions()` methods; `hide()` keeps callers
     * from pushing values into them.
     */
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    private val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    /**
     * Overwritten with the step of each rendered `DependentViewState`.
     */
    private var currentStep = Step.FILL_FORM


    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()

    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()
    override fun contactSelectedIntentions(): Observable<Recipient> =
        contactSelectedIntentions.hide()

    /**
     * Parses a saved state string back into a `MoneyTransferViewState` with the shared Jackson
     * parser.
     */
    override val deserializeState: (String) -> MoneyTransferViewState = {
            ParserProvider.instance
                .readValue(it, object : TypeReference<MoneyTransferViewState>() {})
    }

    /**
     * Ignores any restored state and builds a new presenter each time. The interactor gets the
     * content resolver, resources, API, preferences and cached parameters, and live search waits
     * for the delay set in the integer resource.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState> = { _ ->
        val scheduler = AndroidSchedulers.mainThread()
        val transferDependencies = ContactsDependencies(fromMainActivity { contentResolver },
            resources,
            fromServices { api },
            fromServices { preferences },
            fromServices { getCachedParameters })
        val interactor = DependentInteractor(transferDependencies)

        DependentPresenter(scheduler, interactor,
            liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs))
    }

    companion object {
        fun newInstance(): AddDependentFragment {
            return AddDependentFragment()
        }
    }

    /**
     * The base form is rendered first; then a selected contact is drawn only when the state is the
     * dependent subtype, and any other type is just logged.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        if (viewState is DependentViewState) {
            renderDependentForm(viewState)
        } else {
            logWrongTypeError(viewState)
        }
    }

    private fun renderDependentForm(viewState: DependentViewState) {
        // With no selected contact the phone input is left untouched, so typed text stays.
        if (!viewState.selectedContact.isEmpty) {
            phoneInput.renderContact(viewState.selectedContact)
        }
    }

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) {
            "Implementation error: viewState should be of DependentViewState type, was: " +
                "${type(viewState)}"
        }
    }

    /**
     * Base rendering runs first. The contact list is visible only on `CONTACT_PICKER` and shows
     * `filteredContacts` when the state supports filtering, otherwise the full list, with null
     * becoming an empty list.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        val showContactPicker = viewState.currentStep == Step.CONTACT_PICKER
        onlyShowIf(contactList, showContactPicker)

        if (viewState is DependentViewState) {
            renderDependentViewState(viewState)
        } else {
            logWrongTypeError(viewState)
        }


        if (showContactPicker) {
            contactList.render((viewState as? ContactPickerViewState)
                ?.filteredContacts ?: viewState.contactList.orEmpty())
        }
        // The toolbar is rebuilt only when the state asks for it. On the picker step the search
        // field's queries go through `onQuery` into `searchIntentions`, which feeds
        // `searchContactsIntentions()`.
        if (viewState.refreshToolbar) {
            if (showContactPicker) {
                inMainActivity { setUpToolbar(ToolbarSetup(
                    titleId = R.string.contacts,
                    showBackArrow = true,
                    showSearch = true,
                    onQuery = { searchIntentions.onNext(it) }),
                    Navigator.MONEY_TAB)
                }
            } else {
                // Below API 21 the toolbar is left as it was.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setUpToolbar()
                }
            }
        }
    }

    private fun renderDependentViewState(viewState: DependentViewState) {
        // Errors are cleared on each render so they reflect only this state; the not-found message
        // below is added back when its flag is still set.
        recipientSubmissionErrors.clearErrors()
        currentStep = viewState.currentStep
        when (viewState.currentStep) {

        Step.SELECT_RECIPIENT, Step.FILL_FORM -> {


            // Index 2 relies on the flipper's child order, which `onViewCreated` extends by
            // appending a view.
            flipper.goTo(2)

            // Contacts are loaded into the input once; the `contactsSet` guard stops each render
            // from resetting them.
            if (!phoneInput.contactsSet) {
                phoneInput.setContacts(viewState.contactList)
            }

            // With no picked contact, the typed number is rendered with its validation messages
            // going to `recipientSubmissionErrors`.
            if (viewState.selectedContact.isEmpty) {
                phoneInput.render(viewState.recipient.phoneNumber,
                    recipientSubmissionErrors,
                    R.string.phone_number
                )
            } else {
                phoneInput.renderContact(viewState.selectedContact)
            }
            // Caches the phone input's current text on every render of these two steps.
            fromServices {
                setCachedTigoStaffNumber(requireView().findViewById<ContactInput>(R.id.phone_input)
                    .text)
            }
        }
            // The shared confirmation screen hides its amount, fee, total, voucher, description
            // and separator rows, so only the recipient and PIN remain.
            Step.CONFIRM_TRANSACTION -> {

                transactionConfirmView.findViewById<TextView>(R.id.amount_caption).visibility =
                    View.GONE
                transactionConfirmView.findViewById<TextView>(R.id.amount).visibility = View.GONE
                transactionConfirmView.findViewById<TextView>(R.id.fee_caption).visibility =
                    View.GONE
                transactionConfirmView.findViewById<TextView>(R.id.fee).visibility = View.GONE
                transactionConfirmView.findViewById<TextView>(R.id.total_caption).visibility =
                    View.GONE
                transactionConfirmView.findViewById<TextView>(R.id.total).visibility = View.GONE

                transactionConfirmView.findViewById<TextView>(R.id.send_as_voucher_caption).visibility =
                    View.GONE
                transactionConfirmView.findViewById<TextView>(R.id.send_as_voucher_label).visibility =
                    View.GONE
                transactionConfirmView.findViewById<TextView>(R.id.transaction_description_caption).visibility =
                    View.GONE
                transactionConfirmView.findViewById<TextView>(R.id.transaction_description).visibility =
                    View.GONE
                transactionConfirmView.findViewById<View>(R.id.separator).visibility = View.GONE

                // PIN rendering is replaced by `renderVPin`; the `!!` throws if the state has no
                // `confirmState` when this is invoked.
                transactionConfirmView.renderPinSubmission = {
                    renderVPin(viewState.confirmState!!.pin)
                }
            }
            else -> {

            }
        }
        // Adds the invalid-number message and an error border on the input.
        if (viewState.showRecipientNotFoundError) {
            recipientSubmissionErrors.addStringMessage(resources.getString(R.string.phone_number_you_entered_is_invalid))
            phoneInput.findViewById<AutoCompleteTextView>(R.id.input)
                .setBackgroundResource(R.drawable.border_error)
        }

    }

    /**
     * Clears the confirmation error view, then renders the PIN field so its validation messages
     * land in that same view.
     */
    fun renderVPin(field: ValidatableField<String?>) {
        requireView().findViewById<ErrorMessagesView>(R.id.confirm_error_messages).clearErrors()

        requireView().findViewById<PinSubmission>(R.id.pin).render(field,
            requireView().findViewById(R.id.confirm_error_messages),
            R.string.pin_in_validation_phrase)

    }

    /**
     * Each getter looks its view up again on every access; `requireView()` throws
     * `IllegalStateException` when the fragment has no view.
     */
    private val contactList
        get() = requireView().findViewById<ContactList>(R.id.contactList)
    private val phoneInput
        get() = requireView().findViewById<ContactInput>(R.id.phone_input)
    private val flipper
        get() = requireView().findViewById<ViewFlipper>(R.id.flipper)
    private val recipientSubmissionErrors
        get() = requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors)
    private val recipientSubmission
        get() = requireView().findViewById<Button>(R.id.submit_recipient)
    private val input
        get() = requireView().findViewById<EditText>(R.id.input)


    /**
     * String id the confirmation view uses as the recipient name placeholder.
     */
    private val recipientNamePlaceholderId = R.string.other_network_recipient


    /**
     * Fed by the recipient submit button and exposed to the presenter through
     * `formSubmitIntentions()`.
     */
    private val formSubmissions = PublishSubject.create<SubmittedForm>()
    private val recipientSubmittedIntentions = PublishSubject.create<String>()
    private val submitPinIntentions = PublishSubject.create<String>()


    /**
     * The base class sets up its views first, and the lookups below depend on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Inflated without a parent, then appended as the flipper's last child.
        requireView().findViewById<ViewFlipper>(R.id.flipper)
            .addView(View.inflate(requireContext(), R.layout.add_dependent, null))



        // Tapping "choose" asks the presenter to open the contact picker.
        phoneInput.chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            showPickerIntentions.onNext(true)
        }

        // Picks from the list and from the autocomplete both go through one handler.
        contactList.onContactPicked = ::handleContactSelected
        phoneInput.contactSelected = ::handleContactSelected

        // Emits the raw phone text first, then the full form, so the presenter receives the
        // recipient before the form.
        recipientSubmission.setOnClickListener {
            recipientSubmittedIntentions.onNext(phoneInput.text)
            formSubmissions.onNext(getSubmittedForm())
        }// listener of add dependent form


        with(transactionConfirmView) {
            setScreenDescription(R.string.add_friends_confirm_desc)
            setRecipientPlaceholder(recipientNamePlaceholderId)
        }



        // Overwrites the stored dependent name and number each time the view is created.
        fromServices {
            preferences.saveDependentName("")
        }
        fromServices {
            preferences.saveDependentMsisdn("")
        }
        input.hint = getString(R.string.enter_phone_number_contact)
        // Hides the transfer form's amount, description and voucher controls, which this screen
        // does not use.
        hideItems()

    }

    private fun hideItems() {
        requireView().findViewById<TextView>(R.id.caption_amount).visibility = View.GONE
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).visibility = View.GONE
        requireView().findViewById<CaptionedSubmission>(R.id.description_input).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.send_as_voucher_form_label).visibility = View.GONE
        requireView().findViewById<CheckBox>(R.id.send_as_voucher).visibility = View.GONE
    }


    override fun dependentRecipientSubmittedIntentions(): Observable<String> {
        return recipientSubmittedIntentions.hide()
    }

    /**
     * Only the phone text varies; the other three arguments are fixed, e.g. amount `0.0` and
     * description `" "`.
     */
    override fun getSubmittedForm(): DependentSubmittedForm =
        DependentSubmittedForm(false, phoneInput.text, 0.0, " ")


    override fun submitPinIntentions(): Observable<String> = submitPinIntentions.hide()

    override fun formSubmitIntentions(): Observable<SubmittedForm> = formSubmissions.hide()


    /**
     * Back navigates to the screen named by the benefits API string, and returning `true` marks
     * the press as handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(
                getString(com.cyvafen.pesa.R.string.api_name_tigo_staff_pesa_benefits),
                null,
                false)
        }
        return true
    }

    /**
     * Hides the keyboard before forwarding the contact to the presenter.
     */
    private fun handleContactSelected(contact: Recipient) {
        logDebug(tag.method("onViewCreated")) { "Selected contact $contact" }
        inMainActivity { hideKeyboard(this) }
        contactSelectedIntentions.onNext(contact)
    }

    /**
     * Titles the toolbar with the add-family string and a back arrow, under the money tab.
     */
    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                titleId = R.string.add_family_friends,
                showBackArrow = true), Navigator.MONEY_TAB)
        }
    }
}
