/*
 * Shows the virtual card menu. Tapping the card tile requests the card list, caches the enabled
 * cards and whether any card exists, then opens the virtual card main screen. A "failed" status
 * with an empty list counts as having no cards. A session error triggers re-authentication, and
 * the list request is retried once a new token is saved. The fragment returns one lazily built
 * presenter, and its saved state is read back with Jackson.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardListRequestParameters
import com.cyvafen.pesa.domain.api.responses.VirtualCardDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class VirtualCardMenuFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built once per fragment instance on first access, so every call to createPresenter hands
     * back the same presenter.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Holds the re-authentication subscription so onDestroyView can dispose of it.
     */
    private var authDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_virtual_card_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every shown caller uses the default arguments, so isNavigateToMainScreen is always true
        // here.
        view.findViewById<ConstraintLayout>(R.id.vcn_master_card).setOnClickListener {
            apiVirtualCardList()
        }
    }

    private fun apiVirtualCardList(pinCode: String = "", isNavigateToMainScreen: Boolean = true) {
        val observable = fromServices {
            VirtualCardInteractor(api, preferences).virtualCardListCards(VirtualCardListRequestParameters(
                sessionToken = preferences.retrieveToken(),
                pinCode = pinCode
            ))
        }
        // The loading view is looked up through view!!, so this must run while the fragment's view
        // exists. After a token refresh the request is repeated with default arguments.
        doAPICall(
                activity = requireActivity(),
                loadingView = view!!.findViewById<View>(R.id.loading_virtual_card_menu),
                apiRequest = observable,
                apiSuccessResponse = { response ->
                    if (response.status != null && response.status.equals("ok", true)) {
                        // Counts only enabled cards. It is read after the block to correct the
                        // cached existence flag.
                        var isCardEnabledCount = 0
                        fromServices {
                            // Set from the raw list, so disabled cards count here. For example,
                            // two disabled cards first store true, then the zero count below
                            // stores false.
                            setCachedIsVirtualCardExist(!response.virtualCardList.isNullOrEmpty())
                            val list: ArrayList<VirtualCardDetails> = ArrayList()
                            if (!response.virtualCardList.isNullOrEmpty()) {
                                for (virtualCard in response.virtualCardList) {
                                    // Each card must carry isEnable, and only enabled cards are
                                    // cached.
                                    if (virtualCard.isEnable!!) {
                                        list.add(virtualCard)
                                        isCardEnabledCount++
                                    }
                                }
                                // Runs only for a non-empty response list, so a null or empty list
                                // leaves the earlier cached list in place.
                                setCachedVirtualCardList(list)
                            }
                        }
                        if (isCardEnabledCount == 0) fromServices { setCachedIsVirtualCardExist(false) }
                        // Navigation happens whatever the enabled count is.
                        inMainActivity {
                            navigator.goTo(getString(R.string.api_name_virtual_card_main), null, false)
                        }
                    } else if (response.status != null && response.status.equals("failed", true) && response.virtualCardList != null && response.virtualCardList.isEmpty()) {
                        // A "failed" status with an empty, non-null list is treated as "no cards"
                        // rather than as an error.
                        fromServices { setCachedIsVirtualCardExist(false) }
                        if (isNavigateToMainScreen) inMainActivity {
                            navigator.goTo(getString(R.string.api_name_virtual_card_main), null, false)
                        }
                    } else {
                        // Any errorData mentioning "session", in any letter case, leads to
                        // re-authentication instead of a dialog.
                        if (response.errorData != null && response.errorData.contains("session", true)) {
                            vcListInvalidSessionError()
                        } else {
                            // The dialog text falls back from message to errorData to a generic
                            // string.
                            showErrorDialog(requireContext(), response.message ?: response.errorData ?: getString(R.string.something_went_wrong_please_try_again))
                        }
                    }
                },
                apiError = { error ->
                },
                apiAuthenticateTokenSuccess = { apiVirtualCardList() }
        )
    }

    // Re-authenticates to obtain a fresh session token, then retries the card list request
    private fun vcListInvalidSessionError() {
        // Authenticates with the merchant number when the merchant flag is set, otherwise with the
        // subscriber number, and observes the result on the main thread.
        authDisposable = fromServices {
            AuthenticateInteractor(api, preferences).authenticate(if (preferences.retrieveIsMerchant())
                preferences.retrieveMerchantMsisdn() else preferences.retrieveMsisdn())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        if (response.sessionToken != null) {
                            // The token is stored both as the current token and under the
                            // role-specific key.
                            preferences.saveToken(response.sessionToken)
                            if (fromServices { preferences.retrieveIsMerchant() }) preferences.saveMerchantSessionToken(response.sessionToken)
                            else preferences.saveSubscriberToken(response.sessionToken)
                            // Retries with the default arguments, only when a new token came back.
                            apiVirtualCardList()
                        }
                    }, { error: Throwable ->

                    })
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the toolbar title on every resume.
        renderToolbar(R.string.virtual_card_tile)
    }

    override fun onDestroyView() {
        // Disposed before super so a late authentication result cannot call back into a destroyed
        // view.
        authDisposable?.dispose()
        authDisposable = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Always goes to the financial services screen and reports the back press as handled.
        navigateToFragment(R.string.api_name_financial_service)
        return true
    }

    /**
     * The anonymous TypeReference gives Jackson the target type when restoring saved state.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
}
