/*
 * Shows a web page inside a WebView once the fragment's view exists, and authenticates the request
 * with a cached value read from services. onViewCreated reads that value and passes it to
 * loadWebViewWithEnabledPopUp. That method enables JavaScript and DOM storage, registers a
 * WebAppInterface bridge, picks the page language from the stored locale and loads the URL with
 * partner headers. The same cached value is sent both as the Bearer authorization and as the state
 * token. onResume shows the toolbar with the money tab selected.
 */
package com.cyvafen.pesa.main.financialServices.loans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers

class JumoWebviewFragment :
    RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Built on first access and then reused, so every createPresenter call returns this same
     * main-thread presenter.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Restores saved state by having the shared parser read the string as ChapChapViewState; the
     * anonymous TypeReference passes the full type to the parser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(
            R.layout.fragment_jumo_web_view,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here rather than in onCreateView because the loader finds the WebView through
        // requireView, which throws until a view has been returned.
        val TOKEN = fromServices { getCachedJumoWebViewURL }
        loadWebViewWithEnabledPopUp(TOKEN)
    }

    private fun loadWebViewWithEnabledPopUp(formData: String) {

        requireView().findViewById<WebView>(R.id.webview).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true

        // Page scripts reach the bridge under this name, and it receives this fragment and its
        // activity; adding it before loadUrl lets the first loaded page see it.
        requireView().findViewById<WebView>(R.id.webview).addJavascriptInterface(
            WebAppInterface(
                requireContext(),
                requireView().findViewById<WebView>(R.id.webview),
                requireActivity(),
                this
            ), "WebviewJavascriptInterfaceObject"
        )

        val url = fromServices {

            // Only an exact en_TZ locale string selects the en page; every other stored language
            // gets the sw page.
            if (preferences.retrieveLanguage().toString() == "en_TZ") {
                "https://jpi.eu-staging.jumo.world/v2/webview?language=en"
            } else {
                "https://jpi.eu-staging.jumo.world/v2/webview?language=sw"

            }

        }

        val map = HashMap<String, String>()
        map.put("Authorization", "Bearer $formData")
        map.put("X-Jumo-Partner-Id", "YOUR_PARTNER_ID")
        map.put("X-Jumo-Product-Type", "consumer-lending")
        map.put("X-Jumo-Partner-Customer-Id-Type", "MSISDN")
        // Customer id is the country prefix followed by the MSISDN without its leading zero
        map.put(
            "X-Jumo-Partner-Customer-Id-Value", "255 " + fromServices {
                // "0712345678" gives "712345678", so the header is "255 712345678".
                preferences.retrieveMsisdn().removePrefix("0")
            }
        )
        map.put("X-Jumo-State-Token", formData)


        requireView().findViewById<WebView>(R.id.webview).loadUrl(
            url, map
        )

        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }
    }

    fun backingFromWebView() {

    }

    /**
     * This is reapplied on every resume, so the toolbar is visible and the money tab is selected
     * each time this screen returns.
     */
    override fun onResume() {
        super.onResume()
        fromMainActivity {
            setUpToolbar(ToolbarSetup(visible = true), Navigator.MONEY_TAB)
        }
    }

}
