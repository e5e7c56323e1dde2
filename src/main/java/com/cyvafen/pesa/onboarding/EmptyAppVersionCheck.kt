/*
 * A no-argument function whose invoke does nothing and returns Unit.
 */
package com.cyvafen.pesa.onboarding

object EmptyAppVersionCheck : Function0<Unit> {
    override fun invoke() {}
}
