/*
 * Each static method takes a concrete view, activity or pager as its first argument and forwards
 * the remaining arguments to the same-named platform method on it, returning that call's result
 * unchanged. No state is kept between calls, so the wrappers may be called in any order.
 */
package androidx.transition;

import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewOutlineProvider;

import androidx.viewpager2.widget.ViewPager2;

import com.example.Balin.ExportPDFActivity;
import com.example.Balin.NotificationsActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

/**
 * Static wrappers around platform methods that only exist on newer API levels.
 */
public final class ViewApiHelper {

    /**
     * Returns the button's text alignment constant exactly as the platform reports it, with no
     * mapping or default applied.
     */
    public static int getTextAlignment(MaterialButton button) {
        return button.getTextAlignment();
    }

    public static StateListAnimator getStateListAnimator(AppBarLayout layout) {
        return layout.getStateListAnimator();
    }

    public static Drawable getForeground(AppBarLayout layout) {
        return layout.getForeground();
    }

    public static Display getDisplay(ExportPDFActivity activity) {
        return activity.getDisplay();
    }

    public static ViewOutlineProvider getOutlineProvider(AppBarLayout layout) {
        return layout.getOutlineProvider();
    }

    /**
     * The service class is taken as a raw Class, so the result comes back as Object and callers
     * must cast it themselves.
     */
    public static Object getSystemService(NotificationsActivity activity, Class serviceClass) {
        return activity.getSystemService(serviceClass);
    }

    /**
     * Arguments are passed through in the order the platform method expects, and this wrapper does
     * not recycle the typed array, so that stays with the caller.
     */
    public static void saveAttributeDataForStyleable(ViewPager2 pager, Context context, int[] styleable, AttributeSet set, TypedArray array, int defStyleAttr, int defStyleRes) {
        pager.saveAttributeDataForStyleable(context, styleable, set, array, defStyleAttr, defStyleRes);
    }

    public static void setKeyboardNavigationCluster(AppBarLayout layout, boolean isCluster) {
        layout.setKeyboardNavigationCluster(isCluster);
    }

    /**
     * Sets only the ambient shadow color; the spot color is set separately by
     * setOutlineSpotShadowColor.
     */
    public static void setOutlineAmbientShadowColor(BottomAppBar bar, int color) {
        bar.setOutlineAmbientShadowColor(color);
    }

    public static void setClipToOutline(MaterialCardView view, boolean clipToOutline) {
        view.setClipToOutline(clipToOutline);
    }

    /**
     * Makes the chip rebuild its outline from its current provider after state that the provider
     * reads has changed.
     */
    public static void invalidateOutline(Chip chip) {
        chip.invalidateOutline();
    }

    public static void setOutlineProvider(Chip chip, ViewOutlineProvider provider) {
        chip.setOutlineProvider(provider);
    }

    public static void setTouchscreenBlocksFocus(AppBarLayout layout, boolean blocksFocus) {
        layout.setTouchscreenBlocksFocus(blocksFocus);
    }

    public static void setOutlineSpotShadowColor(BottomAppBar bar, int color) {
        bar.setOutlineSpotShadowColor(color);
    }
}
