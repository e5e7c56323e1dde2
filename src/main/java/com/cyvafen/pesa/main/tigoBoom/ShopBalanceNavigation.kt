/*
 * Navigates the activity's navigator to the page keyed by the shop-balance string resource,
 * passing null as the second argument.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

val ShopBalanceNavigation: (MainActivity) -> Unit = { navigation ->
    val navigator: Navigator = navigation.navigator
    val key = navigation.getString(R.string.api_name_shop_balance_page)
    // the third parameter keeps its default value
    navigator.goTo(key, null)
}
