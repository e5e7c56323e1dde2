package com.cyvafen.pesa.shop.URLParcer

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Fetches the images an offer's HTML text names (<img src=...>) into the text view that shows it:
 * each image is an empty drawable until Picasso has loaded it, then the text is laid out again.
 */
class URLImageParser(private val container: TextView) : Html.ImageGetter {

    // Picasso holds targets weakly; they are kept here until their image arrives.
    private val targets = mutableListOf<Target>()

    override fun getDrawable(source: String?): Drawable {
        val drawable = LevelListDrawable()
        if (source.isNullOrBlank()) return drawable
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                drawable.addLevel(1, 1, BitmapDrawable(container.resources, bitmap))
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable.level = 1
                container.text = container.text
                targets.remove(this)
            }

            override fun onBitmapFailed(errorDrawable: Drawable?) {
                targets.remove(this)
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
        targets.add(target)
        Picasso.with(container.context).load(source).into(target)
        return drawable
    }
}
