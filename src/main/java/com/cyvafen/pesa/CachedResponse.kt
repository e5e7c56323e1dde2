package com.cyvafen.pesa

/**
 * A server response the app keeps between calls (the money tab's account, buy-bundle and
 * home-internet caches): the response, its encrypted stored copy, the session it was fetched in,
 * when it was saved and until when it counts as fresh.
 */
class CachedResponse<T>(var mResponse: T? = null) {
    var sessionToken: String? = null
    var encryptedSavedResponse: String? = null
    var savedTime: String? = null
    var cacheEndTime: String? = null
}
