/*
 * Builds a message for a step that has no matching screen, reporting that Step.CONTACT_PICKER is
 * used instead; the text is only built when invoked.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.domain.transfers.Step
import kotlin.jvm.internal.Lambda

internal class NoScreenForStepMessage(
    private val step: Step
) : Lambda<String>(0), Function0<String> {

    override fun invoke() =
        "Implementation error! There is no screen for step: $step. Returning ${Step.CONTACT_PICKER}..."
}
