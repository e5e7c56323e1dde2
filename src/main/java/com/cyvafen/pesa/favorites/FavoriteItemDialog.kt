/*
 * Shows a confirmation dialog that saves the transaction described by summary as a favourite,
 * updates an existing favourite, or only acknowledges it, and keeps the local favourites table in
 * step with the server's reply. The FAVOURITES_MODE passed in picks the buttons, whether the name
 * field is shown, prefilled or editable, and which request the confirm button sends. SAVE sends
 * addFavouriteData built by asFavorite, and UPDATE and PARTIAL_UPDATE send updateFavouritedata
 * built from asUpdateFavourites. Replies arrive on the main thread in handleFavouritesResponse,
 * which re-authenticates and resends on error code "14", or else replaces the stored favourites of
 * the matching category with the returned list. Cached values on the services object are written
 * in onCreate and cleared whenever the dialog is dismissed.
 */
package com.cyvafen.pesa.favorites

import com.cyvafen.pesa.onboarding.gaConfig
import android.content.Context
import com.cyvafen.pesa.onboarding.gaConfig
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.afterTextChanged
import com.cyvafen.pesa.database.FavouriteListRepository
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.FavouritesParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesUpdateParameters
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.api.responses.ResponseListFavouriteData
import com.cyvafen.pesa.domain.favouriteList.Favourites
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.encrypt
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.setMaxLength
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.HttpException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.sanitizePhoneNumber

/**
 * Button labels depend only on favouriteMode. NO_UPDATE shows a single OK button. UPDATE and
 * PARTIAL_UPDATE show Update and No thanks. SAVE, or any other mode, shows Save and No thanks.
 */
class FavoriteItemDialog<T : Favourites<T>>(
    context: Context,
    favorite: T,
    summary: Map<SummaryField, String?>,
    val partialSuccessMessage: String? = null,
    tipSummary: Map<SummaryField, String>? = null,
    repository: FavouriteListRepository<T>,
    var operationType: String,
    var isUpdate: Boolean = false,
    var favouriteMode  : FAVOURITES_MODE = FAVOURITES_MODE.SAVE
) :
    TransactionConfirmDialog(
        context = context,
        summary = summary,
        partialSuccessMessage = partialSuccessMessage,
        contentId = R.layout.favorites_save_confirm_dialog,
        dialogButtonsSetup = if(favouriteMode == FAVOURITES_MODE.NO_UPDATE) DialogButtonsSetup(
            showButtons = ButtonSetup.ONLY_CONFIRM_RECEIPT,
            confirmButtonTextId = R.string.ok,
            cancelButtonTextId = R.string.ok
        ) else if(favouriteMode==FAVOURITES_MODE.UPDATE){
           DialogButtonsSetup(
                showButtons = ButtonSetup.CONFIRM_AND_CANCEL_RECEIPT,
                confirmButtonTextId = R.string.update,
                cancelButtonTextId = R.string.no_thanks

            )

        } else if(favouriteMode==FAVOURITES_MODE.PARTIAL_UPDATE){
            DialogButtonsSetup(
                showButtons = ButtonSetup.CONFIRM_AND_CANCEL_RECEIPT,
                confirmButtonTextId = R.string.update,
                cancelButtonTextId = R.string.no_thanks

            )

        }else DialogButtonsSetup(
            showButtons = ButtonSetup.CONFIRM_AND_CANCEL_RECEIPT,
            confirmButtonTextId = R.string.save,
            cancelButtonTextId = R.string.no_thanks
        )
    )
 {
    // Starts as the operation type string. onCreate replaces it with the stored name in NO_UPDATE,
    // UPDATE and PARTIAL_UPDATE modes, and every edit of the name field replaces it with the typed
    // text.
    private var favouriteName: String? = operationType
    // The cast runs at construction, so a favourite that is not a FavouritesItem makes the
    // constructor throw ClassCastException.
    private val favouriteItem : FavouritesItem =  favorite as FavouritesItem

    // Built on each update request, so a request repeated after re-authentication sends the new
    // token. The amount has "Tsh" and thousands commas removed before encryption, so "Tsh 12,500"
    // becomes " 12500". A missing amount becomes "0".
    private val asUpdateFavourites: FavouritesUpdateParameters get() = FavouritesUpdateParameters(
        sessionToken = context.fromServices { preferences.retrieveToken() },
        operationType =   operationType,
        id = favouriteItem.id,
        favouriteName = favouriteItem.favoriteName,
        amount = encrypt((summary[SummaryField.AMOUNT] ?: "0").replace("Tsh", "").replace(",","")),
        transactionDesc = favouriteItem.transactionDesc ?: "",
        GUID = context.fromServices { preferences.retrieveGuid() },
        sendVoucher = favouriteItem.sendVoucher?.toInt()  ?:0,
        withCashOutFee = favouriteItem.withCashOutFee?.toInt() ?: 0
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        context.fromServices { cachedSummaryFields = summary }


        // Modes that take no new name keep confirm enabled from the start and reuse the stored
        // name.
        if(favouriteMode ==FAVOURITES_MODE.NO_UPDATE || favouriteMode ==FAVOURITES_MODE.PARTIAL_UPDATE) {

            findViewById<Button>(R.id.confirm).isEnabled = true
            findViewById<Button>(R.id.confirm).isClickable = true

            favouriteName  = favouriteItem.favoriteName


        }else {
            // In SAVE and UPDATE, confirm is enabled only when the field has text. Unlike the
            // listener below, this check counts untrimmed length.
            val enteredText = findViewById<CaptionedSubmission>(R.id.favorite_name).findViewById<EditText>(R.id.input).text

            when (enteredText.length) {
                0 -> {
                    findViewById<Button>(R.id.confirm).isEnabled = false
                    findViewById<Button>(R.id.confirm).isClickable = false
                }
                else -> {
                    findViewById<Button>(R.id.confirm).isEnabled = true
                    findViewById<Button>(R.id.confirm).isClickable = true
                }
            }
        }

        findViewById<CaptionedSubmission>(R.id.favorite_name)
            .findViewById<EditText>(R.id.input)
            .setMaxLength(30)


        // Every edit becomes the pending name. For example, in SAVE mode three spaces give a
        // trimmed length of 0, which disables confirm, while " Home" enables it and asFavorite
        // later sends "Home".
        findViewById<CaptionedSubmission>(R.id.favorite_name).findViewById<EditText>(R.id.input)
            .afterTextChanged {
            favouriteName = it


                if(favouriteMode ==FAVOURITES_MODE.NO_UPDATE || favouriteMode == FAVOURITES_MODE.PARTIAL_UPDATE) {

                    findViewById<Button>(R.id.confirm).isEnabled = true
                    findViewById<Button>(R.id.confirm).isClickable = true

                }else {
                    when (it.trim().length) {
                        0 -> {
                            findViewById<Button>(R.id.confirm).isEnabled = false
                            findViewById<Button>(R.id.confirm).isClickable = false
                        }
                        else -> {
                            findViewById<Button>(R.id.confirm).isEnabled = true
                            findViewById<Button>(R.id.confirm).isClickable = true
                        }
                    }

                }

        }



        // UPDATE and PARTIAL_UPDATE show the stored name read-only, and the !! throws if the item
        // has no name. SAVE shows an empty field for typing, and NO_UPDATE hides the field.
        when (favouriteMode) {
            FAVOURITES_MODE.UPDATE, FAVOURITES_MODE.PARTIAL_UPDATE -> {
                findViewById<CaptionedSubmission>(R.id.favorite_name).visibility = View.VISIBLE
                favouriteName = favouriteItem.favoriteName
                findViewById<CaptionedSubmission>(R.id.favorite_name).setText(favouriteName!!)
                findViewById<CaptionedSubmission>(R.id.favorite_name).isEnabled = false
            }
            FAVOURITES_MODE.SAVE -> findViewById<CaptionedSubmission>(R.id.favorite_name).visibility =
                View.VISIBLE
            else -> findViewById<CaptionedSubmission>(R.id.favorite_name).visibility = View.GONE
        }
    }

    // Dismisses before sending, so the spinner and both reply handlers run after the dialog is
    // gone. This is also the retry path: after re-authentication it runs again, rebuilding the
    // request with the fresh token and, in SAVE mode, logging the analytics event a second time.
    override fun onConfirmClicked() {
          if(favouriteMode == FAVOURITES_MODE.UPDATE || favouriteMode == FAVOURITES_MODE.PARTIAL_UPDATE){
              dismissDialog()
              findViewById<View>(R.id.loading).visibility = View.VISIBLE


              fromServices(context) {
                  services ->
                  services.api.updateFavouritedata(asUpdateFavourites)
              }
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(this::handleFavouritesResponse, this::handleFavouritesErrorResponse)

          }else if(favouriteMode == FAVOURITES_MODE.SAVE) {
              dismissDialog()
              var sdf: SimpleDateFormat? = null
              val date = Calendar.getInstance().time

              // Timestamp for the analytics event, in the default locale as day, short month name,
              // year and 24-hour time.
              sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
              val dt = sdf.format(date)

              findViewById<View>(R.id.loading).visibility = View.VISIBLE

              fromServices(context) {
                  services ->

            services.gaConfig.logEventTrigger(
                    context.fromServices {preferences.retrieveIMEI()},
                    dt ,
                    context ,
                    services.preferences.retrieveMsisdn(),
                    "Save Favorites",
                    "Save Favorites",
                    "Payment"
            )
              }
              // Both the add and update requests report to the same two handlers.
              fromServices(context) {
                  services ->
                  services.api.addFavouriteData(asFavorite(favouriteName!!))
              }
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(this::handleFavouritesResponse, this::handleFavouritesErrorResponse)

          }else
              dismissDialog()

        // Runs on every branch, once the request has been started but before it finishes.
        context.fromServices { cachedFavouriteId = null }

    }

     private fun handleFavouritesResponse(responseStatus: ResponseFavourites) {


         Log.d("test", "handle fav response --- $responseStatus")

        // Error code "14" counts as an expired session. authenticateSession(null) fetches a new
        // token and then repeats onConfirmClicked, which resends the same kind of request.
        val responseTokenExpired = responseStatus.errorCode == "14"

        if (responseTokenExpired)
            authenticateSession(null) {
                onConfirmClicked()
            }

         else  when {
             responseStatus.responseData != null -> {

                 // Picks the list for this operation type, so TOP_UP.type reads
                 // responseData.topup. For a known type the !! throws when the server omitted that
                 // list. An unknown type yields null, so nothing is stored.
                 val data: ResponseListFavouriteData? = when {

                      operationType == FAVOURITES_OPERATION_TYPE.SEND_MONEY.type -> responseStatus.responseData.sendMoney!!

                     operationType == FAVOURITES_OPERATION_TYPE.BILL_PAY.type -> responseStatus.responseData.billpay!!
                     operationType == FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type -> responseStatus.responseData.bankTransfer!!

                     operationType == FAVOURITES_OPERATION_TYPE.TOP_UP.type -> responseStatus.responseData.topup!!

                     operationType == FAVOURITES_OPERATION_TYPE.MERCHANT_PAYMENT.type -> responseStatus.responseData.merchantPayment!!

                     operationType == FAVOURITES_OPERATION_TYPE.BUNDLE.type -> responseStatus.responseData.bundle!!
                     else -> null
                 }

                 val repository = FavouritesListRepository(context.fromServices { database })

                 when {

                     // Both mode branches clear every stored favourite in the returned category
                     // and then write the returned list. The local table therefore mirrors the
                     // server's list rather than gaining one row.
                     data!=null -> {

                         when (favouriteMode) {

                             FAVOURITES_MODE.UPDATE, FAVOURITES_MODE.PARTIAL_UPDATE -> {
                                 repository.removeFavouritesByCategory(data.category!!)
                                 Log.e("test", "fav data - $data")
                                 saveFavourite(data)
                             }

                             else -> {

                                 repository.removeFavouritesByCategory(data.category!!)
                                 saveFavourite(data)
                             }
                         }


                         Log.e("test", "fav data - $data")


                     }

                 }
             }
         }

    }

    // Hides the spinner and clears the cached favourite flag and id before dismissing. It runs
    // both before a request and again from each handler.
    private fun dismissDialog() {

       findViewById<View>(R.id.loading).visibility = View.GONE

        context.fromServices {cachedIsFavourite = false }
        context.fromServices {cachedFavouriteId = null}


        this.dismiss()


    }

    private fun updateFavourite(favData: ResponseListFavouriteData) {

       if(!favData.listData.isEmpty()){


           val repository = FavouritesListRepository(context.fromServices { database })

           repository.removeFavouritesByCategory(favData.category!!)

           for (item in favData.listData) {
               repository.saveFavourites(favourite = favouriteItem )
           }

           Log.e("test","test list Data - ${favData.listData}")



       }

        dismissDialog()

    }


     // If listData is empty nothing is written, and because the caller already cleared the
     // category, it ends up empty locally. Each item is stored under this dialog's operationType,
     // with missing text fields stored as "" and a missing amount as "0.0".
     private fun saveFavourite(favData: ResponseListFavouriteData) {

         if(!favData.listData.isEmpty()){
             val mFavData = favData.listData
             val repository = FavouritesListRepository(context.fromServices { database })
             mFavData.let {


                 for (item in favData.listData) {

                     // Calling toString on a null name stores the text "null".
                     val  favouriteNameText = item.favouriteName.toString()



                     // A missing receiverName falls back to the encrypted receiver name from
                     // asFavorite, which rereads preferences and caches for each such item.
                     repository.saveFavourites(favourite = FavouritesItem(
                             item.id.toString(),
                             favouriteNameText,
                             operationType,
                             item.msisdn  ?:  "",
                             item.receiverMsisdn ?: "",
                             item.receiverName ?: asFavorite(favouriteName!!).receiverName ?: "",
                             item.senderVoucher, item.amount ?: "0.0",
                             "",
                             item.transactionDesc?:"",
                             item.referenceNo ?: "",
                             item.billerName ?: "",
                             item.billerId ?: "",
                             item.merchantNo ?: "",
                             item.merchantName ?: "",
                             item.accountNo ?: "",
                             item.bankName ?: "",
                             item.bankId ?: "",
                             item.bundleId ?: "",
                             item.bundleName?: "",
                             item.bundleValidity ?: "",
                             item.bundleDesc?: "",
                         paymentMethod = item.paymentMethod,
                         withCashOutFee = item.withCashOutFee
                     ))


                 }
             }

         }

        // Runs even when nothing was stored.
        dismissDialog()

    }

    // Network and HTTP failures only log and close. No re-authentication or retry happens on this
    // path.
    private fun handleFavouritesErrorResponse(t: Throwable) {

        Log.d("test", "handle fav response --- $t")

        dismissDialog()

    }

    // Builds the add request, preferring summary values over the stored favourite and encrypting
    // most text fields. Phone numbers, the bundle validity, description and price, and the
    // transaction description are sent unencrypted.
    private fun asFavorite (favouriteName : String): FavouritesParameters {

        val senderNumber = context.fromServices {
            preferences.retrieveMsisdn()
        }

        var receiverName: String = summary[SummaryField.RECEIVER_NAME] ?: ""
        var receiverNumber: String = summary[SummaryField.RECEIVER_NUMBER] ?: ""
        var bundleOfferData : BundleOfferData? = null


        // For bundles, the receiver is the cached bundle phone number, or the user's own number
        // when none is cached. Either one passes through sanitizePhoneNumber.
        if (operationType == FAVOURITES_OPERATION_TYPE.BUNDLE.type) {

            bundleOfferData= context.fromServices { getcachedBuybundleitem }

            receiverNumber = if (context.fromServices { getCachedBundlePhoneNumber }!= null)
                sanitizePhoneNumber(context.fromServices { getCachedBundlePhoneNumber }!!)
            else
                sanitizePhoneNumber(context.fromServices { preferences.retrieveMsisdn() })

        }

        // A send-money favourite whose sendVoucher is "1" gets the voucher-recipient label instead
        // of the summary's receiver name.
        if (operationType == FAVOURITES_OPERATION_TYPE.SEND_MONEY.type && favouriteItem.sendVoucher =="1" )
            receiverName = context.getString(R.string.voucher_recipient)



        // Amount prefers the stored item over the summary, unlike asUpdateFavourites, so "Tsh
        // 1,000" becomes " 1000" before encryption. sendVoucher and withCashOutFee default to 0,
        // and a non-numeric value makes toInt throw NumberFormatException.
        return  FavouritesParameters(
                sessionToken = context.fromServices { preferences.retrieveToken() },
                operationType = operationType,
                favouriteName = favouriteName.trim(),
            senderMsisdn = senderNumber,
            receiverMsisdn = receiverNumber,
            receiverName = encrypt(receiverName),
            referenceNumber = encrypt(favouriteItem.referenceNo ?: ""),
            billerName = encrypt(summary[SummaryField.BUSINESS_NAME] ?: favouriteItem.billerName ?: ""),
            billerId = encrypt(summary[SummaryField.BUSINESS_NUMBER] ?: favouriteItem.billerId ?: ""),
            accountNo = encrypt(summary[SummaryField.ACCOUNT_NUMBER] ?: ""),
            bankName = encrypt(summary[SummaryField.BANK_NAME] ?: ""),
                bankId =encrypt(favouriteItem.bankId?:""),
            merchantNo = encrypt(summary[SummaryField.MERCHANT_ID] ?: ""),
            merchantName = encrypt(summary[SummaryField.MERCHANT_NAME] ?: ""),
            bundleId = encrypt(bundleOfferData?.productId ?: ""),
            bundleName = encrypt(bundleOfferData?.title ?: ""),
            bundleValidity = bundleOfferData?.validity ?: "",
            bundleDesc = bundleOfferData?.description ?: "",
            bundlePrice = bundleOfferData?.priceTag ?: "",
            amount = encrypt((favouriteItem.amount?: summary[SummaryField.AMOUNT] ?: "0.0").replace("Tsh", "").replace(",","")),
            transactionId = encrypt(summary[SummaryField.TRANSACTION_ID] ?: "test1"),
            transactionDesc = favouriteItem.transactionDesc,
                GUID = context.fromServices { preferences.retrieveGuid() },
                sendVoucher = favouriteItem.sendVoucher?.toInt() ?: 0,
                withCashOutFee = favouriteItem.withCashOutFee?.toInt() ?: 0
            )}

     // In the code shown it is only called with a null throwable, which takes the
     // re-authentication branch.
     private fun authenticateSession(t: Throwable?, onClick: () -> Unit) {

         when {
             // HTTP errors only hide the spinner and log, and onClick is not run.
             t != null && t is HttpException -> {

                 try {
                     if (this.findViewById<View>(R.id.loading) != null)
                         this.findViewById<View>(R.id.loading).visibility = View.GONE

                     Log.e("Error", "HTTP Exception")
                 } catch (ex: IOException) {

                     if (this.findViewById<View>(R.id.loading) != null)
                         this.findViewById<View>(R.id.loading).visibility = View.GONE
                     ex.printStackTrace()

                 }
             }
             // A null throwable means the server reported an expired session
             t == null || t.message.toString().contains("session", true) ->

                 fromServices(context) { services ->

                     AuthenticateInteractor(
                             services.api,
                             services.preferences).authenticate(services.preferences.retrieveMsisdn())
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe({ response ->

                                 services.preferences.saveToken(response.sessionToken!!)

                                 // Runs on the main thread only after the new token is saved, so
                                 // the retried request picks it up. A reply without sessionToken
                                 // throws at the !! before this line.
                                 onClick()

                             }, {


                                 // A failed re-authentication hides the spinner and does not
                                 // retry.
                                 if (this@FavoriteItemDialog.findViewById<View?>(R.id.loading) != null)
                                     this@FavoriteItemDialog.findViewById<View>(R.id.loading).visibility = View.GONE

                             })
                 }

             else -> {

                 if (this.findViewById<View?>(R.id.loading) != null)
                     this.findViewById<View>(R.id.loading).visibility = View.GONE
             }
         }

         // Runs straight away on every branch, so during re-authentication the spinner stays
         // hidden until onClick shows it again.
         if (this.findViewById<View?>(R.id.loading) != null)

             this.findViewById<View>(R.id.loading).visibility = View.GONE


     }


 }
