/*
 * Sends the navigator to the destination named by the add-user API name string, passing no
 * argument and false as the last flag.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object NavigateToAddUser: (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_mfs_add_user), null, false)
    }
}
