/*
 * On each call, checks network availability for the activity given at construction and saves that
 * result as the network type in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.isNetworkAvailable

internal class SaveNetworkType(
    private val activity: MainActivity
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveNetworkType(isNetworkAvailable(activity))
    }
}
