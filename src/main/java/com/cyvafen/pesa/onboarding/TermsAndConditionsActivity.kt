/*
 * Shows the terms and conditions, an HTML string resource, in a WebView, with a progress bar in
 * its place until the page finishes loading. onCreate switches to the loading state before it
 * starts the load, and the client's onPageFinished switches back, so the page appears only once it
 * has rendered. The toolbar's up arrow is routed to the normal back behaviour.
 */
package com.cyvafen.pesa.onboarding

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.cyvafen.pesa.R
import com.cyvafen.pesa.onlyHideIf
import com.cyvafen.pesa.onlyShowIf

class TermsAndConditionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)
        showLoading(true)
        showToolbarArrow()
        loadTermsAndConditions()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The shared helper receives the new base context first and passes its result to the
     * superclass through the lambda.
     */
    override fun attachBaseContext(newBase: Context) =
            com.cyvafen.pesa.attachBaseContext(newBase) { super.attachBaseContext(it) }

    private fun showToolbarArrow() {
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun loadTermsAndConditions() {
        val webview = findViewById<WebView>(R.id.webview)
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                showLoading(false)
            }
        }
        // Uses an empty base URL and a null history URL, because the HTML comes from resources
        // rather than the network.
        webview.loadDataWithBaseURL("", getString(R.string.terms_and_conditions), "text/html", "UTF-8", null)
    }

    private fun showLoading(loadingIndicatorVisibility: Boolean) {
        findViewById<ProgressBar>(R.id.loading_indicator).onlyShowIf(loadingIndicatorVisibility)
        findViewById<WebView>(R.id.webview).onlyHideIf(loadingIndicatorVisibility)
    }

}
