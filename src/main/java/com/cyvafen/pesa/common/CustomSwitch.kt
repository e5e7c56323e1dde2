/*
 * Provides a Switch whose measured width can be capped by a customSwitchWidth layout attribute.
 * Each constructor passes its arguments to init, which stores the attribute in maxSwitchWidth.
 * onMeasure then lets the platform measure first, reads the resulting width from a private field
 * by reflection, and writes back the smaller of that width and the cap.
 */
package com.cyvafen.pesa.common

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.Switch
import com.cyvafen.pesa.R
import java.lang.reflect.Field

class CustomSwitch : Switch {
    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Zero means no cap, and it stays zero when the attribute is absent because getDimension falls
     * back to 0f.
     */
    private var maxSwitchWidth = 0f

    fun init(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CustomSwitch)
        maxSwitchWidth = typedArray.getDimension(R.styleable.CustomSwitch_customSwitchWidth, 0f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Caps the platform's private switch width at maxSwitchWidth, if one is set
        try {
            val f: Field = getField(this::class.java, "mSwitchWidth")
            f.isAccessible = true
            var currentWidth = 0f
            if (f[this] != null) {
                // The field holds an Int, so it is converted through its string form; for example,
                // 120 becomes 120f.
                currentWidth = f[this]!!.toString().toFloat()
            }
            if (maxSwitchWidth != 0f) {
                // With a cap of 96f and a measured 120f, 96 is written back, while a measured 80f
                // is kept as it is; the Float is truncated by toInt.
                f[this] = currentWidth.coerceAtMost(maxSwitchWidth).toInt()
            }
        } catch (e: Exception) {
            // Any reflection failure, such as the field not existing on a given platform version,
            // is logged, and the width the platform measured is left unchanged.
            e.printStackTrace()
        }
    }

    companion object {
        // Looks the field up on the class and, failing that, on its superclasses
        @Throws(NoSuchFieldException::class)
        private fun getField(clazz: Class<*>, fieldName: String?): Field {
            return try {
                clazz.getDeclaredField(fieldName)
            } catch (e: NoSuchFieldException) {
                val superClass = clazz.superclass
                if (superClass != null) {
                    getField(superClass, fieldName)
                } else throw e
            }
        }
    }
}
