/*
 * Builds a main screen tile from XML attributes: it inflates tile_item_new, reads the Tile
 * styleable for the API name, title, icon, gravity and optional icon size, then recycles the
 * array.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.cyvafen.pesa.R

import kotlinx.android.synthetic.main.tile_item_new.view.*

class NewTile @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs), MainScreenTile {

    // Assigned once in init from the string resource at styleable position 1.
    override val apiResponseName: String

    init {
        inflate(context, R.layout.tile_item_new, this)

        val styledAttributes = context.theme.obtainStyledAttributes(
                attrs, R.styleable.Tile, defStyleAttr, 0
        )

        // Indices below refer to positions within R.styleable.Tile
        apiResponseName = styledAttributes.retrieveValue(1)

        // getIndex lists only attributes actually set, so gravity changes only when position 0 is
        // given.
        for (i in 0 until styledAttributes.indexCount) {
            when (val attr = styledAttributes.getIndex(i)) {
                0 -> {
                    tile_item.gravity = styledAttributes.getInt(attr, 0)
                }
            }
        }

        title.text = styledAttributes.retrieveValue(5)
        icon.setImageDrawable(ResourcesCompat.getDrawable(
                context.resources, styledAttributes.getResourceId(2, 0), null
        ))

        val imageWidth = styledAttributes.getInt(4, 100)
        val imageHeight = styledAttributes.getInt(3, 100)
        // Both sizes default to 100 and the icon is resized only when neither equals 100; 48 by 48
        // resizes, 48 by 100 does not.
        if (imageWidth != 100 && imageHeight != 100) {
            icon.setImageWidthAndHeight(imageWidth, imageHeight)
        }

        // Has to come after every read above, because a recycled array cannot be read again.
        styledAttributes.recycle()
    }

    // Resolves the attribute as a string resource; if it is missing, id 0 makes getString throw
    // Resources.NotFoundException.
    private fun TypedArray.retrieveValue(id: Int) = resources.getString(getResourceId(id, 0))

    fun hideTileText() {
        title.visibility = View.GONE
    }
}
