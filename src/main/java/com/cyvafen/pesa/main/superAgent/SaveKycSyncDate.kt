/*
 * Records the current time from getCurrentTime as the kyc sync date in preferences.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

val SaveKycSyncDate: (v: Services) -> Unit =
    { v -> v.preferences.saveIPOKYCSyncDate(getCurrentTime())}
