package com.cyvafen.pesa.onboarding

/**
 * A shared placeholder for any () -> Unit slot where no action is wanted.
 */
internal object NoOpAction : () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {
    }
}
