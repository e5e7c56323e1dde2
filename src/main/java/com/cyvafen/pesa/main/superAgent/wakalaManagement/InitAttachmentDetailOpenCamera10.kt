package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.main.MainActivity

 /**
  * Opens the camera with code 202, the same code InitAttachmentDetailOpenTinCamera passes.
  */
 object InitAttachmentDetailOpenCamera10 : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.openCamera(AddMFSAgentDetailsFragment.tinCertificateCode)
    }
}
