/*
 * Drives the HBB top-up screen. On creation it fills the form and fetches the account holder's
 * details, which fill the header name and number. User actions go into PublishSubjects, which the
 * TopUpView methods expose as read-only streams for the HBBTopUpPresenter built in
 * createPresenter. The presenter's view states come back through render and renderForm.
 * Quick-amount buttons add to the amount field, and getSubmittedForm reads that field with the
 * header number. A scratch-card purchase runs off the main thread; the loading view is shown
 * before each request and hidden when results or errors arrive.
 */
package com.cyvafen.pesa.transfers.topup

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.TransferDependencies
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.topup.HBBTopUpPresenter
import com.cyvafen.pesa.domain.transfers.topup.HBBTopUpViewState
import com.cyvafen.pesa.domain.transfers.topup.TopUpInteractor
import com.cyvafen.pesa.domain.transfers.topup.TopUpSubmittedForm
import com.cyvafen.pesa.domain.transfers.topup.TopUpView
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardConfirmDialog
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.errors.Error
import unnamed.sanitizePhoneNumber
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Passes the shared money-transfer layout, the HBB form layout and the top-up favourites type to
 * the base fragment, and implements TopUpView so the presenter can subscribe to this screen's
 * intention streams.
 */
class HBBTopUpFragment : MoneyTransferFragment(
        R.layout.money_transfer_fragment,
        R.layout.hbb_top_up_form,
        FAVOURITES_OPERATION_TYPE.TOP_UP.type), TopUpView {

    /**
     * Prefix for this class's log lines; each call adds a method name through tag.method.
     */
    private val tag: Tag = Tag(Layer.VIEW, this)
    /**
     * PublishSubjects pass an event only to observers subscribed when onNext is called, so
     * gestures made before the presenter subscribes are lost.
     */
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    private val topUpToMyPhoneIntentions = PublishSubject.create<Unit>()
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    private val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    /**
     * Backs two interface streams, topUpToM2MNumberIntentions and
     * topUpRecipientSubmittedIntentions, so an event pushed here reaches subscribers of both.
     */
    private val recipientSubmittedIntentions = PublishSubject.create<String>()
    private val recipientNamePlaceholderId: Int = R.string.other_network_recipient
     /**
      * Built on first access because requireContext needs an attached fragment; amounts are
      * truncated to Int for display, so 1500.75 would appear as 1500.
      */
     private val autocompleteAmountAdapter by lazy {
        ArrayAdapter<Int>(requireContext(), R.layout.autocomplete_text_view_item, R.id.auto_complete_item, topUpAmounts.map { it.toInt() })
    }
    /**
     * Read again from services on every access; a null result becomes an empty list rather than
     * failing.
     */
    private val topUpAmounts: List<Double> get() = fromServices(TopUpAmountValues) ?: emptyList()

    override val deserializeState: (String) -> MoneyTransferViewState
        get() = MoneyTransferViewStateParser

    override
    /**
     * The factory runs when the base fragment needs a presenter. It builds contact-aware
     * dependencies from the activity's content resolver, resources and services, delivers results
     * on the main thread and takes the live-search debounce from a resource integer.
     */
    val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {
            val observeOn = AndroidSchedulers.mainThread()
            val resources = resources
            val dependencies: TransferDependencies = ContactsDependencies(fromMainActivity { contentResolver }, resources, fromServices { api }, fromServices { preferences }, fromServices { parameters })
            val interactor = TopUpInteractor(dependencies)
            val operationDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)

            HBBTopUpPresenter(observeOn, interactor, liveSearchDelayMs = operationDelayMs)
        }

    /**
     * Lets the base class draw the common form first, then adds the HBB-specific part; any other
     * state type is only logged.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        if (viewState is HBBTopUpViewState) {
            renderForm(viewState)

        } else {
            logWrongTypeError(viewState)
        }

    }

    /**
     * An empty selected contact leaves the receiver input untouched; onViewCreated hides this
     * input, so the rendered contact is not visible unless it is shown again.
     */
    private fun renderForm(viewState: HBBTopUpViewState) {
        if (!viewState.selectedContact.isEmpty) {
            requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input).renderContact(viewState.selectedContact)
        }
    }

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) { "Implementation error: viewState should be of TopUpViewState type, was: ${viewState.type()}" }
    }

    /**
     * The contact list is visible only on the CONTACT_PICKER step. Toolbar work happens only when
     * the state asks for a refresh: the picker gets a searchable contacts toolbar, and every other
     * step gets the default top-up toolbar.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        val isPickerVisible = viewState.currentStep === Step.CONTACT_PICKER
        onlyShowIf(requireView().findViewById<ContactList>(R.id.contactList), isPickerVisible)
        if (viewState is HBBTopUpViewState) {
            renderTopUpViewState(viewState)
        } else {
            logWrongTypeError(viewState)
        }

        if (isPickerVisible) {
            // A picker state's filtered list takes priority; otherwise the full contact list is
            // used, and a null list becomes empty.
            val filteredContacts = (viewState as? ContactPickerViewState)?.filteredContacts
                    ?: viewState.contactList.orEmpty()
            requireView().findViewById<ContactList>(R.id.contactList).render(filteredContacts)
        }
        if (viewState.refreshToolbar) {
            if (isPickerVisible) {
                // Each search query typed into the toolbar is pushed to searchIntentions, where
                // the presenter applies its live-search delay.
                inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.contacts, showBackArrow = true, showSearch = true, onQuery = { searchIntentions.onNext(it) }), Navigator.MONEY_TAB) }
            } else {
                // Below API 21 the toolbar is not reset when leaving the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) setUpToolbar()
            }
        }
    }

    private fun renderTopUpViewState(viewState: HBBTopUpViewState) {
        // Errors are cleared on every render, so a message remains only while the state still sets
        // showRecipientNotFoundError.
        requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).clearErrors()
        when (viewState.currentStep) {
            Step.SELECT_RECIPIENT -> {
                val flipper = requireView().findViewById<ViewFlipper>(R.id.flipper)
                flipper.goTo(2)
                val phoneInput = requireView().findViewById<ContactInput>(R.id.phone_input)
                // Contacts are loaded into the input only once, so later renders do not replace
                // its suggestion data.
                if (!phoneInput.contactsSet) {
                    phoneInput.setContacts(viewState.contactList)
                }
                // With no picked contact the raw typed number is rendered together with the error
                // view; otherwise the picked contact is shown.
                if (viewState.selectedContact.isEmpty) {
                    requireView().findViewById<ContactInput>(R.id.phone_input).render(viewState.recipient.phoneNumber, requireView().findViewById(R.id.recipient_submission_errors), R.string.phone_number, false)
                } else {
                    requireView().findViewById<ContactInput>(R.id.phone_input).renderContact(viewState.selectedContact)
                }
            }
            Step.FILL_FORM -> {
                viewState.recipient.selectedContact
            }
            else -> {
            }
        }
        if (viewState.showRecipientNotFoundError) {
            // Besides the text message, the phone input's inner field gets an error border to mark
            // it.
            requireView().findViewById<ErrorMessagesView>(R.id.recipient_submission_errors).addStringMessage(resources.getString(R.string.phone_number_you_entered_is_invalid))
            requireView().findViewById<ContactInput>(R.id.phone_input).findViewById<AutoCompleteTextView>(R.id.input).setBackgroundResource(R.drawable.border_error)
        }


    }

    override
    /**
     * super runs first so the base layout and the flipper exist before the recipient step is
     * inflated into them. After that the phone input is prefilled, the entity lookup starts, and
     * the listeners are attached that feed the intention subjects.
     */
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ViewFlipper>(R.id.flipper).addView(View.inflate(context, R.layout.top_up_recipient_select_step, null))
        requireView().findViewById<ImageView>(R.id.company_icon).setImageResource(R.drawable.user_placeholder)
        // Prefills the recipient with the HBB MSISDN held by services.
        requireView().findViewById<ContactInput>(R.id.phone_input).setText(fromServices { getHBBMSISDN })
        // Starts the lookup whose response fills the header name and number used later by
        // getSubmittedForm and the scratch-card purchase.
        handlegetEntites()
        requireView().findViewById<Button>(R.id.top_up_to_my_phone).setOnClickListener { topUpToMyPhoneIntentions.onNext(Unit) }
        requireView().findViewById<ContactInput>(R.id.phone_input).chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            showPickerIntentions.onNext(true)
        }
        // The contact list and the phone input's own suggestions both go through one handler, so
        // each selection hides the keyboard before it is emitted.
        requireView().findViewById<ContactList>(R.id.contactList).onContactPicked = ::handleContactSelected
        requireView().findViewById<ContactInput>(R.id.phone_input).contactSelected = ::handleContactSelected

        requireView().findViewById<ContactInput>(R.id.hbb_receiver_number_input).hide()
        transactionConfirmView.setScreenDescription(R.string.you_will_top_up_to_hbb)
        transactionConfirmView.setRecipientPlaceholder(recipientNamePlaceholderId)

        requireView().findViewById<AutoCompleteTextView>(R.id.input).hint = getString(R.string.enter_phone_number_contact)
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.you_will_top_up_to_hbb)
        requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).hint = getString(R.string.enter_amount_to_top_up)
        requireView().findViewById<TextView>(R.id.caption).text = getString(R.string.to)

        // Reports this screen to the remote config service under the name "TopUp".
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "TopUp") }

        val c = Calendar.getInstance().time

        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c)

        // context?.let makes a click with no context do nothing. The dialog callback dismisses the
        // dialog before starting the purchase with the entered card number.
        requireView().findViewById<Button>(R.id.scratch_card_btn).setOnClickListener {
            context?.let { it.inMainActivity {
                showDialog(ScratchCardDialog(requireContext(), { scratchcardnumber ->
                    dismissDialog()
                    handleScratchCardPurchase(scratchcardnumber)
                }))
            } }
        }

        // Each button's total is rebuilt from the field text, not from this shared variable, so
        // the field is the source of truth. For example, "1500" plus the 500 button gives 2000,
        // while empty or non-integer text such as "12.5" counts as 0 and gives 500.
        var amount : Int = 0
        requireView().findViewById<Button>(R.id.hbb_btn_500).setOnClickListener {


            amount = (requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).text.toString().toIntOrNull() ?: 0) + 500
            requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).setText("${amount}")
        }

        requireView().findViewById<Button>(R.id.hbb_btn_1000).setOnClickListener {


            amount = (requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).text.toString().toIntOrNull() ?: 0) + 1000
            requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).setText("${amount}")
        }

        requireView().findViewById<Button>(R.id.hbb_btn_5000).setOnClickListener {


            amount = (requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).text.toString().toIntOrNull() ?: 0) + 5000
            requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).setText("${amount}")
        }

        requireView().findViewById<Button>(R.id.hbb_btn_10000).setOnClickListener {


            amount = (requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).text.toString().toIntOrNull() ?: 0) + 10000
            requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).setText("${amount}")
        }



    }

    /**
     * Hides the keyboard before emitting, so the presenter's next render is not partly covered by
     * it.
     */
    private fun handleContactSelected(contact: Recipient) {
        logDebug(tag.method("onViewCreated")) { "Selected contact " + contact }
        inMainActivity { hideKeyboard() }
        contactSelectedIntentions.onNext(contact)
    }

    /**
     * Default toolbar for every non-picker step: the top-up title with a back arrow, on the money
     * tab.
     */
    override fun setUpToolbar() {
        inMainActivity { setUpToolbar(ToolbarSetup(titleId = R.string.top_up, showBackArrow = true), Navigator.MONEY_TAB) }
    }

    /**
     * The recipient comes from the header number filled by the entity lookup, not from the phone
     * input. An amount that cannot be parsed as a double becomes 0.0, and the boolean and trailing
     * string are always false and empty here.
     */
    override fun getSubmittedForm(): TopUpSubmittedForm {
            return TopUpSubmittedForm(false,requireView().findViewById<TextView>(R.id.header_company_number).text.toString(),
                    requireView().findViewById<AutoCompleteTextView>(R.id.hbb_amount_autocomplete_input).text.toString().toDoubleOrNull()?: 0.0, "")

        }

    /**
     * hide() exposes each subject as a plain Observable, so subscribers can read events but cannot
     * push into the subject.
     */
    override fun topUpToMyPhoneIntentions(): Observable<Unit> = topUpToMyPhoneIntentions.hide()
    override fun topUpToM2MNumberIntentions(): Observable<String> = recipientSubmittedIntentions.hide()
    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()
    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()
    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()
    override fun topUpRecipientSubmittedIntentions(): Observable<String> = recipientSubmittedIntentions.hide()

    /**
     * The card number defaults to null when no argument is given. The request runs on the io
     * scheduler and its result or error is handled on the main thread, where the loading view is
     * hidden again.
     */
    fun handleScratchCardPurchase(cardNumber: String? = null) {


        requireView().findViewById<View>(R.id.loading).show()
        fromServices(ScratchCardInteractorFactory).purchaseByScratchCard(
                cardNo = cardNumber,
                contactNumber =  requireView().findViewById<TextView>(R.id.header_company_number).text.toString()
        )
                .doOnNext{}
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResults,this::handleError)
    }

    /**
     * Asks for the HBB line's entity info using the stored session token. The MSISDN goes in as-is
     * at the top level and sanitized inside the entity entry; only the observing thread is set
     * here, which is the main thread.
     */
    private fun  handlegetEntites(){
        requireView().findViewById<View>(R.id.loading).show()
        val entityRequestParameters = EntitiesRequestParameters(
                sessionToken = fromServices{ preferences.retrieveToken() },
                msisdn = fromServices{ getHBBMSISDN },
                entities = listOf(Entity(
                        msisdn = fromServices {  sanitizePhoneNumber(getHBBMSISDN) }
                )))

        fromServices { HBBInfoInterator(api,preferences) }
                .getEntites(entityRequestParameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultsHBBInfo,this::handleError)
    }


    /**
     * An error dialog needs both errorCode and errorData non-empty, and confirmation needs both
     * description and transactionId non-empty. Any other response, such as errorCode "E1" with
     * empty errorData and no description, only hides the loading view.
     */
    private fun handleResults(mResponse : ScratchcardResponse?) {
        requireView().findViewById<View>(R.id.loading).hide()
        if (mResponse != null) {


            inMainActivity {

                if (mResponse.errorCode != null && mResponse.errorCode.isNotEmpty()
                        && mResponse.errorData != null && mResponse.errorData.isNotEmpty()) {

                    val error =
                            ApiSpecificError(Error.BACKEND_MAINTENANCE, String.format("%s",mResponse.errorData))
                    val errorState = ErrorState(error, RequestType.TRANSACTION)
                    ApiErrorReactionDialog(requireContext(), errorState, R.string.dear_customer).show()

                } else if (mResponse != null && mResponse.description!= null && mResponse.description.isNotEmpty() &&
                        mResponse.transactionId!= null && mResponse.transactionId.isNotEmpty() ){

               // After showing the confirmation, the flow returns to the root screen.
               showDialog(ScratchCardConfirmDialog(requireContext(), mResponse.description))
                 goToRoot()
                }

            }

        }

    }

    /**
     * Expects tigoEntities to be non-null with at least one element; only the first entry is used.
     */
    private fun handleResultsHBBInfo(mResponse : EntitiesResponse?) {

        requireView().findViewById<View>(R.id.loading).hide()
        if(mResponse!= null) {


            requireView().findViewById<TextView>(R.id.header_company_name).setText(mResponse.tigoEntities!!.get(0).tigoName)
            // This number becomes the recipient for getSubmittedForm and the contact number for
            // scratch-card purchases.
            requireView().findViewById<TextView>(R.id.header_company_number).setText(mResponse.tigoEntities.get(0).msisdn)

            requireView().findViewById<ImageView>(R.id.company_icon).setImageResource(R.drawable.user_placeholder)
        }


    }

    /**
     * Shared by both requests: it stops the loading indicator and prints the stack trace, but
     * shows the user no message.
     */
    private fun handleError(t : Throwable) {

        requireView().findViewById<View>(R.id.loading).hide()
        t.printStackTrace()

    }


}
