/*
 * Shows the agency banking home screen, whose deposit button opens the deposit screen through the
 * main activity's navigator. It also carries a virtual-card email list flow. In that flow each
 * row's edit, delete and switch controls record `step` and the selected item. Delete and switch
 * then open a PIN dialog, which, once it holds a 4-character PIN, dispatches on `step` to one of
 * two API calls. Those calls send the session token, the PIN and the selected item's token, show
 * the server's message, and on an "ok" status return to the selfcare tab root.
 */
package com.cyvafen.pesa.main.financialServices.agencyBanking

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.CustomSwitch
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardEnableDisableEmailRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.VirtualCardEmailIdItem
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import com.cyvafen.pesa.RxFragment

class AgencyBankingHome : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Created once on first use and observes on the main thread; `createPresenter` always hands
     * back this same instance.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * When this or its `emailList` is null, `showVirtualCardEmailList` binds nothing.
     */
    var virtualCardEmailIdResponse: ResponseVirtualCardListEmailIds? = null
    /**
     * Set by the last row action; both API calls send its token, or an empty string when this is
     * null.
     */
    var selectedVirtualCardEmailOTP: VirtualCardEmailIdItem? = null

    var cardNumber: String = ""
    /**
     * Written by the PIN dialog's confirm just before an API call, so retries through
     * `apiAuthenticateTokenSuccess` resend the same PIN.
     */
    var pinCode: String = ""
    /**
     * Holds "EDIT", "DELETE" or "ENABLE_DISABLE"; the PIN dialog only acts on the last two, so
     * "EDIT" or an empty value makes confirm just dismiss.
     */
    var step = ""
    /**
     * Every bound row overwrites this, so after binding it holds the token of the last row bound;
     * the API calls read the selected item's token instead.
     */
    var token = ""

    /**
     * Returns true unconditionally for every back press.
     */
    override fun onBackPressed(): Boolean = true

    /**
     * Passes the container only for layout parameters; the base class attaches the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_agency_banking_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.deposit_to_bank).setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_agency_banking_deposit_home), null, false)
            }
        }
    }

    private fun showVirtualCardEmailList() {
        // Both nulls are checked here, which the `!!` inside the binding relies on.
        virtualCardEmailIdResponse?.let { list ->
            list.emailList?.let {
                requireView().findViewById<RecyclerView>(R.id.vc_card_manage_email_list).setup(virtualCardEmailIdResponse!!.emailList!!, R.layout.virtual_card_email_otp_view_new, { view, virtualCardEmailIdItem -> with(view) {
                    findViewById<TextView>(R.id.vcn_card_name).text = virtualCardEmailIdItem.emailId ?: ""

                    // Edit needs no PIN, so it stores the step and item in the shared services
                    // cache for the save-email screen to read, then navigates.
                    findViewById<ImageView>(R.id.card_edit_icon).setOnClickListener {
                        step = "EDIT"
                        selectedVirtualCardEmailOTP = virtualCardEmailIdItem
                        fromServices {
                            cachedVirtualCardEmailOTPNavigation = step
                            cachedVirtualCardEmailIdItem = virtualCardEmailIdItem
                        }

                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_virtual_card_save_email_otp), null, false)
                        }
                    }

                    // Delete caches only the step; the actual call happens after the PIN dialog,
                    // via `apiVirtualCardDeleteEmail`.
                    findViewById<ImageView>(R.id.card_delete_icon).setOnClickListener {
                        step = "DELETE"
                        selectedVirtualCardEmailOTP = virtualCardEmailIdItem
                        fromServices {
                            cachedVirtualCardEmailOTPNavigation = step
                        }
                        showVirtualCardPINDialog()
                    }


                    //  Set the switch - card active / inactive
                    if (virtualCardEmailIdItem.virtualCardOTP!!) {
                        // Each row's active state comes from `virtualCardOTP`; a null value throws
                        // here because of `!!`. True gives a green indicator and a checked switch.
                        token = virtualCardEmailIdItem.token ?: ""
                        findViewById<View>(R.id.indicator).setBackgroundColor(resources.getColor(R.color.green))
                        findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new).setChecked(true)

                    } else {
                        token = virtualCardEmailIdItem.token ?: ""
                        // Inactive rows are dimmed to 0.8 alpha with a red indicator.
                        findViewById<LinearLayout>(R.id.cardLayout).setAlpha(0.8f)
                        findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new).setChecked(false)
                        findViewById<View>(R.id.indicator).setBackgroundColor(resources.getColor(R.color.red))
                    }

                    //  Handle the card switch
                    /*
                        enable / disable virtual card
                     */
                    findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new).setOnCheckedChangeListener { compoundButton, checked ->
                        compoundButton.setOnClickListener {
                            // The switch is put back to the item's stored state, so a tap does not
                            // visibly toggle it until the server call succeeds and the screen is
                            // rebuilt.
                            selectedVirtualCardEmailOTP = virtualCardEmailIdItem
                            findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new).setChecked(virtualCardEmailIdItem.virtualCardOTP)
                            step = "ENABLE_DISABLE"
                            showVirtualCardPINDialog()
                        }
                    }
                } }, {})
            }
        }
    }

    /**
     * Builds the PIN dialog from the `luku_dialog` layout and leaves all further work to its
     * confirm button.
     */
    private fun showVirtualCardPINDialog() {
        var inflater = LayoutInflater.from(context)
        val dialogView: View = inflater.inflate(R.layout.luku_dialog, null)
        val dialogBuilder = AlertDialog.Builder(context).setView(dialogView).setTitle("")
        val dialog = dialogBuilder.show()

        val window = dialog.window
        // Transparent so only the inflated layout's own background shows; tapping outside is
        // disabled so the dialog closes only through its buttons.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<TextView>(R.id.lukutitle)!!.setText(resources.getString(R.string.dear_customer))

        val callbackCancelButton = dialogView.findViewById<Button>(R.id.cancle_luku)
        callbackCancelButton!!.setOnClickListener {
            dialog.dismiss()
            // Calling `onResume` directly re-applies the toolbar title and tab after the dialog
            // closes.
            onResume()
        }

        dialogView.findViewById<Button>(R.id.confirm_luku).setOnClickListener {
            // The PIN must be exactly 4 characters; for example, "123" shows the error and leaves
            // the dialog open.
            if (dialogView.findViewById<PinSubmission>(R.id.pinSubmission_luku).text.length != 4) {
                dialogView.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE
            } else {
                dialogView.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
                dialog.dismiss()
                // Read after dismissing; the dialog's views still exist, so the text is still
                // available.
                pinCode = dialogView.findViewById<PinSubmission>(R.id.pinSubmission_luku).text

                // Dispatches on the step recorded by the row that opened the dialog.
                if (step == "ENABLE_DISABLE") {
                    apiVirtualCardEnableDisableCardDetails()
                } else if (step == "DELETE") {
                    apiVirtualCardDeleteEmail()
                }
            }
        }
    }

    /**
     * Sends the session token, `pinCode` and the selected item's token to switch the card's email
     * OTP on or off, with the screen's loading view passed in for the call. An "ok" status matches
     * case-insensitively, so "OK" also succeeds. Dialog text falls back from message to errorData
     * to a generic string.
     */
    private fun apiVirtualCardEnableDisableCardDetails() {
        doAPICall(requireActivity(),
                loadingView = requireView().findViewById<View>(R.id.loading_vcn_manage_email_otp),
                apiRequest = fromServices { VirtualCardInteractor(api, preferences).virtualCardEnableDisableEmail(
                        VirtualCardEnableDisableEmailRequestParameters(
                                sessionToken = fromServices { preferences.retrieveToken() },
                                pinCode = pinCode,
                                token = selectedVirtualCardEmailOTP?.token ?: ""
                        )
                ) },
                apiSuccessResponse = { response ->
                    if (response.status.equals("ok", true)) {
                        requireContext().showErrorDialog(response.message ?: response.errorData ?: getString(R.string.something_went_wrong_please_try_again),
                                onConfirmCliked = {
                                    fromMainActivity {
                                        // Only a successful response navigates away, and only
                                        // after the user confirms the dialog.
                                        navigator.goToRoot(Navigator.SELFCARE_TAB)
                                    }
                                }
                        )
                    } else {
                        requireContext().showErrorDialog(response.message ?: response.errorData ?: getString(R.string.something_went_wrong_please_try_again))
                    }
                },
                apiError = { message ->
                    requireContext().showErrorDialog(message)

                },
                apiAuthenticateTokenSuccess = { apiVirtualCardEnableDisableCardDetails() }
        )
    }

    /**
     * Same request shape and response handling as the enable/disable call, but it calls the
     * interactor's delete method. Here the session token is read straight from `preferences`
     * inside the services block.
     */
    private fun apiVirtualCardDeleteEmail() {
        doAPICall(requireActivity(),
                loadingView = requireView().findViewById<View>(R.id.loading_vcn_manage_email_otp),
                apiRequest = fromServices { VirtualCardInteractor(api, preferences).virtualCardDeleteEmail(
                        VirtualCardEnableDisableEmailRequestParameters(
                                sessionToken = preferences.retrieveToken(),
                                pinCode = pinCode,
                                token = selectedVirtualCardEmailOTP?.token ?: ""
                        )
                ) },
                apiSuccessResponse = { response ->
                    if (response.status.equals("ok", true)) {
                        requireContext().showErrorDialog(
                                response.message ?: response.errorData
                                ?: getString(R.string.something_went_wrong_please_try_again),
                                onConfirmCliked = {
                                    fromMainActivity {
                                        navigator.goToRoot(Navigator.SELFCARE_TAB)
                                    }
                                }
                        )
                    } else {
                        requireContext().showErrorDialog(response.message ?: response.errorData ?: getString(R.string.something_went_wrong_please_try_again))
                    }
                },
                apiError = { message ->
                    requireContext().showErrorDialog(message)

                },
                apiAuthenticateTokenSuccess = { apiVirtualCardDeleteEmail() }
        )
    }

    /**
     * Runs on each resume and on dialog cancel, setting the agency banking title under the
     * selfcare tab.
     */
    override fun onResume() {
        super.onResume()

        inMainActivity {
            setUpToolbar(
                    toolbarSetup = ToolbarSetup(
                            titleId = R.string.agency_banking_tile
                    ),
                    tab = Navigator.SELFCARE_TAB
            )
        }
    }

    /**
     * Ignores the restored state argument and always returns the lazily created presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Restores view state from JSON with the shared Jackson parser; the `TypeReference` carries
     * the full target type to the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { json ->
            ParserProvider.getInstance().readValue(json, object : TypeReference<ChapChapViewState>() {})
        }

}
