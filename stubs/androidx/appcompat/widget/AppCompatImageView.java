package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for appcompat's AppCompatImageView, whose resources Debian's aapt can't compile: a
 * plain ImageView.
 */
public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
