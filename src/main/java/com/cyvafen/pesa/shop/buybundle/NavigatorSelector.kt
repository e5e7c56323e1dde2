/*
 * Takes a MainActivity and returns the Navigator held in its navigator property.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

private object NavigatorSelector : (MainActivity) -> Navigator by {
    it.navigator
}
