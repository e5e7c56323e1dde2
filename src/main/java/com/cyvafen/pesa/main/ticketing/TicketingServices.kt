package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import java.util.WeakHashMap

/*
 * The Services members the ticketing screens and the root translations lookups call, beside the
 * ticketing classes they hold (the folder comes into the build after Services does).
 */

private val ticketingConfigs = WeakHashMap<Services, TicketingYamlConfigData>()

/** The ticketing config last downloaded and stored by the event list; null before that. */
val Services.getCachedTicketingConfig: TicketingYamlConfigData? get() = ticketingConfigs[this]

fun Services.setCachedTicketingConfig(config: TicketingYamlConfigData) {
    ticketingConfigs[this] = config
}
