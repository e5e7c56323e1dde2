/*
 * Screen factory returning a fresh ActivityLogFragment on each call, the same as the alternate
 * screen.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.activitylog.ActivityLogFragment

internal object ActivityLogScreen : () -> ActivityLogFragment {
    override fun invoke() = ActivityLogFragment()
}
