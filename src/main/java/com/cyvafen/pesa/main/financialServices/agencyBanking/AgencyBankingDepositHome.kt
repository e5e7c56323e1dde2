/*
 * Shows a screen that lists email entries in a RecyclerView. Each row has an edit icon, a delete
 * icon and an enable/disable switch. Edit caches the step and the entry in services, then
 * navigates to another screen. Delete and the switch open a PIN dialog, which reads the shared
 * `step`, `selectedVirtualCardEmailOTP` and `pinCode` fields to pick one of two API calls. These
 * fields must be set before the dialog's confirm button is pressed, because the request is built
 * from them at that moment.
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
import com.cyvafen.pesa.RxFragment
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
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers

class AgencyBankingDepositHome : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Source of the rows drawn by showVirtualCardEmailList; nothing is drawn while this or its
     * emailList is null.
     */
    var virtualCardEmailIdResponse: ResponseVirtualCardListEmailIds? = null
    /**
     * Entry chosen by the last row action; its token goes into the enable/disable and delete
     * requests, and "" is sent when this is null.
     */
    var selectedVirtualCardEmailOTP: VirtualCardEmailIdItem? = null
    var cardNumber = ""
    /**
     * Four-character PIN copied from the dialog on confirm, just before the API call that reads
     * it.
     */
    var pinCode = ""
    /**
     * Holds "EDIT", "DELETE" or "ENABLE_DISABLE"; the PIN dialog starts a request only for the
     * last two.
     */
    var step = ""
    /**
     * Overwritten on every row bind, so it keeps the token of whichever row was bound most
     * recently.
     */
    var token = ""
    /**
     * Restores the view state from a string with Jackson; the anonymous TypeReference keeps the
     * full target type for the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.instance.readValue(
            it,
            object : TypeReference<ChapChapViewState>() {})
    }
    /**
     * Built on first access with a main-thread scheduler, so the presenter delivers its results on
     * the UI thread.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Ignores the saved state and returns the same lazily built presenter on every call.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's host attaches the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_agency_banking_deposit_home,
            container,
            false
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Runs on every resume, so the title, the back arrow and the selected tab are set again each
     * time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.agency_banking_deposit_to_bank,
                    showBackArrow = true
                ), Navigator.SELFCARE_TAB
            )
        }
    }

    /**
     * Binds each email entry to a row layout; the final empty lambda gives nothing else to do.
     */
    private fun showVirtualCardEmailList() {
        virtualCardEmailIdResponse?.let {
            it.emailList?.let {emailIDList ->
                requireView().findViewById<RecyclerView>(R.id.vc_card_manage_email_list)
                    .setup(emailIDList, R.layout.virtual_card_email_otp_view_new, { view, it -> with(view) {
                        // Opacity applied to disabled rows, so an entry whose flag is false
                        // appears dimmed.
                        val cardAlpha = 0.8f
                        findViewById<TextView>(R.id.vcn_card_name).text = it.emailId ?: ""
                        val cardEditIcon = findViewById<ImageView>(R.id.card_edit_icon)
                        // Saves the step and entry in services so the screen opened next can read
                        // them, then navigates by the API-name string resource.
                        cardEditIcon.setOnClickListener { _ ->
                            step = "EDIT"
                            selectedVirtualCardEmailOTP = it
                            fromServices {
                                cachedVirtualCardEmailOTPNavigation = step
                                cachedVirtualCardEmailIdItem = it
                            }
                            fromMainActivity {
                                navigator.goTo(
                                    getString(R.string.api_name_virtual_card_save_email_otp),
                                    null,
                                    false
                                )
                            }
                        }
                        val cardDeleteIcon = findViewById<ImageView>(R.id.card_delete_icon)
                        // Marks the row for deletion and opens the PIN dialog; only the step is
                        // cached in services here, not the entry.
                        cardDeleteIcon.setOnClickListener { _ ->
                            step = "DELETE"
                            selectedVirtualCardEmailOTP = it
                            fromServices { cachedVirtualCardEmailOTPNavigation = step }
                            showVirtualCardPINDialog()
                        }
                        // The `!!` means every entry must carry a non-null virtualCardOTP flag, or
                        // binding the row throws. A true flag gives a green indicator and a
                        // checked switch.
                        if (it.virtualCardOTP!!) {
                            //Switch virtual card on
                            token = it.token ?: ""
                            findViewById<View>(R.id.indicator).setBackgroundColor(
                                this.resources.getColor(
                                    R.color.green
                                )
                            )
                            findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new)
                                .setChecked(true)
                        } else {
                            token = it.token ?: ""
                            findViewById<LinearLayout>(R.id.cardLayout).setAlpha(cardAlpha)
                            findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new)
                                .setChecked(
                                    false
                                )

                            //Switch virtual card off
                            findViewById<View>(R.id.indicator).setBackgroundColor(
                                this.resources.getColor(
                                    R.color.red
                                )
                            )
                        }
                        // The click listener is attached inside the checked-change callback. On
                        // click, it puts the switch back to the entry's stored flag and asks for
                        // the PIN, so the switch only changes after a successful call reloads the
                        // screen.
                        findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new)
                            .setOnCheckedChangeListener { buttonView, isChecked ->
                                buttonView.setOnClickListener { _ ->
                                    selectedVirtualCardEmailOTP = it
                                    findViewById<CustomSwitch>(R.id.switch_card_enable_disable_new)
                                        .setChecked(it.virtualCardOTP)
                                    step = "ENABLE_DISABLE"
                                    showVirtualCardPINDialog()
                                }
                            }
                    } }, {

                    })
            }
        }
    }

    /**
     * Used by both delete and the switch. It gathers a PIN and starts the request that matches
     * `step`.
     */
    private fun showVirtualCardPINDialog() {
        val li = LayoutInflater.from(context)
        val pinView: View = li.inflate(R.layout.luku_dialog, null)
        val alertDailogBuilder = AlertDialog.Builder(
            context
        ).setView(pinView).setTitle("")
        // show() runs before the dialog's findViewById calls, because show() installs the content
        // those lookups search.
        val rechargeDialog: AlertDialog = alertDailogBuilder.show()
        // The transparent window lets the inflated layout's own background show; taps outside the
        // dialog don't close it.
        rechargeDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rechargeDialog.setCanceledOnTouchOutside(false)
        val titleView = rechargeDialog.findViewById<TextView>(R.id.lukutitle)
        titleView.text = resources.getString(R.string.dear_customer)
        val no = pinView.findViewById<Button>(R.id.cancle_luku)
        no.setOnClickListener { view: View? ->
            rechargeDialog.dismiss()
            // Calls onResume again to reapply the toolbar after the dialog closes.
            onResume()
        }
        val yes = pinView.findViewById<Button>(R.id.confirm_luku)
        yes.setOnClickListener { view: View? ->
            if (pinView.findViewById<PinSubmission>(R.id.pinSubmission_luku).text.length != 4) {
                pinView.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE
                return@setOnClickListener
            } else {
                pinView.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
            }
            rechargeDialog.dismiss()
            pinCode = pinView.findViewById<PinSubmission>(R.id.pinSubmission_luku).text
            // For any other step, confirming only dismisses the dialog.
            if (step == "ENABLE_DISABLE") {
                apiVirtualCardEnableDisableCardDetails()
            } else if (step == "DELETE") {
                apiVirtualCardDeleteEmail()
            }
        }
    }

    /**
     * Builds the request from the session token, pinCode and the selected entry's token, then
     * passes it to doAPICall.
     */
    private fun apiVirtualCardEnableDisableCardDetails() {
        val connectionObservable =
            fromServices {
                VirtualCardInteractor(
                    api,
                    preferences
                ).virtualCardEnableDisableEmail(
                    VirtualCardEnableDisableEmailRequestParameters(
                        fromServices { preferences.retrieveToken() },
                        pinCode,
                        selectedVirtualCardEmailOTP?.token ?: ""
                    )
                )
            }
        // The last callback calls this method again, which rebuilds the request from the current
        // pinCode and selection.
        doAPICall(requireActivity(), requireView().findViewById(R.id.loading_vcn_manage_email_otp), true, false,
            connectionObservable, { it: ResponseVirtualCardEnableDisableEmail ->
                if (it.status.equals("ok", true)) {
                    requireContext().showErrorDialog(
                        it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again),
                        onConfirmCliked = {
                            fromMainActivity { navigator.goToRoot(Navigator.SELFCARE_TAB) }
                        })
                } else {
                    requireContext().showErrorDialog(
                        it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again))
                }}, { requireContext().showErrorDialog(it) }, { apiVirtualCardEnableDisableCardDetails() })
    }

    /**
     * Same flow as the enable/disable call, but it uses virtualCardDeleteEmail and reads the token
     * inside one services block.
     */
    private fun apiVirtualCardDeleteEmail() {
        val connectionObservable =
            fromServices {
                VirtualCardInteractor(
                    api,
                    preferences
                ).virtualCardDeleteEmail(
                    VirtualCardEnableDisableEmailRequestParameters(
                        preferences.retrieveToken(),
                        pinCode,
                        selectedVirtualCardEmailOTP?.token ?: ""
                    )
                )
            }
        // The last callback calls this method again, so the delete request is rebuilt from the
        // current fields.
        doAPICall(requireActivity(), requireView().findViewById(R.id.loading_vcn_manage_email_otp), true, false,
            connectionObservable, { it: ResponseVirtualCardEnableDisableEmail ->
                if (it.status.equals("ok", true)) {
                    requireContext().showErrorDialog(
                        it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again),
                        onConfirmCliked = {
                            fromMainActivity { navigator.goToRoot(Navigator.SELFCARE_TAB) }
                        })
                } else {
                    requireContext().showErrorDialog(
                        it.message ?: it.errorData ?: getString(R.string.something_went_wrong_please_try_again))
                }}, { requireContext().showErrorDialog(it) }, { apiVirtualCardDeleteEmail() })
    }

    /**
     * Returns true for every back press and takes no other action here.
     */
    override fun onBackPressed(): Boolean {
        return true
    }
}
