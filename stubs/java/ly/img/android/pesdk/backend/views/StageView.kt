// Stand-in for the editor SDK's stage view, the view the editor draws the image and its layers on.
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.view.View

open class StageView(context: Context) : View(context)
