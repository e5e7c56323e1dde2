/*
 * Supplies the pages of the main pager: position 0 builds a MoneyContainerFragment and position 1
 * a SelfCareContainerFragment, with a new instance created on each getItem call.
 */
package com.cyvafen.pesa.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.cyvafen.pesa.main.money.MoneyContainerFragment
import com.cyvafen.pesa.main.selfcare.SelfCareContainerFragment

class MainPagerAdapter(
    fragmentManager: FragmentManager,
    private val tabCount: Int
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * tabCount comes from the caller unchecked, so any value above 2 makes getItem throw for the
     * extra positions.
     */
    override fun getCount(): Int = tabCount

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {MoneyContainerFragment()}
            1 -> {SelfCareContainerFragment()}
            else -> throw IllegalStateException("No Fragment defined for tab position $position!")
        }
    }
}
