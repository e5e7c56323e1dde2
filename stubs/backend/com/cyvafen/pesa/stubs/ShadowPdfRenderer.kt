// Stand-in for Android's PDF renderer (android.graphics.pdf.PdfRenderer), whose native part the
// host (Robolectric) can't run: a Robolectric shadow, named in src/test/resources/robolectric.properties,
// that opens a PDF file, counts its pages and reads their sizes from their MediaBox; it draws
// nothing (a rendered page stays as the caller cleared it). A file that is not a PDF is refused
// with the IOException the real renderer throws.
package com.cyvafen.pesa.stubs

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream
import java.io.IOException

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var real: PdfRenderer

    /** Width and height in points of each page. */
    var pageSizes: List<Pair<Int, Int>> = emptyList()
        private set

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        val boxes = Regex("/MediaBox\\s*\\[\\s*([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s*]").findAll(text)
            .map { m -> m.groupValues.drop(1).map { it.toDouble() }.let { (x0, y0, x1, y1) -> (x1 - x0).toInt() to (y1 - y0).toInt() } }
            .toList()
        val count = Regex("/Type\\s*/Page(?!s)").findAll(text).count()
        pageSizes = List(count) { boxes.getOrNull(it) ?: boxes.firstOrNull() ?: (612 to 792) }
    }

    @Implementation
    protected fun getPageCount(): Int = pageSizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        if (index !in pageSizes.indices) throw IllegalArgumentException("Invalid page index")
        return ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index))
    }

    @Implementation
    protected fun close() {
    }

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private var size = 0 to 0
        private var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            this.index = index
            size = Shadow.extract<ShadowPdfRenderer>(renderer).pageSizes[index]
        }

        @Implementation
        protected fun getIndex(): Int = index

        @Implementation
        protected fun getWidth(): Int = size.first

        @Implementation
        protected fun getHeight(): Int = size.second

        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        }

        @Implementation
        protected fun close() {
        }
    }
}
