/*
 * Delegates to Services::getCachedIsFavourite, exposing the nullable cached favourite flag as a
 * function.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object GoToStepCachedIsFavourite : (Services) -> Boolean? by Services::getCachedIsFavourite
