/*
 * Runs the form for sending money to another country. The user picks a country, then a network,
 * then a purpose, and the Next button is enabled only after those picks. Each spinner callback
 * stores its choice in fields: the country code and that country's config (which holds the purpose
 * list), the network short code and config, and the purpose text. getSubmittedForm later reads
 * these fields to build the form. Contact picks, search queries, picker requests and network
 * configs go out through subjects that the presenter observes. render and renderForm apply
 * presenter state, switching between the form and the contact picker and rebuilding the toolbar
 * when asked.
 */
package com.cyvafen.pesa.transfers.imt

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView
import unnamed.appendCountryCode
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.responses.IMTPurpose
import com.cyvafen.pesa.domain.api.responses.ImtConfig
import com.cyvafen.pesa.domain.api.responses.ImtMNOConfig
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.imt.ImtPresenter
import com.cyvafen.pesa.domain.transfers.imt.ImtSubmittedForm
import com.cyvafen.pesa.domain.transfers.imt.ImtView
import com.cyvafen.pesa.domain.transfers.imt.ImtViewState
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.views.setupSpinner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.imt_form.*
import kotlinx.android.synthetic.main.money_transfer_fragment.*
import kotlinx.android.synthetic.main.transfer_confirm_step.*

class IMTFragment : MoneyTransferFragment(R.layout.money_transfer_fragment, R.layout.imt_form, FAVOURITES_OPERATION_TYPE.INTERNATIONAL_REMITTANCE.type), ImtView {
    private val tag = Tag(Layer.VIEW, this)
    // Each subject is exposed only through its hide() accessor below, so the presenter can observe
    // it but cannot emit into it.
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    private val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    private val imtConfigIntentions = PublishSubject.create<ImtMNOConfig>()
    // Updated from every ImtViewState passed to render or renderForm.
    private var currentStep: Step = Step.FILL_FORM
    private var isSpinnerFirst = true
    private var shortCode = ""
    private var countryCode = ""
    private var purposeDescription = ""
    // Config of the chosen network, replaced on each network pick.
    private var imtConfig: ImtMNOConfig? = null
    // Config of the chosen country, which supplies the purpose list to setupPurposeSpinner.
    private var imtMainListDetails: ImtConfig? = null
    // Builds a new presenter on each access. Contact lookups use the main activity's content
    // resolver, and the live search delay is read from resources.
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = { state ->
            ImtPresenter(AndroidSchedulers.mainThread(), fromServices {
                val resources = this@IMTFragment.resources
                IMTInteractor(ContactsDependencies(fromMainActivity { contentResolver },
                        resources, api, preferences, getCachedParameters), preferences)
            }, liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSpinnerFirst = true
    }


    override fun setupFormView() {
        super.setupFormView()

        // Bold part of the description; the offsets depend on the language of the text
        val spannable = SpannableStringBuilder(getString(R.string.financial_imt_send_money_other_countries_description))
        if (fromServices { preferences.retrieveLanguage().toString() } == "en_TZ") {
            spannable.setSpan(StyleSpan(Typeface.BOLD), 14, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else{
            spannable.setSpan(StyleSpan(Typeface.BOLD), 10, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        requireView().findViewById<TextView>(R.id.form_description).text = spannable

        fromServices{
            // If the cached IMT config is null, the country spinner is never set up. Null entries
            // are dropped before sorting.
            getCachedParameters.imtConfig }?.let{ setupCountrySpinner(it.filterNotNull()) }
        amount_autocomplete_input.hint = "Enter amount(should be multiples of 1000) to send"
        receiver_number_input.chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            showPickerIntentions.onNext(true)
        }


        amount_autocomplete_input.hint = getString(R.string.enter_amount_to_send)

        contactList.onContactPicked = {
            handleContactPicked(it)
        }

        receiver_number_input.contactSelected = { contact ->
            handleContactPicked(contact)
        }
        // Stays disabled until a network and a purpose have both been chosen, as the spinner
        // callbacks below enforce.
        next.isEnabled = false
        confirm_caption.text = getString(R.string.you_will_send_money_to)

        if (transaction_description_caption != null) {
            transaction_description_caption.text = getString(R.string.financial_imt_purpose)
        }

        // Caps the free-text description at 50 characters.
        description_input.setMaxLength(50)

        // Runs here while imtMainListDetails is still null, so the purpose dropdown starts with no
        // options until a network is picked.
        setupPurposeSpinner()
    }

    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        // For any other state type the error is logged, but the picker and toolbar handling below
        // still run.
        if (viewState is ImtViewState) {
            currentStep = viewState.currentStep
        } else {
            logError(tag.method("render")) { "Implementation error: viewState should be of ImtViewState type, was: ${type(viewState)}" }
        }

        val showPicker = viewState.currentStep == Step.CONTACT_PICKER
        onlyShowIf(contactList, showPicker)
        if (showPicker) {
            // Shows the filtered list when the state is a ContactPickerViewState; otherwise the
            // full contact list, or an empty list if that is null.
            contactList.render((viewState as? ContactPickerViewState)?.filteredContacts
                    ?: viewState.contactList.orEmpty())
        }
        // The toolbar is rebuilt only when the state asks for it: a searchable Contacts toolbar
        // while picking, else the transfer toolbar.
        if (viewState.refreshToolbar) {
            if (showPicker) {
                inMainActivity {
                    setUpToolbar(ToolbarSetup(titleId = R.string.contacts, showBackArrow = true,
                            showSearch = true, onQuery = { searchQuery ->
                        searchIntentions.onNext(searchQuery)
                    }), Navigator.MONEY_TAB)
                }
            } else {
                setUpToolbar()
            }
        }
    }

    override fun renderForm(viewState: MoneyTransferViewState) {

        super.renderForm(viewState)
        if (viewState is ImtViewState) {
            currentStep = viewState.currentStep
            receiver_number_input.renderContact(viewState.selectedContact)
        } else {
            logWrongTypeError(viewState)
        }
    }

    // The contact list and the receiver input both route picks here, so the keyboard is hidden
    // before the presenter hears of the contact.
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity { hideKeyboard() }
        contactSelectedIntentions.onNext(contact)
    }

    // The amount becomes 0.0 when the input is not a number. The country code comes from the last
    // country pick, and the description is the chosen purpose.
    override fun getSubmittedForm() = ImtSubmittedForm(

            receiverNumber = appendCountryCode(receiver_number_input.text, countryCode),
            shortCode = shortCode, amount = amount_autocomplete_input.text.toString().toDoubleOrNull() ?: 0.0,
            networkType = network_text_view.text.toString(),
            country = country_text_view.text.toString(),
            description = purposeDescription)

    // Prefixes a 9-digit number with the country code, or replaces the leading digit of a 10-digit one
    private fun manipulateMsisdn(): String {
        // Example with countryCode "99": "712345678" becomes "99712345678", and "0712345678" also
        // becomes "99712345678". Other lengths are returned unchanged.
        var refinedMsisdn = receiver_number_input.text
        if (receiver_number_input.text.length == 9) {
            refinedMsisdn = countryCode + refinedMsisdn
        } else if (receiver_number_input.text.length == 10) {
            refinedMsisdn = refinedMsisdn.replaceRange(0, 1, countryCode)
        }
        return refinedMsisdn
    }

    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.financial_imt_send_money_other_countries, showBackArrow = true),
                    Navigator.MONEY_TAB)
        }
    }

    private fun setupCountrySpinner(imtList: List<ImtConfig>) {

        fromServices{
            // Clears the saved country before any options are shown, so nothing from an earlier
            // session stays selected.
            preferences.saveImtSelectedCountry("")
        }

        val list = imtList.sortedBy { it.countryName }
        // Throws if any entry has no country name. Display order matches the sorted list, so
        // position i in the callback indexes list directly.
        val countryList = list.map { it.countryName!! }.toTypedArray()

        country_text_view.hint = getString(R.string.select_country)
        network_text_view.hint = getString(R.string.select_network)

        // Going back to the default entry disables Next and calls setupNetworkSpinner(null), which
        // disables the network spinner.
        country_spinner.setupSpinner(country_text_view, countryList, onDefaultSelection = {
            country_text_view.hint = getString(R.string.select_country)
            country_text_view.error = null
            next.isEnabled = false
            setupNetworkSpinner(null)
        }) { adapterView, i ->

            country_text_view.text = adapterView.getItemAtPosition(i).toString()
            country_text_view.error = null
            next.isEnabled = false
            network_spinner.isEnabled = true

            form_error_messages.clearErrors()

            imtMainListDetails = list[i]
            // When the selected entry has no country code, countryCode keeps its previous value
            // and the country is not saved.
            if (list[i].countryCode != null) {

                countryCode = list[i].countryCode!!
                fromServices{
                    preferences.saveImtSelectedCountry(list[i].countryName!!)
                }
            }

            // Clearing the purpose means setupPurposeSpinner keeps Next disabled after the network
            // pick, until a purpose is chosen again.
            purposeDescription = ""

            // A country with a null or empty network list leaves the network spinner disabled.
            setupNetworkSpinner(list[i].mno)
        }
    }


    private fun setupNetworkSpinner(imtList: List<ImtMNOConfig>?) {
        // Network names are sorted the same way as countries, so index i in the callback maps into
        // the sorted list; a missing name or short code throws.
        if (imtList != null && imtList.isNotEmpty()) {
            val list = imtList.sortedBy { it.name }
            val listOfNetwork = list.map { it.name!! }.toTypedArray()

            network_text_view.hint = getString(R.string.select_network)
            network_spinner.setupSpinner(network_text_view, listOfNetwork, onDefaultSelection = {
                network_text_view.hint = "Please Select Network"
                network_text_view.error = null
                next.isEnabled = false
            }
            ) { adapterView, i ->

                network_spinner.isEnabled = true
                network_text_view.text = adapterView.getItemAtPosition(i).toString()
                network_text_view.error = null
                // Enabled here only briefly: setupPurposeSpinner turns Next off again while
                // purposeDescription is empty.
                next.isEnabled = true

                fromServices{
                    preferences.saveImtSelectedNetwork(list[i].name!!)
                }
                shortCode = list[i].shortCode!!
                imtConfig = list[i]

                // Sends the chosen network's config to the presenter.
                imtConfigIntentions.onNext(imtConfig!!)

                form_error_messages.clearErrors()
                // Rebuilds the purpose dropdown from the selected country's purposes.
                setupPurposeSpinner()
            }
        } else {
            network_text_view.hint = getString(R.string.select_network)
            network_spinner.isEnabled = false
        }

    }

    private fun setupPurposeSpinner() {
        dropdown_purpose.show()

        // Next stays off while no purpose has been chosen.
        if (purposeDescription == "") {
            next.isEnabled = false
        }

        var arrayOfPurposeNameBasedOnLanguageList = arrayOf<String>()

        var purpose_list = emptyList<IMTPurpose>()
        if (imtMainListDetails != null) {
            purpose_list = imtMainListDetails!!.purposeList ?: emptyList()
            if (purpose_list.isNotEmpty()) {

                arrayOfPurposeNameBasedOnLanguageList = purpose_list.map {

                    // The language is checked for each purpose. "en_TZ" selects the English name
                    // and any other language selects the sw name; a missing name throws.
                    if (fromServices { preferences.retrieveLanguage().toString() == "en_TZ" }) {
                        it.en!!
                    } else {
                        it.sw!!
                    }
                }.toTypedArray()
            }
        }

        // The selection callback stores the chosen purpose text, which getSubmittedForm sends as
        // the description, and re-enables Next for a non-empty choice.
        dropdown_purpose.setupSpinner(getString(R.string.financial_imt_purpose),
                getString(R.string.financial_imt_select_purpose),
                purpose_list,
                arrayOfPurposeNameBasedOnLanguageList) { desc, _ ->
            purposeDescription = desc

            if (purposeDescription != "") {
                next.isEnabled = true
            }

        }

    }



    // The anonymous TypeReference lets Jackson read the saved JSON back into the generic
    // MoneyTransferViewState type.
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = { state ->
            ParserProvider.getInstance().readValue(state, object : TypeReference<MoneyTransferViewState>() {})
        }

    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()
    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()
    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()
    override fun imtConfigIntentions(): Observable<ImtMNOConfig> = imtConfigIntentions.hide()

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) { "Implementation error: viewState should be of ImtViewState type, was: ${type(viewState)}" }
    }

}
