/*
 * Returns the first name stored in preferences, which may be null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val FirstNameString: (Services) -> String? =
    {it.preferences.retrieveFirstName()}
