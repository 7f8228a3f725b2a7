package com.cydalin.android.activities.fullScreen

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Resolves the view model store from the owner produced on demand.
class FullScreenFragmentViewModelStore(private val ownerProducer: Function0<Any>) : Function0<ViewModelStore> {
    /**
     * The producer runs on each access, and its result must be a ViewModelStoreOwner or the cast
     * throws.
     */
    override fun invoke(): ViewModelStore {
        return (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
    }
}
