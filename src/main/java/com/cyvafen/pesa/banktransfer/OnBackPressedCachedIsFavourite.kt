/*
 * Back-press hook that reads the nullable cached favourite flag through
 * Services::getCachedIsFavourite.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object OnBackPressedCachedIsFavourite : (Services) -> Boolean? by Services::getCachedIsFavourite
