package com.cyvafen.pesa

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

/**
 * Loads a remote image into a view, showing a placeholder until it arrives.
 */
interface ImageLoader {
    fun load(imageView: ImageView, imageUrl: String?, @DrawableRes placeholder: Int?, applyTransformation: Boolean)

    fun load(imageView: ImageView, imageUrl: String?, placeholder: CircularProgressDrawable?, applyTransformation: Boolean)
}
