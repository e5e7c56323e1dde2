/*
 * Reloads the virtual card list through the activity, reusing the PIN passed to the constructor.
 */
package com.cyvafen.pesa.main

class DeleteVirtualCardRefresh (private val activity: MainActivity, private val pinCode: String) : () -> Unit {

    override fun invoke() {
        activity.apiVirtualCardList(pinCode)
    }
}
