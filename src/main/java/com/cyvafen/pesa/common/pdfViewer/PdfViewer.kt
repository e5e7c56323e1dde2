/*
 * Fetches a document and shows it with settings gathered in advance. The Builder holds the view,
 * zoom, quality and listeners, and the viewer reads that same builder each time it shows a
 * document. load() copies the source into a cache file on an IO thread, then show() runs on the
 * main thread, opens the file, configures the view and attaches it. Failures reach a different
 * listener method for each stage: fetching, opening, or attaching.
 */
package com.cyvafen.pesa.common.pdfViewer

import android.content.Context
import android.widget.FrameLayout
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnErrorListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnLoadFileListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.OnPageChangedListener
import com.cyvafen.pesa.common.pdfViewer.interfaces.PdfViewInterface
import com.cyvafen.pesa.common.pdfViewer.utils.PdfPageQuality
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL

/**
 * Shows a PDF document in a layout: load() fetches it (an http(s) URL or a file path) into the
 * app's cache, opens it with Android's PdfRenderer and sets the builder's view, which shows its
 * pages, into the layout. The listeners hear of each step and of what failed.
 */
class PdfViewer private constructor(private val builder: Builder) {

    /**
     * Setters change this object in place, and build() keeps a reference to it, so changes made
     * after build() also affect later loads.
     */
    class Builder(internal val rootView: FrameLayout) {
        internal var view: PdfViewInterface? = null
        /**
         * A default of 1 allows no zoom beyond the page's own size.
         */
        internal var maxZoom = 1f
        internal var zoomEnabled = false
        internal var quality = PdfPageQuality.QUALITY_1080
        internal var onErrorListener: OnErrorListener? = null
        internal var onLoadFileListener: OnLoadFileListener? = null
        internal var onPageChangedListener: OnPageChangedListener? = null

        fun view(view: PdfViewInterface) = apply { this.view = view }
        fun setMaxZoom(maxZoom: Float) = apply { this.maxZoom = maxZoom }
        fun setZoomEnabled(zoomEnabled: Boolean) = apply { this.zoomEnabled = zoomEnabled }
        fun quality(quality: PdfPageQuality) = apply { this.quality = quality }
        fun setOnErrorListener(listener: OnErrorListener) = apply { onErrorListener = listener }
        fun setOnLoadFileListener(listener: OnLoadFileListener) = apply { onLoadFileListener = listener }
        fun setOnPageChangedListener(listener: OnPageChangedListener) = apply { onPageChangedListener = listener }
        /**
         * The viewer keeps this builder rather than a copy of its values.
         */
        fun build() = PdfViewer(this)
    }

    /**
     * The subscription is not kept, so nothing cancels it, and a second load runs alongside the
     * first. A Throwable that is not an Exception is wrapped before onFileLoadError gets it.
     */
    fun load(path: String) {
        val context = builder.rootView.context
        Observable.fromCallable { fetch(context, path.trim()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::show) { e -> builder.onErrorListener?.onFileLoadError(e as? Exception ?: Exception(e)) }
    }

    private fun fetch(context: Context, path: String): File {
        // The cache name is the hex hashCode of the trimmed path, so loading the same path again
        // overwrites the same file. For example, a hash of -1 gives "ffffffff.pdf".
        val file = File(File(context.cacheDir, "pdf"), Integer.toHexString(path.hashCode()) + ".pdf")
        // The result of mkdirs is not checked; a failure shows up when the output stream is
        // opened.
        file.parentFile?.mkdirs()
        val input = if (path.startsWith("http://") || path.startsWith("https://")) URL(path).openStream()
        else FileInputStream(path.removePrefix("file://"))
        // Both streams are closed even when the copy fails.
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    private fun show(file: File) {
        // The listener hears of the file before it is opened, so it hears even when opening fails.
        builder.onLoadFileListener?.onFileLoaded(file)
        val renderer = try {
            PdfPageRenderer(file, builder.quality)
        } catch (e: Exception) {
            // A failure that is not an IOException is wrapped in one.
            builder.onErrorListener?.onPdfRendererError(e as? IOException ?: IOException(e))
            return
        }
        try {
            val view = builder.view ?: throw IllegalStateException("No view to show the pages in")
            view.setMaxZoom(builder.maxZoom)
            view.setZoomEnabled(builder.zoomEnabled)
            view.setOnPageChangedListener(builder.onPageChangedListener)
            view.attach(builder.rootView, renderer)
        } catch (e: Exception) {
            // The renderer is closed on any failure here, including one thrown by attach itself.
            renderer.close()
            builder.onErrorListener?.onAttachViewError(e)
        }
    }
}
