/*
 * Shows the user's virtual card area in one of two modes, picked once in onViewCreated from a
 * cached flag: a list of existing cards, or a create-card prompt. Both modes start a validity-days
 * request that caches its response and moves to the create screen. Picking a listed card caches
 * it, asks for a PIN and then requests that card's details, which are cached before moving to the
 * existing-card screen. The pinCode field carries the PIN from the dialogs into the request
 * methods, so it must be set before any request that sends it. Each request calls itself again
 * when the token is re-authenticated.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardCreateRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardValidityRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.NewTile
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Grid-based screen built on TiledFragment; only grid and the other getters at the end of the
 * class resolve to anything, and the tiles come from the cached menu items.
 */
class VirtualCardMainFragment : TiledFragment() {
    /**
     * Set by the PIN dialogs just before a request runs; requests read it at the time they are
     * built, so a stale value is sent if it was not refreshed.
     */
    var pinCode :String = ""
    /**
     * Read only by showVirtualCardPINDialog: "RENEW" starts a renewal and "CREATE" starts the
     * validity-days request; with the initial " " or any other value, confirming closes the dialog
     * and sends nothing.
     */
    var step =" "
    /**
     * Built on first access, which reads apiTileNames and so needs cachedParameters to be present
     * at that moment.
     */
    private val tiledPresenter: TiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(
                fromMainActivity { navigator },
                fromServices { getCachedParameters }
            ),
            apiTileNames
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_virtual_card_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cached existence flag decides the whole layout; it is read once per view creation,
        // so a change in the cache shows only after the view is rebuilt.
        if (fromServices { getCachedIsVitualCardExist }) {
            showCardExistDetails()
        } else {
            showNewCardDetails()
        }
    }

    /**
     * Hides the new-card layout, shows the list and both tiles, and wires the create tile to the
     * same validity-days flow as the new-card screen.
     */
    private fun showCardExistDetails() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewVirtualCard).visibility =
            View.VISIBLE
        requireView().findViewById<View>(R.id.vc_new_layout).visibility = View.GONE
        requireView().findViewById<NewTile>(R.id.vc_create_card).visibility = View.VISIBLE
        requireView().findViewById<NewTile>(R.id.vc_view_transaction).visibility = View.VISIBLE
        requireView().findViewById<NewTile>(R.id.vc_create_card).setOnClickListener {
            apiValidityDays()
        }

        // With no cached list the RecyclerView stays visible but empty; the list is bound only
        // when the cache holds one.
        if (fromServices { getCachedVirtualCardList != null }) {
            requireView().findViewById<RecyclerView>(R.id.recyclerViewVirtualCard).setup(
                fromServices { getCachedVirtualCardList!! },
                R.layout.virtual_card_existing,
                { cardView, item ->
                    cardView.findViewById<TextView>(R.id.vc_card_number_existing).text =
                        item.cardNumber ?: ""
                },
                { cardDetails ->
                    fromServices { setCachedVirtualCard(cardDetails) }

                    // The card is cached before the PIN is asked for, so apiViewCardDetails can
                    // read its number; if the fragment has no context, nothing else happens but
                    // the card stays cached.
                    context?.let { it ->
                        val enableFingerprint = fromServices {
                            (preferences.retrieveEnableBiometricFingerprint() || preferences.retrieveEnableBiometricFaceRecognition()) &&
                                    !preferences.retrieveIsMerchant()
                        }
                        // The confirm callback gets the entered value, decrypts it into pinCode
                        // and only then starts the details request; cancelling does nothing.
                        it.showPinAuthDialog(null, onConfirmCliked = {
                            pinCode = it.decrypt()

                            apiViewCardDetails()

                        }, onCancelClicked = {
                        }, isBiometricAuthenticationRequired = enableFingerprint)
                    }

                }
            )
        }
    }

    /**
     * Shows only the new-card layout; its create control leads to the same validity-days flow as
     * the tile on the existing-card screen.
     */
    private fun showNewCardDetails() {
        requireView().findViewById<View>(R.id.vc_new_layout).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerViewVirtualCard).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.vc_card_create).setOnClickListener {
            apiValidityDays()
        }

    }

    /**
     * Sends just the stored token; the response is cached for the create screen before the app
     * moves there.
     */
    private fun apiValidityDays() {
        val call = fromServices {
           VirtualCardInteractor(
               api,
               preferences
            ).virtualCardValidityDays(
                VirtualCardValidityRequestParameters(
                    preferences.retrieveToken(),
                    )
            )
        }
        doAPICall(
            requireActivity(),
            requireView().findViewById<View>(R.id.loading_virtual_card),
            false,
            false,
            call,
            apiSuccessResponse = { response ->
                if (response.Status.equals("ok",true)) {
                    // Caching must come before navigation so the create screen finds the validity
                    // days; any status other than "ok" (compared ignoring case) leaves the user
                    // here with no message.
                    fromServices { setCachedVirtualCardValidityDays(response) }
                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_virtual_card_create),
                            null
                        )
                    }

                }
            },
            apiError = {message ->
                requireContext().showAPIResponseDialog(
                    message,
                    type = API_RESPONSE_TYPE.ERROR
                )
            },
            apiAuthenticateTokenSuccess = { apiValidityDays() }
        )
    }

    /**
     * Builds a PIN dialog from vcn_dialog that, once a four-character PIN is confirmed, stores it
     * and requests card details.
     */
    private fun showVirtualCardViewPINDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.vcn_dialog, null)

        val mb = AlertDialog.Builder(context)
            .setView(view)
            .setTitle("").show()

        // The window and the lukutitle view are forced with !!, so a dialog without a window or a
        // layout without that id throws here.
        mb.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mb.setCanceledOnTouchOutside(false)
        mb.findViewById<TextView>(R.id.lukutitle)!!.setText(resources.getString(R.string.dear_customer))

        view.findViewById<Button>(R.id.cancle_luku).setOnClickListener {
            mb.dismiss()
        }
        view.findViewById<Button>(R.id.confirm_luku).setOnClickListener {
            val pinNumber = view.findViewById<PinSubmission>(R.id.pinSubmission_luku).text
            val number = pinNumber.length
            // Exactly four characters are accepted: "12345" shows the error and keeps the dialog
            // open, while "1234" hides the error, closes it and continues.
            if (number != 4) {
                view.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE

            } else {
                view.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
                mb.dismiss()

                pinCode = view.findViewById<PinSubmission>(R.id.pinSubmission_luku).text

                apiViewCardDetails()
            }
        }
    }

    /**
     * Sends the token, the cached card number and pinCode; with no cached card the number is sent
     * as an empty string.
     */
    internal fun apiViewCardDetails() {
        val call = fromServices {
            VirtualCardInteractor(
                api,
                preferences
            ).virtualCardViewCard(
                VirtualCardViewRequestParameters(
                    preferences.retrieveToken(),
                    fromServices { getCachedVirtualCard?.cardNumber ?:""},
                    pinCode
                )
            )
        }
        doAPICall(
            requireActivity(),
            requireView().findViewById<View>(R.id.loading_virtual_card),
            false,
            false,
            call,
            apiSuccessResponse = { response ->
                if (response.status.equals("ok",true)) {
                    // The response is cached before navigating so the existing-card screen can
                    // show it.
                    fromServices { setCachedVirtualCardView(response) }
                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_virtual_card_existing),
                            null
                        )
                    }

                }
                else{
                    // Message falls back in order: response.message, then errorData, then a
                    // generic string; for example, a null message with errorData "x" shows "x".
                    requireContext().showErrorDialog(
                        response.message ?: response.errorData
                        ?: getString(R.string.something_went_wrong_please_try_again)
                    )
                }
            },
            apiError = {message ->
                requireContext().showAPIResponseDialog(
                    message,
                    type = API_RESPONSE_TYPE.ERROR
                )
            },
            apiAuthenticateTokenSuccess = { apiViewCardDetails()}
        )
    }

    /**
     * Same four-character check as the vcn_dialog version, but uses luku_dialog and branches on
     * step after storing the PIN.
     */
    private fun showVirtualCardPINDialog() {

        val view = LayoutInflater.from(context).inflate(R.layout.luku_dialog, null)

        val mb = AlertDialog.Builder(context)
            .setView(view)
            .setTitle("").show()

        mb.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mb.setCanceledOnTouchOutside(false)
        mb.findViewById<TextView>(R.id.lukutitle)!!.setText(resources.getString(R.string.dear_customer))

        view.findViewById<Button>(R.id.cancle_luku).setOnClickListener {
            mb.dismiss()
        }
        view.findViewById<Button>(R.id.confirm_luku).setOnClickListener {
            val pinNumber = view.findViewById<PinSubmission>(R.id.pinSubmission_luku).text
            val number = pinNumber.length
            if (number != 4) {
                view.findViewById<TextView>(R.id.error_luku).visibility = View.VISIBLE

            } else {
                view.findViewById<TextView>(R.id.error_luku).visibility = View.GONE
                mb.dismiss()

                pinCode = view.findViewById<PinSubmission>(R.id.pinSubmission_luku).text
                if (step=="RENEW"){
                    apiViewCardRenew()
                }
                else if (step=="CREATE"){
                    apiValidityDays()
                }

            }
        }
    }


    /**
     * Sends the token, cached card number and pinCode, with empty strings in the other two fields
     * of the create parameters.
     */
    private fun apiViewCardRenew() {
        val call = fromServices {
            VirtualCardInteractor(
                api,
                preferences
            ).virtualCardRenewCard(
                VirtualCardCreateRequestParameters(
                    preferences.retrieveToken(),
                    fromServices { getCachedVirtualCard?.cardNumber ?:""},
                    "",
                    pinCode,
                    ""
                )
            )
        }
        doAPICall(
            requireActivity(),
            requireView().findViewById<View>(R.id.loading_virtual_card),
            false,
            false,
            call,
            apiSuccessResponse = { response ->
                if (response.Status.equals("ok",true)) {
                    // Unlike the other success paths, nothing is cached before navigating; a
                    // non-"ok" status shows nothing.
                    fromMainActivity {
                        navigator.goTo(
                            getString(R.string.api_name_virtual_card_existing),
                            null
                        )
                    }

                }
            },
            apiError = {message ->
                requireContext().showAPIResponseDialog(
                    message,
                    type = API_RESPONSE_TYPE.ERROR
                )
            },
            apiAuthenticateTokenSuccess = {
                apiViewCardRenew() }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the title, back arrow and money tab are restored whenever the
        // screen returns to the foreground.
        inMainActivity {
            setUpToolbar(
            ToolbarSetup(
            titleId = R.string.virtual_card,
            showBackArrow = true
            ),
            tab = Navigator.MONEY_TAB,
            )}
    }


    override fun onBackPressed(): Boolean {

        // Back always goes to the virtual card menu screen, passing true as the third argument,
        // and the method then reports true.
        fromMainActivity {
            navigator.goTo(
                getString(R.string.api_name_virtual_card_menu),
                null,
                true
            )
        }
        return true
    }

    /**
     * Reading this getter, or the two below it, throws NotImplementedError; only grid resolves to
     * a view here.
     */
    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    override val grid: GridLayout
        get() = requireView().findViewById<GridLayout>(R.id.vc_main_grid)

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Parses a JSON string into a list of strings; the TypeReference keeps the List<String>
     * element type for the parser.
     */
    override val deserializeState: (String) -> List<String>
        get() = { ParserProvider.getInstance().readValue(it, object:TypeReference<List<String>>(){}) }

    /**
     * Whatever state list is passed in, the same lazily built presenter is returned.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    /**
     * Both !! operators throw if cachedParameters or its visibleMenuItems is null; map { it }
     * returns a new list with the same items.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }


}
