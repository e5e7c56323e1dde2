/*
 * Runs RestartActivityAction on the MainActivity of the stored MoneyFragment through
 * inMainActivity, as a no-argument callback.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.inMainActivity

internal class RestartActivityCallback(private val fragment: MoneyFragment) : () -> Unit {
    override fun invoke() = fragment.inMainActivity(RestartActivityAction)
}
