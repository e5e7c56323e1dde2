package com.cyvafen.pesa.common.pdfViewer.utils

/** The width in pixels pages are rendered at. */
enum class PdfPageQuality(val width: Int) {
    QUALITY_1080(1080)
}
