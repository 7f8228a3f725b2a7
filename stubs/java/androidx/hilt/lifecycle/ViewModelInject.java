// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel 1.0.0-alpha (not served here): marks a view
// model constructor. A marker only: the checked-in generated code does the work.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
public @interface ViewModelInject {
}
