/*
 * Shows the banking tile grid and decides at runtime whether its card-linking tile appears. When
 * the view is created it starts an asynchronous card enquiry and lays out tiles from the cached
 * visible menu names. Once the enquiry reports an enabled card, it runs the tile pass again. A
 * failed enquiry whose message mentions a session triggers one re-authentication and a repeated
 * enquiry; a success or a destroyed view resets the guard flag. All subscriptions sit in one
 * composite that is cleared with the view.
 */
package com.cyvafen.pesa.banktransfer

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.gridlayout.widget.GridLayout
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.securityOTPCheck
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.financialServices.linkVisa.LinkVisaInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import retrofit2.HttpException

class BankingFragment : TiledFragment() {

    /**
     * Gate for the card-linking tile. It starts false, and the enquiry's success handler sets it
     * to whether any returned card is enabled.
     */
    var isShowLinkVisaCard = false

    private val disposables = CompositeDisposable()

    /**
     * Caps re-authentication at one attempt per failure chain. It stays true until a successful
     * enquiry or the view's destruction resets it, so a repeated session error cannot loop.
     */
    private var retriedAfterAuthentication = false

    /**
     * Ignores the restored list argument and always hands back the same lazily built presenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    /**
     * Built on first access, so apiTileNames is read at that moment and the cached parameters must
     * already be present.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(fromMainActivity { navigator }, fromServices { getCachedParameters }),
            apiTileNames
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_banking_tile, container, false)
    }

    override fun onDestroyView() {
        // clear() rather than dispose() cancels a pending enquiry or authentication whose
        // callbacks would call requireView(). The composite stays usable for the next view this
        // fragment creates.
        disposables.clear()
        retriedAfterAuthentication = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The enquiry only starts here and completes later. The updateTile() pass that follows
        // therefore still sees isShowLinkVisaCard as false and cannot show the card tile yet.
        linkVisaCardEnquiry()
        updateTile()
        securityOTPCheck(requireContext(), requireActivity(), requireView().findViewById(R.id.loading_banking))
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs once at view creation and again after each enquiry success that has a card list. It
     * only ever makes tiles visible and never hides them, so a tile shown once stays shown.
     */
    private fun updateTile() {
        apiTileNames.forEach {
            if (it == resources.getString(R.string.api_name_bank_to_wallet)) {
                requireView().findViewById<Tile>(R.id.bankToWallet).setVisibility(View.VISIBLE)
            } else if (it == resources.getString(R.string.api_name_visa_card)) {
                if(isShowLinkVisaCard) {
                    fromServices {
                        // A null whitelist skips this whole block, including the enable flag and
                        // the click listener.
                        if(getCachedParameters.whitelistLinkVisaCard != null){
                            val splitWhiteList = getCachedParameters.whitelistLinkVisaCard!!
                            // Substring match: any entry whose contains check finds the stored
                            // MSISDN counts as whitelisted.
                            val isWhiteListed = splitWhiteList.firstOrNull { x -> x.contains(preferences.retrieveMsisdn()) }
                            if(isWhiteListed != null){
                                requireView().findViewById<Tile>(R.id.visa_card_banking).setVisibility(View.VISIBLE)
                            }
                            // When the enable flag is true, the tile shows even for a number not
                            // on the whitelist.
                            val enableLinkVisaCard = getCachedParameters.enableLinkVisaCard
                            enableLinkVisaCard?.let {
                                if(it){
                                    requireView().findViewById<Tile>(R.id.visa_card_banking).setVisibility(View.VISIBLE)
                                }
                            }
                            // The listener is attached whenever the whitelist exists, whether or
                            // not either check made the tile visible.
                            requireView().findViewById<Tile>(R.id.visa_card_banking).setOnClickListener {
                                // Records that the flow started from banking before navigating to
                                // the card selection screen.
                                fromServices { cachedIsVisaFromBanking = true }
                                fromMainActivity {
                                    navigator.goTo(
                                        getString(R.string.api_name_visa_select_card_for_transfer_funds),
                                        null,
                                        false
                                    )
                                }

                            }
                        }
                    }

                }
            }
        }
    }

    override val gridTigoPesa: GridLayout
        get() = throw NotImplementedError("An operation is not implemented: not implemented")
    override val gridHelpCenter: GridLayout
        get() = throw NotImplementedError("An operation is not implemented: not implemented")
    override val gridMobileSetting: GridLayout
        get() = throw NotImplementedError("An operation is not implemented: not implemented")

    override val grid: GridLayout
        get() = requireView().findViewById(R.id.banking_grid)

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * The anonymous TypeReference subclass keeps the List<String> element type at runtime, which
     * Jackson needs and plain erasure would lose.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<List<String>>() {}) }

    /**
     * Re-read on every access. Either !! throws if the cached parameters or the fetched list is
     * null, and map makes a new list each time.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }

    private fun linkVisaCardEnquiry(){

        // show progress dialog
        if (requireView().findViewById<RelativeLayout>(R.id.loading_banking) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_banking).setVisibility(View.VISIBLE)
        }
      val sessionToken = fromServices { preferences.retrieveToken() }
      val requestVisaBody = TigoLinkVisaLinkCardEnqiry(sessionToken)
        // A new interactor is built per call, so a retry picks up the token freshly saved to
        // preferences. Results are moved to the main thread because every handler touches views.
        disposables.add(fromServices { LinkVisaInteractor(api, preferences) }
            .tigoLinkVisaCardEnquiry(requestVisaBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleLinkVisaCardEnquirySuccess(it) },
                { handleLinkVisaCardEnquiryFailure(it) }))


    }
    private fun handleLinkVisaCardEnquirySuccess(tigoLinkVisaLinkCardEnqiry: ResponseTigoLinkVisaLinkCardEnqiry){
        // Resetting here lets a later session expiry trigger another re-authentication.
        retriedAfterAuthentication = false
        if (requireView().findViewById<RelativeLayout>(R.id.loading_banking) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loading_banking).setVisibility(View.GONE)
        }

        if(tigoLinkVisaLinkCardEnqiry.CardList != null){
          // Exact, case-sensitive match on "Enabled". For example, statuses Disabled and Enabled
          // leave one card, so the flag becomes true. A null CardList leaves the flag and tiles
          // unchanged.
          val statusEnqiry = tigoLinkVisaLinkCardEnqiry.CardList!!.filter { p -> p.status.equals("Enabled") }
          isShowLinkVisaCard = statusEnqiry.isNotEmpty()
          updateTile()
        }
    }

    private fun handleLinkVisaCardEnquiryFailure(throwable: Throwable) {

        when (throwable) {
            is HttpException -> {
                if (requireView().findViewById<RelativeLayout>(R.id.loading_banking) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loading_banking).setVisibility(View.GONE)
                }
                try {
                    Log.e("Error", "HTTP Exception")

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            else -> {

                if (throwable.message != null) {
                    // With the fragment detached there is no view to update, so it returns without
                    // touching the overlay.
                    if (context == null) {
                        return
                    } else {

                           if (requireView().findViewById<RelativeLayout>(R.id.loading_banking) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loading_banking).setVisibility(View.GONE)
                        }
                        // A message containing "session", in any case, is treated as an expired
                        // session: it re-authenticates, stores the new token and repeats the
                        // enquiry once.
                        if (!retriedAfterAuthentication && throwable.message.toString().contains("session", ignoreCase = true)) {
                          retriedAfterAuthentication = true
                          fromServices {
                              this@BankingFragment.disposables.add(AuthenticateInteractor(api, preferences)
                                  .authenticate(preferences.retrieveMsisdn())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(
                                      {
                                        // The token is saved before the context check, so it
                                        // persists even if the fragment is gone. If sessionToken
                                        // is null, the !! throws inside onNext, and RxJava 2
                                        // routes that to the error handler below, which hides the
                                        // overlay.
                                        preferences.saveToken(it.sessionToken!!)
                                        if(null == this@BankingFragment.context) {
                                          return@subscribe
                                        }
                                        // Repeats the enquiry with the new token. If it fails
                                        // again with a session message, the flag is already true,
                                        // so the else branch just hides the overlay.
                                        linkVisaCardEnquiry()
                                      },
                                      {
                                          if (requireView().findViewById<RelativeLayout>(R.id.loading_banking) != null) {
                                              requireView().findViewById<RelativeLayout>(R.id.loading_banking).setVisibility(View.GONE)
                                          }
                                      }
                                  ))
                          }
                        }else {
                            if (requireView().findViewById<RelativeLayout>(R.id.loading_banking) != null) {
                                requireView().findViewById<RelativeLayout>(R.id.loading_banking).setVisibility(View.GONE)
                            }

                        }

                    }

                } else {
                    if (requireView().findViewById<RelativeLayout>(R.id.loading_banking) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loading_banking).setVisibility(View.GONE)
                    }
                }
            }
        }
    }


    override fun onBackPressed(): Boolean {
        fromMainActivity {
            // Back always returns to the root at index 0, and returning true reports the press as
            // handled.
            navigator.goToRoot(0)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume so the banking title and back arrow come back after another
        // screen changed the toolbar.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.banking_title,
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }

}
