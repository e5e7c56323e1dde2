/*
 * Shows a card settings screen where the user picks unlink or enable/disable, fetches the linked
 * cards, lists them, and sends the chosen change after PIN or biometric confirmation. Control runs
 * from the two menu buttons through goTo and linkVisaCardEnquiry. The enquiry success handler
 * fills cardList and renders unLinkCardList or enableVisaCardList according to cardType. A row
 * action stores cardNumber and requestType, the verify dialog stores pin, and callCardUnLinkApi
 * then sends all three with the session token, so the fields must be set in that order. Both
 * failure handlers re-authenticate and retry when the error message mentions a session, and
 * cardType also steers back navigation and the toolbar title.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import android.app.AlertDialog as PlatformAlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toDrawable
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.responses.CardEnquiryDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import kotlinx.android.synthetic.main.link_visa_card_settings.*
import kotlinx.android.synthetic.main.link_visa_verify_dialog.view.*
import kotlinx.android.synthetic.main.visa_card_select_item.view.*
import retrofit2.HttpException

/**
 * The fragment keeps its flow in mutable fields (cardType, cardList, cardNumber, requestType, pin)
 * that are shared by the list binders, the verify dialog and the API calls.
 */
class CardSettingsFragment : RxFragment<ChapChapView, ChapChapViewState>()  {
    /**
     * Saved state is turned back from its string form by DeserializeStateParser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = DeserializeStateParser

    /**
     * Tagging
     */
    private val tag = Tag(Layer.VIEW, this)
    var title:Int?=null

    /**
     * The inflated layout holds the flipper, the settings menu, the card list and the loading view
     * that the synthetic properties below refer to.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.link_visa_card_settings, container, false)
    }

    /**
     * API Errors
     */
    var cardList : List<CardEnquiryDetails> = emptyList()
    /**
     * Holds the four-character PIN typed in the verify dialog, or the decrypted value from the
     * biometric path. It is read only when callCardUnLinkApi builds its request, so it must be set
     * before that call.
     */
    var pin : String = ""
    /**
     * Set from the tapped row just before the verify dialog opens; callCardUnLinkApi sends it
     * unchanged.
     */
    var cardNumber : String = ""
    /**
     * Either "AC" or "DC", as set by the enable/disable switch, or empty for an unlink.
     */
    var requestType : String = ""
    /**
     * Chooses which list the enquiry result renders, which texts the verify dialog shows, what
     * back does and which toolbar title appears. It starts as SETTINGS and is switched by the two
     * menu buttons.
     */
    var cardType = CardSettingType.SETTINGS
    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()
    /**
     * Alpha applied to the card layout of every row whose status is not "Enabled", so disabled
     * cards look dimmed.
     */
    var cardAlpha = 0.8f

    /**
     * View map
     */
    private val steps: Map<VisaCardSettingsStep, View> by lazy {
        // Built lazily because the values are synthetic view properties, which exist only after
        // onCreateView. The first access happens in onViewCreated through goTo.
        mapOf(
            VisaCardSettingsStep.SELECT_SETTINGS to link_visa_card_settings_menu,
            VisaCardSettingsStep.SELECT_CARD to link_visa_card_list
        )
    }


    /**
     * Read by renderToolbar; a value of SELECT_CARD takes priority over cardType when the title is
     * chosen.
     */
    private var currentStep = VisaCardSettingsStep.SELECT_SETTINGS
    /**
     * Starts true so the first goTo renders the toolbar even if the flipper already shows the
     * target child, and is cleared once that happens.
     */
    private var toolbarRequiresRefreshing = true

    /**
     * The saved state passed in is ignored, and every call returns the same lazily created
     * presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    private val tiledPresenter: PlanPresenter by lazy {
        // The presenter is given the Android main-thread scheduler.
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * View lifecycle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class must finish its own setup before goTo touches the lazily built steps map.
        super.onViewCreated(view, savedInstanceState)
        goTo(VisaCardSettingsStep.SELECT_SETTINGS)

        // goTo runs before cardType changes, so any toolbar render inside it still sees the old
        // type; the explicit renderToolbar after the assignment sets the title for the new type.
        // The enquiry then loads the cards for the list.
        btn_unlink_visa_card.setOnClickListener {
            goTo(VisaCardSettingsStep.SELECT_CARD)
            cardType = CardSettingType.SETTING_UNLINK
            renderToolbar()
            linkVisaCardEnquiry()
        }

        // Same sequence as the unlink button, but marks the flow as enable/disable, so the enquiry
        // result is drawn by enableVisaCardList.
        btn_enable_disable_visa_card.setOnClickListener {
            goTo(VisaCardSettingsStep.SELECT_CARD)
            cardType = CardSettingType.SETTING_ENABLE_DISABLE
            renderToolbar()
            linkVisaCardEnquiry()
        }
    }

    /**
     * Back is always reported as handled by returning true. On the menu it leaves the screen; in
     * either card flow it resets cardType and flips back to the menu; any other type falls through
     * to the base class.
     */
    override fun onBackPressed(): Boolean {
        if(cardType == CardSettingType.SETTINGS) {
            fromMainActivity {
                goTo(VisaCardSettingsStep.BACK_OUT_OF_SCREEN)
            }
        }else if(cardType == CardSettingType.SETTING_UNLINK || cardType == CardSettingType.SETTING_ENABLE_DISABLE) {
            fromMainActivity {
                // This render still uses the old cardType. The following goTo changes the
                // flipper's child, so it renders again with SETTINGS and the menu title is what
                // remains.
                renderToolbar()
                cardType = CardSettingType.SETTINGS
                goTo(VisaCardSettingsStep.SELECT_SETTINGS)
            }
        }else{
            super.onBackPressed()
        }
        return true
    }

    /**
     * Binds each card in cardList to a row of the card list, showing only the unlink action.
     */
    private fun unLinkCardList() {
        renderToolbar()
        card_list?.let {
                    // Inside apply the row is the receiver, so indicator, cardLayout and the
                    // buttons refer to that row's views.
                    it.setup(cardList, R.layout.visa_card_select_item, { row, item -> row.apply {
                        indicator.visibility = View.VISIBLE
                        // The status test ignores case, so "enabled" and "ENABLED" both count as
                        // enabled; any other value, including an empty one, is drawn dimmed with a
                        // red indicator.
                        if (item.status.equals("Enabled", true)){
                            indicator.setBackgroundColor(resources.getColor(R.color.green))
                        }else{
                            cardLayout.alpha = cardAlpha
                            indicator.setBackgroundColor(resources.getColor(R.color.red))
                        }
                        btn_unlink_visa_card.visibility = View.VISIBLE
                        layout_card_enable_disable.visibility = View.GONE
                        card_name.text = item.CardNumber
                        btn_unlink_visa_card.visibility = View.VISIBLE
                        // The card number is stored and requestType cleared before the dialog
                        // opens, because the dialog text and the later request both read these
                        // fields. Cancelling does nothing beyond closing the dialog.
                        btn_unlink_visa_card.setOnClickListener {
                            cardNumber = item.CardNumber
                            requestType = ""
                            showVerifyAuthDialog(false, true,
                                    { callCardUnLinkApi() },
                                    { }
                            )
                        }
                    } }, { })
                }
            }

    /**
     * Shows a PIN confirmation dialog whose texts follow cardType and requestType, and runs
     * onConfirmCliked once a four-character PIN is entered or biometric confirmation succeeds. The
     * PIN is stored in the pin field first, so the callback can send it.
     */
    fun  showVerifyAuthDialog(isHideKeyboard: Boolean = false, isDisableBackPress: Boolean = false,
                                      onConfirmCliked: (() -> Unit)? = null,
                                      onCancelClicked: (() -> Unit)? = null) {

        if(isHideKeyboard) {
            inMainActivity {
                hideKeyboard()
            }
        }

        // The layout is inflated without a parent because the dialog builder takes ownership of
        // the view.
        val mDialogView = LayoutInflater.from(context)
                .inflate(R.layout.link_visa_verify_dialog, null)

        val mBuilder = AlertDialog.Builder(requireContext())
                .setView(mDialogView)
                .setTitle("")

        val verifyDialog = mBuilder.show()

        // The transparent window background lets the inflated layout supply the dialog's own
        // shape; window is expected to exist once show has returned.
        verifyDialog.window!!.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        verifyDialog.setCanceledOnTouchOutside(false)

        // Unlink always uses the unlink texts. Otherwise "AC" selects the enable texts and any
        // other value, such as "DC", the disable texts.
        if(cardType == CardSettingType.SETTING_UNLINK) {
            verifyDialog.findViewById<TextView>(R.id.link_verify_title).text  = resources.getString(R.string.dialog_unlink_visa_title)
            verifyDialog.findViewById<TextView>(R.id.link_verify_desc).text = resources.getString(R.string.dialog_unlink_visa_description)
        } else {
            if(requestType == "AC") {
                verifyDialog.findViewById<TextView>(R.id.link_verify_title).text  = resources.getString(R.string.dialog_enable_visa_title)
                verifyDialog.findViewById<TextView>(R.id.link_verify_desc).text  = resources.getString(R.string.dialog_enable_visa_description)
            } else {
                verifyDialog.findViewById<TextView>(R.id.link_verify_title).text  = resources.getString(R.string.dialog_disable_visa_title)
                verifyDialog.findViewById<TextView>(R.id.link_verify_desc).text  = resources.getString(R.string.dialog_disable_visa_description)
            }
        }
        // The title takes the description's typeface in bold, so both share one font family.
        verifyDialog.findViewById<TextView>(R.id.link_verify_title).setTypeface(verifyDialog.findViewById<TextView>(R.id.link_verify_desc).typeface, Typeface.BOLD)
        verifyDialog.findViewById<TextView>(R.id.link_verify_desc).setTextColor(Color.DKGRAY)

        mDialogView.cancel.setOnClickListener {
            onCancelClicked?.invoke()
            verifyDialog.dismiss()
        }

        mDialogView.confirm_transaction.setOnClickListener {

            // The text is read from the PinSubmission view's input field at the moment of the
            // click.
            val pin = verifyDialog.findViewById<PinSubmission>(R.id.pinSubmission_verify).input.text
            val error = verifyDialog.findViewById<TextView>(R.id.error_luku)

            if (pin.isNotEmpty()) {

                // Only exactly four characters pass. For example "123" and "12345" both show the
                // error view and keep the dialog open.
                if (pin.length == 4) {

                    error.visibility = View.GONE
                    // Stored before the callback runs because callCardUnLinkApi reads this field
                    // when it builds the request.
                    this@CardSettingsFragment.pin = pin.toString()
                    onConfirmCliked?.invoke()
                    verifyDialog.dismiss()


                } else {
                    error.visibility = View.VISIBLE
                }

            } else {
                error.visibility = View.VISIBLE
            }

        }

        if(isDisableBackPress) {
            // Swallow the back key so the dialog can only be closed through its buttons
            verifyDialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        }

       // Wires the biometric alternative into the same dialog; its success runs the same confirm
       // callback and dismisses the dialog, bypassing the four-character check.
       biometricAuthentication(mDialogView, {
           onConfirmCliked?.invoke()
           verifyDialog.dismiss()
       })
    }

    /**
     * Hands the dialog's PIN and biometric layouts and the fragment's loading view to
     * BiometricDialogUtil. Only the first callback does anything: it receives an encrypted PIN,
     * stores the decrypted form in pin and then runs onConfirmCliked. The other two callbacks are
     * empty.
     */
    private fun biometricAuthentication(mDialogView: View, onConfirmCliked: (() -> Unit)?) {
        val context = requireContext()
        val loadingScreen = loading
        val linearLay = mDialogView.confirm_pin_layout

        val loginRefreshLayout = mDialogView.transfer_biometric_pin_layout
        BiometricDialogUtil(context, loginRefreshLayout, linearLay, loadingScreen,
                {  pin: String ->
                    this.pin = decrypt(pin)
                    onConfirmCliked?.invoke()
                },
                { },
                { }
        )
    }

    /**
     * Binds each card to a row that shows an enable/disable switch instead of the unlink button,
     * with switch, label and indicator set from the card's status.
     */
    internal fun enableVisaCardList() {
        renderToolbar()
        card_list?.let {
                    it.setup(cardList, R.layout.visa_card_select_item, { row, item -> row.apply {
                        indicator.visibility = View.VISIBLE
                        if (item.status.equals("Enabled", true)) {
                            indicator.setBackgroundColor(resources.getColor(R.color.green))
                            text_card_enable_disable.text = getString(R.string.visa_card_enabled)
                            switch_card_enable_disable.setChecked(true)
                        } else {
                            cardLayout.alpha = cardAlpha
                            text_card_enable_disable.text = getString(R.string.visa_card_disabled)
                            switch_card_enable_disable.setChecked(false)
                            indicator.setBackgroundColor(resources.getColor(R.color.red))
                        }
                        btn_unlink_visa_card.visibility = View.GONE
                        layout_card_enable_disable.visibility = View.VISIBLE
                        card_name.text = item.CardNumber
                        // Any change of the switch, on or off, opens the verify dialog for that
                        // card.
                        switch_card_enable_disable.setOnCheckedChangeListener { _, _ ->
                            cardNumber = item.CardNumber
                            // The request asks for the opposite of the current status: a card
                            // whose status is "Enabled" sends "DC", any other status sends "AC".
                            requestType = if (item.status.equals("Enabled", true)) "DC" else "AC"
                            // Confirming sends the same request used for unlinking, carrying
                            // requestType. Cancelling rebuilds the whole list, so the switch that
                            // was flipped goes back to the card's real status.
                            showVerifyAuthDialog(false, true,
                                    { callCardUnLinkApi() },
                                    { enableVisaCardList() }
                            )
                        }
                    } }, { item ->
                        val msg = getString(R.string.visa_card_settings_enable_success_msg)
                        // Builds a message from the card number and the opposite of its status;
                        // for a card with status "Enabled" the second argument is "disabled".
                        String.format(msg, item.CardNumber, if (item.status.equals("Enabled", true)) "disabled" else "enabled" )
                    })
                }
            }


    /**
     * Resuming state
     */
    override fun onResume() {
        // The toolbar is rendered again on every resume, so this screen's title is set each time
        // the fragment comes back into view.
        super.onResume()
        renderToolbar()
    }

    /**
     * Leaving the screen makes the three service and main-activity calls. Any other step is shown
     * only if it is in the steps map, and steps missing from the map are ignored.
     */
    private fun goTo(step: VisaCardSettingsStep) {

        if (step == VisaCardSettingsStep.BACK_OUT_OF_SCREEN) {
            fromServices(GoToFavouriteFalse)
            fromServices(GoToFavouriteReset)
            fromMainActivity(OnBackPressedGoToVisaCardMain)
        } else {
            if (steps.containsKey(step)) {
                val newViewIndex = flipper.indexOfChild(steps[step])
                // The toolbar is rendered only on the first call or when the flipper moves to a
                // different child, which avoids re-rendering on a repeated goTo to the same step.
                if (toolbarRequiresRefreshing || flipper.displayedChild != newViewIndex) {
                    renderToolbar()
                    toolbarRequiresRefreshing = false
                }
                flipper.setLayoutBackgroundColor(R.color.light_gray)
                flipper.goTo(newViewIndex)
            }
        }
    }

    /**
     * The title is chosen in order: currentStep equal to SELECT_CARD wins, then the unlink type,
     * then the enable/disable type, and otherwise the general settings title. For example, with
     * cardType SETTING_UNLINK and currentStep SELECT_SETTINGS the title is
     * visa_card_settings_unlink.
     */
    private fun renderToolbar() {
        inMainActivity {
            val titleResId = if (currentStep == VisaCardSettingsStep.SELECT_CARD)  R.string.select_card
            else if (cardType == CardSettingType.SETTING_UNLINK)  R.string.visa_card_settings_unlink
            else if (cardType == CardSettingType.SETTING_ENABLE_DISABLE)  R.string.visa_card_settings_enable
            else R.string.visa_card_settings

            // The title is applied through the main activity together with Navigator.MONEY_TAB.
            setUpToolbar(ToolbarSetup(false, titleResId, null, true, false, false, false), Navigator.MONEY_TAB)
        }
    }

    /**
     * UI settings
     */
    private fun setDefaultPinBackground(editText: EditText) {
        // Gives a PIN box its normal underline, the counterpart of setFocusedPinBackground.
        setViewBackground(editText, resources.getDrawable(R.drawable.underline_normal))
    }

    /**
     * Does nothing when either the view or the drawable is null, so missing views and resources
     * are skipped.
     */
    fun setViewBackground(view: View?, background: Drawable?) {
        if (view != null && background != null) {
            view.background = background
        }
    }

    /**
     * Marks a PIN box as the next one to fill by giving it the highlighted underline.
     */
    private fun setFocusedPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(R.drawable.underline))

    }

    /**
     * A null field returns at once, before the input method service is looked up.
     */
    fun hideSoftKeyboard(editText: EditText?) {
        if (editText == null) return
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Mirrors the text of pintext into six single-character boxes in the given dialog. Every
     * change resets all six underlines, then highlights the box for the next character and clears
     * the boxes after the one just filled.
     */
    private fun focuschangeforedittext(pintext: EditText, alertDialog: PlatformAlertDialog) {
        pintext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setDefaultPinBackground(alertDialog.findViewById(R.id.editTextone))
                setDefaultPinBackground(alertDialog.findViewById(R.id.editTexttwo))
                setDefaultPinBackground(alertDialog.findViewById(R.id.editTextthree))
                setDefaultPinBackground(alertDialog.findViewById(R.id.editTextfour))
                setDefaultPinBackground(alertDialog.findViewById(R.id.editTextFive))
                setDefaultPinBackground(alertDialog.findViewById(R.id.editTextsix))
                // For example, typing "12" makes box two show '2', clears boxes three to five and
                // highlights box three. Deleting everything clears only box one and highlights it.
                if (pintext.text.isEmpty()) {
                    setFocusedPinBackground(alertDialog.findViewById(R.id.editTextone))
                    alertDialog.findViewById<EditText>(R.id.editTextone).setText("")
                } else if (pintext.text.length == 1) {
                    setFocusedPinBackground(alertDialog.findViewById(R.id.editTexttwo))
                    alertDialog.findViewById<EditText>(R.id.editTextone).setText("" + pintext.text[0])
                    alertDialog.findViewById<EditText>(R.id.editTexttwo).setText("")
                    alertDialog.findViewById<EditText>(R.id.editTextthree).setText("")
                    alertDialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    alertDialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pintext.text.length == 2) {
                    setFocusedPinBackground(alertDialog.findViewById(R.id.editTextthree))
                    alertDialog.findViewById<EditText>(R.id.editTexttwo).setText("" + pintext.text[1])
                    alertDialog.findViewById<EditText>(R.id.editTextthree).setText("")
                    alertDialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    alertDialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pintext.text.length == 3) {
                    setFocusedPinBackground(alertDialog.findViewById(R.id.editTextfour))
                    alertDialog.findViewById<EditText>(R.id.editTextthree).setText("" + pintext.text[2])
                    alertDialog.findViewById<EditText>(R.id.editTextfour).setText("")
                    alertDialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pintext.text.length == 4) {
                    setFocusedPinBackground(alertDialog.findViewById(R.id.editTextFive))
                    alertDialog.findViewById<EditText>(R.id.editTextfour).setText("" + pintext.text[3])
                    alertDialog.findViewById<EditText>(R.id.editTextFive).setText("")
                } else if (pintext.text.length == 5) {
                    setFocusedPinBackground(alertDialog.findViewById(R.id.editTextsix))
                    alertDialog.findViewById<EditText>(R.id.editTextFive).setText("" + pintext.text[4])
                    alertDialog.findViewById<EditText>(R.id.editTextsix).setText("")
                } else if (pintext.text.length == 6) {
                    setDefaultPinBackground(alertDialog.findViewById(R.id.editTextsix))
                    alertDialog.findViewById<EditText>(R.id.editTextsix).setText("" + pintext.text[5])
                    hideSoftKeyboard(alertDialog.findViewById(R.id.editTextsix))
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Shows the loader and requests the linked cards with the stored session token. The result is
     * observed on the main thread so the handlers can touch views.
     */
    private fun linkVisaCardEnquiry() {
        if (loading != null) {
            loading.visibility = View.VISIBLE
        }

        val sessionToken = fromServices { preferences.retrieveToken() }

        val params = TigoLinkVisaLinkCardEnqiry(sessionToken)

        // The interactor comes from the service factory each time, so the session-retry path
        // builds a new one.
        val linkVisaInteractor = requireContext().fromServices(LinkVisaCardEnquiryInteractorFactory)

        linkVisaInteractor.tigoLinkVisaCardEnquiry(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLinkVisaCardEnquirySuccess, this::handleLinkVisaCardEnquiryFailure)
    }

    /**
     * A non-null CardList replaces cardList and is drawn by the list that matches cardType; the
     * unlink type gets the unlink rows and every other type the switch rows. A null list shows the
     * generic error, but only while the fragment still has a context.
     */
    private fun handleLinkVisaCardEnquirySuccess(response: ResponseTigoLinkVisaLinkCardEnqiry) {

        if (loading != null) {
            loading.visibility = View.GONE
        }

        if (response.CardList != null) {
            response.CardList?.let {
                cardList = it
            }

            if (cardType == CardSettingType.SETTING_UNLINK) {
                unLinkCardList()
            } else {
                enableVisaCardList()
            }
        } else {

            if (context != null) {
                requireContext().showErrorDialog(
                        requireContext().getString(R.string.something_went_wrong_please_try_again)
                )
            }
        }
    }

    /**
     * Sorts failures into three cases: HTTP errors, errors that have a message, and errors with no
     * message.
     */
    private fun handleLinkVisaCardEnquiryFailure(t: Throwable) {

        // An HTTP error hides the loader and is logged; no dialog is shown.
        if (t is HttpException) {

            // We had non-2XX http error
            if (loading != null) {
                loading.visibility = View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {

            if (context != null) {
                if (loading != null) {
                    loading.visibility = View.GONE
                }

                // A message that contains "session", in any case, triggers a new authentication
                // with the stored MSISDN. When that succeeds the new token is saved and the
                // enquiry is sent again if the fragment is still attached.
                if (t.message.toString().contains("session", true)) {

                    this.fromServices {
                        val authenticateRequest = AuthenticateInteractor(
                                api,
                                preferences
                        ).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())

                        authenticateRequest.subscribe(
                                {
                                    preferences.saveToken(it.sessionToken!!)
                                    if (context != null) {
                                        linkVisaCardEnquiry()
                                    }
                                },
                                {
                                    if (loading != null) {
                                        loading.visibility = View.GONE
                                    }
                                    context.showErrorDialog(
                                            it.message.toString()
                                    )

                                }
                        )
                    }
                } else {
                    if (loading != null) {
                        loading.visibility = View.GONE
                    }
                    // Other messages are shown directly, and the dialog's callback hands the error
                    // to EnquiryFailureHandler for this fragment.
                    requireContext().showErrorDialog(t.message.toString()) {

                        EnquiryFailureHandler(t, this@CardSettingsFragment)()
                        t.printStackTrace()
                    }
                }
            }

        } else {

            if (loading != null) {
                loading.visibility = View.GONE
            }

            if (context != null) {
                requireContext().showErrorDialog(
                        requireContext().getString(R.string.something_went_wrong_please_try_again)
                )
            }
        }
    }

    /**
     * Sends both unlink and enable/disable requests. The request carries cardNumber, pin and
     * requestType as they are at call time, and requestType is empty for an unlink. The result is
     * observed on the main thread.
     */
    internal fun callCardUnLinkApi() {
        if (loading != null) {
            loading.visibility = View.VISIBLE
        }

        val sessionToken = fromServices { preferences.retrieveToken() }

        val params = TigoLinkVisaLinkCardUnlink(
            sessionToken,
            cardNumber,
            pin,
            requestType
        )

        val linkVisaUnlinkInteractor = requireContext().fromServices(CallCardUnLinkApiInteractorFactory)

        linkVisaUnlinkInteractor.tigoLinkVisaCardUnlink(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCardUnlinkResponse, this::handleCardUnlinkFailure)
    }

    /**
     * The server's Message is shown through the error dialog even on success, and closing it sends
     * the main activity to HandleCardUnlinkGoToVisaCardMain. A null Message shows the generic
     * error instead and leaves the screen as it is.
     */
    private fun handleCardUnlinkResponse(response: ResponseTigoLinkVisaLinkCardUnlink) {

        if (loading != null) {
            loading.visibility = View.GONE
        }

        if (response.Message != null) {

            context?.showErrorDialog(response.Message!!) {

                fromMainActivity(HandleCardUnlinkGoToVisaCardMain)
            }
        } else {

            if (context != null) {
                requireContext().showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
            }
        }

    }

    private fun handleCardUnlinkFailure(t: Throwable) {

        // Unlike the enquiry, an HTTP error hides the loader, logs and shows a dialog. For
        // enable/disable the list is rebuilt so the switch matches the card's state again.
        if (t is HttpException) {

            // We had non-2XX http error
            if (loading != null) {
                loading.visibility = View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The dialog and the list rebuild happen only while the fragment still has a context.
            context?.let {
                it.showErrorDialog(it.getString(R.string.something_went_wrong_please_try_again))
                if (cardType == CardSettingType.SETTING_ENABLE_DISABLE) {
                    enableVisaCardList()
                }
            }
        } else if (t.message != null) {

            if (context != null) {
                if (loading != null) {
                    loading.visibility = View.GONE
                }

                // A session error re-authenticates, saves the new token and resends the same
                // request, reusing the stored card number, PIN and requestType.
                if (t.message.toString().contains("session", true)) {

                    this.fromServices {
                        val authenticateRequest = AuthenticateInteractor(
                                api,
                                preferences
                        ).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())

                        authenticateRequest.subscribe(
                                {
                                    preferences.saveToken(it.sessionToken!!)
                                    if (context != null) {
                                        callCardUnLinkApi()
                                    }
                                },
                                {
                                    if (loading != null) {
                                        loading.visibility = View.GONE
                                    }
                                    context.showErrorDialog(
                                            it.message.toString()
                                    )

                                }
                        )
                    }
                } else {
                    // Any other message is shown as it is. Unlike the enquiry, no extra handler
                    // runs here.
                    if (loading != null) {
                        loading.visibility = View.GONE
                    }
                    requireContext().showErrorDialog(
                            t.message.toString()
                    )
                }
            }

        } else {

            if (loading != null) {
                loading.visibility = View.GONE
            }

            if (context != null) {
                requireContext().showErrorDialog(
                        requireContext().getString(R.string.something_went_wrong_please_try_again)
                )
            }
        }
    }

}
