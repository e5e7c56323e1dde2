/*
 * Maps a MainActivity to its navigator property, typed as a Navigator.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object TiledPresenterNavigator : (MainActivity) -> Navigator by ({
  it.navigator
})
