/*
 * Runs the transaction reversal screen that asks for a PIN. Each PIN the view emits is validated
 * by the interactor. A valid PIN updates the state and starts a reversal request built from the
 * stored reversal item. Invalid PINs, API state changes and cancel reactions become further
 * partial states. All of them are merged and folded by scan into one view state, which is pushed
 * to the view.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import io.reactivex.Observable
import android.content.Context
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID
import io.reactivex.Scheduler

class ReverseInitiatePresenter(
        scheduler: Scheduler? = null,
        private val interactor: ReverseInitiateInteractor,
        private val context: Context,
        private val initialState : ReverseInitiateViewState ? = null
) : RxPresenter<ReverseInitiateView, ReverseInitiateViewState>(scheduler, initialState) {
    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Stays true until the first valid PIN starts a reversal request; while it is true, a CANCEL
     * error reaction leaves the screen.
     */
    private var isRequestingFee = true
    override fun bindIntentions(view: ReverseInitiateView) {
        val tag = tag.method("bindIntentions")

        val validatePin = view
                .statementIntentions
                .doOnNext { logDebug(tag) { "Check balance submitted with pin" } }
                .map { ValidatedField.validatedBy(it, interactor::validatePin) }

        val executeWhenPinIsValid: Observable<PartialState> = validatePin
                .filter { it.validationResult == VALID }
                .doOnNext { logDebug(tag) { "Pin validation succeeded, executing API request..." } }
                .doOnNext { isRequestingFee = false }
                .concatMap {
                    // The transaction ID, callback token, receiver MSISDN and amount are all read
                    // from getreverseTransactionItem through fromServices.
                    interactor.reversalInitiate(it.content,context.fromServices { getreverseTransactionItem!!.transactionID!! },context.fromServices { getreverseTransactionItem!!.callbackToken!! },
                            context.fromServices { getreverseTransactionItem!!.receiverMSISDN!! },context.fromServices { getreverseTransactionItem!!.amount!! })
                }
                .map { DisplayResult(it) }


        val displayPinError =  validatePin
                .filter { it.validationResult != VALID }
                .doOnNext { logDebug(tag) { "Pin validation failed, preparing state with error..." } }
                .map { DisplayPinError(it) }

        // A valid PIN yields UpdatePin alongside the request, so valid PINs reach the state as
        // well as the API call.
        val updatePin = validatePin
                .filter { it.validationResult == VALID }
                .map {
                    UpdatePin(it)
                }

        val apiStateChanges = interactor.getApiStates
                .doOnNext { logDebug(tag) { "Got api state $it" } }

        val returnBack = view.apiErrorReactionIntentions().filter { it == CANCEL && isRequestingFee }
                .map { BackOutOfScreen() }
        // The same error reactions are also handed to the interactor, besides feeding returnBack.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        val partialStateChanges = executeWhenPinIsValid
                .mergeWith(updatePin)
                .mergeWith(displayPinError)
                .mergeWith(apiStateChanges.map { DisplayApiState(it) })
                .mergeWith(returnBack)
                .doOnNext { logDebug(tag) { "Passing partial state $it to view" } }

        // scan emits its seed first, so the view gets the given initialState, or the default from
        // getInitialState, before any partial state.
        val unsubscribeMeOnLifecycleEvent = partialStateChanges
                .scan(initialState?:getInitialState(), { previousState, partialState ->
                    logDebug(tag) {
                        """
                        Merging state:
                        $previousState
                        with partial state:
                        $partialState
                        """.trimIndent()
                    }
                    previousState.plus(partialState)
                })
                .subscribe(this::pushState)

        watchLifecycle(unsubscribeMeOnLifecycleEvent)
    }


    /**
     * The default start is the PIN submission step with an empty, not yet validated PIN.
     */
    private fun getInitialState(): ReverseInitiateViewState {
        return ReverseInitiateViewState(
                currentStep = Step.DISPLAY_PIN_SUBMISSION,
                pin = UnvalidatedField("")
        )
    }
}
