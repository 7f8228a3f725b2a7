// Stand-in for the editor SDK's resources of an editor, made from its themed context.
package resources;

import android.content.Context;

public final class EditorResources {
    private final Context context;

    public EditorResources(Context context) {
        this.context = context;
    }
}
