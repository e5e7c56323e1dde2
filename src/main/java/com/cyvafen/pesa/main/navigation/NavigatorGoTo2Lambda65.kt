package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

internal object NavigatorGoTo2Lambda65 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // The same dialog call as Lambda63; only the stored navigation value differs.
        activity.showVirtualCardEmailListDialog()
    }
}
