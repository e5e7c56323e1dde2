/*
 * A WebView that loads a URL given as a string; every constructor asserts that its Context is
 * non-null before passing it to WebView.
 */
package com.cyvafen.pesa.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class PdfViewer : WebView {
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    @Deprecated("")
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        privateBrowsing: Boolean
    ) : super(context!!, attrs, defStyleAttr, privateBrowsing)

    fun loadPdf(pdfUrl: String) {
        // Trimming drops leading and trailing spaces and control characters; a URL left empty
        // throws IllegalArgumentException before anything loads.
        require(pdfUrl.trim { it <= ' ' }.isNotEmpty()) { "Pdf Url is empty" }
        loadUrl(pdfUrl.trim { it <= ' ' })
        settings.javaScriptEnabled = true
    }
}
