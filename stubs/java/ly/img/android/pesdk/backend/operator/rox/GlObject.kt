// Stand-in for the editor SDK's GL object holder (see RoxOperation.Delegate).
package ly.img.android.pesdk.backend.operator.rox

object GlObject {
    class GlObjectDelegate<T>(factory: () -> T) : RoxOperation.Delegate<T>(factory)
}
