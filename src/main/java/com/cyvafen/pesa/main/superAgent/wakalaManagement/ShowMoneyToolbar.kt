/*
 * Sets the MainActivity toolbar for the money tab with a non-merchant setup and a title from a
 * shared reference.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Ref

/**
 * screenTitle is read at each invoke, so later changes to the title id are picked up.
 */
internal class ShowMoneyToolbar(private val screenTitle: Ref.IntRef) : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) = activity.setUpToolbar(
        ToolbarSetup(
            titleId = screenTitle.element,
            isMerchant = false
        ), Navigator.MONEY_TAB
    )
}
