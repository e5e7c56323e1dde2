/*
 * Fills one page row from the open document. A page already rendered is shown at once, and any
 * other page is rendered on request. The row's minimum height follows the document's page
 * proportions across the screen width, and a bitmap that arrives for another position is ignored.
 */
package com.cyvafen.pesa.common.pdfViewer.view.adapter

import android.graphics.Bitmap
import android.util.Size
import android.view.View
import android.widget.ImageView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.pdfViewer.interfaces.PdfRendererInterface

/** A pdf_page row: a blank page of the document's proportions until its bitmap is rendered. */
internal class DefaultPdfPageViewHolder(view: View, pdfRenderer: PdfRendererInterface, pageSize: Size?) :
    PdfPageViewHolder(view, pdfRenderer, pageSize) {
    private val image: ImageView = view.findViewById(R.id.pdf_page_image)

    override fun displayPlaceHolder() {
        image.setImageDrawable(null)
    }

    override fun getPage(position: Int) {
        // When the page is not yet rendered, the renderer renders it and later hands it back to
        // this holder.
        pdfRenderer.get(position)?.let { displayPage(it, position) } ?: pdfRenderer.render(position, this)
    }

    override fun resizePage() {
        val size = pageSize ?: return
        // The height is screen width times page height over page width, with integer division. For
        // example, 1080 × 1527 / 1080 gives 1527.
        image.minimumHeight = itemView.resources.displayMetrics.widthPixels * size.height / size.width
    }

    override fun displayPage(bitmap: Bitmap, position: Int) {
        // If the row was rebound before its bitmap arrived, the stale bitmap is dropped.
        if (mPagePosition == position) image.setImageBitmap(bitmap)
    }
}
