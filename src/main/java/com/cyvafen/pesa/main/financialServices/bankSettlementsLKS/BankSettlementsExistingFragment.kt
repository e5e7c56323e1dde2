/*
 * Shows the merchant's existing bank settlement and offers four actions. The bank name, account
 * number and optional account name come from cached parameters held by the services object. Three
 * of the action buttons first write cached flags or preferences and then navigate by API-name
 * string. The transaction history button only navigates. A private routine can reload the
 * settlement from the API, replace the cached parameters and redraw through updateUI, hiding its
 * loading overlay when the request ends.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class BankSettlementsExistingFragment:
    RxFragment<ChapChapView, ChapChapViewState>() {

    private var ListOfBanks: List<Bank>? = null
    private var selectedPosition = -1
    private var isSpinnerFirst = false
    private var sortedListOfBanks = listOf<Bank>()

    private var selectBankTitle: String = "Select Bank"

    /**
     * Lazy, so a single PlanPresenter is built on first use and the createPresenter lambda returns
     * that same instance, ignoring any restored state passed to it.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }


    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }

    /**
     * The anonymous TypeReference keeps the generic type so Jackson can rebuild a
     * ChapChapViewState from the saved JSON string.
     */
    override val deserializeState: (String) -> ChapChapViewState =
        { ParserProvider.getInstance().readValue(it, object: TypeReference<ChapChapViewState>() {}) }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view=inflater.inflate(R.layout.bank_settlements_existing_fragment,container,false)
        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The stored settlement option is reset every time this view is created. A value written
        // by the change-bank button therefore lasts only until this screen is shown again.
        fromServices {
            preferences.saveBankSettlementOption("")
        }
        // updateUI runs before the listeners are set and uses requireView, which is valid here
        // because the view already exists.
        updateUI()
        // Change bank is the only action that also writes preferences: option UPDATE_BANK and
        // operation type MODIFY, alongside the CHOOSE_BANK cache marker.
        view.findViewById<Button>(R.id.changeBank).setOnClickListener {
            fromServices {
                cachedIsBankSettlement = true
                cachedSelectedBankSettlement = "CHOOSE_BANK"
                preferences.saveBankSettlementOption("UPDATE_BANK")
                preferences.saveLKSOperationType("MODIFY")
            }
            fromMainActivity{
                navigator.goTo(getString(R.string.api_name_merchant_bank_settlements), null, false)
            }
        }


        // Change schedule sets only the cached flag and marker, leaving the stored option as reset
        // above.
        view.findViewById<Button>(R.id.changeSchedule).setOnClickListener {
            fromServices {
                cachedIsBankSettlement = true
                cachedSelectedBankSettlement = "CHOOSE_SCHEDULE"
            }
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_bank_settlements_change_schedule), null, false)
            }
        }


        view.findViewById<Button>(R.id.removeSchedule).setOnClickListener {
            fromServices {
                cachedIsBankSettlement = true
                cachedSelectedBankSettlement = "REMOVE_SCHEDULE"
            }
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_bank_settlements_remove),null,false)
            }
        }

        // Transaction history writes no cached state before navigating.
        requireView().findViewById<Button>(R.id.transactionHistory).setOnClickListener {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_bank_settlements_transaction_history),null,false)
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    private fun updateUI(){
        // The !! throws if no cached parameters exist, so they must be set before this fragment is
        // shown.
        val existingData = fromServices {
           getCachedBankSettlementParameters
        }!!
        requireView().findViewById<TextView>(R.id.existing_recipient_title).text = existingData.BankName

        requireView().findViewById<TextView>(R.id.existing_recipient_subtitle).text = existingData.AccountNumber

        // The label row is hidden when the account name is null or empty.
        requireView().findViewById<TextView>(R.id.existing_recipient_name).onlyShowIf(
            !existingData.AccountName.isNullOrEmpty()
        )

        val nameString = getString(R.string.name) + " : " + existingData.AccountName

        // A non-null name, even an empty one, shows recipient_name with the text R.string.name + "
        // : " + name. A null name hides that view instead.
        existingData.AccountName?.run {
            requireView().findViewById<TextView>(R.id.recipient_name)?.run {
                show()
                requireView().findViewById<TextView>(R.id.recipient_name)?.text = nameString
            }
        } ?: requireView().findViewById<TextView>(R.id.recipient_name)?.hide()

    }

    override fun onResume() {
        super.onResume()
        // The toolbar is reapplied on every resume with a back arrow and the MONEY_TAB selection.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.merchant_bank_settlements_tile_title,
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    private  fun callToListScheduleBankSettlement(){
        // Shows the loading overlay, which is hidden only by the result or error handler.
        requireView().findViewById<RelativeLayout>(R.id.loading_view_existing_selection)?.run {
            visibility=View.VISIBLE
        }
        val parameters = BankSettlementListRequestParameters(
            sessionToken = fromServices {preferences.retrieveToken()},
        )
        // The response is observed on the main thread because both handlers touch views.
        fromServices {
            UserInteractiveApiService(api, preferences)
        }.listBankSettlement(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleListScheduleBankSettlementResult, this::handleListScheduleBankSettlementError)
    }

    private fun handleListScheduleBankSettlementResult(response: BankSettlementListResponse) {
        // The null-context check skips all work when the response arrives after the fragment has
        // detached.
        if (context!=null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_existing_selection)?.run {
                visibility=View.GONE
            }
            // A non-null Status means a settlement exists. Its fields are copied into request
            // parameters with a blank session token and null OperationType and PINCode. Those
            // parameters replace the cache, and updateUI then redraws from them.
            if(response.Status!=null) {
                var scheduleType = response.ScheduleType
                var scheduleInterval = response.ScheduleInterval
                var bankName = response.BankName
                var accountName = response.AccountName
                var accountNumber = response.AccountNumber
                var bankId = response.BankId
                var recId = response.RecId
                val bankSettlementRequestParameters = BankSettlementRequestParameters(sessionToken = "", OperationType = null, RecId = recId, BankID = bankId, BankName = bankName, AccountNumber = accountNumber, AccountName = accountName, ScheduleType = scheduleType, ScheduleInterval = scheduleInterval, PINCode = null)
                fromServices {
                    preferences.saveIsBankSettlementExist(true)
                    cachedBankSettlementParameters = bankSettlementRequestParameters
                }
                updateUI()
            }else{
                // When no settlement exists, only the preference flag changes. The displayed data
                // and cache are left as they were.
                fromServices {
                    preferences.saveIsBankSettlementExist(false)
                }
            }
        }
    }
    /**
     * Errors only hide the overlay. Nothing is shown to the user and the cache is untouched.
     */
    private fun handleListScheduleBankSettlementError(t: Throwable) {
        if (context!=null && requireView().findViewById<RelativeLayout>(R.id.loading_view_existing_selection)!=null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_existing_selection)?.run {
                visibility=View.GONE
            }
        }
    }
}
