/*
 * Lists the user's cached virtual cards, with each row showing whether the card is enabled and a
 * switch to change that. Tapping a switch stores that row's card number and opens a PIN dialog.
 * Confirming the PIN sends the card number, the decrypted PIN and the stored token through
 * VirtualCardInteractor. The card list comes from the services cache in onViewCreated and is bound
 * again on every onResume, so rows show whatever the cache holds at those moments. A status of
 * "ok" shows the server message and then asks the main activity to reload the card list. Any other
 * status shows an error dialog.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.CustomSwitch
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView
import com.cyvafen.pesa.domain.api.responses.VirtualCardDetails
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class VirtualCardEnableDisableFragment: TiledFragment() {
    var virtualCardDetails: ResponseVirtualCardView? = null
    var virtualCardList: List<VirtualCardDetails>? = null
    /**
     * Card chosen by the latest switch tap. The request in apiVirtualCardEnableDisableCardDetails
     * reads it, so it must be set before the PIN dialog opens.
     */
    var cardNumber = ""
    /**
     * Decrypted PIN from the dialog. The request reads it, and the retry after token
     * re-authentication reuses it.
     */
    var pinCode = ""
    var step = ""
    /**
     * Lazy, so the presenter is built on first access and every createPresenter call returns that
     * same instance, whatever tile states it is given.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
                scheduler = AndroidSchedulers.mainThread(),
                interactor = TiledInteractor(
                        navigator = fromMainActivity { navigator },
                        parameters = fromServices { getCachedParameters }),
                apiTileNames = apiTileNames)
    }

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Parses a saved tile-state string as a JSON list of strings with Jackson. The TypeReference
     * keeps the generic element type, which erasure would otherwise lose.
     */
    override val deserializeState: (String) -> List<String>
        get() = { stateString ->
            ParserProvider.getInstance().readValue<List<String>>(stateString,
                    object : TypeReference<List<String>>() {})
        }

    override val grid: GridLayout
        get() = requireView().findViewById(R.id.vc_main_grid)

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val createPresenter: (tileStates: List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    /**
     * Both `!!` operators throw NullPointerException if the cached parameters or their visible
     * menu items are null.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.map { it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_virtual_card_enable_disable, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cache is read before enableVisaCardList because binding depends on virtualCardList
        // being set.
        virtualCardDetails = fromServices {
            getCachedVirtualCardView
        }
        virtualCardList = fromServices {
            getCachedVirtualCardList
        }
        enableVisaCardList()
    }

    private fun enableVisaCardList() {
        // When the cached list is null nothing is bound, and the RecyclerView keeps whatever it
        // showed before.
        virtualCardList?.let { vcList ->
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.vc_enable_disable_rv)
            recyclerView.setup(vcList,
                R.layout.visa_card_select_item,
                { view, vcData ->
                    view.findViewById<View>(R.id.indicator).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.layout_card_enable_disable).visibility = View.VISIBLE
                    view.findViewById<Button>(R.id.btn_unlink_visa_card).visibility = View.GONE
                    // API 21 and later use the getDrawable overload that takes a theme, here null.
                    // Older versions use the single-argument overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.findViewById<ImageView>(R.id.card_icon).setImageDrawable(view.resources.getDrawable(R.drawable.virtual_card, null))
                    } else
                        view.findViewById<ImageView>(R.id.card_icon).setImageDrawable(view.resources.getDrawable(R.drawable.virtual_card))
                    // isEnable is nullable, so null counts as disabled. For example, null gives a
                    // red indicator, a 0.8 alpha card layout and the switch turned off.
                    if (vcData.isEnable == true) {
                        view.findViewById<View>(R.id.indicator).setBackgroundColor(view.resources.getColor(R.color.green))
                        view.findViewById<TextView>(R.id.text_card_enable_disable).text = getString(R.string.visa_card_enabled)
                        view.findViewById<CustomSwitch>(R.id.switch_card_enable_disable).isChecked = true
                    } else {
                        view.findViewById<LinearLayout>(R.id.cardLayout).alpha = 0.8F
                        view.findViewById<TextView>(R.id.text_card_enable_disable).text = getString(R.string.visa_card_disabled)
                        view.findViewById<CustomSwitch>(R.id.switch_card_enable_disable).isChecked = false
                        view.findViewById<View>(R.id.indicator).setBackgroundColor(view.resources.getColor(R.color.red))
                    }
                    view.findViewById<TextView>(R.id.card_name).text = vcData.cardNumber

                    // The tapped row's card number is captured before the dialog opens. `!!`
                    // throws if that row has no card number.
                    view.findViewById<CustomSwitch>(R.id.switch_card_enable_disable).setOnClickListener {
                        cardNumber = vcData.cardNumber!!
                        showVirtualCardPINDialog()
                    }
                },
                { }
            )
        }
    }

    private fun showVirtualCardPINDialog() {
        val context = requireContext()
        // Biometric entry is offered only when fingerprint or face recognition is enabled and the
        // user is not a merchant.
        val showFingerprint = fromServices {
            (preferences.retrieveEnableBiometricFingerprint()
                    ||
                    preferences.retrieveEnableBiometricFaceRecognition())
                    && !preferences.retrieveIsMerchant()
        }
        // Cancelling calls onResume, which rebinds the list from the cache. This redraws every
        // switch from its cached state, so the toggle the user tapped is shown as it was before.
        context.showPinAuthDialog(
            onConfirmCliked = { code ->
                pinCode = code.decrypt()
                apiVirtualCardEnableDisableCardDetails()
            },
            onCancelClicked = { onResume() },
            isBiometricAuthenticationRequired = showFingerprint)
    }

    private fun apiVirtualCardEnableDisableCardDetails() {
        // The request is built at call time from the token in preferences plus the current
        // cardNumber and pinCode.
        val request = fromServices {
            VirtualCardInteractor(this.api, this.preferences)
                .virtualCardEnableDisableCard(
                    VirtualCardViewRequestParameters(
                        this.preferences.retrieveToken(),
                        cardNumber,
                        pinCode
                    )
                )
        }
        // apiAuthenticateTokenSuccess runs this method again. The request is then rebuilt with the
        // token read anew from preferences, using the same card and PIN.
        doAPICall(requireActivity(),
            loadingView = requireView().findViewById(R.id.loading_enable_disable_virtual_card),
            apiRequest = request,
            apiSuccessResponse = {
                if (it.status.equals("ok", true)) {
                // Message text falls back from message to errorData to a generic retry string, in
                // that order.
                showErrorDialog(requireContext(),
                    it.message
                        ?:
                        it.errorData
                        ?:
                        getString(R.string.something_went_wrong_please_try_again),
                    onConfirmCliked = {
                        inMainActivity {
                            // After the user confirms, the main activity reloads the card list
                            // using the text currently in its vc_pin_code view.
                            apiVirtualCardList(findViewById<CustomizedPinEntryView>(R.id.vc_pin_code).text.toString(), false)
                        }
                    }
                ) } else {
                    showErrorDialog(requireContext(),
                        it.message
                            ?:
                            it.errorData
                            ?:
                            getString(R.string.something_went_wrong_please_try_again))
                }
            },
            apiError = {
                showErrorDialog(requireContext(), it)
            },
            apiAuthenticateTokenSuccess = {
                apiVirtualCardEnableDisableCardDetails()
            })
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the list on every resume so the rows follow the current cached list.
        enableVisaCardList()
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.vc_active_deactive,
                showBackArrow = true
            ), Navigator.MONEY_TAB)
        }
    }

    /**
     * Navigates to the financial service screen, then returns true to report the back press as
     * handled.
     */
    override fun onBackPressed(): Boolean = true.also {
          fromMainActivity {
              navigator.goTo(getString(R.string.api_name_financial_service), null, true)
          }
    }
}
