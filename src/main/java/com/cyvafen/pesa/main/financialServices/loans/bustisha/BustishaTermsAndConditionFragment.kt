/*
 * Shows a terms-and-conditions PDF in a zoomable viewer attached to the rootView frame, fetched
 * from a server URL chosen by the stored language. onViewCreated builds the URL, shows a loading
 * overlay and starts the load. The viewer reports back through this fragment's listener methods,
 * which hide the overlay and show a toast on load or render errors. onResume sets the toolbar, and
 * back navigation goes to the loan services screen. Saved state is parsed from a JSON string, and
 * the presenter is a single lazily created PlanPresenter.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.TigoConfig
import com.cyvafen.pesa.api.TigoProductFlavor
import com.cyvafen.pesa.common.pdfViewer.PdfViewer
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnErrorListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnLoadFileListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnPageChangedListener
import com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.IOException

/**
 * The fragment implements the three viewer listener interfaces so it can pass itself to the
 * PdfViewer builder as every callback target.
 */
class BustishaTermsAndConditionFragment : RxFragment<ChapChapView, ChapChapViewState>(),
    OnPageChangedListener, OnErrorListener, OnLoadFileListener {

    /**
     * Null until onViewCreated assigns it, and the load call asserts it is non-null with !!.
     */
    var pdfFilePath: String? = null


    /**
     * Built on first access and then reused, so every createPresenter call returns the same
     * instance, which is given the Android main-thread scheduler.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * The anonymous TypeReference subclass keeps the generic target type for Jackson when parsing
     * the saved state string.
     */
    override val deserializeState: (state: String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(
            it,
            object : TypeReference<ChapChapViewState>() {}
        )
    }

    /**
     * The incoming saved state is ignored, and the shared lazy presenter is returned whatever it
     * holds.
     */
    override val createPresenter: (state: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        {
            tiledPresenter
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tariff_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paints the viewer's host frame white behind the rendered pages.
        requireView().findViewById<FrameLayout>(R.id.rootView).setBackgroundColor(Color.WHITE)

        // Terms documents are served from the files path next to the API root
        val domainName = TigoConfig(TigoProductFlavor.PRODUCTION).baseUrl + "files"

        // English is chosen only when the stored language text is exactly "en_TZ", so for example
        // "sw_TZ" or a null value (interpolated as "null") selects the Swahili file.
        pdfFilePath = fromServices(requireContext()) { services ->
            if ("${services.preferences.retrieveLanguage()}" == "en_TZ") {
                "$domainName/Mobile-Wallet-Term-Conditions-english.pdf"
            } else {
                "$domainName/Mobile-Wallet-Term-Conditions-swahili.pdf"
            }
        }

        Log.d("test", "test ==> $pdfFilePath")

        // The loader is hidden again by onFileLoaded, the error callbacks or the catch block below.
        loaderVisibility(true)

        // Only exceptions thrown while building or starting the load land here. Errors reported
        // later through the listener callbacks are handled in those callbacks.
        try {
            PdfViewer.Builder(requireView().findViewById<FrameLayout>(R.id.rootView))
                .view(PdfViewerRecyclerView(requireContext()))
                .setMaxZoom(4f)
                .setZoomEnabled(true)
                .setOnErrorListener(this)
                .setOnLoadFileListener(this)
                .setOnPageChangedListener(this)
                .build()
                .load(pdfFilePath!!)
        } catch (exception: Exception) {
            // Hides the overlay directly, which has the same effect as loaderVisibility(false),
            // and then navigates to the root screen.
            requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility =
                View.GONE
            fromServices { goToRoot() }
        }
    }


    override fun onResume() {
        super.onResume()

        inMainActivity {
            val mainActivity = this
            val toolbarSetup = ToolbarSetup(
                titleId = R.string.loan_bustisha_terms_caption,
                showSearch = true
            )

            // Sets the caption and search option, and passes MONEY_TAB as the tab for this screen.
            mainActivity.setUpToolbar(toolbarSetup, Navigator.MONEY_TAB)
        }
    }

    override fun onBackPressed(): Boolean {
        fromMainActivity {
            val mainActivity = this
            val navigator = mainActivity.navigator
            navigator.goTo(mainActivity.getString(R.string.api_name_loan_services), null)
        }
        // Always returns true after asking the navigator to open the loan services screen.
        return true
    }

    private fun onPdfError() {
        Toast.makeText(
            context, "Pdf has been corrupted", Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Uses requireView, so it must only run while the fragment's view exists.
     */
    private fun loaderVisibility(isVisible: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Page changes are not used, so this callback is left empty.
     */
    override fun onPageChanged(currentPage: Int, totalPage: Int) {}
    override fun onFileLoaded(file: File) {
        loaderVisibility(false)
    }

    override fun onFileLoadError(error: Exception) {
        error.printStackTrace()
        loaderVisibility(false)
        onPdfError()
    }

    /**
     * Only prints the stack trace, and leaves the loading overlay and the toast untouched.
     */
    override fun onAttachViewError(error: Exception) {
        error.printStackTrace()
    }

    override fun onPdfRendererError(error: IOException) {
        error.printStackTrace()
        loaderVisibility(false)
        onPdfError()
    }

}
