// Stand-in name: the obfuscated name of the product enum, pointed at EditorProduct.
package ly.img.android

typealias d_2 = EditorProduct
