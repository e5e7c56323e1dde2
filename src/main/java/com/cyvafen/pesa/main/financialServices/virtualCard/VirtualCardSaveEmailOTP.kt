/*
 * Lets the user add or change the email address linked to a virtual card, guarded by a 4-digit
 * PIN. A cached navigation value read from the services layer picks the mode: "EDIT" prefills the
 * cached email and calls the change endpoint with the cached item's token, while any other value
 * calls the save endpoint. The click handler checks the inputs and stores them in emailAddress and
 * pinCode before either API method runs, because both methods read those fields. A success
 * response shows a dialog whose confirm returns to the root of the selfcare tab, and a token
 * re-authentication calls the same method again, reading the token once more.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardChangeEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardSaveEmailRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardEnableDisableEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardSaveEmail
import com.cyvafen.pesa.domain.api.responses.VirtualCardEmailIdItem
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class VirtualCardSaveEmailOTP : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Cached email entry from the services layer; its emailId is used for the prefill and its
     * token for the change request, which sends an empty string when this is null.
     */
    var virtualCardEmailIdItem: VirtualCardEmailIdItem? = null
    var emailAddress: String = ""
    var pinCode: String = ""
    var step: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_virtual_card_save_email_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        virtualCardEmailIdItem = fromServices {
            return@fromServices this.getCachedVirtualCardEmailIdItem
        }
        // Prefill happens only when a cached item exists and the mode is "EDIT"; otherwise the
        // field starts empty.
        if (virtualCardEmailIdItem != null) {
            // In "EDIT" mode the current email is prefilled
            if (fromServices { this.getCachedVirtualCardEmailOTPNavigation.equals("EDIT") }) {
                emailAddress = virtualCardEmailIdItem?.emailId.orEmpty()
                requireView().findViewById<EditText>(R.id.vc_email_address)
                    .setText(emailAddress)
            }
        }

        val btnVirtualCardSaveEmailOTP =
            requireView().findViewById<Button>(R.id.save_next_transaction)
        btnVirtualCardSaveEmailOTP.setOnClickListener {
            val emailId =
                requireView().findViewById<EditText>(R.id.vc_email_address)
                    .text
            // Only a zero-length field is rejected here, with the KYC email error, and the click
            // stops without a request.
            if (emailId.isEmpty()) {
                requireContext().showErrorDialog(
                    getString(R.string.error_kyc_email)
                )
                return@setOnClickListener
            }

            // The PIN must be exactly 4 characters, so 3 or 5 characters show the PIN error and
            // stop the click.
            if (requireView().findViewById<CustomizedPinEntryView>(R.id.vc_pin_code).text.length != 4) {
                requireContext().showErrorDialog(
                    getString(R.string.error_pin)
                )
                return@setOnClickListener
            }

            // Both fields are written only after both checks pass, so the API methods always read
            // checked values.
            pinCode =
                requireView().findViewById<CustomizedPinEntryView>(R.id.vc_pin_code).text.toString()
            emailAddress =
                requireView().findViewById<EditText>(R.id.vc_email_address)
                    .text.toString()

            // The mode is read again at click time instead of reusing the value from view
            // creation.
            if (fromServices { this.getCachedVirtualCardEmailOTPNavigation.equals("EDIT") }) {
                apiVirtualCardChangeEmailDetails()
            } else {
                apiVirtualCardSaveEmailDetails()
            }
        }
    }

    /**
     * Builds the save request lazily inside fromServices, so each call, including a retry, reads
     * the stored token again.
     */
    private fun apiVirtualCardSaveEmailDetails() {

        val observable = fromServices {
            val virtualCardInteractor = VirtualCardInteractor(this.api, this.preferences)
            virtualCardInteractor.virtualCardSaveEmail(
                VirtualCardSaveEmailRequestParameters(
                    this.preferences.retrieveToken(),
                    pinCode,
                    emailAddress
                )
            )
        }

        // A status of "ok" in any letter case counts as success; the dialog text falls back from
        // message to errorData to a generic string. Only on success does confirming the dialog
        // navigate to the selfcare root, and on failure the user stays on this screen to edit the
        // input.
        doAPICall(requireActivity(),
            apiRequest = observable,
            loadingView = view?.findViewById(R.id.loading_virtual_card_save_email_otp),
            apiSuccessResponse = { it: ResponseVirtualCardSaveEmail ->

                if (it.status.equals("ok", true)) {
                    requireContext().showErrorDialog(
                        it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again),
                        onConfirmCliked = {
                            fromMainActivity { navigator.goToRoot(Navigator.SELFCARE_TAB) }
                        }
                    )
                } else {
                    requireContext().showErrorDialog(
                        it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            },
            apiError = {
                requireContext().showErrorDialog(it)
            },
            apiAuthenticateTokenSuccess = {
                apiVirtualCardSaveEmailDetails()
            })
    }

    /**
     * Same flow as the save method, but the request also carries the cached item's token so the
     * server can identify which email to change.
     */
    private fun apiVirtualCardChangeEmailDetails() {

        val observable = fromServices {
            val virtualCardInteractor = VirtualCardInteractor(this.api, this.preferences)
            virtualCardInteractor.virtualCardChangeEmail(
                VirtualCardChangeEmailRequestParameters(
                    this.preferences.retrieveToken(),
                    pinCode,
                    virtualCardEmailIdItem?.token ?: "",
                    emailAddress
                )
            )
        }

        // Handles the response exactly like the save path: "ok" leads to the selfcare root on
        // confirm, anything else only shows the message.
        doAPICall(requireActivity(),
            apiRequest = observable,
            loadingView = view?.findViewById(R.id.loading_virtual_card_save_email_otp),
            apiSuccessResponse = { it: ResponseVirtualCardEnableDisableEmail ->

                if (it.status.equals("ok", true)) {
                    requireContext().showErrorDialog(
                        it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again),
                        onConfirmCliked = {
                            fromMainActivity { navigator.goToRoot(Navigator.SELFCARE_TAB) }
                        }
                    )
                } else {
                    requireContext().showErrorDialog(
                        it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            },
            apiError = {
                requireContext().showErrorDialog(it)
            },
            apiAuthenticateTokenSuccess = {
                apiVirtualCardChangeEmailDetails()
            })
    }

    override fun onResume() {
        super.onResume()
        // Chooses the title from the current mode: "EDIT" gives the change-email title, and any
        // other value gives the add-email title.
        val toolbarTitle = if (fromServices {
                this.getCachedVirtualCardEmailOTPNavigation.equals("EDIT")
            }) {
            R.string.title_vcn_change_email
        } else {
            R.string.title_vcn_add_email
        }
        inMainActivity {
            this.setUpToolbar(
                ToolbarSetup(false, toolbarTitle, null, true)
                , tab = Navigator.SELFCARE_TAB
            )
        }
    }

    /**
     * Back always goes to the manage-email screen by its name instead of popping the stack, and
     * returning true marks the press as handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_virtual_card_manage_email_otp), null, false)
        }
        return true
    }

    /**
     * Restores the saved view state from its serialized string with the shared Jackson parser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Returns the same lazily created presenter every time it is invoked.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Created once on first use and bound to the Android main-thread scheduler.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
}
