// Stand-in for the editor SDK's resource holder of the audio overlay panel's texts.
package resources;

import com.cydalin.android.R;

public final class Strings {
    private Strings() {
    }

    public static final int titleWithSubtitle = R.string.editor_title_with_subtitle;
    public static final int balanceCenter = R.string.editor_balance_center;
    public static final int balanceNegative = R.string.editor_balance_negative;
    public static final int balancePositive = R.string.editor_balance_positive;
}
