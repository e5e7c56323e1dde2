/*
 * Draws a letter index strip down the right edge of a ListView and lets the user tap or drag on it
 * to jump to sections. setSections supplies the letters. dispatchDraw recomputes the strip's left
 * edge and the per-letter row height on every pass, and onTouchEvent reuses those values to turn a
 * touch y into a section index. Both drawing and touch handling cast the adapter to
 * SectionIndexer. While a press or drag is on the strip, the touched letter is stored and drawn
 * large beside the strip; any other touch action clears it.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ListView
import android.widget.SectionIndexer
import androidx.core.content.ContextCompat
import com.cyvafen.pesa.R

class Contacts @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ListView(context, attributeSet) {

    /**
     * Shared default for the strip letters, the highlight circle and the large letter; the
     * indexHighlightedCircleColor attribute replaces all three at once.
     */
    private val DEFAULT_PRIMARY_COLOR = ContextCompat.getColor(context, R.color.blue)
    private val selectedLetterColor = ContextCompat.getColor(context, android.R.color.white)

    private var sections: MutableList<Char> = mutableListOf()

    /**
     * Only dispatchDraw writes sectionX and letterSpace, so touch handling always uses the layout
     * from the most recent draw.
     */
    private var sectionX: Float = 0.toFloat()
    private var letterSpace: Int = 0

    private val backgroundPaint = Paint()
    private val textPaint = Paint()
    private val middleLetterPaint = Paint()
    private val circlePaint = Paint()

    /**
     * density.toInt() truncates, so a density of 1.5 gives 20 * 1 = 20 px and a density of 2.75
     * gives 40 px.
     */
    private var textSize: Int = 20 * density.toInt()
    private var middleLetterSize: Int = 80 * density.toInt()

    private var indexBackgroundColor: Int = ContextCompat.getColor(context, R.color.brightest_gray)
    private var letterColor: Int = DEFAULT_PRIMARY_COLOR
    private var middleLetterColor: Int = DEFAULT_PRIMARY_COLOR
    private var highlightedCircleColor = DEFAULT_PRIMARY_COLOR

    /**
     * touchedOutside multiplies this by density to get pixels.
     */
    private val extraClickableArea = 10 // dp

    /**
     * Non-null only during a press or drag on the strip; dispatchDraw then paints this letter
     * large.
     */
    private var currentlyHighlightedSection: Char? = null

    /**
     * Stays 0 unless the indexWidth attribute is set, which leaves the strip with no width.
     */
    private var sectionWidth: Int = 0

    init {
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.Contacts, defStyleAttr, 0)
        textPaint.textSize = textSize.toFloat()
        middleLetterPaint.textSize = middleLetterSize.toFloat()

        try {
            // Loops only over the attributes actually present in the XML, so every value that is
            // absent keeps its field default.
            val indexes = 0 until typedArray.indexCount
            for (index in indexes.map {
                typedArray
                        .getIndex(it)
            }) {
                when (index) {
                    R.styleable.Contacts_indexBackground -> indexBackgroundColor = typedArray.getColor(index, indexBackgroundColor)
                    R.styleable.Contacts_indexHighlightedCircleColor -> {
                        highlightedCircleColor = typedArray.getColor(index, highlightedCircleColor)
                        middleLetterColor = typedArray.getColor(index, middleLetterColor)
                        letterColor = typedArray.getColor(index, letterColor)
                    }
                    R.styleable.Contacts_indexWidth -> sectionWidth = typedArray.getDimensionPixelSize(index, sectionWidth)
                    // Falls back to the textSize field, which itself is never updated, so the
                    // field and the paint can hold different sizes.
                    R.styleable.Contacts_indexTextSize -> textPaint.textSize = typedArray.getDimensionPixelSize(index, textSize).toFloat()
                    R.styleable.Contacts_indexHighlightedTextSize -> middleLetterPaint.textSize = typedArray.getDimensionPixelSize(index, middleLetterSize).toFloat()
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }

        backgroundPaint.color = indexBackgroundColor
        circlePaint.color = highlightedCircleColor

        textPaint.color = letterColor
        textPaint.typeface = Typeface.DEFAULT_BOLD

        middleLetterPaint.color = middleLetterColor
        middleLetterPaint.typeface = Typeface.DEFAULT_BOLD
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        sectionX = width - paddingRight - sectionWidth.toFloat()
        // getSectionSize returns 1 for an empty list, so this never divides by zero. Integer
        // division: a content height of 1300 with 26 sections gives 50.
        letterSpace = (height - paddingTop - paddingBottom) / getSectionSize()

        if (sections.isNotEmpty()) {
            canvas.drawRect(sectionX, paddingTop.toFloat(), sectionX + sectionWidth, (height - paddingBottom).toFloat(), backgroundPaint)
        }

        for ((index, _) in sections.withIndex()) {
            // When a row is shorter than the text, only letters at even indexes are drawn: with 26
            // sections, letterSpace 15 and textSize 20 that draws A, C, E and so on.
            if (letterSpace >= textPaint.textSize || index % 2 == 0) {
                val letter = sections[index].toString().uppercase()
                // The section holding the first visible row gets a circle and white text;
                // textPaint is shared, so its colour is set again for each letter.
                if (index == (adapter as SectionIndexer).getSectionForPosition(firstVisiblePosition)) {
                    canvas.drawCircle(getSectionX(letter) + textPaint.measureText(letter) / 2,
                            getSectionY(index) - textPaint.textSize / 3, (textPaint.textSize * 1.1f) / 2, circlePaint)
                    textPaint.color = selectedLetterColor
                } else {
                    textPaint.color = letterColor
                }
                canvas.drawText(letter, getSectionX(letter), getSectionY(index), textPaint)
            }
        }

        currentlyHighlightedSection?.let {
            val highLightedLetter = it.toString().uppercase()
            // Placed level with the letter's own row in the strip, using its index in sections.
            canvas.drawText(highLightedLetter, getHighlightedX(highLightedLetter), getHighlightedY(sections.indexOf(it)), middleLetterPaint)
        }
    }

    private fun getSectionX(letter: String): Float {
        return sectionX + sectionWidth / 2 - textPaint.measureText(letter) / 2
    }

    private fun getSectionY(position: Int): Float {
        // Slot centre plus half the text size gives the baseline: with padding 0, letterSpace 50,
        // textSize 20 and position 2, this is 150 - 25 + 10 = 135.
        return (paddingTop + letterSpace * (position + 1) - paddingBottom - letterSpace / 2 + textPaint.textSize / 2).toFloat()
    }

    private fun getHighlightedX(letter: String): Float {
        val width = middleLetterPaint.measureText(letter)
        // Sets the large letter left of the strip, with a gap equal to one strip width.
        return sectionX - sectionWidth - width
    }

    private fun getHighlightedY(position: Int): Float {
        var y = getSectionY(position) + middleLetterPaint.textSize / 2 - textPaint.textSize / 2
        // Clamps the baseline so the large letter stays inside the view near the top and the
        // bottom.
        if (y < middleLetterPaint.textSize) {
            y = middleLetterPaint.textSize + paddingTop.toFloat()
        } else if (y > height - paddingBottom - textPaint.textSize) {
            y = (height - paddingBottom - textPaint.textSize).toFloat()
        }
        return y
    }

    /**
     * Copies the array into the view's own list and does not request a redraw itself.
     */
    fun setSections(sections: Array<Char>) {
        this.sections.clear()
        this.sections.addAll(sections)
    }

    private fun getSectionSize(): Int {
        return if (sections.isEmpty()) {
            1
        } else {
            sections.size
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Touches left of the strip, beyond the extra margin, get only normal list
                // scrolling.
                if (touchedOutside(x)) {
                    return super.onTouchEvent(event)
                }
                // With paddings 0 and letterSpace 50, y = 120 gives floor(2.4) = 2, the third
                // section. getOrNull turns an index past either end into null, but the raw index
                // still goes to getPositionForSection.
                val sectionIndex = (Math.floor(((event.y - paddingTop - paddingBottom) / letterSpace).toDouble()))
                        .toInt()
                currentlyHighlightedSection = sections.getOrNull(sectionIndex)

                setSelection((adapter as SectionIndexer).getPositionForSection(sectionIndex))
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchedOutside(x)) {
                    return super.onTouchEvent(event)
                }
                val sectionIndex = Math.floor(((event.y - paddingTop - paddingBottom) / letterSpace).toDouble()).toInt()
                currentlyHighlightedSection = sections.getOrNull(sectionIndex)

                setSelection((adapter as SectionIndexer).getPositionForSection(sectionIndex))
            }
            else -> currentlyHighlightedSection = null
        }
        // ListView still handles every event, including those on the strip.
        return super.onTouchEvent(event)
    }

    private fun touchedOutside(x: Float): Boolean {
        // Only x is checked, and the hit area reaches extraClickableArea dp left of the strip.
        return x < (sectionX - density * extraClickableArea)
    }

    private val density: Float
        get() {
            // Read from resources on each access, not cached.
            return context.resources.displayMetrics.density
        }

}
