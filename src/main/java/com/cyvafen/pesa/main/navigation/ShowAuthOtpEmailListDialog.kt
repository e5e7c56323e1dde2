package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object ShowAuthOtpEmailListDialog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // The same dialog call as ShowManageOtpEmailListDialog; only the stored navigation value differs.
        activity.showVirtualCardEmailListDialog()
    }
}
