/*
 * Answers connectivity queries from the active network reported by ConnectivityManager, logging
 * each lookup through andLog, and can switch Wi-Fi off through WifiManager. Both managers are
 * fetched lazily from the stored context, which by default is the application context.
 */
package com.cyvafen.pesa.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning

class NetworkStatusController(initialContext: Context, private val context: Context = initialContext.applicationContext) : com.cyvafen.pesa.domain.network.NetworkStatusController {

    private val tag = Tag(Layer.INTERACTOR, this)

    private val connectivityManager by lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    private val wifiManager by lazy { context.getSystemService(Context.WIFI_SERVICE) as WifiManager }

    /**
     * When there is no active network, the null info counts as not connected.
     */
    override fun isConnected() = andLog(connectivityManager.activeNetworkInfo, "isConnected")?.isConnected == true
    /**
     * Always false in the TestEmulatedHE flavor, whatever the network type.
     */
    override fun isOnWiFi() = BuildConfig.FLAVOR != "TestEmulatedHE" &&
        andLog(connectivityManager.activeNetworkInfo, "isOnWiFi")?.let { it.type == ConnectivityManager.TYPE_WIFI } == true

    fun disableWifi() {
        logDebug(tag.method("disableWifi")) { "About to disable wi-fi connection..." }
        wifiManager.isWifiEnabled = false
    }

    /**
     * Returns the info unchanged, logging its detailed state, or a warning when it is null.
     */
    private fun andLog(networkInfo: NetworkInfo?, function: String): NetworkInfo? {
        val tag = Tag(Layer.NETWORK, this, function)
        if (networkInfo != null) {
            logDebug(tag) { "Current network status is '${networkInfo.detailedState}'" }
        } else {
            logWarning(tag) { "Unable to retrieve network info!" }
        }
        return networkInfo
    }
}
