// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha (not served here).
package androidx.hilt.lifecycle;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

/**
 * Unlike Dagger's generated factory, this class implements no Factory and offers no get.
 */
public final class ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory {
    private ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory() {
    }

    public static ViewModelProvider.Factory provideFactory(android.app.Activity activity, Application application,
            Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
        return ViewModelFactoryModules.ActivityModule.provideFactory(activity, application, viewModelFactories);
    }
}
