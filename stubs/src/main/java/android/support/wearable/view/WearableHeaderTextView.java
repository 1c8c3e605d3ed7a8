// Stand-in for android.support.wearable.view.WearableHeaderTextView (Android Wear support library): a header TextView.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WearableHeaderTextView extends TextView {
    public WearableHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
