/*
 * Displays a motor insurance terms-and-conditions PDF, choosing the English or Swahili path from
 * cached parameters by the stored language. onViewCreated shows the loader, resolves the path and
 * builds a zoomable PdfViewer that reports back through the listener interfaces this fragment
 * implements. Each load or error callback hides the loader again. Any exception thrown while
 * resolving the path or building the viewer hides the loader and calls goToRoot instead. onResume
 * sets a titled toolbar with a back arrow on the money tab, and back navigation goes to the motor
 * insurance screen.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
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
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.IOException

class MotorInsuranceTermsAndConditionFragment : RxFragment<ChapChapView, ChapChapViewState>(),
    OnPageChangedListener, OnErrorListener, OnLoadFileListener {
    /**
     * Custom getter, so each access builds a new lambda that parses a JSON string into
     * ChapChapViewState through the shared parser.
     */
    override val deserializeState: (String) -> ChapChapViewState get() = { json ->
        ParserProvider.getInstance()
            .readValue(
                json,
                object : TypeReference<ChapChapViewState>() {})
    }
    /**
     * Ignores the restored state argument and always returns the same lazily created presenter.
     */
    override val createPresenter: ((ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>) get() = {
        tiledPresenter
    }

    /**
     * Stays null until onViewCreated resolves it.
     */
    var pdfFilePath : String ? = null

    private val tiledPresenter  by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tariff_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shown before loading starts; only onFileLoaded, the error callbacks or the catch block
        // hide it again.
        loaderVisibility(true)
        try {
            pdfFilePath  = fromServices {
                // English terms for en_TZ, Swahili otherwise
                if(preferences.retrieveLanguage().toString() == "en_TZ"){
                    // The !! checks throw if motorInsurance or termConditions is missing, and the
                    // catch below handles that.
                    getCachedParameters.motorInsurance!!.termConditions!!.EN
                }else{
                    getCachedParameters.motorInsurance!!.termConditions!!.SW
                }
            }

            Log.d("test","test ==> $pdfFilePath")

            val viewer = PdfViewer.Builder(view.findViewById<FrameLayout>(R.id.rootView))
            viewer.view(PdfViewerRecyclerView(requireContext()))
                .setMaxZoom(4f)
                .setZoomEnabled(true)
                .setOnErrorListener(this)
                .setOnLoadFileListener(this)
                .setOnPageChangedListener(this)
                .build()
                .load(pdfFilePath!!)
        }catch (e :Exception){
            // Hides the loader through the view parameter directly, not through loaderVisibility.
            view.findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer).visibility = View.GONE
            fromServices { this@MotorInsuranceTermsAndConditionFragment.goToRoot() }
        }

    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.terms_and_conditions_title,
                    showBackArrow = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Page changes are not tracked.
     */
    override fun onPageChanged(page: Int, total: Int) {

    }

    /**
     * Always returns true after asking the navigator to open the motor insurance screen.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_motor_insurance), null, false)
        }
        return true
    }

    private fun loaderVisibility(visible : Boolean){
        // Throws if the fragment has no view when this is called.
        view?.findViewById<RelativeLayout>(R.id.loading_view_pdf_viewer)!!.visibility = if(visible) View.VISIBLE else View.GONE
    }
    override fun onFileLoaded(loadedFes: File) {
        loaderVisibility(false)
    }

    override fun onFileLoadError(loadFileException: Exception) {
        loaderVisibility(false)
        loadFileException.printStackTrace()
    }

    override fun onAttachViewError(loadViewException: Exception) {
        loaderVisibility(false)
        loadViewException.printStackTrace()
    }

    override fun onPdfRendererError(pDDocumentException: IOException) {
        loaderVisibility(false)
        pDDocumentException.printStackTrace()
    }

}
