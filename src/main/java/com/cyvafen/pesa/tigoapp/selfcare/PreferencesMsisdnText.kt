/*
 * Performs the same lookup as PreferencesMsisdn: the preferences MSISDN, returned unchanged.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val PreferencesMsisdnText: (Services) -> String =
    { fromServices -> fromServices.preferences.retrieveMsisdn() }
