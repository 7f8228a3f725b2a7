// Stand-in for the editor SDK's image source, here only as the type settings hold.
package ly.img.android.pesdk.backend.decoder

class ImageSource
