/*
 * Creates a new PlanDetailWithContactFragment each time it is invoked, so no instance is shared
 * across navigations.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.shop.buybundle.PlanDetailWithContactFragment

internal object PlanDetailWithContactScreen: () -> PlanDetailWithContactFragment {
    override fun invoke() = PlanDetailWithContactFragment()
}
