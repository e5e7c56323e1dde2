/*
 * Navigates to the screen whose name is the api_name_mfs_list_fragment string resource, with null
 * and false as the remaining goTo parameters.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToMfsList : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(
                R.string.api_name_mfs_list_fragment
            ),
            null,
            false
        )
    }
}
