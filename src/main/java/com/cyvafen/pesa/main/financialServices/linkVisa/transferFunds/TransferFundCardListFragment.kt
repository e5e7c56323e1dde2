/*
 * Lists the user's linked Visa cards from a card enquiry and lets them pick one as the source for
 * a funds transfer. When the view is created it clears the stored card number, shows a loading
 * overlay and subscribes to the enquiry. On success the returned CardList is bound into the
 * RecyclerView; on failure the handler either only hides the overlay, re-authenticates and
 * retries, or shows an error dialog. Tapping a row stores that card's number before navigating to
 * the transfer screen, and the one tracked enquiry subscription is replaced on each call and
 * disposed with the view.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.transferFunds

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.responses.CardEnquiryDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.financialServices.linkVisa.LinkVisaInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException

import retrofit2.HttpException

class TransferFundCardListFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Restores saved state by parsing the serialized JSON string into a ChapChapViewState with the
     * shared ParserProvider mapper.
     */
    override val deserializeState: (serializedState: String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * The incoming state is ignored, and every call returns the same lazily built presenter
     * instance.
     */
    override val createPresenter: (state: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    private var isDataUpdate: Boolean = false
    private var cardEnquiryDisposable: Disposable? = null
    /**
     * Opacity given to rows whose status is not "Enabled", so with the default 0.8 disabled cards
     * show at 80%.
     */
    var cardAlpha: Float = 0.8f
    var cardNumber: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_visa_select_card_list, container, false)

    /**
     * Goes back to the banking screen when the cached flag says this Visa flow came from banking,
     * otherwise to financial services, and always returns true.
     */
    override fun onBackPressed(): Boolean {
        if (fromServices({ getCachedIsVisaFromBanking })) {
            fromMainActivity(({ navigator.goTo(getString(R.string.api_name_banking), null, true) }))
        } else {
            fromMainActivity(({ navigator.goTo(getString(R.string.api_name_financial_service), null, true) }))
        }

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears any previously saved card number, so nothing stays selected until a row is tapped
        // again.
        requireContext().fromServices({
            preferences.saveCardNumber(
                "")
        })
        linkVisaCardEnquiry()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the toolbar shows the select-card title, a back arrow and the
        // money tab whenever the fragment comes back.
        inMainActivity({ setUpToolbar(ToolbarSetup(titleId = R.string.select_card, showBackArrow = true), Navigator.MONEY_TAB) })
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        // Disposing the pending enquiry keeps its handlers from running after the view is gone,
        // since they dereference view with !!.
        cardEnquiryDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Binds the cards only when the layout contains card_list; otherwise the result is silently
     * dropped.
     */
    private fun getCardList(cardList: List<CardEnquiryDetails>) {

        if (view!!.findViewById<RecyclerView?>(R.id.card_list) != null) {

            val cardListView = view!!.findViewById<RecyclerView>(R.id.card_list)

            cardListView.setup(
                items = cardList,
                layoutResId = R.layout.visa_card_select_item,
                bindHolder = { view, data -> with(view) {
                    findViewById<View>(R.id.indicator).visibility = View.VISIBLE
                    // Status is compared ignoring case, so "ENABLED" or "enabled" gets a green
                    // indicator and any other value, including blank, gets red plus the dimmed
                    // layout.
                    if (data.status.equals("Enabled", true)) {

                        findViewById<View>(R.id.indicator).setBackgroundColor(resources.getColor(R.color.green))
                    } else {
                        findViewById<LinearLayout>(R.id.cardLayout).alpha = cardAlpha

                        findViewById<View>(R.id.indicator).setBackgroundColor(resources.getColor(R.color.red))
                    }
                    findViewById<Button>(R.id.btn_unlink_visa_card).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_card_enable_disable).visibility = View.GONE
                    findViewById<TextView>(R.id.card_name).text = data.CardNumber
                    findViewById<Button>(R.id.btn_unlink_visa_card).visibility = View.GONE
                    cardNumber = data.CardNumber
                } },
                itemClick = { card ->

                    requireContext().fromServices({
                        // The tapped card's number is stored; the fragment's cardNumber field
                        // only holds whichever row was bound last.
                        cachedVisaCardNumber = card.CardNumber
                        preferences.saveCardNumber(card.CardNumber)
                    })

                    context?.inMainActivity({ navigator.goTo(getString(R.string.api_name_visa_card_transfer_funds), null, false) })
                }
            )
        }
    }

    private fun linkVisaCardEnquiry() {
        // The overlay lookup is null-checked, so the enquiry still runs in a layout without
        // loading_transfer_funds.
        if (view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds) != null) {
            view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds).visibility = View.VISIBLE
        }
        // The request authenticates with the session token currently saved in preferences; after
        // re-authentication the retry picks up the new token from here.
        val infoRequest = TigoLinkVisaLinkCardEnqiry(sessionToken = fromServices({ preferences.retrieveToken() }))

        // Dropping the earlier subscription first means a retry after re-authentication leaves
        // only one enquiry live and tracked.
        cardEnquiryDisposable?.dispose()
        // Results are moved to the main thread because both handlers touch views and show dialogs.
        cardEnquiryDisposable = requireContext().fromServices({ LinkVisaInteractor(api, preferences) }).tigoLinkVisaCardEnquiry(infoRequest)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleLinkVisaCardEnquirySuccess, this::handleLinkVisaCardEnquiryFailure)
    }

    private fun handleLinkVisaCardEnquirySuccess(response: ResponseTigoLinkVisaLinkCardEnqiry) {

        if (view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds) != null) {
            view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds).visibility = View.GONE;
        }
        // A null CardList counts as a failure and shows the generic retry message, while an empty
        // list is bound and shows no rows.
        if (response.CardList != null) {
            val cardList = response.CardList
            cardList?.let { getCardList(it) }
        } else {
            if (context != null) {
                context?.showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    private fun handleLinkVisaCardEnquiryFailure(error: Throwable) {
        // HTTP errors only hide the overlay and write a log line, with no dialog shown to the
        // user.
        if (error is HttpException) {
            if (view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds) != null) {
                view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds).visibility = View.GONE
            }
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (error.message != null) {
            if (context != null) {

                if (view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds) != null) {
                    view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds).visibility = View.GONE
                }
                // A message containing "session" in any case, such as "Session expired", triggers
                // re-authentication with the stored MSISDN instead of an error dialog.
                if (error.message.toString().contains("session", true)) {
                    // Session expired: re-authenticate, store the new token and retry the enquiry
                    fromServices({
                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(

                                { response ->
                                    preferences.saveToken(response.sessionToken!!)
                                    // Retries only while the fragment still has a context, and the
                                    // retry shows the loading overlay again.
                                    if (context != null) {
                                        linkVisaCardEnquiry()
                                    }
                                },
                                {
                                    // If re-authentication fails, the overlay is hidden and the
                                    // authentication error's message is shown as is.
                                    if (view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds) != null) {
                                        view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds).visibility = View.GONE
                                    }
                                    requireContext().showErrorDialog(it.message.toString())
                                }
                            )
                    })
                } else {
                    if (view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds) != null) {
                        view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds).visibility = View.GONE
                    }

                    // Any other message is shown directly, and only when it contains the
                    // visa_card_not_found text does confirming the dialog open the main Visa card
                    // screen.
                    requireContext().showErrorDialog(error.message.toString(), onConfirmCliked = {
                        if (error.message.toString().contains(getString(R.string.visa_card_not_found))) {
                            fromMainActivity(({ navigator.goTo(getString(R.string.api_name_visa_card_main), null) }))
                        }
                    })
                }
            }
        } else {
            // An error without a message falls back to the generic retry dialog, shown only while
            // a context exists.
            if (view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds) != null) {
                view!!.findViewById<FrameLayout>(R.id.loading_transfer_funds).visibility = View.GONE
            }
            if (context != null) {
                context?.showErrorDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }
}
