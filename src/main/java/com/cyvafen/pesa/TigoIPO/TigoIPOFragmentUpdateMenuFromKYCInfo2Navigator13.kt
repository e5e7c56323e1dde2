/*
 * Exposes the activity's navigator as a main.navigation.Navigator, with no cast or checks.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

private object TigoIPOFragmentUpdateMenuFromKYCInfo2Navigator13: (MainActivity) -> Navigator by {it.navigator}
