/*
 * Fetches, restores and caches the data a merchant screen shows: offers, KYC details, buy-bundle
 * and HBB offers, agent screen labels and a bank settlement schedule, plus a Kinara offers dialog.
 * Most loaders follow one path. They test whether the copy in cacheManager is complete and,
 * through CompareDates against the current time, still usable. If not, they call the API on an Rx
 * stream observed on the main thread, and the result handler writes cacheManager and preferences.
 * Otherwise an AES-encrypted JSON string kept in preferences is decrypted, parsed with Jackson
 * into the response class and put back into cacheManager. The error handlers share one rule: an
 * HttpException is only logged, while an error whose message contains "session" re-authenticates,
 * saves the new token and calls the same loader again.
 */
package com.cyvafen.pesa.main.merchant

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.gridlayout.widget.GridLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.squareup.picasso.Picasso
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.RearrangingGridLayout
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantResetMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantResetMFSPIN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.OffersInterator
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.UnbarMfsAccount
import com.cyvafen.pesa.main.adapter.MoneyFragmentOffersAdapter
import com.cyvafen.pesa.main.kinara.KinaraItemsAdapter
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalinfoInteractorClass
import com.cyvafen.pesa.validation.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.dse_dialog.*
import kotlinx.android.synthetic.main.dse_dialog.view.*
import kotlinx.android.synthetic.main.errordialog.view.*
import kotlinx.android.synthetic.main.kinara_offers_dialog.view.*
import kotlinx.android.synthetic.main.merchant_fragment.*
import kotlinx.serialization.builtins.list
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.json.JSONObject
import retrofit2.HttpException
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.generateAndSetQRCode
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.main.navigation.Navigator as MainNavigator

/**
 * Members of MerchantFragment from another version of the app: the offers, KYC, buy-bundle and HBB
 * offer caches with their refresh periods (response fields such as mresponse and mnotification that
 * the response classes here do not hold), the agent screen labels, the Kinara offers dialog and the
 * bank settlement list (a MotherTabBankSettlementScreen that exists nowhere). Nothing in this version
 * calls them, so this file stays out of the build (build-excludes.txt).
 */
class MerchantFragment : TiledFragment() {

    /**
     * Asks the server for the merchant's scheduled bank settlement and, through
     * handleListScheduleBankSettlementResult, opens the settlement screen prefilled with it. The
     * disposable returned by subscribe is not kept, so the request runs to completion even after
     * the fragment's view is gone. The handlers' null checks on context and the loading view cover
     * that case.
     */
    @SuppressLint("CheckResult")
    private fun callToListScheduleBankSettlement() {

        // The synthetic view property is null before the fragment's view is created and after it
        // is destroyed, so it is checked before use.
        if (loading_view_merchant_fragment != null)
            loading_view_merchant_fragment.visibility = View.VISIBLE

        // The list is requested for the merchant MSISDN saved in preferences, which is a different
        // preference from the retrieveMsisdn value used for re-authentication elsewhere in this
        // class.
        val listScheduleBankSettlementParam =
            BankSettlementListRequestParameters(fromServices { preferences.retrieveMerchantMsisdn() })

        // observeOn moves both callbacks to the main thread, because they change view visibility
        // and navigate.
        fromServices { userInteractiveApiService }
            .listBankSettlement(listScheduleBankSettlementParam)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleListScheduleBankSettlementResult(it)
            }, {
                handleListScheduleBankSettlementError(it)
            })
    }

    /**
     * Navigation happens only when the response has a status. The other fields are passed on as
     * received, even when null.
     */
    private fun handleListScheduleBankSettlementResult(response: BankSettlementListResponse) {
        // The handler can run after the fragment has been detached. Context is null then, and
        // nothing is touched.
        if (context != null) {
            if (loading_view_merchant_fragment != null)
                loading_view_merchant_fragment.visibility = View.GONE


            if (response.status != null) {

                val scheduleType: String? = response.scheduleType
                val scheduleInterval: String? = response.scheduleInterval
                val bankName: String? = response.bankName
                val accountName: String? = response.accountName
                val accountNumber: String? = response.accountNumber
                val bankId: String? = response.bankId
                val recID: String? = response.recId

                // The new-settlement parameters are built from the fetched schedule. The first
                // argument is an empty string and two slots are null.
                val param = BankSettlementRequestParameters(
                    "",
                    null,
                    recID,
                    bankId,
                    bankName,
                    accountNumber,
                    accountName,
                    scheduleType,
                    scheduleInterval,
                    null
                )
                fromServices {
                    navigator.goTo(
                        MotherTabBankSettlementScreen(param)
                    )
                }
            }

        }
    }

    /**
     * An error only hides the loading view. No message is shown.
     */
    private fun handleListScheduleBankSettlementError(throwable: Throwable?) {
        if (context != null) {
            if (loading_view_merchant_fragment != null)
                loading_view_merchant_fragment.visibility = View.GONE

        }
    }

    // Stood in showMainScreen, after the Tigo shop tile; isHBBAvailable is never true in this version.
    private fun showMainScreenHbbOffers() {
        // HBB offers are fetched when HBB is available and enabled, and the cache is incomplete,
        // the encrypted copy is empty, or the current time is past the saved refresh time
        // (CompareDates > 0).
        if (isHBBAvailable && fromServices { preferences.retrieveHBBEnable() }) {
            // The checks are joined with ||, so the first missing piece goes straight to a fetch
            // and later checks are not evaluated. The refresh time compared here is
            // retrieveBuyBundleRefreshTime, the same preference handleResultsHBB writes.
            if (!fromServices { cacheManager.get<AllHBBofferResponse>() != null } ||
                !fromServices { cacheManager.get<AllHBBofferResponse>()?.offers != null } ||
                !fromServices { cacheManager.get<AllHBBofferResponse>()?.mresponse != null } ||
                !fromServices { !cacheManager.get<AllHBBofferResponse>()?.mresponse?.RefreshPeriod.isNullOrEmpty() } ||
                !fromServices { !cacheManager.get<AllHBBofferResponse>()?.mresponse?.statusCode.isNullOrEmpty() } ||
                !fromServices { !preferences.retrieveCentocarmofferStringobjet().isNullOrEmpty() } ||
                CompareDates(
                    fromServices { arabicFormatter.getCurrentTime() },
                    fromServices { preferences.retrieveBuyBundleRefreshTime() }
                ) > 0L
            ) {
                // The HBB fetch passes an empty string and true to getHBBBuybundleData. Success
                // goes to handleResultsHBB, while failures share handleError, whose session retry
                // calls updateBuyBundle rather than repeating this HBB fetch.
                fromServices { buybundleInteractor }
                    .getHBBBuybundleData("", true)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        {
                            handleResultsHBB(it)

                        },
                        {
                            handleError(it)
                        }
                    )

            } else {
                // The HBB offers are restored from the encrypted preference into the cache,
                // without any network call.
                val decryptedString =
                    AESUtils.decrypt(fromServices { preferences.retrieveCentocarmofferStringobjet() })
                // The decrypted text is first parsed by org.json's JSONObject, which throws if it
                // is not a JSON object. It is then re-serialised and read by Jackson into
                // AllHBBofferResponse. Nothing here catches those exceptions.
                val mapper = ObjectMapper()
                val alloffer = mapper.treeToValue(
                    mapper.readTree(JSONObject(decryptedString).toString()),
                    AllHBBofferResponse::class.java
                )
                fromServices { cacheManager.put(alloffer) }

            }
        }

    }

    /**
     * Loads the offers shown in the list and the offers dialog, either from the network when the
     * cached OffersResponse is incomplete or expired, or by decrypting the copy stored in
     * preferences. Both the restore path and a successful fetch (through handleOfferResponse) end
     * in UpdateOffersUI. Reuse requires every nested field, a non-empty decrypted-string
     * preference and CompareDates(now, mnotification.RefreshPeriod) <= 0. Because && stops at the
     * first false, the !! chain in the last test runs only after the earlier checks found those
     * fields non-null.
     */
    private fun getOfferDetails() {

        // The cached offers are reused only while they are complete and not yet expired
        if (!(fromServices { cacheManager.get<OffersResponse>() != null } &&
                    fromServices { cacheManager.get<OffersResponse>()?.mnotification != null } &&
                    fromServices { !cacheManager.get<OffersResponse>()?.mnotification?.RefreshPeriod.isNullOrEmpty() } &&
                    fromServices { cacheManager.get<OffersResponse>()?.mResponse != null } &&
                    fromServices { cacheManager.get<OffersResponse>()?.mResponse?.statusCode != null } &&
                    fromServices { !cacheManager.get<OffersResponse>()?.mResponse?.statusDescription.isNullOrEmpty() } &&
                    fromServices { !preferences.retrieveDecryptedString().isNullOrEmpty() } &&
                    CompareDates(
                        fromServices { arabicFormatter.getCurrentTime() },
                        fromServices { cacheManager.get<OffersResponse>()!!.mnotification!!.RefreshPeriod!! }
                    ) <= 0L)
        ) {

            // The request carries only the session token read at this moment. After
            // handleOfferError saves a new token, the retried call picks it up here.
            val offerParams = OffersRequestParameters(
                fromServices { preferences.retrieveSessionToken() }
            )
            // A new OffersInterator is built on each call from the api and preferences held by
            // Services.
            fromServices { OffersInterator(api, preferences) }
                .getOffers(offerParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        handleOfferResponse(it)
                    },
                    {
                        handleOfferError(it)

                    }
                )

        } else {

            // Unlike callAgentErrorsApi, decryption and JSON parsing here are not wrapped in a try
            // block. A failure there propagates to the caller.
            val decryptedString = AESUtils.decrypt(fromServices { preferences.retrieveDecryptedString() })
            // Here retrieveDecryptedString is read as an OffersResponse, while updateBuyBundle
            // decrypts the same preference into an AllofferResponse and getKYCDetails tests it
            // too.
            val mapper = ObjectMapper()
            val alloffer = mapper.treeToValue(
                mapper.readTree(
                    JSONObject(
                        decryptedString
                    ).toString()
                ), OffersResponse::class.java
            )
            fromServices { cacheManager.put(alloffer) }
            // The restored cache is rendered at once. The network path reaches UpdateOffersUI only
            // through handleOfferResponse.
            UpdateOffersUI()
        }
    }

    /**
     * A null response is ignored. Resetting the open-dialog flag to false after fresh offers lets
     * the next UpdateOffersUI call show the offers dialog again, since that call shows it only
     * while retrieveOfferDialog() is false.
     */
    private fun handleOfferResponse(offersResponse: OffersResponse?) {
        if (offersResponse != null) {
            fromServices { cacheManager.put(offersResponse) }
            // The refresh time may be null, and it is saved as received.
            fromServices { preferences.saveOffersRefreshTime(offersResponse.mnotification?.RefreshPeriod) }
            fromServices { preferences.saveisOpenOfferDialog(false) }
            UpdateOffersUI()
        }
    }

    /**
     * An HttpException is only logged. Any other error whose message contains "session", compared
     * case-insensitively, triggers authenticate with the stored MSISDN. On success the new token
     * is saved and getOfferDetails runs again, and an authentication failure falls into the empty
     * error lambda. Errors with other messages, or arriving after the fragment is detached, are
     * dropped.
     */
    private fun handleOfferError(throwable: Throwable) {
        if (throwable is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null && context != null) {
                if (throwable.message.toString().contains("session", true)) {
                    fromServices {
                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({

                                // sessionToken!! throws inside the success callback if the
                                // response carries no token, and the retry below is then skipped.
                                preferences.saveToken(it.sessionToken!!)
                                getOfferDetails()


                            }) {


                            }
                    }
                }
            }
        }
    }

    /**
     * Works in two passes over cached data: the first may open the offers dialog, and the second
     * rebuilds the offers list. Each nested check treats a null flag as off. The dialog therefore
     * needs isEnableRnE true in both the cached parameters and the main offers response, an
     * activity that is not finishing, and an attached fragment.
     */
    fun UpdateOffersUI() {
        fromServices {
            if (getCachedParameters.isEnableRnE != null) {
                if (getCachedParameters.isEnableRnE!!) {
                    if (getcachedMainOffers?.mResponse?.isEnableRnE != null) {
                        if (getcachedMainOffers?.mResponse?.isEnableRnE!! &&
                            !requireActivity().isFinishing && this@MerchantFragment.context != null
                        ) {
                            // The dialog is considered only while retrieveOfferDialog() is false.
                            // The flag written below then keeps it from reopening until
                            // handleOfferResponse or handleResults resets it.
                            if (requireContext().fromServices { !preferences.retrieveOfferDialog() }) {
                                // The comparison with true treats a null flag as false.
                                if (fromServices { cacheManager.get<Parameters>()?.iSEKinaraQuries == true }) {
                                    fromMainActivity { showOffersDialog() }
                                }
                                // The open-dialog flag is set even when the Kinara flag prevented
                                // the dialog from showing.
                                fromServices { preferences.saveisOpenOfferDialog(true) }
                            }
                        }
                    }
                }
            }
        }

        // A new layout manager and adapter are attached on every call, so the list starts empty
        // each time and shows items only if updateItems below runs.
        fromServices {
            offer_view.apply {
                layoutManager = LinearLayoutManager(this@MerchantFragment.context)
                adapter = MoneyFragmentOffersAdapter(requireContext())
            }

            if (getCachedParameters.isEnableRnE != null) {
                if (getCachedParameters.isEnableRnE!!) {
                    if (getcachedMainOffers?.mResponse?.offersData != null) {
                        // Offers are handed to the adapter only while the loading view still
                        // exists, because the adapter takes it along with the items.
                        val loadingView: View? = loading_view_merchant_fragment
                        if (loadingView != null) {

                            (offer_view.adapter as? MoneyFragmentOffersAdapter)?.apply {
                                // The !! relies on the enclosing check having found offersData
                                // non-null through the same getcachedMainOffers chain.
                                updateItems(
                                    getcachedMainOffers!!.mResponse?.offersData!!,
                                    loadingView
                                )
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Requests KYC details through PersonalinfoInteractorClass. The result goes to
     * handleKYCResults and a failure to handleKYCError, whose session retry calls this method
     * again and builds a fresh interactor.
     */
    private fun getKYCDetails() {

        if (fromServices { cacheManager.get<PersonalinfoResponse>() != null } &&
            fromServices { cacheManager.get<PersonalinfoResponse>()?.mnotification != null } &&
            fromServices { !cacheManager.get<PersonalinfoResponse>()?.mnotification?.RefreshPeriod.isNullOrEmpty() } &&
            fromServices { cacheManager.get<PersonalinfoResponse>()?.mResponse != null } &&
            fromServices { cacheManager.get<PersonalinfoResponse>()?.mResponse?.statusCode != null } &&
            fromServices { !preferences.retrieveDecryptedString().isNullOrEmpty() }
            &&
            CompareDates(
                fromServices { arabicFormatter.getCurrentTime() },
                fromServices { cacheManager.get<PersonalinfoResponse>()!!.mnotification!!.RefreshPeriod!! }
            )

            <= 0
        ) {

        }

        fromServices {
            // The PIN length comes from the R.integer.pinLength resource and is passed to the
            // interactor together with the supported locales from the cached parameters.
            val pinLength = resources.getInteger(R.integer.pinLength)
            // The dialog lambda gives the interactor the loading view, and its !! throws if the
            // interactor asks for it after the view is gone. The listener hides that view through
            // a null-safe call.
            PersonalinfoInteractorClass(
                prefs = preferences,
                apiService = api,
                supportedLocales = getCachedParameters.supportedLocales,
                dialog = { loading_view_merchant_fragment!! },
                listener = {
                    loading_view_merchant_fragment?.visibility = View.GONE
                },
                pinLength = pinLength
            )
        }
            .getKYCDetails()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleKYCResults(it)
                },
                {
                    handleKYCError(it)
                }
            )

    }

    /**
     * Refreshes the buy-bundle offers. The cache counts as usable only with a non-null
     * offers.tigoname, a non-empty RefreshPeriod, statusCode and statusDescription, a non-empty
     * stored string and CompareDates(now, RefreshPeriod) <= 0. Otherwise getBuybundleData("",
     * true) is called and its result goes to handleResults. Unlike getOfferDetails, the restore
     * branch only refills the cache and refreshes no view.
     */
    private fun updateBuyBundle() {

        // The cached bundles are reused only while they are complete and not yet expired
        if (!(fromServices { cacheManager.get<AllofferResponse>() != null } &&
                    fromServices { cacheManager.get<AllofferResponse>()?.offers?.tigoname != null } &&
                    fromServices { !cacheManager.get<AllofferResponse>()?.mresponse?.RefreshPeriod.isNullOrEmpty() } &&
                    fromServices { !cacheManager.get<AllofferResponse>()?.mresponse?.statusCode.isNullOrEmpty() } &&
                    fromServices { !cacheManager.get<AllofferResponse>()?.mresponse?.statusDescription.isNullOrEmpty() } &&
                    fromServices { !preferences.retrieveDecryptedString().isNullOrEmpty() } &&
                    CompareDates(
                        fromServices { arabicFormatter.getCurrentTime() },
                        fromServices { cacheManager.get<AllofferResponse>()!!.mresponse!!.RefreshPeriod!! }
                    ) <= 0L)
        ) {

            fromServices { buybundleInteractor }
                .getBuybundleData("", true)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    {
                        handleResults(it)

                    },
                    {
                        handleError(it)
                    }
                )

        } else {
            // Decryption and both JSON parsers can throw here, and no try block surrounds them, so
            // a failure reaches the caller.
            val decryptedString = AESUtils.decrypt(fromServices { preferences.retrieveDecryptedString() })
            val mapper = ObjectMapper()
            val alloffer = mapper.treeToValue(
                mapper.readTree(JSONObject(decryptedString).toString()),
                AllofferResponse::class.java
            )
            fromServices { cacheManager.put(alloffer) }

        }

    }

    /**
     * The offers are cached and the shop tile refreshed only when tigoname is present. The enable
     * flags are always saved, and a missing setting stores false.
     */
    private fun handleResults(alloffer: AllofferResponse?) {
        // A response without offers is ignored completely, leaving the enable flags and the dialog
        // flag as they were.
        if (alloffer != null && alloffer.offers != null) {
            if (alloffer.offers!!.tigoname != null) {
                fromServices { cacheManager.put(alloffer) }
                fromMainActivity { refreshShopTile() }
            }

            // Only an explicit true enables each offer type. Null settings count as disabled.
            fromServices { preferences.saveBuyBoundleEnable(alloffer.setting?.enable?.mobile == true) }
            fromServices { preferences.saveHBBEnable(alloffer.setting?.enable?.broadband == true) }
            // As in handleOfferResponse, the dialog flag is reset to false whenever offers arrive,
            // even when tigoname was missing.
            fromServices { preferences.saveisOpenOfferDialog(false) }
        }
    }

    /**
     * Shared by the buy-bundle and HBB fetches. It follows the same rules as handleOfferError, but
     * a session error re-authenticates and then calls updateBuyBundle.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null && context != null) {
                if (throwable.message.toString().contains("session", true)) {
                    fromServices {
                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({

                                preferences.saveToken(it.sessionToken!!)
                                updateBuyBundle()


                            }) {


                            }
                    }
                }
            }
        }
    }


    /**
     * The refresh time is saved even when mResponse is null. The cache and the loaded flag are
     * updated only when it is present.
     */
    private fun handleKYCResults(alloffer: PersonalinfoResponse?) {
        if (alloffer != null) {
            fromServices { preferences.savePersonalInfoTime(alloffer.mnotification?.RefreshPeriod) }
            if (alloffer.mResponse != null) {
                fromServices { cacheManager.put(alloffer) }
                fromServices { preferences.saveKYCLoaded(true) }
            }

        }

    }


    /**
     * Follows the same rules as handleOfferError. After a session error and a successful
     * re-authentication, getKYCDetails runs again with the saved token.
     */
    private fun handleKYCError(throwable: Throwable) {
        if (throwable is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null && context != null) {
                if (throwable.message.toString().contains("session", true)) {
                    fromServices {
                        AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({

                                preferences.saveToken(it.sessionToken!!)
                                getKYCDetails()


                            }) {


                            }
                    }
                }
            }
        }

    }

    /**
     * Shows the Kinara offers in an AlertDialog built from kinara_offers_dialog. The view is
     * inflated with a null parent, so the root's layout params from the XML are not applied. The
     * dialog is shown before its contents are filled, and the button text and list set afterwards
     * appear in the open dialog.
     */
    private fun displayKinaraDetailsOffer() {
        val mDialogView =
            LayoutInflater.from(context).inflate(R.layout.kinara_offers_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")

        // show dialog
        val mAlertDialog: AlertDialog = mBuilder.show()
        // The transparent window background lets the layout draw its own shape. window!! relies on
        // show() having created the window.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        fromServices {
            // The first supported locale gets the EN button text; any other locale gets the SW
            // text. The first kinaraDetail entry supplies that text.
            if (fromServices { domain.localesIds.indexOf(preferences.retrieveLanguage()) == 0 })
                // Both texts come from the first kinaraDetail entry. A null list sets the text to
                // null, but an empty list makes get(0) throw.
                mDialogView.kinara_offer_btn_text.text =
                    getCachedParameters?.kinaraData?.kinaraDetail?.get(0)?.buttonTextEN
            else
                mDialogView.kinara_offer_btn_text.text =
                    getCachedParameters?.kinaraData?.kinaraDetail?.get(0)?.buttonTextSW


            mDialogView.kinara_offer_list.apply {
                layoutManager = LinearLayoutManager(this@MerchantFragment.context)
                adapter = KinaraItemsAdapter(requireContext())
            }

            (mDialogView.kinara_offer_list.adapter as? KinaraItemsAdapter)?.apply {
                // A null kinaraDetail list fails the !! check here.
                updateItems(getCachedParameters?.kinaraData?.kinaraDetail!!)
            }
        }


        // A tap records the analytics event named by firebaseConfig.suspiciousFraudButton with
        // analyticsManager.success, opens KinaraWebViewTab through the main activity's navigator
        // and then closes the dialog.
        mDialogView.kinara_offer_btn_layout.setOnClickListener {
            requireContext().fromServices {
                analyticsManager.trackEvent(
                    firebaseConfig.suspiciousFraudButton,
                    analyticsManager.success
                )
            }
            inMainActivity {
                navigator.goTo(
                    KinaraWebViewTab,
                    requireContext()
                )
            }
            // cancel() also runs any cancel listener, unlike the dismiss() used by the other
            // dialogs.
            mAlertDialog.cancel()

        }

    }

    /**
     * Runs only when the cached parameters have iSEDynamicAgentErrors true; missing parameters or
     * a null flag skip everything. As the condition is written, labels are restored from storage
     * only when the cached labels exist, refresh_time is non-empty and
     * CompareDates(getCurrentTime(), refresh_time) is greater than 0. Any other case fetches them
     * through getAgentScreenLabels. The current time here comes from the top-level getCurrentTime,
     * not from the arabicFormatter used by the other loaders.
     */
    private fun callAgentErrorsApi() {
        if (fromServices { cacheManager.get<Parameters>()?.iSEDynamicAgentErrors == true }) {
            // Labels are fetched again unless the cached ones are complete and not yet expired
            if (!(fromServices { cacheManager.get<ResponseLabelData>()?.labelsData?.labels != null } &&
                        fromServices { !cacheManager.get<ResponseLabelData>()?.labelsData?.refresh_time.isNullOrEmpty() } &&
                        CompareDates(
                            getCurrentTime(),
                            fromServices { cacheManager.get<ResponseLabelData>()!!.labelsData!!.refresh_time!! }
                        ) > 0L)
            ) {
                getAgentScreenLabels()
            } else {
                // Any failure while decrypting or parsing the stored labels is logged, and the
                // cache is left unchanged.
                try {
                    val decryptedString =
                        AESUtils.decrypt(fromServices { preferences.retieveAgentScreenLabels() })
                    val mapper = ObjectMapper()
                    val Response = mapper.treeToValue(
                        mapper.readTree(
                            JSONObject(
                                decryptedString
                            ).toString()
                        ),
                        ResponseLabelData::class.java
                    )
                    fromServices { cacheManager.put(Response) }


                } catch (ex: Throwable) {
                    Log.e("My App Error", "Could not parse malformed JSON: \"${ex.message}\"")
                }
            }
        }

    }

    /**
     * Fetches the agent screen labels. It shows the loading view, records the agentScreenLabels
     * event, sends the session token and a locale code, and passes the outcome to
     * handleAgentLabelResponse or handleAgentLabelError. The loading view is used here without the
     * null check the handlers apply, so it must exist when this is called.
     */
    private fun getAgentScreenLabels() {
        loading_view_merchant_fragment.visibility = View.VISIBLE

        fromServices { analyticsManager.trackEvent(firebaseConfig.agentScreenLabels, analyticsManager.success) }

        // retrieveLanguage returns a Locale here, and only its language code is used below.
        val localeID = fromServices { preferences.retrieveLanguage() }!!
        // An English locale sends "1"; every other language sends "2". A null language fails the
        // !! check above.
        val LocaleID =
            if (localeID.language == "en") "1" else "2"

        val Params = AgentScreenLabelsValidateRequestParameters(
            SessionToken = fromServices { preferences.retrieveSessionToken() },
            LocaleID = LocaleID,
        )
        // A new MerchantInteractor is built for each request from the api and preferences in
        // Services, with null as its third argument.
        fromServices { MerchantInteractor(api, preferences, null) }
            .getAgentScreenDynamicErrors(Params)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({

                handleAgentLabelResponse(it)


            }) {

                handleAgentLabelError(it)


            }
    }

    /**
     * Hides the loading view and records the agentScreenLabels event again, the same event
     * getAgentScreenLabels recorded when the request started. A response with reponse set is
     * cached, and its refresh_time decides whether a new expiry date is saved. A response without
     * reponse shows the server error dialog unless the activity is finishing.
     */
    private fun handleAgentLabelResponse(offersResponse: ResponseStatusAgentLabel) {


        // The response is used only while the fragment is attached and its view still exists.
        if (context != null && loading_view_merchant_fragment != null) {
            loading_view_merchant_fragment.visibility = View.GONE
            Log.e("Response", "ResponseSMS" + offersResponse)
            retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01")
            fromServices { analyticsManager.trackEvent(firebaseConfig.agentScreenLabels, analyticsManager.success) }
            if (offersResponse.reponse != null) {
                fromServices { cacheManager.put(offersResponse) }
                // The expiry is computed from statusPeriod, which must be non-null whenever
                // refresh_time is present.
                if (fromServices { offersResponse.reponse?.refresh_time } != null) {
                    // Example: with statusPeriod 30, the saved date is 30 minutes after the moment
                    // this runs, computed the same way as the fixed 60 minutes in
                    // MerchantAgentLabelsSaveRevalidityDate.
                    fromServices {
                        preferences.saveAgentScreenLabelsDate(
                            addMinutesToDate(
                                fromServices { offersResponse.reponse!!.statusPeriod!! },
                                Date()
                            )
                        )
                    }
                } else {
                    // Without a refresh time the stored labels are cleared.
                    fromServices { preferences.saveAgentScreenLabels("") }
                }


            } else if (!requireActivity().isFinishing) {
                // errorMessageByCode must return a message for the SERVER code, or !! throws.
                // appversion plus "App" is passed as the dialog's second argument.
                ShowErroDialog(
                    errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!,
                    appversion + "App"
                )
            }
        }
    }

    /**
     * On failure the loading view is hidden and the stored labels are emptied. An HttpException is
     * then only logged, and a non-HTTP error shows the server error dialog only when it has no
     * message and the activity is not finishing.
     */
    private fun handleAgentLabelError(throwable: Throwable) {
        if (context != null && loading_view_merchant_fragment != null) {
            loading_view_merchant_fragment.visibility = View.GONE
            // The stored labels are cleared on every failure.
            fromServices { preferences.saveAgentScreenLabels("") }
            if (throwable is HttpException) {
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else {
                if (throwable.message != null) {
                    if (!requireActivity().isFinishing) {
                    }
                } else {
                    if (!requireActivity().isFinishing)
                        ShowErroDialog(
                            errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!,
                            appversion + "App"
                        )


                }
            }
        }
    }

    /**
     * An empty string is stored when no refresh period is given. A successful HBB response also
     * turns HBB on.
     */
    private fun handleResultsHBB(alloffer: AllHBBofferResponse?) {
        // Results with null offers change nothing, so HBB keeps whatever enable state was saved
        // before. Otherwise the refresh time saved here is the one showMainScreenHbbOffers later
        // compares with the current time.
        if (alloffer != null && alloffer.offers != null) {
            fromServices { cacheManager.put(alloffer) }
            fromServices { preferences.saveBuyBundleRefreshTime(alloffer.mresponse?.RefreshPeriod ?: "") }
            fromServices { preferences.saveHBBEnable(true) }
        }
    }

}
