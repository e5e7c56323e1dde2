/*
 * Base for the app's dialogs: subclasses supply a content layout and a confirm action, and
 * onCreate inflates a shared frame, fills the title, places the content in its scroll view and
 * configures the confirm, cancel and receipt buttons from a DialogButtonsSetup. The title comes
 * from a string resource, a literal string, or, for the generic greeting, a cached localized
 * parameter. The receipt button is offered only when cached service values allow it. Clicking it
 * clears cached favourite state, dismisses this dialog and opens a receipt dialog on the hosting
 * Activity. Subclasses react through onConfirmClicked, onCancelClicked and onReceiptClicked.
 */
package com.cyvafen.pesa

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.legacy.widget.Space

import com.cyvafen.pesa.transfers.receipt.TransactionReceiptDialog

abstract class Dialog(
    context: Context,
    private val contentId: Int,
    private val titleId: Int? = null,
    var titleText: String? = null,
    private val fullscreen: Boolean = false,
    private val dialogButtonsSetup: DialogButtonsSetup = DialogButtonsSetup()
) :
    android.app.Dialog(context, if (fullscreen) R.style.FullScreenDialog else 0) {
    init {
        // At most one title source may be given, and passing both throws IllegalArgumentException
        // at construction. Passing neither leaves the title view hidden.
        require(!(titleId != null && titleText != null)) {
            "Either titleId or titleText must be null; both weren't ($titleId / '$titleText'). " +
                    "Implementation error!"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideThumbnailInTaskSwitcher()
        // A no-argument ColorDrawable is transparent, so only the inflated layout draws the
        // dialog's background.
        window!!.setBackgroundDrawable(ColorDrawable())
        // Window features must be requested before setContentView or Android throws, so this call
        // has to stay ahead of the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.onlyShowIf(fullscreen)
        val title = findViewById<TextView>(R.id.title)
        val content = findViewById<ScrollView>(R.id.content)
        val cancel = findViewById<Button>(R.id.cancel)
        val confirm = findViewById<Button>(R.id.confirm)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        content.addView(View.inflate(context, contentId, null))
        val shareReceipt = findViewById<ConstraintLayout>(R.id.shareReceipt)
        if (titleId == R.string.dear_customer) {
            // The generic title may be replaced by a localized one from the cached parameters
            title.text = fromServices(title.context) {
                when {
                    // When the parameter is present, language "sw" picks its sw text and any other
                    // language picks en. For example, English preferences show the en field.
                    it.getCachedParameters.appErrorPopupTitle != null ->
                        if (it.preferences.retrieveLanguage().toString() == "sw") it.getCachedParameters.appErrorPopupTitle?.sw
                        else it.getCachedParameters.appErrorPopupTitle?.en

                    else ->
                        title.context.getString(R.string.dear_customer)
                }
            }
        } else {
            // A resource id takes precedence over titleText, and whichever is non-null becomes the
            // shown text.
            val titleString = titleId?.let { title.context.getString(it) } ?: titleText
            when (titleString) {
                null -> title.hide()
                else -> title.text = titleString
            }
        }
        findViewById<View>(R.id.buttons_cancel_and_confirm).onlyHideIf(dialogButtonsSetup.showButtons == ButtonSetup.NONE)
        confirm.onlyShowIf(dialogButtonsSetup.showButtons.showConfirm)
        confirm.setOnClickListener { onConfirmClicked() }
        confirm.setText(dialogButtonsSetup.confirmButtonTextId)
        confirm.setBackgroundResource(dialogButtonsSetup.confirmButtonBackgroundResource)
        shareReceipt.visibility = View.GONE
        // The second condition is evaluated only when the display flag is true, and in that case a
        // null cached requirement throws at the !!.
        if (fromServices(context) {
                it.getCachedParameters.tigoReceiptDisplay == true && it.getCachedIsReceiptRequired!!
            }) {
            shareReceipt.visibility = View.VISIBLE
            shareReceipt.onlyShowIf(dialogButtonsSetup.showButtons.showReceipt)
            shareReceipt.setOnClickListener {
                fromServices(context) { services ->
                    services.cachedIsFavourite = false
                }
                fromServices(context) { services ->
                    services.cachedFavouriteId = null
                }

                // This dialog closes first, then the receipt dialog opens on the Activity found
                // from the clicked view's context, and only after that does the subclass hook run.
                dismiss()
                val activity = unwrap(it.context) as Activity
                TransactionReceiptDialog(
                    it.context,
                    activity
                ).show()
                onReceiptClicked()
            }
            val txt = findViewById<TextView>(R.id.shareText)
            txt.setText(dialogButtonsSetup.receiptButtonTextId)
            shareReceipt.setBackgroundResource(dialogButtonsSetup.receiptButtonBackgroundResource)
        } else {
            shareReceipt.visibility = View.GONE
        }

        cancel.onlyShowIf(dialogButtonsSetup.showButtons.showCancel)
        cancel.setOnClickListener { onCancelClicked() }
        cancel.setText(dialogButtonsSetup.cancelButtonTextId)
        cancel.setBackgroundResource(dialogButtonsSetup.cancelButtonBackgroundResource)
        val space = findViewById<Space>(R.id.space)
        // The spacer between the buttons is shown only for the two setups that include both
        // confirm and cancel.
        space.onlyShowIf(
            dialogButtonsSetup.showButtons == ButtonSetup.CONFIRM_AND_CANCEL
                    || dialogButtonsSetup.showButtons == ButtonSetup.CONFIRM_AND_CANCEL_RECEIPT
        )

    }

    // Walks down the ContextWrapper chain to the hosting Activity
    fun unwrap(context: Context): Activity? {
        var context = context
        // Each ContextWrapper that is not an Activity is replaced by its base context until an
        // Activity is reached.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return context as Activity?
    }

    /**
     * The default cancel only dismisses, so a subclass that overrides it must dismiss the dialog
     * itself if it wants that.
     */
    protected open fun onCancelClicked() {
        dismiss()
    }

    protected open fun onReceiptClicked() {}
    protected abstract fun onConfirmClicked()
}
