/*
 * Supplies the token stored in preferences, read afresh on each call.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val CategoryPriceDetailsToken: (services: Services) -> String = { services -> services.preferences.retrieveToken() }
