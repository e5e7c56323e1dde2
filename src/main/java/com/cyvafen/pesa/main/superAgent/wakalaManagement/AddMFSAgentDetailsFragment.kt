/*
 * Drives a seven-screen form that registers a mobile-money agent, from checking the owner's phone
 * number to showing the linked QR code. navigateToScreen shows one panel at a time, runs that
 * screen's setup and records screenId, which onBackPressed uses to step back. Each screen's Next
 * handler checks its own fields, then adds to shared state (entityVerifyingOfficer in officerList,
 * addressList, documentList, entityContactList, entityDetails). callGetEntityDetails bundles that
 * state into EntityDetailsParameters. Submission is a chain: linkQrWithEAN; on an Ok status,
 * createEntityDetails; on a creation error, a lookup that can set the link to DEACTIVE. Results
 * are observed on the main thread, and several error handlers authenticate again when the message
 * mentions a session.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.WakalaEntityRequestParameters
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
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
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getFormattedMSISDN
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.getTrimmedMerchantMSISDN
import com.cyvafen.pesa.helpers.DateInputMask
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.merchant.ENTITY_CATEGORY_TYPE
import com.cyvafen.pesa.main.merchant.ENTITY_OWNER_TYPE
import com.cyvafen.pesa.main.merchant.ENTITY_TYPE
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.superAgent.SuperAgentInteractor
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.setAllCaps
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeEncoder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashSet
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.fragment_add_mfs_agent_details.*
import kotlinx.android.synthetic.main.fragment_add_wakala_details.*
import kotlinx.android.synthetic.main.money_transfer_fragment.*
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import unnamed.sanitizePhoneNumber


// Fragment that collects the details of a new mobile-money agent.
class AddMFSAgentDetailsFragment :
        MoneyTransferFragment(
                R.layout.money_transfer_fragment,
                R.layout.fragment_add_wakala_details,
                FAVOURITES_OPERATION_TYPE.SUPER_AGENT_ADD_WAKALA.type),
        MFSAgentView,
        View.OnClickListener {

    /**
     * Logging tag for the view layer; tag.method(...) labels each logError and logDebug call with
     * the method that produced it.
     */
    private val tag = Tag(Layer.VIEW, this)

    /**
     * Index of the screen now shown. Only navigateToScreen sets it, and onBackPressed reads it and
     * steps it down by one.
     */
    private var screenId: Int = 0

    /**
     * Compared with 2 in the catch blocks of setDistrict and setWard to choose between another
     * data load and the no-data dialog.
     */
    private var retry: Int = 0

    /**
     * Read by ShowErroDialog: when it equals 2, the dialog button is relabelled try_again.
     */
    private var success: Int = 0

    /**
     * Carries picked contacts to the presenter through contactSelectedIntentions();
     * handleContactPicked is its only producer here.
     */
    private val contactSelectedIntentions = PublishSubject.create<Recipient>()

    /**
     * Exposed read-only through searchContactsIntentions(). Internal visibility lets code outside
     * the class push search queries onto it.
     */
    internal val searchIntentions: PublishSubject<SearchQueryPhrase> = PublishSubject.create()

    /**
     * Emits true when the number input's choose action is tapped, so the presenter can move to the
     * contact picker.
     */
    private val showPickerIntentions: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Last step reported by render or renderForm.
     */
    private var currentStep: Step = Step.FILL_FORM

    //  Entity Objects -
    private lateinit var entityDetailsObject: EntityDetailsParameters

    /**
     * Business-level fields. onClickMerchantBusiness fills them first, and handleLinkResponse
     * later adds account number, QR code and status before creation.
     */
    private lateinit var entityDetails: EntityDetails

    /**
     * The most recently built address. merchantBusinessDetails reads it back to refill region,
     * district, ward and postal code on a revisit, and callGetEntityDetails takes its location
     * fields for the link request.
     */
    private lateinit var entityAddressDetails: EntityAddressDetails

    /**
     * The most recently built contact. It is replaced by a new object for every added contact, so
     * entries already in the list aren't changed.
     */
    private lateinit var entityContactDetails: EntityContactDetails

    /**
     * Rebuilt once per document in onClickAttachmentDetail, so documentList receives two separate
     * objects.
     */
    private lateinit var entityDocumentDetails: EntityDocumentDetails

    // NIDAVerified Status for Validations
    var isNIDAVerified = false

    val idProofNumberTemp = "19900101000000000001"

    var tempEnteredMobileNumber: String? = null

    // To Check if automatic Postal code population triggered -
    var fromPostalCodeUpdate = false

    /**
     * Set to PRE_PRINTED_QR or ON_DEMAND_QR just before callGetEntityDetails. It is lateinit, so
     * building the link request before either button sets it throws.
     */
    private lateinit var qrType: String

    /**
     * "1" after tapping English, "2" after Swahili, and null if neither was tapped. Each new
     * contact copies it; ShowContactDetails shows anything but "1" as Swahili.
     */
    private var selectedPrefLanguage: String? = null


    /**
     * Texts of the address rows on screen. addNewView appends the street text, and the row's
     * remove button takes it out again.
     */
    private val itemListAddressDetailsHeader = arrayListOf<CharSequence>()

    /**
     * Texts of the contact rows on screen, the trimmed numbers, kept in step by addContactView.
     */
    private val itemListContactDetailsHeader = ArrayList<CharSequence>()

    private var roleList: List<String> = ArrayList()


    /**List declaration*/
    private var businessTypeList: List<String> = ArrayList()

    private var addressTypeList:  List<String> = ArrayList()

    private var contactTypeList:  List<String> = ArrayList()

    /**
     * Cleared and rebuilt on each region selection. After a successful rebuild, position 0 holds
     * the Select District placeholder.
     */
    private var districtList: ArrayList<String> = ArrayList()

    /**
     * Either taken from the cached region list, or built from the district rows with Select Region
     * at position 0.
     */
    private var regionList: ArrayList<String> = ArrayList()

    /**
     * Cleared and rebuilt on each district selection, with Select Ward at position 0.
     */
    private var wardList = ArrayList<String>()

    /**
     * Holds the owner. onOwnerDetailsClick adds entityVerifyingOfficer only once. The list keeps
     * that same object, so later writes to its fields still reach the submitted data.
     */
    private var officerList = ArrayList<EntityVerifyingOfficer>()

    /**
     * Addresses to submit. Each address added through merchantBusinessDetailsClick has a row.
     * updateAddressListData adds a pending form entry without a row, and that is how the code
     * detects it: the list is longer than the row count.
     */
    private var addressList: ArrayList<EntityAddressDetails> = ArrayList()

    /**
     * Contacts to submit. As with addresses, an entry stored by updateContactListData has no row,
     * and notificationDetails detects it by comparing the list size with the row count.
     */
    private var entityContactList : ArrayList<EntityContactDetails> = ArrayList()

    /**
     * Exactly two documents after a successful onClickAttachmentDetail, because that method clears
     * the list first.
     */
    private var documentList : ArrayList<EntityDocumentDetails> = ArrayList()

    private lateinit var entityDocumentUrls: EntityDocumentUrls

    private var documentUrlListWAKALA = ArrayList<EntityDocumentUrls>()

    /**
     * Licence photos in capture order, filled by saveDocument(1, ...). onClickAttachmentDetail
     * requires at least one, and the gallery dialogs show them.
     */
    private var documentUrlListBL: ArrayList<EntityDocumentUrls> = arrayListOf()

    /**
     * TIN photos in capture order, filled by saveDocument(2, ...). At least one is required before
     * the notification screen.
     */
    private var documentUrlListTIN: ArrayList<EntityDocumentUrls> = arrayListOf()

    /**
     * Incremented for each licence photo. It serves as the file-name suffix and as the count
     * behind the " +N" label on the attachments screen.
     */
    private var documentCountBL: Int = 0

    private var documentCountTIN: Int = 0


    /**
     * The owner record. handleResultNIDAData fills identity fields, and onOwnerDetailsClick adds
     * phone, email and type. notificationDetails and addContactView prefill the first contact
     * number from it.
     */
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    /**
     * Numeric app version, or "" when none can be read. It is sent as appVersion and passed into
     * most error dialogs.
     */
    private var appversion: String = ""

    /**
     * Base64 of the latest licence photo. When non-empty, initAttachmentDetail hides the licence
     * prompt text.
     */
    private var merchantLicenseBase64: String = ""

    private var tinCertificateBase64: String = ""

    /**
     * The latest captured licence bitmap. Only the newest is kept, while every capture is also
     * appended to documentUrlListBL.
     */
    var merchantLicenseImage: Bitmap? = null

    var tinCertificateImage: Bitmap? = null

    /**
     * Readable from outside but settable only here. When it is true, setupFormView shows the
     * verify button even beside the scan layout.
     */
    var isTestScanFP = false
        private set

    companion object {
        private const val TAG = "AddMFSAgentDetailsFragment"
        /**
         * The same day/month/four-digit-year pattern that validateDateField parses and that
         * datePickerDialog writes.
         */
        const val datePattern = "dd/MM/yyyy"
        /**
         * Request codes matched in onActivityResult. 201 routes the photo to the licence fields
         * and list, 202 to the TIN ones.
         */
        const val merchantLicenseCode = 201
        const val tinCertificateCode = 202
        /**
         * Same year as the GregorianCalendar upper bound in datePickerDialog.
         */
        const val maxProofExpiryYear = 2037


        /*Details Type 201 - Attached Merchant License
            Details Type 202 - Attached Tax Payer Identification Number (TIN) Certificate*/

        const val selectRegion = "Select Region"
        /**
         * These placeholder texts equal the string literals that the validation, reset and lookup
         * code compare and write. Changing one means changing those literals too.
         */
        const val selectDistrict = "Select District"

        const val selectWard = "Select Ward"
    }

    /**
     * Each read of this property returns a new lambda. The lambda builds an MFSAgentInteractor
     * through services and an MFSAgentPresenter that works on the main thread, with the live
     * search delay taken from the liveSearchDelayMs resource.
     */
    override val createPresenter: (MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState>
        get() = {
            val interactor: MFSAgentInteractor =
                fromServices(MFSAgentInteractorFactory(this@AddMFSAgentDetailsFragment))
            MFSAgentPresenter(
                AndroidSchedulers.mainThread(),
                interactor,
                liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs)
            )
        }

    private fun logWrongTypeError(viewState: MoneyTransferViewState) =
        logError(tag.method("logWrongTypeError")) { "unexpected $viewState" }

    /**
     * Puts the number cached in services back into the input whenever the fragment resumes, if one
     * is stored.
     */
    override fun onResume() {
        super.onResume()
        if (fromServices(ResumeTempWakalaMsisdn1).isNotEmpty()) {
            receiver_number_input.setText(fromServices(ResumeTempWakalaMsisdn1))
        }
    }

    /**
     * Base form setup, followed by this screen's: restore the cached number, choose between the
     * fingerprint scan layout and the verify button, and wire the picker callbacks.
     */
    override fun setupFormView() {
        super.setupFormView()

        if (fromServices(ResumeTempWakalaMsisdn1).isNotEmpty()) {
            receiver_number_input.setText(fromServices(ResumeTempWakalaMsisdn1))
        }
        // wakalaFingerVerification is read from services twice. null or false shows the verify
        // button and hides the scan layout; true does the opposite.
        if (fromServices { getCachedParameters.wakalaFingerVerification } != null) {
            if (fromServices { getCachedParameters.wakalaFingerVerification!! }) {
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

        // Checked after the choice above, so it can add the verify button next to the scan layout.
        if (isTestScanFP) {
            verifyUserBtn.visibility = View.VISIBLE
        }

        // Tapping choose emits true on showPickerIntentions, asking the presenter for the contact
        // picker.
        receiver_number_input.chooseClicked = {
            logDebug(tag.method("onViewCreated")) { "Choose clicked" }
            showPickerIntentions.onNext(true)
        }
        // Picks from the list and from the input both pass through handleContactPicked, so the
        // keyboard is hidden either way.
        contactList.onContactPicked = { handleContactPicked(it) }

        receiver_number_input.contactSelected = {
            handleContactPicked(it)
        }
    }

    /**
     * Records the presenter's step, then shows the contact list only in the CONTACT_PICKER step. A
     * state of another type is logged, but it still drives the picker and toolbar code below.
     */
    override fun render(viewState: MoneyTransferViewState) {
        super.render(viewState)
        when (viewState) {
            is MFSAgentViewState -> {
                currentStep = viewState.currentStep

            }
            else -> logError(tag.method("render")) { "unexpected $viewState" }
        }

        val showPicker = viewState.currentStep == Step.CONTACT_PICKER
        contactList.onlyShowIf(showPicker)
        if (showPicker) {
            contactList.render(
                viewState.let {
                    // A ContactPickerViewState shows its filtered contacts when a search produced
                    // them, and its full list otherwise. orEmpty turns a null list into an empty
                    // one.
                    when (it) {
                        is ContactPickerViewState -> it.filteredContacts ?: it.contactList
                        else -> it.contactList
                    }
                }.orEmpty()
            )
        }
        // Only when the state asks for it. The picker step gets a contacts toolbar with a back
        // arrow and search, whose queries go to SearchIntentionForwarder. Any other step gets the
        // plain toolbar from setUpToolbar().
        if (viewState.refreshToolbar) {
            if (showPicker) inMainActivity {
                setUpToolbar(
                    ToolbarSetup(
                        titleId = R.string.contacts,
                        showBackArrow = true,
                        showSearch = true,
                        onQuery = SearchIntentionForwarder(this@AddMFSAgentDetailsFragment)),
                    Navigator.MONEY_TAB
                )
            } else {
                setUpToolbar()
            }
        }


    }

    /**
     * Shows the presenter's selected contact in the number input. States of another type are only
     * logged through logWrongTypeError.
     */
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

    /**
     * Builds the form handed to the presenter. An amount that isn't a number becomes 0.0: "12.5"
     * gives 12.5, while "" or "abc" gives 0.0.
     */
    override fun getSubmittedForm() = MFSAgentSubmittedForm(
        receiverNumber = receiver_number_input.text,
        amount = amount_autocomplete_input.text.toString().toDoubleOrNull() ?: 0.0,
        description = description_input.text
    )

    // While the NIDA loader is visible, back does nothing at all; otherwise screen 0 leaves this
    // fragment (the navigator pops it: the fragment manager holds no back stack of its screens) and
    // any later screen steps back one, e.g. screen 2 goes to 1.
    override fun onBackPressed(): Boolean {
        // The edit-mode branch steps back from any screen above 0. The other branch treats screens
        // 3 and 5 differently, as below.
        if (fromServices { cachedIsEditWakala }) {

            if (loading_nidaverify.visibility == View.VISIBLE) {
                return true
            }

            when (screenId) {
                0 -> return false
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
                0 -> return false
                // Outside edit mode, screens 3 and 5 show a toast and return true without changing
                // screenId, so back stays on the attachments or associate-QR screen.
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

    /**
     * Default toolbar for the form screens: a back arrow on the money tab.
     */
    override fun setUpToolbar() = inMainActivity {
        setUpToolbar(ToolbarSetup(showBackArrow = true), Navigator.MONEY_TAB)
    }

    /**
     * Restores saved state from JSON with Gson, always as MFSAgentViewState, the type render and
     * renderForm expect.
     */
    override val deserializeState: (String) -> MoneyTransferViewState
        get() = { Gson().fromJson(it, MFSAgentViewState::class.java) }

    /**
     * hide() hands out the subject as a plain Observable, so subscribers can't push values into
     * it.
     */
    override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()

    override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()

    override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()

    /**
     * Hides the keyboard through the main activity, then emits the contact so the presenter can
     * select it.
     */
    private fun handleContactPicked(contact: Recipient) {
        inMainActivity(HideKeyboardOnMainActivity)
        contactSelectedIntentions.onNext(contact)
    }

    /**
     * Clears cachedTempWakalaMsisdn in services before the base class teardown.
     */
    override fun onDestroy() {
        fromServices { cachedTempWakalaMsisdn = "" }
        super.onDestroy()
    }

    /**
     * The null check skips the change when the synthetic lookup finds no view, for example when a
     * network callback arrives after the view is gone. hideOnlyLoader below does the same.
     */
    private fun hideLoader() {
        if (loading_nidaverify != null) {
            loading_nidaverify.visibility = View.GONE
        }
    }

    /**
     * Shown before the verify lookup and the QR link request. onBackPressed ignores back while it
     * is visible.
     */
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

    /**
     * Screen indexes passed to navigateToScreen. Each number equals the value's position, 0 to 6,
     * so onBackPressed can step screenId down by one.
     */
    enum class SCREEN(val number: Int) {
        VERIFY_WAKALA(0),
        VERIFY_OWNER(1),
        BUSINESS_DETAILS(2),
        ATTACHMENTS(3),
        NOTIFICATION_DETAILS(4),
        ASSOCIATE_QR(5),
        MERCHANT_QR(6);
    }

    /**
     * Shows a non-cancellable dse_dialog with the dear_customer title. Example: ("Failed", "49",
     * "SC01") shows "Failed [AV: 49 MC: SC01]", while ("Failed", "", "") shows just "Failed".
     */
    fun ShowErroDialog(message: String, av: String, mc: String) {
        // Append the AV / MC codes only when both are present
        val s = if (av.isNotEmpty() && mc.isNotEmpty()) "$message [AV: $av MC: $mc]" else message
        val view = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialog = AlertDialog.Builder(context).setView(view).setTitle("").show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = s
        dialog.findViewById<TextView>(R.id.dsetitle)
            .setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // When success equals 2, the single button reads try_again.
        if (success == 2) {
            dialog.findViewById<Button>(R.id.dse_cancleprmotp).text = getString(R.string.try_again)
        }
        // The dialog can't be cancelled by back or an outside tap, so this button is the only way
        // to close it.
        view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            dialog.dismiss()
            if (success == 10) {
                context
            }
        }
    }

    /**
     * Builds a new PhoneNumberValidator from the service parameters on each call. Callers read
     * valid with !!, so a result with no verdict throws there.
     */
    fun validateMobileNumber(number: String?): ValidationResult {
        return PhoneNumberValidator(fromServices { parameters }).validate(number)
    }

    /**
     * Opens the first screen once the activity exists. onViewCreated has already run initClick and
     * created the entity holders that later screens write into.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        navigateToScreen(SCREEN.VERIFY_WAKALA.number)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // retrievePureNumericVersion may return null, which becomes "". The result is sent as
        // appVersion and shown in error dialogs.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01") ?: ""
        MoneyFragment.CallCheckMyIP(requireContext()).execute()
        isNIDAVerified = false
        fromPostalCodeUpdate = false
        // Fresh holders on each view creation. They are lateinit, so every handler that reads them
        // depends on this running first.
        entityDetailsObject = EntityDetailsParameters()
        entityVerifyingOfficer = EntityVerifyingOfficer()
        entityDetails = EntityDetails()
        entityAddressDetails = EntityAddressDetails()
        entityContactDetails = EntityContactDetails()
        entityDocumentDetails = EntityDocumentDetails()
        entityDocumentUrls = EntityDocumentUrls()
        // Every button goes to onClick, except verifyUserBtn, whose listener navigateToScreen(0)
        // replaces afterwards.
        initClick()
    }

    private fun initClick() {

        verifyUserBtn.setOnClickListener(this)
        merchantOwnerNext.setOnClickListener(this)
        merchantOwnerCancel.setOnClickListener(this)
        merchantBusinessNext.setOnClickListener(this)
        merchantBusinessCancel.setOnClickListener(this)
        businessAttachmentsNext.setOnClickListener(this)
        businessAttachmentsCancel.setOnClickListener(this)
        notificationDetailsNext.setOnClickListener(this)
        notificationDetailsCancel.setOnClickListener(this)
        associateQRNext.setOnClickListener(this)
        associateQRCancel.setOnClickListener(this)
        merchantQROk.setOnClickListener(this)
        merchantReVerifyCancel.setOnClickListener(this)
        merchantReVerifyNext.setOnClickListener(this)
    }

    /**
     * Hides all eight panels, shows the one for fromScreenId, runs that screen's setup, sets the
     * toolbar title and returns the index shown. Example: 3 shows businessAttachments with the
     * attachments title, scrolls to the top and calls initAttachmentDetail. An id outside 0..6
     * leaves every panel hidden and returns 0 with the verify_wakala title. screenId is still set
     * to the given id. Setup runs on every visit, so revisits refill spinners and fields.
     */
    private fun navigateToScreen(fromScreenId: Int): Int {
        screenId = fromScreenId
        add_user_layout.visibility = View.GONE
        merchant_owner_details.visibility = View.GONE
        businessDetails.visibility = View.GONE
        businessAttachments.visibility = View.GONE
        notificatioDetails.visibility = View.GONE
        associateQR.visibility = View.GONE
        merchantQRDetails.visibility = View.GONE
        reVerifyOWnerFP.visibility = View.GONE
        var currentIndex = 0
        var Title = R.string.verify_wakala
        if (fromScreenId == SCREEN.VERIFY_WAKALA.number) {
            currentIndex = 0
            Title = R.string.verify_wakala
            add_user_layout.visibility = View.VISIBLE

            // Initialize Onclicks !
            agent_verify_scan.setOnClickListener {
                onScanClick()
            }

            verifyUserBtn.setOnClickListener {
                onVerifyButtonClick()
            }

        } else if (fromScreenId == SCREEN.VERIFY_OWNER.number) {
            currentIndex = 1
            Title = R.string.verify_owner
            merchant_owner_details.visibility = View.VISIBLE
            layout_authorization.visibility = View.GONE
            onEmailClick()

        } else if (fromScreenId == SCREEN.BUSINESS_DETAILS.number) {
            currentIndex = 2
            Title = R.string.business_details
            merchantEntityName.setAllCaps()
            merchantBusinessName.setAllCaps()
            street_plot_number.setAllCaps()
            businessDetails.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            merchantBusinessDetails()

        } else if (fromScreenId == SCREEN.ATTACHMENTS.number) {
            currentIndex = 3
            Title = R.string.attachments
            businessAttachments.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            initAttachmentDetail()

        } else if (fromScreenId == SCREEN.NOTIFICATION_DETAILS.number) {
            currentIndex = 4
            Title = R.string.notification_details
            notificatioDetails.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            notificationDetails()

        } else if (fromScreenId == SCREEN.ASSOCIATE_QR.number) {
            currentIndex = 5
            Title = R.string.associate_qr_code
            associateQR.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            associateQRDetails()

        } else if (fromScreenId == SCREEN.MERCHANT_QR.number) {
            currentIndex = 6
            // The last screen's title depends on isEntityFlow in services: entity_qr_details when
            // true, merchant_qr_details otherwise.
            Title = if (fromServices { isEntityFlow }) {
                R.string.entity_qr_details
            } else {
                R.string.merchant_qr_details
            }
            merchantQRDetails.visibility = View.VISIBLE
            scrollView.pageScroll(ScrollView.FOCUS_UP)
            merchantQR()
        }

        // Only the associate-QR screen (index 5) gets the flagged toolbar. The title resource is
        // passed inside a Ref.IntRef.
        if (currentIndex == SCREEN.ASSOCIATE_QR.number) {
            inMainActivity(ShowMoneyToolbarFlagged(Ref.IntRef().also { it.element = Title }))
        } else {
            inMainActivity(ShowMoneyToolbar(Ref.IntRef().also { it.element = Title }))
        }

        return currentIndex
    }

    /**
     * Shared handler for the buttons wired in initClick. Each branch value is the id of the view
     * found by that id, so it equals the R.id constant. The keyboard is hidden first on every
     * click. Ids with no branch, such as the re-verify buttons, only do that.
     */
    override fun onClick(v: View?) {
        inMainActivity(HideKeyboardOnMainActivity)
        // v!! throws for a null view. After that, the first branch whose id matches runs.
        when (v!!.id) {
            requireView().findViewById<Button>(R.id.verifyUserBtn).id -> {
                navigateToScreen(SCREEN.VERIFY_OWNER.number)
            }
            requireView().findViewById<Button>(R.id.merchantOwnerNext).id -> {
                onOwnerDetailsClick()
            }
            requireView().findViewById<Button>(R.id.merchantOwnerCancel).id -> {
                inMainActivity(NavigateToWakalaManagement1)
            }
            requireView().findViewById<Button>(R.id.merchantBusinessNext).id -> {
                onClickMerchantBusiness()
            }
            requireView().findViewById<Button>(R.id.merchantBusinessCancel).id -> {
                inMainActivity(NavigateToWakalaManagement1)
            }
            requireView().findViewById<Button>(R.id.businessAttachmentsNext).id -> {
                onClickAttachmentDetail()
            }
            requireView().findViewById<Button>(R.id.businessAttachmentsCancel).id -> {
                inMainActivity(NavigateToWakalaManagement2)
            }
            requireView().findViewById<Button>(R.id.notificationDetailsNext).id -> {
                //check the next notification and Show Error

                if (entityContactList.size > 0) {
                    var checkAgainstPreferenceNum = false
                    // Compares each stored number with the trimmed form of the typed one. The
                    // first match marks a duplicate and ends the loop.
                    for (data in entityContactList) {
                        val index = entityContactList.indexOf(data)
                        if (entityContactList[index].entityContactMobileNo == getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())) {
                            checkAgainstPreferenceNum = true
                            break
                        }
                    }
                    val validateNum: Parameters = fromServices { parameters }
                    val numberValidationResult =
                        PhoneNumberValidator(validateNum).validate(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
                    val emailValidationResult =
                        EmailValidator().validate(requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString())

                    if (requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString().isNotEmpty() && !numberValidationResult.valid!!) {
                        ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                    } else if (requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString().isNotEmpty() && !emailValidationResult.valid!!) {
                        ShowErroDialog(getString(R.string.email_is_invalid), "", "")
                    } else if (requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString().isNotEmpty() && checkAgainstPreferenceNum) {
                        ShowErroDialog("Notification Number is already added.", "", "")
                    } else {
                        updateContactListData()
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    }
                } else {
                    val validateNum: Parameters = fromServices { parameters }
                    val numberValidationResult =
                        PhoneNumberValidator(validateNum).validate(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
                    val emailValidationResult =
                        EmailValidator().validate(requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString())

                    // With no contacts listed, the field holds the owner's number, filled and
                    // disabled by notificationDetails. It must validate before it becomes the
                    // first contact.
                    if (!numberValidationResult.valid!!) {
                        ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                    } else if (requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString().isNotEmpty() && !emailValidationResult.valid!!) {
                        ShowErroDialog(getString(R.string.email_is_invalid), "", "")
                    } else {
                        updateContactListData()
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    }
                }
            }
            requireView().findViewById<Button>(R.id.notificationDetailsCancel).id -> {
                inMainActivity(NavigateToWakalaManagement3)
            }
            requireView().findViewById<Button>(R.id.associateQRNext).id -> {
                // Pre-printed path: the QR number, typed or scanned, must be non-empty. The loader
                // shown here is hidden by the link, create or update handlers.
                if (requireView().findViewById<EditText>(R.id.merchantQRNumber).text.isEmpty()) {
                    ShowErroDialog("Please add a valid QR number.", "", "")
                } else {
                    qrType = "PRE_PRINTED_QR"
                    showOnlyLoader()
                    callGetEntityDetails()
                }
            }
            requireView().findViewById<Button>(R.id.associateQRCancel).id -> {
                inMainActivity(NavigateToWakalaManagement4)
            }
            requireView().findViewById<Button>(R.id.merchantQROk).id -> {
                inMainActivity(NavigateToWakalaManagement5)
            }
        }
    }

    // The fingerprint reader's scan (shown when the parameters ask for finger verification) checks
    // the same number; no reader is attached here, so it takes the verify button's path.
    private fun onScanClick() = onVerifyButtonClick()

    /**
     * Checks the entered number, refuses one that already belongs to a listed merchant user, and
     * only then calls callVerify. An invalid number shows the empty-number message when the field
     * is blank, and the invalid-number message otherwise.
     */
    private fun onVerifyButtonClick() {
        if (!validateMobileNumber(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text).valid!!) {
            if (requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.isEmpty()) {
                requireContext().showErrorDialog(
                    getString(R.string.phone_number_you_entered_is_empty),
                    true
                )
            } else {
                requireContext().showErrorDialog(
                    getString(R.string.phone_number_you_entered_is_invalid),
                    true
                )
            }
        } else {
            requireView().findViewById<ContactInput>(R.id.receiver_number_input).setError(VALID)

            // Starts true and turns false at the first merchant user with the same number. With no
            // cached list or user list, the check passes.
            var checkAgainstOwnerNum = true
            requireView().findViewById<ContactInput>(R.id.receiver_number_input)?.apply {
                PhoneNumberValidator(fromServices { parameters }).validate(text).valid

                // a number that already belongs to a merchant user can't be verified again
                val merchantUserList: ResponseMerchantUserListEntityDetails? = fromServices { cachedMerchantUserList }
                val userList = merchantUserList?.userList
                if (userList != null) {
                    for (data in userList) {
                        // Both sides are normalized first: the stored number is sanitized, and the
                        // entered one is sanitized then formatted. A user without a number is
                        // skipped.
                        if (data.entityUserMsisdn != null && data.entityUserMsisdn!!.sanitizePhoneNumber() == getFormattedMSISDN(
                                text.sanitizePhoneNumber()
                            )
                        ) {
                            checkAgainstOwnerNum = false
                            break
                        }
                    }
                }

                if (checkAgainstOwnerNum) {
                    callVerify()
                } else {
                    requireContext().showErrorDialog(
                        getString(R.string.phone_number_you_entered_already_exist),
                        true
                    )
                }
            }
        }
    }

    /**
     * Runs only while the fragment has a context. It hides the keyboard, shows the loader and asks
     * getEntityDetails about the trimmed number. The answer goes to handleResultNIDAData and
     * failures go to handleResultsNIDADataError, both on the main thread.
     */
    private fun callVerify() {
        context?.apply {
            fromServices { parameters }
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                requireView().findViewById<ContactInput>(R.id.receiver_number_input).windowToken,
                0
            )
            showOnlyLoader()

            val number = getTrimmedMSISDN(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text)
            val entityResponse: SuperAgentInteractor = fromServices(CallVerifyEntityInteractor)
            entityResponse.getEntityDetails(WakalaEntityRequestParameters(number))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { responseStatus -> handleResultNIDAData(responseStatus) },
                    { t -> handleResultsNIDADataError(t) }
                )
        }
    }

    /**
     * Accepts the lookup only if the status is SC0000 in any case, respData has an entry, and that
     * first entry's registrationDTO has registrationType BIOMETRIC. The owner name fields and
     * entityVerifyingOfficer are then filled from that entry, isNIDAVerified is set and the owner
     * screen opens. A missing DTO, type or entry shows no_data_for_number; another registration
     * type shows nida_not_verified.
     */
    private fun handleResultNIDAData(responseStatus: ResponseEntityDetails) {
        fromServices { }
        if (requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        }
        fromServices { }
        if (responseStatus.statusCode!!.equals("SC0000", ignoreCase = true)) {
            if (responseStatus.respData != null && responseStatus.respData.size > 0) {
                if (responseStatus.respData.get(0).registrationDTO != null) {
                    if (responseStatus.respData.get(0).registrationDTO!!.registrationType != null) {
                        // For a biometric entry, proofNumber and customerDetails must be present,
                        // since both are read with !!.
                        if ("BIOMETRIC".equals(responseStatus.respData.get(0).registrationDTO!!.registrationType, ignoreCase = true)) {
                            val nin: String = responseStatus.respData.get(0).registrationDTO!!.proofNumber!!
                            val firstName: String? = responseStatus.respData.get(0).customerDetails!!.firstName
                            val middleName: String? = responseStatus.respData.get(0).customerDetails!!.middleName
                            val lastName: String? = responseStatus.respData.get(0).customerDetails!!.lastName

                            fromServices(HandleResultNIDADataSetIdProof(nin))

                            requireView().findViewById<EditText>(R.id.merchant_first_name).setText(firstName)
                            requireView().findViewById<EditText>(R.id.merchant_middle_name).setText(middleName)
                            requireView().findViewById<EditText>(R.id.merchant_last_name).setText(lastName)

                            // The officer is marked Submitted and Inactive, with the NIN used both
                            // as its id number and as NIN, and NIDA as its id type.
                            // onOwnerDetailsClick adds phone, email and type later.
                            entityVerifyingOfficer.verificationStatus = "Submitted"
                            entityVerifyingOfficer.status = "Inactive"
                            entityVerifyingOfficer.officerIdNumber = nin
                            entityVerifyingOfficer.officerIdType = "NIDA"
                            entityVerifyingOfficer.firstName = firstName
                            entityVerifyingOfficer.middleName = middleName
                            entityVerifyingOfficer.lastName = lastName
                            entityVerifyingOfficer.NIN = nin
                            entityVerifyingOfficer.Gender = responseStatus.respData.get(0).customerDetails!!.gender
                            entityVerifyingOfficer.DOB = responseStatus.respData.get(0).customerDetails!!.dob
                            entityVerifyingOfficer.officerCitizenship = responseStatus.respData.get(0).customerDetails!!.nationality
                            isNIDAVerified = true
                            Log.d("test", "Test ->(Officer) $entityVerifyingOfficer")
                            // The owner step shows the names just filled in (the fingerprint
                            // reader's answer, handleResultVerifyNIDA, does the same).
                            navigateToScreen(SCREEN.VERIFY_OWNER.number)
                        } else {
                            hideLoader()
                            ShowErroDialog(getString(R.string.nida_not_verified),
                                    appversion, "En");
                        }
                    } else {
                        hideLoader()
                        ShowErroDialog(getString(R.string.no_data_for_number),
                                appversion, "En");
                    }
                } else {
                    hideLoader()
                    ShowErroDialog(getString(R.string.no_data_for_number),
                            appversion, "En");
                }
            } else {
                hideLoader()
                ShowErroDialog(getString(R.string.no_data_for_number),
                        appversion, "En");
            }
        } else {
            hideLoader()
            // Uses the message for the status code when errorMessageByCode knows it, and the
            // message for the ErrorStatus fallback code otherwise. The raw status code goes into
            // the dialog suffix.
            ShowErroDialog(errorMessageByCode(requireContext(), (if(errorMessageByCode(requireContext(),responseStatus.statusCode.toString())!= null)
                (responseStatus.statusCode.toString())
            else
                ErrorStatus.ENGRAFI.code)),
                    appversion, responseStatus.statusCode);
        }
    }

    /**
     * An HttpException only hides the loader, with no dialog. A message containing "session" leads
     * to a new login whose token is saved, but the lookup isn't repeated. Other messages show the
     * fallback-code message. A null message shows it only while the activity isn't finishing.
     */
    private fun handleResultsNIDADataError(t: Throwable) {
        fromServices { }
        if (context != null) hideLoader()
        if (t is HttpException) {
            try {
                fromServices { }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (context != null) {
                    if (t.message.toString().contains("session", ignoreCase = true)) {
                        // Session expired: re-authenticate and store the new token
                        fromServices {
                            val observable = AuthenticateInteractor(api, preferences)
                                    .authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread())
                            observable.subscribe(
                                    { response ->
                                        preferences.saveToken(response.sessionToken!!)
                                    },
                                    { error ->
                                        fromServices { }
                                        ShowErroDialog(error.message.toString(), appversion, "En");
                                    }
                            )
                        }
                    } else {
                        fromServices { }
                        ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code), appversion, "En");
                    }
                }
            } else {
                fromServices { }
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code), appversion, "En");
                }
            }
        }
    }

    /**
     * On SC0000 it marks the owner verified, stores the response id as
     * officerNidaVerificationIndex and opens the owner screen. Another status shows its message
     * with the code as suffix. A null response only hides the loader. Without the loader view, the
     * fallback message is shown.
     */
    private fun handleResultVerifyNIDA(responseStatus: ResponseStatusNIDA?) {

        Log.e("test","Test => "+ responseStatus)
        fromServices { }
        if (context != null) {
            if (requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
                hideLoader()
                var retailerMsisdn: String? = fromServices { preferences.retrieveMsisdn() }
                // The stored number loses its first three characters. A stored number shorter than
                // three characters makes substring throw.
                retailerMsisdn = retailerMsisdn!!.substring(3, retailerMsisdn.length)
                if (responseStatus != null) {
                    if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                        isNIDAVerified = true
                        entityVerifyingOfficer.officerNidaVerificationIndex = responseStatus.id
                        navigateToScreen(SCREEN.VERIFY_OWNER.number)
                    } else {
                        ShowErroDialog(errorMessageByCode(requireContext(), (if(errorMessageByCode(requireContext(),responseStatus.statusCode.toString())!= null)
                            (responseStatus.statusCode.toString())
                        else
                            ErrorStatus.ENGRAFI.code)),
                                appversion, responseStatus.statusCode!!);
                    }
                }
            } else {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code),
                        appversion, "En");
            }
        } else {
            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code),
                    appversion, "En");
        }
    }

    /**
     * Follows handleResultsNIDADataError, but acts only while a context, the loader view and an
     * activity exist. Its session branch also saves the new token without retrying.
     */
    private fun handleResultsVerifyNIDAError(t: Throwable) {
        fromServices { }
        if (context != null && requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
            hideLoader()
            if (activity != null) {
                when (t) {
                    is HttpException -> {
                        try {
                            fromServices { }
                            Log.e("Error", "HTTP Exception")
                        } catch (ex: IOException) {
                            fromServices { }
                            ex.printStackTrace()
                        }
                    }
                    is Throwable -> {
                        if (t.message != null) {
                            if (!requireActivity().isFinishing) {
                                if (t.message.toString().contains("session", true)) {
                                    // Session expired: re-authenticate and store the new token
                                    fromServices {
                                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        { response ->
                                                            preferences.saveToken(response.sessionToken!!)
                                                        },
                                                        {
                                                            fromServices { }
                                                            ShowErroDialog(it.message.toString(), appversion,"EN")
                                                        })
                                    }
                                }else{
                                    fromServices { }
                                    if (!requireActivity().isFinishing) {
                                        val errorMsg = requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)
                                        ShowErroDialog(errorMsg, appversion,"EN")
                                    }
                                }
                            }
                        }else{
                            fromServices { }
                            if (!requireActivity().isFinishing) {
                                val errorMsg = requireContext().errorMessageByCode(ErrorStatus.ENGRAFI.code)
                                ShowErroDialog(errorMsg, appversion,"EN")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: the number still validates, the owner was verified, and any entered
     * email is valid. The first failure shows its message, and nothing is stored.
     */
    private fun onOwnerDetailsClick() {
        if (PhoneNumberValidator(fromServices { parameters }).validate(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.toString()).valid!!.not()) {
            ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
        } else if (!isNIDAVerified) {
            ShowErroDialog("Please verify the user.", "", "")
        } else if (requireView().findViewById<EditText>(R.id.merchant_email).text.toString().length > 0 && EmailValidator().validate(requireView().findViewById<EditText>(R.id.merchant_email).text.toString()).valid!!.not()) {
            ShowErroDialog(getString(R.string.email_is_invalid), "", "")
        } else {
            // The owner is added to the list only on the first successful pass. Later passes
            // refresh the stored phone and email before navigating on.
            if (officerList.size > 0) {
                entityVerifyingOfficer.officerMobileNumber = getTrimmedMSISDN(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.toString())
                entityVerifyingOfficer.officerEmailAddress =
                        requireView().findViewById<EditText>(R.id.merchant_email).text.toString()
                navigateToScreen(AddMFSAgentDetailsFragment.SCREEN.BUSINESS_DETAILS.number)
            } else {
                entityVerifyingOfficer.officerMobileNumber = getTrimmedMSISDN(requireView().findViewById<ContactInput>(R.id.receiver_number_input).text.toString())
                entityVerifyingOfficer.officerEmailAddress =
                        requireView().findViewById<EditText>(R.id.merchant_email).text.toString()
                entityVerifyingOfficer.officerType = "Owner"
                officerList.add(entityVerifyingOfficer)
                navigateToScreen(AddMFSAgentDetailsFragment.SCREEN.BUSINESS_DETAILS.number)
            }
        }
    }

    /**
     * Prepares the business screen. It fixes category and level to MFS AGENT and disables both
     * fields, fills the ownership, business type and address type spinners, restores or rebuilds
     * the location fields, and wires the postal-code watcher and the add-address button.
     */
    private fun merchantBusinessDetails() {
        requireView().findViewById<EditText>(R.id.categoryEntity).setText("MFS AGENT")
        requireView().findViewById<EditText>(R.id.entityLevel).setText("MFS AGENT")
        requireView().findViewById<EditText>(R.id.entityLevel).setAllCaps()
        requireView().findViewById<EditText>(R.id.entityLevel).isEnabled = false
        requireView().findViewById<EditText>(R.id.categoryEntity).isEnabled = false
        setTypeOfOwnerShip()
        setTypeOfBusiness()
        setAddressType()
        // A complete five-character postal code is kept as it is. Otherwise each location field is
        // written back from entityAddressDetails when addressList holds more entries than rows on
        // screen, which means updateAddressListData left a pending form address. With no pending
        // region, setRegion rebuilds the region spinner instead.
        if (requireView().findViewById<EditText>(R.id.merchantPostalCode).text!!.length > 0 && requireView().findViewById<EditText>(R.id.merchantPostalCode).text.length == 5) {
            requireView().findViewById<EditText>(R.id.merchantPostalCode).setText(requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString())
        } else {
            if (entityAddressDetails.region != null && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount) requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text =
                    entityAddressDetails.region else setRegion()
            if (entityAddressDetails.district != null && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount)
                requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = entityAddressDetails.district
            if (entityAddressDetails.ward != null && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount)
                requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text = entityAddressDetails.ward
            if (entityAddressDetails.tzaPostalCode != null && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount)
                requireView().findViewById<EditText>(R.id.merchantPostalCode).setText(entityAddressDetails.tzaPostalCode)
        }

        Log.d("TAG ", "merchantBusinessDetails before addressList.size> " + addressList.size);
        // Removes the pending form entry again, so that Next, which stores the form through
        // updateAddressListData, doesn't add it twice. Example: 2 entries and 1 row, with the form
        // equal to the second entry in all five fields, leave 1 entry and 1 row.
        if (addressList.size > 0 && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount) {
            var matchingAddress = addressList.find { (it.region == requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()) && (it.district == requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()) && (it.ward == requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString()) && (it.tzaPostalCode == requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString()) && (it.streetNoPlotNo == requireView().findViewById<EditText>(R.id.street_plot_number).text.toString().trim().toString()) }
            if (matchingAddress != null) {
                addressList.remove(matchingAddress)
            }
        }
        Log.d("TAG ", "merchantBusinessDetails after addressList.size> " + addressList.size);

        // Typing the fifth character looks the code up with getPostalDetails, which fills region,
        // district and ward. A ward chosen in setWard also writes a code into this field and so
        // can run the same lookup.
        requireView().findViewById<EditText>(R.id.merchantPostalCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length == 5) {
                    getPostalDetails(s)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Checks the street, the three location values and a five-character code. If they pass, it
        // drops a matching pending entry and tints the eye icon and the validation bar with
        // grad_1. It doesn't add an address by itself.
        requireView().findViewById<LinearLayout>(R.id.addNewAddress).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.street_plot_number).text.isEmpty()) {
                ShowErroDialog("Please fill in all the details.", "", "")
            } else if (requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.isEmpty()) {
                ShowErroDialog("Please fill in all the details.", "", "")
            } else if (requireView().findViewById<EditText>(R.id.merchantPostalCode).text.isEmpty() || requireView().findViewById<EditText>(R.id.merchantPostalCode).text.length < 5) {
                ShowErroDialog("Zip Code must be 5 digits long.", "", "")
            } else {
                if (addressList.size > 0 && addressList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails).childCount) {
                    var matchingAddress = addressList.find { (it.region == requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()) && (it.district == requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()) && (it.ward == requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString()) && (it.tzaPostalCode == requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString()) && (it.streetNoPlotNo == requireView().findViewById<EditText>(R.id.street_plot_number).text.toString().trim().toString()) }
                    if (matchingAddress != null) {
                        addressList.remove(matchingAddress)
                    }
                }
                Log.d("Add MFS val", "addresedittext = $addressList")
                val eye = requireView().findViewById<ImageView>(R.id.eye)
                eye.setColorFilter(ContextCompat.getColor(requireContext(),  R.color.grad_1), PorterDuff.Mode.SRC_IN)
                requireView().findViewById<View>(R.id.address_details_validation).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grad_1))
                requireView().findViewById<View>(R.id.address_details_validation).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grad_1))
                requireView().findViewById<View>(R.id.address_details_validation).elevation = 4f
            }
        }
    }

    /**
     * Checks the address form. When it passes, the form is added to addressList with a row, the
     * fields are reset to placeholders and the regions reload. Checks run in order and the first
     * failure shows its message: region, district and ward (empty or placeholder), a postal code
     * of exactly five characters, street, business phone, the alternate phone if entered, then
     * duplicates.
     */
    private fun merchantBusinessDetailsClick(view: View) {

        var addedStatus = false

        // An address counts as already added when all of its location fields match the entered ones
        for (address in addressList) {

            val addressIndex = addressList.indexOf(address)
            // An address counts as a duplicate only when region, district, ward, postal code and
            // street all equal the form.
            if (addressList[addressIndex].region == requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString() &&
                addressList[addressIndex].district == requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString() &&
                addressList[addressIndex].ward == requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString() &&
                addressList[addressIndex].tzaPostalCode == requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString() &&
                addressList[addressIndex].streetNoPlotNo == requireView().findViewById<EditText>(R.id.street_plot_number).text.toString()
            )
                addedStatus = true
        }

        val bpValidator = PhoneNumberValidator(fromServices { parameters })
        val bpValidation = bpValidator.validate(requireView().findViewById<EditText>(R.id.businessPhoneNum).text.toString())

        val abpValidator = PhoneNumberValidator(fromServices { parameters })
        val abpValidation = abpValidator.validate(requireView().findViewById<EditText>(R.id.altBusinessPhoneNum).text.toString())

        when {
            requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.isEmpty() ||
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString() == "Select Region" -> {
                ShowErroDialog(
                    "Please select the Region.",
                    "",
                    ""
                )
            }

            requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.isEmpty() ||
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString() == "Select District" -> {
                ShowErroDialog(
                    "Please select the District.",
                    "",
                    ""
                )
            }

            requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.isEmpty() ||
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString() == "Select Ward" -> {
                ShowErroDialog(
                    "Please select the Ward.",
                    "",
                    ""
                )
            }

            requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString().isEmpty() ||
                    (requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString().isNotEmpty() &&
                    requireView().findViewById<EditText>(R.id.merchantPostalCode).text.length != 5) -> {
                ShowErroDialog(
                    "Please enter a valid Postal code.",
                    "",
                    ""
                )
            }

            requireView().findViewById<EditText>(R.id.street_plot_number).text.toString().isEmpty() -> {
                ShowErroDialog(
                    "Please enter a valid Street name.",
                    "",
                    ""
                )
            }

            !bpValidation.valid!! -> {
                ShowErroDialog(
                    "Please enter a valid business phone number.",
                    "",
                    ""
                )
            }

            requireView().findViewById<EditText>(R.id.altBusinessPhoneNum).text.toString().length > 0 && !abpValidation.valid!! -> {
                ShowErroDialog(
                    "Please enter a valid alternate business phone number.",
                    "",
                    ""
                )
            }

            addedStatus -> {
                ShowErroDialog(
                    "Address is already added.",
                    "",
                    ""
                )
            }

            else -> {
                // A new object each time, so the entry already in addressList isn't changed by
                // later edits. It is also what merchantBusinessDetails reads back on a revisit.
                entityAddressDetails = EntityAddressDetails()
                entityAddressDetails.addressType =
                    requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text.toString()
                entityAddressDetails.region = requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString()
                entityAddressDetails.district = requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()
                entityAddressDetails.ward = requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString()
                entityAddressDetails.tzaPostalCode = requireView().findViewById<EditText>(R.id.merchantPostalCode).text.toString()
                entityAddressDetails.streetNoPlotNo = requireView().findViewById<EditText>(R.id.street_plot_number).text.toString().trim()
                entityAddressDetails.businessPhoneNo = requireView().findViewById<EditText>(R.id.businessPhoneNum).text.toString()
                entityAddressDetails.altBusinessPhoneNo = requireView().findViewById<EditText>(R.id.altBusinessPhoneNum).text.toString()
                entityAddressDetails.status = "Inactive"
                entityAddressDetails.verificationStatus = "Submitted"

                addressList.add(entityAddressDetails)

                addNewView(
                    requireView().findViewById<EditText>(R.id.street_plot_number),
                    false,
                    itemListAddressDetailsHeader,
                    requireView().findViewById<LinearLayout>(R.id.dynamicLayoutAddressDetails)
                )

                // Resetting to the placeholder texts returns the form to the blank state that
                // onClickMerchantBusiness accepts as nothing more to add.
                requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text = "Select Region"
                requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = "Select District"
                requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text = "Select Ward"
                requireView().findViewById<EditText>(R.id.merchantPostalCode).setText("")
                requireView().findViewById<EditText>(R.id.street_plot_number).setText("")
                requireView().findViewById<EditText>(R.id.businessPhoneNum).setText("")
                requireView().findViewById<EditText>(R.id.altBusinessPhoneNum).setText("")
                setRegion()
            }
        }
    }

    /**
     * Prepares the attachments screen on every visit: card visibility, extra-photo counters, date
     * pickers and masks, photo buttons and gallery buttons.
     */
    fun initAttachmentDetail() {

        // Compared with == true, so a null answer leaves the cards as the layout has them. For a
        // super agent, only the licence and TIN cards show.
        if (fromServices(InitAttachmentDetailGetIsSuperAgent) == true) {
            requireView().findViewById<CardView>(R.id.layout_bl).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_tin).visibility = View.VISIBLE
            requireView().findViewById<CardView>(R.id.layout_incorporation_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_registration_certificate).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.layout_machinga).visibility = View.GONE
        }

        // The counter shows photos beyond the first. documentCountBL 3 gives " +2"; 0 or 1 hides
        // the label.
        if (documentCountBL > 1) {
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).text = " +" + (documentCountBL - 1)
        } else
            requireView().findViewById<TextView>(R.id.merchantLicenseCount).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.machingaLicenseCount).visibility = View.GONE

        if (documentCountTIN > 1) {
            requireView().findViewById<TextView>(R.id.tinLicenseCount).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tinLicenseCount).text = " +" + (documentCountTIN - 1)
        } else
            requireView().findViewById<TextView>(R.id.tinLicenseCount).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.incorporationCertificateCount).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.registrationCertificateCount).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.merchantLicenseCount).setOnClickListener {
            ShowImageDetails(
                documentUrlListBL,
                "Bussiness License Images"
            )
        }

        requireView().findViewById<TextView>(R.id.tinLicenseCount).setOnClickListener {
            ShowImageDetails(
                documentUrlListTIN,
                "TIN License Images"
            )
        }

        requireView().findViewById<TextView>(R.id.registrationCertificateCount).setOnClickListener {
            ShowImageDetails(
                documentUrlListTIN,
                "Certificate Of Registration Images"
            )
        }

        // After a licence photo has been captured, its prompt text is hidden. The TIN prompt below
        // follows the same rule.
        if (merchantLicenseBase64.length > 0)
            requireView().findViewById<TextView>(R.id.merchantLicenseText).visibility = View.GONE

        if (tinCertificateBase64.length > 0)
            requireView().findViewById<TextView>(R.id.tinPortraitText).visibility = View.GONE

        // The licence expiry picker allows only future days (true). The TIN start-date picker
        // below allows only today or earlier (false).
        requireView().findViewById<ImageView>(R.id.licenseExpiryIcon).setOnClickListener {
            datePickerDialog(true, requireView().findViewById<EditText>(R.id.licenseExpiryDate))
        }

        // Attach the input mask only while the field doesn't hold a full 10-character date
        if (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.length != 10)
            DateInputMask(requireView().findViewById<EditText>(R.id.licenseExpiryDate)).listen()

        requireView().findViewById<ImageView>(R.id.withEffectFromDateIcon).setOnClickListener {
            datePickerDialog(false, requireView().findViewById<EditText>(R.id.withEffectFromDate))
        }

        if (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.length != 10)
            DateInputMask(requireView().findViewById<EditText>(R.id.withEffectFromDate)).listen()

        // The camera opens only after a licence number and a valid expiry are entered. When
        // validateDateField(..., true) returns true, the date is rejected. Example: an expiry
        // equal to today is rejected.
        requireView().findViewById<ImageView>(R.id.merchantLicensePhotoIcon).setOnClickListener {

            when {
                requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty() -> {
                    ShowErroDialog("Please enter a valid business license number.", "", "")
                }

                requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isEmpty() ||
                        !checkDateFormat(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString()) ||
                        validateDateField(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString(), true) -> {
                    ShowErroDialog("Please enter a valid license expiry date.", "", "")
                }

                else -> {
                    inMainActivity(InitAttachmentDetailOpenLicenseCamera)
                }
            }
        }

        // The TIN certificate's photo, as the licence's: its checks, then the camera (onTinClick).
        requireView().findViewById<ImageView>(R.id.tinCertificatePhotoIcon).setOnClickListener { onTinClick(it) }

        // These buttons only open the captured photos for viewing, two per row; they don't start a
        // capture.
        requireView().findViewById<LinearLayout>(R.id.addNewLicense).setOnClickListener {

            ShowImageDetails(
                documentUrlListBL,
                "Bussiness License Images"
            )
        }

        requireView().findViewById<LinearLayout>(R.id.addNewTin).setOnClickListener {

            ShowImageDetails(
                documentUrlListTIN,
                "TIN License Images"
            )
        }

    }


    // Attachment click handlers: the number and its date must be valid before continuing,
    // otherwise an error dialog is shown.
    private fun onTinClick(view: View) {
        if (this.view!!.findViewById<EditText>(R.id.tinNumber).text.isEmpty())
            ShowErroDialog("Please enter a valid tin number.", "", "")
        else if (this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString().isNotEmpty()
            && checkDateFormat(this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())
            && !validateDateField(this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())
        )
            inMainActivity(InitAttachmentDetailOpenTinCamera)
        else
            ShowErroDialog("Please enter a valid tin effective date.", "", "")
    }

    /**
     * Same checks as the licence photo icon's listener: a number, then an expiry in the expected
     * format that lies after today.
     */
    private fun onLicenseClick(view: View) {
        if (this.view!!.findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty())
            ShowErroDialog("Please enter a valid business license number.", "", "")
        else if (this.view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isNotEmpty()
            && checkDateFormat(this.view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString())
            && !validateDateField(this.view!!.findViewById<EditText>(R.id.licenseExpiryDate).text.toString(), true)
        )
            fromMainActivity { }
        else
            ShowErroDialog("Please enter a valid license expiry date.", "", "")
    }

    /**
     * Same checks as onTinClick: a TIN number, then a start date in the expected format that is
     * today or earlier.
     */
    private fun onTinEffectiveClick(view: View) {
        if (this.view!!.findViewById<EditText>(R.id.tinNumber).text.isEmpty())
            ShowErroDialog("Please enter a valid tin number.", "", "")
        else if (this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString().isNotEmpty()
            && checkDateFormat(this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())
            && !validateDateField(this.view!!.findViewById<EditText>(R.id.withEffectFromDate).text.toString())
        )
            fromMainActivity { }
        else
            ShowErroDialog("Please enter a valid tin effective date.", "", "")
    }

    // Validates the business, phone and address fields, fills the entity details
    // and moves on to the attachments screen.
    private fun onClickMerchantBusiness() {

        // Both names must be non-blank before anything else is checked. Otherwise only the
        // business-name message appears.
        if (merchantBusinessName.text.toString().trim().isNotEmpty() && merchantEntityName.text.toString().trim().isNotEmpty()) {
            // With an address already listed, a blank form lets the user continue without another
            // one, and a partly filled form must be a complete new address. With no address
            // listed, the form must hold a complete address.
            if (addressList.size > 0) {
                val validatePhoneNumber = PhoneNumberValidator(fromServices { parameters }).validate(businessPhoneNum.text.toString())
                val validateAlternativePhoneNumber = PhoneNumberValidator(fromServices { parameters }).validate(altBusinessPhoneNum.text.toString())
                // True when the form equals a listed address in all five fields. The partly-filled
                // path refuses it as already added.
                var isDouple = false
                for (address: EntityAddressDetails in addressList) {
                    val index = addressList.indexOf(address)
                    if (addressList[index].region == merchantRegionListSpinnerValue.text.toString() && addressList[index].district == merchantDistrictListSpinnerValue.text.toString() && addressList[index].ward == merchantWardListSpinnerValue.text.toString() && addressList[index].tzaPostalCode == merchantPostalCode.text.toString() && addressList[index].streetNoPlotNo == street_plot_number.text.toString()) isDouple = true
                }
                // Blank means every spinner value is its placeholder and every text field is empty
                // after trimming. updateAddressListData then stores nothing, because the street is
                // empty.
                if (merchantRegionListSpinnerValue.text.toString() == "Select Region" && merchantDistrictListSpinnerValue.text.toString() == "Select District" && merchantWardListSpinnerValue.text.toString() == "Select Ward" && merchantPostalCode.text.toString().trim().isEmpty() && street_plot_number.text.toString().trim().isEmpty() && businessPhoneNum.text.toString().trim().isEmpty() && altBusinessPhoneNum.text.toString().trim().isEmpty()) {
                    entityDetails.entityOwnerType = entityOwnershipTypeListSpinnerValue.text.toString()
                    entityDetails.entityCategory = ENTITY_CATEGORY_TYPE.MFS_AGENT.type
                    entityDetails.entityType = ENTITY_TYPE.MFS_AGENT.type
                    entityDetails.businessCategoryCode = businessTypeListSpinnerValue.text.toString()
                    entityDetails.entityName = merchantEntityName.text.toString().trim().toUpperCase(); entityDetails.tradedAs = merchantBusinessName.text.toString().trim().toUpperCase()
                    entityDetails.parentEan = "1"
                    entityDetails.retailerMsisdn = getTrimmedMerchantMSISDN(fromServices(OnClickMerchantBusinessMsisdn1))
                    entityDetails.channelId = "4"
                    entityDetails.appVersion = appversion
                    entityDetails.remoteIp = fromServices(OnClickMerchantBusinessIpAddress2)
                    entityDetails.latitude = fromServices(OnClickMerchantBusinessLatitude3)
                    entityDetails.longitude = fromServices(OnClickMerchantBusinessLongitude4)
                    updateAddressListData()
                    navigateToScreen(SCREEN.ATTACHMENTS.number)
                } else {
                    if (merchantRegionListSpinnerValue.text.isNotEmpty() && merchantRegionListSpinnerValue.text.toString() != "Select Region") {
                        if (merchantDistrictListSpinnerValue.text.isNotEmpty() && merchantDistrictListSpinnerValue.text.toString() != "Select District") {
                            if (merchantWardListSpinnerValue.text.isNotEmpty() && merchantWardListSpinnerValue.text.toString() != "Select Ward") {
                                // This test comes down to a length of exactly five: "1234" fails
                                // and "12345" passes.
                                if (merchantPostalCode.text.toString().isNotEmpty() && (merchantPostalCode.text.toString().isEmpty() || merchantPostalCode.text.length == 5)) {
                                    if (street_plot_number.text.toString().trim().isEmpty()) ShowErroDialog("Please enter a valid Street name.", "", "")
                                    else if (validatePhoneNumber.valid!!.not()) ShowErroDialog("Please enter a valid business phone number.", "", "")
                                    else if (altBusinessPhoneNum.text.toString().isNotEmpty() && (validateAlternativePhoneNumber.valid!!.not())) ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
                                    else if (isDouple) ShowErroDialog("Address is already added.", "", "")
                                    else {
                                        entityDetails.entityOwnerType =
                                            entityOwnershipTypeListSpinnerValue.text.toString()
                                        entityDetails.entityCategory =
                                            ENTITY_CATEGORY_TYPE.MFS_AGENT.type
                                        // This path, where an extra address is added to a
                                        // non-empty list, also sets entityType to MFS_AGENT
                                        // and sets remoteIp.
                                        entityDetails.entityType = ENTITY_TYPE.MFS_AGENT.type
                                        entityDetails.businessCategoryCode =
                                            businessTypeListSpinnerValue.text.toString()
                                        entityDetails.entityName =
                                            merchantEntityName.text.toString().trim()
                                                .toUpperCase()
                                        entityDetails.tradedAs =
                                            merchantBusinessName.text.toString().trim()
                                                .toUpperCase()
                                        entityDetails.parentEan = "1"
                                        entityDetails.retailerMsisdn =
                                            getTrimmedMSISDN(fromServices(OnClickMerchantBusinessMsisdn5))
                                        entityDetails.channelId = "4"
                                        entityDetails.appVersion = appversion
                                        entityDetails.remoteIp = fromServices(OnClickMerchantBusinessIpAddress2)
                                        entityDetails.latitude =
                                            fromServices(OnClickMerchantBusinessLatitude6)
                                        entityDetails.longitude =
                                            fromServices(OnClickMerchantBusinessLongitude7)
                                        updateAddressListData()
                                        navigateToScreen(SCREEN.ATTACHMENTS.number)
                                    }
                                } else ShowErroDialog("Please enter a valid Postal code.", "", "")
                            } else ShowErroDialog("Please select the Ward.", "", "")
                        } else ShowErroDialog("Please select the District.", "", "")
                    } else ShowErroDialog("Please select the Region.", "", "")
                }
            } else {
                // Same checks as the partly-filled path above, without the duplicate test, since
                // there is nothing to compare against. Here businessCategoryCode is also
                // upper-cased.
                val validatePhoneNumber = PhoneNumberValidator(fromServices { parameters }).validate(businessPhoneNum.text.toString())
                val validateAlternativePhoneNumber = PhoneNumberValidator(fromServices { parameters }).validate(altBusinessPhoneNum.text.toString())
                if (merchantRegionListSpinnerValue.text.isNotEmpty() && merchantRegionListSpinnerValue.text.toString() != "Select Region") {
                    if (merchantDistrictListSpinnerValue.text.isNotEmpty() && merchantDistrictListSpinnerValue.text.toString() != "Select District") {
                        if (merchantWardListSpinnerValue.text.isNotEmpty() && merchantWardListSpinnerValue.text.toString() != "Select Ward") {
                            if (merchantPostalCode.text.toString().isNotEmpty() && (merchantPostalCode.text.toString().isEmpty() || merchantPostalCode.text.length == 5)) {
                                if (street_plot_number.text.toString().trim().isEmpty()) ShowErroDialog("Please enter a valid Street name.", "", "")
                                else if (validatePhoneNumber.valid!!.not()) ShowErroDialog("Please enter a valid business phone number.", "", "")
                                else if (altBusinessPhoneNum.text.toString().isNotEmpty() && (validateAlternativePhoneNumber.valid!!.not())) ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
                                else {
                                    entityDetails.entityOwnerType =
                                        entityOwnershipTypeListSpinnerValue.text.toString()
                                    entityDetails.entityCategory =
                                        ENTITY_CATEGORY_TYPE.MFS_AGENT.type
                                    entityDetails.entityType = ENTITY_TYPE.MFS_AGENT.type
                                    entityDetails.businessCategoryCode =
                                        businessTypeListSpinnerValue.text.toString().toUpperCase()
                                    entityDetails.entityName =
                                        merchantEntityName.text.toString().trim().toUpperCase()
                                    entityDetails.tradedAs =
                                        merchantBusinessName.text.toString().trim().toUpperCase()
                                    entityDetails.parentEan = "1"
                                    entityDetails.retailerMsisdn =
                                        getTrimmedMSISDN(fromServices(OnClickMerchantBusinessMsisdn8))
                                    entityDetails.channelId = "4"
                                    entityDetails.appVersion = appversion
                                    entityDetails.remoteIp = fromServices(OnClickMerchantBusinessIpAddress9)
                                    entityDetails.latitude =
                                        fromServices(OnClickMerchantBusinessLatitude10)
                                    entityDetails.longitude =
                                        fromServices(OnClickMerchantBusinessLongitude11)
                                    updateAddressListData()
                                    navigateToScreen(SCREEN.ATTACHMENTS.number)
                                }
                            } else ShowErroDialog("Please enter a valid Postal code.", "", "")
                        } else ShowErroDialog("Please select the Ward.", "", "")
                    } else ShowErroDialog("Please select the District.", "", "")
                } else ShowErroDialog("Please select the Region.", "", "")
            }
        } else ShowErroDialog("Please enter a valid Business name.", "", "")
    }

    /**
     * Checks the licence and TIN fields and photos, rebuilds documentList and opens the
     * notification screen. Each failure shows its dialog and returns. The order is licence number,
     * expiry, TIN number, TIN date, licence photo, TIN photo.
     */
    private fun onClickAttachmentDetail() {
        val isVerified = fromServices { isNetworkAvailable }

        // When isNetworkAvailable is false, the tap does nothing and shows no message.
        if (isVerified) {
            if (requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().isEmpty()) {
                ShowErroDialog(
                    "Please enter a valid business license number.",
                    "", ""
                )
                return
            }
            // The expiry passes only when it is non-empty, in the expected format, and after
            // today; validateDateField returns true for today or earlier.
            if (requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString().isNotEmpty()
                && checkDateFormat(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString()))
            {
                if (validateDateField(requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString(),true))
                {
                    ShowErroDialog(
                        "Please enter a valid license expiry date.",
                        "",""
                    )
                    return
                }
            }
            else
            {
                ShowErroDialog(
                    "Please enter a valid license expiry date.",
                    "",""
                )
                return
            }
            if (requireView().findViewById<EditText>(R.id.tinNumber).text.isEmpty()) {
                ShowErroDialog(
                    "Please enter a valid tin number.",
                    "", ""
                )
                return
            }
            // The TIN date passes when it is today or earlier. A later date makes
            // validateDateField return true, and the tap stops here.
            if (requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString().isNotEmpty()
                && checkDateFormat(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString()))
            {
                if (validateDateField(requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString()))
                {
                    ShowErroDialog(
                        "Please enter a valid tin effective date.",
                        "", ""
                    )
                    return
                }
            }
            else
            {
                ShowErroDialog(
                    "Please enter a valid tin effective date.",
                    "", ""
                )
                return
            }

            if(documentUrlListBL.size < 1){
                ShowErroDialog(
                    "Please capture Business License image.",
                    "", ""
                )
                return
            }
            if(documentUrlListTIN.size < 1){
                ShowErroDialog(
                    "Please capture TIN image.",
                    "", ""
                )
                return
            }

            // Cleared first, so every pass produces exactly two documents: BUSINESS_LICENSE with
            // an end date and TIN with a start date, both numbers upper-cased.
            documentList.clear()

            entityDocumentDetails = EntityDocumentDetails()
            entityDocumentDetails.entityDocumentType = "BUSINESS_LICENSE"
            entityDocumentDetails.entityDocumentNumber = requireView().findViewById<EditText>(R.id.businessLicenseNumber).text.toString().uppercase()
            entityDocumentDetails.entityDocumentEndDate = requireView().findViewById<EditText>(R.id.licenseExpiryDate).text.toString()
            entityDocumentDetails.verificationStatus = "Submitted"
            entityDocumentDetails.status = "Inactive"
            entityDocumentDetails.entityDocumentUrls = documentUrlListBL
            documentList.add(entityDocumentDetails)

            entityDocumentDetails = EntityDocumentDetails()
            entityDocumentDetails.entityDocumentType = "TIN"
            entityDocumentDetails.entityDocumentNumber = requireView().findViewById<EditText>(R.id.tinNumber).text.toString().uppercase()
            entityDocumentDetails.entityDocumentStartDate = requireView().findViewById<EditText>(R.id.withEffectFromDate).text.toString()
            entityDocumentDetails.verificationStatus = "Submitted"
            entityDocumentDetails.status = "Inactive"
            entityDocumentDetails.entityDocumentUrls = documentUrlListTIN
            documentList.add(entityDocumentDetails)

            navigateToScreen(SCREEN.NOTIFICATION_DETAILS.number)

        }
    }

    /**
     * Prepares the notification screen. It takes back a pending contact, sets up the contact type
     * spinner and language buttons, fills or frees the number field, and wires the add-contact
     * button.
     */
    private fun notificationDetails() {
        var contactTypeS = ""

        // More contacts than rows means the extra one is the pending contact stored by
        // updateContactListData. The entry whose number equals the field is removed, and its type
        // is restored in the spinner, so Next won't store it twice.
        if (entityContactList.size> 0) {
            if (entityContactList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact).childCount) {
                for (item in entityContactList) {
                    val index = entityContactList.indexOf(item)
                    if (entityContactList[index].entityContactMobileNo == requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString()){
                        contactTypeS = item.entityContactType.toString()
                        entityContactList.remove(item)
                        break
                    }
                }
            }

        }
        setContactType(contactTypeS)

        // The radio buttons only toggle isSelected and store the id: "1" for English, "2" for
        // Swahili.
        requireView().findViewById<RadioButton>(R.id.languageEnglish).setOnClickListener {
            selectedPrefLanguage = "1"
            requireView().findViewById<RadioButton>(R.id.languageSwahili).isSelected = false
            requireView().findViewById<RadioButton>(R.id.languageEnglish).isSelected = true
        }

        requireView().findViewById<RadioButton>(R.id.languageSwahili).setOnClickListener {
            selectedPrefLanguage = "2"
            requireView().findViewById<RadioButton>(R.id.languageSwahili).isSelected = true
            requireView().findViewById<RadioButton>(R.id.languageEnglish).isSelected = false
        }

        // At least one listed contact and one row free the field for another number. Otherwise the
        // field holds the owner's number and is disabled, so the owner becomes the first contact.
        if(entityContactList.size >= 1 && requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact).childCount >= 1){
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true
        }else{
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).setText(entityVerifyingOfficer.officerMobileNumber)
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
        }

        // Adds a contact when the number validates, any entered email validates, and the trimmed
        // number isn't listed yet. The type comes from contactTypeListSpinnerValue and the
        // language from selectedPrefLanguage.
        requireView().findViewById<LinearLayout>(R.id.addNewContact).setOnClickListener {

            val number = PhoneNumberValidator(fromServices { parameters }).validate(
                requireView().findViewById<EditText>(
                    R.id.contactNotificationNumber
                ).text.toString()
            )
            val email = EmailValidator().validate(
                requireView().findViewById<EditText>(
                    R.id.contactEmailAdd
                ).text.toString()
            )

            var isContactExist = false

            for (item in entityContactList) {
                val index = entityContactList.indexOf(item)
                if (entityContactList[index].entityContactMobileNo == getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())){
                    isContactExist = true
                }
            }

            if (!number.valid!!) {
                ShowErroDialog(
                    getString(
                        R.string.invalid_msisdn
                    ), "", ""
                )
            } else if (requireView().findViewById<EditText>(
                    R.id.contactEmailAdd
                ).text.toString().isNotEmpty() && !email.valid!!
            ) {
                ShowErroDialog(
                    getString(
                        R.string.email_is_invalid
                    ), "", ""
                )
            } else if (isContactExist) {
                ShowErroDialog(
                    "Notification Number is already added.", "", ""
                )
            }
            else {

                entityContactDetails = EntityContactDetails()
                entityContactDetails.entityContactType = requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue).text.toString()
                entityContactDetails.entityContactMobileNo = getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
                entityContactDetails.entityContactEmailAddress = requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString()
                entityContactDetails.status = "Inactive"
                entityContactDetails.verificationStatus = "Submitted"
                entityContactDetails.entityContactPreferredLanguageId = selectedPrefLanguage

                //Add entityContactDetails to list
                entityContactList.add(entityContactDetails)

                addContactView(
                    requireView().findViewById<EditText>(R.id.contactNotificationNumber),
                    requireView().findViewById<EditText>(R.id.contactEmailAdd),
                    itemListContactDetailsHeader,
                    requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact)
                )
            }
        }
    }

    /**
     * Draws a 300×300 QR bitmap from entityDetails.QRCode, which handleLinkResponse set, and fills
     * in the short account number and the business name. An encoding failure is printed, and the
     * image is left as it was.
     */
    private fun merchantQR() {
        val qrCodeData = entityDetails.QRCode
        val writer = MultiFormatWriter()
        try {
            val bitMatrix = writer.encode(qrCodeData, BarcodeFormat.QR_CODE, 300, 300)
            val barcodeEncoder = BarcodeEncoder()
            val bitmap = barcodeEncoder.createBitmap(bitMatrix)
            requireView().findViewById<ImageView>(R.id.merchantQRImage).setImageBitmap(bitmap)
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        // Shows the last seven characters of the account number. A twelve-character number gives
        // its characters 6 to 12. A number shorter than seven characters makes substring throw.
        requireView().findViewById<EditText>(R.id.generatedMerchantQR).setText(entityDetails.entityAccountNumber!!.substring(entityDetails.entityAccountNumber!!.length-7))
        requireView().findViewById<EditText>(R.id.merchantQRBusinessName).setText(entityDetails.entityName)

    }

    /**
     * Loads the contact_type array into the spinner and selects the given type, or the first item
     * when the string is empty. The listener copies each choice into contactTypeListSpinnerValue,
     * the field read when a contact is stored.
     */
    fun setContactType(contactType: String){
        contactTypeList =
            Arrays.asList(*resources.getStringArray(R.array.contact_type))
        view!!.findViewById<Spinner>(R.id.contactTypeSpinner).adapter = ContactTypeAdapter(
            requireContext(), contactTypeList
        )
        if (contactType.isNotEmpty()) {
            var position = contactTypeList.indexOf(contactType)
            view!!.findViewById<Spinner>(R.id.contactTypeSpinner).setSelection(position)
            view!!.findViewById<Spinner>(R.id.contactTypeSpinner).isEnabled = true
        }else{
            view!!.findViewById<Spinner>(R.id.contactTypeSpinner).setSelection(0)
            view!!.findViewById<Spinner>(R.id.contactTypeSpinner).isEnabled = true
        }
        // Makes the spinner's private popup field accessible
        val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true

        view!!.findViewById<Spinner>(R.id.contactTypeSpinner).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                this@AddMFSAgentDetailsFragment.view!!.findViewById<TextView>(R.id.contactTypeListSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                this@AddMFSAgentDetailsFragment.view!!.findViewById<TextView>(R.id.contactTypeListSpinnerValue).text =
                    parent.getItemAtPosition(0).toString()
            }
        }
    }

    /**
     * Stores the form as a pending address when the street isn't blank, with all text fields
     * upper-cased. It adds no row, so addressList ends one longer than the row count, which
     * merchantBusinessDetails detects on a revisit.
     */
    private fun updateAddressListData() {

        if ((view!!.findViewById(R.id.street_plot_number) as EditText).text.toString().trim().isNotEmpty()) {
            entityAddressDetails = EntityAddressDetails()
            entityAddressDetails.addressType =
                view!!.findViewById<TextView>(R.id.addressTypeListSpinnerValue).text.toString().toUpperCase()
            entityAddressDetails.region =
                view!!.findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString().toUpperCase()
            entityAddressDetails.district =
                view!!.findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString().toUpperCase()
            entityAddressDetails.ward =
                view!!.findViewById<TextView>(R.id.merchantWardListSpinnerValue).text.toString().toUpperCase()
            entityAddressDetails.tzaPostalCode =
                (view!!.findViewById(R.id.merchantPostalCode) as EditText).text.toString().toUpperCase()
            entityAddressDetails.streetNoPlotNo =
                (view!!.findViewById(R.id.street_plot_number) as EditText).text.toString().trim().toUpperCase()
            entityAddressDetails.businessPhoneNo =
                (view!!.findViewById(R.id.businessPhoneNum) as EditText).text.toString()
            entityAddressDetails.altBusinessPhoneNo =
                (view!!.findViewById(R.id.altBusinessPhoneNum) as EditText).text.toString()
            entityAddressDetails.status = "Inactive"
            entityAddressDetails.verificationStatus = "Submitted"

            addressList.add(entityAddressDetails)
        }
    }

    /**
     * Stores the form as a contact when the number isn't blank: the number trimmed, the email
     * upper-cased and no row added. notificationDetails detects the entry by the row count on a
     * revisit.
     */
    private fun updateContactListData() {

        if ((view!!.findViewById(R.id.contactNotificationNumber) as EditText).text.toString().trim().isNotEmpty()) {
            entityContactDetails = EntityContactDetails()
            entityContactDetails.entityContactType =  view!!.findViewById<TextView>(R.id.contactTypeListSpinnerValue).text.toString()
            entityContactDetails.entityContactMobileNo = getTrimmedMSISDN( (view!!.findViewById(R.id.contactNotificationNumber) as EditText).text.toString())
            entityContactDetails.entityContactEmailAddress = (view!!.findViewById(R.id.contactEmailAdd) as EditText).text.toString().toUpperCase()
            entityContactDetails.status = "Inactive"
            entityContactDetails.verificationStatus = "Submitted"
            entityContactDetails.entityContactPreferredLanguageId = selectedPrefLanguage

            entityContactList.add(entityContactDetails)

        }
    }

    /**
     * Builds entityDetailsObject from the collected data for the log lines, then wires the
     * on-demand and scan buttons. callGetEntityDetails builds the object again before sending, so
     * changes made in between still reach the request.
     */
    private fun associateQRDetails() {
        Log.d("TAG ", "Test -> entityOfficerDetails officerList> $officerList")
        entityDetailsObject =
            EntityDetailsParameters(
                entityDetails, officerList,
                addressList, entityContactList, documentList
            )
        Log.d("TAG ", "entityOfficerDetails AssociateQR> ${entityDetailsObject.entityOfficerDetails}")
        Log.d("TAG ", "entityAddressDetails AssociateQR> ${entityDetailsObject.entityAddressDetails}")
        Log.d("TAG ", "entityContactDetails AssociateQR> ${entityDetailsObject.entityContactDetails}")
        Log.d("TAG ", "entityDetails AssociateQR> ${entityDetailsObject.entityDetails}")
        Log.d("TAG ", "entityDocumentDetails AssociateQR> ${entityDetailsObject.entityDocumentDetails!!.size}")
        for(e in entityDetailsObject.entityDocumentDetails!!){
            Log.d("TAG ", "entityDocumentDetails AssociateQR> ${e.entityDocumentType} images> ${e.entityDocumentUrls!!.size}")
            for (el in e.entityDocumentUrls!!)
                Log.d("TAG ", "entityDocumentDetails entityDocumentUrls> ${el.fileName}")
        }
        // On-demand path: sends whatever the QR number field holds, empty or not, with type
        // ON_DEMAND_QR.
        view!!.findViewById<Button>(R.id.onDemandQR).setOnClickListener {
            this.qrType = "ON_DEMAND_QR"
            this.showOnlyLoader()
            callGetEntityDetails()
        }
        // Opens the barcode scanner from this fragment with the beep off. The result comes back
        // through onActivityResult into merchantQRNumber.
        view!!.findViewById<Button>(R.id.scanMerchantQR).setOnClickListener {
            if (context != null) {
                // Hides any open keyboards
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    view!!.findViewById<EditText>(R.id.merchantQRNumber).windowToken,
                    0
                )
                // Use IntentIntegrator to initiate the barcode scanning activity
                IntentIntegrator.forSupportFragment(this).apply {
                    setBeepEnabled(false)
                    initiateScan()
                }
            }
        }
    }

    /**
     * Receives two kinds of results: camera photos for the attachments screen, and barcode scans
     * for the QR number.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The camera's photo of the licence (201) or the TIN certificate (202), kept as Base64.
        val photo = data?.extras?.get("data") as? Bitmap
        // Camera results are handled first and return, so only other request codes reach the
        // scanner parser. initAttachmentDetail then refreshes the counters and prompt texts.
        if (resultCode == android.app.Activity.RESULT_OK && photo != null && (requestCode == merchantLicenseCode || requestCode == tinCertificateCode)) {
            // The photo is compressed as JPEG at quality 90 and encoded with Base64.DEFAULT, which
            // wraps lines; saveDocument strips those line breaks.
            val base64 = android.util.Base64.encodeToString(java.io.ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray(), android.util.Base64.DEFAULT)
            if (requestCode == merchantLicenseCode) { merchantLicenseImage = photo; merchantLicenseBase64 = base64; saveDocument(1, base64) }
            else { tinCertificateImage = photo; tinCertificateBase64 = base64; saveDocument(2, base64) }
            initAttachmentDetail()
            return
        }
        // parseActivityResult returns null for request codes that aren't the scanner's, so such
        // results are ignored here.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            if (scanResult.contents == null) {
                // If scanning is cancelled, this will be null
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                val scannedContent = scanResult.contents
                view!!.findViewById<EditText>(R.id.merchantQRNumber).setText(scannedContent)
            }
        }
    }

    /**
     * Builds the link request from the collected data and sends linkQrWithEAN; qrType must already
     * be set. Region, district, ward, street and postal code come from entityAddressDetails, the
     * last address built, not from the whole list. handleLinkError calls this again after a new
     * login.
     */
    private fun callGetEntityDetails() {
        entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, entityContactList,documentList)
        Log.d("TAG ","entityDetailsObject App Server> "+ entityDetailsObject)

        fromServices { preferences }

        val agentMSISDN = getTrimmedMSISDN(fromServices { preferences.retrieveMsisdn() })

        val merchQRCode = view!!.findViewById<EditText>(R.id.merchantQRNumber).text.toString()

        val sessionToken = fromServices { preferences.retrieveToken() }
        val merchantInfo = fromServices { preferences.retrieveMerchantInfo() }

        var entityownertype :String = ""
        // Owner type text maps to an ENTITY_OWNER_TYPE value, case-sensitively: "Super Agent" to
        // SUPER_AGENT, and "Wakala" or any other text to WAKALA.
        when (entityDetails.entityOwnerType) {
            "Wakala" -> {
                entityownertype = ENTITY_OWNER_TYPE.WAKALA.type
            }
            "Super Agent" -> {
                entityownertype = ENTITY_OWNER_TYPE.SUPER_AGENT.type
            }
            else -> {
                entityownertype = ENTITY_OWNER_TYPE.WAKALA.type
            }
        }

        val receiverMsisdn = getTrimmedMSISDN(view!!.findViewById<ContactInput>(R.id.receiver_number_input).text)
        val reqParms = fromServices(GetEntityDetailsIdProofNumber)
        // merchantInfo.ean must be present, or !! throws before any request is sent.
        // receiverMsisdn is the owner's number from the first screen.
        val linkQrRequest = LinkQREANParameters(sessionToken, qrType, merchQRCode, entityownertype, entityDetails.entityCategory,  entityDetails.entityCategory, entityDetails.entityName, entityDetails.tradedAs, receiverMsisdn, merchantInfo.ean!!,reqParms,entityAddressDetails.region,entityAddressDetails.district, entityAddressDetails.ward, entityAddressDetails.streetNoPlotNo, entityAddressDetails.tzaPostalCode,"TZ","4",agentMSISDN,entityDetails.remoteIp,entityDetails.latitude,entityDetails.longitude,appversion)
        Log.d("test","Test - LinkQREAN -> "+linkQrRequest)
        val entityResponse = fromServices {
            SuperAgentInteractor(api, preferences, ContactsDependencies(fromMainActivity { contentResolver }, resources,
                fromServices { api }, fromServices { preferences }, fromServices { parameters }))
        }
        // Success and failure are handled on the main thread by handleLinkResponse and
        // handleLinkError.
        entityResponse
            .linkQrWithEAN(linkQrRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleLinkResponse, this::handleLinkError)
    }

    private fun handleLinkResponse(responseStatus: LinkQREANResponse) {
        // Status is matched ignoring case. Any other status hides the loader and shows an error.
        if (responseStatus.Status.equals("Ok", true)) {
            // On Ok, EntityMsisdn must be present. The account number, QR code and QR id are
            // copied into entityDetails and entityStatus is set to Active, so the create request
            // and the QR screen both see them.
            val entityMsisdn = responseStatus.EntityMsisdn!!
            entityDetails.entityMsisdn = getTrimmedMerchantMSISDN(entityMsisdn)
            entityDetails.entityStatus = "Active"
            entityDetails.verificationStatus = "Submitted"
            entityDetails.verificationStatusDescription = ""
            entityDetails.entityAccountNumber = responseStatus.EAN
            entityDetails.QRCode = responseStatus.QRCode
            entityDetails.QRId = responseStatus.QRId

            entityDetailsObject = EntityDetailsParameters(entityDetails, officerList, addressList, entityContactList,documentList)
            Log.d("TAG ","entityDetailsObject to Engrafi> "+ entityDetailsObject)
            callCreateEntityDetails()
        } else {
            hideOnlyLoader()
            if (context != null)
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code), appversion, "APP")
        }
    }

    /**
     * An HttpException hides the loader without a dialog. On a session message, the loader stays
     * up during the new login and the repeated request; if the login fails, the loader is hidden
     * and its error shown. Other messages are shown as they are, and a null message shows the
     * SERVER code message.
     */
    private fun handleLinkError(t: Throwable) {
        if (t is HttpException) {
            hideOnlyLoader()
            try {
                Log.e("Error" , "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (context != null) {
                if (t.message.toString().contains("session", true)) {
                    // Session expired: authenticate again, store the new token and retry the link
                    fromServices {
                        AuthenticateInteractor(api, preferences)
                            .authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                preferences.saveToken(it.sessionToken!!)
                                callGetEntityDetails()
                            }, {
                                hideOnlyLoader()
                                ShowErroDialog(it.message.toString(), appversion, "APP")
                            })
                    }
                } else {
                    hideOnlyLoader()
                    ShowErroDialog(t.message.toString(), appversion, "APP")
                }
            }
        } else {
            hideOnlyLoader()
            if (context != null)
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code), appversion, "APP")
        }
    }

    /**
     * Sends the full entityDetailsObject built by handleLinkResponse. Success and error go to
     * handleEntityResult and handleEntityError on the main thread.
     */
    private fun callCreateEntityDetails() {
        fromServices { api }
        fromServices { preferences }
        val entityResponse = fromServices {
            SuperAgentInteractor(api, preferences, ContactsDependencies(fromMainActivity { contentResolver }, resources,
                fromServices { api }, fromServices { preferences }, fromServices { parameters }))
        }
        entityResponse
            .createEntityDetails(entityDetailsObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({handleEntityResult(it)}, { handleEntityError(it)})
    }

    /**
     * Clears the cached-call flag and the loader. SC0000 opens the QR screen. Any other status
     * shows messageTemplate, which must be present, with the status code as suffix.
     */
    private fun handleEntityResult(responseStatus: ResponseCreateEntityDetails) {
        Log.d("TAG ", "responseStatus> $responseStatus")
        fromServices(HandleEntityResultClearCachedCall)
        hideOnlyLoader()
        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            navigateToScreen(SCREEN.MERCHANT_QR.number)
        } else {
            val errorMsg = responseStatus.messageTemplate!!
            ShowErroDialog(errorMsg, appversion, responseStatus.statusCode!!)
        }
    }

    /**
     * The link already succeeded at this point. A failed creation therefore checks whether the
     * entity exists, which may set the link to DEACTIVE, while the error message, or a generic
     * one, is shown.
     */
    private fun handleEntityError(t: Throwable) {
        hideOnlyLoader()
        checkAndGetEntityDetails()
        fromServices(HandleEntityErrorClearCachedCall)
        Log.d("TAG ", "handleEntityError> $t")
        if (t.message != null) {
            ShowErroDialog(t.message.toString(), appversion, "EN")
        } else {
            val errorMsg = getString(R.string.something_went_wrong_please_try_again)
            ShowErroDialog(errorMsg, appversion, "EN")
        }
    }

    /**
     * Looks up the account number that handleLinkResponse stored. Both entityDetails and its
     * account number are read with !!, so each must be set.
     */
    private fun checkAndGetEntityDetails() {
        fromServices(CheckAndGetEntityDetailsMarkCachedCall)
        fromServices(CheckAndGetEntityDetailsSaveAgentType)

        val sAgentInteractor = this.fromServices {
            SuperAgentInteractor(this.api, this.preferences, ContactsDependencies(
                    fromMainActivity { contentResolver },
                    this@AddMFSAgentDetailsFragment.resources,
                    fromServices { api },
                    fromServices { preferences },
                    fromServices { parameters }))
        }

        val entityDetails = entityDetailsObject.entityDetails!!
        val entityAccount = entityDetails.entityAccountNumber!!
        // This local shadows the field of the same name; the field still holds the full object
        // that the update step uses.
        val entityDetailsObject = GetEntityDetailsParameters("Get_Entity_Details", entityAccount)

        sAgentInteractor.checkEntityDetails(entityDetailsObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleGetEntityResult, this::handleGetEntityError)
    }

    /**
     * SC0000 with no listed entity carrying this account number, or FL0002, sets the link to
     * DEACTIVE. A matching entry changes nothing. Any other status only hides the loader.
     */
    private fun handleGetEntityResult(responseStatus: ResponseGETEntityDetails) {
        fromServices(HandleGetEntityResultClearCachedCall)

        if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
            val responseMap = responseStatus.responseMap!!
            val respData = responseMap.respData!!
            val merchantDetails = respData.merchantEntityList!!

            // Example: three listed entities, none with this account number, leave this true, and
            // the DEACTIVE update is sent.
            var isDeactivateStatus = true
            for (details in merchantDetails) {
                if (details.entityAccountNumber!! == entityDetailsObject.entityDetails!!.entityAccountNumber!!) {
                    isDeactivateStatus = false
                    break
                }
            }

            if (isDeactivateStatus) {
                callUpdateEntityDetails("DEACTIVE", entityDetailsObject)
            }
        } else if (responseStatus.statusCode.equals("FL0002", ignoreCase = true)) {
            callUpdateEntityDetails("DEACTIVE", entityDetailsObject)
        } else {
            hideOnlyLoader()
        }
    }

    private fun handleGetEntityError(t: Throwable) {
        fromServices(HandleGetEntityErrorClearCachedCall)
        hideOnlyLoader()
    }

    /**
     * Sends updateQrWithEAN with the given status and the account number from entityDetailsObject.
     * The first argument is fixed text. Responses and errors go to handleUpdateResponse and
     * handleUpdateError.
     */
    private fun callUpdateEntityDetails(status: String, entityDetailsObject: EntityDetailsParameters) {
        fromServices(UpdateEntityDetailsSaveAppRequestType)

        val updateMerchantStatusInteractor = this.fromServices {
            SuperAgentInteractor(this.api, this.preferences, ContactsDependencies(
                    fromMainActivity { contentResolver },
                    this@AddMFSAgentDetailsFragment.resources,
                    fromServices { api },
                    fromServices { preferences },
                    fromServices { parameters }))
        }

        val entityDetails = entityDetailsObject.entityDetails!!
        val entityAccount = entityDetails.entityAccountNumber
        val details = UpdateQREANParameters(
                "No connectivity to engrafi.",
                status,
                entityAccount
        )

        updateMerchantStatusInteractor.updateQrWithEAN(details)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleUpdateResponse, this::handleUpdateError)
    }

    /**
     * Only an Ok status hides the loader here.
     */
    private fun handleUpdateResponse(responseStatus: UpdateQREANResponse) {
        if (responseStatus.Status.equals("Ok", ignoreCase = true)) {
            hideOnlyLoader()
        }
    }

    /**
     * A session message leads to a new login and repeats the DEACTIVE update. An HttpException or
     * a null message hides the loader. Other messages leave the loader as it is.
     */
    private fun handleUpdateError(t: Throwable) {
        if (t is HttpException) {
            hideOnlyLoader()
        } else if (t.message != null) {
            if (context != null && t.message.toString().contains("session", ignoreCase = true)) {
                this.fromServices {
                    AuthenticateInteractor(this.api, this.preferences)
                            .authenticate(this.preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                this.preferences.saveToken(it.sessionToken!!)
                                callUpdateEntityDetails(
                                        "DEACTIVE",
                                        entityDetailsObject
                                )
                            }, {
                                hideOnlyLoader()
                            })
                }
            }
        } else {
            hideOnlyLoader()
        }
    }

    /**
     * Stores a Base64 encoded image, with line separators removed, as a document entry
     * @param from target list of the document: BL (1) or TIN (2)
     * @param imageBase64 Base64 encoded image content
     */
    fun saveDocument(from: Int, imageBase64: String?) {
        val lineSeparator = System.getProperty("line.separator")
        // Removes every line.separator ("\n" on Android), so the Base64 from onActivityResult
        // becomes a single line. An empty result becomes null, and a null imageBase64 throws.
        val binaryData = checkEmptyField(imageBase64!!.replace(lineSeparator!!, "", false))
        if (from == 1) {
            entityDocumentUrls = EntityDocumentUrls()
            // Post-increment: the first licence photo is named BL_0, and documentCountBL then
            // equals 1. Values of from other than 1 and 2 store nothing.
            entityDocumentUrls.fileName = "BL_" + (documentCountBL++)
            entityDocumentUrls.image = binaryData
            documentUrlListBL.add(entityDocumentUrls)
        } else if (from == 2) {
            entityDocumentUrls = EntityDocumentUrls()
            entityDocumentUrls.fileName = "TIN_" + (documentCountTIN++)
            entityDocumentUrls.image = binaryData
            documentUrlListTIN.add(entityDocumentUrls)
        }
    }

    /**
     * @param editText value which needs to be checked for empty
     * @return the same value, or null when it is null or empty
     */
    private fun checkEmptyField(editText: String?): String? {
        return if (editText.isNullOrEmpty()) null else editText
    }

    /**
     * Fills the ownership spinner: from business_type_mfs_agent when SuperAgentOwnershipGetter is
     * true, otherwise from businessTypeList as it stands. The adapter keeps the list object it
     * received, so setTypeOfBusiness replacing businessTypeList afterwards doesn't change this
     * spinner. Each choice goes into entityOwnershipTypeListSpinnerValue, which
     * onClickMerchantBusiness reads.
     */
    private fun setTypeOfOwnerShip(){
        if(fromServices(SuperAgentOwnershipGetter)){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_mfs_agent))
        }
        requireView().findViewById<Spinner>(R.id.entityOwnershipTypeSpinner).adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_ipo, businessTypeList) {}

        // A stored businessCategoryCode picks the start position by indexOf; with no stored code,
        // the first item is selected.
        requireView().findViewById<Spinner>(R.id.entityOwnershipTypeSpinner).setSelection(if(entityDetails.businessCategoryCode!=null) businessTypeList.indexOf(entityDetails.businessCategoryCode) else 0)
        requireView().findViewById<Spinner>(R.id.entityOwnershipTypeSpinner).isEnabled = true


        //set the width of dropdown according to the ContainerLayer width
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.businessTypeSpinner)) as ListPopupWindow
        val originalLayoutParams = requireView().findViewById<TextView>(R.id.entityOwnershipTypeListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).layoutParams.width = originalLayoutParams.width
        //Save user selection
        requireView().findViewById<Spinner>(R.id.entityOwnershipTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.entityOwnershipTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.entityOwnershipTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

    /**
     * Chooses the business type list by the first true flag: corporate, then individual, then
     * machinga, then sole proprietor (individual again). With none true, the list stays as
     * setTypeOfOwnerShip left it. Each choice is copied into businessTypeListSpinnerValue.
     */
    private fun setTypeOfBusiness(){
        if(fromServices(CorporateRegistrationGetter)){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_corporate))
        }else if(fromServices(MerchantIndividualGetter)){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_individual))
        }else if(fromServices(MerchantMachingaGetter)){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_machinga))
        }else if(fromServices { isSoleProprietor }){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_individual))
        }
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_ipo, businessTypeList) {}

        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).setSelection(if(entityDetails.businessCategoryCode!=null) businessTypeList.indexOf(entityDetails.businessCategoryCode) else 0)
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).isEnabled = true


        //set the width of dropdown according to the ContainerLayer width
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.businessTypeSpinner)) as ListPopupWindow
        val originalLayoutParams = requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).layoutParams.width = originalLayoutParams.width
        //Save user selection
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

    /**
     * Address type spinner. It restores entityAddressDetails.addressType when set and writes each
     * choice into addressTypeListSpinnerValue, which the address builders read.
     */
    fun setAddressType(){
        /**set agent address type spinner value*/
        addressTypeList = Arrays.asList(*resources.getStringArray(R.array.address_type))
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_ipo, addressTypeList) {}
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).setSelection(if(entityAddressDetails.addressType!=null) addressTypeList.indexOf(entityAddressDetails.addressType) else 0)
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).isEnabled = true

        //set the width of dropdown according to the ContainerLayer width
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val originalLayoutParams = requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).layoutParams.width = originalLayoutParams.width
        //Save user selection
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

    /**
     * Uses the cached region list when RegionListAvailability is true and RegionCountGetter is
     * above 0. Otherwise it collects the REGION of every district row, removes duplicates, sorts
     * ignoring case and puts Select Region first. Example: rows Beta, alpha, Beta give [Select
     * Region, alpha, Beta].
     */
    private fun setRegion(){
        /*region*/
        if(fromServices(RegionListAvailability) && fromServices(RegionCountGetter) >0 ){
            regionList = fromServices(RegionListGetter)
        }else {
            val tempRegionList: JSONArray? = fromServices(DistrictArrayGetter)
            if(tempRegionList != null) {
                for (i in 0 until tempRegionList.length()) {
                    val itemObj = tempRegionList.get(i) as JSONObject
                    regionList.add(itemObj.getString("REGION"))
                }
            }
            //remove duplicates
            val regionSet = HashSet<String>(regionList)
            regionList.clear()
            regionList.addAll(regionSet)
            Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")
        }

        val adapterRegion:ArrayAdapter<String> = SpinnerAdapter(requireContext(), R.layout.spinner_ipo,regionList)
        adapterRegion.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).adapter = adapterRegion
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).setSelection(0)
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).isEnabled = true
        /**set the width of dropdown according to the ContainerLayer width*/
        try{
            val popup = Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
        }catch (e: NoClassDefFoundError){
        }catch (e: ClassCastException){
        }catch (e: NoSuchFieldException){
        }catch (e: IllegalAccessException){
        }
        // Each spinner takes its width from its value field's layout params.
        val originalLayoutParams = requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).layoutParams.width = originalLayoutParams.width

        /**Save user selection*/
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                setDistrict()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Rebuilds districts for the displayed region, matching REGION ignoring case, with duplicates
     * removed, sorted ignoring case and Select District first. A placeholder region matches no row
     * and leaves only the placeholder. Any exception leads to another data load while retry is
     * below 2, and to the no-data dialog after that.
     */
    private fun setDistrict() {
        try {
            districtList.clear()
            val tempRegionList: JSONArray? = fromServices(DistrictArrayGetter)
            if (tempRegionList != null) {
                for (i in 0 until tempRegionList.length()) {
                    val itemObj = tempRegionList.get(i) as JSONObject
                    // Example: region text "beta" matches rows whose REGION is "Beta".
                    if (itemObj.getString("REGION").equals(
                            requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString(),
                            true)
                    ) {
                        districtList.add(itemObj.getString("DISTRICT"))
                    }
                }
            }
            //remove duplicates
            val districtSet = HashSet<String>(districtList)
            districtList.clear()
            districtList.addAll(districtSet)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")

            val adapterDistrict: ArrayAdapter<String> = SpinnerAdapter(requireContext(), R.layout.spinner_ipo,districtList)
            adapterDistrict.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.merchantDistrictListSpinner).adapter = adapterDistrict
            /**set the width of dropdown according to the ContainerLayer width*/
            try{
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            }catch (e: NoClassDefFoundError){
            }catch (e: ClassCastException){
            }catch (e: NoSuchFieldException){
            }catch (e: IllegalAccessException){
            }
            val originalLayoutParams = requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.merchantDistrictListSpinner).layoutParams.width = originalLayoutParams.width

            /**Save user selection*/
            requireView().findViewById<Spinner>(R.id.merchantDistrictListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if(fromPostalCodeUpdate){
                        val index = districtList.indexOf(requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString())
                        requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = parent.getItemAtPosition(index).toString()
                    }else{
                        requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    }
                    setWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        } catch (e: Exception) {
            if(retry<2){
                doAsync {
                    getAllSpinnerData()
                }.execute()
            }else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }

        }
    }

    /**
     * Rebuilds wards for the displayed district in the same way, with Select Ward first. Outside
     * postal-code mode, picking a ward writes its code from getPostalCode. A five-character code
     * then triggers the watcher set in merchantBusinessDetails.
     */
    private fun setWard() {
        try {
            wardList.clear()
            val filter = fromServices(WardArrayGetter) as JSONArray?

            if (filter != null) {
                for (iPP in 0 until filter.length()) {

                    val sleUO = filter[iPP] as JSONObject
                    if (sleUO.getString("DISTRICT").equals(requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString(),true)){
                        wardList.add(sleUO.getString("WARD"))
                    }
                }
            }
            val uniqueWards: java.util.ArrayList<String> =
                java.util.ArrayList<String>(HashSet(wardList))
            wardList.clear()
            wardList.addAll(uniqueWards)
            wardList.sortWith(java.lang.String.CASE_INSENSITIVE_ORDER)
            wardList.add(0, "Select Ward")
            val statusAdapter =
                SpinnerAdapter(this.requireContext(), R.layout.spinner_ipo, wardList)
            statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.merchantWardListSpinner)
                .setAdapter(statusAdapter)

            // Reflective access to the spinner's popup; the field is only made accessible.
            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (ncfe: NoClassDefFoundError) {
            } catch (cce: ClassCastException) {
            } catch (nfe: NoSuchFieldException) {
            } catch (iae: IllegalAccessException) {
            }
            // Give the spinner the same width as its value field.
            val lp = requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.merchantWardListSpinner).layoutParams.width =
                lp.width
            requireView().findViewById<Spinner>(R.id.merchantWardListSpinner)
                .setOnItemSelectedListener(
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            if (fromPostalCodeUpdate) {
                                val selectedItemPosition =
                                    districtList.indexOf(requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString())
                                requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text =
                                    parent.getItemAtPosition(selectedItemPosition).toString()
                            } else {
                                requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text =
                                    parent.getItemAtPosition(position).toString()
                            }
                            // Choosing the placeholder looks up the code for "Select Ward", which
                            // gives "" unless a row has that ward name, and so clears the field.
                            if (!fromPostalCodeUpdate) {
                                requireView().findViewById<EditText>(R.id.merchantPostalCode).setText(
                                    getPostalCode(
                                        parent.getItemAtPosition(position).toString(),
                                        requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()
                                    )
                                )
                            }

                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                )
        } catch (e: Exception) {
            if (retry < 2) {
                doAsync { getAllSpinnerData() }
                    .execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")

            }
        }
    }

    /**
     * Scans every row and returns the POSTALCODE of the last row whose WARD and DISTRICT both
     * match, ignoring case. No match, or a null array, gives "".
     */
    private fun getPostalCode(ward: String, district: String): String {
        var postalCode: String = ""
        val filter = fromServices(GetPostalCodeAllRegions) as JSONArray?

        if (filter != null) {
            for (iPP in 0 until filter.length()) {
                val sleUO: JSONObject = filter[iPP] as JSONObject
                if (sleUO.getString("WARD").equals(ward, true) && sleUO.getString("DISTRICT")
                        .equals(district, true)
                ) {
                    postalCode = sleUO.getString("POSTALCODE")
                }
            }
        }
        return postalCode
    }

    /**
     * Fills region, district and ward from the first row whose POSTALCODE equals the input,
     * ignoring case, and stops there. Each non-matching row before it writes the placeholders, so
     * with no match all three end as placeholders. A null array leaves them untouched. Only the
     * text fields change, not the spinners.
     */
    fun getPostalDetails(s: CharSequence) {
        Log.d("TAG", "TAG" + s)
        val postalCode: String = s.toString()

        val filter = fromServices(GetPostalDetailsAllRegions) as JSONArray?

        if (filter != null) {
            for (iPP in 0 until filter.length()) {
                val sleUO: JSONObject = filter[iPP] as JSONObject
                if (sleUO.getString("POSTALCODE")
                        .equals(postalCode, true)
                ) {
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text =
                        sleUO.getString("REGION")
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text =
                        sleUO.getString("DISTRICT")
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text =
                        sleUO.getString("WARD")
                    break
                } else {
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text =
                        "Select Region"
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text =
                        "Select District"
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text =
                        "Select Ward"
                }
            }
        }
    }

    /**
     * Adds a row showing the street text to the layout and records it in itemValues. Removing the
     * row drops the first address whose street equals that text; tapping it shows that address
     * through ShowContactDetails. A context is needed, since the cast of the lookup fails without
     * one.
     */
    private fun addNewView(
        ETtextValue: EditText,
        TVtextValue: Boolean,
        itemValues: java.util.ArrayList<CharSequence>?,
        layout: LinearLayout
    ) {
        val edtTxt_value: String
        val context = context
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        //Hide the Keyboard.
        inputMethodManager.hideSoftInputFromWindow(ETtextValue.windowToken, 0)


        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView: View?
        addView = inflater.inflate(R.layout.dynamic_row, null)
        val textViewValue = addView.findViewById<View>(R.id.textViewRow) as TextView
        edtTxt_value = ETtextValue.text.toString()
        textViewValue.text = edtTxt_value

        val buttonRemoveRow = addView.findViewById<View>(R.id.removeRow) as ImageView
        buttonRemoveRow.setOnClickListener {
            (addView.parent as LinearLayout).removeView(addView)
            itemValues!!.remove(edtTxt_value)
            for (address in addressList) {
                val addressIndex = addressList.indexOf(address)
                if ((addressList[addressIndex].streetNoPlotNo == edtTxt_value && addressList[addressIndex].region == address.region
                        && addressList[addressIndex].district == address.district
                        && addressList[addressIndex].ward == address.ward
                        && addressList[addressIndex].tzaPostalCode == address.tzaPostalCode)
                ) {
                    addressList.remove(address)
                    break
                }
            }
        }
        layout.addView(addView)
        itemValues!!.add(edtTxt_value)
        // The street field is cleared only when TVtextValue is true. merchantBusinessDetailsClick
        // passes false and resets the fields itself.
        if (TVtextValue) ETtextValue.text.clear()
        textViewValue.setOnClickListener() {
            for (address in addressList) {
                val addressIndex = addressList.indexOf(address)
                if ((addressList[addressIndex].streetNoPlotNo == edtTxt_value) && (addressList[addressIndex].region == address.region)
                    && (addressList[addressIndex].district == address.district)
                    && (addressList[addressIndex].ward == address.ward)
                    && (addressList[addressIndex].tzaPostalCode == address.tzaPostalCode)
                ) {
                    ShowContactDetails(null, false, addressList[addressIndex], true)
                    break
                }
            }
        }
    }

    /**
     * Adds a row showing the trimmed number, records it and clears both inputs. The number field
     * is then refreshed: with no contacts it shows the owner's number and is disabled, otherwise
     * it is enabled. Removing the row deletes the first contact with that number and refreshes the
     * field the same way; tapping it shows that contact's details.
     */
    private fun addContactView(
        EditText: EditText,
        ETtextValue: EditText,
        itemValues: java.util.ArrayList<CharSequence>?,
        layout: LinearLayout
    ) {
        val context = context
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        //Hide the Keyboard.
        inputMethodManager.hideSoftInputFromWindow(EditText.windowToken, 0)


        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView: View?
        addView = inflater.inflate(R.layout.dynamic_row, null)
        val textViewValue = addView.findViewById<View>(R.id.textViewRow) as TextView
        val edtTxt_value: String = getTrimmedMSISDN(EditText.text.toString())
        textViewValue.text = edtTxt_value

        val buttonRemoveRow = addView.findViewById<View>(R.id.removeRow) as ImageView

        buttonRemoveRow.setOnClickListener {
            (addView.parent as LinearLayout).removeView(addView)
            itemValues!!.remove(edtTxt_value)
            for (contact in entityContactList) {
                val contactIndex = entityContactList.indexOf(contact)
                if ((entityContactList[contactIndex].entityContactMobileNo == edtTxt_value)) {
                    entityContactList.remove(contact)
                    if (entityContactList.size < 1) {
                        requireView().findViewById<EditText>(R.id.contactNotificationNumber)
                            .setText(entityVerifyingOfficer.officerMobileNumber)
                        requireView().findViewById<EditText>(R.id.contactNotificationNumber)
                            .isEnabled = false
                    } else {
                        requireView().findViewById<EditText>(R.id.contactNotificationNumber)
                            .isEnabled = true
                    }
                    break
                }
            }
        }
        layout.addView(addView)
        itemValues!!.add(edtTxt_value)
        EditText.text.clear()
        ETtextValue.text.clear()


        textViewValue.setOnClickListener() {
            for (contact in entityContactList) {
                val contactIndex = entityContactList.indexOf(contact)
                if ((entityContactList[contactIndex].entityContactMobileNo == edtTxt_value)) {
                    ShowContactDetails(
                        entityContactList[contactIndex], true, null, false
                    )
                    break
                }
            }
        }
        if (entityContactList.size < 1) {
            requireView().findViewById<EditText>(R.id.contactNotificationNumber)
                .setText(entityVerifyingOfficer.officerMobileNumber)
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
        } else {
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true
        }
    }

    /**
     * Returns true when the date fails the caller's rule. With isFutureDatesRequired, today or
     * earlier fails: today gives true, tomorrow false. Without it, a later date fails: tomorrow
     * gives true, today false. A minimumAgeLimit other than -1 replaces the result with
     * checkAgeLimit's. An unparsable date is logged and gives false, which is why callers check
     * the format first.
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ):
            Boolean {
        var result = false
        try {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

            val selected_date: Date = sdf.parse(srcDate)!!
            // Today is formatted and parsed back to drop the time of day, so comparisons are by
            // calendar day.
            val sysDate: Date = sdf.parse(sdf.format(Calendar.getInstance().time))!!
            if (!isFutureDatesRequired) {
                result = selected_date.after(sysDate)
                if (minimumAgeLimit != -1) {
                    result = checkAgeLimit(selected_date, minimumAgeLimit)
                }

            } else {
                result = (selected_date == sysDate || selected_date.before(sysDate))
            }
        } catch (e: java.lang.Exception) {
            Log.e("TAG", e.message.toString())
        }
        return result
    }

    /**
     * Opens a non-cancellable picker on today's date and writes the choice into view as
     * day/month/year. Past mode allows days up to now. Future mode starts one day (86,400,000 ms)
     * ahead and ends at the GregorianCalendar bound built from 2037.
     */
    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText) {
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(
            requireContext(), R.style.SpinnerDatePickerDialog,
            { picker, year, monthOfYear, dayOfMonth ->

                var yearVal = year.toString()
                var currentDateVal = dayOfMonth.toString()
                var currentMonthVal = (monthOfYear + 1).toString()

                // Pads day and month to two digits. The picker's month is zero-based, so day 5 of
                // month index 2 becomes 05/03.
                if (currentDateVal.length == 1) {
                    currentDateVal = "0${currentDateVal}"
                }
                if (currentMonthVal.length == 1) {
                    currentMonthVal = "0${currentMonthVal}"
                }

                view.setText("${currentDateVal}/${currentMonthVal}/${yearVal}")

            }, year, month, day
        )

        datePicker.setTitle(getString(R.string.select_date))

        val window = datePicker.window
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        datePicker.setCanceledOnTouchOutside(false)
        datePicker.setCancelable(false)
        if (!isFutureDatesRequired) {
            datePicker.datePicker.maxDate = System.currentTimeMillis()
        } else {
            datePicker.datePicker.minDate = System.currentTimeMillis() + 24 * 60 * 60 * 1000
            val cal = GregorianCalendar(2037, Calendar.DECEMBER, 31)
            val maxDate = cal.time
            datePicker.datePicker.maxDate = maxDate.time
        }

        datePicker.show()
    }

    /**
     * Shows one contact (isContactDetails true) or one address in details_dialog, with bold values
     * under fixed headings; the argument for the chosen mode must be non-null. The dialog can't be
     * cancelled and closes through contact_ok.
     */
    @SuppressLint("SetTextI18n")
    fun ShowContactDetails(
        contactDetails: EntityContactDetails?, isContactDetails: Boolean,
        addDetails: EntityAddressDetails?, isAddressDetails: Boolean
    ) {
        val mDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.details_dialog, null)
        val mBuilder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        val mAlertDialog = mBuilder.show()
        val window = mAlertDialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        if (isContactDetails) {
            mAlertDialog.findViewById<TextView>(R.id.title_details).text =
                requireContext().getString(R.string.notification_details)
            mAlertDialog.findViewById<TextView>(R.id.title_details).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.title_details).typeface,
                Typeface.BOLD
            )
            mAlertDialog.findViewById<LinearLayout>(R.id.layout_one).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_one).text = "Contact Type"
            mAlertDialog.findViewById<TextView>(R.id.details_one).text =
                contactDetails!!.entityContactType

            mAlertDialog.findViewById<TextView>(R.id.details_one).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_one).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_two).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_two).text =
                getString(R.string.contact_preferred_language)

            // Only "1" shows English; any other id, null included, shows Swahili.
            if (contactDetails.entityContactPreferredLanguageId.equals("1")) {
                mAlertDialog.findViewById<TextView>(R.id.details_two).text =
                    getString(R.string.english)
            } else
                mAlertDialog.findViewById<TextView>(R.id.details_two).text =
                    getString(R.string.swahili)
            mAlertDialog.findViewById<TextView>(R.id.details_two).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_two).typeface,
                Typeface.BOLD
            )
            mAlertDialog.findViewById<LinearLayout>(R.id.layout_three).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_three).text = "Notification Number"
            mAlertDialog.findViewById<TextView>(R.id.details_three).text =
                contactDetails.entityContactMobileNo
            mAlertDialog.findViewById<TextView>(R.id.details_three).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_three).typeface,
                Typeface.BOLD
            )




            mAlertDialog.findViewById<LinearLayout>(R.id.layout_four).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_four).text = "Email Address"
            mAlertDialog.findViewById<TextView>(R.id.details_four).text =
                contactDetails.entityContactEmailAddress
            mAlertDialog.findViewById<TextView>(R.id.details_four).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_four).typeface,
                Typeface.BOLD
            )


        } else {
            mAlertDialog.findViewById<TextView>(R.id.title_details).text =
                requireContext().getString(R.string.business_details)
            mAlertDialog.findViewById<TextView>(R.id.title_details).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.title_details).typeface,
                Typeface.BOLD
            )
            mAlertDialog.findViewById<LinearLayout>(R.id.layout_one).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_one).text = "Address Type"
            mAlertDialog.findViewById<TextView>(R.id.details_one).text = addDetails!!.addressType
            mAlertDialog.findViewById<TextView>(R.id.details_one).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_one).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_two).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_two).text = "Region"
            mAlertDialog.findViewById<TextView>(R.id.details_two).text = addDetails.region
            mAlertDialog.findViewById<TextView>(R.id.details_two).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_two).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_three).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_three).text = "District"
            mAlertDialog.findViewById<TextView>(R.id.details_three).text = addDetails.district
            mAlertDialog.findViewById<TextView>(R.id.details_three).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_three).typeface,
                Typeface.BOLD
            )




            mAlertDialog.findViewById<LinearLayout>(R.id.layout_four).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_four).text = "Ward"
            mAlertDialog.findViewById<TextView>(R.id.details_four).text = addDetails.ward
            mAlertDialog.findViewById<TextView>(R.id.details_four).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_four).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_five).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_five).text = "Postal Code"
            mAlertDialog.findViewById<TextView>(R.id.details_five).text = addDetails.tzaPostalCode
            mAlertDialog.findViewById<TextView>(R.id.details_five).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_five).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_six).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_six).text = "Street/Plot Number"
            mAlertDialog.findViewById<TextView>(R.id.details_six).text = addDetails.streetNoPlotNo
            mAlertDialog.findViewById<TextView>(R.id.details_six).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_six).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_seven).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_seven).text =
                "Business Phone Number"
            mAlertDialog.findViewById<TextView>(R.id.details_seven).text =
                addDetails.businessPhoneNo
            mAlertDialog.findViewById<TextView>(R.id.details_seven).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_seven).typeface,
                Typeface.BOLD
            )


            mAlertDialog.findViewById<LinearLayout>(R.id.layout_eight).visibility = View.VISIBLE
            mAlertDialog.findViewById<TextView>(R.id.header_eight).text =
                "Alternative Business Phone Number"
            mAlertDialog.findViewById<TextView>(R.id.details_eight).text =
                addDetails.altBusinessPhoneNo
            mAlertDialog.findViewById<TextView>(R.id.details_eight).setTypeface(
                mAlertDialog.findViewById<TextView>(R.id.details_eight).typeface,
                Typeface.BOLD
            )
        }
        mAlertDialog.findViewById<Button>(R.id.contact_ok).setOnClickListener {
            mAlertDialog.cancel()
        }
    }

    /**
     * Shows the given document photos two per row through AddEntityImageAdapter. Unlike the other
     * dialogs here, it closes on an outside tap or on back.
     */
    fun ShowImageDetails(imageDetails: MutableList<EntityDocumentUrls>, header: String) {
        val mDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.images_details_dialog, null)
        val mBuilder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        val mAlertDialog = mBuilder.show()
        val window = mAlertDialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)
        mAlertDialog.setCancelable(true)
        mAlertDialog.findViewById<TextView>(R.id.img_title_details).text = header
        mAlertDialog.findViewById<TextView>(R.id.img_title_details).setTypeface(
            mAlertDialog.findViewById<TextView>(R.id.img_title_details).typeface,
            Typeface.BOLD
        )
        mAlertDialog.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(requireContext(), 2)
        mAlertDialog.findViewById<RecyclerView>(R.id.recyclerView).adapter =
            AddEntityImageAdapter(requireContext(), imageDetails)
        mAlertDialog.findViewById<Button>(R.id.img_contact_ok).setOnClickListener {
            mAlertDialog.cancel()
        }
    }

    /**
     * Counterpart of ShowErroDialog used by the spinner retry paths, with the same suffix rule. It
     * has no try-again label, and the button dismisses the dialog whatever errorCode is.
     */
    private fun showErrorDialog(
        message: String, av: String = "", mc: String = "", errorCode: Int = 0
    ) {
        var dialogMessage = message
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            dialogMessage = "$dialogMessage [AV: $av MC: $mc]"
        }
        val mDialogView: View =
            LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(context).setView(mDialogView)
                .setTitle("")
        val mAlertDialog = mBuilder.show()
        val window = mAlertDialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text =
            resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = dialogMessage
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            mAlertDialog.findViewById<TextView>(R.id.dsetitle).typeface,
            Typeface.BOLD
        )
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)
            .setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setBackgroundResource(R.drawable.confirm_button)

        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            when (errorCode) {
                0 -> {
                    mAlertDialog.dismiss()
                }
                else -> {
                    mAlertDialog.dismiss()
                }
            }

        }
    }

    private fun getAllSpinnerData() {


    }

    /**
     * Adapter for the region, district and ward spinners. The closed spinner inflates
     * layoutResource as a TextView, while the dropdown builds its own TextViews.
     */
    class SpinnerAdapter(
        context: Context, private val layoutResource: Int,
        private val brokers: ArrayList<String>,
    ) : ArrayAdapter<String>(context, layoutResource, brokers) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createViewFromResource(position, convertView, parent)
        }

        /**
         * Reuses convertView as a TextView or creates one, indents the item with four spaces and
         * applies the font asset. From API 23 (M) on, it also sets the colour, a text size of 16
         * and a height of 52.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val textView: TextView
            if (convertView == null) {
                textView = TextView(context)
                convertView = textView
            } else {
                textView = convertView as TextView
            }
            textView.text = "    " + brokers[position]
            textView.setBackgroundColor(-0x1)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cronos.ttf")
                textView.setTextColor(Color.parseColor("#003366"))
                textView.setTextSize(16f)
                val parms =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                parms.height = 52
                textView.setLayoutParams(parms)
            } else {
                textView.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cronos.ttf")
                textView.setTextColor(-0x1000000)
            }
            // Single-line is applied in a posted runnable, so it runs after the current layout
            // pass.
            textView.post { textView.isSingleLine = true }
            return convertView
        }

        /**
         * Assumes the root of layoutResource is a TextView; the cast fails otherwise.
         */
        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
            val textView: TextView
            if (convertView == null) {
                val view: View = LayoutInflater.from(context).inflate(layoutResource, parent, false)
                textView = view as TextView
            } else {
                textView = convertView as TextView
            }
            textView.text = brokers[position]
            return textView
        }
    }

    fun onEmailClick() {
    }

}
