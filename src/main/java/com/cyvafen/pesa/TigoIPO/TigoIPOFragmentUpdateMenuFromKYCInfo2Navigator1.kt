/*
 * Returns the activity's navigator, typed as main.navigation.Navigator, without casting or
 * copying.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

private object TigoIPOFragmentUpdateMenuFromKYCInfo2Navigator1: (MainActivity) -> Navigator by {it.navigator}
