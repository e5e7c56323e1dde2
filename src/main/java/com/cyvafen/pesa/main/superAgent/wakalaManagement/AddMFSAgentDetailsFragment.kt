package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentPresenter
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentSubmittedForm
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentViewState
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_add_wakala_details.*
import kotlinx.android.synthetic.main.money_transfer_fragment.*

// Fragment that collects the details of a new mobile-money agent.
class AddMFSAgentDetailsFragment :
        MoneyTransferFragment(
                R.layout.money_transfer_fragment,
                R.layout.fragment_add_wakala_details,
                FAVOURITES_OPERATION_TYPE.SUPER_AGENT_ADD_WAKALA.type),
        MFSAgentView,
        View.OnClickListener {

    private val tag = Tag(Layer.VIEW, this)

    // Index of the current form screen. Back decrements it and reshows that screen, and 0 means
    // the first screen.
    private var screenId: Int = 0
    private var retry: Int = 0
    private var success: Int = 0

    private val contactSelectedIntentions = PublishSubject.create<Recipient>()
    private val searchIntentions: PublishSubject<SearchQueryPhrase> = PublishSubject.create()
    private val showPickerIntentions: PublishSubject<Boolean> = PublishSubject.create()
    private var currentStep: Step = Step.FILL_FORM

    private var entityDetailsObject: EntityDetailsParameters? = null
    private var entityDetails: EntityDetails? = null
    private var entityAddressDetails: EntityAddressDetails? = null

    private var entityContactDetails: EntityContactDetails? = null

    private var entityDocumentDetails: EntityDocumentDetails? = null
    private var isNIDAVerified = false

    val idProofNumberTemp = "19900101000000000001"

    var tempEnteredMobileNumber: String? = null

    private var fromPostalCodeUpdate = false

    private var qrType = ""
    private var selectedPrefLanguage = "2"

    val itemListAddressDetailsHeader = ArrayList<CharSequence>()
    val itemListContactDetailsHeader = ArrayList<CharSequence>()
    private var roleList: List<String> = ArrayList()
    private var businessTypeList: List<String> = ArrayList()
    private var addressTypeList:  List<String> = ArrayList()

    private var contactTypeList:  List<String> = ArrayList()

    private var districtList = ArrayList<String>()
    private var regionList = ArrayList<String>()
    private var wardList = ArrayList<String>()
    private var officerList = ArrayList<EntityVerifyingOfficer>()

    private var addressList = ArrayList<EntityAddressDetails>()
    private var entityContactList = ArrayList<EntityContactDetails>()
    private var documentList = ArrayList<EntityDocumentDetails>()

    private var entityDocumentUrls: EntityDocumentUrls? = null

    private var documentUrlListWAKALA = ArrayList<EntityDocumentUrls>()
    private var documentUrlListBL = ArrayList<EntityDocumentUrls>()
    private var documentUrlListTIN = ArrayList<EntityDocumentUrls>()
    private var documentCountBL = 1
    private var documentCountTIN = 1
    private var entityVerifyingOfficer: EntityVerifyingOfficer? = null

    private var appversion = ""

    var merchantLicenseBase64: String = ""
    var tinCertificateBase64: String = ""
    var merchantLicenseImage: Bitmap? = null
    var tinCertificateImage: Bitmap? = null
    var isTestScanFP = false
        private set

    companion object {
        private const val TAG = "AddMFSAgentDetailsFragment"
        const val datePattern = "dd/MM/yyyy"
        const val merchantLicenseCode = 201
        const val tinCertificateCode = 202
        const val maxProofExpiryYear = 2037


        /*Details Type 201 - Attached Merchant License
            Details Type 202 - Attached Tax Payer Identification Number (TIN) Certificate*/

        const val selectRegion = "Select Region"
        const val selectDistrict = "Select District"

        const val selectWard = "Select Ward"
    }

    // The interactor gets both this fragment and its services. The search delay comes from
    // resources, so it can vary by configuration.
    override val createPresenter: (MoneyTransferViewState) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {
            val interactor: MFSAgentInteractor =
                fromServices { MFSAgentInteractor(this, this@AddMFSAgentDetailsFragment) }
            MFSAgentPresenter(
                AndroidSchedulers.mainThread(),
                interactor,
                liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)
            )
        }


    private fun logWrongTypeError(viewState: MoneyTransferViewState) =
        logError(tag.method("logWrongTypeError")) { "unexpected $viewState" }

    // The cached number is applied again on every resume, but only when non-empty, so text the
    // user typed stays unless a number was cached.
    override fun onResume() {
        super.onResume()
        if (fromServices { superAgentCache.wakalaMobileNumber }.isNotEmpty()) {
            receiver_number_input.setText(fromServices { superAgentCache.wakalaMobileNumber })
        }
    }

    override fun setupFormView() {
        super.setupFormView()

        if (fromServices { superAgentCache.wakalaMobileNumber }.isNotEmpty()) {
            receiver_number_input.setText(fromServices { superAgentCache.wakalaMobileNumber })
        }
        // A missing NIDA scan flag is treated like false: the scan layout is hidden and the verify
        // button is shown.
        if (fromServices { superAgentCache.nidaScanEnabled } != null) {
            if (fromServices { superAgentCache.nidaScanEnabled!! }) {
                layout_nida_scan.visibility = View.VISIBLE
                verifyUserBtn.visibility = View.GONE
            } else {
                layout_nida_scan.visibility = View.GONE
                verifyUserBtn.visibility = View.VISIBLE
            }
        } else {
            layout_nida_scan.visibility = View.GONE
            verifyUserBtn.visibility = View.VISIBLE
        }

        // This runs after the flag check, so when it is set the verify button shows even with
        // scanning enabled. Only this class can change it, and it starts false.
        if (isTestScanFP) {
            verifyUserBtn.visibility = View.VISIBLE
        }

        // Choosing a contact does not open the list directly. It emits true, and the presenter
        // then moves the state to the picker step.
        receiver_number_input.setChooseClicked {
            logDebug(tag.method("onViewCreated")) { "Choose clicked" }
            showPickerIntentions.onNext(true)
        }
        contactList.setOnContactPicked { handleContactPicked(it) }

        receiver_number_input.setContactSelected {
            handleContactPicked(it)
        }
    }

    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        when (viewState) {
            is MFSAgentViewState -> {
                currentStep = viewState.currentStep

            }
            else -> logError(tag.method("render")) { "unexpected $viewState" }
        }

        // The contact list is visible only on the picker step. A picker state with a non-null
        // filtered list shows that list instead of the full one.
        val showPicker = viewState.currentStep == Step.CONTACT_PICKER
        contactList.onlyShowIf(showPicker)
        if (showPicker) {
            contactList.render(
                viewState.let {
                    when (it) {
                        is ContactPickerViewState -> it.filteredContacts ?: it.contactList
                        else -> it.contactList
                    }
                }
            )
        }
        // The toolbar is rebuilt only when the state asks for it. On the picker, back emits false
        // to close the picker instead of leaving the screen.
        if (viewState.refreshToolbar) {
            if (showPicker) inMainActivity {
                setUpToolbar(
                    ToolbarSetup(
                        title = R.string.contacts,
                        canNavigateBack = true,
                        canNavigateProfile = true,
                        backAction = { showPickerIntentions.onNext(false) }),
                    Navigator.MONEY_TAB
                )
            } else {
                setUpToolbar()
            }
        }


    }

    override fun renderForm(viewState: MoneyTransferViewState) {
        super.renderForm(viewState)
        when (viewState) {
            is MFSAgentViewState -> {
                currentStep = viewState.currentStep
                receiver_number_input.renderContact(viewState.selectedContact)
            }
            else -> logWrongTypeError(viewState)
        }
    }

    // A blank or non-numeric amount is sent as 0.0, e.g. "1500" gives 1500.0 and "12a" gives 0.0.
    override fun getSubmittedForm() = MFSAgentSubmittedForm(
        receiverNumber = receiver_number_input.text,
        enteredAmount = amount_autocomplete_input.text.toString().toDoubleOrNull() ?: 0.0,
        descriptionSubmission = description_input.text
    )

    // Back is always consumed, so the host never handles it here. While the NIDA loader is
    // visible, back does nothing at all; otherwise screen 0 pops this fragment and any later
    // screen steps back one, e.g. screen 2 goes to 1.
    override fun onBackPressed(): Boolean {
        if (fromServices { superAgentCache.isEditWakala }) {

            if (loading_nidaverify.visibility == View.VISIBLE) {
                return true
            }

            when (screenId) {
                0 -> fromMainActivity { supportFragmentManager.popBackStack() }
                else -> {
                    screenId = screenId.minus(1)
                    navigateToScreen(screenId)
                }
            }
            return true
        } else {
            if (loading_nidaverify.visibility == View.VISIBLE) {
                return true
            }

            when (screenId) {
                0 -> fromMainActivity { supportFragmentManager.popBackStack() }
                // Only when adding a new agent, screens 3 and 5 refuse to step back and only show
                // a toast, so the user must finish them forward.
                3 -> {
                    Toast.makeText(context, "Please add Till details.", Toast.LENGTH_SHORT).show()
                }
                5 -> {
                    Toast.makeText(context, "Please click ok to exit.", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    screenId = screenId.minus(1)
                    navigateToScreen(screenId)
                }
            }
            return true
        }


    }

    override fun setUpToolbar() = inMainActivity {
        setUpToolbar(ToolbarSetup(canNavigateBack = true), Navigator.MONEY_TAB)
    }

    // Saved state is always restored as the agent state type, whatever subclass wrote it.
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = { Gson().fromJson(it, MFSAgentViewState::class.java) }

    // hide() gives out a read-only stream, so observers cannot push events into the subject.
    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()

    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()

    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()

    // The keyboard is hidden before the pick is emitted, so it is closed before the resulting
    // state renders.
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity { hideKeyboard() }
        contactSelectedIntentions.onNext(contact)
    }


    // The cached agent number is cleared before teardown so a later instance of this form does not
    // prefill it.
    override fun onDestroy() {
        fromServices { superAgentCache.wakalaMobileNumber = "" }
        super.onDestroy()
    }

    // The synthetic view is null when the layout is not present, so the loader is touched only if
    // it exists.
    private fun hideLoader() {
        if (loading_nidaverify != null) {
            loading_nidaverify.visibility = View.GONE
        }
    }

    private fun showOnlyLoader() {
        if (loading_nidaverify != null) {
            loading_nidaverify.visibility = View.VISIBLE
        }
    }

    private fun hideOnlyLoader() {
        if (loading_nidaverify != null) {
            loading_nidaverify.visibility = View.GONE
        }
    }


}
