/*
 * Runs the merchant "add user" screen: the user types or picks a phone number, which is validated
 * and checked against the merchant's existing users before a four-digit PIN is asked for. The
 * verify call sends the number and PIN, and a good reply shows the person's details plus a
 * checklist of privileges; the update button turns the ticked names into a MerchantUserPrivilege
 * and sends the create call, which returns to user management on success. Calls must come in this
 * order: verify click, PIN dialog, apiVerifyUserEntity, displayUserDetails, update button,
 * apiCreateUserEntity, because each step fills the shared fields pinCode, selectedPreveligesList
 * and selectedUserPrivilege that the next one reads. Contact picking runs separately through
 * PublishSubjects that are handed out as Observables, while render switches between the form and
 * the contact list by the current Step.
 */
package com.cyvafen.pesa.main.merchant.userManagement

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.setCustomText
import com.cyvafen.pesa.getFormattedMSISDN
import com.cyvafen.pesa.getMerchantNotificationInfo
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.api.requests.MerchantCreateUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.MerchantUserPrivilege
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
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
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.contacts.list.ContactList
import com.cyvafen.pesa.domain.RxPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.io.IOException

import retrofit2.HttpException

import unnamed.sanitizePhoneNumber

/**
 * Passes the shared money-transfer layout, this screen's form layout and the MERCHANT_ADD_USER
 * operation type to the base fragment; the three intention methods near the end provide the
 * streams that MerchantUserView requires.
 */
class MerchantAddUserFragment : MoneyTransferFragment(R.layout.money_transfer_fragment,
        R.layout.merchant_add_user_fragment, FAVOURITES_OPERATION_TYPE.MERCHANT_ADD_USER.type), MerchantUserView {
    /**
     * Stays null until the update button is pressed in displayUserDetails; apiCreateUserEntity
     * sends whatever value it holds at that moment.
     */
    var selectedUserPrivilege: MerchantUserPrivilege? = null
    /**
     * Holds the privilege names the user has ticked: a name is added on check and removed on
     * uncheck, and the list is cleared each time displayUserDetails runs.
     */
    val selectedPreveligesList: ArrayList<String> = ArrayList()
    /**
     * Empty until the PIN dialog is confirmed with four characters; apiVerifyUserEntity reads it,
     * so it must be set before that call.
     */
    var pinCode: String = ""

    private val tag = Tag(Layer.VIEW, this)
    /**
     * The three subjects below are only fed from this fragment and are exposed through hide(), so
     * subscribers can read them but cannot push values into them.
     */
    private val contactSelectedIntentions: PublishSubject<Recipient> = PublishSubject.create()
    internal val searchIntentions: PublishSubject<SearchQueryPhrase> = PublishSubject.create()
    private val showPickerIntentions: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Copied from each MerchantUserViewState seen in render and renderForm.
     */
    private var currentStep: Step = Step.FILL_FORM
    private var isSpinnerFirst = true

    /**
     * Each time this getter runs it returns a new factory; the factory builds the interactor from
     * services and main-activity dependencies and takes the live-search delay from an integer
     * resource.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {
            val resources = this@MerchantAddUserFragment.resources
            val servicesInteractor = fromServices {
                MerchantUserInteractor(ContactsDependencies(fromMainActivity { contentResolver },
                        resources, api, preferences,
                        getCachedParameters), preferences)
            }
            MerchantUserPresenter(AndroidSchedulers.mainThread(),
                    servicesInteractor, liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSpinnerFirst = true
    }

    /**
     * Needs the view to exist already, since every lookup uses view!!; the listeners are attached
     * after the base setup has run.
     */
    override fun setupFormView() {
        super.setupFormView()
        val layout = view!!.findViewById<FrameLayout>(R.id.addUserFrameLayout)
        layout.setLayoutBackgroundColor()
        // Hides the form's scroll view so the contact list can take its place, then asks for the
        // picker through showPickerIntentions.
        view!!.findViewById<ContactInput>(R.id.receiver_number_input).chooseClicked = {
            view!!.findViewById<ScrollView>(R.id.mainLayout).visibility = View.GONE
            logDebug(tag.method("onViewCreated")) { "Show contact picker selected" }
            showPickerIntentions.onNext(true)
        }
        // A contact chosen from the list and one selected inside the input both go through
        // handleContactPicked, so both paths restore the form the same way.
        view!!.findViewById<ContactList>(R.id.contactList).onContactPicked = { contact -> handleContactPicked(contact) }
        view!!.findViewById<ContactInput>(R.id.receiver_number_input).contactSelected = {
            handleContactPicked(it)
        }
        view!!.findViewById<Button>(R.id.verifyUserBtn).setOnClickListener { v ->
            onVerifyButtonClick()
        }
    }


    /**
     * Builds a new validator from the cached parameters on every call, so any update to those
     * parameters is picked up at once.
     */
    fun validateMobileNumber(number: String): ValidationResult {
        return PhoneNumberValidator(fromServices { getCachedParameters }).validate(number)
    }

    private fun onVerifyButtonClick() {
        // Throws if the validator returns a null valid flag; a false flag leads to the error
        // branch further down.
        if (validateMobileNumber(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text).valid!!) {

            // Clears any earlier error shown on the input now that the number has passed
            // validation.
            view!!.findViewById<ContactInput>(R.id.receiver_number_input).setError(VALID)
            if (view!!.findViewById<ContactInput>(R.id.receiver_number_input) != null) {
                val amount = PhoneNumberValidator(fromServices { getCachedParameters })
                        .validate(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text).valid
                val merchantUserListInfo = fromServices { getMerchantUserListInfo }.userList
                // The number must not already belong to one of the merchant's users
                var doesNotExist: Boolean = true
                if (merchantUserListInfo != null) {
                    for (userList in merchantUserListInfo) {
                        if (userList.entityUserMsisdn != null) {
                            // Both numbers are sanitized, but only the typed one also goes through
                            // getFormattedMSISDN, so a duplicate is found only when the stored
                            // number is already in that formatted form.
                            if (sanitizePhoneNumber(userList.entityUserMsisdn!!) == (getFormattedMSISDN(
                                            (sanitizePhoneNumber(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text))))
                            ) {
                                doesNotExist = false
                            }
                        }
                    }
                }
                // The PIN dialog opens only when no existing user matched; on a match the
                // privilege section is hidden and an error dialog is shown instead.
                if (doesNotExist) {
                    showPINDialog()
                } else {
                    view!!.findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.GONE
                    requireContext().showErrorDialog(getString(R.string.phone_number_you_entered_already_exist), true)

                }
            }
        } else {
            // Hides any privilege section left over from an earlier verify before the error is
            // shown.
            view!!.findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.GONE

                // An empty input gets its own message, and any other invalid text gets the general
                // "invalid" message.
                if(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text.isEmpty()){
                    requireContext().showErrorDialog(getString(R.string.phone_number_you_entered_is_empty), true)
                }else{
                    requireContext().showErrorDialog(getString(R.string.phone_number_you_entered_is_invalid), true)
                }
        }
    }

    /**
     * Reads the stored merchant info and session token at call time; the typed number, sanitized
     * and formatted, is passed as the first two number arguments, and the merchant flag is sent as
     * text.
     */
    private fun apiCreateUserEntity() {
        val call = fromServices {
            val customerDetails = preferences.retrieveMerchantInfo()
            val formattedMSISDN = getFormattedMSISDN(sanitizePhoneNumber(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text))
            MerchantInteractor(api, preferences).getMerchantCreateUserEntity(MerchantCreateUserEntitiesRequestParameters(
                    preferences.retrieveMerchantSessionToken(), formattedMSISDN, formattedMSISDN, customerDetails.ean, selectedUserPrivilege,
                    customerDetails.entityOwnertype,preferences.retrieveIsMerchant().toString(),customerDetails.entityCustomUserName,getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo())))
        }
        // The last lambda calls this method again, so any retry that doAPICall triggers rebuilds
        // the request from the current input and privileges.
        doAPICall(requireActivity(), view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user), false, true, call, { it ->
            if (context != null) {
                // Success needs a non-null statusCode equal to "ok" in any letter case; a null
                // code is handled as a failure.
                if ((it.statusCode != null && it.statusCode.equals("ok", true))) {
                    requireContext().showAPIResponseDialog(it.message
                            ?: getString(R.string.something_went_wrong_please_try_again),
                            false, false, API_RESPONSE_TYPE.SUCCESS,
                            false, false, false, null) { fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_user_management), null, false) } }

                } else {
                    // Shows errorData when there is one, otherwise the generic retry message.
                    requireContext().showAPIResponseDialog(it.errorData
                            ?: getString(R.string.something_went_wrong_please_try_again),
                            false, false, API_RESPONSE_TYPE.ERROR,
                            false, false, false, null)
                }
            }
        }, { err ->
            requireContext().showAPIResponseDialog(err,
                    false, false, API_RESPONSE_TYPE.ERROR,
                    false, false, false, null)
        }) { apiCreateUserEntity() }
    }

    /**
     * Sends the sanitized number without getFormattedMSISDN, together with the PIN stored by the
     * dialog.
     */
    private fun apiVerifyUserEntity() {
        view!!.findViewById<ContactInput>(R.id.receiver_number_input).contactSelected = {
            handleContactPicked(it)
        }
        val call = fromServices { MerchantInteractor(api, preferences).getMerchantVerifyUserEntity(MerchantVerifyUserEntitiesRequestParameters(
                preferences.retrieveMerchantSessionToken(),sanitizePhoneNumber(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text),pinCode))}
        doAPICall(requireActivity(), view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user), false, false, call, { it ->
            if (context != null) {
                // This reply is checked on its status field, not on statusCode as in the create
                // reply, again as a case-insensitive "ok".
                if ((it.status != null && it.status.equals("ok", true))) {
                    displayUserDetails(it)

                } else {
                    requireContext().showAPIResponseDialog(it.message
                            ?: getString(R.string.something_went_wrong_please_try_again),
                            false, false, API_RESPONSE_TYPE.SUCCESS,
                            false, false, false, null)
                    // Hides the privilege section so details from an earlier successful verify do
                    // not stay on screen after a failed one.
                    view!!.findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.GONE

                }
            }
        }, {
            Log.d("test", "inside Errror")
            // On the error path the loading view and the privilege section are hidden here, before
            // the error dialog is shown.
            view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.GONE

            requireContext().showAPIResponseDialog(it,
                    false, false, API_RESPONSE_TYPE.ERROR,
                    false, false, false, null)
        }) { apiVerifyUserEntity() }

    }

    /**
     * Runs the base rendering first, then keeps the step and switches between the contact picker
     * and the form.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        if (viewState is MerchantUserViewState) {
            currentStep = viewState.currentStep
        } else {
            logError(tag.method("render")) { "Implementation error: viewState should be of MerchantUserViewState type, was: ${viewState.type()}" }
        }
        // The contact list is shown only at the CONTACT_PICKER step and is hidden for every other
        // step.
        val isPickerVisible = viewState.currentStep == Step.CONTACT_PICKER
        onlyShowIf(view!!.findViewById(R.id.contactList), isPickerVisible)
        if (isPickerVisible) {
            (view!!.findViewById<ContactList>(R.id.contactList)).render((viewState as? ContactPickerViewState)?.filteredContacts
                    ?: viewState.contactList.orEmpty())
        }
        // The toolbar is rebuilt only when the state asks for it; the picker toolbar has a back
        // arrow and a search field that feeds searchIntentions, and otherwise this screen's own
        // toolbar is used.
        if (viewState.refreshToolbar) {
            if (isPickerVisible)
                inMainActivity {
                    setUpToolbar(ToolbarSetup(
                            titleId = R.string.contacts, showBackArrow = true, showSearch = true,
                            onQuery = searchIntentions::onNext
                    ), Navigator.MONEY_TAB)
                }
            else
                setUpToolbar()
        }
    }


    /**
     * Fills the number input from the state's selected contact; any other state type is only
     * logged.
     */
    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)

        if (viewState is MerchantUserViewState) {
            currentStep = viewState.currentStep
            view!!.findViewById<ContactInput>(R.id.receiver_number_input).renderContact(viewState.selectedContact)
        }
        else logWrongTypeError(viewState)
    }


    /**
     * Hides the keyboard and brings the form back before sending the contact on, undoing what the
     * choose-click handler hid.
     */
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity { hideKeyboard(this) }
        view!!.findViewById<ScrollView>(R.id.mainLayout).visibility = View.VISIBLE
        contactSelectedIntentions.onNext(contact)
    }

    /**
     * The amount text is read as a Double, and text that is not a number falls back to 0.0, for
     * example "12.5" gives 12.5 and "abc" gives 0.0; the last four fields are empty strings.
     */
    override fun getSubmittedForm(): MerchantUserSubmittedForm {
        return MerchantUserSubmittedForm(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text, view!!.findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().toDoubleOrNull()
                ?: 0.0, "", "", "", "")
    }


    override fun setUpToolbar() {
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.merchant_user_management_add_user_title,
                    showSearch = true), Navigator.MONEY_TAB
            )
        }

    }

    /**
     * Always handles back itself by returning true, and navigates to user management with false,
     * the same flag used after a successful create.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_user_management), null, false) }

        return true
    }

    /**
     * Restores a saved state string with the shared Jackson parser, reading it through a
     * TypeReference of MoneyTransferViewState.
     */
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = { s: String -> ParserProvider.getInstance().readValue(s, object : TypeReference<MoneyTransferViewState>() {}) }


    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()

    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()

    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()
    private var shortCode = ""

    private fun logWrongTypeError(viewState: MoneyTransferViewState) {
        logError(tag.method("logWrongTypeError")) { "Implementation error: viewState should be of MerchantUserViewState type, was: ${viewState.type()}" }
    }

    /**
     * Runs only after a successful verify; it shows the details and privilege checklist and
     * connects the update and cancel buttons.
     */
    private fun displayUserDetails(it: ResponseMerchantVerifyUserEntityDetails) {
        view!!.findViewById<ContactInput>(R.id.receiver_number_input).contactSelected = {
            handleContactPicked(it)
        }
        view!!.findViewById<LinearLayout>(R.id.user_privilege_layout).visibility = View.VISIBLE
        inMainActivity { hideKeyboard(this)


        }
        view!!.findViewById<TextView>(R.id.recipientName).setCustomText(getString(R.string.merchant_user_name), it.fullName)
        val formattedMSISDN = getFormattedMSISDN(sanitizePhoneNumber(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text))
        view!!.findViewById<TextView>(R.id.recipientNumber).setCustomText(getString(R.string.merchant_user_number), formattedMSISDN)
        // A new user starts as active, and the switch label follows the checked state from then
        // on.
        view!!.findViewById<SwitchCompat>(R.id.switch_status).isChecked = true
        view!!.findViewById<SwitchCompat>(R.id.switch_status).text= getString(R.string.merchant_user_status_active)
        view!!.findViewById<SwitchCompat>(R.id.switch_status).setOnCheckedChangeListener { compoundButton, b ->
            view!!.findViewById<SwitchCompat>(R.id.switch_status).text = if(b)getString(R.string.merchant_user_status_active) else getString(R.string.merchant_user_status_inactive)
        }
        // Only privileges flagged for display are offered as checkboxes
        val userPreveligesList = fromServices{
            // Throws if the cached parameters have no privilege list.
            getCachedParameters.merchantUserPrivileges
        }!!.filter {
            it.checkBoxDisplay==true
        }
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.privilege_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Cleared before the new adapter is attached, so no ticks from an earlier verify are sent
        // with this user.
        selectedPreveligesList.clear()
        recyclerView.adapter = UserPrevilegeAdapter(true,null,userPreveligesList,null,null).apply {
                onItemClick = { status, previlegeMsg ->
                    if (status) selectedPreveligesList.add(previlegeMsg) else selectedPreveligesList.remove(
                            previlegeMsg
                    )
                    Log.d("test", "Clicked on === $previlegeMsg")
                    Log.d("test", "selectedPrivilegeList on === $selectedPreveligesList")

                }
        }

        view!!.findViewById<Button>(R.id.btn_update).setOnClickListener { view: View? ->
            val checkBalance=if(selectedPreveligesList.contains("CHECK_BALANCE"))"1" else "0"
            val sendMoney=if(selectedPreveligesList.contains("SEND_MONEY"))"1" else "0"
            val bankTransfer=if(selectedPreveligesList.contains("BANK_TRANSFER"))"1" else "0"
            val billPay=if(selectedPreveligesList.contains("BILL_PAY"))"1" else "0"
            val governmentPayment=if(selectedPreveligesList.contains("GOVERNMENT_PAYMENTS"))"1" else "0"
            val cashOut=if(selectedPreveligesList.contains("CASH_OUT"))"1" else "0"
            val payMerchant=if(selectedPreveligesList.contains("PAY_MERCHANT"))"1" else "0"
            val showQr=if(selectedPreveligesList.contains("SHOW_QR"))"1" else "0"
            val userManagement=if(selectedPreveligesList.contains("USER_MANAGEMENT"))"1" else "0"
            val wakalaManagement=if(selectedPreveligesList.contains("WAKALA_MANAGEMENT"))"1" else "0"
            val eStatament=if(selectedPreveligesList.contains("E_STATEMENT"))"1" else "0"
            val pre1=if(selectedPreveligesList.contains("Privilege_1"))"1" else "0"
            val pre2=if(selectedPreveligesList.contains("PRIVILEGE_2"))"1" else "0"
            val pre3=if(selectedPreveligesList.contains("PRIVILEGE_3"))"1" else "0"
            val pre4=if(selectedPreveligesList.contains("PRIVILEGE_4"))"1" else "0"
            val pre5=if(selectedPreveligesList.contains("PRIVILEGE_5"))"1" else "0"
            val unbar=if(selectedPreveligesList.contains("UNBAR"))"1" else "0"
            val changePIN=if(selectedPreveligesList.contains("CHANGE_PIN"))"1" else "0"
            val lukuToken=if(selectedPreveligesList.contains("LUKU_TOKEN"))"1" else "0"
            val notificationManagement=if(selectedPreveligesList.contains("NOTIFICATION_MANAGEMENT"))"1" else "0"

            // The arguments follow the constructor's parameter order, not the order of the
            // declarations above (billPay comes before bankTransfer, for example), so reordering
            // them would send flags to the wrong privileges.
            selectedUserPrivilege = MerchantUserPrivilege(
                    checkBalance,sendMoney,billPay,bankTransfer,cashOut,
                    governmentPayment,payMerchant,userManagement,showQr,eStatament,pre1,pre2,pre3,pre4,pre5,
                    wakalaManagement,unbar,changePIN,lukuToken,notificationManagement
            )

            Log.d("test", "test---selectdList---"+selectedUserPrivilege)

            if (fromServices { getIsSuperAgent } == true) {
                apiCreateUserEntity()
            } else {
                apiCreateUserEntity()
            }
            }
        // Cancel navigates to user management with true, while back and a successful create pass
        // false.
        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener { view: View? ->
            fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_user_management), null, true) }

        }


    }

    private fun authenticateSession(it: Throwable, onclick: () -> Unit) {
        if (it is HttpException) {
            try {
                if (view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
                    view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
                    view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                }
                e.printStackTrace()
            }
        } else {
            if (!activity!!.isFinishing) {
                if (it.message != null) {
                    if (it.message.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences)
                                    .authenticate(
                                            preferences.retrieveMerchantMsisdn()
                                    )
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ t: AuthenticationResponse ->
                                        preferences.saveToken(t.sessionToken!!)
                                        preferences.saveMerchantSessionToken(t.sessionToken)
                                    }, { t: Throwable ->
                                        if (view!!.findViewById<View>(R.id.loading) != null) {
                                            view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                                        }
                                        requireContext().showErrorDialog(t.message.toString())
                                    })
                        }
                    } else {
                        if (view!!.findViewById<View>(R.id.loading) != null) {
                            view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                        }
                        requireContext().showErrorDialog(it.message.toString())
                    }

                } else {
                    if (view!!.findViewById<View>(R.id.loading) != null) {
                        view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                    }
                    requireContext().showErrorDialog(
                            getString(R.string.something_went_wrong_please_try_again))
                }
            } else {
                if (view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) {
                    view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE
                }
                requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
            }
            if (view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user) != null) view!!.findViewById<RelativeLayout>(R.id.loading_view_add_user).visibility = View.GONE

        }
    }
    /**
     * The dialog cannot be closed by touching outside it; the cancel button only dismisses it and
     * leaves pinCode unchanged.
     */
    private fun showPINDialog() {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.luku_dialog, null)
        val dialogBuilder = AlertDialog.Builder(context)
            .setView(layoutView)
            .setTitle("")
        // show() creates the dialog's window, so the window and the title view can be reached only
        // after this call.
        val dialog = dialogBuilder.show()
        val window: Window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.lukutitle).setText(resources.getString(R.string.dear_customer))
        layoutView.findViewById<Button>(R.id.cancle_luku).setOnClickListener {
            dialog.dismiss()
        }

        layoutView.findViewById<Button>(R.id.confirm_luku).setOnClickListener {

            // The PIN must have exactly four digits before verification is attempted
            if (layoutView.findViewById<PinSubmission>(R.id.pinSubmission_luku).text.length != 4) {
                // For example, "123" keeps the dialog open with the error showing, and "1234" goes
                // on to the verify call.
                layoutView.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE

            } else {
                layoutView.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
                dialog.dismiss()
                // pinCode is stored before apiVerifyUserEntity runs because that method reads the
                // field to build its request.
                pinCode = layoutView.findViewById<PinSubmission>(R.id.pinSubmission_luku).text

                apiVerifyUserEntity()


            }


        }


    }
}
