/*
 * Shows the merchant auto-settlement terms and lets the merchant accept or decline them after
 * entering a PIN. updateUI reads the stored registration state and chooses both the button labels
 * and the action string kept in isTermsAndCondition. The confirm button opens the PIN dialog,
 * which stores the PIN and then runs apiAutoSettlementTerms. That call sends the action to the
 * server and updates the stored flags from the returned status. Every path ends by navigating to
 * the merchant onboarding destination.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManageTerms
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showPINDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class AutoSettlementTermsAndConditionFragment : RxFragment<ChapChapView, ChapChapViewState>(){
    /**
     * Built on first access and scheduled on the main thread; createPresenter hands out this same
     * instance every time.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    /**
     * Holds the action sent to the server, either "ACCEPT" or "DECLINE"; updateUI overwrites it
     * whenever the view is set up or refreshed.
     */
    private var isTermsAndCondition : String = "ACCEPT"
    /**
     * Filled by the PIN dialog before apiAutoSettlementTerms runs; the request reads it, so the
     * dialog has to come first.
     */
    private var pin = ""

    /**
     * Restores saved state from JSON through Jackson, using an anonymous TypeReference so the
     * target type is ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState = { json: String ->
        ParserProvider.instance.readValue(
            json,
            object : TypeReference<ChapChapViewState>() {}
        )
    }

    /**
     * Ignores any restored state and returns the lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?)-> RxPresenter<ChapChapView, ChapChapViewState> = { _: ChapChapViewState? ->
        tiledPresenter
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.auto_settlement_terms, container, false)
        return rootView

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so requireView() can find the buttons that updateUI
        // relabels.
        updateUI()
        // The terms text is filled only when the view is shown; the Swahili text is used when the
        // saved language is "sw", and the English text for any other value.
        if(requireView().findViewById<TextView>(R.id.auto_settlement_terms_content).isShown){
            fromServices { getCachedParameters.lKSAutoSettlementT_C }?.let {
                requireView().findViewById<TextView>(R.id.auto_settlement_terms_content)
                    .text = if(fromServices { preferences.retrieveLanguage() }.toString() == "sw") it.sw else it.en
            }
        }


        requireView().findViewById<Button>(R.id.confirm).setOnClickListener {
            // The dialog's button colour comes from the cached registration flag (red when
            // registered), not from the preference that updateUI reads.
            showPINDialog(requireContext(), confirmButtonColor = if (fromServices { getCachedIsRegisteredAutoSettlement })  R.color.red else R.color.green, onConfirm = {

                pin = it
                // Declining while a settlement schedule exists only shows a warning
                if (fromServices { getCachedScheduleDetails != null && getCachedScheduleDetails!!.scheduleInterval != null }
                    && isTermsAndCondition == "DECLINE") {
                    requireContext().showAPIResponseDialog(getString(R.string.decline__terms_conditions_with_defined_schedule), true, true, onConfirmCliked = {
                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_merchant_onboarding), null)
                        }
                    })
                } else {
                    // Covers every accept, and any decline made while no schedule interval is
                    // cached.
                    apiAutoSettlementTerms()
                }
            })

        }
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            fromMainActivity {
                // The only navigation call here that passes a third argument, false.
                navigator.goTo(getString(R.string.api_name_merchant_onboarding), null, false)
            }

        }
        requireView().findViewById<Button>(R.id.auto_settlement_terms_read_more).setOnClickListener {

        }
    }

    /**
     * Three cases. When registered with status "DECLINED", the screen is in accept mode with a
     * green button. When registered with any other status, it is in decline mode with a red button
     * and a Cancel label. When not registered, it is in accept mode. Example: registered with
     * status "ACCEPTED" gives "DECLINE".
     */
    private fun updateUI() {
        if(fromServices { preferences.retrieveIsRegisterAutoSettlement() }) {

            if (fromServices { preferences.retrieveIsAutoSettlementAccepted() == "DECLINED" }) {
                isTermsAndCondition = "ACCEPT"
                requireView().findViewById<Button>(R.id.cancel).text =
                    getString(R.string.decline)
                requireView().findViewById<Button>(R.id.confirm).text =
                    getString(R.string.accept)
                requireView().findViewById<Button>(R.id.confirm)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.green
                        )
                    )

            } else {
                isTermsAndCondition = "DECLINE"
                requireView().findViewById<Button>(R.id.cancel).text =
                    getString(R.string.cancel)
                requireView().findViewById<Button>(R.id.confirm).text =
                    getString(R.string.decline)
                requireView().findViewById<Button>(R.id.confirm)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.red
                        )
                    )
            }

        } else {
            isTermsAndCondition = "ACCEPT"
            requireView().findViewById<Button>(R.id.cancel).text =
                getString(R.string.decline)
            requireView().findViewById<Button>(R.id.confirm).text =
                getString(R.string.accept)
            requireView().findViewById<Button>(R.id.confirm)
                .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.green))
        }
    }

    /**
     * Builds the request from the current session token, the stored PIN and the chosen action,
     * while the loading layout is passed to doAPICall.
     */
    fun apiAutoSettlementTerms() {
        doAPICall(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_auto_settlement_terms_conditions),
            apiRequest = fromServices {
                val autoSettlementsManageTerms = AutoSettlementsManageTerms(
                    preferences.retrieveMerchantSessionToken(), pin, isTermsAndCondition)
                // The interactor is created fresh for each call from the services' api and
                // preferences.
                AutoSettlementInteractor(api, preferences).manageTermsAndConditions(autoSettlementsManageTerms)
            },
            apiSuccessResponse = {

                if(it.status != null && (it.status == "ACCEPTED" || it.status == "DECLINED")){
                    // A decline clears the registration flag and the stored status. On the next
                    // visit updateUI sees an unregistered merchant and offers "ACCEPT" again.
                    if(it.status == "DECLINED"){
                        fromServices {
                            preferences.saveIsRegisterAutoSettlement(false)
                        }
                        fromServices {
                            preferences.saveIsAutoSettlementAccepted("")
                        }
                        requireContext().showAPIResponseDialog(
                            getString(R.string.decline_terms_conditions),
                            true,
                            true,
                            onConfirmCliked = {
                                fromMainActivity {
                                    navigator.goTo(getString(R.string.api_name_merchant_onboarding), null)
                                }
                            }
                        )
                    } else{
                        fromServices {
                            // The status is non-null here because of the check above; the elvis
                            // fallback only satisfies the nullable type.
                            preferences.saveIsAutoSettlementAccepted(it.status ?: "")
                        }
                        // Refreshes the labels and the action from the newly saved status before
                        // navigating away.
                        updateUI()
                        fromMainActivity {
                            navigator.goTo(getString(R.string.api_name_merchant_onboarding), null)
                        }

                    }
                }

            },
            apiError = {
                requireContext().showAPIResponseDialog(
                    it,
                    true,
                    true,
                    type = API_RESPONSE_TYPE.FAILURE
                )
            },
            apiAuthenticateTokenSuccess = {
                apiAutoSettlementTerms()
            }
        )
    }


    override fun onResume() {
        super.onResume()

        // The toolbar is set on every resume so the title and the MONEY_TAB selection return when
        // coming back to this screen.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.auto_settlement_title
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    override fun onBackPressed(): Boolean {
        // Both branches make the same navigation call, so the registration flag does not change
        // the outcome.
        if(fromServices { preferences.retrieveIsRegisterAutoSettlement() }) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_onboarding), null)
            }
        } else {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_merchant_onboarding), null)
            }
        }
        // Returns true in every case, after the navigation request.
        return true
    }
}
