/*
 * Sets the MainActivity toolbar for the money tab with a merchant setup and a title from a shared
 * reference.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import kotlin.jvm.internal.Ref

/**
 * screenTitle.element is read on every call, so the toolbar shows the title id current at that
 * time.
 */
internal class ShowMoneyToolbarFlagged(private val screenTitle: Ref.IntRef) : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) = activity.setUpToolbar(
        ToolbarSetup(
            titleId = screenTitle.element,
            isMerchant = true
        ), Navigator.MONEY_TAB
    )
}
