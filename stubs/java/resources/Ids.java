// Stand-in for the editor SDK's resource holder of the audio overlay panel's view ids.
package resources;

import com.cydalin.android.R;

public final class Ids {
    private Ids() {
    }

    public static final int titleText = R.id.editor_title_text;
    public static final int quickOptionList = R.id.editor_quick_option_list;
    public static final int balanceSlider = R.id.editor_balance_slider;
}
