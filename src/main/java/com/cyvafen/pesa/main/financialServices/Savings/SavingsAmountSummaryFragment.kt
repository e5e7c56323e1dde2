/*
 * Shows a confirmation screen for a savings amount and sends the chosen savings request once the
 * user confirms with a four-digit PIN or through the biometric flow. onViewCreated fills the
 * receiver name and number from a cached entity or fetches them, formats the amount into the
 * description, and wires the buttons. The getIsAddSavings mode picks subscribe, save or withdraw.
 * Each call method shows the loading view, builds a SavingSubscribeParameter from the stored token
 * and the code and amount fields, and handles the reply on the main thread: success shows a
 * TransactionConfirmDialog and goes back, and errors either authenticate again and retry or show
 * an error dialog. code and amount are shared by every call, so they must be set before any call
 * method runs.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.R
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.SavingSubscribeParameter
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.Entity
import com.cyvafen.pesa.domain.api.responses.ResponseSaveKibubu
import com.cyvafen.pesa.domain.api.responses.ResponseSavingSubscribe
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.SetDeviceInfo.HBBInfoInterator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.tigoapp.selfcare.TigoappSelfcareInteractorClass

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.HttpException

/**
 * Reuses the ChapChap view and state types, with a PlanPresenter as its presenter.
 */
class SavingsAmountSummaryFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Built lazily on first access, so every later read returns the same PlanPresenter instance.
     */
    private val tiledPresenter by lazy { PlanPresenter() }

    /**
     * The anonymous TypeReference subclass keeps the full ChapChapViewState type for Jackson when
     * saved state is read back from its string form.
     */
    override val deserializeState: (String) -> ChapChapViewState = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * Ignores any restored state and always hands back the single lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = { _: ChapChapViewState? -> tiledPresenter }

    /**
     * The raw amount string sent to the backend unformatted; onViewCreated sets it from
     * getKibubuAmount, or "0" when that is null.
     */
    var amount =""
    /**
     * The display form of the amount, used in the description text and in every success summary.
     */
    var formattedAmount = ""
    /**
     * The PIN sent with each request: typed text from the confirm button or the decrypted
     * biometric pin. A session retry resends whatever value it holds at that moment.
     */
    var code = ""
    /**
     * Inflates without attaching to the container; the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.savings_amount_summery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a cached entity the header is filled at once with no network call; otherwise
        // handlegetEntites fetches it and fills the header later.
        if(fromServices { getCachedEntitySavings } != null) {
            // The cast throws ClassCastException if the cached value is not an Entity.
            val entities:Entity = fromServices { getCachedEntitySavings } as Entity
            requireView().findViewById<TextView>(R.id.nameKibubuSaving).text = entities.tigoName
            requireView().findViewById<TextView>(R.id.msisdnKibubuSaving).text = entities.msisdn
            requireView().findViewById<ImageView>(R.id.placeholder_image).setImageResource(R.drawable.user_placeholder)
        }else{
            handlegetEntites()
        }
        // The formatter is built from the cached parameters, so the display form follows whatever
        // those parameters hold.
        val formatter = AmountFormatter(fromServices { getCachedParameters })
        formattedAmount = formatter.format((fromServices { getKibubuAmount } ?: "0").toDouble())
        // Reads the same value again but keeps it unparsed, so a stored "1500" is sent as "1500"
        // and not in its formatted form.
        amount = fromServices { getKibubuAmount } ?: "0"
        requireView().findViewById<TextView>(R.id.txt_outstanding_amount__value).text = formattedAmount
        // Mode 2 picks the main-wallet wording. Every other mode picks the savings-wallet wording.
        // Mode 2 also falls into the withdraw branch of the dispatch below. The cast throws if the
        // stored value is not an Int.
        if(fromServices { getIsAddSavings } as Int ==2){
            val txt: String? = getString(R.string.kibubu_savings_about_to_move_main_wallet)
            // The formatted amount fills the single placeholder in the string resource.
            val descriptions = String.format(txt!!, formattedAmount)
            requireView().findViewById<TextView>(R.id.txt_description).text = descriptions
        }else{
            val txt: String? = getString(R.string.kibubu_savings_about_to_move_kibubu_wallet)
            val descriptions = String.format(txt!!, formattedAmount)
            requireView().findViewById<TextView>(R.id.txt_description).text = descriptions
        }
       // Confirm reads the PIN from the entry view at click time, so edits made before the click
       // count.
       requireView().findViewById<Button>(R.id.confirm_amount_saving).setOnClickListener {
           // Only exactly four characters are accepted. Three or five characters show the PIN
           // error toast and send nothing.
           if(requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString().length ==4) {
               // Stored in the field before dispatch, because the call methods read code rather
               // than take it as an argument.
               code = requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString()
               // 0 subscribes, 1 saves, anything else withdraws
               if(fromServices { getIsAddSavings } as Int ==0 ){
                   callSubscribe()
               }else if (fromServices { getIsAddSavings } as Int ==1){
                   callSave()
               }else{
                   callWithdraw()
               }
           }else{
               // The toast uses the nullable context, so a click during detach shows nothing
               // rather than throwing.
               Toast.makeText(context,R.string.error_pin,Toast.LENGTH_SHORT).show()
           }
       }
        // Cancel leaves through the activity's back handling, the same exit the success and error
        // paths use.
        requireView().findViewById<Button>(R.id.cancle_amount_saving).setOnClickListener {
            fromMainActivity { onBackPressed() }
        }
    }




    /**
     * Passes three callbacks to BiometricDialogUtil along with the biometric, PIN and loading
     * layouts. The first callback receives a pin, the second goes back, and the third does
     * nothing.
     */
    private fun biometricAuthentication() {
        BiometricDialogUtil(
            requireContext(),
            requireView().findViewById(R.id.transfer_biometric_pin_layout),
            requireView().findViewById(R.id.confirm_pin_layout),
            requireView().findViewById(R.id.loadingview_savingSubscribe),
            { pin ->
                code = decrypt(pin)
                // Same mode dispatch as the confirm button. Here code comes from decrypt, so both
                // entry paths leave code filled before the request is built.
                if (fromServices { getIsAddSavings } as Int == 0){
                    callSubscribe()
                }else if(fromServices { getIsAddSavings } as Int ==1){
                    callSave()
                }else{
                    callWithdraw()
                }
            }, { fromMainActivity { onBackPressed() } }, {}
        )
    }


    /**
     * Fetches the receiver details when nothing is cached. It asks for the entity of the user's
     * own stored number.
     */
    private fun handlegetEntites() {
        // findViewById can return null when the layout lacks the id, so each visibility change is
        // guarded.
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.VISIBLE
        }
        // The entities list holds one request entity, built from the same stored number as msisdn.
        val fetchEntitiesParameter = EntitiesRequestParameters(
            msisdn = fromServices { preferences.retrieveMsisdn() },
            sessionToken = fromServices { preferences.retrieveToken() },
            entities = 
            listOf(com.cyvafen.pesa.domain.api.requests.Entity(fromServices { preferences.retrieveMsisdn() }))
        )
        // A new HBBInfoInterator is made per call. observeOn moves the result to the main thread
        // so both handlers can touch views.
        fromServices { HBBInfoInterator(api, preferences) }.getEntites(
            fetchEntitiesParameter
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResultsHBBInfo, ::handleError)
    }
    /**
     * Hides the loading view first, so it is hidden whether or not the reply carries data.
     */
    private fun handleResultsHBBInfo(mResponse: EntitiesResponse?) {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
        }
        // Only the first entity is shown. A null reply or an empty list leaves the header text as
        // laid out.
        if(mResponse!= null && !mResponse.tigoEntities.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.nameKibubuSaving).text = mResponse.tigoEntities[0].tigoName
            requireView().findViewById<TextView>(R.id.msisdnKibubuSaving).text = mResponse.tigoEntities[0].msisdn
            requireView().findViewById<ImageView>(R.id.placeholder_image).setImageResource(R.drawable.user_placeholder)
            if (mResponse.tigoEntities != null) {
                fromServices(HandleResultsHbbInfo(mResponse))
            }
        }
    }
    /**
     * The header stays unfilled on failure. The user can still confirm, because the request does
     * not use these fields.
     */
    private fun handleError(t: Throwable) {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
        }
        t.printStackTrace()
    }
    /**
     * Sends a withdrawal for the current amount and code. errorWithdraw calls it again after a
     * session renewal.
     */
    private fun callWithdraw() {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.VISIBLE
        }
        // The arguments are positional: session token, then code, then amount. The token is read
        // fresh on each call, so a retry after renewal carries the new one.
        val parameters: SavingSubscribeParameter = SavingSubscribeParameter(
            fromServices { preferences.retrieveToken() },
            code,
            amount
        )
        // The reply is observed on the main thread because both handlers change views and show
        // dialogs.
        fromServices { TigoappSelfcareInteractorClass(api, preferences) }.withdrawKibubu(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::resultWithdraw, this::errorWithdraw)
    }

    /**
     * Handles the withdrawal reply.
     */
    private fun resultWithdraw(responseStatus: ResponseSaveKibubu) {
        // The reply can arrive after the fragment is detached. requireView would then throw, so
        // nothing is done without a context.
        if(context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
            }
            // Case-insensitive, so "ok" and "Ok" count as success. Any other status only hides the
            // loading view and keeps the screen open with no message.
            if (responseStatus.status.equals("OK", ignoreCase = true)) {
                // The receiver is the user's own trimmed number, and the date is taken when the
                // reply arrives, not when the request was sent.
                val summaryFields = mapOf(
                    SummaryField.RECEIVER_NUMBER to (getTrimmedMSISDN(fromServices { preferences.retrieveMsisdn() })),
                    SummaryField.AMOUNT to formattedAmount,
                    SummaryField.TRANSACTION_DATE to getFormattedDate(),
                    SummaryField.PLAN_NUMBER to responseStatus.PlanId,
                    SummaryField.PLAN_NAME to responseStatus.PlanName,
                    SummaryField.TRANSACTION_ID to responseStatus.TransactionID

                )


                // The dialog is shown through the activity, then onBackPressed leaves this screen.
                inMainActivity {
                    showDialog(TransactionConfirmDialog(requireContext(),summaryFields,getString(
                        R.string.request_submitted_successfully)))
                }
                fromMainActivity { onBackPressed() }
            }
        }
    }

    /**
     * Sorts failures into three cases: HttpException only hides loading and logs, a message
     * containing "session" re-authenticates and retries, and any other message or a null message
     * shows an error dialog.
     */
    private fun errorWithdraw(it: Throwable) {
        if(context != null) {
            // HTTP errors give the user no dialog; the screen stays open with loading hidden.
            if (it is HttpException) {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (ex: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                    }
                    ex.printStackTrace()
                }
            } else if (it.message != null) {
                // Skips the dialog or retry when the activity is finishing, since a dialog needs a
                // live window.
                if (!requireActivity().isFinishing) {
                    // The match ignores case, so "Session expired" and "invalid SESSION" both
                    // trigger renewal.
                    if (it.message.toString().contains("session", true)) {
                        // Session expired: authenticate again, store the new token and retry
                        fromServices {
                            // Authenticates with the stored number. The new session token must be
                            // saved before the retry, because callWithdraw reads the token from
                            // preferences.
                            val observable = AuthenticateInteractor(
                                api,
                                preferences
                            ).authenticate(preferences.retrieveMsisdn())
                                        .observeOn(AndroidSchedulers.mainThread())
                            observable.subscribe(
                                {
                                    // The same token is saved under both keys. sessionToken!!
                                    // throws when the reply has no token.
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveSubscriberToken(it.sessionToken)
                                    // Retries with the same code and amount. A retry that fails
                                    // again with a session message starts another renewal; no
                                    // retry count is kept.
                                    callWithdraw()
                                },
                                {
                                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                                    }
                                    // The back key is disabled, so the dialog's button is the only
                                    // way out. That button also navigates back.
                                    ShowErroDialog(it.message.toString(), true)
                                }
                            )
                        }
                    } else {
                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                        }
                        // Checked again before showing the dialog, since this branch runs in the
                        // same pass right after the outer check.
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(it.message!!, true)
                        }
                    }
                }
            } else {
                // Reached only when the throwable has no message. A generic text is shown, and the
                // back key is left active.
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                }
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Same flow as callWithdraw but calls saveKibubu. errorSave calls it again after a session
     * renewal.
     */
    private fun callSave() {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.VISIBLE
        }
        // Token, code and amount in the same order as the other two requests. The token is read
        // again on each retry.
        val parameters: SavingSubscribeParameter = SavingSubscribeParameter(
            fromServices { preferences.retrieveToken() },
            code,
            amount
        )
        // Results go to resultSave or errorSave on the main thread.
        fromServices { TigoappSelfcareInteractorClass(api, preferences) }.saveKibubu(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::resultSave, this::errorSave)
    }

    /**
     * Handles the save reply.
     */
    private fun resultSave(responseStatus: ResponseSaveKibubu) {
        // Guards against a detached fragment before any view access.
        if(context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
            }
            // Any status other than a case-insensitive "OK" leaves the user here with the loading
            // view hidden and no message.
            if (responseStatus.status.equals("OK", ignoreCase = true)) {

                // Fills the same six summary rows as the withdrawal. Plan fields come straight
                // from the reply and may be whatever it carries.
                val summaryFields = mapOf(
                    SummaryField.RECEIVER_NUMBER to (getTrimmedMSISDN(fromServices { preferences.retrieveMsisdn() })),
                    SummaryField.AMOUNT to formattedAmount,
                    SummaryField.TRANSACTION_DATE to getFormattedDate(),
                    SummaryField.PLAN_NUMBER to responseStatus.PlanId,
                    SummaryField.PLAN_NAME to responseStatus.PlanName,
                    SummaryField.TRANSACTION_ID to responseStatus.TransactionID

                )


                // Shows the summary on the activity, then navigation back follows at once.
                inMainActivity {
                    showDialog(TransactionConfirmDialog(requireContext(),summaryFields,getString(
                        R.string.request_submitted_successfully)))
                }
                fromMainActivity { onBackPressed() }
             }
        }
    }

    /**
     * Same three-way split as errorWithdraw, but a session renewal retries callSave.
     */
    private fun errorSave(it: Throwable) {
        if(context != null) {
            // HttpException is matched before the message checks, so an HTTP error whose message
            // mentions a session is not retried.
            if (it is HttpException) {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (ex: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                    }
                    ex.printStackTrace()
                }
            } else if (it.message != null) {
                if (!requireActivity().isFinishing) {
                    // Only session messages retry. Every other message is shown to the user as it
                    // stands.
                    if (it.message.toString().contains("session", true)) {
                        // Session expired: authenticate again, store the new token and retry
                        fromServices {
                            // The new token has to be stored before callSave reads it in the
                            // retry.
                            val observable =
                                AuthenticateInteractor(api, preferences).authenticate(
                                    preferences.retrieveMsisdn()
                                ).observeOn(AndroidSchedulers.mainThread())
                            observable.subscribe(
                                {
                                    // Saves the token for both the request token and the
                                    // subscriber token.
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveSubscriberToken(it.sessionToken)
                                    // Resends the save with the code already stored.
                                    callSave()
                                },
                                {
                                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility =
                                            View.GONE
                                    }
                                    // Shows the authentication failure text with the back key
                                    // blocked. Dismissing the dialog navigates back.
                                    ShowErroDialog(it.message.toString(), true)
                                })
                        }
                    } else {
                        // Not a session error, so loading is hidden before the dialog.
                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility =
                                View.GONE
                        }
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(it.message!!, true)
                        }
                    }
                }
            } else {
                // A throwable without a message gets the generic retry text.
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility =
                        View.GONE
                }
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }




    /**
     * Subscribes the current amount; the mode dispatch calls it for mode 0, and handleResultError
     * calls it again after a session renewal.
     */
    private fun callSubscribe() {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.VISIBLE
        }
        // Built the same way as the save and withdraw parameters.
        val parameters: SavingSubscribeParameter = SavingSubscribeParameter(
            fromServices { preferences.retrieveToken() },
            code,
            amount
        )
        // Unlike save and withdraw, this request replies with ResponseSavingSubscribe, handled by
        // handleResult.
        fromServices { TigoappSelfcareInteractorClass(api, preferences) }.savingSubscribe(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResult, this::handleResultError)
    }

    /**
     * Handles the subscribe reply.
     */
    private fun handleResult(responseStatus: ResponseSavingSubscribe) {
        // Guards against a reply arriving after detach.
        if(context != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
            }
            // A non-OK status only hides loading and keeps the screen open.
            if (responseStatus.status.equals("OK", ignoreCase = true)) {
                // Rows are identical to the save and withdraw summaries, filled from the subscribe
                // reply's plan and transaction fields.
                val summaryFields = mapOf(

                    SummaryField.RECEIVER_NUMBER to (getTrimmedMSISDN(fromServices { preferences.retrieveMsisdn() })),
                    SummaryField.AMOUNT to formattedAmount,
                    SummaryField.TRANSACTION_DATE to getFormattedDate(),
                    SummaryField.PLAN_NUMBER to responseStatus.PlanId,
                    SummaryField.PLAN_NAME to responseStatus.PlanName,
                    SummaryField.TRANSACTION_ID to responseStatus.TransactionID

                )


                // Shows the summary on the activity, then leaves this screen.
                inMainActivity {
                    showDialog(TransactionConfirmDialog(requireContext(),summaryFields,getString(
                        R.string.request_submitted_successfully)))
                }
                fromMainActivity { onBackPressed() }
            }
        }
    }


    /**
     * Error handling for subscribe, mirroring errorSave, with callSubscribe as the retry.
     */
    private fun handleResultError(it: Throwable) {
        if(context != null) {
            // HTTP failures only log and hide loading.
            if (it is HttpException) {
                try {
                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                } catch (ex: IOException) {
                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                    }
                    ex.printStackTrace()
                }
            } else if (it.message != null) {
                if (!requireActivity().isFinishing) {
                    // A session message triggers renewal; any other message is shown as an error.
                    if (it.message.toString().contains("session", true)) {
                        // Session expired: authenticate again, store the new token and retry
                        fromServices {
                            // Authenticates with the stored number on the main thread, so the
                            // handlers can touch views.
                            val observable = AuthenticateInteractor(
                                api,
                                preferences
                            ).authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())
                            observable.subscribe(
                                {
                                    // The token is stored under both keys before callSubscribe
                                    // reads it.
                                    preferences.saveToken(it.sessionToken!!)
                                    preferences.saveSubscriberToken(it.sessionToken)
                                    callSubscribe()
                                },
                                {
                                    // If renewal itself fails, loading is hidden and its message
                                    // shown.
                                    if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                                        requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                                    }
                                    ShowErroDialog(it.message.toString(), true)
                                }
                            )
                        }
                    } else {
                        // Hides loading before showing the server's message.
                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                        }
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(it.message!!, true)
                        }
                    }
                }
            } else {
                // The generic message covers throwables with no text.
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_savingSubscribe).visibility = View.GONE
                }
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }


    /**
     * Shows a success dialog whose OK button runs the optional callback before dismissing. A null
     * callback only dismisses.
     */
    fun showSuccessDialog(isHideKeyboard:Boolean = false,
                                  isDisableBackPress:Boolean = false,
                                  onConfirmCliked:(() -> Unit)? = null) {
        // Hides the keyboard only when asked.
        if (isHideKeyboard){
            inMainActivity { hideKeyboard() }
        }

        // Inflated with a null parent because the dialog supplies its own window.
        val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.add_email_success_dialog, null)
        val mBuilder = AlertDialog.Builder(requireContext())
            .setView(mDialogView)
            .setTitle("")
        // show() installs the content, so the findViewById lookups on the dialog must come after
        // it.
        val  mAlertDialog = mBuilder.show()
        // The transparent window background lets the layout's own shape show.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<TextView>(R.id.success_title).text = this.resources.getString(R.string.dear_customer)

        mAlertDialog.findViewById<TextView>(R.id.success_message).text =   getString(R.string.request_submitted_successfully)
        // The callback runs before dismiss, so it still sees the dialog open.
        mDialogView.findViewById<Button>(R.id.email_success_ok).setOnClickListener {
            if(onConfirmCliked != null){
                onConfirmCliked.invoke()
            }
            mAlertDialog.dismiss()
        }
        // Returning true for the back key consumes it, so the dialog stays up. Other keys return
        // false and are handled normally.
        if (isDisableBackPress){
            mAlertDialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            })
        }
    }

    /**
     * Error dialog used by all the failure paths. Its button dismisses and then navigates back, so
     * every error that shows a dialog ends by leaving this screen.
     */
    private fun ShowErroDialog(message:String,
                               isDisableBackPress:Boolean = false){
        // Inflated with no parent, as the AlertDialog provides the window.
        val mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(requireContext())
            .setView(mDialogView)
            .setTitle("")
        // Must show before lookups, since the views are attached only then.
        val  mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCanceledOnTouchOutside(false)
        // The logo is hidden, so only the title, message and button remain.
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = this.resources.getString(R.string.dear_customer)

        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text =   message
        // Keeps the title's current typeface family and only makes it bold.
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // Dismisses first, then goes back through the activity.
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()

                fromMainActivity { onBackPressed() }
        }
        // When set, the back key is consumed, so the button is the only exit.
        if (isDisableBackPress){
            mAlertDialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK
            })
        }
    }
    /**
     * Runs on every resume, so returning to this screen starts the biometric flow again.
     */
    override fun onResume() {
        super.onResume()
        // Hides any open keyboard before the biometric layouts come up.
        inMainActivity { hideKeyboard() }
        biometricAuthentication()
    }


    /**
     * Returns the current time in the device's default zone and locale.
     */
    @SuppressLint("SimpleDateFormat")
    fun getFormattedDate(): String {

        // hh is the 12-hour clock and the pattern has no AM/PM marker, so 14:05:09 shows as
        // 02:05:09.
        val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm:ss")
        // Takes the current moment each time it is called, so every summary carries the time its
        // reply arrived.
        val date = Date()

        // A new formatter is made on each call, so no formatter instance is shared between calls.
        val formattedDate = simpleDateFormat.format(date)
        return formattedDate

    }
}
