/*
 * Gives an action that takes the activity's navigator back to root 0.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity

private val MerchantFragment.MerchantBackPressedGoToRoot
    get(): (MainActivity) -> Unit = { it.navigator.goToRoot(0) }
