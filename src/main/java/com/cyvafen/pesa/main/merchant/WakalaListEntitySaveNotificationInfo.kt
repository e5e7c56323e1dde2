/*
 * Stores the JSON string given at construction as the merchant notification info; sibling objects
 * store an empty string or null instead.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal class WakalaListEntitySaveNotificationInfo(private val jsonStr: String) :
    Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantNotificationInfo(jsonStr)
    }
}
