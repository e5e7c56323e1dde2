/*
 * Checks, under Robolectric with a plain Application, that the favorite_item layout inflates into
 * a FrameLayout and that text written through the synthetic meter_number property is what
 * findViewById reads back.
 */
package com.cyvafen.pesa

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import kotlinx.android.synthetic.main.favorite_item.view.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The build's own check: aapt's resources reach Robolectric and the synthetic views resolve. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildTest {

    @Test
    fun inflatesAnAppLayoutAndReadsItsViewsThroughSyntheticProperties() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        android.view.LayoutInflater.from(context).inflate(R.layout.favorite_item, parent)

        // The synthetic property looks the view up inside parent, so it resolves only because the
        // layout was inflated into parent above.
        parent.meter_number.text = "12345"

        assertEquals("12345", parent.findViewById<TextView>(R.id.meter_number).text.toString())
    }
}
