/*
 * Builds error text naming a step that has no screen, saying Step.CONTACT_PICKER is returned
 * instead.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.domain.transfers.Step

internal class StepScreenMissingMessage (private val step: Step) : () -> String {
    override fun invoke() =
        "Implementation error! There is no screen for step: $step. Returning ${Step.CONTACT_PICKER}..."
}
