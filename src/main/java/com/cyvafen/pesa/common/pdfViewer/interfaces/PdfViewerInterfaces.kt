package com.cyvafen.pesa.common.pdfViewer.interfaces

import android.graphics.Bitmap
import android.util.Size
import android.widget.FrameLayout
import java.io.File
import java.io.IOException

/** What went wrong while a document was fetched, opened or shown. */
interface OnErrorListener {
    /** The document could not be fetched (a bad URL or path, a refused download). */
    fun onFileLoadError(e: Exception)

    /** The page view could not be set into the layout. */
    fun onAttachViewError(e: Exception)

    /** The fetched file could not be opened as a PDF. */
    fun onPdfRendererError(e: IOException)
}

/** Told once the document is fetched into the app's cache. */
interface OnLoadFileListener {
    fun onFileLoaded(file: File)
}

/** Told the page shown first on the screen (counted from 1) and the number of pages. */
interface OnPageChangedListener {
    fun onPageChanged(page: Int, total: Int)
}

/** A view that shows a document's pages, set into the given layout once the document is open. */
interface PdfViewInterface {
    fun setMaxZoom(maxZoom: Float)
    fun setZoomEnabled(zoomEnabled: Boolean)
    fun setOnPageChangedListener(listener: OnPageChangedListener?)
    fun attach(rootView: FrameLayout, renderer: PdfRendererInterface)
}

/** An open document: its pages rendered to bitmaps on demand and kept while they are in use. */
interface PdfRendererInterface {
    val pageCount: Int

    /** The size every page is rendered at (the quality's width, the first page's proportions). */
    val pageSize: Size

    /** A page rendered before, or null. */
    fun get(index: Int): Bitmap?

    fun put(index: Int, bitmap: Bitmap)

    /** Renders the page off the UI thread and hands it to the holder's onRender. */
    fun render(index: Int, holder: ViewHolderInterface)

    fun close()
}

/** A list row showing one page. */
interface ViewHolderInterface {
    fun shouldRender(index: Int): Boolean
    fun onRender(bitmap: Bitmap?, position: Int)
    fun bind(position: Int)
    fun displayPlaceHolder()
    fun getPage(position: Int)
    fun resizePage()
    fun displayPage(bitmap: Bitmap, position: Int)
}
