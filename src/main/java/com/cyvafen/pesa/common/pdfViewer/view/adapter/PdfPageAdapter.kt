package com.cyvafen.pesa.common.pdfViewer.view.adapter

import android.util.Size
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.common.pdfViewer.interfaces.PdfRendererInterface

/** A list of a document's pages: one row a page, each rendered through the open document. */
internal abstract class PdfPageAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    lateinit var mPdfRenderer: PdfRendererInterface
    var mPageSize: Size? = null

    fun setRenderer(renderer: PdfRendererInterface) {
        mPdfRenderer = renderer
        mPageSize = renderer.pageSize
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (::mPdfRenderer.isInitialized) mPdfRenderer.pageCount else 0
}
