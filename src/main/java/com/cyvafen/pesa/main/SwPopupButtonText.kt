package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

private object SwPopupButtonText : Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        // The config and Swahili data must be present; a null button text passes through.
        return services.getCachedParameters.genericPopupConfig!!.popUpDataSW!!.buttonText
    }

}
