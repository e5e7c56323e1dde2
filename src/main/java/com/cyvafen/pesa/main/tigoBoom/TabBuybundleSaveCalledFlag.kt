/*
 * Calls saveCalledFromTigoShop(true) on the Services preferences and does nothing else.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

val TabBuybundleSaveCalledFlag :(Services)->Unit = { filter -> filter.preferences.saveCalledFromTigoShop(true) }
