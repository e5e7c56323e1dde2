/*
 * Runs the add-friend flow on top of MoneyTransferFragment: the user enters or picks a recipient
 * number, then sees a confirmation page that shows only the recipient. The view exposes user
 * actions as streams backed by PublishSubjects, and the presenter built in createPresenter
 * subscribes to them. The render methods then apply each view state to the contact list, the
 * toolbar and the confirmation layout. A local currentStep field mirrors the step so that
 * onBackPressed can move from confirmation back to the form, or otherwise leave the screen.
 */
package com.cyvafen.pesa.main.tigoStaff

import android.view.View
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.tigoStaff.addFamily.AddFamilyPresenter
import com.cyvafen.pesa.domain.tigoStaff.addFamily.AddFamilySubmittedForm
import com.cyvafen.pesa.domain.tigoStaff.addFamily.AddFamilyView
import com.cyvafen.pesa.domain.tigoStaff.addFamily.AddFamilyViewState
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.SubmittedForm
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.money_transfer_fragment.*
import kotlinx.android.synthetic.main.tigo_staff_add_friend.*
import kotlinx.android.synthetic.main.transfer_confirm_step.view.*

class AddFriendFragment : MoneyTransferFragment(
    R.layout.money_transfer_fragment,
    R.layout.tigo_staff_add_friend,
    FAVOURITES_OPERATION_TYPE.ADD_FRIEND.type
), AddFamilyView {
    // Turns a serialized string back into a MoneyTransferViewState using the shared Jackson
    // parser; the anonymous TypeReference keeps the target type at runtime.
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<MoneyTransferViewState>() {})
        }

    // Builds the presenter so it observes on the Android main thread, with an AddFamilyInteractor
    // made inside fromServices from contacts dependencies. The live search debounce comes from the
    // liveSearchDelayMs integer resource.
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView,MoneyTransferViewState>
        get() = {
            AddFamilyPresenter(
                AndroidSchedulers.mainThread(),
                fromServices {
                    AddFamilyInteractor(
                        ContactsDependencies(
                            fromMainActivity { contentResolver },
                            resources,
                            api,
                            preferences,
                            getCachedParameters
                        )
                    )
                },
                liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)
            )
        }
    // Fed only by the toolbar's onQuery callback, which useContactList installs while the contact
    // picker is shown.
    val searchIntentions = PublishSubject.create<SearchQueryPhrase>()


    // hide() hands the presenter a plain Observable, so subscribers cannot push events into the
    // subject.
    override fun showPickerIntentions(): Observable<Boolean> = _showPickerIntentions.hide()

    override fun contactSelectedIntentions(): Observable<Recipient> = _contactSelectedIntentions.hide()

    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> {
        return searchIntentions.hide()
    }

    // PublishSubjects do not replay, so any event emitted before the presenter subscribes is
    // dropped.
    private val _showPickerIntentions = PublishSubject.create<Boolean>()
    private val _contactSelectedIntentions = PublishSubject.create<Recipient>()

    private val tag = Tag(Layer.VIEW, this)
    private lateinit var mobileNumber:String
    // Written by renderForm, by the next button and by onBackPressed; only onBackPressed reads it
    // to decide where back goes.
    private var currentStep:Step = Step.FILL_FORM
    // Shows flipper page 0, the form. A contact chosen from the list and one chosen in the number
    // input both go through handleContactPicked, so both paths hide the keyboard first.
    override fun setupFormView() {
        super.setupFormView()
        flipper.goTo(0)
        receiver_number_input.chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            _showPickerIntentions.onNext(true)
        }

        contactList.onContactPicked = { handleContactPicked(it) }

        receiver_number_input.contactSelected = { handleContactPicked(it) }
    }

    // Only an AddFamilyViewState carries the step and the selected contact; any other state type
    // is logged and leaves the field and the input as they were.
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)

        if (viewState is AddFamilyViewState) {
            currentStep = viewState.currentStep
            receiver_number_input.renderContact(viewState.selectedContact)
        } else logWrongTypeError(viewState)
    }

    // Only the number is entered; amount and note are fixed values
    override fun getSubmittedForm(): SubmittedForm = AddFamilySubmittedForm(
            receiverNumber = receiver_number_input.text,
            amount = 100.0,
            description = "test"
        )

    override fun formSubmitIntentions(): Observable<SubmittedForm> = _formSubmitIntentions.hide()

    // Closes the keyboard before announcing the contact, so the keyboard is gone when the next
    // state renders.
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity {
            hideKeyboard()
        }
        _contactSelectedIntentions.onNext(contact)
    }

    private val _formSubmitIntentions = PublishSubject.create<SubmittedForm>()

    // The next listener is set again on every render. A click moves to flipper page 1, shows the
    // confirmation layout and gives its button a dialog with the request string. Only after that
    // does it emit the current form to the presenter.
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        useContactList(viewState)
        next.setOnClickListener {
            currentStep = Step.CONFIRM_TRANSACTION
            flipper.goTo(1)
            confirm_layout.visibility = View.VISIBLE
            confirm_transaction.setOnClickListener {
                requireContext().showErrorDialog(getString(R.string.request))
            }
            _formSubmitIntentions.onNext(getSubmittedForm())
        }
        // Re-applies the confirmation visibility from the rendered step on each render, so a
        // re-render during confirmation keeps that layout shown and otherwise hides it (the
        // currentStep field was left at FILL_FORM by the form render just before the summary).
        if(viewState.currentStep == Step.CONFIRM_TRANSACTION){
            confirm_layout.visibility = View.VISIBLE
            confirm_transaction.setOnClickListener {
                requireContext().showErrorDialog(getString(R.string.request))
            }
        }else{
            confirm_layout.visibility = View.GONE
        }
        // Hides every amount, fee, total, voucher and description row, and the separator, so the
        // confirmation shows only the description text and the recipient. The recipient number
        // comes from recipientHeader.number.
        transactionConfirmView.setScreenDescription(R.string.add_friends_confirm_desc)
        transactionConfirmView.amount_caption.visibility = View.GONE
        transactionConfirmView.amount.visibility = View.GONE
        transactionConfirmView.fee_caption.visibility = View.GONE
        transactionConfirmView.fee.visibility = View.GONE
        transactionConfirmView.total_caption.visibility = View.GONE
        transactionConfirmView.total.visibility = View.GONE

        transactionConfirmView.send_as_voucher_caption.visibility = View.GONE
        transactionConfirmView.send_as_voucher_label.visibility = View.GONE

        transactionConfirmView.transaction_description_caption.visibility = View.GONE
        transactionConfirmView.transaction_description.visibility = View.GONE

        transactionConfirmView.separator.visibility = View.GONE

        transactionConfirmView.getRecipientNumber = {
            it.recipientHeader.number
        }
    }


    override fun onPause() {
        super.onPause()
    }

    // The list is visible only in the CONTACT_PICKER step. It shows filteredContacts when the
    // state is a ContactPickerViewState, otherwise contactList, and an empty list when that is
    // null.
    fun useContactList(viewState: MoneyTransferViewState) {
        val isPickerVisible = viewState.currentStep == Step.CONTACT_PICKER
        contactList.onlyShowIf(isPickerVisible)
        if (isPickerVisible) {
            contactList.render(
                (viewState as? ContactPickerViewState)?.filteredContacts ?: viewState.contactList.orEmpty()
            )
        }

        // The toolbar changes only when the state asks for a refresh. In picker mode it gets the
        // contacts title and a search box that forwards queries to searchIntentions; otherwise it
        // goes back to the default add-friends toolbar.
        if (viewState.refreshToolbar) {
            if (isPickerVisible) {
                inMainActivity {
                    setUpToolbar(
                        ToolbarSetup(
                            titleId = R.string.contacts,
                            showSearch = true,
                            onQuery = {
                                searchIntentions.onNext(it)
                            }
                        ), Navigator.MONEY_TAB
                    )
                }
            } else {
                setUpToolbar()
            }
        }
    }

    // Always returns true, so the host never applies its own back handling. From confirmation it
    // returns to the form page and hides the confirmation layout. From any other step it navigates
    // to the screen named by the tigo staff pesa benefits API name string.
    override fun onBackPressed(): Boolean {
        if (currentStep == Step.CONFIRM_TRANSACTION){
            currentStep = Step.FILL_FORM
            flipper.goTo(0)
            confirm_layout.visibility = View.GONE
        }else{
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_tigo_staff_pesa_benefits), null, true)
            }
        }

        return true
    }

    // Sets the same title and search box as setUpToolbar, with no onQuery handler.
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.add_family_friends,
                    showSearch = true
                ), Navigator.MONEY_TAB
            )
        }
    }

    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.add_family_friends,
                    showSearch = true
                ), Navigator.MONEY_TAB
            )
        }
    }


    // Records the runtime type of the unexpected state so the mismatch can be traced in the logs.
    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) {
            "Implementation error: viewState should be of AddFamilyViewState type, was: ${viewState.type()}"
        }
    }
}
