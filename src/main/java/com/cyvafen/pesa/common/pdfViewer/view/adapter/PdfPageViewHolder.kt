package com.cyvafen.pesa.common.pdfViewer.view.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.util.Size
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvafen.pesa.common.pdfViewer.interfaces.PdfRendererInterface
import com.cyvafen.pesa.common.pdfViewer.interfaces.ViewHolderInterface

internal abstract class PdfPageViewHolder(view: View,  val pdfRenderer: PdfRendererInterface,
                                          val pageSize: Size?) : RecyclerView.ViewHolder(view),
    ViewHolderInterface {
    private val activity: Activity
    /**
     * -1 means the holder is not yet bound to any page.
     */
    var mPagePosition = -1

    /**
     * Check if the viewholder is used to render a specific page
     * @param index The position to be checked
     * @return True if the holder is used to render a specific page
     */
    override fun shouldRender(index: Int): Boolean {
        // Holders are recycled, so a render is wanted only while the holder still shows that page.
        return mPagePosition == index
    }

    /**
     * On page render callback
     * @param bitmap The rendered page
     * @param position The page position
     */
    override fun onRender(bitmap: Bitmap?, position: Int) {
        // Set the page on render callback
        if (mPagePosition == position && bitmap != null) {
            // Put the rendered page in the renderer
            pdfRenderer.put(position, bitmap)
            // The bitmap is stored only if the holder still shows this page. The callback may
            // arrive off the UI thread, so display goes through the activity.
            activity.runOnUiThread(Runnable { displayPage(bitmap, position) })
        }
    }

    /**
     * On bind view holder set position
     * @param position The on bind position
     */
    override fun bind(position: Int) {
        // On bind view holder set position
        mPagePosition = position
        // Display the place holder until the page loads
        displayPlaceHolder()
        // Load the page
        getPage(mPagePosition)
        // Resize the page if needed
        resizePage()
    }

    init {
        // The view's context must be an Activity; any other context throws ClassCastException
        // here.
        activity = view.context as Activity
    }
}
