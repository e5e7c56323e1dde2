package com.cyvafen.pesa.main

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.cyvafen.pesa.R
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import kotlinx.android.synthetic.main.tile_item.view.*

class Tile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs), MainScreenTile {


    // Assigned once in init from the string resource at styleable index 1 and exposed through
    // MainScreenTile.
    override val apiResponseName: String

    init {
        inflate(context, R.layout.tile_item, this)
        // Reads the Tile styleable with the given default style attribute and no default style
        // resource; every read below uses this array before it is recycled.
        val typedArray = context.theme
            .obtainStyledAttributes(
                attrs, R.styleable.Tile, defStyleAttr, 0
            )

        // Styleable indexes: 1 = api name, 2 = icon, 5 = title
        apiResponseName = retrieveValue(typedArray, 1)




        // Visits only attributes actually set, so gravity on the inflated root changes only when
        // index 0 is present.
        for (i in 0 until typedArray.indexCount) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                0 -> tile_item.gravity = typedArray.getInt(attr, 0)

            }
        }
        // A title of "NA" means the tile shows no title
        if (retrieveValue(typedArray, 5) == "NA") {
            // Hidden, yet it still receives the NA text.
            title.hide()
            title.text = retrieveValue(typedArray, 5)
        } else {
            title.show()
            title.text = retrieveValue(typedArray, 5)
        }

        // The icon attribute is required; its resource id goes straight to ResourcesCompat.
        icon.setImageDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                typedArray.getResourceId(2, 0), null
            )
        )

        typedArray.recycle()
    }

    // The attribute must reference a string resource, because the lookup goes through its resource
    // id; when the attribute is absent, the fallback id is 0.
    private fun retrieveValue(typedArray: TypedArray, id: Int): String {
        val stringId = typedArray.getResourceId(id, 0)
        return typedArray.resources.getString(stringId)
    }
    // GONE collapses the title so it takes no layout space, whatever the title value was at init.
    fun hideTileText(){
        title.visibility = GONE
    }
}
