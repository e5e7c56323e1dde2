/*
 * Shows the virtual card terms and conditions PDF, downloading it from a URL picked by the saved
 * language. The fragment registers itself as the viewer's error, load and page listener. It shows
 * a loader before loading, hides it when the file arrives, and sends the user back to the root
 * screen after any failure. The presenter is a lazily built PlanPresenter, and saved state is
 * parsed back into a ChapChapViewState.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.TigoConfig
import com.cyvafen.pesa.api.TigoProductFlavor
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
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException

class VirtualCardTermsAndConditionFragment : RxFragment<ChapChapView, ChapChapViewState>(),
    OnPageChangedListener,
    OnErrorListener,
    OnLoadFileListener {
    /**
     * Stays null until onViewCreated sets it.
     */
    var pdfFilePath: String? = null

    /**
     * Lazy, so every call to createPresenter returns this same instance.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * The anonymous TypeReference subclass keeps the generic type for Jackson when it parses the
     * saved state string.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = {
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = {
        tiledPresenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tariff_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // English document for the English locale, Swahili document otherwise
        // The documents are served from the files path next to the configured API root (the stand-in serves them there)
        val domainName = TigoConfig(TigoProductFlavor.PRODUCTION).baseUrl + "files"
        // The block's last expression becomes the path. Nothing is inserted between baseUrl and
        // "files", so any separator must come from the end of baseUrl. A language of "en_TZ" gives
        // ".../files/VCN_TC.pdf", and any other value gives ".../files/VCN_TC_SW.pdf".
        pdfFilePath = fromServices {
            if (preferences.retrieveLanguage().toString() == "en_TZ") {
                "$domainName/VCN_TC.pdf"
            } else {
                "$domainName/VCN_TC_SW.pdf"
            }
        }
        Log.d("test", "test ==> $pdfFilePath")
        // Shown before loading starts; onFileLoaded or onPdfLoadFailed hides it again.
        loaderVisibility(true)

        // Only exceptions thrown while building or starting the load land here. Failures reported
        // later arrive through the listener callbacks.
        try {
            // Inside apply, findViewById resolves on the fragment's root view and plain this means
            // the View, so the listeners need the qualified this.
            view.apply {
                PdfViewer.Builder(findViewById(R.id.rootView))
                    .view(PdfViewerRecyclerView(requireContext()))
                    .setMaxZoom(4f)
                    .setZoomEnabled(true)
                    .setOnErrorListener(this@VirtualCardTermsAndConditionFragment)
                    .setOnLoadFileListener(this@VirtualCardTermsAndConditionFragment)
                    .setOnPageChangedListener(this@VirtualCardTermsAndConditionFragment)
                    .build()
                    .load(pdfFilePath!!)
            }
        } catch (e: Exception) {
            view.findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility = View.GONE
            fromServices {
                goToRoot()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // Runs on every resume, so the toolbar is set again when the user returns to this
            // screen.
            setUpToolbar(ToolbarSetup(false, R.string.terms_and_conditions_title, null, true), Navigator.MONEY_TAB)
        }
    }

    private fun onPdfError() = Toast.makeText(context, "Pdf has been corrupted", Toast.LENGTH_SHORT).show()

    private fun loaderVisibility(isVisible: Boolean) {
        // requireView throws if no view exists, unlike the null check in onPdfLoadFailed.
        requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility =
            (if (isVisible) View.VISIBLE else View.GONE)
    }

    override fun onPageChanged(page: Int, total: Int) {
    }

    override fun onFileLoaded(file: File) {
        loaderVisibility(false)
    }

    /**
     * All three error callbacks take the same cleanup path.
     */
    override fun onFileLoadError(e: java.lang.Exception) {
        e.printStackTrace()
        onPdfLoadFailed()
    }

    override fun onAttachViewError(e: java.lang.Exception) {
        e.printStackTrace()
        onPdfLoadFailed()
    }

    override fun onPdfRendererError(e: IOException) {
        e.printStackTrace()
        onPdfLoadFailed()
    }

    private fun onPdfLoadFailed() {
        // Returns with no effect when the fragment has no view.
        val root = view ?: return
        root.findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility = View.GONE
        onPdfError()
        fromServices {
            goToRoot()
        }
    }
}
