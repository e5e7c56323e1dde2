package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.main.MainActivity

 /**
  * Opens the camera with code 201, the same code InitAttachmentDetailOpenLicenseCamera passes.
  */
 object InitAttachmentDetailOpenCamera9  : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.openCamera(AddMFSAgentDetailsFragment.merchantLicenseCode)
    }
}
