/*
 * Displays a locally cached tariff PDF inside the Selfcare tab, using a PdfViewer built into the
 * layout's root frame. When the view is created, the fragment reads the cached file path from
 * services, shows the loading overlay and starts the load, registering itself as the viewer's
 * listener. A successful load hides the overlay, while a load, attach or render error hides it and
 * navigates back to the root. The presenter is a lazily created PlanPresenter on the main thread,
 * and saved state is parsed with the shared JSON parser.
 */
package com.cyvafen.pesa.main.selfcare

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

/**
 * Shows the cached tariff PDF in the Selfcare tab.
 */
class TariffViewerFragment : RxFragment<ChapChapView, ChapChapViewState>(),
    OnPageChangedListener, OnErrorListener,
    OnLoadFileListener {

    var pdfFilePath: String? = null

    /**
     * Restores ChapChapViewState from its serialized JSON string, using a Jackson TypeReference so
     * the generic target type is kept.
     */
    override val deserializeState: (state: String) -> ChapChapViewState = {
        (ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {
        }))
    }

    /**
     * Ignores initialState and returns the same lazily created presenter instance on every call.
     */
    override val createPresenter: (initialState: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter
    }

    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_tariff_viewer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the services layer returns null here, the !! in the load call below throws and the
        // catch branch handles it.
        pdfFilePath = fromServices { getCachedTariffFilePath }
        Log.d("test", "test ==> $pdfFilePath")

        // The overlay stays visible until one of the listener callbacks below hides it.
        loaderVisibility(true)

        // A null path or a builder failure throws synchronously into this catch, while errors
        // reported by the viewer itself come through the listener methods.
        try {
            PdfViewer.Builder(view.findViewById<FrameLayout>(R.id.rootView))
                .view(PdfViewerRecyclerView(requireContext()))
                .setMaxZoom(3f)
                .setZoomEnabled(true)
                .quality(PdfPageQuality.QUALITY_1080)
                .setOnErrorListener(this)
                .setOnLoadFileListener(this)
                .setOnPageChangedListener(this)
                .build()
                .load(pdfFilePath!!)
        } catch (e: Exception) {
            // Hides the overlay through the view parameter, then leaves the screen by returning to
            // the root.
            view.findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility = View.GONE
            fromServices { goToRoot() }

        }
    }

    /**
     * Setting the toolbar in onResume restores the title and back arrow, tied to the Selfcare tab,
     * each time the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.tariff_viewer, showBackArrow = true),
                Navigator.SELFCARE_TAB
            )
        }
    }

    private fun onPdfError() {
        Toast.makeText(context, "Pdf has been corrupted", Toast.LENGTH_SHORT).show()
    }

    override fun onPageChanged(page: Int, total: Int) {
    }

    /**
     * Uses requireView, so it must only be called while the fragment's view exists.
     */
    private fun loaderVisibility(isVisible: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility =
            if (isVisible) View.VISIBLE else View.GONE

    }


    override fun onFileLoaded(file: File) {
        loaderVisibility(false)
    }

    /**
     * Each viewer error callback uses the same recovery: print the stack trace, hide the loader
     * and return to the root.
     */
    override fun onFileLoadError(e: Exception) {
        e.printStackTrace()
        loaderVisibility(false)
        fromServices { goToRoot() }
    }

    override fun onAttachViewError(e: Exception) {
        e.printStackTrace()
        loaderVisibility(false)
        fromServices { goToRoot() }
    }

    override fun onPdfRendererError(e: IOException) {
        e.printStackTrace()
        loaderVisibility(false)
        fromServices { goToRoot() }
    }

}
