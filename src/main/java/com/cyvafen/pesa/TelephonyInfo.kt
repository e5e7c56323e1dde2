package com.cyvafen.pesa

import android.content.Context
import android.telephony.TelephonyManager

/**
 * Per-SIM-slot telephony values, read through TelephonyManager's slot forms of its getters.
 */
class TelephonyInfo private constructor(private val telephonyManager: TelephonyManager) {

    companion object {
        fun getInstance(context: Context) =
            TelephonyInfo(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
    }

    /**
     * Calls methodName(slot) (e.g. getSubscriberId(1)); null where the device has no such form or
     * refuses it.
     */
    fun getOutput(context: Context, methodName: String, slot: Int): Any? = try {
        TelephonyManager::class.java.getMethod(methodName, Int::class.javaPrimitiveType).invoke(telephonyManager, slot)
    } catch (exception: Exception) {
        null
    }
}
