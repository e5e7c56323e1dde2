/*
 * Turns PIN submissions from the view into a statement purchase request and folds every resulting
 * change into one view state. Each submitted PIN is wrapped with its validation result. Valid PINs
 * update the PIN field and, when the stored email check is true, trigger the interactor request,
 * while invalid ones produce a PIN error. Interactor API states and cancel reactions are merged
 * in, and scan combines each partial state with the previous state before pushing the result to
 * the view.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import android.content.Context

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.fromServices

import io.reactivex.Scheduler

class eStatementPurchasePresenter(
        scheduler: Scheduler? = null,
        private val interactor: eStatementPurchaseInteractor, private val context: Context,
        private val initialState: EstatementPurchaseViewState? = null
) : RxPresenter<eStatementPurchaseView, EstatementPurchaseViewState>(scheduler, initialState) {
    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Starts true and is set to false just before the first purchase request goes out; after that,
     * a CANCEL reaction to an API error no longer backs out of the screen.
     */
    private var isRequestingFee = true;

    override fun bindIntentions(view: eStatementPurchaseView) {
        val tag = tag.method("bindIntentions")

        // The branches below split these wrapped submissions on VALID versus any other result, so
        // a single PIN can lead to both a field update and a request.
        val validatedPinSubmissions = view
                .statementIntentions
                .doOnNext { logDebug(tag) { "Check balance submitted with pin" } }
                .map { ValidatedField.validatedBy(it, interactor::validatePin) }

        // validate email

        if (context.fromServices { geteStatementItem.isvalidEmail == null }) {
            if (context.fromServices { geteStatementItem.isvalidEmail == false }) {

            }

        }
        // api requests resulting from valid pin submissions

        val successfulApiRequests = validatedPinSubmissions
                .filter { context.fromServices { geteStatementItem.isvalidEmail == true } }
                .filter { it.validationResult == VALID }
                .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
                .doOnNext { isRequestingFee = false }
                .concatMap {
                    // concatMap sends the requests one at a time in submission order; email, file
                    // type and callback are read when each request starts, and missing values are
                    // passed as empty strings.
                    interactor.planeStatementPurchase(
                            it.content,
                            context.fromServices { geteStatementItem.email ?: "" },
                            context.fromServices { geteStatementItem.filetype ?: "" },
                            context.fromServices { geteStatementItem.callback ?: "" })

                }
                .map<PartialState> { DisplayResult(it) }

        // pin validation errors

        val pinValidationErrors = validatedPinSubmissions
                .filter { it.validationResult != VALID }
                .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
                .map { DisplayPinError(it) }

        // updates reflecting the currently entered text in the pin field

        val pinFieldUpdates = validatedPinSubmissions
                .filter { it.validationResult == VALID }
                .map { UpdatePin(it) }

        // api states

        val apiStates = interactor
                .getApiStates
                .doOnNext { logDebug(tag) { "Got api state $it" } }
                .map { DisplayApiState(it) }

        // backing out of the screen in response to api errors

        val apiErrorBackOuts = view
                .apiErrorReactionIntentions()
                .filter { it == CANCEL && isRequestingFee }
                .map { BackOutOfScreen() }

        // the interactor has to be subscribed to api error reactions so that the needed operations
        // can be performed in response to api errors

        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // merging all partial states

        val partialStates = successfulApiRequests
                .mergeWith(pinFieldUpdates)
                .mergeWith(pinValidationErrors)
                .mergeWith(apiStates)
                .mergeWith(apiErrorBackOuts)
                .doOnNext { logDebug(tag) { "Passing partial state $it to view" } }

        // mapping partial states based on the initial state

        val disposable = partialStates
                .scan(initialState ?: getInitialState()) { state: EstatementPurchaseViewState, partialState: PartialState ->
                    logDebug(tag) { "Merging state:\n$state\nwith partial state:\n$partialState" }
                    // scan emits its seed before any partial state arrives, then emits each
                    // previous state combined with the next partial state, so the view always
                    // receives complete states.
                    state + partialState
                }
                .subscribe { state -> pushState(state) }

        watchLifecycle(disposable)

    }


    /**
     * Used as the seed only when no initial state was passed in: the PIN submission step with an
     * empty, not yet validated PIN.
     */
    private fun getInitialState() =
            EstatementPurchaseViewState(Step.DISPLAY_PIN_SUBMISSION, UnvalidatedField(""))
}
