/*
 * Shows a quote for an IPO share purchase and sends that quote to the server as soon as the view
 * is built. onViewCreated reads the stored amount, share count and price per share. It works out
 * the share count, any percentage discount and the total, writes them into the layout's text views
 * and then formats them for display. sendQoute reads those text views and effectiveSharePrice
 * back, so it must run after they are filled in; its reply reaches handleResultsSendSMSQuote or
 * handleErrorSendSMSQuote on the main thread. Failures show an error dialog whose OK button leaves
 * the screen, and a session error triggers a fresh login and a resend.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.tigo_ipo_quote_details.*
import java.io.IOException
import java.text.DecimalFormat

class TigoIPOQuoteInfoFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Built on first use with the main-thread scheduler; createPresenter hands back this same
     * instance on every call.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(
            AndroidSchedulers.mainThread()
        )
    }
    /**
     * Starts as the list price per share and becomes the discounted price only when the discount
     * is applied; it is sent unformatted as SharePrice.
     */
    var effectiveSharePrice=""
    private var isDataUpdate:Boolean = false


    /**
     * Rebuilds the saved view state from its string form; the anonymous TypeReference gives the
     * parser the full target type.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = { string ->
        ParserProvider.getInstance().readValue(string, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = {
        tiledPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tigo_ipo_quote_details, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Groups thousands with commas and shows no decimals, e.g. 45000.0 becomes 45,000.
        var Df = DecimalFormat("#,###,###")
        var amoutnPerShare = fromServices { preferences.retrieveqouteamount() }
        var noOfShare = fromServices { preferences.retrievenoofshareqoute() }
        var pricePerShare = fromServices { preferences.retrievepricePerShare() }


        // With no stored share count, the count is derived from the amount by integer division, so
        // any remainder is dropped: 10000 at 300 per share gives 33.
        if (noOfShare.length <= 0) {
            noOfShare = ((amoutnPerShare.toInt() / pricePerShare.toInt())).toString()
        }
        // The raw price is set here and reformatted with the other fields further down.
        txtamoutnpershare.setText(pricePerShare)
        effectiveSharePrice=pricePerShare
        if (noOfShare.length> 0) {
            txtnumberofshares.setText(noOfShare)
            var discountPer = fromServices { getIPOKYC.iPODiscountPercentage}
            var maxdiscountAmnt = fromServices { getIPOKYC.iPODiscountMax}
            // A discount is considered only when a positive percentage is configured. Example:
            // price 500 at 10 percent gives 500 - 5000/100 = 450 per share; the division is
            // integer, so fractions are cut off.
            if (discountPer != null && (discountPer.toInt()) > 0) {
                var discntpershare = (pricePerShare.toInt()) - (pricePerShare.toInt() * discountPer.toInt()) / 100
                var total = (noOfShare.toInt() * discntpershare)
                // The discount is kept only if the discounted total stays within the configured
                // maximum; with 100 shares at 450, the total 45000 is compared with that limit.
                // Otherwise the discount row is hidden and the full price is charged, 100 x 500 =
                // 50000.
                if (total <= (maxdiscountAmnt!!.toInt())) {
                        discount_pershare.setText(discntpershare.toString())
                        var totmt = noOfShare.toInt() * discntpershare
                        txttotalshareamount.setText(totmt.toString())
                        effectiveSharePrice=discntpershare.toString()

                } else {
                    lnr_pps_discount.setVisibility(View.GONE);
                    var totmt = pricePerShare.toInt() * noOfShare.toInt()
                    txttotalshareamount.setText(totmt.toString())

                }
            } else {
                lnr_pps_discount.setVisibility(View.GONE);
                var totmt = pricePerShare.toInt() * noOfShare.toInt()
                txttotalshareamount.setText(totmt.toString())

            }

        }
            else if (amoutnPerShare.length > 0) {
            var discountPer = fromServices { getIPOKYC.iPODiscountPercentage}
            var maxdiscountAmnt = fromServices { getIPOKYC.iPODiscountMax}
            txtnumberofshares.setText((amoutnPerShare.toInt() / pricePerShare.toInt()).toString())

            var calAmnt = pricePerShare.toInt()
            var noofshares = txtnumberofshares.text.toString().toInt()

            if (discountPer!= null && discountPer.toInt() > 0) {
                var discntpershare =
                    (pricePerShare.toInt()) - (pricePerShare.toInt() * discountPer.toInt()) / 100
                txtnumberofshares.setText((amoutnPerShare.toInt() / discntpershare).toString())
                var finalamnt =
                    discntpershare * txtnumberofshares.text.toString().toInt()
                if (finalamnt <= (maxdiscountAmnt!!.toInt())) {

                    var discntpershare =
                        (pricePerShare.toInt()) - (pricePerShare.toInt() * discountPer.toInt()) / 100
                    txtnumberofshares.setText((finalamnt / discntpershare).toString())
                    discount_pershare.setText(discntpershare.toString())
                    var totmt = txtnumberofshares.text.toString()
                        .toInt() * discntpershare
                    txttotalshareamount.setText(totmt.toString())
                    effectiveSharePrice=discntpershare.toString()

                } else {
                    txtnumberofshares.setText((amoutnPerShare.toInt() / pricePerShare.toInt()).toString())
                    lnr_pps_discount.setVisibility(View.GONE);
                    var totmt =
                        txtnumberofshares.text.toString().toInt() * pricePerShare.toInt()
                    txttotalshareamount.setText(totmt.toString())


                }
            } else {
                lnr_pps_discount.setVisibility(View.GONE);
                var totmt =
                    txtnumberofshares.text.toString().toInt() * pricePerShare.toInt()
                txttotalshareamount.setText(totmt.toString())


            }

        }
        // Formatting runs after all branches because each field is parsed back from its own text
        // as a number; the two money fields also get the currency suffix.
        txtamoutnpershare.setText(
            Df.format((txtamoutnpershare.text.toString()).toDouble()) + " Tsh"
        )
        txtnumberofshares.setText(
            Df.format((txtnumberofshares.text.toString()).toDouble())
        )
        discount_pershare.setText(
            Df.format((discount_pershare.text.toString()).toDouble())
        )
        txttotalshareamount.setText(
            Df.format((txttotalshareamount.text.toString()).toDouble()) + " Tsh"
        )

        // Sent only after formatting, so the request is built from the displayed text.
        sendQoute()

        // Confirming only navigates back; the quote was already sent when the view was created.
        btn_quote_ok.setOnClickListener {
            inMainActivity { navigator.goBack() }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Shows a custom error layout in a dialog with a transparent window that ignores outside taps.
     * Only its cancel button, relabelled OK, stays visible, and pressing it closes the dialog and
     * navigates back.
     */
    private fun ShowErroDialog(err: String) {
        val dialogBuilderError = AlertDialog.Builder(context)
        val inflaterOTP = LayoutInflater.from(context)
        val extraViewer = inflaterOTP.inflate(R.layout.errordialog, null)
        dialogBuilderError.setView(extraViewer)
        val alertDialogBuilderError = dialogBuilderError.setTitle("").show()
        alertDialogBuilderError.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialogBuilderError.setCanceledOnTouchOutside(false)
        // The dialog's findViewById finds the message view only because show() above has already
        // attached the inflated layout.
        alertDialogBuilderError.findViewById<TextView>(R.id.error_messages_otp).text = err
        val error_cancel = (extraViewer.findViewById<Button>(R.id.error_cancel))
        error_cancel.text = getString(R.string.ok)
        val error_confirm = (extraViewer.findViewById<Button>(R.id.error_confirm))
        error_confirm.visibility = View.GONE
        error_cancel.setOnClickListener {
            alertDialogBuilderError.dismiss()
            inMainActivity { navigator.goBack() }

        }

    }


    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, the toolbar is set with the quote title and a back arrow
        // under the money tab.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.ipoquote,
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    private fun sendQoute() {
        // The token is read on every call, so a resend after re-authentication uses the newly
        // saved one.
        val token = fromServices { preferences.retrieveToken() }
        var params = SendSMSQuoteParameters(
            sessionToken = token,
            SharePrice = effectiveSharePrice,
            TotalAmount = txttotalshareamount.text.toString(),
            TotalShares = txtnumberofshares.text.toString().replace("[^\\d.]".toRegex(), "")
        )
        // Results are moved to the main thread because both handlers touch views and show dialogs.
        fromServices { SaveDeviceInfoInterator(api, preferences) }
            .SendSMSQuote(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResultsSendSMSQuote, ::handleErrorSendSMSQuote)
    }

    private fun handleResultsSendSMSQuote(responseStatus: ResponseStatusCSDOTP?) {
        if (responseStatus != null) {
            // A status of Ok in any letter case needs no further action.
            if (responseStatus.status.equals("Ok", ignoreCase = true)) {

            } else {
                // Any other status shows the server's message, or a generic one when that message
                // is null; the context check skips the dialog if the fragment is no longer
                // attached.
                if (responseStatus.message != null) {
                context?.let {
                    ShowErroDialog(responseStatus.message)
                }
                }
                else {
                    context?.let { ShowErroDialog(getString(R.string.something_went_wrong_please_try_again)) }

                }

            }
        }
        else {
            context?.let { ShowErroDialog(getString(R.string.something_went_wrong_please_try_again)) }

        }
    }

    private fun handleErrorSendSMSQuote(t: Throwable) {
        // HTTP errors are only logged. Other errors whose message does not mention a session show
        // nothing, and only a null message falls through to the generic dialog.
        if (t is retrofit2.HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (ignored: IOException) {
                ignored.printStackTrace()
            }

        } else if (t.message != null) {

            // An expired session is renewed and the quote is sent again
            if (context != null && t.message.toString().contains("session",ignoreCase = true) ) {
                // The new token must be saved before sendQoute runs, since sendQoute reads it from
                // preferences; a failed login shows its message in the error dialog.
                fromServices {
                    AuthenticateInteractor(api, preferences)
                        .authenticate(preferences.retrieveMsisdn())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<AuthenticationResponse> { response ->
                            preferences.saveToken(
                                response.sessionToken!!
                            )
                            sendQoute()
                        }, Consumer<Throwable> { throwable ->
                            ShowErroDialog(throwable.message.toString())

                        })
                }
            }
        } else {
            context?.let { ShowErroDialog(getString(R.string.something_went_wrong_please_try_again)) }

        }

    }
}
