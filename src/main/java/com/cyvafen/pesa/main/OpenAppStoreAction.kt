/*
 * Opens the store page for a fixed package id from MainActivity.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.openAppInStore

internal class OpenAppStoreAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() = activity.openAppInStore("tz.com.tigo.tigoapp")
}
