/*
 * Does nothing when invoked; it is a no-argument callback that returns Unit.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

object BiometricAuthenticationDone : () -> Unit {
    override fun invoke() {
        // No action needed
    }

}
