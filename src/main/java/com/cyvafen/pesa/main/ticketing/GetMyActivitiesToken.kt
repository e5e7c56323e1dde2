/*
 * Reads the stored token from preferences, the same as CategoryPriceDetailsToken.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val GetMyActivitiesToken: (services: Services) -> String = { services -> services.preferences.retrieveToken() }
