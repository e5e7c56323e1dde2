/*
 * Reads the subscriber msisdn saved in preferences on each call.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val GetMyActivitiesMsisdn: (services: Services) -> String = { services -> services.preferences.retrieveSubscriberMsisdn() }
