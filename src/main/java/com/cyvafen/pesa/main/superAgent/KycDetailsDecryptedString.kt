/*
 * Returns whatever retrieveipokycdetails yields from the services' preferences, passed through
 * unchanged.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val KycDetailsDecryptedString: (Services) -> String =
    {it.preferences.retrieveipokycdetails()}
