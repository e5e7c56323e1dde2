/*
 * Renews the cached virtual card with its current validity period. When the view is created, the
 * fragment reads cached service data to fill a validity spinner, then disables it, and shows the
 * card's existing day count. The save button needs a non-null selectedValidityDayStr. It then
 * opens a PIN dialog, and confirming that dialog calls apiRenewCard. apiRenewCard builds the
 * request from the cached token, card number and day count and runs it through doAPICall. An "Ok"
 * status flags that a card exists and asks the main activity for the card list. Back navigation
 * goes to the existing-card screen.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardCreateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ValidityDay
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.views.setupSpinner

import io.reactivex.android.schedulers.AndroidSchedulers

class VirtualCardRenewFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    private var acceptedTermsAndCondition = false
    private var selectedCardTypeStr: String? = null
    /**
     * Gates the save button. It is set from the cached card's xdays or from a spinner item's
     * title.
     */
    private var selectedValidityDayStr: String? = null
    /**
     * Holds the ValidityDay picked in setupValidityDaysSpinner, matched by position in the list.
     */
    private var selectedValidity: ValidityDay? = null

    /**
     * Lazy, so one PlanPresenter exists per fragment instance, and createPresenter hands back that
     * same instance every time.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Restores saved state by parsing a JSON string with the shared ParserProvider mapper. The
     * TypeReference keeps the generic target type.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = {
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * Ignores the restored state passed in and always returns the lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = {
        tiledPresenter
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_virtual_card_renew, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner is filled only when both the cached validity container and its list are
        // non-null.
        fromServices(requireContext()) { services ->
            if (services.getCachedVirtualCardValidityDays != null) {
                if (services.getCachedVirtualCardValidityDays!!.validityDays != null) {
                    setupValidityDaysSpinner((services.getCachedVirtualCardValidityDays!!.validityDays!!))
                }
            }
            // The spinner is disabled after setup, so the user cannot change the period and
            // renewal keeps the card's xdays.
            requireView().findViewById<Spinner>(R.id.validity_days_spinner).isEnabled = false
            // With a cached card whose xdays is "30", the field reads "30" plus the days string.
            // Without a cached card, selectedValidityDayStr depends on the spinner callbacks.
            if (services.getCachedVirtualCard != null) {
                requireView().findViewById<TextView>(R.id.vc_create_validity)
                    .text = services.getCachedVirtualCard!!.xdays + " " + getString(R.string.virtual_card_days)
                selectedValidityDayStr = services.getCachedVirtualCard!!.xdays
                requireView().findViewById<TextView>(R.id.description).text =
                    String.format(
                        getString(R.string.msg_vcn_renew_card_validity),
                        services.getCachedVirtualCard!!.xdays
                    )
            }
        }



        val pinLayout = requireView().findViewById<LinearLayout>(R.id.pin_code_layout)

        // The PIN is collected by showPinAuthDialog, so the inline PIN layout stays hidden.
        pinLayout.hide()


        requireView().findViewById<Button>(R.id.save_next_transaction).setOnClickListener {
            if (selectedValidityDayStr != null) {
                // Biometrics are required only when fingerprint or face recognition is enabled and
                // the user is not a merchant. For example, fingerprint on with merchant true gives
                // false.
                requireContext().showPinAuthDialog(
                    isBiometricAuthenticationRequired = fromServices(requireContext()) { services -> (services.preferences.retrieveEnableBiometricFingerprint() || services.preferences.retrieveEnableBiometricFaceRecognition()) && !services.preferences.retrieveIsMerchant() },
                    onConfirmCliked = { pin ->
                        apiRenewCard(pin)
                    }
                )
            } else {
                showErrorDialog(
                    requireContext(),
                    getString(R.string.vc_error_choose_validity_pin)
                )
            }


        }


    }


    fun apiRenewCard(pin: String = "") {
        // Every field is read from services at call time. The day count uses !!, so a call without
        // a cached card throws a NullPointerException, while a missing card number passes null.
        val request = VirtualCardCreateRequestParameters(
            fromServices(requireContext()) { services -> services.preferences.retrieveToken() },
            fromServices(requireContext()) { services -> services.getCachedVirtualCard?.cardNumber },
            fromServices(requireContext()) { services -> services.getCachedVirtualCard!!.xdays }!!,
            pin,
            ""

        )

        // A fresh VirtualCardInteractor is built on each call from the current api and
        // preferences.
        val apiCall =
            fromServices(requireContext()) { services ->
                VirtualCardInteractor(
                    services.api,
                    services.preferences
                ).virtualCardRenewCard(request)
            }
        Log.e("Test", "ApiCreateCard")


        // doAPICall receives three handlers: one for the parsed response, one for an error
        // message, and one run to retry.
        doAPICall(
            requireActivity(),
            requireView().findViewById(R.id.loading_virtual_card_create),
            false,
            false,
            apiCall,
            { serviceResponse ->
                if (serviceResponse.Status.equals("Ok", true)) {
                    // A success response must carry a message because of the !!. The existence
                    // flag and the list reload happen only after the dialog is confirmed.
                    showErrorDialog(
                        context = requireContext(),
                        message = serviceResponse.message!!,
                        onConfirmCliked = {
                            fromServices(requireContext()) { services -> services.setCachedIsVirtualCardExist(true) }
                            inMainActivity {
                                apiVirtualCardList(pin)
                            }
                        }
                    )
                } else {

                    // The message falls back from message to errorData to the generic retry
                    // string.
                    showErrorDialog(
                        context = requireContext(),
                        message = serviceResponse.message ?: serviceResponse.errorData ?: getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            },
            {
                requireView().findViewById<View>(R.id.loading_virtual_card_create).visibility = View.GONE
                // An empty error text is replaced with the generic retry message.
                showErrorDialog(requireContext(), it.ifEmpty { getString(R.string.something_went_wrong_please_try_again) })
            },
            {
                // After re-authentication, retry the renewal with the same PIN
                requireView().findViewById<View>(R.id.loading_virtual_card_create).visibility = View.GONE
                // Rebuilds the whole request, so the token is read again from preferences before
                // resending.
                apiRenewCard(pin)
            }
        )


    }


    /**
     * Turns each ValidityDay title into the spinner's string array. A null title throws because of
     * the !!.
     */
    private fun setupValidityDaysSpinner(validityDaysList: List<ValidityDay>) {
        var validityDaysString: Array<String> = emptyArray()
        validityDaysList.indices.forEach {
            validityDaysString = validityDaysString + validityDaysList[it].title!!
        }

        // More than one option gets a spinner, exactly one gets fixed text, and an empty list
        // leaves the view untouched.
        if (validityDaysList.size > 1) {
            val cardSpinner = requireView().findViewById<Spinner>(R.id.validity_days_spinner)
            val cardTypeTextView = requireView().findViewById<TextView>(R.id.vc_create_validity)
            // The default selection only displays the first title and sets no selection fields.
            // onItemSelection stores the item's title as selectedValidityDayStr, not a day count,
            // along with the matching ValidityDay.
            cardSpinner.setupSpinner(
                cardTypeTextView,
                validityDaysString,
                onDefaultSelection = {
                    val cardTypeText = requireView().findViewById<TextView>(R.id.vc_create_validity)
                    cardTypeText.text = validityDaysList[0].title
                    cardTypeText.error = null
                },
                onItemSelection = { parent, pos ->
                    val cardTypeTextSet = requireView().findViewById<TextView>(R.id.vc_create_validity)

                    cardTypeTextSet.text = parent.getItemAtPosition(pos).toString()
                    cardTypeTextSet.error = null
                    selectedValidityDayStr = parent.getItemAtPosition(pos).toString()
                    selectedValidity = validityDaysList[pos]
                }
            )
        } else if (validityDaysList.size == 1) {
            val cardTypeText = requireView().findViewById<TextView>(R.id.vc_create_validity)
            cardTypeText.text = validityDaysList[0].title
            cardTypeText.error = null
            selectedValidity = validityDaysList[0]

            // The amount layout is visible only when the single option's days is exactly "0". For
            // example, days "30" hides it.
            if (!validityDaysList[0].days.equals("0", false)) {
                requireView().findViewById<LinearLayout>(R.id.vc_amount_layout).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.vc_amount_layout).visibility = View.VISIBLE
            }
        }

    }


    /**
     * Reapplies the toolbar on every resume with the renew title, a back arrow and the Money tab.
     */
    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.renew_card, showBackArrow = true),
                Navigator.MONEY_TAB
            )
        }
    }


    /**
     * Navigates by the existing-card API name string and returns true to mark the back press as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        inMainActivity {
            navigator.goTo(
                getString(R.string.api_name_virtual_card_existing),
                null,
                false
            )
        }
        return true
    }

}
