/*
 * Provides a base dialog that places a subclass's content layout inside a shared frame with an
 * optional title, a toolbar tied to fullscreen mode, and a configurable confirm and cancel row.
 * The constructor picks the fullscreen style and checks the title arguments. onCreate builds the
 * frame, adds the content to a scroll view and routes the buttons to onConfirmClicked and
 * onCancelClicked, which subclasses supply or override.
 */
package com.cyvafen.pesa

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.legacy.widget.Space

abstract class DialogIPO(
	context: Context,
	@LayoutRes private val contentId: Int,
	@StringRes private val titleId: Int? = null,
	private val titleText: String? = null,
	private val fullscreen: Boolean = false,
	private val dialogButtonsSetup: DialogButtonsSetupIPO = DialogButtonsSetupIPO()
) : Dialog(context, if (fullscreen) R.style.FullScreenDialog else 0) {
	init {
		// At most one title source may be given, and passing both fails at construction.
		require(titleId == null || titleText == null) {
			"Either titleId or titleText must be null; both weren't ($titleId / '$titleText'). Implementation error!"
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		this.hideThumbnailInTaskSwitcher()

		this.window?.setBackgroundDrawable(ColorDrawable())
		// Window features must be requested before setContentView, so these two calls cannot swap
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.dialog)

		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		toolbar.onlyShowIf(fullscreen)

		this.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)

		findViewById<ScrollView>(R.id.content).addView(View.inflate(context, contentId, null))
		// titleId takes precedence over titleText, and with neither given the title view is
		// hidden.
		findViewById<TextView>(R.id.title).run {
			(titleId
				?.let { context.getString(it) ?: titleText }
				?: titleText).let {
				if (it == null) {
					this.hide()
				} else {
					this.text = it
				}
			}
		}

		// NONE hides the whole row; otherwise each button follows showConfirm and showCancel.
		findViewById<View>(R.id.buttons_cancel_and_confirm).onlyHideIf(dialogButtonsSetup.showButtons == ButtonSetupIPO.NONE)
		findViewById<Button>(R.id.confirm).run {
			onlyShowIf(dialogButtonsSetup.showButtons.showConfirm)
			setOnClickListener { onConfirmClicked() }
			setText(dialogButtonsSetup.confirmButtonTextId)
			setBackgroundResource(dialogButtonsSetup.confirmButtonBackgroundResource)
		}

		findViewById<Button>(R.id.cancel).run {
			onlyShowIf(dialogButtonsSetup.showButtons.showCancel)
			setOnClickListener { onCancelClicked() }
			setText(dialogButtonsSetup.cancelButtonTextId)
			setBackgroundResource(dialogButtonsSetup.cancelButtonBackgroundResource)
		}

		findViewById<Space>(R.id.space).onlyShowIf(dialogButtonsSetup.showButtons == ButtonSetupIPO.CONFIRM_AND_CANCEL)
	}

	/**
	 * Confirm never dismisses here, so each subclass decides whether to close.
	 */
	protected abstract fun onConfirmClicked()

	protected open fun onCancelClicked() {
		dismiss()
	}
}
