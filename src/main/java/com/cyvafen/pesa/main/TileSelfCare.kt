package com.cyvafen.pesa.main

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.cyvafen.pesa.R
import kotlinx.android.synthetic.main.tile_item_self_care.view.*

class TileSelfCare @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs), MainScreenTile {


    // Filled from the same Tile styleable index 1 as Tile, so both tile types are declared with
    // the same XML attributes.
    override val apiResponseName: String

    init {
        // The synthetic tile_item, title and icon accessors below resolve against this inflated
        // self-care layout.
        inflate(context, R.layout.tile_item_self_care, this)
        val typedArray = context.theme
            .obtainStyledAttributes(
                attrs, R.styleable.Tile, defStyleAttr, 0
            )

        // Styleable indexes: 1 = api name, 2 = icon, 5 = title
        apiResponseName = retrieveValue(typedArray, 1)




        // Only attributes present in XML are visited; index 0 sets gravity on the tile_item view.
        for (i in 0 until typedArray.indexCount) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                0 -> tile_item.gravity = typedArray.getInt(attr, 0)

            }
        }





        // Unlike Tile, there is no NA check, so the title always shows the string from index 5.
        title.text = retrieveValue(typedArray, 5)

        icon.setImageDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                typedArray.getResourceId(2, 0), null
            )
        )

        // Recycled last, after every attribute read.
        typedArray.recycle()
    }

    // getResourceId falls back to 0 when the attribute is absent, so each read index needs a
    // string reference.
    private fun retrieveValue(typedArray: TypedArray, id: Int): String {
        val stringId = typedArray.getResourceId(id, 0)
        return typedArray.resources.getString(stringId)
    }

}
