// Stand-in for Android's PDF writer (android.graphics.pdf.PdfDocument), whose native part the host
// (Robolectric) can't run: a Robolectric shadow, named in src/test/resources/robolectric.properties.
// Each page is drawn on a bitmap canvas of the page's size; writeTo writes the finished pages as a
// plain PDF, one page a picture (RGB, deflated), which ShadowPdfRenderer reads back.
package com.cyvafen.pesa.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream

/**
 * Rasterises every page: startPage gives a Page whose canvas draws onto an ARGB bitmap of the
 * page's size, finishPage keeps that bitmap, and writeTo writes each kept page as one
 * flate-compressed RGB image, so text and shapes come out as pixels rather than the vector content
 * Android's PdfDocument writes.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = ArrayList<Bitmap>()
    private var current: Pair<PdfDocument.Page, Bitmap>? = null

    @Implementation
    protected fun __constructor__() {
    }

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        check(current == null) { "current page not finished!" }
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        val page = ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo::class.java, info))
        current = page to bitmap
        return page
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
        require(page === current?.first) { "invalid page" }
        pages += current!!.second
        current = null
    }

    @Implementation
    protected fun writeTo(out: OutputStream) {
        check(current == null) { "current page not finished!" }
        val pdf = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        fun obj(text: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            pdf.write("${offsets.size} 0 obj\n$text".toByteArray(Charsets.ISO_8859_1))
            stream?.let { pdf.write("\nstream\n".toByteArray()); pdf.write(it); pdf.write("\nendstream".toByteArray()) }
            pdf.write("\nendobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        // Objects 1 and 2: the catalogue and the page tree; then per page its page, contents and picture.
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { i, bitmap ->
            val (w, h) = bitmap.width to bitmap.height
            val n = 3 + 3 * i
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Contents ${n + 1} 0 R /Resources << /XObject << /Im ${n + 2} 0 R >> >> >>")
            val draw = "q $w 0 0 $h 0 0 cm /Im Do Q".toByteArray()
            obj("<< /Length ${draw.size} >>", draw)
            val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
            val rgb = ByteArrayOutputStream().also { bytes ->
                DeflaterOutputStream(bytes).use { z -> pixels.forEach { p -> z.write(p shr 16); z.write(p shr 8); z.write(p) } }
            }.toByteArray()
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length ${rgb.size} >>", rgb)
        }
        val xref = pdf.size()
        pdf.write(("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray())
        out.write(pdf.toByteArray())
    }

    /**
     * Android's PdfDocument refuses any call made after close; this close only drops the pages,
     * and the document can still be used.
     */
    @Implementation
    protected fun close() {
        pages.clear()
        current = null
    }
}
