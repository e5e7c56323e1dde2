/*
 * Checks whether the user's mobile money account is barred and, once the user confirms in a
 * dialog, asks the server to unbar it. Building the object starts the work: the init block picks
 * the launch flow, built from language and msisdn, or the normal flow, built from session or
 * merchant tokens. Each request is observed on the Android main thread so its handler can hide the
 * loading view and show a dialog. An INACTIVE userStatus opens showUnbarDialog, whose confirm
 * button sends the matching unbar request, and all four requests share one error handler.
 */
package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.legacy.widget.Space
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.UnbarMfsAccountParameters
import com.cyvafen.pesa.domain.api.requests.UnbarParameters
import com.cyvafen.pesa.domain.api.responses.ResponseUnbar
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.getMerchantNotificationInfo
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.showErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The loading view is made visible before each of the four requests and hidden in each of their
 * handlers. isOnLaunch also decides which check the error path retries.
 */
class UnbarMfsAccount (private val context: Context, private val loading: View, var isOnLaunch: Boolean = false, var msisdn: String? = null, var isMerchant: Boolean = false){

    /**
     * The request starts as soon as the object is built, so the constructor arguments are the
     * inputs. Changing the vars later only affects later calls, such as a retry or
     * unbarMfsAccount.
     */
    init {
              if(isOnLaunch){
                  checkUnbarStatusOnLaunch()
              } else {
                  checkUnbarStatus()
              }
    }


    // Language flag is 1 for English, 0 otherwise; falls back to the stored msisdn
    private fun getUnbarParameters(): UnbarParameters {
        // The language test compares the string form of the retrieved value, so any value other
        // than exactly en_TZ gives 0; a null gives the string "null", and so 0.
        return UnbarParameters(
            if (context.fromServices { preferences.retrieveLanguage() }
                    .toString() == "en_TZ") 1 else 0,
                msisdn ?: context.fromServices { preferences.retrieveMsisdn() })
    }



    private fun checkUnbarStatusOnLaunch() {
        loading.visibility = View.VISIBLE

        // Unlike checkUnbarStatus, this path sends the language and msisdn from UnbarParameters
        // instead of token-based UnbarMfsAccountParameters.
        context.fromServices { UserInteractiveApiService(api, preferences) }
                .checkMfsStatusLaunch(getUnbarParameters())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCheckUnbarMfsLaunchResponse, this::handleMfsErrorResponse)

    }

    private fun handleCheckUnbarMfsLaunchResponse(responseStatus: ResponseUnbar) {
        loading.visibility = View.GONE
        // The match ignores case, so "inactive" also opens the dialog. Any other status, or null,
        // leaves the launch flow silent, while handleCheckUnbarMfsResponse shows a status message
        // in that case.
        if(responseStatus.userStatus !=null  && responseStatus.userStatus.equals("INACTIVE",true)){
            val unbarDialogMessage = context.getString(R.string.unbar_tigo_pesa_account_message)
            // With false the dialog has two buttons. Cancel does nothing in this launch flow,
            // while the normal flow records the sync date on cancel.
            showUnbarDialog(unbarDialogMessage, {
                unbarMfsAccountLaunch()
            }, {
            },false)
        }

    }

    private fun unbarMfsAccountLaunch() {
        loading.visibility = View.VISIBLE

        context.fromServices { UserInteractiveApiService(api, preferences) }
                .unbarMfsAccountLaunch(getUnbarParameters())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleUnbarMfsAccountLaunchResponse, this::handleMfsErrorResponse)

    }
    private fun handleUnbarMfsAccountLaunchResponse(responseStatus: ResponseUnbar) {
        loading.visibility = View.GONE
        Log.d("test", "handle fav response --- $responseStatus")


        // When errorCode is non-null, the server message is shown and confirming runs restart
        // inside the main activity. When it is null, the generic status string is shown instead.
        if(responseStatus.errorCode != null ){
            // The !! throws if the response carries an errorCode but no message.
            val unbarDialogMessage = responseStatus.message!!
            showUnbarDialog(unbarDialogMessage, {

                context.inMainActivity {
                    restart()
                }
            }, {
            })
        }else{
            val unbarDialogMessage = context.getString(R.string.unbar_user_status)
            context.showErrorDialog(unbarDialogMessage)
        }

    }



    private fun checkUnbarStatus() {
        loading.visibility = View.VISIBLE
        val parameters =  context.fromServices {
            // Merchant parameters are sent only when all three hold: merchant mode was requested,
            // the stored profile is a merchant, and the session is not from self-care. For
            // example, isMerchant true with retrieveIsFromSelfCare true falls back to the
            // token-only form.
            if(isMerchant && preferences.retrieveIsMerchant() && !preferences.retrieveIsFromSelfCare()){
                UnbarMfsAccountParameters(preferences.retrieveMerchantSessionToken(), "true", preferences.retrieveMerchantInfo().ean, preferences.retrieveMerchantInfo().entityCustomUserName, getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo()))
            } else UnbarMfsAccountParameters(sessionToken = preferences.retrieveToken())


        }
        context.fromServices { UserInteractiveApiService(api, preferences) }
                .checkMfsUnbarStatus(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCheckUnbarMfsResponse, this::handleMfsErrorResponse)

    }

    private fun handleCheckUnbarMfsResponse(responseStatus: ResponseUnbar) {
        loading.visibility = View.GONE

        if(responseStatus.userStatus !=null  && responseStatus.userStatus.equals("INACTIVE",true)){
            val unbarDialogMessage = context.getString(R.string.unbar_tigo_pesa_account_message)
            showUnbarDialog(unbarDialogMessage, {
                unbarMfsAccount()
            }, {
                // Declining the unbar records the current time as the sync date.
                context.fromServices { preferences.saveUnbarMfsAccountSyncDate(getCurrentTime()) }
            },false)
        }else{
            // Any status other than INACTIVE, including null, ends in this generic message.
            val unbarDialogMessage = context.getString(R.string.unbar_user_status)
            context.showErrorDialog(unbarDialogMessage)
        }

    }
    /**
     * Public; the unbar dialog's confirm button calls it.
     */
    fun unbarMfsAccount() {
        loading.visibility = View.VISIBLE
        val parameters =  context.fromServices {
            // These are the same parameters that checkUnbarStatus builds, so the unbar request
            // carries the same identity as the check that led to it.
            if(isMerchant && preferences.retrieveIsMerchant() && !preferences.retrieveIsFromSelfCare()){
                UnbarMfsAccountParameters(preferences.retrieveMerchantSessionToken(), "true", preferences.retrieveMerchantInfo().ean, preferences.retrieveMerchantInfo().entityCustomUserName, getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo()))
            } else UnbarMfsAccountParameters(sessionToken = preferences.retrieveToken())


        }
        context.fromServices { UserInteractiveApiService(api, preferences) }
                .unbarMfsAccount(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleUnbarMfsAccountResponse, this::handleMfsErrorResponse)

    }

    private fun handleUnbarMfsAccountResponse(responseStatus: ResponseUnbar) {
        // Every successful unbar response saves the sync date before anything is shown, whatever
        // its message says.
        context.fromServices { preferences.saveUnbarMfsAccountSyncDate(getCurrentTime()) }
        loading.visibility = View.GONE
        val unbarDialogMessage = responseStatus.message!!
        // Passing true gives a single OK button, and both callbacks are empty, so the dialog only
        // reports the server message.
        showUnbarDialog(unbarDialogMessage, {

        }, {

        },true)

    }


    /**
     * Shared by all four requests. Whichever call failed, a successful re-authentication retries
     * the status check, so the unbar action is sent only after the user confirms it again.
     */
    private fun handleMfsErrorResponse(t: Throwable) {
        Log.d("test", "handle fav response --- $t")
        // A failure also saves the sync date, before re-authentication is attempted.
        context.fromServices { preferences.saveUnbarMfsAccountSyncDate(getCurrentTime()) }
        loading.visibility = View.GONE
        context.inMainActivity {
            // Store the refreshed session token, then retry the status check
            authenticateSession(loading, t, onClick =  {
                fromServices { preferences.saveToken(it.sessionToken!!)}
                if (isMerchant)fromServices { preferences.saveMerchantSessionToken(it.sessionToken!!)}
                else fromServices { preferences.saveSubscriberToken(it.sessionToken!!)}


                if (isOnLaunch) checkUnbarStatusOnLaunch() else checkUnbarStatus()
            })


        }
    }



    /**
     * The dialog is shown first and filled in afterwards, so title and message are looked up on
     * the live dialog and the buttons on the inflated view. Each button runs its callback, then
     * dismisses the dialog, and touches outside are ignored. isOkRequired true gives a single OK
     * button; false shows the logo, a cancel button and the unbar button.
     */
    fun showUnbarDialog(message: String, onConfirmClick: () -> Unit,  onCancelClick: () -> Unit, isOkRequired: Boolean = false) {

        val view = LayoutInflater.from(context).inflate(R.layout.errordialog, null)


        val dialog = AlertDialog.Builder(context)
            .setView(view)
            .setTitle("")
        .show()

        // The transparent window background leaves the inflated layout's own background as the
        // only one drawn.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<TextView>(R.id.title).visibility = View.VISIBLE

        (dialog.findViewById<TextView>(R.id.title)).text = context.getString(R.string.dear_customer)

        (dialog.findViewById<TextView>(R.id.error_messages_otp)).text = message

        if(isOkRequired) {
            view.findViewById<Button>(R.id.error_confirm).text = context.getText(R.string.ok)
            view.findViewById<Button>(R.id.error_confirm).visibility = View.VISIBLE
            // In OK mode only cancel is hidden; the logo and space keep whatever visibility the
            // layout gives them.
            view.findViewById<Button>(R.id.error_cancel).visibility = View.GONE
            view.findViewById<Button>(R.id.error_confirm).setOnClickListener {
                onConfirmClick.invoke()
                dialog.dismiss()
            }


        }
        else {
            view.findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.error_cancel).text = context.getText(R.string.cancel)
            view.findViewById<Button>(R.id.error_confirm).text = context.getText(R.string.unbar_user_dialog_button)
            view.findViewById<Button>(R.id.error_confirm).visibility = View.VISIBLE
            view.findViewById<Space>(R.id.space).visibility = View.VISIBLE

            view.findViewById<Button>(R.id.error_cancel).setOnClickListener {
                onCancelClick.invoke()
                dialog.dismiss()
            }
            view.findViewById<Button>(R.id.error_confirm).setOnClickListener {
                onConfirmClick.invoke()
                dialog.dismiss()
            }
        }

    }


}
