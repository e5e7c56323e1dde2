/*
 * Screen factory that creates a fresh ManageFriendFragment whenever it is invoked and never reuses
 * an instance.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.tigoStaff.manageFriend.ManageFriendFragment

internal object ManageFriendScreen : () -> ManageFriendFragment {
    override fun invoke() = ManageFriendFragment()
}
