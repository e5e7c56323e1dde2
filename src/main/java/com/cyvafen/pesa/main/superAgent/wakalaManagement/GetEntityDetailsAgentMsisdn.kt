/*
 * Callable object returning the msisdn string that retrieveMsisdn reads from Services preferences.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

object GetEntityDetailsAgentMsisdn : (Services) -> String by {
    it.preferences.retrieveMsisdn()
}
