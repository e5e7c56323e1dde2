/*
 * Shows the savings terms and conditions as a zoomable PDF, choosing the document by the stored
 * language. Once the view exists, it resolves the cached URL, shows a loading overlay and builds a
 * PdfViewer inside the root frame, with this fragment as its page, load and error listener. A
 * successful load hides the overlay, and every error callback hides it and shows a toast. If
 * building the viewer or starting the load throws, the overlay is hidden and navigation returns to
 * the root.
 */
package com.cyvafen.pesa.main.financialServices.Savings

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
import com.cyvafen.pesa.common.pdfViewer.PdfViewer
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnErrorListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnLoadFileListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnPageChangedListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.PdfViewInterface
import com.cyvafen.pesa.common.pdfViewer.utils.PdfPageQuality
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

class SavingsTermsAndConditionFragment : RxFragment<ChapChapView, ChapChapViewState>(),
    OnPageChangedListener, OnErrorListener,
    OnLoadFileListener {

    /**
     * The presenter is created on first access and then reused, so createPresenter returns the
     * same instance each time it runs.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    var pdfFilePath: String? = null

    /**
     * Rebuilds a saved state from its serialized string with the shared parser, using a type
     * reference so the target type is kept.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { p: String ->
            ParserProvider.instance.readValue(
                p,
                object : TypeReference<ChapChapViewState>() {}
            ) as ChapChapViewState
        }

    /**
     * Ignores any restored state passed in and returns the lazily built presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tariff_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // English terms for the en_TZ language, Swahili terms otherwise
        pdfFilePath = fromServices {
            // The language is compared by its string form, so only an exact match counts; a value
            // such as en_KE falls through to the Swahili URL.
            if (preferences.retrieveLanguage().toString() == "en_TZ") {
                this.getCachedParameters.savingsTermsAndConditionUrl
            } else {
                this.getCachedParameters.savingsTermsAndConditionSWUrl
            }
        }

        Log.d("test", "test ==> $pdfFilePath")
        // The loader stays up until onFileLoaded or one of the error callbacks hides it.
        loaderVisibility(true)
        try {
            // Pages render at 1080 quality with zoom up to 4x. Registering this fragment as the
            // listener is what lets the callbacks below clear the loader.
            val pdfViewInterface =
                PdfViewer.Builder(requireView().findViewById<FrameLayout>(R.id.rootView))
                    .view(PdfViewerRecyclerView(requireContext()) as PdfViewInterface)
                    .setMaxZoom(4f)
                    .setZoomEnabled(true)
                    .quality(PdfPageQuality.QUALITY_1080)
                    .setOnErrorListener(this)
                    .setOnLoadFileListener(this)
                    .setOnPageChangedListener(this).build()
            // A null path makes the !! throw here, and the catch then hides the loader and goes
            // back to the root.
            pdfViewInterface.load(pdfFilePath!!)
        } catch (ex: Exception) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility =
                View.GONE
            fromServices {
                goToRoot()
            }
        }
    }

    /**
     * The toolbar is set on every resume rather than once, with a back arrow and the money tab
     * passed along.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            this.setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.terms_and_conditions_title,
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    private fun onPdfError() {
        Toast.makeText(context, "Pdf has been corrupted", Toast.LENGTH_SHORT).show()
    }

    private fun loaderVisibility(isVisible: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Page changes need no handling; the method exists only to satisfy OnPageChangedListener.
     */
    override fun onPageChanged(page: Int, total: Int) {
    }

    override fun onFileLoaded(file: File) {
        loaderVisibility(false)
    }

    /**
     * All three error callbacks follow the same path: print the stack trace, hide the loader so it
     * does not stay up, and show a short toast.
     */
    override fun onFileLoadError(ex: Exception) {
        ex.printStackTrace()
        loaderVisibility(false)
        onPdfError()
    }

    override fun onAttachViewError(ex: Exception) {
        ex.printStackTrace()
        loaderVisibility(false)
        onPdfError()
    }

    override fun onPdfRendererError(ex: IOException) {
        ex.printStackTrace()
        loaderVisibility(false)
        onPdfError()
    }
}
