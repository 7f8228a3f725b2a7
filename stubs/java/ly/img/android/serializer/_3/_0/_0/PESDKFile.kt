// Stand-in for the editor SDK's settings-file root (format version 3.0.0) that FileMapper reads
// and writes by reflection.
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFile {
    @get:Required
    var version: String = "3.0.0"
}
