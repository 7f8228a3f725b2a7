package com.cydalin.android.activities.fullScreen

import androidx.fragment.app.Fragment

// Supplies the fragment itself as the owner for the view model delegate.
class FullScreenFragmentViewModelOwner(private val fragment: Fragment) : Function0<Fragment> {
    /**
     * Returns the same fragment on every call, so the view model is scoped to this fragment.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
