/*
 * Function object that opens MainActivity's camera, passing AddMFSAgentDetailsFragment's
 * tinCertificateCode as the capture's code.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.main.MainActivity

 object InitAttachmentDetailOpenTinCamera  : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.openCamera(AddMFSAgentDetailsFragment.tinCertificateCode)
    }
}
