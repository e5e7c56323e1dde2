/*
 * Exposes the navigator held by the main activity as a function object.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GetNavigatorFromMainActivity : (MainActivity) -> Navigator by { it.navigator }
