/*
 * ViewModel factory backed by a map of Dagger providers keyed by class. create finds the first key
 * that modelClass can be assigned from and returns a fresh instance from that provider.
 */
package com.cydalin.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Factory use for creating injected [ViewModel].
 */
class AppViewModelFactory @Inject constructor(
    private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = null
        for ((key, value) in creators) {
            // Matches the exact class or any subclass of modelClass. If several keys match, map
            // iteration order decides which one wins.
            if (modelClass.isAssignableFrom(key)) {
                creator = value
                break
            }
        }
        // Throws IllegalArgumentException when no key matches.
        requireNotNull(creator) { "unknown model class $modelClass" }
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            // Wraps any failure from the provider so callers see only unchecked exceptions.
            throw RuntimeException(e)
        }
    }
}
