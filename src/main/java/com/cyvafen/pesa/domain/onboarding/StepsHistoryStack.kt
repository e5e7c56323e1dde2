/*
 * Records the onboarding screens visited so far as a history that is never changed in place: on
 * and onPrevious each return a fresh StepsHistoryStack, so callers must keep the returned value.
 * The top entry is the current step. SPLASH entries are left out when deciding whether this is the
 * first step, and onPrevious removes them.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import java.util.Stack

class StepsHistoryStack(initial: OnboardingUiStep? = null) {

    private val tag = Tag(Layer.INTERACTOR, this)

    private val stepsSoFar: Stack<OnboardingUiStep> = Stack()
    /**
     * The most recently added step, or NONE when the history is empty.
     */
    val currentUiStep
        get() = stepsSoFar
            .lastOrNull()
            ?: OnboardingUiStep.NONE

    /**
     * True when exactly one non-SPLASH step is stored, for example [SPLASH, X].
     */
    val onFirstStep
        get() = stepsSoFar
            .filter { it != OnboardingUiStep.SPLASH }
            .count() == 1

    init {
        initial?.let { stepsSoFar.push(it) }
    }

    fun on(newCurrent: OnboardingUiStep): StepsHistoryStack {

        val tag = tag.method("on")
        // A duplicate is only logged and is still appended below.
        if (newCurrent in this.stepsSoFar) logError(tag) { "An attempt of adding a step that's already on the stack ('$newCurrent' - current state: $this).\nIndicative of implementation error." }

        val new = StepsHistoryStack()
        new.stepsSoFar.addAll(this.stepsSoFar + newCurrent)

        logDebug(tag) { "Created steps history:\n$new\nby adding '$newCurrent' to:\n$this" }

        return new
    }

    fun onPrevious(): StepsHistoryStack {

        val tag = tag.method("onPrevious")

        val new = StepsHistoryStack()
        // Drops every SPLASH entry and then the top step, so [SPLASH, A, B] becomes [A]; [SPLASH]
        // or an empty history gives an empty one.
        if (stepsSoFar.isNotEmpty()) new.stepsSoFar.addAll(stepsSoFar
            .filter { it != OnboardingUiStep.SPLASH }
            .dropLast(1))
        logDebug(tag) { "Created steps history:\n$new\nby going to previous in relation to:\n$this" }

        return new
    }

    /**
     * Lists the steps bottom to top, or [none] when there are none.
     */
    override fun toString() = "StepsHistoryStack(" +
            "stepsSoFar='${
                stepsSoFar
                    .takeIf { it.isNotEmpty() }
                    ?.joinToString(", ")
                    ?: "[none]"}', " +
            "currentUiStep: $currentUiStep)"

}
