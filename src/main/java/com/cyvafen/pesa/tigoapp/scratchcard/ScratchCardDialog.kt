/*
 * Collects a scratch card number in a dialog, formats it while the user types, and hands it on
 * only after it validates. A text watcher compares the current length with the previous one kept
 * in count to decide whether to insert or remove a two-space separator. Confirming strips all
 * whitespace before calling onConfirm.
 */
package com.cyvafen.pesa.tigoapp.scratchcard

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.appcompat.widget.AppCompatEditText

import com.google.android.material.textfield.TextInputLayout
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R

class ScratchCardDialog(context: Context, private val onConfirm: (card: String) -> Unit) : Dialog(context, R.layout.scratch_card_dialog, R.string.tigo_scratch_card) {

    /**
     * Field length after the last watcher pass, used to tell growth from deletion;
     * afterTextChanged reads this field, not the count parameters of the other two callbacks.
     */
    var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AppCompatEditText>(R.id.input_card_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<AppCompatEditText>(R.id.input_card_number).apply {
                    // Insert a two-space separator after each group while typing, and drop it again while deleting
                    if ( count <= text.toString().length &&
                        (text.toString().length == 4 ||
                        text.toString().length == 10 ||
                        text.toString().length == 16)) {
                        // Example: typing the fourth digit with count 3 gives length 4, so two
                        // spaces are appended (length 6) and the cursor moves to the end; setText
                        // re-enters the watcher, which matches neither branch at length 6.
                        setText(text.toString() + "  ")
                        val pos = text!!.length
                        setSelection(pos)
                    } else if (count >= text.toString().length &&
                        (text.toString().length == 6 ||
                        text.toString().length == 12 ||
                        text.toString().length == 18)) {
                        // Example: deleting from length 7 to 6 with count 7 trims the trailing
                        // separator, leaving length 4, so the digit and its separator go together.
                        val newStr = text.toString().substring(0,text.toString().length-2)
                        findViewById<AppCompatEditText>(R.id.input_card_number).setText(newStr)
                        val pos = text!!.length
                        setSelection(pos)
                    }
                    // Set after any setText so the next pass compares against the formatted
                    // length.
                    count = findViewById<AppCompatEditText>(R.id.input_card_number).text.toString().length;
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onConfirmClicked() {
        if (isValidScratchCard()) {
            onConfirm(findViewById<AppCompatEditText>(R.id.input_card_number).text.toString().replace("\\s".toRegex(), ""))
        }
    }

    /**
     * Empty text and fewer than 15 non-whitespace characters both set the layout error and return
     * false; 15 or more pass.
     */
    private fun isValidScratchCard(): Boolean {
        val card = findViewById<AppCompatEditText>(R.id.input_card_number).text
        if (card.toString() == "") {
            findViewById<TextInputLayout>(R.id.input_layout_scratch_card).error = "Scratch card field cannot be empty"
            return false
        }
        if (findViewById<AppCompatEditText>(R.id.input_card_number).text.toString().replace("\\s".toRegex(), "").length < 15) {
            findViewById<TextInputLayout>(R.id.input_layout_scratch_card).error = "Scratch card should be 15 digits"
            return false
        }
        return true
    }
}
