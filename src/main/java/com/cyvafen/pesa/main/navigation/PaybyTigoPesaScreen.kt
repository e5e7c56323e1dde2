/*
 * Screen factory for the payment fragment in the plandetail package, creating a new one on each
 * call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaFragment

internal object PaybyTigoPesaScreen : () -> PaybyTigoPesaFragment {
    override fun invoke() = PaybyTigoPesaFragment()
}
