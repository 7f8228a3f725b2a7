// Stand-in name: the float math helpers, pointed at ly.img.android.pesdk.utils.FloatMath.
package mathutils

typealias FloatMath = ly.img.android.pesdk.utils.FloatMath
