// Stand-in for the editor SDK's decoder helpers: the resource Uri of a resource id.
package ly.img.android.pesdk.backend.decoder;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

public final class Decoder {
    private Decoder() {
    }

    public static Uri resourceToUri(Resources resources, int id) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(id)
                + "/" + resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id));
    }
}
