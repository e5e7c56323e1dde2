/*
 * Collects the details for a new virtual card and asks for the card holder's PIN before sending a
 * create request. The validity list comes from a cached service value and fills a spinner; the
 * chosen validity decides whether the amount row is shown. The fields selectedValidity, amount and
 * acceptedTermsAndCondition are written by the view listeners and read when the request is built,
 * so a validity must be chosen before apiCreateCard runs. On success the card list is reloaded
 * with the same PIN; on error the user goes back to the virtual card main screen.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.isVisible
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.common.clickableHighLightedText
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardCreateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ValidityDay
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.cyvafen.pesa.views.setupSpinner
import com.cyvafen.pesa.api.doAPICall
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Screen state comes from JSON through deserializeState, and the presenter is a single
 * PlanPresenter bound to the Android main thread.
 */
class VirtualCardCreateFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * These fields are filled by the spinner, checkbox and amount listeners and are not written
     * back to the views.
     */
    private var selectedCardTypeStr: String? = null
    private var selectedValidityDayStr: String? = null
    private var acceptedTermsAndCondition: Boolean = false
    private var selectedValidity: ValidityDay? = null
    private var amount: String? = null

    /**
     * Lazy, so every call of createPresenter gets this same instance and any restored state passed
     * to it is ignored.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * The anonymous TypeReference subclass keeps the full generic type of ChapChapViewState for
     * the Jackson reader.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_virtual_card_create, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The input container is shown only if the layout has it, so layouts without it do not
        // throw here.
        if (requireView().findViewById<View?>(R.id.vc_create_input) != null)
            requireView().findViewById<View>(R.id.vc_create_input).visibility = View.VISIBLE

        // The validity spinner is set up only when the cache holds a validity list; otherwise the
        // validity text stays empty and the form cannot pass validation.
        fromServices {
            getCachedVirtualCardValidityDays?.let { cachedVirtualCardValidityDay ->
                cachedVirtualCardValidityDay.validityDays?.let { _ ->
                    setupValidityDaysSpinner(getCachedVirtualCardValidityDays!!.validityDays!!)
                }
            }
        }
        // A single fixed card type, so the card type text is always prefilled with it.
        setupCardTypeSpinner(listOf("Tigo Pesa Mastercard"))

        requireView().findViewById<CheckBox>(R.id.vc_check_box_card).setOnCheckedChangeListener { _, isChecked ->
            acceptedTermsAndCondition = isChecked
        }

        // The submit listener is attached only when the layout has this button.
        if (requireView().findViewById<View?>(R.id.save_next_transaction) != null)

            requireView().findViewById<Button>(R.id.save_next_transaction).setOnClickListener {
                var valid = true

                var missingFieldMessage = ""

                // Amount is read only while its field is visible; when hidden, amount keeps its
                // last value and the request falls back to "0" if it is null.
                if (requireView().findViewById<EditText>(R.id.vc_create_amount).isShown) {
                    amount = requireView().findViewById<EditText>(R.id.vc_create_amount).text.toString()
                    if (amount.isNullOrEmpty()) {
                        valid = false
                        missingFieldMessage += getString(R.string.amount)
                    }
                }

                // Each later empty field replaces the message, so with an empty amount and an
                // empty validity the error names only the validity.
                if (requireView().findViewById<TextView>(R.id.vc_create_card_type_txt).text.isEmpty()) {
                    valid = false
                    missingFieldMessage = getString(R.string.vc_card_type_choose)
                }

                if (requireView().findViewById<TextView>(R.id.vc_create_validity).text.isEmpty()) {
                    valid = false
                    missingFieldMessage = getString(R.string.vc_validity)
                }

                // Unaccepted terms show a dialog; with no missing field the error list then gets
                // the generic card details message.
                if (!acceptedTermsAndCondition) {
                    valid = false
                    requireContext().showErrorDialog(getString(R.string.please_accept_vcn_terms_conditions))
                }

                if (!valid) {
                    requireView().findViewById<ErrorMessagesView>(R.id.vc_input_confirm_error_messages).clearErrors()
                    if (missingFieldMessage.isNotEmpty())
                        requireView().findViewById<ErrorMessagesView>(R.id.vc_input_confirm_error_messages).addStringMessage(String.format(getString(R.string.cannot_be_empty), missingFieldMessage))
                    else
                        requireView().findViewById<ErrorMessagesView>(R.id.vc_input_confirm_error_messages).addStringMessage(getString(R.string.vc_error_card_details))
                } else {
                    requireView().findViewById<View>(R.id.vc_create_input).visibility = View.VISIBLE
                    // The PIN from the dialog goes through decrypt before the request. Biometric
                    // auth is asked for when fingerprint or face recognition is enabled and the
                    // user is not a merchant.
                    requireContext().showPinAuthDialog(null, onConfirmCliked = { pin ->
                        apiCreateCard(decrypt(pin))
                    }, onCancelClicked = null, isBiometricAuthenticationRequired = fromServices { preferences.retrieveEnableBiometricFingerprint() || preferences.retrieveEnableBiometricFaceRecognition() } && !fromServices { preferences.retrieveIsMerchant() })
                }
            }

        // Inline PIN path: exactly 4 characters are required, and the text is sent as typed,
        // without decrypt.
        requireView().findViewById<Button>(R.id.vc_confirm_transaction).setOnClickListener {
            if (requireView().findViewById<CustomizedPinEntryView>(R.id.vc_pin_code).text.length == 4) {
                requireView().findViewById<ErrorMessagesView>(R.id.vc_confirm_error_messages).isVisible = false
                apiCreateCard(requireView().findViewById<CustomizedPinEntryView>(R.id.vc_pin_code).text.toString())

            } else {
                requireView().findViewById<ErrorMessagesView>(R.id.vc_confirm_error_messages).isVisible = true
                requireView().findViewById<ErrorMessagesView>(R.id.vc_confirm_error_messages).addStringMessage(getString(R.string.error_pin))
            }
        }

        val card_input_terms = requireView().findViewById<TextView>(R.id.terms_and_conditions_caption_card_input)
        // Html.fromHtml turns the markup in the string resource into styled text, and
        // LinkMovementMethod makes its links respond to taps.
        card_input_terms.text = Html.fromHtml(getString(R.string.vc_terms_condition))
        card_input_terms.movementMethod = LinkMovementMethod.getInstance()

        // Tapping the highlighted terms phrase opens the terms screen inside the main activity.
        card_input_terms.clickableHighLightedText(getString(R.string.terms_conditions_link), true, R.color.yellow) {
            inMainActivity {
                navigator.goTo(getString(R.string.api_name_virtual_card_terms_conditions), null, false)
            }
        }
    }

    /**
     * Three cases: more than one title fills a spinner, exactly one fills the text directly
     * without a spinner, and an empty list changes nothing. Every title must be non-null.
     */
    private fun setupValidityDaysSpinner(validityDays: List<ValidityDay>) {
        val validityArr = validityDays.map { it.title!! }.toTypedArray()
        if (validityDays.size > 1) {
            val spn = requireView().findViewById<Spinner>(R.id.validity_days_spinner)
            val button = requireView().findViewById<TextView>(R.id.vc_create_validity)
            // The first lambda shows the first title; the second records the chosen title and
            // ValidityDay by index, so index i of the spinner must match validityDays[i].
            spn.setupSpinner(button, validityArr, null, {
                button.text = validityDays[0].title
                button.error = null
            }, { parent, index ->
                button.text = parent.getItemAtPosition(index).toString()
                button.error = null
                selectedValidityDayStr = parent.getItemAtPosition(index).toString()
                selectedValidity = validityDays[index]
                // The amount is only asked for when the validity is "0" days
                if (selectedValidity != null && selectedValidity?.days != "0")
                    requireView().findViewById<LinearLayout>(R.id.vc_amount_layout)?.isVisible = false
                else
                    requireView().findViewById<LinearLayout>(R.id.vc_amount_layout)?.isVisible = true
            })
        } else if (validityDays.size == 1) {
            requireView().findViewById<TextView>(R.id.vc_create_validity).let {
                it.text = validityDays[0].title
                it.error = null
            }
            // With one option it is selected at once, so selectedValidity is set without any user
            // action.
            selectedValidity = validityDays[0]
            if (selectedValidity != null && selectedValidity?.days != "0")
                requireView().findViewById<LinearLayout>(R.id.vc_amount_layout)?.isVisible = false
            else
                requireView().findViewById<LinearLayout>(R.id.vc_amount_layout)?.isVisible = true
        }
    }

    /**
     * Needs at least one entry, because index 0 is read.
     */
    private fun setupCardTypeSpinner(cardTypeList: List<String>) {
        val cardTypeArr = cardTypeList.toMutableList().toTypedArray()

        // Fills the text only when it is empty, so text already present in the view is kept.
        if (requireView().findViewById<TextView>(R.id.vc_create_card_type_txt).text.isEmpty()) {
            requireView().findViewById<TextView>(R.id.vc_create_card_type_txt).text = cardTypeArr[0]
            selectedCardTypeStr = cardTypeList[0]
        }

        val spn = requireView().findViewById<Spinner>(R.id.vc_create_card_type_spinner)
        val button = requireView().findViewById<TextView>(R.id.vc_create_card_type_txt)
        spn.setupSpinner(button, cardTypeArr, null, {
            button.text = cardTypeArr[0]
            button.error = null
        }, { parent, index ->
            button.text = parent.getItemAtPosition(index).toString()
            button.error = null
            selectedCardTypeStr = cardTypeList[index]
        })
    }

    /**
     * selectedValidity must be set before this runs, because its days are read with !!. A null
     * amount is sent as "0".
     */
    private fun apiCreateCard(pin: String = "") {

        val request = VirtualCardCreateRequestParameters(sessionToken = fromServices {
            preferences.retrieveToken()
        }, xdays = selectedValidity?.days!!, pinCode = pin, amount = amount ?: "0")

        // A new VirtualCardInteractor is built for each call from the shared api and preferences.
        val responseObservable = fromServices {
            VirtualCardInteractor(
                api,
                preferences
            ).virtualCardCreateCard(request)
        }
        Log.e("Test", "ApiCreateCard")

        // The view with id loading_virtual_card_create is passed to doAPICall as its loading
        // indicator.
        doAPICall(requireActivity(), requireView().findViewById(R.id.loading_virtual_card_create), apiRequest = responseObservable, apiSuccessResponse = {

            if (it.Status.equals("Ok", true)) {
                requireContext().showErrorDialog(it.message!!, true, onConfirmCliked = {
                    fromServices {
                        // Marks that a card now exists, then reloads the card list with the same
                        // PIN once the user confirms the dialog.
                        cachedIsVirtualCardExist = true
                    }
                    inMainActivity { apiVirtualCardList(pinCode = pin) }
                })

            } else {
                requireContext().showErrorDialog(it.message!!, true)
            }
        }, apiError = {
            requireView().findViewById<View>(R.id.loading_virtual_card_create).visibility = View.GONE
            inMainActivity {
                // Any API error hides the loader and returns to the virtual card main screen.
                navigator.goTo(getString(R.string.api_name_virtual_card_main), null)
            }
        }, apiAuthenticateTokenSuccess = {
            requireView().findViewById<View>(R.id.loading_virtual_card_create).visibility = View.GONE
            apiCreateCard(pin = pin)
        })
    }

    override fun onResume() {
        super.onResume()

        inMainActivity {
            // Sets the toolbar title and keeps the money tab selected.
            val atmPinSetup = ToolbarSetup(titleId = R.string.create_card, visible = true)
            setUpToolbar(atmPinSetup, Navigator.MONEY_TAB)
        }
    }

    override fun onBackPressed(): Boolean {
        // Always goes to the virtual card main screen and returns true, so back presses never fall
        // through to the default handling.
        inMainActivity { navigator.goTo(getString(R.string.api_name_virtual_card_main), null, false) }
        return true
    }

}
