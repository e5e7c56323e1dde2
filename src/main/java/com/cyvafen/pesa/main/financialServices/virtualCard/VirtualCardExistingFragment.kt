/*
 * Shows a virtual card that flips between its front (number, expiry, holder name) and its back
 * (CVV), next to a switch that enables or disables the card. The cached card and card-view data
 * are read once from services when the view is created, and the switch tile is redrawn from the
 * cached enabled flag on every resume. Both the CVV button and the switch open a PIN dialog, store
 * the decrypted PIN in pinCode, then make an API call. CVV success flips the card to its back, and
 * toggle success inverts the cached flag and redraws the tile. Grid tiles come from a lazily built
 * TiledPresenter fed by cached parameters, and Back returns to the virtual card main screen.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.gridlayout.widget.GridLayout

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.common.CustomSwitch
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.api.responses.VirtualCardDetails
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.virtualCard.VirtualCardInteractor
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.NewTile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class VirtualCardExistingFragment : TiledFragment() {

    /**
     * Supplies the enabled flag and the card number used by the enable/disable switch; null is
     * treated as a disabled card.
     */
    var cardDetails: VirtualCardDetails? = null
    /**
     * Supplies the number, validity and CVV drawn on the card faces; the CVV shown after PIN check
     * comes from here, not from the API response.
     */
    var cardView: ResponseVirtualCardView? = null
    /**
     * Written by both PIN dialogs before their API calls; apiViewCardDetails reads it from this
     * field rather than from a parameter.
     */
    var pinCode: String = ""
    var step: String = ""
    /**
     * Copied from cardDetails in the switch listener just before the PIN dialog, so
     * apiViewCardDetails has a number to send.
     */
    var cardNumber: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_virtual_card_existing, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardDetails = fromServices { getCachedVirtualCard }
        cardView = fromServices { getCachedVirtualCardView }

        // The screen starts with the web view area hidden, the renew tile visible and the front
        // face shown through the flip animation.
        requireView().findViewById<View>(R.id.vc_web_view_layout).hide()
        requireView().findViewById<NewTile>(R.id.vc_renew_card).show()
        showCard(isShowFront = true)

        // Returns to the front without asking for a PIN; only the CVV side is behind PIN check.
        requireView().findViewById<Button>(R.id.vc_back_show_number).setOnClickListener {
            showCard(isShowFront = true)

        }

        requireView().findViewById<Button>(R.id.vc_front_show_cvv).setOnClickListener {
            showVirtualCardCVVDialog()
        }
    }


    /**
     * Makes the indicator and switch row visible and hides the unlink button and the card icon. It
     * then colours the row from cardDetails.isEnable and sets the switch to match before
     * re-attaching its listener.
     */
    private fun displayEnableDisableTile() {
        requireView().findViewById<View>(R.id.indicator).visibility = VISIBLE
        requireView().findViewById<LinearLayout>(R.id.layout_card_enable_disable).visibility = VISIBLE
        requireView().findViewById<Button>(R.id.btn_unlink_visa_card).visibility = GONE
        requireView().findViewById<ImageView>(R.id.card_icon).visibility = GONE

        // From API 21 on, the two-argument getDrawable overload is used, with a null theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<ImageView>(R.id.card_icon).setImageDrawable(
                resources.getDrawable(R.drawable.virtual_card, null)
            )
        } else {
            requireView().findViewById<ImageView>(R.id.card_icon)
                .setImageDrawable(resources.getDrawable(R.drawable.virtual_card))
        }

        // Both a null cardDetails and a false flag take the disabled branch, which dims the card
        // layout to 0.8 alpha and uses red.
        if (cardDetails?.isEnable == true) {
            requireView().findViewById<View>(R.id.indicator).setBackgroundColor(resources.getColor(R.color.green))
            requireView().findViewById<TextView>(R.id.text_card_enable_disable).text =
                getString(R.string.visa_card_enabled)
            requireView().findViewById<CustomSwitch>(R.id.switch_card_enable_disable).isChecked = true
        } else {
            requireView().findViewById<LinearLayout>(R.id.cardLayout).alpha = 0.8f
            requireView().findViewById<TextView>(R.id.text_card_enable_disable).text =
                getString(R.string.visa_card_disabled)
            (requireView().findViewById<CustomSwitch>(R.id.switch_card_enable_disable)).isChecked = false
            requireView().findViewById<View>(R.id.indicator).setBackgroundColor(resources.getColor(R.color.red))
        }

        requireView().findViewById<TextView>(R.id.card_name).text = getString(R.string.vc_enable_disable)


        // Each call of `displayEnableDisableTile` registers this listener again, and the listener
        // calls it again. A toggle resets the switch to the cached state and, when the card number
        // is known, opens the PIN dialog.
        requireView().findViewById<CustomSwitch>(R.id.switch_card_enable_disable).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked == (cardDetails?.isEnable == true)) return@setOnCheckedChangeListener
            val number = cardDetails?.cardNumber
            // This redraw sets the switch back to the cached state while the old listener is still
            // attached, so the listener runs again. Example: the card is enabled and the user
            // turns it off; the redraw sets isChecked to true, and the nested call sees true ==
            // true and returns at the guard, which stops the recursion.
            displayEnableDisableTile()
            if (number != null) {
                cardNumber = number
                showVirtualCardPINDialog()
            }
        }
    }

    /**
     * Used for the enable/disable switch. Biometrics are required when fingerprint or face
     * recognition is enabled and the user is not a merchant. Cancel does nothing, so the switch
     * stays at the cached state set by the redraw.
     */
    private fun showVirtualCardPINDialog() {

        requireContext().showPinAuthDialog(
            null,
            onConfirmCliked = {
                pinCode = it.decrypt()
                apiViewCardDetails()
            },
            onCancelClicked = {
            },
            isBiometricAuthenticationRequired = fromServices { ((preferences.retrieveEnableBiometricFingerprint()) || preferences.retrieveEnableBiometricFaceRecognition()) && !preferences.retrieveIsMerchant() }
        )
    }

    /**
     * Same dialog as the switch flow, but the decrypted PIN is passed straight to apiViewCVV.
     */
    private fun showVirtualCardCVVDialog() {

        requireContext().showPinAuthDialog(
            null,
            onConfirmCliked = {
                pinCode = it.decrypt()
                apiViewCVV(pinCode)
            },
            onCancelClicked = {
            },
            isBiometricAuthenticationRequired = fromServices { ((preferences.retrieveEnableBiometricFingerprint()) || preferences.retrieveEnableBiometricFaceRecognition()) && !preferences.retrieveIsMerchant() }
        )
    }


    /**
     * Checks the PIN with the server; the card turns to its back only when status is "ok",
     * ignoring case. Any other status shows nothing. After a token refresh the call repeats with
     * the same PIN.
     */
    private fun apiViewCVV(pincode: String) {
        doAPICall(requireActivity(),
            requireView().findViewById(R.id.loading_existing_virtual_card),
            apiRequest = fromServices { VirtualCardInteractor(api, preferences).authenticatePin(pincode) },
            apiSuccessResponse = {
                if (it.status.equals("ok", true)) {
                    showCard(false)
                }
            },
            apiError = {
                requireContext().showErrorDialog(it)
            },
            apiAuthenticateTokenSuccess = {
                apiViewCVV(pincode)
            })
    }


    /**
     * Sends the token, cardNumber and pinCode as the enable/disable request. On "ok" it inverts
     * the cached flag, redraws the tile and shows the server text in a dialog. Otherwise it only
     * shows the text, falling back from message to errorData to an empty string. After a token
     * refresh the whole request is sent again.
     */
    private fun apiViewCardDetails() {
        doAPICall(requireActivity(),
            requireView().findViewById(R.id.loading_existing_virtual_card),
            apiRequest = fromServices {
                VirtualCardInteractor(
                    api,
                    preferences
                ).virtualCardEnableDisableCard(
                    VirtualCardViewRequestParameters(preferences.retrieveToken(), cardNumber, pinCode)
                )
            },
            apiSuccessResponse = {
                if (it.status.equals("ok", true)) {
                    // Flip the cached card's enabled state to match the toggle
                    fromServices { getCachedVirtualCard?.apply { isEnable = !cardDetails?.isEnable!! } }
                    displayEnableDisableTile()
                    requireContext().showErrorDialog(it.message ?: it.errorData ?: "")
                } else {
                    requireContext().showErrorDialog(it.message ?: it.errorData ?: "")
                }
            },
            apiError = {
            },
            apiAuthenticateTokenSuccess = {
                apiViewCardDetails()
            })
    }


    /**
     * Shows the spinner and the web view, loads the URL and turns on DOM storage, databases,
     * JavaScript and window opening. The second WebViewClient replaces the first: it shows the
     * spinner when a page starts, hides it when the page finishes and hides it on a load error.
     */
    private fun loadWebViewWithUrl(webURL: String, webView: WebView) {
        requireView().findViewById<View>(R.id.loading_existing_virtual_card).visibility = View.VISIBLE
        webView.visibility = View.VISIBLE
        webView.webViewClient = WebViewClient()
        webView.loadUrl(webURL)
        webView.settings.apply {
            this.domStorageEnabled = true
            this.javaScriptCanOpenWindowsAutomatically = true
            this.databaseEnabled = true
            this.javaScriptEnabled = true
        }
        webView.clearView()
        webView.measure(100, 100)
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The spinner lookup is checked for null before its visibility is set.
                if (requireView().findViewById<View>(R.id.loading_existing_virtual_card) != null)
                    requireView().findViewById<View>(R.id.loading_existing_virtual_card).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (requireView().findViewById<View>(R.id.loading_existing_virtual_card) != null)
                    requireView().findViewById<View>(R.id.loading_existing_virtual_card).visibility = View.GONE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                requireView().findViewById<View>(R.id.loading_existing_virtual_card).visibility = View.GONE
            }
        }
    }

    /**
     * Turns an English "MM/dd/yyyy" date into "MM/yy", so "07/15/2027" becomes "07/27". An
     * unparseable input returns an empty string.
     */
    private fun cardDate(date: String): String {
        try {
            val sourceSdf = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)
            val targetSdf = SimpleDateFormat("MM/yy")
            return sourceSdf.parse(date).run { targetSdf.format(this) }
        } catch (ignored: ParseException) {
        }
        return ""
    }

    /**
     * Makes v1 visible and rotates it from its current angle to 90° on the X axis over 300 ms.
     * Then v1 is hidden, and v2 is shown at -90° and rotated to 0° over another 300 ms, for a 600
     * ms flip in all. withLayer renders each view on a hardware layer while it animates.
     */
    private fun flipCardAnimate(v1: View, v2: View) {
        v1.visibility = VISIBLE
        v2.visibility = GONE
        v1.animate().withLayer().rotationX(90F).setDuration(300L).withEndAction {
            v2.visibility = VISIBLE
            v1.visibility = GONE
            v2.rotationX = -90F
            v2.animate().withLayer().rotationX(0F).setDuration(300L).start()
        }.start()
    }

    private fun showCard(isShowFront: Boolean) {
        // The flip animation then overrides these visibilities, showing the face being left until
        // it turns edge-on.
        requireView().findViewById<View>(R.id.vc_front_layout).visibility = if (isShowFront) VISIBLE else GONE
        requireView().findViewById<View>(R.id.vc_back_layout).visibility = if (isShowFront) GONE else VISIBLE
        if (isShowFront) flipCardAnimate(
            requireView().findViewById(R.id.vc_back_layout),
            requireView().findViewById(R.id.vc_front_layout)
        ) else flipCardAnimate(
            requireView().findViewById(R.id.vc_front_layout),
            requireView().findViewById(R.id.vc_back_layout)
        )
        if (isShowFront) {
            requireView().findViewById<TextView>(R.id.vc_front_number).text = cardView?.cardNumber
            requireView().findViewById<TextView>(R.id.vc_front_expiry_date).text =
                cardView?.validity?.replace("\\/", "/")
            requireView().findViewById<TextView>(R.id.vc_front_name).text = fromServices { preferences.retrieveFullName() }
        } else {
            // The back face fills only the CVV; the number and name on the front are left as they
            // were.
            requireView().findViewById<TextView>(R.id.vc_back_cvv).text = cardView?.cvv
        }
    }

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    override val grid: GridLayout
        get() = requireView().findViewById(R.id.vc_main_grid)

    override val getTab: Int
        get() = Navigator.MONEY_TAB

    /**
     * Parses the saved state as a JSON array of strings through the shared Jackson parser.
     */
    override val deserializeState: (String) -> List<String>
        get() = { state -> ParserProvider.getInstance().readValue(state, object : TypeReference<List<String>>() {}) }

    /**
     * Returns the same lazily built presenter every time and ignores the restored state passed in.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = {
            tiledPresenter
        }

    /**
     * Built on first access, so the navigator and cached parameters must be available by then.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(AndroidSchedulers.mainThread(), TiledInteractor(
            fromMainActivity { navigator },
            fromServices { getCachedParameters }
        ), apiTileNames
        )
    }

    /**
     * Throws if the cached parameters or their visible menu list are null; each access returns a
     * fresh mutable copy.
     */
    override val apiTileNames: List<String>
        get() = fromServices { cachedParameters!!.visibleMenuItems }!!.toMutableList()

    override fun onResume() {
        super.onResume()
        // Redrawing on every resume keeps the switch and colours in step with the cached flag
        // after a toggle.
        displayEnableDisableTile()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(false, R.string.virtual_card, null, true),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Goes to the virtual card main screen by its API name and returns true so that the default
     * Back handling does not run.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_virtual_card_main), null, false)
        }
        return true
    }
}
