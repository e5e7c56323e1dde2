/*
 * Displays a FAQ PDF in a fragment. On view creation it builds a language-specific PDF URL under
 * the production config's base URL, shows a loader, and passes the URL to a PdfViewer attached to
 * the root view, with the fragment itself as the viewer's load, error and page listener. A
 * successful load hides the loader. Any error callback hides it, shows a toast and returns to the
 * root screen through services.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.TigoConfig
import com.cyvafen.pesa.api.TigoProductFlavor
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.common.pdfViewer.PdfViewer
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnErrorListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnLoadFileListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnPageChangedListener
import com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_tariff_viewer.*

import java.io.File
import java.io.IOException

class VirtualCardFAQFragment() : RxFragment<ChapChapView, ChapChapViewState>(), OnPageChangedListener,
    OnErrorListener, OnLoadFileListener {
    /**
     * Null until onViewCreated assigns it, and it must be set before load() because of the
     * non-null assertion.
     */
    var pdfFilePath: String? = null

    /**
     * Lazy, so each fragment instance creates one PlanPresenter on first use and then reuses it.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Each call parses the JSON string with Jackson, and the anonymous TypeReference keeps the
     * generic target type.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
        }
    /**
     * Ignores the restored state argument and always hands back the same lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_tariff_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // English FAQ document for the en_TZ language, Swahili otherwise
        // The documents are served from the files path next to the configured API root (the stand-in serves them there)
        val domainName = TigoConfig(TigoProductFlavor.PRODUCTION).baseUrl + "files"
        pdfFilePath = fromServices {
            // Any language whose string form is not exactly "en_TZ" gets the Swahili document.
            if (preferences.retrieveLanguage().toString() == "en_TZ") {
                "$domainName/VCN_FAQ_EN.pdf"
            } else {
                "$domainName/VCN_FAQ_SW.pdf"
            }
        }

        Log.d("test", "test ==> $pdfFilePath")
        // The loader stays visible until onFileLoaded or onPdfError hides it.
        loaderVisibility(true)
        // This only catches exceptions thrown while building or starting the load. Errors the
        // viewer reports to its listeners go through onPdfError instead.
        try {
            PdfViewer.Builder(rootView)

                .view(PdfViewerRecyclerView(requireContext()))
                .setMaxZoom(4f)
                .setZoomEnabled(true)
                .setOnErrorListener(this)
                .setOnLoadFileListener(this)
                .setOnPageChangedListener(this)
                .build()
                .load(pdfFilePath!!)

        } catch (e: Exception) {
            // Unlike onPdfError, this path hides the loader and navigates away without showing a
            // toast.
            loading_view_pdf_viewer.visibility = View.GONE
            fromServices {
                goToRoot()
            }
        }
    }
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(false, R.string.vcn_faq, null, true), Navigator.MONEY_TAB)
        }
    }
    override fun onPageChanged(page: Int, total: Int) {
    }
    override fun onPdfRendererError(exception: IOException) {
        exception.printStackTrace()
        onPdfError()
    }
    override fun onAttachViewError(exception: Exception) {
        exception.printStackTrace()
        onPdfError()
    }
    override fun onFileLoadError(error: Exception) {
        error.printStackTrace()
        onPdfError()
    }
    /**
     * Shared by all three viewer error callbacks.
     */
    private fun onPdfError() {
        loaderVisibility(false)
        Toast.makeText(context, "Pdf has been corrupted", Toast.LENGTH_SHORT).show()
        fromServices {
            goToRoot()
        }
    }
    /**
     * Uses GONE rather than INVISIBLE, so the hidden loader takes no layout space.
     */
    private fun loaderVisibility(isVisible: Boolean) {
        loading_view_pdf_viewer.apply {
            visibility = if (isVisible) {
                View.VISIBLE
            } else View.GONE
        }
    }
    override fun onFileLoaded(file: File) {
        loaderVisibility(false)
    }
}
