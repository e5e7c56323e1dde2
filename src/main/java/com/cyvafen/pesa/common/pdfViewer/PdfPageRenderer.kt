/*
 * Opens a PDF read-only and renders its pages to white-backed bitmaps on one worker thread, all
 * scaled to the quality's width. render queues a task that first asks the holder whether the page
 * is still wanted, then passes the bitmap, or null on failure, to holder.onRender. get and put let
 * callers reuse recently rendered pages. close stops the worker and frees the renderer and the
 * file once; the shared lock and the closed flag keep a queued task off a closed renderer.
 */
package com.cyvafen.pesa.common.pdfViewer

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.LruCache
import android.util.Size
import com.cyvafen.pesa.common.pdfViewer.interfaces.PdfRendererInterface
import com.cyvafen.pesa.common.pdfViewer.interfaces.ViewHolderInterface
import com.cyvafen.pesa.common.pdfViewer.utils.PdfPageQuality
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * A PDF file opened with Android's PdfRenderer. Pages are rendered one at a time on a
 * background thread (PdfRenderer opens one page at once) and the last few are kept.
 */
internal class PdfPageRenderer(file: File, quality: PdfPageQuality) : PdfRendererInterface {
    private val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * If construction fails here the object never exists, so close can't run and the descriptor is
     * closed at once; other errors become IOException.
     */
    private val renderer: PdfRenderer = try {
        PdfRenderer(descriptor)
    } catch (e: Exception) {
        descriptor.close()
        throw e as? IOException ?: IOException("Not a PDF document", e)
    }
    /**
     * Keyed by page index; keeps at most 6 bitmaps and drops the least recently used.
     */
    private val pages = LruCache<Int, Bitmap>(PAGES_KEPT)
    private val executor = Executors.newSingleThreadExecutor()
    private var closed = false

    override val pageCount: Int = renderer.pageCount

    override val pageSize: Size

    init {
        if (pageCount == 0) {
            close()
            throw IOException("The document has no pages")
        }
        // The height comes from page 0's proportions: width 1080 and a 612x792 page give 1080x1397
        // (integer division).
        pageSize = renderer.openPage(0).use { Size(quality.width, quality.width * it.height / it.width) }
    }

    override fun get(index: Int): Bitmap? = pages.get(index)

    override fun put(index: Int, bitmap: Bitmap) {
        pages.put(index, bitmap)
    }

    override fun render(index: Int, holder: ViewHolderInterface) {
        // A shut-down executor would reject the task, so nothing is queued after close.
        if (closed) return
        executor.execute {
            // Lets the holder skip a page that is no longer needed by the time the task runs.
            if (!holder.shouldRender(index)) return@execute
            val bitmap = try {
                synchronized(renderer) {
                    // close may run after the task was queued; this check under the lock stops the
                    // task from using a closed renderer.
                    if (closed) return@execute
                    renderer.openPage(index).use { page ->
                        Bitmap.createBitmap(pageSize.width, pageSize.width * page.height / page.width, Bitmap.Config.ARGB_8888)
                            .apply {
                                eraseColor(Color.WHITE)
                                page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            }
                    }
                }
            } catch (e: Exception) {
                // Any render failure reaches the holder as a null bitmap.
                null
            }
            holder.onRender(bitmap, index)
        }
    }

    override fun close() {
        executor.shutdownNow()
        // Waits for a render in progress; a second close returns here without freeing anything
        // twice.
        synchronized(renderer) {
            if (closed) return
            closed = true
            renderer.close()
            descriptor.close()
        }
    }

    private companion object {
        const val PAGES_KEPT = 6
    }
}
