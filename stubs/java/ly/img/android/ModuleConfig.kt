// Stand-in for the editor SDK's module configuration: the render steps of an export, by class name:
// the editor's steps (OperationRegistry) and, last, the step that saves the result.
package ly.img.android

object ModuleConfig {
    @JvmField
    val roxOperations = OperationRegistry.operations + "ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation"
}
