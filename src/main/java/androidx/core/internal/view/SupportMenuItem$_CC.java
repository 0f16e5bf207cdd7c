/*
 * Static helpers that pass content-description and tooltip-text updates to a given SupportMenuItem
 * and return whatever MenuItem that item's own setter returns.
 */
package androidx.core.internal.view;

import android.view.MenuItem;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 7, versionHash = "98d5c6cbe7b1eb6ce1a27e14b4a1930403a9a69a7613d6e350ea7b66ad5f93e4")
public final class SupportMenuItem$_CC {
    public static MenuItem $default$setContentDescription(SupportMenuItem item, CharSequence value) {
        return item.setContentDescription(value);
    }

    /**
     * As with the method above, a null item makes this call throw NullPointerException.
     */
    public static MenuItem $default$setTooltipText(SupportMenuItem item, CharSequence value) {
        return item.setTooltipText(value);
    }
}
