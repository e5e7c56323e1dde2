/*
 * Callback that hands RestartAppAction to inMainActivity on the stored MoneyFragment when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.inMainActivity

internal class RestartAppCallback(private val fragment: MoneyFragment) : () -> Unit {
    override fun invoke() = fragment.inMainActivity(RestartAppAction)
}
