/*
 * Runs a step-by-step tour in a full-screen, transparent dialog. Each step highlights one target
 * view and shows that step's tip text. The step index and the step count are read from preferences
 * when the dialog is built, so a tour resumes where it stopped. show() then hooks a layout
 * listener that redraws the current step on each layout pass. Each step resets the other views,
 * reveals its target and fills the tip from mToolTipsList in Swahili or English. The close view
 * advances and saves the index, tapping a target calls navigator.goTo through parentActivity, and
 * reaching the count dismisses the dialog and clears the tour flag.
 */
package com.cyvafen.pesa.tooltip

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ToolTipsData
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.invisible
import com.cyvafen.pesa.main.NewTile
import com.cyvafen.pesa.show

/**
 * mToolTipsList supplies the tip text for each step by index; parentActivity is used both to read
 * and write preferences and to reach the navigator.
 */
class ToolTipDialog(
    val mToolTipsList: List<ToolTipsData>,
    context: Context,
    val parentActivity: Activity,
    themeStyleRes: Int = R.style.TooltipDialogTheme
) : Dialog(context, themeStyleRes) {
    private var content: String = ""
    private var contentView: RelativeLayout
    private var tooltipContainerView: RelativeLayout
    private var container: ViewGroup
    private var closeView: View
    private var contentText: TextView
    /**
     * Index of the current step; it starts from the saved count, rises by one on each close tap
     * and on taps of the step-0 and step-5 targets, and selects both the branch in
     * showRequiredView and the entry read from mToolTipsList.
     */
    var tooltipsClicked = 0
    /**
     * Step count loaded from preferences rather than taken from mToolTipsList.size; every bounds
     * check compares against this, so the list must hold at least this many entries for setView's
     * lookup to succeed.
     */
    private var toolTipListSize: Int = 0


    /**
     * Sets the tip text directly and returns the dialog for chaining; while a step is active, the
     * next layout pass runs setView, which replaces this text with the current step's entry.
     */
    fun content(content: String): ToolTipDialog {
        contentText.text = content
        this.content = content
        return this
    }

    public override fun onBackPressed() {
        // Not to dismiss the dialog on back press
    }

    /**
     * The layout listener is attached before super.show(), so the first layout of the shown dialog
     * draws the current step; each call attaches one more listener.
     */
    override fun show() {
        setGlobalViewLayout(contentView)
        super.show()
    }

    /**
     * Draws the step for the current index, or ends the tour, and returns the dialog for chaining;
     * it is called from the layout listener and after each close tap.
     */
    fun setContentList(): ToolTipDialog {
        showRequiredView()
        return this
    }

    /**
     * Reveals the target view and the tip container, then fills the tip from the entry at the
     * current index: contentSW when the stored language string is "sw", otherwise contentEN. The
     * chosen field must be non-null or the !! throws. Past the end it dismisses the dialog and
     * saves the show-tooltip flag as false, just as showRequiredView does.
     */
    private fun setView(view: View) {
        if(tooltipsClicked < toolTipListSize) {
            val data = mToolTipsList[tooltipsClicked]
            view.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
            contentText.text =  if (context.fromServices{preferences.retrieveLanguage()}.toString() == "sw"){
                    data.contentSW!!
                }else{
                    data.contentEN!!
                }
        } else {
            dismiss()
            context.fromServices { preferences.saveIsShowToolTip(false) }
        }
    }

    private fun showRequiredView() {
        // An index at or past the size ends the tour. An index above 9 that is still below the size matches
        // no branch and changes nothing.
        if(tooltipsClicked >= toolTipListSize) {
            dismiss()
            context.fromServices { preferences.saveIsShowToolTip(false) }
        }
        else {
            // Each branch resets the views, reveals one target through setView and wires that
            // target's click. For example, index 2 with a count of 10 shows billpay with
            // mToolTipsList[2]; a close tap moves to 3 (transfer), while tapping billpay
            // dismisses, navigates and saves 3 without changing the in-memory index.
            when (tooltipsClicked) {
                // Step 0 uses hideAllViews instead of the grid reset. Its click raises the index
                // to 1 in memory and saves 1 but leaves the dialog open, so the listener's next
                // run draws step 1.
                0 -> {
                    hideAllViews()
                    setView(findViewById(R.id.check_balance))
                    findViewById<LinearLayout>(R.id.check_balance).setOnClickListener {
                        tooltipsClicked++
                        parentActivity.fromServices { preferences.saveCurrentToolTipCount(1) }
                        parentActivity.inMainActivity {
                            navigator.goTo(
                                context.getString(R.string.api_name_check_balance),
                                null
                            )
                        }
                    }
                }
                1 -> {
                    hideGridView()
                    setView(findViewById(R.id.sendmoney))
                    // invisible runs after hideGridView, so for billpay it replaces the hide
                    // applied in that reset.
                    invisible(findViewById(R.id.billpay))

                    // Saves 2 after navigating but leaves tooltipsClicked at 1; a dialog built
                    // later reads 2 and resumes at the bill pay step.
                    findViewById<NewTile>(R.id.sendmoney).setOnClickListener {
                        dismiss()
                        parentActivity.inMainActivity {
                            navigator.goTo(
                                context.getString(R.string.api_name_send_money),
                                null
                            )
                        }
                        parentActivity.fromServices{ preferences.saveCurrentToolTipCount(2)}
                    }

                }
                2 -> {
                    hideGridView()
                    setView(findViewById(R.id.billpay))
                    invisible(findViewById(R.id.sendmoney))

                    findViewById<NewTile>(R.id.billpay).setOnClickListener {
                        dismiss()
                        parentActivity.inMainActivity(block = {
                            navigator.goTo(
                                context.getString(R.string.api_name_bill_pay),
                                null
                            )
                        })
                        parentActivity.fromServices{ preferences.saveCurrentToolTipCount(3)}
                    }
                }
                3 -> {
                    hideGridView()
                    invisible(findViewById(R.id.sendmoney))
                    invisible(findViewById(R.id.billpay))
                    invisible(findViewById(R.id.cashoutmain))
                    setView(findViewById(R.id.transfer))

                    findViewById<NewTile>(R.id.transfer).setOnClickListener {
                        dismiss()
                        parentActivity.inMainActivity(block = {
                            navigator.goTo(
                                context.getString(R.string.api_name_banking),
                                null
                            )
                        })
                        parentActivity.fromServices{ preferences.saveCurrentToolTipCount(4)}
                    }
                }
                4 -> {
                    hideGridView()
                    invisible(findViewById(R.id.sendmoney))
                    invisible(findViewById(R.id.billpay))
                    invisible(findViewById(R.id.transfer))
                    setView(findViewById(R.id.cashoutmain))

                    findViewById<NewTile>(R.id.cashoutmain).setOnClickListener {
                        dismiss()
                        parentActivity.inMainActivity(block = {
                            navigator.goTo(
                                context.getString(R.string.api_name_cash_out),
                                null
                            )
                        })
                        parentActivity.fromServices{ preferences.saveCurrentToolTipCount(5)}
                    }
                }
                5 -> {
                    hideGridView()
                    invisible(findViewById(R.id.sendmoney))
                    invisible(findViewById(R.id.billpay))

                    invisible(findViewById(R.id.transfer))
                    invisible(findViewById(R.id.cashoutmain))
                    invisible(findViewById(R.id.frame_pay_merchant))
                    setView(findViewById(R.id.government))

                    // Unlike steps 1 to 4, this click also advances the in-memory index before
                    // saving 6.
                    findViewById<NewTile>(R.id.government).setOnClickListener {
                        dismiss()
                        tooltipsClicked++
                        parentActivity.fromServices{ preferences.saveCurrentToolTipCount(6)}
                        parentActivity.inMainActivity(block = {
                            navigator.goTo(
                                context.getString(R.string.api_name_goverment_qr),
                                null
                            )
                        })
                    }
                }
                6 -> {
                    hideGridView()
                    invisible(findViewById(R.id.sendmoney))
                    invisible(findViewById(R.id.billpay))

                    invisible(findViewById(R.id.cashoutmain))
                    invisible(findViewById(R.id.transfer))
                    invisible(findViewById(R.id.government))
                    setView(findViewById(R.id.frame_pay_merchant))

                    // This click only navigates: the dialog stays open and no count is saved, so
                    // the stored index stays at its previous value.
                    findViewById<FrameLayout>(R.id.frame_pay_merchant).setOnClickListener {
                        parentActivity.inMainActivity(block = {
                            navigator.goTo(
                                context.getString(R.string.api_name_qr_payment),
                                null
                            )
                        })
                    }
                }

                7 -> {
                    hideGridView()
                    invisible(findViewById(R.id.sendmoney))
                    invisible(findViewById(R.id.billpay))

                    invisible(findViewById(R.id.transfer))
                    invisible(findViewById(R.id.cashoutmain))
                    invisible(findViewById(R.id.government))
                    invisible(findViewById(R.id.frame_pay_merchant))
                    invisible(findViewById(R.id.internationalRemittance))
                    setView(findViewById(R.id.frame_mobile_shop))

                    findViewById<FrameLayout>(R.id.frame_mobile_shop).setOnClickListener {
                        dismiss()
                        // Saves 8, so a dialog built later resumes at step 8, the international
                        // remittance tile.
                        parentActivity.fromServices{ preferences.saveCurrentToolTipCount(8)}
                        parentActivity.inMainActivity(block = {
                            navigator.goTo(
                                context.getString(R.string.api_name_tigo_mobile_shop),
                                null
                            )
                        })
                    }
                }

                8 -> {
                    hideGridView()
                    invisible(findViewById(R.id.sendmoney))
                    invisible(findViewById(R.id.billpay))

                    invisible(findViewById(R.id.transfer))
                    invisible(findViewById(R.id.cashoutmain))
                    invisible(findViewById(R.id.government))
                    invisible(findViewById(R.id.frame_pay_merchant))
                    invisible(findViewById(R.id.frame_mobile_shop))
                    show(findViewById(R.id.internationalRemittance))
                    setView(findViewById(R.id.internationalRemittance))

                    findViewById<NewTile>(R.id.internationalRemittance).setOnClickListener {
                        dismiss()
                        parentActivity.fromServices{ preferences.saveCurrentToolTipCount(9)}
                        parentActivity.inMainActivity(block = {
                            navigator.goTo(
                                context.getString(R.string.api_name_international_remittance),
                                null
                            )
                        })
                    }
                }

                9 -> {
                    hideGridView()
                    invisible(findViewById(R.id.sendmoney))
                    invisible(findViewById(R.id.billpay))

                    invisible(findViewById(R.id.transfer))
                    invisible(findViewById(R.id.government))
                    invisible(findViewById(R.id.cashoutmain))
                    invisible(findViewById(R.id.frame_pay_merchant))
                    invisible(findViewById(R.id.frame_mobile_shop))
                    invisible(findViewById(R.id.internationalRemittance))
                    setView(findViewById(R.id.frame_financial_services))

                    findViewById<FrameLayout>(R.id.frame_financial_services).setOnClickListener {
                        dismiss()
                        parentActivity.inMainActivity(block = {
                            navigator.goTo(
                                context.getString(R.string.api_name_financial_service),
                                null
                            )
                        })
                        // Saves 10; with a count of 10, the next dialog ends the tour at once
                        // because showRequiredView dismisses it and clears the flag.
                        parentActivity.fromServices{preferences.saveCurrentToolTipCount(10)}
                    }
                }
            }
        }
    }

    /**
     * Shared reset for steps 1 to 9: it makes check_balance invisible, shows money_grid and hides
     * each grid tile, leaving the branch to mark chosen tiles invisible and reveal its own target.
     */
    private fun hideGridView() {
        invisible(findViewById(R.id.check_balance))
        show(findViewById(R.id.money_grid))
        hide(findViewById(R.id.sendmoney))
        hide(findViewById(R.id.billpay))
        hide(findViewById(R.id.transfer))
        hide(findViewById(R.id.cashoutmain))
        hide(findViewById(R.id.government))
        hide(findViewById(R.id.frame_pay_merchant))
        hide(findViewById(R.id.frame_mobile_shop))
        hide(findViewById(R.id.internationalRemittance))
        hide(findViewById(R.id.frame_financial_services))
    }

    /**
     * Reset for step 0: it hides money_grid and sets check_balance and the listed tiles to
     * INVISIBLE, which keeps their layout space, before setView reveals check_balance.
     */
    private fun hideAllViews() {
        hide(findViewById(R.id.money_grid))
        findViewById<LinearLayout>(R.id.check_balance).visibility = View.INVISIBLE
        findViewById<NewTile>(R.id.sendmoney).visibility = View.INVISIBLE
        findViewById<NewTile>(R.id.billpay).visibility = View.INVISIBLE
        findViewById<NewTile>(R.id.transfer).visibility = View.INVISIBLE
        findViewById<NewTile>(R.id.government).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.frame_pay_merchant).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.frame_mobile_shop).visibility = View.INVISIBLE
        invisible(findViewById(R.id.internationalRemittance))
        findViewById<FrameLayout>(R.id.frame_financial_services).visibility = View.INVISIBLE
    }

    /**
     * Registers a listener on the dialog's content view that runs setContentList on every global
     * layout pass while steps remain.
     */
    private fun setGlobalViewLayout(view: View) {
        view.viewTreeObserver
            .addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener,
                ViewTreeObserver.OnGlobalFocusChangeListener {
                override fun onGlobalLayout() {
                    // The listener is removed while the step views are changed and added back
                    // afterwards, so it stays registered for later layout passes; once the index
                    // reaches the count it still fires but draws nothing.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    if(tooltipsClicked < toolTipListSize) {
                        setContentList()
                    }
                    view.viewTreeObserver.addOnGlobalLayoutListener(this)
                }

                override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                }
            })
    }

    init {
        // setContentView must run first, because every findViewById below and in the step methods
        // looks up views in this layout.
        setContentView(R.layout.tool_tip_dialog)
        contentView = findViewById<RelativeLayout>(R.id.tooltip_dialog_content_view)
        tooltipContainerView =
            findViewById<RelativeLayout>(R.id.tooltip_dialog_container_view)
        container = findViewById<ViewGroup>(R.id.tool_tip_content)
        closeView = findViewById<View>(R.id.close_view)
        contentText = findViewById<TextView>(R.id.tooltip_content)
        // tooltip text stays hidden until a target view is shown
        container.visibility = View.GONE
        // The resume point and the step count come from preferences, so the tour continues across
        // dialogs; both are set here, before show() triggers the first layout.
        tooltipsClicked = parentActivity.fromServices{ preferences.retrieveCurrentToolTipCount()}
        toolTipListSize = parentActivity.fromServices{ preferences.retrieveLastToolTipSize()}
        val window = window
        // A full-screen window with a transparent background, so only the layout's own views cover
        // the activity behind it.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        Log.d("TEST", "TEST CLiCKED --- $tooltipsClicked")
        Log.d("TEST", "TEST mToolTipsList --- ${mToolTipsList.size}")
        Log.d("TEST", "TEST toolTipListSize --- $toolTipListSize")

        //close tooltip
        closeView.setOnClickListener {
            // Close advances one step, saves the new index and redraws; from the last step (count
            // minus one) this reaches the count, so showRequiredView dismisses the dialog and
            // saves the flag as false.
            tooltipsClicked += 1
            parentActivity.fromServices{ preferences.saveCurrentToolTipCount(tooltipsClicked)}
            setContentList()
        }
    }
}
