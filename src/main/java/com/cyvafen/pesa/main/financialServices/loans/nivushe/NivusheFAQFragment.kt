/*
 * Shows a terms-and-conditions PDF inside the fragment's rootView. The document URL is picked from
 * the stored language and handed to a PdfViewer drawn through a PdfViewerRecyclerView. The
 * fragment registers itself as the viewer's error, load and page listener, so the loading overlay
 * shown in onViewCreated is dismissed by onFileLoaded or onFileLoadError. State parsing and
 * presenter creation are supplied to RxFragment, and back navigation goes to the loan services
 * screen.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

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
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.show
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException

class NivusheFAQFragment : RxFragment<ChapChapView, ChapChapViewState>(), OnPageChangedListener,
    OnErrorListener,
    OnLoadFileListener {

    /**
     * Set only in onViewCreated; the parameter of showTermsAndConditionsbyPath shadows this field,
     * so that method neither reads nor updates it.
     */
    var pdfFilePath: String? = null

    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * The anonymous TypeReference subclass keeps the generic type at runtime, so Jackson can bind
     * the JSON string to a full ChapChapViewState; a new lambda is returned on each get.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = {
        ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
    }

    /**
     * The saved-state argument is ignored: every call returns the same PlanPresenter, created on
     * first access with the Android main-thread scheduler.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_tariff_viewer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.rootView).setBackgroundColor(Color.WHITE)

        // English document for the en_TZ language, Swahili otherwise
        pdfFilePath = fromServices { if (preferences.retrieveLanguage().toString() == "en_TZ") getCachedParameters.nivusheTermsAndConditionENUrl else getCachedParameters.nivusheTermsAndConditionSWUrl }
        Log.d("test", "test ==> $pdfFilePath")
        // Only onFileLoaded and onFileLoadError hide this loader again; the other error callbacks
        // below just print the stack trace and leave it visible.
        loaderVisibility(true)
        try {
            val rootLayout =
                requireView().findViewById<FrameLayout>(R.id.rootView)
            // Zoom is enabled up to a factor of 4, and this fragment receives error, load and page
            // callbacks from the viewer.
            val pdfView: PdfViewer = PdfViewer.Builder(rootLayout)
                .view(PdfViewerRecyclerView(requireContext()))
                .setMaxZoom(4f)
                .setZoomEnabled(true)
                .setOnErrorListener(this)
                .setOnLoadFileListener(this)
                .setOnPageChangedListener(this)
                .build()
            // A null path makes !! throw a NullPointerException, which the catch below handles
            // like any build or load failure by hiding the overlay and calling goToRoot.
            pdfView.load(pdfFilePath!!)
        } catch (e: Exception) {
            requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility =
                View.GONE
            fromServices { goToRoot() }
        }
    }

    /**
     * No listeners are registered on this viewer, so onFileLoaded and onFileLoadError are not
     * called for it; the overlay shown here is hidden only in the catch branch.
     */
    fun showTermsAndConditionsbyPath(pdfFilePath: String) {
        try {
            val loadingViewPdfViewer: RelativeLayout =
                requireView().findViewById(R.id.loading_view_pdf_viewer)
            loadingViewPdfViewer.show()
            val rootLayout =
                requireView().findViewById<FrameLayout>(R.id.rootView)
            val pdfView: PdfViewer = PdfViewer.Builder(rootLayout)
                .view(PdfViewerRecyclerView(requireContext()))
                .setMaxZoom(4f)
                .setZoomEnabled(true)
                .build()
            pdfView.load(pdfFilePath)
        } catch (e: Exception) {
            val loadingViewPdfViewer: RelativeLayout =
                requireView().findViewById(R.id.loading_view_pdf_viewer)
            loadingViewPdfViewer.hide()
            fromServices { goToRoot() }
        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // Runs on every resume, so the title and back arrow are restored when returning to
            // this screen, with Navigator.MONEY_TAB passed as the tab.
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.nivushe_faq,
                    showBackArrow = true
                ), Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Always returns true after navigating to the loan services entry named by
     * api_name_loan_services.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_loan_services), null)
        }
        return true
    }

    private fun onPdfError() {
        Toast.makeText(context, "Pdf has been corrupted", Toast.LENGTH_SHORT).show()
    }


    /**
     * Page changes need no handling; the empty body satisfies OnPageChangedListener.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {

    }

    override fun onPdfRendererError(error: IOException) {
        error.printStackTrace()
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space; requireView means
     * it must only run while the view exists.
     */
    private fun loaderVisibility(doYouWantToBeShown: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility = if (doYouWantToBeShown) View.VISIBLE else View.GONE
    }

    override fun onFileLoaded(file: File) {
        loaderVisibility(false)
    }

    /**
     * Logs the error, hides the overlay and shows a short toast; unlike exceptions caught in
     * onViewCreated, it does not navigate away.
     */
    override fun onFileLoadError(exception: Exception) {
        exception.printStackTrace()
        loaderVisibility(false)
        Toast.makeText(context, "Could not load the document", Toast.LENGTH_SHORT).show()
    }

    /**
     * Only logs the exception; the overlay visibility is left as it was.
     */
    override fun onAttachViewError(exception: Exception) {
        exception.printStackTrace()
    }
}
