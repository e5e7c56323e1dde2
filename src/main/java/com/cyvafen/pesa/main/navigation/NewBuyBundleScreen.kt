/*
 * Returns a new NewBuyBundleFragment on every call of this factory.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.shop.buybundleNew.NewBuyBundleFragment

internal object NewBuyBundleScreen : () -> NewBuyBundleFragment {
    override fun invoke() = NewBuyBundleFragment()
}
