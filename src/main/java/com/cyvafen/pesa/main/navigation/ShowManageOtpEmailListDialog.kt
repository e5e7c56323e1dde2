package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object ShowManageOtpEmailListDialog : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // The same dialog call as ShowAuthOtpEmailListDialog; only the stored navigation value differs.
        activity.showVirtualCardEmailListDialog()
    }
}
