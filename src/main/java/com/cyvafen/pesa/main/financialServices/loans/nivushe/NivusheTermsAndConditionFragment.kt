/*
 * Shows a Nivushe terms-and-conditions PDF, picking the English or Swahili document URL from the
 * stored language and loading it into a PdfViewer built inside the rootView frame. The fragment
 * registers itself as that viewer's error, load and page listener, so the loading overlay shown in
 * onViewCreated is hidden again by onFileLoaded or onFileLoadError. If building or loading throws,
 * the overlay is hidden and navigation returns to root. One lazily created PlanPresenter serves as
 * the presenter, and back press goes to the Nivushe home screen.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import android.graphics.Color
import android.os.Bundle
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
import com.cyvafen.pesa.common.pdfViewer.view.PdfViewerRecyclerView
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.show
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException

class NivusheTermsAndConditionFragment : RxFragment<ChapChapView, ChapChapViewState>(),
    OnPageChangedListener,
    OnErrorListener, OnLoadFileListener {

    /**
     * Filled in onViewCreated from the cached parameters; if the chosen URL is null, the !! at
     * load throws inside the try and the catch branch runs.
     */
    var pdfFilePath: String? = null

    /**
     * Lazy, so every createPresenter call gets this same instance.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * The saved state argument is ignored; the presenter is never rebuilt from it.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { _: ChapChapViewState? -> tiledPresenter }
    /**
     * The anonymous TypeReference gives Jackson the concrete ChapChapViewState type for the saved
     * string.
     */
    override val deserializeState: (String) -> ChapChapViewState get() =
        { serializedState: String ->
            ParserProvider.getInstance().readValue(serializedState,
                object : TypeReference<ChapChapViewState>() {})
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_tariff_viewer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.rootView).setBackgroundColor(Color.WHITE)
        // English terms for the en_TZ locale, Swahili otherwise
        pdfFilePath = fromServices {
            // The string template turns a null language into "null", so only an exact "en_TZ"
            // selects English.
            if ("${preferences.retrieveLanguage()}" == "en_TZ") getCachedParameters.nivusheTermsAndConditionENUrl else getCachedParameters.nivusheTermsAndConditionSWUrl
        }
        // The loader stays visible until onFileLoaded or onFileLoadError hides it. The other
        // error callbacks below only print the trace.
        loaderVisibility(true)
        try {
            PdfViewer.Builder(requireView().findViewById<FrameLayout>(R.id.rootView))
                .view(PdfViewerRecyclerView(requireContext()))
                .setMaxZoom(4.0f)
                .setZoomEnabled(true)
                .setOnErrorListener(this)
                .setOnLoadFileListener(this)
                .setOnPageChangedListener(this)
                .build()
                .load(pdfFilePath!!)
        } catch (e: Exception) {
            // Same effect as loaderVisibility(false), applied before leaving for root.
            requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility =
                View.GONE
            fromServices {
                goToRoot()
            }
        }
    }

    private fun onPdfError() {
        Toast.makeText(context, "Pdf has been corrupted", Toast.LENGTH_SHORT).show()
    }

    /**
     * Page changes are received but not used.
     */
    override fun onPageChanged(page: Int, total: Int) {

    }

    /**
     * Only prints the trace; the overlay stays as it was.
     */
    override fun onPdfRendererError(e: IOException) {
        e.printStackTrace()
    }

    override fun onFileLoaded(file: File) {
        loaderVisibility(false)
    }

    /**
     * Hides the overlay so the user is not left on a spinner, then reports the failure with a
     * toast.
     */
    override fun onFileLoadError(e: Exception) {
        e.printStackTrace()
        loaderVisibility(false)
        Toast.makeText(requireContext(), "Could not load the document", Toast.LENGTH_SHORT).show()
    }

    override fun onAttachViewError(e: Exception) {
        e.printStackTrace()
    }

    /**
     * Looks the overlay up on each call through requireView, so it must only run while the
     * fragment's view exists.
     */
    private fun loaderVisibility(isVisible: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Loads an arbitrary path into a new viewer without registering this fragment as a listener,
     * so the load callbacks above do not run for it.
     */
    fun showTermsAndConditionsbyPath(pdfFilePath: String) {
        try {
            val layout = requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer)
            layout.show()
            PdfViewer.Builder(requireView().findViewById<FrameLayout>(R.id.rootView))
                .view(PdfViewerRecyclerView(requireContext()))
                .setMaxZoom(4.0f)
                .setZoomEnabled(true)
                .build()
                .load(pdfFilePath)
        } catch (e: Exception) {
            val layout = requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer)
            // On any failure the overlay is hidden and the user is sent to root.
            layout.hide()
            fromServices {
                goToRoot()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the toolbar title and money tab are restored when returning to
        // this screen.
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.nivushe_t_c, showBackArrow = true),
                Navigator.MONEY_TAB
            )
        }
    }

    override fun onBackPressed(): Boolean {
        // Navigates to the Nivushe home route with a null argument, then returns true.
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_nivushe_home), null)
        }
        return true
    }
}
