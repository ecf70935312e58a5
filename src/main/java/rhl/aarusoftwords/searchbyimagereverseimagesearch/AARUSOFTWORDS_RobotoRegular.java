/*
 * TextView that, in each of its three constructors, loads the Nyala.ttf font from the app's assets
 * and applies it in bold. Any layout using this view gets that font with no further setup, and
 * every new instance reads the font file again.
 */
package rhl.aarusoftwords.searchbyimagereverseimagesearch;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AARUSOFTWORDS_RobotoRegular extends TextView {
    public AARUSOFTWORDS_RobotoRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AARUSOFTWORDS_RobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AARUSOFTWORDS_RobotoRegular(Context context) {
        super(context);
        init();
    }

    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Nyala.ttf");
        setTypeface(tf, Typeface.BOLD);

    }
}
