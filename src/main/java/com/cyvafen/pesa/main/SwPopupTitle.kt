package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

private object SwPopupTitle : Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        // The config and Swahili data must be present; a null title passes through.
        return services.getCachedParameters.genericPopupConfig!!.popUpDataSW!!.title
    }

}
