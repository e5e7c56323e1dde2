/*
 * Broadcast receiver for connectivity changes that, on each broadcast, works out the current
 * network type and logs it next to the stored network type and security OTP status read from
 * preferences. The companion helpers register an instance for the connectivity-change action on an
 * activity. They also add a lifecycle observer that unregisters it when that activity is
 * destroyed, so registration and cleanup come from one call. The two helpers have identical bodies
 * and differ only in the activity type they accept.
 */
package com.cyvafen.pesa

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ConnectivityStatusReceiver(
    private val isShowDialog : (Boolean) -> Unit
) : BroadcastReceiver() {

    var isSecurityCheckRequired : Boolean = false

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        val networkType = isNetworkAvailable(context)
        val cachedNetworkType = context.fromServices {
            preferences.retrieveNetworkType()
        }
        // The three values are written to the debug log under the TEST tag.
        Log.d("TEST", "SI networkType === $networkType")
        Log.d("TEST", "SI cachedNetworkType === $cachedNetworkType")
        Log.d("TEST", "SI SecurityOTPStatus === ${context.fromServices {
                preferences.retrieveSecurityOTPStatus()
            }}")
    }

    companion object {
        @JvmStatic
        fun registerToFragmentAndAutoUnregister(
            activity: FragmentActivity,
            connectionBroadcastReceiver: ConnectivityStatusReceiver
        ) {
            // On current Android versions this action reaches only receivers registered at runtime
            // like this, not ones declared in the manifest.
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            activity.registerReceiver(
                connectionBroadcastReceiver,
                intentFilter
            )
            // Without this observer the receiver would stay registered after the activity ends and
            // the activity would leak it; each call adds its own observer.
            activity.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    activity.unregisterReceiver(connectionBroadcastReceiver)
                }
            })
        }

        /**
         * AppCompatActivity is a FragmentActivity, so the other helper accepts it too; this
         * overload behaves the same.
         */
        @JvmStatic
        fun registerToActivityAndAutoUnregister(
            activity: AppCompatActivity,
            connectionBroadcastReceiver: ConnectivityStatusReceiver
        ) {
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            activity.registerReceiver(
                connectionBroadcastReceiver,
                intentFilter
            )
            activity.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    activity.unregisterReceiver(connectionBroadcastReceiver)
                }
            })
        }
    }
}
