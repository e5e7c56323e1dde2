/*
 * Returns Services.getIsSuperAgent unchanged, so callers must handle a null result.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object InitAttachmentDetailGetIsSuperAgent : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getIsSuperAgent
    }
}
