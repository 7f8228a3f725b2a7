// Stand-in name: the blend modes, pointed at a_2.
package ly.img.android.pesdk.backend.model.constant

typealias BlendMode = a_2
