package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

/**
 * Returns whether screenshots are enabled and the whitelist was last synced more than a day (86400) ago.
 */
internal val ScreenShotSyncDue: Services.() -> Boolean = {
    preferences.retrieveIsEnableScreenShots() &&
        preferences.retrieveWhiteListApiSyncDate().isNotEmpty() &&
        CompareDates(preferences.retrieveWhiteListApiSyncDate(), getCurrentTime()) > 86400L
}
