/*
 * Returns the session token stored in preferences, which may be null.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

val SessionTokenString: (Services) -> String? =
    {it.preferences.retrieveToken()}
