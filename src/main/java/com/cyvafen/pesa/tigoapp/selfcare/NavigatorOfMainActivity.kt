package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * Returns the navigator of the main activity.
 */
internal val NavigatorOfMainActivity: MainActivity.() -> Navigator = { navigator }
