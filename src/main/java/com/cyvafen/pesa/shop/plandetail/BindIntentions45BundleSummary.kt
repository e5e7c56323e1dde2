package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object BindIntentions45BundleSummary : (Services) -> String {
    /**
     * Pipe-joined title, description and validity, e.g. "Data|1GB|7 days"; title must be non-null.
     */
    override fun invoke(it: Services) = it.getcachedBuybundleitem.title!! + "|" + it.getcachedBuybundleitem.description + "|" + it.getcachedBuybundleitem.validity
}
