/*
 * Builds and returns a brand-new ActivityLogFragment every time it is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.activitylog.ActivityLogFragment

internal object ActivityLogAltScreen : () -> ActivityLogFragment {
    override fun invoke() = ActivityLogFragment()
}
