// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha (not served here): the view
// model factory of an activity and of a fragment.
package androidx.hilt.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryModules {
    private ViewModelFactoryModules() {
    }

    /**
     * Unlike the library's Hilt module, this class carries no Dagger module or provides
     * annotations, so only direct calls reach it.
     */
    public static final class ActivityModule {
        private ActivityModule() {
        }

        public static ViewModelProvider.Factory provideFactory(Activity activity, Application application,
                Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
            ComponentActivity owner = (ComponentActivity) activity;
            return HiltViewModelFactory.of(owner, activity.getIntent() == null ? null : activity.getIntent().getExtras(),
                    application, viewModelFactories);
        }
    }

    public static final class FragmentModule {
        private FragmentModule() {
        }

        public static ViewModelProvider.Factory provideFactory(Fragment fragment, Application application,
                Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories) {
            return HiltViewModelFactory.of(fragment, fragment.getArguments(), application, viewModelFactories);
        }
    }
}
