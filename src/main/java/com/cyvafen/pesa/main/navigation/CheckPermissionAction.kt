/*
 * Action that asks whichever MainActivity it receives to run its permission check.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object CheckPermissionAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.checkPermission()
}
