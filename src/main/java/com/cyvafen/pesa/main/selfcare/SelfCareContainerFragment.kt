package com.cyvafen.pesa.main.selfcare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * The self-care tab's page in the main pager. It holds the container in which the navigator shows
 * the self-care tab's back stack, starting at the tab's root screen.
 */
class SelfCareContainerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.selfcare_container_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inMainActivity { navigator.goToRoot(Navigator.SELFCARE_TAB) }
    }
}
