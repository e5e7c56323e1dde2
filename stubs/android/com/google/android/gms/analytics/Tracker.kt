// Stand-in for Google Analytics' Tracker (not served by any registry): called members only.
// It keeps the fields set on it; send() delivers the hit to no one.
package com.google.android.gms.analytics

class Tracker {

    private val fields = HashMap<String, String?>()

    fun enableAdvertisingIdCollection(enabled: Boolean) {
        fields["&aip"] = (!enabled).toString()
    }

    fun setAppInstallerId(installerId: String?) {
        fields["&aiid"] = installerId
    }

    fun setScreenName(screenName: String?) {
        fields["&cd"] = screenName
    }

    fun send(hit: Map<String, String>) {}
}
