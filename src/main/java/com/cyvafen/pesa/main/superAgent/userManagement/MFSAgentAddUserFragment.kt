/*
 * Runs a screen where an agent adds a user to a merchant account in two network steps: verify a
 * phone number, then create the user with chosen privileges. A number is typed or picked from
 * contacts; the picker and search are driven by a MerchantUserPresenter through three subjects and
 * render calls. The verify button checks the number locally and against the cached list of
 * existing users, then calls the verify API. A success response reveals the privilege panel, whose
 * update button builds a MerchantUserPrivilege and calls the create API. Both calls share a
 * loading view and a CompositeDisposable, and a session error triggers re-authentication followed
 * by a retry of the same call.
 */
package com.cyvafen.pesa.main.superAgent.userManagement

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getFormattedMSISDN
import com.cyvafen.pesa.getMerchantNotificationInfo
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.MerchantCreateUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantCreateUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserEntityData
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.merchantUser.MerchantUserPresenter
import com.cyvafen.pesa.domain.transfers.merchantUser.MerchantUserSubmittedForm
import com.cyvafen.pesa.domain.transfers.merchantUser.MerchantUserView
import com.cyvafen.pesa.domain.transfers.merchantUser.MerchantUserViewState
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import com.cyvafen.pesa.main.merchant.userManagement.MerchantUserInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import retrofit2.HttpException
import unnamed.sanitizePhoneNumber

/**
 * Reuses MoneyTransferFragment with its own form layout and operation type, and acts as the
 * MerchantUserView that the presenter drives through the intention streams and render callbacks.
 */
class MFSAgentAddUserFragment() : MoneyTransferFragment(R.layout.money_transfer_fragment, R.layout.merchant_add_user_fragment, operationType = FAVOURITES_OPERATION_TYPE.MERCHANT_ADD_USER.type), MerchantUserView  {

    /**
     * Scope passed to logDebug and logError, with the method name added at each call site.
     */
    private val tag = Tag(Layer.VIEW, this)

    private var isSpinnerFirst = true
    /**
     * Receives every Recipient chosen in the contact list or the number input, and is exposed to
     * the presenter through contactSelectedIntentions().
     */
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    /**
     * Fed by the toolbar search query only while the contact picker is shown.
     */
    internal val searchIntentions = PublishSubject.create<SearchQueryPhrase>()
    /**
     * Emits true when the number input's choose action is clicked, which asks the presenter to
     * open the contact picker.
     */
    private val showPickerIntentions = PublishSubject.create<Boolean>()
    /**
     * Step last reported by a MerchantUserViewState; it keeps its previous value when a state of
     * another type arrives.
     */
    private var currentStep: Step = Step.FILL_FORM
    private var shortCode = ""
    /**
     * Holds the verify and create API subscriptions so onDestroyView can dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Factory that builds the presenter on the main-thread scheduler, with an interactor wired to
     * the content resolver, resources, api, preferences and cached parameters, and a live-search
     * debounce read from an integer resource.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {
            MerchantUserPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                interactor = fromServices { MerchantUserInteractor(ContactsDependencies(fromMainActivity { contentResolver }, resources, api, preferences, getCachedParameters), preferences) },
                liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)
            )
        }

    /**
     * Restores a saved state by parsing its JSON text into a MoneyTransferViewState with the
     * shared Jackson parser.
     */
    override val deserializeState
        get() = { content: String -> ParserProvider.getInstance().readValue<MoneyTransferViewState>(content, object : TypeReference<MoneyTransferViewState>() {}) }

    /**
     * Stays null until the update button in displayUserDetails builds it; createUserEntityFromApi
     * sends whatever value it holds at that moment.
     */
    var selectedUserPrivilege: MerchantUserPrivilege? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSpinnerFirst = true;
    }
    /**
     * Disposes pending API subscriptions before the view goes away, so their handlers do not run
     * against a destroyed view.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
    /**
     * After the base form setup, connects input events: both the contact list and the number input
     * send picked contacts to handleContactPicked, and the choose action and verify button start
     * the two user-driven flows.
     */
    override fun setupFormView() {
        super.setupFormView();
        val idl = requireView().findViewById(R.id.addUserFrameLayout) as FrameLayout
        idl.setLayoutBackgroundColor()
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).chooseClicked = {
            logDebug(tag.method("onViewCreated")){"Show contact picker selected"}
            showPickerIntentions.onNext(true)  }
        requireView().findViewById<ContactList>(R.id.contactList).onContactPicked = { handleContactPicked(it) }
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).contactSelected = { handleContactPicked(it) }
        requireView().findViewById<Button>(R.id.verifyUserBtn).setOnClickListener{onVerifyButtonClick()}
    }

    /**
     * Builds a new validator from the cached parameters on every call; the caller reads the
     * result's valid flag with !!, so the validator must set it.
     */
    fun validateMobileNumber(number: String): ValidationResult {
        val phoneNumberValidator = PhoneNumberValidator(fromServices { getCachedParameters })
        return phoneNumberValidator.validate(number)
    }

    /**
     * Names of privileges ticked in the adapter: a tick adds the name and an untick removes its
     * first occurrence. The update button reads this list, and displayUserDetails empties it
     * first.
     */
    val selectedPreveligesList = ArrayList<String>();

    /**
     * Entry point of the verify step: a valid number clears the input error, is checked against
     * existing users, and only a new number reaches the verify API. Any rejection hides the
     * privilege panel so details from an earlier verification do not stay on screen.
     */
    private fun onVerifyButtonClick() {
        val isValid = validateMobileNumber(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text)
        // Starts true and only ever flips to false, so one matching user anywhere in the list is
        // enough to block the number.
        var isDifferentNumber = true;
        if (isValid.valid!!) {
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).setError(VALID)
            if (requireView().findViewById<ContactInput>(R.id.receiver_number_input) != null) {
                PhoneNumberValidator(fromServices { getCachedParameters }).validate(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text).valid
                val listOfExistingList: List<ResponseMerchantUserEntityData>? = fromServices { getMerchantUserListInfo }.userList
                // The entered number must not belong to an already existing user
                if (listOfExistingList != null) {
                    // The loop visits every user and does not stop at the first match; users with
                    // a null number are skipped.
                    listOfExistingList.forEach { entity ->
                        if (entity.entityUserMsisdn != null) {
                            // The stored number is only sanitized, while the typed number is
                            // sanitized and then passed through getFormattedMSISDN, so a match
                            // needs the stored value to already be in that formatted shape.
                            if (entity.entityUserMsisdn!!.sanitizePhoneNumber() == getFormattedMSISDN(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.sanitizePhoneNumber())) isDifferentNumber = false;
                        }
                    }
                }
                if (isDifferentNumber) {
                    // The number is new locally, so the server is asked to confirm that it can be
                    // added.
                    verifyUserEntityFromApi()
                }
                else {
                    requireView().findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.GONE
                    requireContext().showErrorDialog(getString(R.string.phone_number_you_entered_already_exist))
                }
            }
        }
        else
        {
            requireView().findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.GONE
            // An empty input and a non-empty invalid number get different messages.
            if (requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.length == 0) {
                requireContext().showErrorDialog(getString(R.string.phone_number_you_entered_is_empty))
            } else {
                requireContext().showErrorDialog(getString(R.string.phone_number_you_entered_is_invalid))
            }
        }
    }
    /**
     * Shows the loading view, hides the keyboard and sends the create request. The formatted
     * number fills both number fields, and the merchant's ean, owner type, custom user name and
     * notification settings come from preferences. The request is built inside the call, so a
     * retry after authenticateSession picks up the session token that was just saved.
     */
    private fun createUserEntityFromApi() {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.VISIBLE
        inMainActivity { hideKeyboard() }
        fromServices {
            val merchantInfo = preferences.retrieveMerchantInfo()
            val mobileNumber = getFormattedMSISDN(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.sanitizePhoneNumber())
            MerchantInteractor(this.api, this.preferences)
                .getMerchantCreateUserEntity(MerchantCreateUserEntitiesRequestParameters(
                    preferences.retrieveMerchantSessionToken(), mobileNumber, mobileNumber, merchantInfo.ean, selectedUserPrivilege, merchantInfo.entityOwnertype, preferences.retrieveIsMerchant().toString(),
                    merchantInfo.entityCustomUserName, getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo()))
                )
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(::handleCreateEntityResult, ::handleCreateEntityError).also { disposables.add(it) }
    }

    /**
     * A statusCode of "ok", in any letter case, shows the server message, and dismissing that
     * dialog returns to the user management screen. Any other status shows errorData and leaves
     * the form open; both fields are read with !!, so the server must send the one that matches
     * the status.
     */
    private fun handleCreateEntityResult(response: ResponseMerchantCreateUserEntityDetails) {
        Log.d("test", "response: $response")
        requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
        if (context != null) {
            if (response.statusCode != null && response.statusCode.equals("ok", true)) {
                requireContext().showErrorDialog(response.message!!) { fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_user_management), null, false) } }
            }
            else {
                requireContext().showErrorDialog(response.errorData!!) {  }
            }
        }
    }
    /**
     * Hides the loading view and passes the error to authenticateSession, which may
     * re-authenticate and call createUserEntityFromApi again.
     */
    private fun handleCreateEntityError(t: Throwable) {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
        if (context != null) {
            authenticateSession(t) { createUserEntityFromApi()}
        }
    }

    /**
     * Sends only the session token and the sanitized number; unlike the create request, the number
     * is not passed through getFormattedMSISDN.
     */
    private fun verifyUserEntityFromApi() {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.VISIBLE
        fromServices {
            MerchantInteractor(this.api, this.preferences)
                .verifyEntity(
                    MerchantVerifyUserEntitiesRequestParameters(
                        preferences.retrieveMerchantSessionToken(),
                        requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.sanitizePhoneNumber()
                    )
                )
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(::handleVerifyUserEntityResult, ::handleVerifyUserEntityError).also { disposables.add(it) }
    }
    /**
     * An "ok" status, in any letter case, fills in the user details and privileges. Otherwise
     * message is preferred over errorData for the dialog, and errorData must then be non-null.
     */
    private fun handleVerifyUserEntityResult(response: ResponseMerchantVerifyUserEntityDetails) {
        Log.d("test", "response: $response")
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
        }
        if (context != null) {
            if (response.status != null && response.status.equals("ok", true)) {
                displayUserDetails(response)
            } else {
                // The privilege panel is hidden so the update button cannot be used for a number
                // that failed verification.
                if (response.message != null) requireContext().showErrorDialog(response.message)
                else requireContext().showErrorDialog(response.errorData!!)
                requireView().findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.GONE
            }
        }
    }
    /**
     * Clears the loading view and privilege panel, then reports the error. With a non-HTTP error
     * whose message contains "session", the dialog appears here and authenticateSession also
     * re-authenticates and retries verifyUserEntityFromApi. An HttpException is shown here, and
     * authenticateSession only logs it.
     */
    private fun handleVerifyUserEntityError(t: Throwable) {
        Log.d("test", "inside Errror")
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
        }
        if (requireView().findViewById<LinearLayout>(R.id.user_privilege_layout) != null) {
            requireView().findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.GONE
        }
        if (t is HttpException || t.message?.contains("session", true) == true) requireContext().showErrorDialog(t.message.toString())
        if (context != null) {
            authenticateSession(t) { verifyUserEntityFromApi()}
        }
    }

    /**
     * Updates the step, toggles the contact list and optionally rebuilds the toolbar for each
     * presenter state.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState);
        currentStep = when (viewState) {
            is MerchantUserViewState -> viewState.currentStep
            else -> {
                logError(tag.method("render")) { "Implementation error: viewState should be of MerchantUserViewState type, was: ${type(viewState)}" }
                currentStep
            }
        }
        // Reads the step from the incoming state rather than from the currentStep field, so a
        // state of the wrong type still controls the picker.
        val showContactPicker = (viewState.currentStep == Step.CONTACT_PICKER)
        requireView().findViewById<ContactList>(R.id.contactList).onlyShowIf(showContactPicker)
        if (showContactPicker) {
            // A ContactPickerViewState supplies its filtered contacts; any other state falls back
            // to its full contact list, or to an empty list when that is null.
            requireView().findViewById<ContactList>(R.id.contactList).render((viewState as? ContactPickerViewState)?.filteredContacts ?: viewState.contactList.orEmpty())
        }
        // The else belongs to the inner if: when refreshToolbar is false the toolbar is left
        // unchanged. In picker mode the toolbar gets a search box that feeds searchIntentions;
        // otherwise the add-user toolbar is restored.
        if (viewState.refreshToolbar) if (showContactPicker) {
            inMainActivity {
                setUpToolbar(
                    ToolbarSetup(titleId = R.string.contacts,
                    showBackArrow = true,
                    showSearch = true, onQuery = { searchIntentions.onNext(it) }),
                    Navigator.MONEY_TAB
                )
            }
        }  else setUpToolbar()
    }

    /**
     * Copies the step and shows the selected contact in the number input; states of any other type
     * are only logged.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        when (viewState) {
            is MerchantUserViewState -> {
                currentStep = viewState.currentStep
                requireView().findViewById<ContactInput>(R.id.receiver_number_input).renderContact(viewState.selectedContact)
            }
            else -> logWrongTypeError(viewState)
        }
    }

    /**
     * Hides the keyboard before handing the contact to the presenter.
     */
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity { hideKeyboard() }
        contactSelectedIntentions.onNext(contact)
    }

    /**
     * Collects the form fields for the presenter. An amount that does not parse falls back to 0.0,
     * so "12.5" gives 12.5 while "" or "abc" give 0.0.
     */
    override fun getSubmittedForm(): MerchantUserSubmittedForm {
        val network = requireView().findViewById<TextView>(R.id.network_text_view).text.toString()
        val countryCode = requireView().findViewById<TextView>(R.id.country_text_view).text.toString()
        val receiver = requireView().findViewById<ContactInput>(R.id.receiver_number_input).text
        val amountToSend = requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull() ?: 0.0
        val description = requireView().findViewById<CaptionedSubmission>(R.id.description_input).text
        return MerchantUserSubmittedForm(receiver, amountToSend, description, shortCode, network, countryCode)
    }

    /**
     * Default toolbar for this screen: the add-user title with a back arrow, under the money tab.
     */
    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.merchant_user_management_add_user_title,
                    showBackArrow = true),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Back always goes to the user management screen and returns true to mark the press as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_user_management), null, false) }; return true
    }

    /**
     * The three overrides expose the subjects through hide(), so the presenter can subscribe but
     * cannot push values into them.
     */
    override fun showPickerIntentions() = showPickerIntentions.hide()
    override fun contactSelectedIntentions() = contactSelectedIntentions.hide()
    override fun searchContactsIntentions() = searchIntentions.hide()

    /**
     * Shared log line for renderForm when the state is not a MerchantUserViewState.
     */
    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) { "Implementation error: viewState should be of MerchantUserViewState type, was: ${type(viewState)}" }
    }

    /**
     * Runs after a successful verify: it shows the privilege panel with the verified name and
     * formatted number, and wires the update and cancel buttons. Each call replaces the adapter
     * and the button listeners, so only the latest verification drives the create request.
     */
    private fun displayUserDetails(response: ResponseMerchantVerifyUserEntityDetails) {
        requireView().findViewById<ContactInput>(R.id.receiver_number_input).contactSelected = { handleContactPicked(it) }
        requireView().findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.VISIBLE
        inMainActivity { hideKeyboard() }
        requireView().findViewById<TextView>(R.id.recipientName).setCustomText(getString(R.string.merchant_user_name), response.fullName)
        requireView().findViewById<TextView>(R.id.recipientNumber).setCustomText(getString(R.string.merchant_user_number), getFormattedMSISDN(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.sanitizePhoneNumber()))
        // The status switch starts checked with the active label, and its listener only swaps the
        // label text.
        requireView().findViewById<SwitchCompat>(R.id.switch_status).isChecked = true;
        requireView().findViewById<SwitchCompat>(R.id.switch_status).text = getString(R.string.merchant_user_status_active)
        requireView().findViewById<SwitchCompat>(R.id.switch_status).setOnCheckedChangeListener { buttonView, isChecked -> if (isChecked) requireView().findViewById<SwitchCompat>(R.id.switch_status).text = getString(R.string.merchant_user_status_active) else requireView().findViewById<SwitchCompat>(R.id.switch_status).text = getString(R.string.merchant_user_status_inactive) }
        // Only privileges flagged display == true are offered; the cached privilege list must be
        // non-null because of the !!.
        val rvOnlyAvailablePrivilege = fromServices  { getCachedParameters.merchantUserPrivileges }!!.filter  { it.display == true }.toMutableList()
        val privileageUserList = requireView().findViewById<RecyclerView>(R.id.privilege_list)
        privileageUserList.layoutManager = LinearLayoutManager(privileageUserList.context)
        // Empties the selection before the new adapter is attached, so ticks from an earlier
        // verification do not carry over.
        selectedPreveligesList.clear()
        var adapter = UserPrevilegeAdapter(true, null, rvOnlyAvailablePrivilege, null, null)
        // The boolean is the new checked state and the text is the privilege name, which is added
        // or removed to match.
        adapter.onItemClick = { item, text ->
            if (item) selectedPreveligesList.add(text) else selectedPreveligesList.remove(text);
            Log.d("test","Clicked on === " + text)
            Log.d("test","selectedPrivilegeList on === " + selectedPreveligesList)
        }
        privileageUserList.adapter = adapter;
        // Maps each known privilege name to "1" when it is in the selection and to "0" otherwise.
        // For example, a selection of SEND_MONEY and SHOW_QR gives "1" for those two flags and "0"
        // for all the others. contains is case-sensitive, so the adapter text must match each key
        // exactly, including Privilege_1.
        requireView().findViewById<Button>(R.id.btn_update).setOnClickListener{
            // Each privilege is sent as "1" when selected, otherwise "0"
            val select_check_balance = if(selectedPreveligesList.contains("CHECK_BALANCE")) "1" else "0";
            val select_send_money = if(selectedPreveligesList.contains("SEND_MONEY")) "1" else "0";
            val select_bank_transfer = if(selectedPreveligesList.contains("BANK_TRANSFER")) "1" else "0";
            val select_bill_pay = if(selectedPreveligesList.contains("BILL_PAY")) "1" else "0";
            val select_government_payments = if(selectedPreveligesList.contains("GOVERNMENT_PAYMENTS")) "1" else "0";
            val select_cash_out = if(selectedPreveligesList.contains("CASH_OUT")) "1" else "0";
            val select_pay_merchant = if(selectedPreveligesList.contains("PAY_MERCHANT")) "1" else "0";
            val select_show_qr = if(selectedPreveligesList.contains("SHOW_QR")) "1" else "0";
            val select_user_management = if(selectedPreveligesList.contains("USER_MANAGEMENT")) "1" else "0";
            val select_wakala_management = if(selectedPreveligesList.contains("WAKALA_MANAGEMENT")) "1" else "0";
            val select_e_statement = if(selectedPreveligesList.contains("E_STATEMENT")) "1" else "0";
            val select_privilege_1 = if(selectedPreveligesList.contains("Privilege_1")) "1" else "0";
            val select_privilege_2 = if(selectedPreveligesList.contains("PRIVILEGE_2")) "1" else "0";
            val select_privilege_3 = if(selectedPreveligesList.contains("PRIVILEGE_3")) "1" else "0";
            val select_privilege_4 = if(selectedPreveligesList.contains("PRIVILEGE_4")) "1" else "0";
            val select_privilege_5 = if(selectedPreveligesList.contains("PRIVILEGE_5")) "1" else "0";
            val select_unbar = if(selectedPreveligesList.contains("UNBAR")) "1" else "0";
            val select_change_pin = if(selectedPreveligesList.contains("CHANGE_PIN")) "1" else "0";
            val select_luku_token = if(selectedPreveligesList.contains("LUKU_TOKEN")) "1" else "0";
            val select_notification_management = if(selectedPreveligesList.contains("NOTIFICATION_MANAGEMENT")) "1" else "0";
            // Arguments are positional, and their order differs from the order the flags are
            // computed in, so it must follow MerchantUserPrivilege's constructor.
            selectedUserPrivilege = MerchantUserPrivilege(select_check_balance,select_send_money, select_bill_pay, select_bank_transfer,
                select_cash_out, select_government_payments, select_pay_merchant, select_user_management,
                select_show_qr, select_e_statement, select_privilege_1, select_privilege_2, select_privilege_3,
                select_privilege_4, select_privilege_5, select_wakala_management, select_unbar, select_change_pin,
                select_luku_token, select_notification_management);
            Log.d("test","test---selectdList---" + selectedUserPrivilege)
            // Runs only after selectedUserPrivilege is set, so the create request carries these
            // flags.
            createUserEntityFromApi()
        }
        // Cancel leaves for the user management screen, passing true where the back action passes
        // false.
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener{
            fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_user_management), null, true) }
        }
    }

    /**
     * Handles a failed API call for both flows. An HttpException only clears the loading view and
     * is logged. Otherwise, while the activity is not finishing, a message containing "session" in
     * any case starts re-authentication with the stored merchant MSISDN. Another message is shown
     * in a dialog, and a null message is dropped.
     */
    private fun authenticateSession(t: Throwable, onClick: () -> Unit) {
        if (t is HttpException) {
            try {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                }
                e.printStackTrace()
            }
        } else {
            // activity is read with !!, so this needs the fragment to be attached.
            if (!activity!!.isFinishing) {
                if (t.message != null) {
                    // A session error triggers re-authentication, then the original request is retried
                    if (t.message.toString().contains("session", true)) {
                        fromServices {
                            // On success the new token is saved before onClick runs, because the
                            // retried request reads the token from preferences; a failed
                            // authentication only shows its message.
                            AuthenticateInteractor(this.api, this.preferences).authenticate(preferences.retrieveMerchantMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                                { it ->
                                    this.preferences.saveMerchantSessionToken(it.sessionToken!!)
                                    onClick.invoke()
                                },
                                { it ->
                                    if (requireView().findViewById<View>(R.id.loading) != null) requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                                    requireContext().showErrorDialog(it.message.toString())
                                }
                            )
                        }
                    } else {
                        if (requireView().findViewById<View>(R.id.loading) != null) requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                        requireContext().showErrorDialog(t.message.toString())
                    }
                } else {
                    if (requireView().findViewById<View>(R.id.loading) != null) requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                }
            } else {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                }
            }
            // Clears the loading view at once, before any re-authentication finishes; the retried
            // call shows it again itself.
            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
            }
        }
    }
}
