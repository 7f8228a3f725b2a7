// Stand-in for the editor SDK's ordered list of operations.
package ly.img.android.pesdk.utils

class OperationList<T> : ArrayList<T>() {
    fun append(operation: T) = add(operation)
}
