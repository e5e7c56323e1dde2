/*
 * Reads the cached TigoBoom flag from Services, which may be null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

object TigoBoomFlagProvider : (Services) -> Boolean? by {
    it.getCachedIsTigoBoom
}
