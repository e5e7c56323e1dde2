/*
 * Shows a confirmation screen for removing a bank settlement schedule, filled from the bank
 * settlement parameters cached in the services layer. Confirming copies those cached parameters
 * with the stored session token, a "DELETE" operation type and the typed PIN, then sends them
 * through scheduleBankSettlement with results delivered on the main thread. A loading view is
 * shown while the request runs and hidden by whichever handler receives the outcome. An "Ok"
 * status leads to a dialog whose callback clears the existing-settlement flag and moves to
 * merchant onboarding, while Cancel returns to the existing settlements screen.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import android.annotation.SuppressLint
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
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementResponse
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class BankSettlementsRemoveScheduleFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built lazily on first access, so createPresenter hands back the same instance on every call
     * instead of making a new presenter.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * The anonymous TypeReference keeps the full ChapChapViewState type, so the shared parser can
     * rebuild the saved state from its string form.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.bank_settlements_remove_fragment,
            container, false
        )
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cached selected settlement is reset every time the view is created, before the
        // screen reads anything else from the cache.
        fromServices {
            this.cachedSelectedBankSettlement = ""
        }

        // The cast throws a ClassCastException if the cached value is missing or of another type,
        // so this screen must only be opened after the parameters are cached.
        val bankSettlementParams =
            fromServices { this.getCachedBankSettlementParameters } as BankSettlementRequestParameters


        view.findViewById<TextView>(R.id.recipient_title).text = bankSettlementParams.BankName
        view.findViewById<TextView>(R.id.recipient_subtitle).text = bankSettlementParams.AccountNumber
        view.findViewById<TextView>(R.id.recipient_name).show()
        // Built before the null check, so a null AccountName would concatenate as the text "null".
        // That text is only displayed in the non-null branch.
        val accountName: String = getString(R.string.name) + bankSettlementParams.AccountName
        if (null != bankSettlementParams.AccountName) {
            view.findViewById<TextView>(R.id.recipient_name).show()
            view.findViewById<TextView>(R.id.recipient_name).text = accountName
        } else if (view.findViewById<TextView>(R.id.recipient_name) != null) {
            view.findViewById<TextView>(R.id.recipient_name).hide()
        }

        // The format string receives the bank name first and the account number second. The
        // success handler rebuilds the same text for its dialog message.
        val description =
            String.format(
                getString(R.string.merchant_bank_settlements_link_description_remove),
                bankSettlementParams.BankName,
                bankSettlementParams.AccountNumber
            )

        view.findViewById<TextView>(R.id.bank_Settlement_description).text = description

        view.findViewById<Button>(R.id.confirm_transaction).setOnClickListener {
            callToRemoveScheduleBankSettlement()
        }

        view.findViewById<Button>(R.id.cancel).setOnClickListener {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_merchant_bank_existing_settlements),
                    null,
                    false
                )
            }
        }

        // The superclass call runs after the text and click listeners have been set up.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // Setting the toolbar on every resume refreshes its title and tab when the user
            // returns to this fragment.
            setUpToolbar(
                ToolbarSetup(
                    false,
                    R.string.merchant_bank_settlements_existing_remove_schedule,
                    null,
                    true
                ), Navigator.MONEY_TAB
            )
        }
    }


    @SuppressLint("CheckResult")
    private fun callToRemoveScheduleBankSettlement() {

        // The loading view is shown only if the inflated layout contains it.
        if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_remove) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_remove).visibility = View.VISIBLE
        }

        val bankSettlementParams =
            fromServices { this.getCachedBankSettlementParameters } as BankSettlementRequestParameters

        // copy keeps every other cached field unchanged and replaces only the token, operation
        // type and PIN.
        val params = bankSettlementParams.copy(
            sessionToken = fromServices { this.preferences.retrieveToken() },
            OperationType = "DELETE",
            PINCode = requireView().findViewById<PinSubmission>(R.id.pin).text
        )

        // A new UserInteractiveApiService is created for each request. observeOn moves both
        // handlers onto the main thread so they can update views.
        fromServices {
            UserInteractiveApiService(this.api, this.preferences)
        }.scheduleBankSettlement(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleRemoveScheduleBankSettlementResult,
                this::handleRemoveScheduleBankSettlementError
            )
    }

    private fun handleRemoveScheduleBankSettlementResult(result: BankSettlementResponse) {

        // Nothing is touched unless the fragment still has a context, since the response may
        // arrive after the user has left the screen.
        if (context != null) {

            if (requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_remove) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_remove).visibility = View.GONE
            }

            // The status is compared ignoring case, so "OK" and "ok" also count as success. A null
            // status or any other value only hides the loading view, with no message.
            if (result.Status != null && result.Status.equals(
                    "Ok",
                    true
                )
            ) {
                val bankSettlementParams =
                    fromServices { this.getCachedBankSettlementParameters } as BankSettlementRequestParameters
                val description =
                    String.format(
                        getString(R.string.merchant_bank_settlements_link_description_remove),
                        bankSettlementParams.BankName,
                        bankSettlementParams.AccountNumber
                    )

                // The flag is cleared in memory and in preferences inside the callback, and
                // navigation then follows.
                requireContext().showErrorDialog(description) {
                    fromServices {
                        cachedIsBankSettlementExisting = false
                        preferences.saveIsBankSettlementExist(false)
                    }

                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_merchant_onboarding),
                            null,
                            false
                        )
                    }
                }
            }
        }
    }

    private fun handleRemoveScheduleBankSettlementError(throwable: Throwable) {

        // Errors only hide the loading view. No message is shown and the screen stays where it is.
        if (context != null && requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_remove) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_lks_remove).visibility = View.GONE
        }
    }
}
