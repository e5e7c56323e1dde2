/*
 * Returns Services.getIsSuperAgent unchanged, so callers must handle a null result as well as true
 * and false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListIsSuperAgent : Lambda<Boolean?>(1),
    Function1<Services, Boolean?> {
    override fun invoke(services: Services): Boolean? {
        return services.getIsSuperAgent
    }
}
