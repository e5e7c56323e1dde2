/*
 * View-creation hook that returns the nullable cached favourite flag from Services.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object ViewCreatedCachedIsFavourite : (Services) -> Boolean? by Services::getCachedIsFavourite
