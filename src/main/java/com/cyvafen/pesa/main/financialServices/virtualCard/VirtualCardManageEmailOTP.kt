/*
 * Lists the email addresses saved for virtual card OTP and lets the user add, edit, delete or
 * switch each one on or off. onViewCreated reads the cached list from the services layer and binds
 * it into a RecyclerView. Edit stores the step and the item in that cache, then opens the save
 * screen. Delete and the switch first record the step and the selected item, then open the PIN
 * dialog. The dialog's confirm callback reads the step to pick an API call, so step,
 * selectedVirtualCardEmailOTP and pinCode must be set before the dialog is shown.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.CustomSwitch
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardEnableDisableEmailRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardEnableDisableEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.VirtualCardEmailIdItem
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class VirtualCardManageEmailOTP : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Created lazily on the main-thread scheduler; createPresenter returns this same instance
     * every time it is called.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Set by the edit, delete and switch handlers; its token is sent in both API request bodies.
     */
    var selectedVirtualCardEmailOTP: VirtualCardEmailIdItem? = null
    var virtualCardEmailIdResponse: ResponseVirtualCardListEmailIds? = null
    var cardNumber: String = ""
    var pinCode: String = ""
    /**
     * Holds "EDIT", "DELETE" or "ENABLE_DISABLE". The PIN dialog acts only on the last two,
     * because EDIT goes straight to the save screen.
     */
    var step: String = ""
    /**
     * Overwritten each time a row is bound, so it holds the token of whichever row was bound most
     * recently.
     */
    var token: String = ""

    /**
     * A TypeReference lets Jackson keep the full generic type when it parses the saved JSON state.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_virtual_card_manage_email_otp, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no list is cached, this is null and showVirtualCardEmailList draws nothing.
        virtualCardEmailIdResponse = fromServices {
            getGetCachedVirtualCardListEmailIds()
        }

        showVirtualCardEmailList()

        view.findViewById<Button>(R.id.vcn_add_email)
            .setOnClickListener {
                // Opens the save screen without setting a step or caching an item.
                fromMainActivity { navigator.goTo(getString(R.string.api_name_virtual_card_save_email_otp), null, false) }
            }

    }

    private fun showVirtualCardEmailList() {

        // The nested lets leave the RecyclerView untouched when either the response or its
        // emailList is null.
        virtualCardEmailIdResponse?.let {  virtualCardEmailIdResponse ->

            virtualCardEmailIdResponse.emailList?.let {  response_emailList ->

                requireView().findViewById<RecyclerView>(R.id.vc_card_manage_email_list)
                    .setup(virtualCardEmailIdResponse.emailList, R.layout.virtual_card_email_otp_view_new, { view, virtualCardEmailListItem ->

                        view.findViewById<TextView>(R.id.vcn_card_name)
                            .text = virtualCardEmailListItem.emailId ?: ""

                        // The step and the item are cached before navigating, so the save screen
                        // can read which email to edit.
                        view.findViewById<ImageView>(R.id.card_edit_icon)
                            .setOnClickListener {
                                step = "EDIT"
                                selectedVirtualCardEmailOTP = virtualCardEmailListItem

                                fromServices {
                                    setCachedVirtualCardEmailOTPNavigation(step)
                                    setCachedVirtualCardEmailIdItem(virtualCardEmailListItem)
                                }

                                fromMainActivity {
                                    navigator.goTo(getString(R.string.api_name_virtual_card_save_email_otp), null, false)
                                }
                            }

                        // Only the step is cached here; the request is sent after the PIN is
                        // entered.
                        view.findViewById<ImageView>(R.id.card_delete_icon)
                            .setOnClickListener {
                                step = "DELETE"
                                selectedVirtualCardEmailOTP = virtualCardEmailListItem

                                fromServices {
                                    setCachedVirtualCardEmailOTPNavigation(step)
                                }

                                showVirtualCardPINDialog()
                            }

                        // virtualCardOTP must not be null, because the !! throws a
                        // NullPointerException on null. A true value shows a green indicator and a
                        // checked switch. A false value dims the card to 0.8 alpha, unchecks the
                        // switch and shows red.
                        if (virtualCardEmailListItem.virtualCardOTP!!) {
                            token = virtualCardEmailListItem.token ?: ""
                            view.findViewById<View>(R.id.indicator)
                                .setBackgroundColor(view.resources.getColor(R.color.green))
                            view.findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new)
                                .isChecked = true

                        } else {
                            token = virtualCardEmailListItem.token ?: ""
                            view.findViewById<LinearLayout>(R.id.cardLayout)
                                .alpha = 0.8f
                            view.findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new)
                                .isChecked = false
                            view.findViewById<View>(R.id.indicator)
                                .setBackgroundColor(view.resources.getColor(R.color.red))
                        }

                        // The click listener is attached only after the switch first changes
                        // state. A tap then puts the switch back to the item's stored
                        // virtualCardOTP value before asking for the PIN, so the switch does not
                        // move just because it was tapped.
                        view.findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new).setOnCheckedChangeListener { buttonView, _ ->

                            buttonView.setOnClickListener {
                                selectedVirtualCardEmailOTP = virtualCardEmailListItem
                                view.findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new).isChecked = virtualCardEmailListItem.virtualCardOTP
                                step = "ENABLE_DISABLE"
                                showVirtualCardPINDialog()
                            }

                        }
                    }, {})
            }
        }
    }

    /**
     * Uses biometric authentication. Confirm saves the PIN and dispatches on step, and any step
     * other than ENABLE_DISABLE or DELETE does nothing. Cancel calls onResume so the toolbar is
     * set up again.
     */
    private fun showVirtualCardPINDialog() {

        requireContext().showPinAuthDialog(
            null,
            onConfirmCliked = {
                pinCode = it
                if (step == "ENABLE_DISABLE") {
                    apiVirtualCardEnableDisableCardDetails()
                } else if (step == "DELETE") {
                    apiVirtualCardDeleteEmail()
                }
            },
            onCancelClicked = {
                onResume()
            },
            isBiometricAuthenticationRequired = true
        )
    }

    private fun apiVirtualCardEnableDisableCardDetails() {
        // A new interactor is built from the services' api and preferences on each call. The
        // request carries the stored token, the PIN, and the selected item's token, or an empty
        // string if no item is selected.
        val result = fromServices<Observable<ResponseVirtualCardEnableDisableEmail>> {

            val virtualCardInteractor = VirtualCardInteractor(api, preferences)

            virtualCardInteractor.virtualCardEnableDisableEmail(
                VirtualCardEnableDisableEmailRequestParameters(
                    fromServices { preferences.retrieveToken() },
                    pinCode,
                    selectedVirtualCardEmailOTP?.token ?: ""
                )
            )
        }

        // The status is compared to "ok" ignoring case. The message shown falls back from message
        // to errorData to a generic string. When the token is re-authenticated,
        // apiAuthenticateTokenSuccess calls this method again, which rebuilds the request.
        doAPICall(requireActivity(),
            requireView().findViewById(R.id.loading_vcn_manage_email_otp),
            false,
            false,
            apiRequest = result,
            apiSuccessResponse = {
                if (it.status.equals("ok", true)) {
                    // Navigation to the self-care root happens only when the user confirms this
                    // dialog.
                    requireContext().showErrorDialog(it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again), onConfirmCliked = {
                        fromMainActivity {
                            navigator.goToRoot(Navigator.SELFCARE_TAB)
                        }
                    })

                } else {

                    // A status other than "ok" only shows the message, so the user stays on this
                    // screen.
                    requireContext().showErrorDialog(it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again))
                }
            },
            apiError = {
                requireContext().showErrorDialog(it)
            },
            apiAuthenticateTokenSuccess = {
                apiVirtualCardEnableDisableCardDetails()
            }
        )
    }

    /**
     * Follows the enable/disable flow step for step but calls the delete endpoint. It reuses the
     * same request-parameter type.
     */
    private fun apiVirtualCardDeleteEmail() {
        val result = fromServices<Observable<ResponseVirtualCardEnableDisableEmail>> {

            val virtualCardInteractor = VirtualCardInteractor(api, preferences)

            virtualCardInteractor.virtualCardDeleteEmail(
                VirtualCardEnableDisableEmailRequestParameters(
                    preferences.retrieveToken(),
                    pinCode,
                    selectedVirtualCardEmailOTP?.token ?: ""
                )
            )
        }

        // On re-authentication this method calls itself again, so it reads pinCode and the
        // selected item again.
        doAPICall(requireActivity(),
            requireView().findViewById(R.id.loading_vcn_manage_email_otp),
            false,
            false,
            apiRequest = result,
            apiSuccessResponse = {
                if (it.status.equals("ok", true)) {
                    // A successful delete returns the user to the self-care root once they confirm
                    // the dialog.
                    requireContext().showErrorDialog(it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again), onConfirmCliked = {
                        fromMainActivity {
                            navigator.goToRoot(Navigator.SELFCARE_TAB)
                        }
                    })

                } else {

                    requireContext().showErrorDialog(it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again))
                }
            },
            apiError = {
                requireContext().showErrorDialog(it)
            },
            apiAuthenticateTokenSuccess = {
                apiVirtualCardDeleteEmail()
            }
        )
    }

    /**
     * Sets the toolbar title and tab each time the fragment resumes, and also after the PIN dialog
     * is cancelled.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    false,
                    R.string.title_vcn_manage_email
                ),
                Navigator.SELFCARE_TAB
            )
        }
    }

    /**
     * Back goes to the self-care root instead of the previous screen. Returning true marks the
     * back press as handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goToRoot(Navigator.SELFCARE_TAB)
        }

        return true
    }
}
