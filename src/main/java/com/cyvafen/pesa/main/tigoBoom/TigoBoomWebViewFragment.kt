/*
 * Shows a page chosen by a stored key in this fragment's WebView, or opens an app store listing
 * when the key names a separate app. onViewCreated reads the key from preferences,
 * getBoomContentData maps it to a title and URL kept in boomWebViewContent, and loadWebViewWithUrl
 * sets up the WebView and shows or hides a loading overlay as pages start, finish or fail.
 * onResume then puts the stored title in the toolbar, or a default title when nothing was chosen.
 * The presenter is one lazily built PlanPresenter that ignores any saved state, and saved state is
 * read back from JSON.
 */
package com.cyvafen.pesa.main.tigoBoom

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.annotation.StringRes
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class TigoBoomWebViewFragment : RxFragment<ChapChapView, ChapChapViewState>() {


    /**
     * Lazy, so each call of the createPresenter lambda returns this same instance.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Stays null when the key matched nothing or named an app, and onResume then uses the default
     * toolbar title.
     */
    var boomWebViewContent: BoomWebViewContent? = null

    /**
     * Each access of this getter builds a new lambda; the anonymous TypeReference subclass gives
     * the parser the target type at runtime.
     */
    override val deserializeState: (String) -> ChapChapViewState get() {
        return { json -> ParserProvider.getInstance().readValue(json, object : TypeReference<ChapChapViewState>() {}) }
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() {
        return { tiledPresenter }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boom_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null or empty value loads nothing and leaves boomWebViewContent at its initial null.
        val boomURL = fromServices { preferences.retrieveBoomURL() }
        if (boomURL != null && boomURL.isNotEmpty()) {
            getBoomContentData(boomURL)
        }

        // requireView works in the calls above because the fragment already holds the view
        // returned by onCreateView when onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }


    private fun getBoomContentData(data: String?) {
        // Reset first, so content from an earlier key does not survive when the new key matches
        // nothing or is the app case.
        boomWebViewContent = null
        when {
            // Boomplay is a separate app, so its store page is opened instead of a web view
            data == Boom.BOOM_PLAY.type -> loadApp("com.afmobi.boomplayer")
            data == Boom.TIGO_BEATS.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_music, "https://www.mobile-operator.example/beatz")
            data == Boom.SPORTZ.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_sports, "http://sports.portal-one.example/login")
            data == Boom.SPORTZ_TRIVIA.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_games_sports, "http://www.sports-trivia.example/soka-trivia")
            data == Boom.MUSIC_TRIVIA.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_games_music, "http://music-trivia.example")
            data == Boom.TIGO_GAMES.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_games_tigo, "http://games-hub.example/tg/gm")
            data == Boom.LUCKY_VIDEO.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_games_lucky_quiz, "https://quiz-video.example")
            data == Boom.TIGO_ACADEMY.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_education_click_academy, "https://www.mobile-operator.example/click-academy")
            data == Boom.TIGO_YOUTH_JUNCTION.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_education_youth_junction, "http://youth-hub.example/portal/ey")
            data == Boom.LIFE_STYLE_GOAL_ALERT.type -> boomWebViewContent = BoomWebViewContent(R.string.boom_life_style_goal_alert, "http://sports.portal-one.example/")
        }
        // For example, a key equal to Boom.SPORTZ.type sets the sports title and URL and then
        // loads that URL. A key that matches no branch leaves the field null, so nothing loads.
        if (boomWebViewContent != null)
            loadWebViewWithUrl(boomWebViewContent!!.url)

    }

    private fun loadApp(packageName: String) {
        try {
            // The market scheme needs an installed store app. Without one,
            // ActivityNotFoundException leads to the https listing, and that second call is not
            // wrapped in a try.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (ex: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }

    }

    private fun loadWebViewWithUrl(webURL: String) {
        // Shown before loading starts. The client below hides it when a page finishes or an error
        // is reported.
        requireView().findViewById<RelativeLayout>(R.id.loadingWebViewTigoBoom).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webViewBoom).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.webViewBoom).webViewClient = WebViewClient()
        requireView().findViewById<WebView>(R.id.webViewBoom).loadUrl(webURL)
        val ws = requireView().findViewById<WebView>(R.id.webViewBoom).settings
        // Lets pages use DOM storage, databases and JavaScript, and lets scripts open windows
        // without a user gesture.
        ws.domStorageEnabled = true
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.databaseEnabled = true
        ws.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webViewBoom).clearView()
        requireView().findViewById<WebView>(R.id.webViewBoom).measure(100, 100)
        // A wide viewport with overview mode zooms out so the page width fits the view.
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        // This client replaces the plain one set earlier. It keeps link navigation inside this
        // WebView and drives the loading overlay.
        requireView().findViewById<WebView>(R.id.webViewBoom).webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // requireView throws if the fragment has no view at that moment. The two callbacks
                // below use the nullable view instead and skip the update.
                if (requireView().findViewById<RelativeLayout>(R.id.loadingWebViewTigoBoom) != null) {
                    requireView().findViewById<RelativeLayout>(R.id.loadingWebViewTigoBoom).visibility = View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The null-safe chain makes a callback that arrives after the view is destroyed do
                // nothing.
                this@TigoBoomWebViewFragment.view?.findViewById<RelativeLayout>(R.id.loadingWebViewTigoBoom)?.visibility = View.GONE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // This callback also fires for failed subresources, so one failed resource hides
                // the overlay even while the page is still loading.
                super.onReceivedError(view, request, error)
                this@TigoBoomWebViewFragment.view?.findViewById<RelativeLayout>(R.id.loadingWebViewTigoBoom)?.visibility = View.GONE
            }

        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // On first show onResume runs after onViewCreated, so the title matches the key loaded
            // there.
            setUpToolbar(ToolbarSetup(
                    false,
                    if (boomWebViewContent != null) boomWebViewContent!!.title else R.string.tigo_boom
                    , showSearch = true), Navigator.MONEY_TAB)
        }
    }

    /**
     * The title is nullable with a default of null, but the url is only read after a null check on
     * the whole object.
     */
    data class BoomWebViewContent(
            @StringRes val title: Int? = null,
            val url: String = ""
    )
}
