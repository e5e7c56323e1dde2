/*
 * Supplies PDF page view holders to a RecyclerView. Each holder is inflated from the pdf_page
 * layout and shares the adapter's renderer and page size.
 */
package com.cyvafen.pesa.common.pdfViewer.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyvafen.pesa.R

internal class DefaultPdfPageAdapter(private val context: Context) :
    PdfPageAdapter<DefaultPdfPageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultPdfPageViewHolder {
        // create a new view
        val v = LayoutInflater.from(context).inflate(R.layout.pdf_page, parent, false)
        // The holder gets mPdfRenderer and mPageSize as they stand when it is created.
        return DefaultPdfPageViewHolder(v, mPdfRenderer, mPageSize)
    }

    override fun onBindViewHolder(holder: DefaultPdfPageViewHolder, position: Int) {
        // On bind view holder set position
        holder.bind(position)
    }

}
