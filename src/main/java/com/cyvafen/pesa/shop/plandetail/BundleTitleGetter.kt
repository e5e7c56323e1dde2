/*
 * Reads the title of getcachedBuybundleitem from Services, passing through a null title unchanged.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

import kotlin.jvm.functions.Function1

internal object BundleTitleGetter : Function1<Services, String?> {
    override fun invoke(services: Services): String? = services.getcachedBuybundleitem.title
}
