// Stand-in for the editor SDK's render step base: one step of the render chain (issue 14 brings the
// steps in).
package ly.img.android.pesdk.backend.operator.rox

abstract class RoxOperation
