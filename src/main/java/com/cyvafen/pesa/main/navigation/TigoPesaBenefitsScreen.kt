/*
 * Screen factory that creates a new benefits fragment from the staff package on each invocation.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.tigoStaff.TigoPesaBenefitsFragment

internal object TigoPesaBenefitsScreen : () -> TigoPesaBenefitsFragment {
    override fun invoke() = TigoPesaBenefitsFragment()
}
