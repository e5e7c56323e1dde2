/*
 * Returns the MSISDN kept in preferences through retrieveMsisdn, without consulting the SIM
 * details.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val PreferencesMsisdn: (Services) -> String =
    { fromServices -> fromServices.preferences.retrieveMsisdn() }
