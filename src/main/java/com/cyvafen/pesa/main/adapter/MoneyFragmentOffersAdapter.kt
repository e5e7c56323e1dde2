/*
 * Shows a list of offers and, when an offer's button is tapped, opens a refer-and-earn dialog that
 * shows a code. Offers of type "DYNAMIC" first fetch a referral code from the server, and a shared
 * loading view stays visible until the response or error arrives. Other offers use their own
 * offerCode straight away. The tapped offer is kept in currentClickiItemData so that the
 * asynchronous response handler can build the dialog for it. Errors that mention a session start a
 * re-authentication, save the new token and repeat the fetch; the remaining failures end in an
 * error dialog.
 */
package com.cyvafen.pesa.main.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.ReferalCodeInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.io.IOException

class MoneyFragmentOffersAdapter(val context: Context) : RecyclerView.Adapter<MoneyFragmentOffersAdapter.Holder>() {

    /**
     * Backing rows for the list; only updateItems changes them.
     */
    private val items = mutableListOf<OffersResponseItems>()

    var onRowclicked: ((OffersResponseItems) -> Unit) = {}
    /**
     * Assigned by updateItems; until then every visibility change made through the safe call does
     * nothing.
     */
    var loadingview: View? = null
    /**
     * Written on each tap before the fetch starts; handleReferalCodeResponse reads it with !!, so
     * it must be set before a response arrives.
     */
    var currentClickiItemData: OffersResponseItems? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {

        holder.view.render(items[position])
        // The listener reads the row at the position captured when the row was bound, and stores
        // it for the asynchronous handlers.
        holder.view.findViewById<Button>(R.id.offer_button).setOnClickListener {
            currentClickiItemData = items[position]
            // The comparison is case-sensitive, so "dynamic" takes the static branch.
            if (items[position].offerType.equals("DYNAMIC")) {
                loadingview?.visibility=View.VISIBLE
                getReferalCode()
            } else {
                // Static offers show no name, and offerCode must be non-null.
                ShowReferEarnDialog("", items[position].offerCode!!, currentClickiItemData!!)
            }
        }
    }

    fun getReferalCode() {
        // The token is read on every call, so a retry after re-authentication sends the newly
        // saved token.
        val token = context.fromServices { preferences.retrieveToken() }
        val refererlparameters = ReferalCodeRequestParameters(token)
        // Results are observed on the main thread because both handlers change views and show
        // dialogs.
        context.fromServices { ReferalCodeInterator(api, preferences) }
                .getReferalCode(refererlparameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleReferalCodeResponse, this::handleReferalCodeError)

    }

    fun handleReferalCodeResponse(referalCodeDetails: ReferalCodeDetails) {
        Log.e("Response", "ResponseSMS" + referalCodeDetails)
        loadingview?.visibility=View.GONE

        // The details are cached whether or not they contain a code.
        context.fromServices {
            setCachedReferalCode(referalCodeDetails)
        }

        // With a code present, fullName must also be non-null. Without a code, the server's
        // message is shown, or a generic text if there is none.
        if (referalCodeDetails.referalCode != null)
            // A BadTokenException when the dialog is shown is swallowed silently, so the tap ends
            // without a dialog.
            try {
                ShowReferEarnDialog(referalCodeDetails.fullName!!, referalCodeDetails.referalCode!!, currentClickiItemData!!)
            } catch (e: WindowManager.BadTokenException) {
            }
        else{
            if (referalCodeDetails.message != null) {
                ShowErroDialog(referalCodeDetails.message!!)
            } else {
                ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))
            }
        }

    }

    fun handleReferalCodeError(throwable: Throwable) {
        // HTTP failures only hide the loading view and log; no dialog appears.
        if (throwable is HttpException) {
            try {
                loadingview?.visibility=View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                loadingview?.visibility=View.GONE
                e.printStackTrace()
            }
        } else if (throwable.message != null) {
            if ((context != null)) {
                    // Case-insensitive match: for example, "Session expired" triggers
                    // re-authentication.
                    if (throwable.message.toString().contains("session", true))
                    {
                        // Session expired: re-authenticate, store the new token and retry
                        context.fromServices {
                            // Authenticates with the stored msisdn while the loading view stays
                            // visible. On success, the token is saved before getReferalCode runs
                            // again, so the repeated request uses it.
                            val sessionObservable = AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())

                            sessionObservable.subscribe({ success ->

                                preferences.saveToken(success.sessionToken!!)
                                getReferalCode()

                            }) { error ->
                                loadingview?.visibility=View.GONE
                                ShowErroDialog(error.message.toString())
                            }
                        }

                    }else{
                        loadingview?.let { loadingview?.visibility=View.GONE }
                        ShowErroDialog(throwable.message.toString())
                    }
            }
        } else {
            // Reached when the throwable has no message.
            loadingview?.let {
                loadingview?.visibility=View.GONE
            }

            ShowErroDialog(context.getString(R.string.something_went_wrong_please_try_again))

        }
    }

    fun ShowErroDialog(message: String) {
        context ?: return
        try {
            // Reuses the error layout as a one-button notice: cancel is relabelled "ok" and
            // confirm is hidden.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.errordialog, null)
            var dialog = AlertDialog.Builder(context).
                    setView(dialogView).setTitle("").show()
            if (dialog != null && dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            // The dialog can only be closed with its button.
            dialog.setCanceledOnTouchOutside(false)
            dialog.findViewById<TextView>(R.id.error_messages_otp).text=message
            dialogView.findViewById<Button>(R.id.error_cancel).setText(context.getString(R.string.ok))
            dialogView.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
            dialogView.findViewById<Button>(R.id.error_cancel).setOnClickListener { dialog.dismiss() }
        } catch (e: WindowManager.BadTokenException) {
        }

    }

    /**
     * Fills the refer-and-earn layout from the offer's details, replacing placeholders in its
     * text.
     */
    private fun ShowReferEarnDialog(name: String, code: String, offerDetails: OffersResponseItems) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.refer_earn_dialog, null)

        dialogView.findViewById<TextView>(R.id.prompt_code).setText(code)
        dialogView.findViewById<TextView>(R.id.prompt_title).setText(offerDetails.offerTitle)
        val popupdetails = offerDetails.details
        var popUpDesc: String? = popupdetails?.popUpDesc

        // Every "[AMOUNT]" is replaced. For example, "Earn [AMOUNT]" with offerAmount 50 becomes
        // "Earn 50", and a null amount gives "Earn null".
        val popUpDesc1 = popUpDesc?.replace("[AMOUNT]", "" + offerDetails.offerAmount)

        dialogView.findViewById<TextView>(R.id.prompt_description).setText(popUpDesc1)

        dialogView.findViewById<Button>(R.id.prompt_btn).setText(offerDetails.details?.popUpButtonText)

        dialogView.findViewById<TextView>(R.id.Prompt_code_desc).setText(offerDetails.details?.popUpOfferCodeText)


        val dialog = AlertDialog.Builder(context).
                setView(dialogView).setTitle("").show()
        if (dialog != null && dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // Unlike the error dialog, this one closes on an outside touch.
        dialog.setCanceledOnTouchOutside(true)


        dialogView.findViewById<Button>(R.id.prompt_btn).setOnClickListener {

            // DYNAMIC offers share invite text with [NAME], [AMOUNT], [LINK] and [REFERALCODE]
            // filled in; other offer types just close the dialog.
            if (offerDetails.offerType.equals("DYNAMIC"))
                context.openEmail(
                    offerDetails.details?.initeText?.replace("[NAME]", "" + name, false)
                        ?.replace("[AMOUNT]", "" + offerDetails.offerAmount, false)
                        ?.replace("[LINK]", " https://play.google.com/store/apps/details?id=com.example.wallet&hl=en \n AppStore: https://apps.apple.com/app/example-wallet/id000000000 ", false)
                        ?.replace("[REFERALCODE]", " " + code + " \n", false)!!
                )
            else
                dialog.cancel()
        }
    }

    /**
     * Every holder gets a new MainOffersItemView and ignores viewType.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int) = Holder(MainOffersItemView(context))

    /**
     * Sends plain text through a chooser. FLAG_ACTIVITY_NEW_TASK lets this start from a context
     * that is not an Activity.
     */
    fun Context.openEmail(text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(intent, "Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun updateItems(list: List<OffersResponseItems>, loding: View) {
        items.clear()
        // items was just cleared, so the subtraction removes nothing and the whole list is copied
        // in.
        items.addAll(list - items)
        loadingview = loding
        // Rebinds every row, which also rebinds every button listener.
        notifyDataSetChanged()
    }

    class Holder(val view: MainOffersItemView) : RecyclerView.ViewHolder(view)
}
