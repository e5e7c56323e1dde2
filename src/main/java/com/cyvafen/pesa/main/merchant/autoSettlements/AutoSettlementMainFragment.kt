/*
 * Builds the auto-settlement menu screen and sets which of its buttons can be used from the
 * merchant's current settlement list. When the view is created it starts a list request, wires
 * five buttons to navigator destinations and clears two cached values held by the services object.
 * A successful "ok" response stores the schedule details and list in that cache and saves the
 * remaining unallocated percentage to preferences. It then enables or greys out the link and
 * linked-accounts buttons from the list contents and the schedule details. A token
 * re-authentication callback repeats the same request.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

class AutoSettlementMainFragment : RxFragment<ChapChapView, ChapChapViewState>() ,View.OnClickListener {
    var title: Int? = null

    /**
     * Rebuilds the saved view state from its string form with the shared Jackson mapper; the
     * anonymous TypeReference carries the full ChapChapViewState type to the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * Ignores the restored state passed in and returns the one lazily created presenter, so every
     * call gives the same instance.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    /**
     * Created on first access only and kept for the fragment instance's lifetime, using the
     * Android main-thread scheduler.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auto_settlements_services_list, container, false)
    }

    /**
     * The request is started before super.onViewCreated, which works because the fragment's view
     * is already set once onCreateView has returned, so the loader lookup inside
     * apiAutoSettlementList finds it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // API Auto Settlement List
        apiAutoSettlementList()

        super.onViewCreated(view, savedInstanceState)
        // Init buttons click event
        initClickEvents()

        // Reset cached settlement data and schedule details
        fromServices {
            cachedAutoSettlementsData = null
            cachedScheduleDetails = null
        }
    }

    /**
     * Uses view!!, so this must only run after onCreateView has returned a view; onViewCreated is
     * where it is called.
     */
    private fun initClickEvents() {
        view!!.findViewById<Button>(R.id.btn_manage_settlement).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_link_wallet).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_link_bank_account).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_linked_accounts).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_auto_settlements_terms_conditions).setOnClickListener(this)
    }

    /**
     * Each known button id opens a navigator destination named by a string resource, always with a
     * null second argument; a null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            tz.tigo.mfsapp.R.id.btn_manage_settlement ->
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_auto_settle_manage_schedule), null)
                }

            tz.tigo.mfsapp.R.id.btn_link_wallet ->
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_auto_settle_link_wallet), null)
                }

            tz.tigo.mfsapp.R.id.btn_link_bank_account ->
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_auto_settle_link_bank_account), null)
                }

            tz.tigo.mfsapp.R.id.btn_linked_accounts ->
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_auto_settle_linked_accounts), null)
                }

            tz.tigo.mfsapp.R.id.btn_auto_settlements_terms_conditions ->
                fromMainActivity {
                    navigator.goTo(getString(R.string.api_name_auto_settle_terms), null)
                }
        }
    }

    /**
     * Runs on every resume, so the toolbar title is set again when the user returns from any of
     * the screens opened in onClick.
     */
    override fun onResume() {
        super.onResume()
        renderToolbar(R.string.auto_settlement_title)
    }

    /**
     * Shows the loader layout while the request runs; the request carries the merchant session
     * token from preferences and an empty second field.
     */
    private fun apiAutoSettlementList()
    {
        doAPICall(
            requireActivity(),
            view!!.findViewById<RelativeLayout>(R.id.loader_auto_settlement_service_list),
            false,
            apiRequest = fromServices {
                AutoSettlementInteractor(api, preferences)
                    .listSettlement(AutoSettlementsManage(preferences.retrieveMerchantSessionToken(), ""))
            },
            apiSuccessResponse = { response ->
                if(response.status != null && response.status.equals("ok", true)){

                    // Init cached schedule details
                    fromServices {
                        cachedScheduleDetails = response.scheduleDetails
                    }

                    // Store all list into cached store
                    fromServices {
                        cachedAutoSettlementsList = response.list
                    }

                    val list = response.list

                    // Save remaining percentage in preference used for adding account percentage which shouldn't more than 100
                    // When there is no account add - set 100 else set 100 - addation of all percentages
                    if (list!!.isEmpty()) {
                        // With no linked accounts there is nothing to view, so the linked-accounts
                        // button is disabled and the whole 100 percent is saved as remaining.
                        view!!.findViewById<Button>(R.id.btn_linked_accounts).isEnabled = false
                        view!!.findViewById<Button>(R.id.btn_linked_accounts).background = ContextCompat.getDrawable(requireContext(), R.color.gray)
                        fromServices {
                            preferences.saveAutoSettlementRemainingAmount("100")
                        }
                    }else {
                        view!!.findViewById<Button>(R.id.btn_linked_accounts).isEnabled = true
                        view!!.findViewById<Button>(R.id.btn_linked_accounts).background = ContextCompat.getDrawable(requireContext(), R.color.blue)

                        // Running total of the amounts of PERCENT entries only; FULL entries add
                        // nothing.
                        var allPercentage = 0

                        // Check if "Type" -> "FULL" is added already then disable the add account buttons
                        val hasFull = list.any { it.paymentType.equals("FULL", true) }

                        // Check if "Type" -> "PERCENT" is added in list
                        val hasPercent = list.any { it.paymentType.equals("PERCENT", true) }

                        // For example, PERCENT entries of 30 and 45 give allPercentage 75, so "25"
                        // is saved as the remaining amount.
                        val percentItems = list.filter { it.paymentType.equals("PERCENT", true) }
                        percentItems.forEach { data ->
                            allPercentage += data.amount!!.toInt()
                        }

                        // Now save remaining percentage into preference
                        fromServices {
                            preferences.saveAutoSettlementRemainingAmount((100 - allPercentage).toString())
                        }

                        // Both this case and the FULL case grey out the two link buttons. For
                        // example, PERCENT entries of 60 and 40 reach 100 and save "0", and any
                        // list holding a FULL entry disables linking whatever the percentages.
                        // Only when neither holds are the buttons re-enabled.
                        if (hasPercent && allPercentage >= 100) {
                            view!!.findViewById<Button>(R.id.btn_link_wallet).isEnabled = false
                            view!!.findViewById<Button>(R.id.btn_link_bank_account).isEnabled = false
                            view!!.findViewById<Button>(R.id.btn_link_wallet).background = ContextCompat.getDrawable(requireContext(), R.color.gray)
                            view!!.findViewById<Button>(R.id.btn_link_bank_account).background = ContextCompat.getDrawable(requireContext(), R.color.gray)

                        } else if (hasFull) {
                            view!!.findViewById<Button>(R.id.btn_link_wallet).isEnabled = false
                            view!!.findViewById<Button>(R.id.btn_link_bank_account).isEnabled = false
                            view!!.findViewById<Button>(R.id.btn_link_wallet).background = ContextCompat.getDrawable(requireContext(), R.color.gray)
                            view!!.findViewById<Button>(R.id.btn_link_bank_account).background = ContextCompat.getDrawable(requireContext(), R.color.gray)

                        } else {
                            view!!.findViewById<Button>(R.id.btn_link_wallet).isEnabled = true
                            view!!.findViewById<Button>(R.id.btn_link_bank_account).isEnabled = true
                            view!!.findViewById<Button>(R.id.btn_link_wallet).background = ContextCompat.getDrawable(requireContext(), R.color.blue)
                            view!!.findViewById<Button>(R.id.btn_link_bank_account).background = ContextCompat.getDrawable(requireContext(), R.color.blue)
                        }
                    }

                    // Now if schedule details are incomplete then disable all buttons
                    if (response.scheduleDetails == null || response.scheduleDetails.scheduleType == null || response.scheduleDetails.scheduleInterval == null) {
                        // This check runs after the list branches on purpose: an incomplete
                        // schedule, meaning null details, a null type or a null interval,
                        // overrides any enabling done above. It also disables the linked-accounts
                        // button.
                        view!!.findViewById<Button>(R.id.btn_link_wallet).isEnabled = false
                        view!!.findViewById<Button>(R.id.btn_link_bank_account).isEnabled = false
                        view!!.findViewById<Button>(R.id.btn_linked_accounts).isEnabled = false
                        view!!.findViewById<Button>(R.id.btn_link_wallet).background = ContextCompat.getDrawable(requireContext(), R.color.gray)
                        view!!.findViewById<Button>(R.id.btn_link_bank_account).background = ContextCompat.getDrawable(requireContext(), R.color.gray)
                        view!!.findViewById<Button>(R.id.btn_linked_accounts).background = ContextCompat.getDrawable(requireContext(), R.color.gray)
                    }
                }
            },
            apiError = {
            },
            apiAuthenticateTokenSuccess = {
                apiAutoSettlementList()
            }
        )
    }
}
