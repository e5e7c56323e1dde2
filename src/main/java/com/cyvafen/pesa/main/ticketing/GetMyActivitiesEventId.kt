/*
 * Same as CategoryPriceDetailsEventId: the cached event id as an Int, throwing on null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

val GetMyActivitiesEventId: (services: Services) -> Int = { services -> services.getCachedEvent!!.id!!.toInt() }
