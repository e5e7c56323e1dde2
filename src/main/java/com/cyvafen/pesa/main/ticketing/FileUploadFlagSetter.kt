/*
 * Sets the cached file-upload flag in services to true.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object FileUploadFlagSetter : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedIsFileUpload(true)
    }
}
