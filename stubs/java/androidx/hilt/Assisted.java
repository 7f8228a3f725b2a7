// Stand-in for androidx.hilt:hilt-common 1.0.0-alpha (not served here): marks an assisted
// parameter (the SavedStateHandle of a view model). A marker only: no annotation processor runs.
package androidx.hilt;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface Assisted {
}
