/*
 * Function object that opens MainActivity's camera, passing AddMFSAgentDetailsFragment's
 * merchantLicenseCode as the capture's code.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.main.MainActivity

 object InitAttachmentDetailOpenLicenseCamera  : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.openCamera(AddMFSAgentDetailsFragment.merchantLicenseCode)
    }
}
