/*
 * Starts a code payment: the user picks QR or number entry, scans or types a code, and the screen
 * then moves to the QR payment screen or to a government QR screen. User actions reach
 * PaymentInitiatorPresenter through PublishSubjects exposed as read-only Observables, and `render`
 * turns each resulting view state into dialogs, API loading and error handling, and one-shot
 * actions. Each one-shot action is acknowledged with a matching "consumed" event. Scan results
 * that arrive through onActivityResult are kept in pending fields and emitted in onResume, after
 * the presenter is bound. When the services report government QR mode, both scanning and manual
 * entry go to separate screens, and the data travels in a GovermentQRCodeTag stored on the
 * services.
 */
package com.cyvafen.pesa.codes

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.billpay.CaptureGovementActivityPortrait
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodePaymentInteractor
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.domain.codes.initiator.CodeTypeSelectionState
import com.cyvafen.pesa.domain.codes.initiator.DialogState
import com.cyvafen.pesa.domain.codes.initiator.EnterMerchantNumberState
import com.cyvafen.pesa.domain.codes.initiator.IncorrectCodeState
import com.cyvafen.pesa.domain.codes.initiator.NoDialogState
import com.cyvafen.pesa.domain.codes.initiator.PaymentInitiatorPresenter
import com.cyvafen.pesa.domain.codes.initiator.PaymentInitiatorView
import com.cyvafen.pesa.domain.codes.initiator.PaymentInitiatorViewState
import com.cyvafen.pesa.domain.codes.initiator.TryAgainMode
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.logWarning
import com.cyvafen.pesa.main.favourites.FavouritesListRepository
import com.cyvafen.pesa.transfers.CodePaymentDependencies
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

class PaymentInitiatorFragment : RxFragment<PaymentInitiatorView, PaymentInitiatorViewState>(),
    PaymentInitiatorView {

    companion object {
        val FRAGMENT_TAG = "PaymentInitiatorFragment"
    }

    /**
     * Logging tag for the VIEW layer; onActivityResult and the other methods derive per-method
     * tags from it.
     */
    private val tag = Tag(Layer.VIEW, this)


    /**
     * Holds a scanned code from onActivityResult until onResume. A PublishSubject does not replay
     * to later subscribers, so the value is emitted only after bindIntentions has run and is then
     * cleared so it is sent once.
     */
    private var pendingProceedToPaymentAfterScan: String? = null
    /**
     * Set when the scanner returns ASK_FOR_CODE_RESULT; onResume turns it into a single
     * manual-entry prompt and resets it.
     */
    private var pendingPromptForManualCodeEntry: Boolean = false

    /**
     * Receives the user's reactions from the API error dialog; handleApiState in render is given
     * this subject to emit into.
     */
    private val apiErrorReactionIntentions =
        PublishSubject.create<ApiErrorReaction>()

    private val promptCodeTypeSelectionIntentions =
        PublishSubject.create<Unit>()

    private val promptManualCodeEntryIntentions =
        PublishSubject.create<Unit>()

    /**
     * Public; dialogs feed it through `::onNext`, and IncorrectCodeDialog uses it to restart with
     * a chosen code type.
     */
    val codeTypeSelectionIntentions =
        PublishSubject.create<CodeType>()

    private val proceedToPaymentAfterScanCodeIntentions =
        PublishSubject.create<String>()

    /**
     * Public; MerchantNumberInputDialog emits the typed code here.
     */
    val proceedToPaymentAfterCodeInputIntentions =
        PublishSubject.create<String>()

    /**
     * Emitted once a proceedToPayment state has been acted upon, just before navigating to the
     * payment screen.
     */
    private val proceedToPaymentConsumedIntentions =
        PublishSubject.create<Unit>()

    /**
     * Emitted right after the scanner has been launched for an initiateQrScan state.
     */
    private val initiateQrScanIntentionsConsumed =
        PublishSubject.create<Unit>()

    /**
     * Kept as a field so onPause can dismiss the API error dialog that handleApiState shows.
     */
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Public; the cancel callbacks of the code-type and merchant-number dialogs emit here.
     */
    val operationCancelledIntentions = PublishSubject.create<Unit>()

    /**
     * Restores a saved view state from JSON; the anonymous TypeReference lets Jackson keep the
     * concrete generic target type.
     */
    override val deserializeState = { json: String ->
        ParserProvider.getInstance().readValue(
            json,
            object : TypeReference<PaymentInitiatorViewState>() {})
    }

    /**
     * Returns a favourite only when the services' cached flag is true and a cached id exists. It
     * looks that id up in the repository and yields the first match, or null when the list is
     * empty or either condition fails.
     */
    private fun getFavouriteData(): FavouritesItem? {
        if (fromServices { getCachedIsFavourite } && fromServices { getCachedFavouriteId } != null) {
            val favRepository = FavouritesListRepository(fromServices { database })

            if (favRepository.getFavouritesById(fromServices { getCachedFavouriteId }!!)
                    .isNotEmpty()
            ) {
                return favRepository.getFavouritesById(fromServices { getCachedFavouriteId }!!)
                    .firstOrNull()
            }
        }
        return null
    }

    /**
     * Builds the presenter with main-thread delivery and an interactor wired to resources, API,
     * preferences and cached parameters. The amount range comes from the cached parameters. The
     * "not compatible or corrupted" text and any preselected favourite are passed in as well.
     */
    override val createPresenter: (PaymentInitiatorViewState?) -> RxPresenter<PaymentInitiatorView, PaymentInitiatorViewState> = {
        val selectedFavoriteData = getFavouriteData()
        PaymentInitiatorPresenter(
            AndroidSchedulers.mainThread(),
            fromServices {
                CodePaymentInteractor(
                    dependencies = CodePaymentDependencies(
                        resources,
                        api,
                        preferences,
                        getCachedParameters
                    ), amountRange = getCachedParameters.codePaymentAmountRange
                )
            },
            getString(R.string.this_code_is_not_compatible_or_is_corrupted),
            selectedFavoriteData
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, including its subjects and pending fields, across
        // configuration changes.
        retainInstance = true
    }

    override fun onResume() {
        // Binding needs the concrete PaymentInitiatorPresenter; with any other presenter type only
        // an error is logged and no intentions are bound.
        super.onResume()

        (presenter as? PaymentInitiatorPresenter)?.bindIntentions(this, lastState)
            ?: logError(tag.method("onResume")) {
                "Implementation error! Presenter should be of type PaymentInitiatorPresenter, but it was ${presenter::class.java.simpleName}"
            }

        // Replayed only after binding above; for example, a code scanned while the scanner
        // activity was in front is emitted here once.
        pendingProceedToPaymentAfterScan?.let {
            proceedToPaymentAfterScanCodeIntentions.onNext(it)
            pendingProceedToPaymentAfterScan = null
        }

        // Same pattern as the pending scan: the prompt is emitted once after binding, then the
        // flag is cleared.
        if (pendingPromptForManualCodeEntry) {
            promptManualCodeEntryIntentions.onNext(Unit)
            pendingPromptForManualCodeEntry = false
        }
    }

    /**
     * Dismisses the API dialog, hides the main activity's loading overlay and closes any activity
     * dialog, so nothing stays shown while paused.
     */
    override fun onPause() {

        apiDialog.dismiss()
        inMainActivity {
            activity?.findViewById<RelativeLayout>(tz.tigo.mfsapp.R.id.loading)?.hide()
            dismissDialog()
        }
        super.onPause()
    }

    /**
     * Closes any open activity dialog before asking the presenter to show code type selection.
     */
    fun initiateFlow() {
        inMainActivity {
            dismissDialog()
        }
        promptCodeTypeSelectionIntentions.onNext(Unit)
    }

    /**
     * Asks for code type selection like initiateFlow but leaves any currently shown dialog in
     * place.
     */
    fun initiateFlowForNewGovtPay() {
        promptCodeTypeSelectionIntentions.onNext(Unit)
    }

    /**
     * `hide()` exposes each subject only as an Observable, so the presenter can subscribe but
     * cannot emit.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

    override fun promptCodeTypeSelectionIntentions(): Observable<Unit> = promptCodeTypeSelectionIntentions.hide()

    override fun promptManualCodeEntryIntentions(): Observable<Unit> = promptManualCodeEntryIntentions.hide()

    override fun codeTypeSelectionIntentions(): Observable<CodeType> = codeTypeSelectionIntentions.hide()

    override fun proceedToPaymentAfterScanCodeIntentions(): Observable<String> = proceedToPaymentAfterScanCodeIntentions.hide()

    override fun proceedToPaymentAfterCodeInputIntentions(): Observable<String> = proceedToPaymentAfterCodeInputIntentions.hide()

    override fun proceedToPaymentConsumedIntentions(): Observable<Unit> = proceedToPaymentConsumedIntentions.hide()

    override fun initiateQrScanIntentionsConsumed(): Observable<Unit> = initiateQrScanIntentionsConsumed.hide()

    override fun operationCancelledIntentions(): Observable<Unit> = operationCancelledIntentions.hide()

    /**
     * Order per state: dialogs first, then API loading or error handling, then one-shot actions
     * such as scanning or navigation.
     */
    override fun render(viewState: PaymentInitiatorViewState) {
        super.render(viewState)


        if (viewState.showDialogState) {
            renderDialogState(
                viewState.dialogState,
                viewState.validatedCode
            )
        } else
            inMainActivity {
                dismissDialog()
            }

        // The loading view is fetched from the main activity; error reactions go into
        // apiErrorReactionIntentions and the dialog is held in apiDialog.
        context.handleApiState(
            tag.method("render"),
            viewState.currentApiState,
            fromMainActivity { activity?.findViewById<RelativeLayout>(tz.tigo.mfsapp.R.id.loading) },
            apiErrorReactionIntentions,
            dialog = apiDialog
        )

        performActionsIfRequired(viewState)
    }

    /**
     * initiateQrScan wins: if a state has both flags set, only the scan is started in this render.
     */
    private fun performActionsIfRequired(viewState: PaymentInitiatorViewState) {
        if (viewState.initiateQrScan) {
            val scanIntegrator = IntentIntegrator.forSupportFragment(this)
            scanIntegrator.setBeepEnabled(false)
            // Government QR mode uses its own capture activity; otherwise the portrait capture
            // activity from this package is used.
            if (fromServices { getisGovtQR }) {
                scanIntegrator.captureActivity = CaptureGovementActivityPortrait::class.java
            } else {
                scanIntegrator.captureActivity =
                    CaptureActivityPortrait::class.java
            }
            scanIntegrator.initiateScan()
            // Acknowledges the launch so the scan is not started again on the next render of the
            // same flag.
            initiateQrScanIntentionsConsumed.onNext(Unit)
        } else if (viewState.proceedToPayment) {
            // Requires validatedCode to be non-null whenever proceedToPayment is set; otherwise
            // the `!!` here or below throws.
            logDebug(tag.method("performActionsIfRequired")) {
                "Proceeding to payment with ${viewState.validatedCode!!.content}"
            }
            // The acknowledgement is emitted before navigation, which then passes the validated
            // code's content to the QR payment screen.
            proceedToPaymentConsumedIntentions.onNext(Unit)
            inMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_qr_payment),
                    viewState.validatedCode!!.content
                )
            }
        }
    }

    /**
     * Maps each DialogState to one activity dialog. NoDialogState closes it,
     * CodeTypeSelectionState and IncorrectCodeState show their dialogs, and
     * EnterMerchantNumberState shows the number dialog or takes the government path.
     */
    private fun renderDialogState(dialogState: DialogState, validatedCode: ValidatableField<Code>?) {
        inMainActivity {
            when (dialogState) {
                NoDialogState -> dismissDialog()
                CodeTypeSelectionState -> showDialog(
                    CodeTypeSelectionDialog(
                        requireContext(),
                        requireActivity(),
                        codeTypeSelectionIntentions::onNext,
                        operationCancelledIntentions::onNext
                    )
                )
                EnterMerchantNumberState -> {
                    // Government QR payments open the manual entry screen instead of the merchant number dialog
                    if (requireContext().fromServices { getisGovtQR }) {
                        // getisGovtQRCalled acts as a one-shot flag: it is cleared before
                        // navigating, so rendering the same state again does not open the manual
                        // screen twice.
                        if (fromServices { getisGovtQRCalled }) {
                            fromServices { cachedisGovtQRCalled = false }
                            fromServices {
                                // Only the name and code from govtQRConfig are filled and all
                                // other fields are null; with no config both are null too.
                                govermentQRCodeTagData = GovermentQRCodeTag(
                                    getCachedParameters.govtQRConfig?.name,
                                    null,
                                    null,
                                    getCachedParameters.govtQRConfig?.code,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                                )
                            }
                            fromMainActivity { navigator }.goTo(getString(R.string.api_name_govement_qr_code_manual), null)
                        }
                    } else {
                        // The previous validated code is handed to the dialog; entering a code
                        // emits it for payment, and cancelling emits an operation-cancelled event.
                        showDialog(
                            MerchantNumberInputDialog(
                                requireContext(),
                                validatedCode,
                                proceedToPaymentAfterCodeInputIntentions::onNext,
                                operationCancelledIntentions::onNext
                            )
                        )
                    }
                }
                is IncorrectCodeState -> showDialog(toIncorrectCodeDialog(dialogState))
            }
        }
    }

    /**
     * The first callback maps the try-again mode to a code type: REENTER_MERCHANT gives NUMBER,
     * RESCAN_QR gives QR, and DISABLED gives null, so nothing is emitted. The second callback
     * always switches to NUMBER.
     */
    fun toIncorrectCodeDialog(dialogState: IncorrectCodeState) =
        IncorrectCodeDialog(
            requireContext(),
            dialogState.message,
            dialogState.tryAgainMode,
            {
                when (dialogState.tryAgainMode) {
                    TryAgainMode.REENTER_MERCHANT
                    -> CodeType.NUMBER

                    TryAgainMode.RESCAN_QR
                    -> CodeType.QR

                    TryAgainMode.DISABLED
                    -> null

                }?.let(codeTypeSelectionIntentions::onNext)
            },
            {
                codeTypeSelectionIntentions.onNext(CodeType.NUMBER)
            }
        )

    /**
     * Result handling when arrives directly to this fragment.
     *
     * In case of QR code scanning, this fragment aggregates such results
     * to pass them to the view state.
     *
     * Other results are not expected, so they are just passed to the parent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Shadows the field with a method-scoped tag for the log lines below.
        val tag = tag.method("onActivityResult")

        // Checked before and apart from the request code, so the manual-entry prompt is queued for
        // onResume whatever request the result belongs to.
        if (resultCode == CaptureActivityPortrait.ASK_FOR_CODE_RESULT) {
            logDebug(tag) {
                "Finished an attempt of scanning a QR code, user requested manual code enty"
            }

            pendingPromptForManualCodeEntry = true
        }

        // Results with the scanner's request code are handled here; every other result is logged
        // and passed to the parent implementation.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            logDebug(tag) {
                "Finished an attempt of scanning a QR code..."
            }
            handleQrCodeScanResult(requestCode, resultCode, data, tag)

        } else {
            logWarning(tag) { "Detected an unrecognized activity result, not handled by this Fragment. Request code: $requestCode, result code: $resultCode." }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Closes any dialog, then parses the scan. A null result or null contents is only logged. A
     * normal scan is queued as a pending payment code, and a government scan is parsed as JSON and
     * navigated to directly.
     */
    private fun handleQrCodeScanResult(requestCode: Int, resultCode: Int, intent: Intent?, here: Tag) {

        inMainActivity { dismissDialog() }

        // parseActivityResult yields null when the request code is not the scanner's; null
        // contents means the scan was cancelled.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)

        if (result == null) {
            logWarning(here) {
                "No result detected - possibly request or result codes got messed up?"
            }
        } else if (result.contents == null) {
            logDebug(here) {
                "No result detected - apparently user cancelled scanning the QR code."
            }
        } else {
            logDebug(here) {
                "QR code has been scanned successfully and will be processed further: ${result.contents}"
            }
            //CHECK if GOVERMENT QR
            if (!(requireContext().fromServices { getisGovtQR })) {
                val paymentCode = result.contents
                pendingProceedToPaymentAfterScan = paymentCode
                fromServices {
                    // Stores the merchant type from the code length: "1234567" saves "M-PESA",
                    // while "12345" saves an empty string.
                    preferences.savePayMerchantType(
                        if (paymentCode.length == 7) "M-PESA" else ""
                    )
                }
            } else {
                //HANDLE THE GOVERMENT QR RESULT
                try {
                    var billRsv01 = ""
                    var tinNumber: String? = null
                    var jsonStr = result.contents.toString()
                    // Replaces typographic double quotes with plain ones so JSONObject can parse
                    // text whose quotes were converted.
                    jsonStr =
                        jsonStr.replace("\u201d".toRegex(), "\"")
                            .replace("\u201c".toRegex(), "\"")

                    val json = JSONObject(jsonStr)
                    // Indexing JSONObject throws JSONException for a missing key, so any absent
                    // field below ends in the catch block and its toast.
                    billRsv01 = json["billRsv01"].toString()
                    // Splits "A|B" into billRsv01 "A" and tinNumber "B". With more separators,
                    // only the first two parts are used. For "A|", tinNumber becomes an empty
                    // string.
                    if (billRsv01.contains("|")) {
                        val rplcTxFlagString = billRsv01.split("|")
                        billRsv01 = rplcTxFlagString[0]
                        tinNumber = rplcTxFlagString[1]
                    }
                    // Each value is read from the named JSON key and passed to GovermentQRCodeTag
                    // in the position shown, regardless of the local variable's name.
                    val billAmount = json["amount"].toString()
                    val billMerchantCode = json["shortCode"].toString()
                    val sCustTin = json["billExprDt"].toString()
                    val sCustRefNo = json["billReference"].toString()
                    val sAAmt = json["opType"].toString()
                    val iCustMob = json["billCcy"].toString()
                    val sData = json["billPayOpt"].toString()

                    fromServices {
                        govermentQRCodeTagData = GovermentQRCodeTag(
                            billRsv01,
                            null,
                            billAmount,
                            billMerchantCode,
                            sCustTin,
                            sCustRefNo,
                            sAAmt,
                            iCustMob,
                            sData,
                            tinNumber,
                            null
                        )
                    }

                    // The screen gets a null argument and reads its data from
                    // govermentQRCodeTagData on the services.
                    fromMainActivity { navigator }.goTo(getString(R.string.api_name_govement_qr_code), null)

                } catch (e: Exception) {
                    // Any failure while parsing or navigating shows the "not compatible or
                    // corrupted" message as a long toast instead of crashing.
                    inMainActivity {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.this_code_is_not_compatible_or_is_corrupted),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }
}
