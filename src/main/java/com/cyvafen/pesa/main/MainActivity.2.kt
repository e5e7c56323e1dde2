package com.cyvafen.pesa.main

import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.banktransfer.BankTransferFavoriteRepository
import com.cyvafen.pesa.billpay.BillPayFavoriteRepository
import com.cyvafen.pesa.checkRootedDevice
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.api.requests.FavouritesMigration
import com.cyvafen.pesa.domain.api.requests.FavouritesParameters
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.encrypt
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoritesInteractor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class MainActivity : AppCompatActivity() {

    companion object {
        fun notificationTopicForEN(): String {
            return "TP_ALL_ANDROID_EN"
        }

        fun notificationTopicForSW(): String {
            return "TP_ALL_ANDROID_SW"
        }
    }

    var isSecurityDialogShown = false
    internal var currentTab: Int = 0
    private lateinit var pendingToolbarSetup: Map<Int, ToolbarSetup>
    /**
     * Reading either PIN before its dialog has set it throws UninitializedPropertyAccessException.
     */
    lateinit var vcnPinCode: String
    lateinit var vcnEmailListPinCode: String
    private fun getAllLocalFavouritesForMigration(){

        //BillPay Favorites Migration
        val billPayFavouriteList = BillPayFavoriteRepository(
                fromServices { database }
        ).getAllFavorites()
        // Upload runs only while the flag is set and local favourites exist. The flag is cleared
        // only by a success handler that gets non-null responseData, so a failed or empty reply
        // leaves it set and the upload repeats on the next call.
        if (fromServices { preferences.retrieveBillPayMigrationRequired() } && !billPayFavouriteList.isNullOrEmpty()){
            val billPayParamsList: MutableList<FavouritesParameters> = mutableListOf()
            // Each favourite becomes one parameter entry. Reference number, company id and amount
            // are encrypted before sending, and "-" fills the paired fields.
            billPayFavouriteList.forEach {
                billPayParamsList.add(
                        FavouritesParameters(
                                fromServices { preferences.retrieveMsisdn() },
                                FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                                it.name,
                                fromServices { preferences.retrieveChannel() },
                                null,
                                null,
                                it.referenceNumber.encrypt(),
                                "-",
                                it.companyId.encrypt(),
                                null, null, null, null, null, null, null, null, null, null,
                                it.amount.toString().encrypt(),
                                "-",
                                it.description,
                                null,
                                null,
                                fromServices { preferences.retrieveDeviceId() }
                        )
                )
            }
            if (billPayParamsList.size > 0) {
                val billPayFavouritesMigration
                        : FavouritesMigration = FavouritesMigration(
                        fromServices { preferences.retrieveMsisdn() },
                        FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                        billPayParamsList
                )
                fromServices { FavoritesInteractor(api, preferences) }
                        .addLocalFavourites(billPayFavouritesMigration)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::handleFavouritesBillPayResponse, ::handleFavouritesErrorResponse)
            }
        }

        //BankTransfer Favorites Migration
        val bankTransferFavouriteList = BankTransferFavoriteRepository(
                fromServices { database }
        ).getAllFavorites()
        // Same rule as bill pay, tracked by its own flag, so one type can finish migrating while
        // the other is still pending.
        if (fromServices { preferences.retrieveBankTransferMigrationRequired() } && !bankTransferFavouriteList.isNullOrEmpty()){
            val bankTransferParamList: MutableList<FavouritesParameters> = mutableListOf()
            // Account id, bank id and amount are encrypted, and "-" fills the paired fields.
            bankTransferFavouriteList.forEach{
                bankTransferParamList.add(
                        FavouritesParameters(
                                fromServices { preferences.retrieveMsisdn() },
                                FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type,
                                it.name,
                                fromServices { preferences.retrieveChannel() },
                                null, null, null, null, null,
                                it.accountId.encrypt(),
                                "-",
                                it.bankId.encrypt(),
                                null, null, null, null, null, null, null,
                                it.amount.toString().encrypt(),
                                "-",
                                it.description,
                                null,
                                null,
                                fromServices { preferences.retrieveDeviceId() }
                        )
                )
            }
            if (bankTransferParamList.size > 0) {
                val bankTransferFavouritesMigration
                        : FavouritesMigration = FavouritesMigration(
                        fromServices { preferences.retrieveMsisdn() },
                        FAVOURITES_OPERATION_TYPE.BANKTRANSFER.type,
                        bankTransferParamList
                )
                fromServices { FavoritesInteractor(api, preferences) }
                        .addLocalFavourites(bankTransferFavouritesMigration)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::handleFavouritesBankTransferResponse, ::handleFavouritesErrorResponse)
            }
        }
    }

    /**
     * A null responseData counts as not migrated, and the flag stays set. On success the refresh
     * flag is raised so favourites are reloaded from the server.
     */
    private fun handleFavouritesBillPayResponse(responseFavourites: ResponseFavourites) {
        if (responseFavourites.responseData != null) {
            Log.d("fav","handleFavouritesBillPayResponse --- "+responseFavourites.responseData)
            fromServices { preferences.saveBillPayMigrationRequired(false) }
            fromServices { preferences.saveFavouritesRefreshRequired(true) }
        }
    }

    private fun handleFavouritesBankTransferResponse(responseFavourites: ResponseFavourites) {
        if (responseFavourites.responseData != null) {
            Log.d("fav","handleFavouritesBankTransferResponse --- "+responseFavourites.responseData)
            fromServices { preferences.saveBankTransferMigrationRequired(false) }
            fromServices { preferences.saveFavouritesRefreshRequired(true) }
        }

    }

    /**
     * Errors are only logged. The migration flags stay set, so a later call retries.
     */
    private fun handleFavouritesErrorResponse(throwable: Throwable) {
        Log.e("favourites", "Exception occured : " + throwable)
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
        // The version check is skipped on rooted devices.
        if (!checkRootedDevice()) {
            appVersionCheck()
        }
        // Notification work needs both a stored token and the logged-in flag. The count is
        // refreshed only on tab 0.
        if (fromServices { preferences.retrieveToken() } != null
                && fromServices { preferences.retrieveIsLoggedIn() }) {
            if (currentTab == 0) {
                updateNotificationCount()
            }
            removePushNotificationOnRetention()
        }
        // These flags are set on every resume.
        fromServices { preferences.saveIsAppInForeground(true) }
        fromServices { preferences.saveIsSessionActive(true) }


        // Applies a toolbar setup queued for the current tab, if any.
        pendingToolbarSetup[navigator.currentTab]?.let {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> setUpToolbar(it, currentTab)
                else -> setUpToolbar(it, currentTab)
            }
        }

        // Tab 1 is the virtual card tab, and the flag is rewritten on each resume so it matches
        // the visible tab.
        if (currentTab == 1) {
            fromServices { preferences.saveIsVirtualCardTabOpen(true) }
        } else {
            fromServices { preferences.saveIsVirtualCardTabOpen(false) }
        }
        Log.e("test", "Merchant main IsMerchant- ${fromServices { preferences.retrieveIsMerchant() }}")
        Log.e("test", "Merchant main Selfcare- ${fromServices { preferences.retrieveIsSelfcare() }}")
    }

    /**
     * On failure nothing is saved and no topic subscription is made. On success the token is
     * stored before subscribing.
     */
    private fun generateFCMToken() {
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("test", "getInstanceId failed", task.exception)
                        return@OnCompleteListener
                    }
                    // Get new Instance ID token
                    val token = task.result?.token
                    Log.d("test", "fcm - token received")

                    fromServices {
                        preferences.saveNotificationToken(token!!)
                    }

                    notificationSubscribeToTopic()
                })
    }

    /**
     * The device subscribes to exactly one language topic and unsubscribes from the other. Any
     * language except "en_TZ", including null, selects the SW topic.
     */
    fun notificationSubscribeToTopic() {
        var subTopic = notificationTopicForEN()
        var unSubTopic = notificationTopicForSW()

        if (fromServices { preferences.retrieveLanguage() }.toString() != "en_TZ") {
            subTopic = notificationTopicForSW()
            unSubTopic = notificationTopicForEN()
        }

        FirebaseMessaging.getInstance().subscribeToTopic(subTopic)
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                    }

                    fromServices { preferences.saveIsSubscribedToTopic(true) }
                }


        FirebaseMessaging.getInstance().unsubscribeFromTopic(unSubTopic)
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                    }
                }
    }
    fun showVirtualCardPINDialog() {
        val isBiometricEnabled = fromServices { preferences.retrieveIsBiometricEnabled() }

        showPinAuthDialog(null, null, {
            pinCode ->
            vcnPinCode = pinCode.decrypt()
            // A transactions request takes precedence over a delete request, and with neither flag
            // set the card list is loaded.
            if (fromServices { preferences.retrieveIsVirtualCardTransactionsRequest() }) {
                apiVirtualCardTransactions(vcnPinCode)
            } else if (fromServices { preferences.retrieveIsVirtualCardDeleteRequest() }){
                apiDeleteVirtualCard(vcnPinCode)
            } else {
                apiVirtualCardList(vcnPinCode)
            }
        }, null, isBiometricEnabled)
    }
    /**
     * Re-authenticates with the merchant MSISDN for merchants and the subscriber MSISDN otherwise.
     * It then retries the card list with the PIN from showVirtualCardPINDialog, which must have
     * run first or vcnPinCode is uninitialised.
     */
    private fun VCListInvalidSessionError(){

        fromServices {
            val subscription = AuthenticateInteractor(api, preferences).authenticate(
                    if (preferences.retrieveIsMerchant()) preferences.retrieveMerchantMsisdn() else preferences.retrieveMsisdn()
            ).observeOn(AndroidSchedulers.mainThread())
            subscription.subscribe({
                                      success ->
                                      if (success.sessionToken!= null) {
                                          // The new token replaces the current session token and
                                          // the role-specific token, so later switches between
                                          // merchant and subscriber use a fresh one.
                                          preferences.saveToken(success.sessionToken!!)//update invalid session
                                          if (this@MainActivity.fromServices { preferences.retrieveIsMerchant() }) {
                                              preferences.saveMerchantSessionToken(success.sessionToken!!)
                                          } else {
                                              preferences.saveSubscriberToken(success.sessionToken!!)
                                          }
                                      }
                                      // Runs whether or not a token came back.
                                      apiVirtualCardList(vcnPinCode)
                                  }) {
            }
        }
    }
    fun showVirtualCardEmailListDialog() {
        val isBiometricEnabled = fromServices { preferences.retrieveIsBiometricEnabled() }
        showPinAuthDialog(null, null, {
            pinCode ->
            vcnEmailListPinCode = pinCode
            apiListEmail()
        }, null, isBiometricEnabled)
    }
    fun apiValidityDays() {
        val call: Observable<ResponseVirtualCardValidity> = fromServices { api.getVirtualCardValidityDays() }
        doAPICall(this, findViewById(R.id.loading_virtual_card), false, false, call,
                {
                    success ->
                    fromServices { preferences.saveVirtualCardValidity(success) }
                    fromServices { this@MainActivity.navigator.refreshCurrentTab() }
                },
                {
                }
                , {
            // The last callback issues the same request again.
            apiValidityDays()
        }
        )
    }

}
