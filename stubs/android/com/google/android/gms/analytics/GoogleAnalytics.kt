// Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry serves:
// only the members GoogleAnalytics/GAConfigManager.kt calls. Hits are built but sent nowhere.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {

    fun newTracker(configResId: Int): Tracker = Tracker()

    companion object {
        private val instance = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = instance
    }
}
