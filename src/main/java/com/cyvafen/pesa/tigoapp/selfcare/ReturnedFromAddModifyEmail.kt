/*
 * Reads the getReturnedFromAddModifyEmail flag from Services without changing it.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val ReturnedFromAddModifyEmail: (Services) -> Boolean =
    { fromServices -> fromServices.getReturnedFromAddModifyEmail }
