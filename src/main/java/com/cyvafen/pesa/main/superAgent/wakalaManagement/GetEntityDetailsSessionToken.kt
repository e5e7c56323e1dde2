/*
 * Callable object returning the token string that retrieveToken reads from Services preferences.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object GetEntityDetailsSessionToken : (Services) -> String by {
    it.preferences.retrieveToken()
}
