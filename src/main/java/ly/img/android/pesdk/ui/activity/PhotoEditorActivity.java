/*
 * Runs the editor as the photo product; getSdkProduct makes initStateHandler build the
 * StateHandler for PESDK.
 */
package ly.img.android.pesdk.ui.activity;

import ly.img.android.EditorProduct;

public class PhotoEditorActivity extends EditorActivity
{

    @Override
    protected final EditorProduct getSdkProduct() {
        return EditorProduct.PESDK;
    }

}
