@file:JvmName("PayWithCodeViewStateKt")

package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.transfers.sendmoney.OnTheFlyValidations

// Wraps a state transformation into a partial state that can be applied to the view state
private fun stateTransition(description: String,
                            transformation: (PayWithCodeViewState) -> PayWithCodeViewState) =
        object : PayWithCodeStateTransition(description) {
            // The returned state comes from the transformation alone, so a transition can replace
            // any field, including recipient.
            override fun plus(main: PayWithCodeViewState): PayWithCodeViewState = transformation(main)
        }

/**
 * The DisplayForm partial state only updates an existing form. This replaces the form outright,
 * takes the recipient from it and clears old validation results.
 */
fun displayForm(form: CodeFormContent): PayWithCodeStateTransition = stateTransition("Display form $form") {
    it.copy(recipient = form.recipient, form = form, onTheFlyValidations = OnTheFlyValidations())
}
