/*
 * Returns the navigator held by the given MainActivity.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

 val TabBuybundleNavigatorLookup: (MainActivity) -> Navigator = {parent -> parent.navigator}
