/*
 * Does what ChangeUserStatusGoToRoot does: the navigator returns to the current tab's root.
 */
package com.cyvafen.pesa.main

class ChangeUserStatusGoToRootSecond(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
       activity.navigator.goToRoot(activity.currentTab)
    }
}
