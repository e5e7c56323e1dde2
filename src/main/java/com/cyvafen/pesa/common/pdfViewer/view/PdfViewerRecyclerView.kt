/*
 * Shows the pages in a vertical list backed by DefaultPdfPageAdapter, which has no rows until
 * attach() gives it the renderer. attach() removes any other page views from the layout and
 * inserts this one behind the layout's other children. Each scroll reports the first visible page,
 * but only when it changes. A pinch scales the whole view around the fingers. The renderer is
 * closed when the view leaves the window.
 */
package com.cyvafen.pesa.common.pdfViewer.view

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnPageChangedListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.PdfRendererInterface
import com.cyvafen.pesa.common.pdfViewer.interfaces.PdfViewInterface
import com.cyvafen.pesa.common.pdfViewer.view.adapter.DefaultPdfPageAdapter

/**
 * The document's pages one under another; pinch zooms (up to the given zoom) when zoom is on.
 * Set before the layout's other children (its loader stays above it).
 */
class PdfViewerRecyclerView(context: Context) : RecyclerView(context), PdfViewInterface {
    private val pageAdapter = DefaultPdfPageAdapter(context)
    private val pageLayoutManager = LinearLayoutManager(context)
    private var renderer: PdfRendererInterface? = null
    private var maxZoom = 1f
    private var zoomEnabled = false
    private var pageListener: OnPageChangedListener? = null
    /**
     * Starts at -1, so the first report always fires, since a reported page is never below 0.
     */
    private var shownPage = -1
    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The zoom is multiplied and then clamped. For example, zoom 1.5 with factor 2 and
            // maxZoom 2 gives 3, clamped to 2.
            zoom = (zoom * detector.scaleFactor).coerceIn(1f, maxZoom)
            // The pivot is set at the gesture's focus, so scaling centres there.
            pivotX = detector.focusX
            pivotY = detector.focusY
            scaleX = zoom
            scaleY = zoom
            return true
        }
    })

    init {
        layoutManager = pageLayoutManager
        adapter = pageAdapter
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = reportPage()
        })
    }

    override fun setMaxZoom(maxZoom: Float) {
        // This keeps maxZoom at least 1, so the range in onScale stays valid; coerceIn throws if
        // its maximum is below its minimum.
        this.maxZoom = maxZoom.coerceAtLeast(1f)
    }

    override fun setZoomEnabled(zoomEnabled: Boolean) {
        this.zoomEnabled = zoomEnabled
    }

    override fun setOnPageChangedListener(listener: OnPageChangedListener?) {
        pageListener = listener
    }

    override fun attach(rootView: FrameLayout, renderer: PdfRendererInterface) {
        (0 until rootView.childCount).map(rootView::getChildAt).filterIsInstance<PdfViewInterface>()
            .forEach { rootView.removeView(it as? android.view.View) }
        this.renderer = renderer
        pageAdapter.setRenderer(renderer)
        rootView.addView(this, 0, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Before layout, no item is visible and the position is -1. It is coerced to 0, so page 1
        // of the total is reported at once.
        reportPage()
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // super still gets every event, so scrolling works whether or not zoom is enabled.
        // Disabling zoom leaves the current scale as it is.
        if (zoomEnabled) scaleDetector.onTouchEvent(e)
        return super.onTouchEvent(e)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        renderer?.close()
    }

    private fun reportPage() {
        val total = pageAdapter.itemCount
        val page = pageLayoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        if (total > 0 && page != shownPage) {
            shownPage = page
            pageListener?.onPageChanged(page + 1, total)
        }
    }
}
