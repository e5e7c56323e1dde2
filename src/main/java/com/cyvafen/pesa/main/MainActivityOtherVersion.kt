/*
 * Wires tab navigation for the main activity: bottom navigation and start-up logic both end in
 * toTab, which selects a TabLayout tab by index, while updateTabText keeps tabTexts and each tab's
 * custom label in step.
 */
package com.cyvafen.pesa.main

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.cyvafen.pesa.R
import kotlinx.android.synthetic.main.activity_main.*

/**
 * Members of MainActivity from another version of the app (a bottom navigation bar, tab tags and
 * texts, app-package history, start-up tab selection). Nothing calls them and the names they use
 * exist nowhere in this version, so this file stays out of the build (build-excludes.txt).
 */
class MainActivity : AppCompatActivity() {

    // The dates are compared as strings, so the result follows date order only when both use a
    // year-first layout; anything after the first space in endDate is dropped.
    private fun History.AppPackages.AppPackage.isValidApplication(): Boolean {
        val dates = this.endDate.split(" ")
        val currentDate = getTodayDate()
        return (if (dates.isEmpty()) "" else dates[0]) >= currentDate
    }

    // Returning true marks menuMobile as selected, while any other item returns false and stays
    // unselected; reselecting menuMobile goes to the root instead.
    private fun setupBottomNavigation() {
        bottom_nav_view.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menuMobile -> {
                    toTab(MOBILE_TAB)
                    return@setOnNavigationItemSelectedListener true
                }

            }
            return@setOnNavigationItemSelectedListener false
        }
        bottom_nav_view.setOnNavigationItemReselectedListener { item ->
            when (item.itemId) {
                R.id.menuMobile -> goToRoot()
            }
        }
    }

    private fun toTab(tabIndex: Int) {
        tabLayout.selectTab(tabLayout.getTabAt(tabIndex))}

    private val TabLayout.selectedTab: Int
        get() = tabLayout.selectedTabPosition


    // For example, 4 tabs, 5 tags and 3 texts allow only indexes 0 to 2.
    fun updateTabText(atIndex: Int, text: String) {

        if (kotlin.math.min(
                this.tabLayout.tabCount,
                tabTags.size
            ) > atIndex && kotlin.math.min(tabTexts.size, tabTags.size) > atIndex
        ) {

            tabTexts[atIndex] = text
            tabLayout.getTabAt(atIndex)?.customView?.findViewById<TextView>(R.id.tab_text)?.text =
                text
        }

    }

    private fun getAllTabs(): List<TabLayout.Tab> {
        val result = ArrayList<TabLayout.Tab>()
        (0 until tabLayout.tabCount).forEach {

            tabLayout.getTabAt(it)?.let { tabOfPosition ->
                result.add(tabOfPosition)
            }
        }

        return result
    }

    // When the user is not logged in, the navigator takes over; otherwise the start tab is shown,
    // and the card is initialized when userStatus holds.
    private fun handleNavigation() {
        if(!isLoggedIn()){
            navigator.goTo(this)
        }else{
            toTab(getTabToDisplayOnAppStart)
            if(userStatus)ENUM_SIM_TYPE.intializeCard()

        }
    }


    // Inside, the member selectTab(Tab) takes precedence over this extension, so there is no
    // recursion; a null tab, which getTabAt returns when out of range, is ignored.
    private fun TabLayout.selectTab(tabLayout: TabLayout.Tab?) {
        tabLayout?.let { selectTab(it) }
    }
}
