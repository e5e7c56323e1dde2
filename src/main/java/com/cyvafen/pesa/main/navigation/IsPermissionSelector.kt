package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

/**
 * Null is returned as is; callers decide how an unset value is treated.
 */
internal object IsPermissionSelector: (Services) -> Boolean? {
    override fun invoke(service: Services) = service.getispermission
}
