/*
 * Builds a Main Screen tile that shows an icon set by XML attributes. The constructor inflates the
 * layout into itself, then reads the Tile attributes once for the API response name, the optional
 * alignment and the icon, and finally recycles them.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.cyvafen.pesa.R

/**
 * Custom view to render image tile on Main Screen.
 */
class ImageTile: LinearLayout, MainScreenTile {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs) {
        inflate(context, R.layout.image_tile_item, this)
        // defStyleAttr is used only for this lookup and is not passed to the superclass.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.Tile, defStyleAttr, 0)

        // Assigning the value here initializes the val declared at the end of the class.
        apiResponseName = retrieveValue(typedArray, R.styleable.Tile_api_response_name)

        // Only attributes that are actually set are applied
        (0 until typedArray.indexCount).map { typedArray.getIndex(it) }.forEach {
            when (it) {
                R.styleable.Tile_align-> {
                    val tileItem: LinearLayout = findViewById(R.id.tile_item)
                    // Applied as the inner item's gravity flags.
                    tileItem.gravity = typedArray.getInt(it, 0)
                }
            }
        }

        val icon: ImageView = findViewById(R.id.icon)
        // With no icon attribute, the resource id falls back to 0.
        icon.setImageDrawable(ResourcesCompat.getDrawable(context.resources, typedArray.getResourceId(R.styleable.Tile_icon, 0), null))

        // Recycled last because the array cannot be read afterwards.
        typedArray.recycle()
    }

    private fun retrieveValue(typedArray: TypedArray, styledAttribute: Int): String {
        // The attribute is resolved as a string resource id, not as inline text.
        return typedArray.resources.getString(typedArray.getResourceId(styledAttribute, 0))
    }

    override val apiResponseName: String

}
