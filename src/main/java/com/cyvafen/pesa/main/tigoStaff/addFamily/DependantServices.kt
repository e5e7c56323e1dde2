package com.cyvafen.pesa.main.tigoStaff.addFamily

import com.cyvafen.pesa.Services
import java.util.WeakHashMap

/*
 * The Services member the add-a-dependant screen calls, beside it (superagent part).
 */

private val cachedTigoStaffNumbers = WeakHashMap<Services, String>()

/** Keeps the number typed on the add-a-dependant form, as its last render read it. */
fun Services.setCachedTigoStaffNumber(number: String) {
    cachedTigoStaffNumbers[this] = number
}
