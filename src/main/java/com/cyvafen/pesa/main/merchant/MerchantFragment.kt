/*
 * Drives the merchant home screen on the money tab. On creation it either opens a PIN-reset form,
 * or fetches merchant info, caches the entity whose ean matches the stored merchant number, and
 * then shows a no-privileges notice or the main layout with tiles shown or hidden per privilege.
 * Most state lives outside the fragment, in preferences and the cache manager reached through
 * fromServices, and each step reads what an earlier one saved there. So showPrivileges,
 * showMainScreen and showTile must run only after a ResponseMerchantEntity is cached. A second
 * chain fetches entity details, registers the merchant if needed, asks whether a PIN is required,
 * stores that answer and returns to the money root. Network calls are RxJava streams observed on
 * the main thread, and their handlers toggle the shared loading view and report failures in custom
 * dialogs.
 */
package com.cyvafen.pesa.main.merchant

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.squareup.picasso.Picasso
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantResetMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantResetMFSPIN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.OffersInterator
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.UnbarMfsAccount
import com.cyvafen.pesa.main.adapter.MoneyFragmentOffersAdapter
import com.cyvafen.pesa.main.kinara.KinaraItemsAdapter
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass
import com.cyvafen.pesa.validation.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.dse_dialog.*
import kotlinx.android.synthetic.main.dse_dialog.view.*
import kotlinx.android.synthetic.main.errordialog.view.*
import kotlinx.android.synthetic.main.kinara_offers_dialog.view.*
import kotlinx.android.synthetic.main.merchant_fragment.*
import kotlinx.serialization.builtins.list
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.json.JSONObject
import retrofit2.HttpException
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.generateAndSetQRCode
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.main.navigation.Navigator as MainNavigator

/**
 * Overrides grid, apiTileNames, deserializeState, createPresenter and getTab so that TiledFragment
 * works against the merchant grid and the money tab.
 */
class MerchantFragment : TiledFragment() {

    /**
     * Built on first read and kept for the fragment's life, so createPresenter hands back the same
     * instance each time. It takes the main-thread scheduler, an interactor holding the main
     * activity's navigator and the cached parameters, and the tile names from apiTileNames.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(), TiledInteractor(
                fromMainActivity { navigator },
                fromServices { getCachedParameters }
            ),
            apiTileNames
        )

    }

    /**
     * Read only by pinErrorValidations, which does nothing while this is null.
     */
    var codes: RegistrationCodes? = null

    /**
     * Points the base class at the merchant layout's grid, which exists only while the fragment's
     * view does.
     */
    override val grid: GridLayout
        get() = merchant_grid

    /**
     * The same merchant_grid, kept after saveViews in onViewCreated. displayTileByIndex shows or
     * hides its children by index and does nothing while this is null.
     */
    var moneyGridFragmentGridLayout: RearrangingGridLayout? = null
    var isIPOAvailable: Boolean = false
    /**
     * When this is false, showMainScreen also forces isBuyBundleAvailable and isHBBAvailable to
     * false.
     */
    var isTigoMobileShopAvailable: Boolean = false
    var isBuyBundleAvailable: Boolean = false
    var isHBBAvailable: Boolean = false

    /**
     * Cleared when merchant authentication fails; nothing in this class sets it back to true.
     */
    var isFirstTimeMerchat = true

    /**
     * Gets a merchant session for the stored merchant number. On success it clears the
     * authenticate flag that showMainScreen checks, so later loads skip this call, and stores the
     * session token. On failure it resets the money tab to its root and shows an error dialog.
     */
    private fun authenticateMerchantApi() {
        loading_view_merchant_fragment.visibility = View.VISIBLE
        fromServices {
            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMerchantMsisdn())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({

                    preferences.saveMerchantAutheticateApi(false)
                    // Assumes a successful authentication carries a token; a null token throws
                    // here.
                    preferences.saveMerchantSessionToken(it.sessionToken!!)

                    Log.e("sessionToken", "merchant: session token saved")

                    // The response can arrive after the fragment's view is gone, so the loading
                    // view is checked before it is touched.
                    if (loading_view_merchant_fragment != null)
                        loading_view_merchant_fragment.visibility = View.GONE


                }) {
                    isFirstTimeMerchat = false
                    if (loading_view_merchant_fragment != null)
                        loading_view_merchant_fragment.visibility = View.GONE
                    fromMainActivity { navigator.goToRoot(MainNavigator.MONEY_TAB) }
                    // Falls back to a generic message when the throwable has none. The two true
                    // arguments make the dialog return to the root when closed and make it ignore
                    // the back key.
                    showErrorDialog(it.message ?: getString(R.string.something_went_wrong_please_try_again), true, true)

                }
        }

    }

    /**
     * Decides whether entity details must be refetched. An empty stored period means none has been
     * saved yet, so details are fetched. Otherwise the stored moment is parsed: once it has
     * passed, details are refetched; before it, the details fetch is skipped and only the
     * PIN-required check runs.
     */
    private fun checkForIsPinReset() {
        val statusRetrieveValue = fromServices { preferences.retrieveMerchantStatusCheckPeriod() }
        if (statusRetrieveValue.isEmpty()) {
            getMerchantEntityDetails()
        } else {
            // The stored text must match this pattern, or SimpleDateFormat.parse throws
            // ParseException.
            val date: Date = SimpleDateFormat(
                "dd-MM-yyyy HH:mm:ss",
                Locale.ENGLISH
            ).parse(statusRetrieveValue)
            val currentDate = Date()
            val validTill = date
            if (currentDate.after(validTill)) {

                getMerchantEntityDetails()
            } else {
                getIsMerchantPinRequired()
            }
        }
    }

    /**
     * Replaces the main layout with the reset-PIN form and validates the form on submit. Only a
     * PIN that passes both checks reaches resetMerchantMFSPIN.
     */
    private fun showPinReset() {
        mainLayout.visibility = View.GONE
        resetPinLayout.visibility = View.VISIBLE

        if (pinresetBackgroundLayout1 != null)
            pinresetBackgroundLayout1.setLayoutBackgroundColor()


        fromServices {
            analyticsManager.trackScreenView(firebaseConfig.merchantResetPinScreenName)
        }
        fromServices {
            // Cleared here and set back to true by handleMerchantResetPINResponse after a
            // successful reset.
            preferences.saveFromServices(false)
        }

        // The default PIN field is hidden, preset and made non-focusable, so it never takes user
        // input.
        default_pin_code.visibility = View.GONE
        default_pin_code.findViewById<CustomizedPinEntryView>(R.id.pin_code).setText("0000")
        default_pin_code.findViewById<CustomizedPinEntryView>(R.id.pin_code).editText.isFocusable = false

        // Html.fromHtml renders the prompt's markup, and the LinkMovementMethod set below makes
        // its links clickable.
        terms_and_conditions_caption
            .text = Html.fromHtml(getString(R.string.terms_and_conditions_prompt))

        terms_and_conditions_caption
            .movementMethod = LinkMovementMethod.getInstance()


        register.setOnClickListener {
            val messages = authenticate_error_messages
            val pin = registration_pin_code.text.length
            var valid = true

            var errorCode = ""
            // Length checks run in order: an empty PIN gets the cannot-be-empty message, and fewer
            // than 4 characters gets the minimum-length message. For example, a 2-digit PIN sets
            // the minimum-length message, clears older errors and gives the digits the error
            // border.
            if (pin == 0) errorCode =
                getString(R.string.cannot_be_empty, getString(R.string.pin)) else if (registration_pin_code.text.length < 4) errorCode =
                getString(
                    R.string.x_needs_to_have_at_least_y_characters,
                    getString(R.string.pin),
                    "4"
                )

            if (errorCode.isNotEmpty()) {
                valid = false
                messages.clearErrors()
                messages.addStringMessage(errorCode)
                registration_pin_code.findViewById<CustomizedPinEntryView>(R.id.pin_code)
                    .setDigitBackground(R.drawable.border_error)
            } else {
                messages.clearErrors()

                // Reached only when the PIN has at least 4 characters. A mismatch with the confirm
                // field is reported in a dialog with a single OK button, not inline.
                if (registration_pin_code.text != confirm_pin_code.text) {
                    valid = false
                    ShowErroDialog(
                        "New PIN and Confirm PIN mismatch!!!",
                        "PIN"
                    )
                }
            }


            if (valid) {
                resetMerchantMFSPIN()
            }

        }
    }

    /**
     * Builds RegistrationCodes from the form: an empty first field, the typed PIN and the state of
     * the terms checkbox.
     */
    private fun getRegistrationCodesFromUi() =
        RegistrationCodes(
            UnvalidatedField(""),
            UnvalidatedField(registration_pin_code.text),
            UnvalidatedField(terms_and_conditions.isChecked)
        )

    /**
     * Terms errors are always replaced by the current validation result. The PIN field is
     * re-rendered only when it has no focus or its value is invalid, so a valid PIN that is still
     * being typed is left alone.
     */
    private fun pinErrorValidations() {
        codes?.let { fields ->
            val termsError = terms_and_conditions_error
            termsError.clearErrors()
            termsError.addErrors(ErrorMessage(fields.termsAndConditionsAccepted.validationResult))

            val pinField = registration_pin_code
            if (!pinField.hasFocus() || fields.pin.validationResult.valid == false) {
                pinField.render(
                    fields.pin,
                    authenticate_error_messages,
                    R.string.pin,
                    false
                )
            }
        }
    }

    /**
     * Shows the errordialog layout on a transparent window background that an outside tap cannot
     * cancel. For the "PIN" type, compared ignoring case, the cancel button reads OK and the
     * confirm button is hidden. Both buttons only dismiss the dialog.
     */
    private fun ShowErroDialog(message: String, errortype: String) {
        try {


            val mDialogView =
                LayoutInflater.from(context).inflate(R.layout.errordialog, null)
            val mBuilder = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")

            // show dialog
            val mAlertDialog: AlertDialog = mBuilder.show()
            mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog.setCanceledOnTouchOutside(false)

            mAlertDialog.findViewById<TextView>(R.id.error_messages_otp).text =
                message
            if (errortype.equals("PIN", true)) {
                mDialogView.error_cancel.text = "OK"
                mDialogView.error_confirm.visibility = View.GONE

            }
            mDialogView.error_cancel.setOnClickListener {

                if (errortype.equals("PIN", true)) {
                    mAlertDialog.dismiss()
                } else {
                    mAlertDialog.dismiss()
                }
            }

            mDialogView.error_confirm.setOnClickListener {

                mAlertDialog.dismiss()


            }
        } catch (e: WindowManager.BadTokenException) {
            // Showing a dialog after its window token is gone raises BadTokenException; catching
            // it means the message is dropped instead of crashing the screen.
            e.printStackTrace()
        }
    }

    /**
     * Shows or hides the child at index in the saved grid. Nothing happens before onViewCreated
     * has set the grid.
     */
    fun displayTileByIndex(index: Int, view: View? = null, isShowTile: Boolean) {
        if (moneyGridFragmentGridLayout != null) {
            if (isShowTile)
                moneyGridFragmentGridLayout!!.showViewAtIndex(index)
            else
                moneyGridFragmentGridLayout!!.hideViewAtIndex(index)
        }
    }

    /**
     * Applies privileges to the tiles. Each entry of the server's merchantPrivileges list is
     * matched by key to a tile, which is shown only when the user's flag is "1" and the entry's
     * display is true; unknown keys are ignored. For example, SEND_MONEY with sendMoney "1" but
     * display false hides tile 0. A cached ResponseMerchantEntity is required, or the !! calls
     * below throw.
     */
    private fun showTile() {
        val entityUserType = requireContext().fromServices {
            cacheManager.get<ResponseMerchantEntity>()
        }!!.entityUserType
        val userPrivileges = fromServices { cacheManager.get<ResponseMerchantEntity>()!! }.privilegeData
        val userPrivilegesFromParameters = fromServices { getCachedParameters.merchantPrivileges }

        // A null privilegeData leaves every tile as it was, including activity logs and bank
        // settlements.
        if (userPrivileges != null) {
            // Without server parameters no keyed tile is touched, but the activity-log and
            // settlement steps below still run.
            if (userPrivilegesFromParameters != null) {
                for (privileges in userPrivilegesFromParameters) {
                    when (privileges.key) {
                        "SEND_MONEY" -> displayTileByIndex(
                            0,
                            merchantSendMoney,
                            userPrivileges.sendMoney == "1" && privileges.display == true
                        )
                        "CHANGE_PIN" -> displayTileByIndex(
                            8,
                            merchant_change_password,
                            userPrivileges.changePin == "1" && privileges.display == true
                        )
                        "SHOW_QR" -> merchant_details.visibility =
                            if (userPrivileges.showQR == "1" && privileges.display == true) View.VISIBLE else View.GONE
                        "CHECK_BALANCE" -> check_balance.visibility =
                            if (userPrivileges.checkBalance == "1" && privileges.display == true) View.VISIBLE else View.GONE
                        "USER_MANAGEMENT" -> displayTileByIndex(
                            6,
                            merchantUserManagement,
                            userPrivileges.userManagement == "1" && privileges.display == true
                        )
                        "NOTIFICATION_MANAGEMENT" -> displayTileByIndex(
                            11,
                            merchant_notification_management,
                            userPrivileges.notificationManagement == "1" && privileges.display == true
                        )
                        "BANK_TRANSFER" -> displayTileByIndex(
                            2,
                            merchantBankTramfer,
                            userPrivileges.bankTransfer == "1" && privileges.display == true
                        )
                        "E_STATEMENT" -> displayTileByIndex(
                            7,
                            eStatement,
                            userPrivileges.eStatement == "1" && privileges.display == true
                        )
                        "UNBAR" -> displayTileByIndex(
                            9,
                            merchant_unbar_account,
                            userPrivileges.unbar == "1" && privileges.display == true
                        )
                        "GOVERNMENT_PAYMENTS" -> displayTileByIndex(
                            4,
                            merchantGovernment,
                            userPrivileges.govtPayment == "1" && privileges.display == true
                        )
                        "CASH_OUT" -> displayTileByIndex(
                            3,
                            merchantCashOut,
                            userPrivileges.cashOut == "1" && privileges.display == true
                        )
                        "PAY_MERCHANT" -> displayTileByIndex(
                            5,
                            merchant,
                            userPrivileges.payMerchant == "1" && privileges.display == true
                        )
                        "BILL_PAY" -> displayTileByIndex(
                            1,
                            merchantBillPay,
                            userPrivileges.billPay == "1" && privileges.display == true
                        )
                        "LUKU_TOKEN" -> displayTileByIndex(
                            10,
                            merchant_luku_token,
                            userPrivileges.lukuToken == "1" && privileges.display == true
                        )
                    }
                }
            }

            // The activity-log tile is shown whenever privilegeData exists.
            displayTileByIndex(13, merchant_activity_logs, true)

            Log.d("Test", "LKS AUTO --- " + fromServices { preferences.retrieveIsRegisterAutoSettlement() })

            // The bank settlements tile at index 12 is shown only for the OWNER entity user type,
            // in any case, with auto-settlement registered. Otherwise it keeps its current state;
            // it is never hidden here.
            if (entityUserType.equals("OWNER", true) && fromServices { preferences.retrieveIsRegisterAutoSettlement() }) {
                displayTileByIndex(12, merchant_bank_settlements, true)
            }
        }
    }


    /**
     * Restores saved tile state from a JSON array of strings; for example, ["a","b"] gives a
     * two-element list.
     */
    override val deserializeState: (String) -> List<String>
        get() = {
            Json.parse(
                String.serializer().list,
                it
            )
        }

    /**
     * Returns the single lazy presenter, whatever state list is passed.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    /**
     * Reads moneyTiles from services and copies it into a new list; a null moneyTiles throws.
     */
    override val apiTileNames: List<String>
        get() = fromServices {
            moneyTiles
        }!!.map { it }


    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")


    /**
     * Ties this screen to the money tab for navigation.
     */
    override val getTab: Int
        get() = MainNavigator.MONEY_TAB

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")


    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")


    /**
     * Inflates without attaching; the container only supplies the layout parameters.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.merchant_fragment, container, false)

    /**
     * Set in onViewCreated, and left empty when retrievePureNumericVersion returns null.
     */
    var appversion = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // saveViews runs before any tile is shown or hidden, and the grid is kept so that
        // displayTileByIndex can reach it.
        moneyGridFragmentGridLayout = merchant_grid.apply { saveViews() }

        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01") ?: ""

        Log.d("TEST", "SegmentType : ${fromServices { preferences.retrieveMerchantSegmentType() }}")

        // A stored flag asks for the PIN-reset form. The flag is cleared first, so the next
        // creation takes the normal path.
        if (fromServices { preferences.retrieveFromMainACtivity() }) {
            fromServices { preferences.saveFromMainACtivity(false) }
            showPinReset()
        } else {

            if (merchantFrameLayout != null)
                merchantFrameLayout.setLayoutBackgroundColor()

            // The normal path stores the flags and screen names that other screens read, and emits
            // the home screen name on the grid events stream, before merchant info is fetched.
            fromServices { preferences.saveFromServices(true) }
            fromServices { preferences.savePaymentFrom(firebaseConfig.merchantHomeScreenNameUserPrivileges) }
            fromServices { gridEvents().onNext(firebaseConfig.merchantHomeScreenName) }
            fromServices { preferences.saveisOpenOfferDialog(false) }
            fromServices { preferences.saveFromMainACtivity(false) }

            // The home is drawn once the merchant info has answered and its entity for the merchant
            // number is cached (showPrivileges, from apiMerchantInfo): nothing caches it before.
            apiMerchantInfo()
        }

        // Runs on both paths; the base class then finishes view setup.
        inMainActivity { navigator.setCurrentStack(MainNavigator.MONEY_TAB) }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Draws the main layout from the cached entity: authentication when flagged, tile click
     * handlers, QR, name, number, type, privilege-based tiles and language-based artwork. It is
     * called only from showPrivileges, after an entity is cached; without one, the !! on the cache
     * throws.
     */
    private fun showMainScreen() {
        if (fromServices { preferences.retrieveMerchantAutheticateApi() }) {
            authenticateMerchantApi()
        }
        mainLayout.visibility = View.VISIBLE
        resetPinLayout.visibility = View.GONE

        merchant_unbar_account.setOnClickListener {
            // A new UnbarMfsAccount is built on each click, with the merchant number and the
            // boolean arguments passed as they stand.
            UnbarMfsAccount(
                requireContext(),
                loading_view_merchant_fragment,
                false,
                fromServices { preferences.retrieveMerchantMsisdn() }, true
            )
        }


        merchant_luku_token.setOnClickListener {
            fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_luku_token), null, false) }

        }

        val merchantEntity: ResponseMerchantEntity =
            fromServices { cacheManager.get<ResponseMerchantEntity>() }!!
        // No QR is generated when the entity has none.
        if (merchantEntity.qrCode != null) {
            QRReader.generateAndSetQRCode(
                requireContext(),
                merchantEntity.qrCode!!,
            )
        }

        merchnat_name.text = merchantEntity.entityName
        merchantNumber.text = if (merchantEntity.ean != null && merchantEntity.ean!!.isNotEmpty()) {
            // Only the last 7 characters are shown. For example, "ABCDEFGHIJ" becomes "DEFGHIJ".
            // An ean shorter than 7 characters is shown whole.
            merchantEntity.ean!!.takeLast(7)
        } else {
            ""
        }


        // Falls back to the welcome title when the entity type is null or empty.
        merchantType.text = if (merchantEntity.entityType.isNullOrEmpty()) {
            requireContext().getString(R.string.merchant_title_welcom)
        } else {
            merchantEntity.entityType
        }

        // Runs before the availability flags below are adjusted.
        showTile()

        if (!isTigoMobileShopAvailable) {
            isBuyBundleAvailable = false
            isHBBAvailable = false

        }
        val currentLanguage: Locale? =
            requireContext().fromServices { preferences.retrieveLanguage() }

        if (currentLanguage != null) {
            if (gif_tms != null) {

                // Only the en_TZ locale gets new_circle; every other language gets new_circle_sw.
                // A null language leaves the background untouched.
                if (currentLanguage.toString() == "en_TZ")
                    gif_tms.setBackgroundResource(R.drawable.new_circle)
                else
                    gif_tms.setBackgroundResource(R.drawable.new_circle_sw)

            }
        }

        if (tigomobileshop != null) {
            tigomobileshop.setOnClickListener {
                fromMainActivity { navigator.goTo(getString(R.string.api_name_tigo_mobile_shop), null, false) }
            }
        }


        // Reports the tile click, opens the balance screen and caches the click time as a
        // CheckBalanceTimeStamp.
        check_balance.setOnClickListener {
            tileClicks.onNext(resources.getString(R.string.api_name_check_balance))
            fromMainActivity { navigator.goTo(getString(R.string.api_name_check_balance), null, false) }

            val checkBalanceTime: Date = Calendar.getInstance().time
            @SuppressLint("SimpleDateFormat")
            val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedTime = dateFormat.format(checkBalanceTime)
            fromServices {
                cacheManager.put(com.cyvafen.pesa.domain.CheckBalanceTimeStamp(formattedTime))
            }
        }

        merchant_details.setOnClickListener {
            // Merchant segment type COM, in any case, opens the QR viewer; any other segment opens
            // the QR details screen.
            if (fromServices { preferences.retrieveMerchantSegmentType().equals("COM", true) })
                fromMainActivity(NavigateToQrViewer)
            else
                fromMainActivity(NavigateToQrDetails)
        }

        // Marks the home as loaded after every view above is set up.
        fromServices { preferences.saveMerchantHomeLoaded(true) }
        fromMainActivity { screenDisplayOperations() }

    }

    /**
     * Fetches entity details for the cached entity's ean. The answer goes to
     * handleResultMerchantEntity and an error goes to handleResultsGetMerchantDetaials. A cached
     * entity with a non-null ean is required, or the !! calls throw.
     */
    fun getMerchantEntityDetails() {

        fromServices { analyticsManager.trackEvent(firebaseConfig.merchantDetailRequest, analyticsManager.success) }

        if (loading_view_merchant_fragment != null)
            loading_view_merchant_fragment.visibility = View.VISIBLE

        val merchantEntityParam =
            MerchantEntityParameters(fromServices { cacheManager.get<ResponseMerchantEntity>() }!!.ean!!)

        fromServices { MerchantInteractor(api, preferences, null) }
            .getMerchantEntityDetails(merchantEntityParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleResultMerchantEntity(it)
            }, {
                handleResultsGetMerchantDetaials(it)
            }
            )
    }

    /**
     * Handles the details answer only while the fragment has a context. Status SC0000 with an
     * Active first entity, in any case, schedules the next status check and then either registers
     * the merchant or checks whether a PIN is required. SC0000 with anything else shows
     * no-data-found. Other codes show poor connectivity, except FL0002, which shows no-data-found;
     * a null code throws.
     */
    private fun handleResultMerchantEntity(responseStatus: ResponseMerchantEntityDetails) {
        if (context != null) {

            fromServices { analyticsManager.trackEvent(firebaseConfig.merchantDetailSuccess, analyticsManager.success) }

            if (loading_view_merchant_fragment != null)
                loading_view_merchant_fragment.visibility = View.GONE

            if (responseStatus.statusCode.equals("SC0000", true)) {
                if (responseStatus.merchantData != null && responseStatus.merchantData!!.respData != null) {
                    // Only the first entry of merchantEntityList decides the status, so the list
                    // must be non-null and non-empty.
                    if (responseStatus.merchantData!!.respData!!.merchantEntityList!![0]
                            .entityStatus.equals("Active", true)
                    ) {
                        if (fromServices { getCachedParameters } != null) {

                            // The refresh period comes from the cached parameters, or is 600 when
                            // they have none.
                            val merchantStatusRefreshPeriod: Int? =
                                if (fromServices { getCachedParameters.merchantInfoRefreshPeriod } != null) {
                                    fromServices { getCachedParameters.merchantInfoRefreshPeriod }
                                } else {
                                    600
                                }
                            val dateComper =
                                addMinutesToDate((merchantStatusRefreshPeriod!! % 3600) / 60, Date())
                            fromServices { preferences.saveMerchantStatusCheckPeriod(dateComper) }

                        }
                        // Registration comes first, and its success handler goes on to the PIN
                        // check, so the return keeps a second check from running alongside it.
                        if (!fromServices { preferences.retrieveIsMerchantRegistered() }) {
                            apiRegisterMerchant()
                            return
                        }
                        getIsMerchantPinRequired()
                        return
                    }
                }
                // Reached when the status is SC0000 but merchant data is missing or the first
                // entity is not Active.
                showErrorDialog(requireContext().getString(R.string.no_data_found))

            } else {
                fromServices { analyticsManager.trackEvent(firebaseConfig.merchantDetailFailure, analyticsManager.failure) }
                when (responseStatus.statusCode!!) {
                    "FL0000" -> {
                        showErrorDialog(
                            getString(R.string.poor_connectivity)
                        )
                    }
                    "FL0002" -> {
                        showErrorDialog(
                            getString(R.string.no_data_found)
                        )
                    }
                    else -> {
                        showErrorDialog(
                            getString(R.string.poor_connectivity)
                        )
                    }


                }

            }


        }
    }

    /**
     * Asks whether the merchant number needs a PIN; the response handler and the error handler
     * each hide the loading view.
     */
    private fun getIsMerchantPinRequired() {
        loading_view_merchant_fragment.visibility = View.VISIBLE
        val isMerchantPinResetParam =
            MerchantIsPinResetParameters(fromServices { preferences.retrieveMerchantMsisdn() })
        fromServices { MerchantInteractor(api, preferences, null) }
            .getIsPinStatus(isMerchantPinResetParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleMerchantIsPinResetResponse(it)
            }, {
                handleMerchantIsPinResetError(it)
            }
            )
    }

    /**
     * An errorCode shows errorData and stops. Otherwise status is cached as the PIN-required flag
     * and the money tab is reset to its root; a null status throws.
     */
    private fun handleMerchantIsPinResetResponse(status: ResponseMerchantIsPinStatus) {
        loading_view_merchant_fragment.visibility = View.GONE
        if (status.errorCode != null) {
            showErrorDialog(status.errorData!!)
            return
        }

        if (status.status!!) {
            fromServices { setCachedMerchantPinRequiredStatus(true) }
        } else {
            fromServices { setCachedMerchantPinRequiredStatus(false) }
        }

        fromServices { analyticsManager.trackEvent(firebaseConfig.merchantPinScreenName, analyticsManager.success) }
        fromMainActivity { navigator.goToRoot(MainNavigator.MONEY_TAB) }

    }

    /**
     * HTTP errors are only logged, with no dialog. Other errors show their message if they have
     * one, and an error with no message shows nothing.
     */
    private fun handleMerchantIsPinResetError(throwable: Throwable) {
        fromServices { analyticsManager.trackEvent(firebaseConfig.merchantPinScreenName, analyticsManager.failure) }

        loading_view_merchant_fragment.visibility = View.GONE
        if (throwable is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null)
                showErrorDialog(
                    throwable.message.toString()
                )
        }

    }

    /**
     * Registers the stored merchant number; on success handleMerchantRegisterResponse goes on to
     * the PIN check.
     */
    private fun apiRegisterMerchant() {
        if (loading_view_merchant_fragment != null)
            loading_view_merchant_fragment.visibility = View.VISIBLE
        fromServices { MerchantInteractor(api, preferences, this@MerchantFragment.context) }
            .registerMerchant(fromServices { preferences.retrieveMerchantMsisdn() })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleMerchantRegisterResponse(it)
            }, {
                handleMerchantRegisterError(it)
            })

    }

    private fun handleMerchantRegisterResponse(register: ResponseStatusRegister) {
        if (loading_view_merchant_fragment != null)
            loading_view_merchant_fragment.visibility = View.GONE

        // Only status ok, in any case, records the registration. Any other status, null included,
        // shows a generic error and the chain stops there.
        if (register.status != null && register.status.equals("ok", true)) {
            fromServices { preferences.saveIsMerchantRegistered(true) }
            getIsMerchantPinRequired()

        } else {
            val message = getString(R.string.something_went_wrong_please_try_again)
            showErrorDialog(message)
        }

    }

    private fun handleMerchantRegisterError(throwable: Throwable) {
        if (loading_view_merchant_fragment != null)
            loading_view_merchant_fragment.visibility = View.GONE
        // Recording the merchant as not registered makes the next successful details answer try
        // registration again.
        fromServices { preferences.saveIsMerchantRegistered(false) }
        fromServices { analyticsManager.trackEvent(firebaseConfig.merchantRegisterFailure, analyticsManager.failure) }
        fromServices { firebaseConfig.logEvent(firebaseConfig.merchantRegisterFailure, Bundle()) }
        if (throwable is HttpException) {

            try {

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            if (throwable.message != null)
                showErrorDialog(throwable.message.toString())
        }

    }

    /**
     * Handles a failed details request. HTTP errors only hide the loading view and log. A message
     * containing "session", in any case, triggers re-authentication, saves the new token and calls
     * getMerchantEntityDetails again, while the loading view stays visible. Any other error hides
     * the loading view and shows a generic message unless the activity is finishing.
     */
    private fun handleResultsGetMerchantDetaials(throwable: Throwable) {
        if (context != null) {
            fromServices { analyticsManager.trackEvent(firebaseConfig.merchantFailure, analyticsManager.failure) }
            fromServices { firebaseConfig.logEvent(firebaseConfig.merchantFailure, Bundle()) }

            if (throwable is HttpException) {

                try {
                    if (loading_view_merchant_fragment != null)
                        loading_view_merchant_fragment.visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    if (loading_view_merchant_fragment != null)
                        loading_view_merchant_fragment.visibility = View.GONE
                    e.printStackTrace()
                }

            } else if (throwable.message != null) {
                // activity!! relies on the context check above, and nothing is shown while the
                // activity is finishing.
                if (!activity!!.isFinishing) {

                    if (throwable.message.toString().contains("session", true)) {
                        fromServices {
                            // Uses retrieveMsisdn and saveToken, not the merchant number and
                            // merchant token that authenticateMerchantApi uses.
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe({

                                    preferences.saveToken(it.sessionToken!!)
                                    getMerchantEntityDetails()

                                }) {
                                    if (loading_view_merchant_fragment != null)
                                        loading_view_merchant_fragment.visibility = View.GONE
                                    showErrorDialog(it.message.toString())

                                }
                        }

                    } else {
                        if (loading_view_merchant_fragment != null)
                            loading_view_merchant_fragment.visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            showErrorDialog(
                                getString(R.string.something_went_wrong_please_try_again)
                            )

                        }
                    }


                }
            } else {
                if (loading_view_merchant_fragment != null)
                    loading_view_merchant_fragment.visibility = View.GONE
                if (!activity!!.isFinishing) {
                    showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Sends the new PIN from the form; handleMerchantResetPINResponse or
     * handleMerchantResetPINError then hides the loading view.
     */
    private fun resetMerchantMFSPIN() {

        loading_view_merchant_fragment.visibility = View.VISIBLE

        // A null merchant number becomes an empty string. The same number is sent as both EAN and
        // subscriber number, and the old PIN is left empty.
        val msisdn = fromServices { preferences.retrieveMerchantMsisdn() } ?: ""
        val pinResetParameters = fromServices {
            MerchantResetMFSPinParameters(
                ean = msisdn,
                oldPINCode = "",
                newPinCode = registration_pin_code.text.toString(),
                entitySubscriberMsisdn = msisdn
            )
        }

        fromServices { MerchantInteractor(api, preferences, this@MerchantFragment.context) }
            .resetMerchantMFSPin(pinResetParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(

                {
                    handleMerchantResetPINResponse(it)
                },
                {
                    handleMerchantResetPINError(it)
                }
            )
    }

    /**
     * Only status ok, in any case, restores the services flag and goes to the money root. Any
     * other status just hides the loading view and leaves the form open.
     */
    private fun handleMerchantResetPINResponse(mfspin: ResponseMerchantResetMFSPIN) {
        if (loading_view_merchant_fragment != null)
            loading_view_merchant_fragment.visibility = View.GONE

        if (mfspin.status != null && mfspin.status.equals("ok", true)) {
            fromServices {
                analyticsManager.trackEvent(
                    firebaseConfig.merchantResetPinScreenName,
                    analyticsManager.success
                )
            }
            fromServices { preferences.saveFromServices(true) }
            fromMainActivity { navigator.goToRoot(MainNavigator.MONEY_TAB) }
        }
    }

    /**
     * Splits errors like the other handlers do: HTTP errors are logged, others show their message.
     * The loading view is hidden last in every case.
     */
    private fun handleMerchantResetPINError(throwable: Throwable) {
        fromServices {
            analyticsManager.trackEvent(
                firebaseConfig.merchantResetPinScreenName,
                analyticsManager.failure
            )
        }
        if (throwable is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")

            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else {
            if (throwable.message != null) {
                showErrorDialog(throwable.message.toString())
            }
        }

        loading_view_merchant_fragment.visibility = View.GONE
    }


    /**
     * Each resume re-reports the home screen: it sets the analytics screen name, emits both home
     * screen names on the grid events stream, reruns screenDisplayOperations and marks the money
     * tab as current.
     */
    override fun onResume() {
        super.onResume()
        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "HomePage") }
        fromServices { gridEvents().onNext(firebaseConfig.merchantHomeScreenName) }
        fromMainActivity { screenDisplayOperations() }
        fromServices { preferences.savePaymentFrom(firebaseConfig.merchantHomeScreenNameUserPrivileges) }
        fromServices { gridEvents().onNext(firebaseConfig.merchantHomeScreenNameUserPrivileges) }
        inMainActivity { navigator.setCurrentStack(MainNavigator.MONEY_TAB) }

    }

    /**
     * Opens the buy-bundle screen through the main navigator by its api name.
     */
    fun openBuyBundle() {
        fromMainActivity { navigator.goTo(getString(R.string.api_name_shop_buy_bundle), null, false) }
    }

    /**
     * Returning true consumes the back press. Back goes to the money tab's root (the navigator's
     * onLeaveTab would ask this screen again).
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity(GoToMoneyRootOnBack)
        return true
    }

    /**
     * Shows the dse_dialog layout with the dear-customer title in bold and the given message. An
     * outside tap cannot cancel it, and its button dismisses it and, when isGotoRoot is set,
     * resets the money tab to its root. When isDisableBackPress is set, the key listener returns
     * true for the back key, so back never dismisses it.
     */
    private fun showErrorDialog(
        message: String,
        isGotoRoot: Boolean = false,
        isDisableBackPress: Boolean = false
    ) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setView(mDialogView)
            .setTitle("")

        // show dialog
        val mAlertDialog: androidx.appcompat.app.AlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.logo_image.visibility = View.GONE
        mAlertDialog.dsetitle.text = resources.getString(R.string.dear_customer)
        mAlertDialog.dsedescription.text = message
        mAlertDialog.dsetitle.setTypeface(mAlertDialog.dsetitle.typeface, Typeface.BOLD)
        mAlertDialog.dsedescription.setTextColor(Color.DKGRAY)

        mAlertDialog.dse_cancleprmotp.setBackgroundResource(R.drawable.confirm_button)

        mDialogView.dse_cancleprmotp.setOnClickListener {
            mAlertDialog.dismiss()
            if (isGotoRoot)
                fromMainActivity { navigator.goToRoot(MainNavigator.MONEY_TAB) }
        }

        if (isDisableBackPress) mAlertDialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }


    }

    /**
     * Chooses between the no-privileges notice and the main screen. The notice appears only when
     * every listed flag equals "0"; a null or any other value counts as granted and leads to
     * showMainScreen. A null privilegeData does neither and leaves both layouts as they are.
     */
    private fun showPrivileges() {
        val userPrivileges =
            fromServices { cacheManager.get<ResponseMerchantEntity>()!! }.privilegeData

        if (userPrivileges != null) {
            if (userPrivileges.checkBalance == "0" && userPrivileges.sendMoney == "0" &&
                userPrivileges.billPay == "0" && userPrivileges.bankTransfer == "0" &&
                userPrivileges.cashOut == "0" && userPrivileges.govtPayment == "0" &&
                userPrivileges.payMerchant == "0" &&
                userPrivileges.userManagement == "0" && userPrivileges.showQR == "0" &&
                userPrivileges.privilege1 == "0" && userPrivileges.privilege2 == "0" &&
                userPrivileges.privilege3 == "0" && userPrivileges.privilege4 == "0" &&
                userPrivileges.privilege5 == "0" &&
                userPrivileges.unbar == "0" && userPrivileges.changePin == "0" &&
                userPrivileges.lukuToken == "0" && userPrivileges.notificationManagement == "0"
            ) {

                // The home and its tiles are hidden, and the notice's title, text and image come
                // from the GetMerchantUserListEmpty parameters.
                homeScreen.visibility = View.GONE
                noPrivilegesLayout.visibility = View.VISIBLE
                returnToHome.visibility = View.VISIBLE

                val merchantEmptyParameter =
                    fromServices(GetMerchantUserListEmpty)

                merchantEmptyParameter.let {

                    // en_TZ shows the EN title and description; any other language, or none, shows
                    // the SW ones.
                    if (fromServices { preferences.retrieveLanguage() }.toString() == "en_TZ") {
                        titleNoUser.text = it.titleEN
                        description.text = it.descEN
                    } else {
                        titleNoUser.text = it.titleSW
                        description.text = it.descSW
                    }

                    // Picasso loads the image only when an image string is present.
                    if (!it.image.isNullOrEmpty())
                        Picasso.with(context).load(it.image)
                            .into(imageView)
                }

                returnToHome.text =
                    getString(R.string.no_privileges_return_home)
                // Returning goes to the money tab's root.
                returnToHome.setOnClickListener {

                    fromMainActivity { navigator.goToRoot(MainNavigator.MONEY_TAB) }
                }
            } else {
                homeScreen.visibility = View.VISIBLE
                noPrivilegesLayout.visibility = View.GONE
                showMainScreen()
            }
        }
    }

    /**
     * Fetches merchant info through doAPICall, which is given the loading view, then caches the
     * matching entities and draws the home. The final check reads the cache, not whether a match
     * was found, so an entity cached earlier also lets the home draw.
     */
    private fun apiMerchantInfo() {
        val loadingScreen = loading_view_merchant_fragment
        // requireActivity throws if the fragment is detached, so this runs only while the fragment
        // is attached.
        val activity = requireActivity()

        // Only the entity whose ean equals the stored merchant number is cached. Each match is put
        // in turn, and a non-"ok" status or a null list caches nothing. With no merchant chosen (the
        // merchant and wakala lists store the chosen one's number) the merchant is the user's own number;
        // the entity and its number are kept where the QR, user and statement screens read them.
        val merchantNumber = fromServices { preferences.retrieveMerchantMsisdn().ifEmpty { preferences.retrieveMsisdn() } }
        doAPICall(
            activity = activity,
            loadingView = loadingScreen,
            apiRequest = fromServices { MerchantInteractor(api, preferences).getMerchantInfo() },
            apiSuccessResponse = { response: ResponseMerchantInfo ->

                if (response.status != null && response.status.equals("ok", true) && response.entityList != null) {
                    for (entity in response.entityList) {

                        // Compared with ==, so the ean must equal the stored number exactly, case
                        // included.
                        if (entity.ean == merchantNumber) {

                            fromServices { cacheManager.put(entity); preferences.saveMerchantInfo(entity); preferences.saveMerchantMsisdn(merchantNumber) }
                            // As the merchant list's showList does for the entity chosen there: its device GUID and merchant mode.
                            fromServices(MerchantShowListSaveMerchantGuid(entity)); fromServices(MerchantShowListSaveIsMerchant)

                        }

                    }
                }
                if (fromServices { cacheManager.get<ResponseMerchantEntity>() } != null) { showPrivileges(); render(apiTileNames) }
            },
            apiAuthenticateTokenSuccess = { }
        )

    }


}
