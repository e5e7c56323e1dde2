/*
 * Sends the activity's navigator back to the root of the current tab.
 */
package com.cyvafen.pesa.main

class ChangeUserStatusGoToRoot(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        activity.navigator.goToRoot(activity.currentTab)
    }
}
