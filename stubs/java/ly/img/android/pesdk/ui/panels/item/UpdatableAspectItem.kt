// Stand-in for the editor SDK's aspect item that stands for whichever of its aspects is current.
package ly.img.android.pesdk.ui.panels.item

class UpdatableAspectItem(id: String, name: String?) : AspectItem(id, name) {
    var aspectId: String? = id
}
