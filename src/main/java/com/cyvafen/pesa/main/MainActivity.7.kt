package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.cyvafen.pesa.R
import com.cyvafen.pesa.digitsOnly
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.LukuTokenRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLukuToken
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

/**
 * Activity that sends the merchant bank-settlement list call and runs the LUKU token lookup
 * dialog. The dialog, the transaction id and the session retry share state through the fields
 * below.
 */
class MainActivity : AppCompatActivity() {

    var mMerchantTokenDialogView: View? = null
    /**
     * Assigned on a confirm click with non-empty input. The session-retry path reads it again, so
     * reading it before any such click throws UninitializedPropertyAccessException.
     */
    lateinit var transactionId: String

    /**
     * Fetches the scheduled bank settlement and picks the next screen from the result. The last
     * callback calls this same method again.
     */
    fun callToListScheduleBankSettlement() {

        val context: Context = this
        val parms = BankSettlementListRequestParameters(context.fromServices(callToListScheduleBankSettlementParam1) as String)
        val service : Observable<BankSettlementListResponse> = (context.fromServices(callToListScheduleBankSettlementRequest1) as MerchantInteractor).getBankSettlementList(parms)
        doAPICall(findViewById<View>(R.id.loading), false, false, service,
                                            { response -> handleListScheduleBankSettlementResult(response) },
                                            { errorMsg -> if (errorMsg.equals("No Record Found",true)){
                                                // The match ignores case. Any other error message
                                                // leads to no navigation from this callback.
                                                context.fromServices(callToListScheduleBankSettlementNoRecord1)
                                                navigator.goTo(getString(R.string.api_name_merchant_bank_settlements),null,false)
                                                }
                                              },
                                            {callToListScheduleBankSettlement()}
                                          )
    }

    /**
     * A response counts as an existing schedule only when both status and accountNumber are
     * non-null. Otherwise it always goes to the plain settlements screen.
     */
    private fun handleListScheduleBankSettlementResult(response: BankSettlementListResponse) {

        var requestObject : Any
        var screenIdentifier : String
        if (response.status != null && response.accountNumber != null) {

            val scheduleType = response.scheduleType
            val scheduleInterval = response.scheduleInterval
            val bankName = response.bankName
            val beneficiaryName = response.accountName
            val accountNumber = response.accountNumber
            val bankID = response.bankId
            val accountIdNumber = response.recId

            // Built only from the listed account's fields. requestID is left empty, and token and
            // footprint are null.
            requestObject = BankSettlementRequestParameters(
                requestID = "",
                token = null,
                accountIdNumber = accountIdNumber,
                bankID =  bankID,
                bankName = bankName,
                accountNumber = accountNumber,
                beneficiaryName = beneficiaryName,
                scheduleType = scheduleType,
                scheduledInterval = scheduleInterval,
                footprint = null)

            val context : Context = this
            context.fromServices(handleListScheduleBankSettlementResult1(response, requestObject as BankSettlementRequestParameters))
            // Of the three outcomes, only the one where both checks are true picks the
            // existing-settlements screen. Every other outcome picks the plain settlements screen.
            screenIdentifier = if((context.fromServices(screenName1) as Boolean))
            {
                if (context.fromServices(screenName2)as Boolean)
                {
                    context.fromServices(screenName3)

                    getString(R.string.api_name_merchant_bank_existing_settlements)
                }
                else
                {
                    context.fromServices(screenName4)
                    getString(R.string.api_name_merchant_bank_settlements)
                }
            }
            else
            {
                context.fromServices(screenName5)
                getString(R.string.api_name_merchant_bank_settlements)
            }
            // Navigation runs only after screenIdentifier is settled.
            context.fromServices({ navigator.goTo(screenIdentifier,null,false) })
            Log.d("Test"           , "Merchant BankSettlements screenName - $screenIdentifier")
            Log.d("Test"           , "Merchant BankSettlements - ${context.fromServices(handleListScheduleBankSettlementResult3)}")

        }
        else
        {
            val context : Context = this
            context.fromServices(handleListScheduleBankSettlementResult4)
            val  idfScreen = getString(R.string.api_name_merchant_bank_settlements)
            context.fromServices({ navigator.goTo(idfScreen,null,false) })
        }
    }

    fun ShowMerchantLukuTokenDialog(){


        // A null root means the layout's own root layout_* attributes are not applied.
        mMerchantTokenDialogView  = LayoutInflater.from(this).inflate(R.layout.merchant_luku_dialog, null)
        mAlertDialog = AlertDialog.Builder(this)
            .setView(mMerchantTokenDialogView)
            .setTitle("")
            .show()

        // The dialog window exists once show() has returned, which the !! relies on. The
        // transparent background lets the layout's own background show instead.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        mMerchantTokenDialogView?.findViewById<Button>(R.id.confirm)?.let {
            it.setOnClickListener {
                val mString: Editable? = mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.text
                // Null or empty input only flags the field, and no request is sent.
                if (mString.isNullOrEmpty()) {

                    mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.setError(getString(R.string.transaction_id_you_entered_is_invalid))
                }
                else{
                    // The field is locked and its text stored in transactionId before the request,
                    // because the session retry resends using that stored value.
                    mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.isEnabled = false
                    mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.clearFocus()
                    this.transactionId = mMerchantTokenDialogView?.findViewById<EditText>(R.id.luku_token)?.text.toString()
                    requestMerchantLukuToken(this.transactionId)
                    if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                        mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.VISIBLE
                    }
                }

            }
        }

        mMerchantTokenDialogView?.findViewById<Button>(R.id.error_cancel)?.let {
            it.setOnClickListener {
                mAlertDialog.dismiss()
            }
        }

    }

    /**
     * Both handlers are observed on the main thread because they change views and dialogs.
     */
    private fun requestMerchantLukuToken(transactionID : String){

        val context : Context = this
        context.fromServices(requestMerchantLukuToken1)
        (context.fromServices(requestMerchantLukuTokenRequestParms1(transactionID)) as LukuTokenRequestParameters).let {
            (context.fromServices(requestMerchantLukuTokenApiResponse1) as MerchantInteractor).getTokenById(it).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleMerchantTokenResponse, this::handleMerchantTokenError)
        }
    }

    private fun handleMerchantTokenResponse(merchantTokenResponse: ResponseMerchantLukuToken?){

        if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
            mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.VISIBLE
        }
        if (merchantTokenResponse != null){

            // The exact, case-sensitive "Ok" status is expected. The message should then hold at
            // least two comma-separated fields. For example, "Token,1234,kWh" is shown as three
            // lines, and "1234" is the field passed to digitsOnly.
            if (merchantTokenResponse.status.toString().equals("Ok")){
                mAlertDialog.cancel()
                val mResponseMessage = merchantTokenResponse.message.toString()
                val sp = mResponseMessage.replace(","  , "\n")
                val mMessageList = merchantTokenResponse.message.toString()
                val finalMessageList = mMessageList.split(",")
                // The isFinishing guard keeps a dialog from being shown over an activity that is
                // already finishing.
                if (!isFinishing) {

                    ShowErroDialog(sp ,getString(R.string.luku_token_nav_title),true,  finalMessageList[1].digitsOnly())
                }

            }
            else{
                mAlertDialog.cancel()

                if (!isFinishing) {
                    var message = merchantTokenResponse.message.toString()
                    val tittle = getString(R.string.dear_customer)
                    ShowErroDialog(message,tittle)
                }
            }
        }
    }

    /**
     * For HTTP errors, the loading view is hidden and the error is logged, but no dialog is shown.
     */
    private fun handleMerchantTokenError(error : Throwable)
    {
        if (error is HttpException) {
            try {
                if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                    mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")

            } catch (e: IOException) {
                if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                    mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                }
                e.printStackTrace()

            }
        }else{

            // A message containing "session" in any case triggers re-authentication and a resend.
            // Any other message is shown as it is. With no message, the generic text is shown.
            if (error.message != null) {
                if (!isFinishing) {
                    if (error.message.toString().contains("session", true)) {
                        val context: Context = this
                        // Session expired: re-authenticate, store the new token and retry the request
                        context.fromServices {
                            AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    // The tokens are stored before the resend. The !! throws if
                                    // the authentication result has no sessionToken, and that
                                    // error goes to the failure callback.
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveMerchantSessionToken(it.sessionToken!!)

                                    requestMerchantLukuToken(this@MainActivity.transactionId)

                                }, { throwable ->

                                    if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                                        mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE

                                    }
                                    ShowErroDialog(throwable.message.toString())
                                })
                        }
                    } else {

                        if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null){
                            mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                        }
                        ShowErroDialog(error.message.toString())

                    }
                }
            }
            else{
                if (!isFinishing) {

                    if (mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view) != null) {
                        mMerchantTokenDialogView?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
                    }

                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }

        }

    }

}
