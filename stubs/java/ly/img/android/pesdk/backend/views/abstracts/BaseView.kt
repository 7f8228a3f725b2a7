// Stand-in for the editor SDK's base of its own views: a frame layout; without a context it takes
// the application's.
package ly.img.android.pesdk.backend.views.abstracts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ly.img.android.AppContext

open class BaseView(context: Context?, attrs: AttributeSet?) : FrameLayout(context ?: AppContext.get(), attrs)
