package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Entity
import com.cyvafen.pesa.domain.api.responses.ShareDataBundleDetails
import java.util.WeakHashMap

/*
 * The Services members share data and its summary call: the receiver the form looked up, the
 * number typed and the bundle chosen, kept while the app runs for the summary to read.
 */

private class ShareDataCache {
    var entity: Entity? = null
    var bundle: ShareDataBundleDetails? = null
    var mobileNumber: String = ""
}

private val shareDataCaches = WeakHashMap<Services, ShareDataCache>()

private val Services.shareDataCache: ShareDataCache get() = shareDataCaches.getOrPut(this) { ShareDataCache() }

var Services.cachedEntity: Entity?
    get() = shareDataCache.entity
    set(value) { shareDataCache.entity = value }

val Services.getCachedEntity: Entity? get() = cachedEntity

var Services.cachedSharedDataBundleDetails: ShareDataBundleDetails?
    get() = shareDataCache.bundle
    set(value) { shareDataCache.bundle = value }

val Services.getCachedSharedDataBundleDetails: ShareDataBundleDetails? get() = cachedSharedDataBundleDetails

fun Services.setCachedShareDataMobileNumber(number: String) { shareDataCache.mobileNumber = number }

val Services.getCachedShareDataMobileNumber: String get() = shareDataCache.mobileNumber
