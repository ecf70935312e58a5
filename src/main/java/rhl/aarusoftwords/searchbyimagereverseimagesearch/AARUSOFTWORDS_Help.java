package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the screen size and scales views from sizes given for a 1080x1920 design.
 */
public class AARUSOFTWORDS_Help {
    /**
     * Both must be set before setSize is called; while they are 0 every size comes out 0.
     */
    public static int width, height;

    /**
     * Sets the view's layout size to w and h of a 1080x1920 screen scaled to this one; with
     * keepRatio the height follows the width's scale, so the view keeps its shape.
     */
    public static void setSize(View view, int w, int h, boolean keepRatio) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Integer division rounds down. On a 720-pixel-wide screen, w = 540 gives 720 * 540 / 1080
        // = 360.
        lp.width = width * w / 1080;
        lp.height = keepRatio ? width * h / 1080 : height * h / 1920;
        view.setLayoutParams(lp);
    }
}
