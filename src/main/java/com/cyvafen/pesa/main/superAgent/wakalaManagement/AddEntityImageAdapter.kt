/*
 * Lists the given document entries as full-width image cells: onCreateViewHolder builds a bare
 * ImageView in code, and onBindViewHolder decodes each entry's Base64 text to a bitmap and labels
 * the cell with the entry's file name.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls

/**
 * The documents attached in the add-wakala steps, one image a cell (AddMFSAgentDetailsFragment's
 * image dialog): each entry's image is the Base64 text `saveDocument` stored.
 */
class AddEntityImageAdapter(
    private val context: Context,
    private val images: List<EntityDocumentUrls>
) : RecyclerView.Adapter<AddEntityImageAdapter.ImageHolder>() {

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageHolder(ImageView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        /**
         * Keeps the bitmap's aspect ratio while the cell spans the full width.
         */
        adjustViewBounds = true
    })

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // A null image binds a null bitmap, which clears what a reused cell showed; undecodable
        // bytes also give null, while malformed Base64 throws.
        val bytes = images[position].image?.let { Base64.decode(it, Base64.DEFAULT) }
        holder.image.setImageBitmap(bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
        holder.image.contentDescription = images[position].fileName
    }

    override fun getItemCount() = images.size
}
