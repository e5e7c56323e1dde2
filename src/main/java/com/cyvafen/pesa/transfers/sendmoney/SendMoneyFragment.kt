/*
 * Runs the send-money screen. It fills the shared money-transfer layout with the send-money form,
 * turns user actions into Rx intention streams, and draws the view states the presenter emits.
 * createPresenter connects a SendMoneyInteractor to a SendMoneyPresenter and passes in any
 * favourite loaded from the local database, so a saved transfer can be replayed. setupFormView
 * sets up the listeners and, when the cached favourite flag is set, prefills the form. render and
 * renderForm record the current Step, which onBackPressed reads to decide where back navigation
 * goes.
 */
package com.cyvafen.pesa.transfers.sendmoney

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Log
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.securityOTPCheck
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyPresenter
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneySubmittedForm
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyView
import com.cyvafen.pesa.domain.transfers.sendmoney.SendMoneyViewState
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.type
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar

class SendMoneyFragment : MoneyTransferFragment(R.layout.money_transfer_fragment, R.layout.send_money_form, FAVOURITES_OPERATION_TYPE.SEND_MONEY.type), SendMoneyView {
    /**
     * Copied from the cached favourite flag in setupFormView. It is not reset here. onBackPressed
     * reads the cached flag directly instead.
     */
    private var isFavourite: Boolean = false
    /**
     * Set to true only in setupFormView, when the screen was opened from a favourite.
     */
    private var isFavouriteView: Boolean = false
    /**
     * Holds the decrypted favourite used to prefill the form. It stays null when no favourite id
     * is cached or no stored row matches it.
     */
    private var favouriteItem: FavouritesItem? = null

    private val tag = Tag(Layer.VIEW, this)
    /**
     * Each intention subject is private and is given to the presenter through the methods at the
     * end of the class, wrapped with hide(). The presenter can therefore subscribe but cannot push
     * values into it.
     */
    private val sendAsVoucherIntentions = PublishSubject.create<SendMoneySubmittedForm>()
    private val sendAsCashOutIntentions = PublishSubject.create<SendMoneySubmittedForm>()
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    internal val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    /**
     * Starts at FILL_FORM so that a back press before the first render takes the form-step
     * branches of onBackPressed.
     */
    private var currentStep = Step.FILL_FORM


    /**
     * Uses a Jackson TypeReference so the saved string is read back as the generic
     * MoneyTransferViewState type.
     */
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = {
            ParserProvider.instance.readValue<MoneyTransferViewState>(it, object : TypeReference<MoneyTransferViewState>() {})
        }

    /**
     * Builds a new presenter and its dependencies on each call. The interactor's two mode setters
     * are passed as function references, so the presenter switches voucher and cash-out mode
     * through the same interactor it queries. getFavouriteData runs here as well, so a favourite
     * reaches the presenter even before setupFormView prefills the widgets.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {
            val resources = resources
            val dependencies = ContactsDependencies(fromMainActivity { contentResolver }, resources, fromServices { api },
                    fromServices { preferences }, fromServices { getCachedParameters })

            val interactor = SendMoneyInteractor(dependencies)
            SendMoneyPresenter(AndroidSchedulers.mainThread(), interactor,
                    asVoucher = interactor::setSendAsVoucherMode,
                    asCashOut = interactor::setSendAsCashOutMode,
                    liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs),
                    favouritesItem = getFavouriteData())
        }


    override fun setupFormView() {
        super.setupFormView()
        val sendMoneyLayout = requireView().findViewById<LinearLayout>(R.id.sendMoneyLayout)
        // After the shared form setup, this styles the layout and runs the OTP security check,
        // with the loading view as its progress indicator.
        sendMoneyLayout.setLayoutBackgroundColor()
        securityOTPCheck(requireContext(), requireActivity(), requireView().findViewById(R.id.loading))
        requireView().findViewById<TextView>(R.id.send_as_voucher_form_label).show()
        with(requireView().findViewById<CheckBox>(R.id.send_as_voucher)) {
            show()
            // Voucher and cash-out are mutually exclusive; checking voucher clears cash-out
            setOnCheckedChangeListener { _, _ ->
                if (requireView().findViewById<CheckBox>(R.id.send_as_cash_out).isChecked
                        && requireView().findViewById<CheckBox>(R.id.send_as_voucher).isChecked) {
                    // Setting the other checkbox here fires that checkbox's own listener as well.
                    // One user tap can therefore emit both a cash-out and a voucher intention.
                    requireView().findViewById<CheckBox>(R.id.send_as_cash_out).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.send_as_voucher).isChecked = true
                }
                // The listener runs on any change, checked or unchecked. It sends the full current
                // form, then the parsed amount. Text that is empty or not numeric counts as 0.0,
                // so the presenter can recalculate for the new mode.
                sendAsVoucherIntentions.onNext(getSubmittedForm())
                amountUpdatedIntentions.onNext(requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0)
            }
        }
        with(requireView().findViewById<CheckBox>(R.id.send_as_cash_out)) {
            show()
            // Checking cash-out clears voucher
            setOnCheckedChangeListener { _, _ ->
                if (requireView().findViewById<CheckBox>(R.id.send_as_cash_out).isChecked
                        && requireView().findViewById<CheckBox>(R.id.send_as_voucher).isChecked) {
                    // This mirrors the voucher listener: cash-out stays checked and voucher is
                    // cleared. Clearing voucher triggers the voucher listener too.
                    requireView().findViewById<CheckBox>(R.id.send_as_cash_out).isChecked = true
                    requireView().findViewById<CheckBox>(R.id.send_as_voucher).isChecked = false
                }
                sendAsCashOutIntentions.onNext(getSubmittedForm())
                amountUpdatedIntentions.onNext(requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0)
            }
        }
        // Caps the description at 50 characters.
        requireView().findViewById<CaptionedSubmission>(R.id.description_input).setMaxLength(50)
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            showPickerIntentions.onNext(true)
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).hint = getString(R.string.enter_amount_to_send)

        // Both the contact list and the receiver input send picks through handleContactPicked, so
        // the keyboard closes the same way for either source.
        requireView().findViewById<ContactList>(R.id.contactList).onContactPicked = { handleContactPicked(it) }
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).contactSelected = { handleContactPicked(it) }
        (requireView().findViewById<TextView>(R.id.caption)).text = getString(R.string.send_money_to)
        (requireView().findViewById<TextView>(R.id.confirm_caption)).text = getString(R.string.you_will_send_money_to)
        val builder = SpannableStringBuilder(getString(R.string.send_money_to_other_tigo_users))
        // Makes characters 17 through 24 of the resource string bold. The string must be at least
        // 25 characters long, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(StyleSpan(Typeface.BOLD), 17, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        (requireView().findViewById<TextView>(R.id.form_description)).text = builder

        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "Send Money") }

        val c = Calendar.getInstance()
        // Builds a timestamp from the device clock in the default locale. It is passed to the
        // analytics event below.
        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c.time)

        fromServices {
            gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, formattedDate, requireContext(),
                    preferences.retrieveMsisdn(), "Send Money",
                    "Send Money",
                    "Send Money")
        }
        isFavourite = fromServices { getCachedIsFavourite }
        if (isFavourite) {
            // Prefill order matters. The listeners above are already installed, and the amount is
            // set before the checkboxes. So when a checkbox changes, its listener sends the
            // favourite's amount, not 0.0.
            Log.d("test", "FavouriteId -- " + fromServices { getCachedFavouriteId })
            favouriteItem = getFavouriteData()
            isFavouriteView = true
            if (favouriteItem != null) {
                (requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input))
                        .setText(favouriteItem!!.amount.toString().trim())

                // A description saved as the literal text "null" is treated the same as a missing
                // one and is not copied into the field.
                if (favouriteItem!!.transactionDesc != null && favouriteItem!!.transactionDesc != "null") {
                    (requireView().findViewById<CaptionedSubmission>(R.id.description_input))
                            .setText(favouriteItem!!.transactionDesc.toString())
                }
                requireView().findViewById<ContactInput>(R.id.receiver_number_input).findViewById<EditText>(R.id.input).setText(favouriteItem!!.receiverMsisdn)
                // Stored flags are strings, so only an exact "1" checks the box. For example, "0",
                // null or "true" all leave it unchecked.
                requireView().findViewById<CheckBox>(R.id.send_as_voucher).isChecked = favouriteItem!!.sendVoucher == "1"
                requireView().findViewById<CheckBox>(R.id.send_as_cash_out).isChecked = favouriteItem!!.withCashOutFee == "1"
            }
        }

        // This runs last, so it decides whether the cash-out checkbox and its label are visible.
        // Both were shown earlier; merchants end up with them hidden.
        if (fromServices { !preferences.retrieveIsMerchant() }) {
            requireView().findViewById<CheckBox>(R.id.send_as_cash_out).show()
            requireView().findViewById<TextView>(R.id.send_as_cash_out_form_label).show()
        } else {
            requireView().findViewById<CheckBox>(R.id.send_as_cash_out).hide()
            requireView().findViewById<TextView>(R.id.send_as_cash_out_form_label).hide()
        }
    }

    /**
     * Closes the keyboard before sending the recipient to the presenter.
     */
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity {
            hideKeyboard(this)
        }
        contactSelectedIntentions.onNext(contact)
    }

    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)

        // Either cast can yield null. The send-money part is skipped and logged if the state is
        // not a SendMoneyViewState. The picker falls back to the full contact list if the state is
        // not a ContactPickerViewState.
        val sendMoneyViewState = viewState as? SendMoneyViewState
        val contactPickerViewState = viewState as? ContactPickerViewState

        if (sendMoneyViewState != null) {
            currentStep = viewState.currentStep
            (requireView().findViewById<TextView>(R.id.send_as_voucher_label)).setText(
                    if (sendMoneyViewState.form?.sendAsVoucher == true)
                        R.string.yes
                    else
                        R.string.no)
            // If this value differs from the box's current state, the change runs the voucher
            // listener, which sends a new voucher intention.
            requireView().findViewById<CheckBox>(R.id.send_as_voucher).isChecked = sendMoneyViewState.form?.sendAsVoucher ?: false

            // takeUnless picks the hint. If sendAsVoucher is true, the hint is voucher_recipient.
            // If it is false, or there is no form, the hint is other_network_recipient.
            val newRecipientHintResId = R.string.other_network_recipient.takeUnless { sendMoneyViewState.form?.sendAsVoucher ?: false }
                    ?: R.string.voucher_recipient

            transactionConfirmView.setRecipientPlaceholder(newRecipientHintResId)

        } else {
            logError(tag.method("render")) {
                "Implementation error: viewState should be of SendMoneyViewState type, was: ${viewState.type()}"
            }
        }


        // The contact list appears only during the CONTACT_PICKER step. It is filled only while
        // visible, using the filtered contacts if there are any and the full list otherwise.
        val isContactPickerVisible = viewState.currentStep == Step.CONTACT_PICKER

        onlyShowIf((requireView().findViewById<ContactList>(R.id.contactList)), isContactPickerVisible)

        if (isContactPickerVisible) {
            (requireView().findViewById<ContactList>(R.id.contactList)).render(
                    contactPickerViewState?.filteredContacts
                            ?: viewState.contactList.orEmpty())
        }

        // The toolbar is rebuilt only when the state asks for it. In the picker step, the toolbar
        // has a search box whose text goes to searchIntentions. In other steps it is the plain
        // send-money toolbar.
        if (viewState.refreshToolbar) {
            if (isContactPickerVisible) {
                inMainActivity {
                    setUpToolbar(ToolbarSetup(titleId = R.string.contacts, showBackArrow = true, showSearch = true) {
                        searchIntentions.onNext(it)
                    }, Navigator.MONEY_TAB)
                }
            } else {
                setUpToolbar()
            }
        }
    }

    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.send_money, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        // Keeps currentStep in step with form renders as well, so onBackPressed sees the latest
        // step from either render path.
        if (viewState is SendMoneyViewState) {
            currentStep = viewState.currentStep
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).renderContact(viewState.selectedContact)
        } else {
            logWrongTypeError(viewState)
        }
    }

    /**
     * Returns null unless the cached favourite flag is set and a favourite id is cached. The
     * lookup runs twice, and the loop returns on its first row, so only the first match is used.
     * Receiver name and amount are decrypted. receiverMsisdn, receiverName and amount must be
     * non-null, or the !! operators throw.
     */
    private fun getFavouriteData(): FavouritesItem? {
        val favouritesRepository: FavouritesListRepository

        if (fromServices { getCachedIsFavourite } && fromServices { getCachedFavouriteId } != null) {

            favouritesRepository = FavouritesListRepository(fromServices { database })

            val favourites: List<FavouritesItem> = favouritesRepository.getFavouritesById(fromServices { getCachedFavouriteId }!!).toList()
            if (!favourites.isEmpty()) {
                for (fav in favouritesRepository.getFavouritesById(fromServices { getCachedFavouriteId }!!)) {

                    return FavouritesItem(fav.id, fav.favoriteName, fav.operationType, fav.msisdn, fav.receiverMsisdn!!, decrypt(fav.receiverName!!), fav.sendVoucher,
                            decrypt(fav.amount!!), transactionDesc = fav.transactionDesc, withCashOutFee = fav.withCashOutFee)
                }
            }
        }
        return null
    }

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) {
            "Implementation error: viewState should be of SendMoneyViewState type, was: ${viewState.type()}"
        }
    }

    override fun onBackPressed(): Boolean {
        inMainActivity {
            hideKeyboard(this)
        }
        Log.e("test", "currentStep - $currentStep")
        Log.e("test", "currentStep-onBackpressed - " + fromServices { getCachedIsFavourite })
        // The checks run in order, and all except the last apply only on the FILL_FORM step. From
        // a favourite, back clears both cached favourite values and opens the favourites list.
        // This check comes first, so a merchant who opened a favourite also goes back to the list.
        if (fromServices { getCachedIsFavourite } && currentStep == Step.FILL_FORM) {
            fromServices { cachedIsFavourite = false }
            fromServices { setCachedIsFavourite(null) }
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_list_favourites), null, clearStack = false)
            }
            return true
        }
        // Merchant, super-agent and Wakala users go back to merchant onboarding instead of the
        // root tab.
        if ((fromServices { isMerchant } || fromServices { getIsSuperAgent } == true || fromServices { getIsWakala } == true) && currentStep == Step.FILL_FORM) {

            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, clearStack = false)
            }
            return true
        }


        // Other users on the form step go to root tab 0. Any other step, such as the contact
        // picker or confirmation, is handled by the parent class.
        return if (currentStep == Step.FILL_FORM) {
            fromMainActivity {
                navigator.goToRoot(0)
            }
            true
        } else {
            super.onBackPressed()
        }
    }


    /**
     * Reads the form straight from the widgets on each call. The amount is parsed the same way as
     * in the listeners. For example, "12.5" gives 12.5, while "" or "abc" gives 0.0.
     */
    override fun getSubmittedForm() = SendMoneySubmittedForm(
                requireView().findViewById<CheckBox>(R.id.send_as_voucher).isChecked,
                requireView().findViewById<CheckBox>(R.id.send_as_cash_out).isChecked,
                requireView().findViewById<ContactInput>(R.id.receiver_number_input).text,
                requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0,
                requireView().findViewById<CaptionedSubmission>(R.id.description_input).text)

    override fun showPickerIntentions() = showPickerIntentions.hide()

    override fun sendAsVoucherIntentions() = sendAsVoucherIntentions.hide()

    override fun sendAsCashOutIntentions() = sendAsCashOutIntentions.hide()

    override fun contactSelectedIntentions() = contactSelectedIntentions.hide()

    override fun searchContactsIntentions() = searchIntentions.hide()

}
