package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import android.content.Context
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.errors.CANCEL
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.fromServices
import io.reactivex.Scheduler

/**
 * Turns the approve screen's PIN submissions, API states and error reactions into partial states,
 * and folds those into one view state that is pushed to the view.
 */
class ApproveInitiatePresenter(
        scheduler: Scheduler? = null,
        private val interactor: ApproveInitiateInteractor,
        private val context: Context,
        private val initialState: ApproveInitiateViewState? = null

) : RxPresenter<ApproveInitiateView, ApproveInitiateViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)
    /**
     * Stays true until the first valid PIN is submitted; while true, a CANCEL error reaction backs
     * out of the screen.
     */
    private var isRequestingFee = true

    override fun bindIntentions(view: ApproveInitiateView) {

        val log = tag.method("bindIntentions")


        // Each submitted PIN is wrapped with the result of interactor.validatePin, and the streams
        // below split on that result.
        val pinSubmissionIntentions =
                view.getStatementIntentions()
                        .doOnNext { logDebug(log) { "submitted with pin" } }
                        .map { ValidatedField.validatedBy(it, interactor::validatePin) }


        val pinValidationSucceededIntentions = pinSubmissionIntentions
                .filter { it.validationResult == VALID }
                .doOnNext { logDebug(log) { "Pin validation succeeded, executing API request..." } }
                .doOnNext { isRequestingFee = false }
                .concatMap {
                     // concatMap runs one approve request at a time, in submission order; every
                     // transaction field is read from the services item, and any null there throws
                     // through the !! operators.
                     interactor.approveInitiate(it.content, context.fromServices {getreverseTransactionItem!!.transactionID!!},context.fromServices {getreverseTransactionItem!!.callbackToken!!},context.fromServices {getreverseTransactionItem!!.IsRejection!!},context.fromServices {getreverseTransactionItem!!.senderMSISDN!!}
                                    , context.fromServices {getreverseTransactionItem!!.amount!!})}
                .map<PartialState>(::DisplayResult)

        val pinValidationFailedIntentions = pinSubmissionIntentions
                .filter { it.validationResult != VALID }
                .doOnNext { logDebug(log) { "Pin validation failed, preparing state with error..." } }
                .map(::DisplayPinError)

        // A valid PIN is also stored in the state as UpdatePin, separately from the request
        // result.
        val pinUpdateIntentions = pinSubmissionIntentions
                .filter { it.validationResult == VALID }
                .map(::UpdatePin)

        val apiStateIntentions = interactor.getApiStates
                .doOnNext { logDebug(log) { "Got api state $it" } }
                .map(::DisplayApiState)

        // After a valid PIN has been sent, CANCEL reactions are ignored here and left to the
        // interactor below.
        val cancelIntention = view.apiErrorReactionIntentions()
                .filter { it == CANCEL && isRequestingFee }
                .map { BackOutOfScreen() }

        val apiReactionIntentions = view.apiErrorReactionIntentions()

        // The interactor receives every error reaction, CANCEL included, so it can act on retries
        // or cancels itself.
        interactor.subscribeToApiErrorReactions(apiReactionIntentions)

        val partialApiStates = pinValidationSucceededIntentions
                .mergeWith(pinUpdateIntentions)
                .mergeWith(pinValidationFailedIntentions)
                .mergeWith(apiStateIntentions)
                .mergeWith(cancelIntention)
                .doOnNext { logDebug(log) { "Passing partial state $it to view" } }

        // The saved initialState wins over the default, so a restored screen resumes where it was.
        val stateChanges = partialApiStates
                .scan(initialState ?: getInitialState()) { previous, changesToApply ->
                    logDebug(log) { "Merging state:\n$previous\nwith partial state:\n$changesToApply" }
                    // Merging is done by the state's plus operator with each partial state in
                    // arrival order.
                    previous + changesToApply
                }


        val disposable = stateChanges.subscribe(this::pushState)
        // Registered so the subscription is disposed with the presenter's lifecycle.
        watchLifecycle(disposable)

    }

    /**
     * A fresh screen opens on PIN entry with an empty, not yet validated PIN.
     */
    private fun getInitialState() =
            ApproveInitiateViewState(
                    currentStep = Step.DISPLAY_PIN_SUBMISSION,
                    pin = UnvalidatedField(""))


}
