/*
 * WebViewClient for the card pop-up that keeps each followed link inside the same WebView and
 * toggles the fragment's loadingWebView overlay, showing it when a page starts loading and hiding
 * it when the page finishes.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.cyvafen.pesa.R

class LinkVisaCardPopUpWebViewClient(private val fragment: LinkVisaCardFragment): WebViewClient() {

    /**
     * The url is asserted non-null, then loaded into this same view, so followed links stay inside
     * the pop-up.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        Log.d("url", "New URL Loading:-  ${url!!}")
        view.loadUrl(url)
        return true //Indicates WebView to NOT load the url;
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        Log.d("url", "Acs URL Loading:-  ${url!!}")
        super.onPageStarted(view, url, favicon)

        // Requires the fragment's view to exist; a page callback arriving once the view is gone
        // throws on view!!.
        fragment.view!!.findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.VISIBLE

    }
    override fun onPageFinished(view: WebView?, url: String?) {
        Log.d("url", "aCS URL Finished:-  ${url!!}")
        super.onPageFinished(view, url)

        fragment.view!!.findViewById<RelativeLayout>(R.id.loadingWebView).visibility = View.GONE

    }
}
