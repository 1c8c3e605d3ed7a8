// Stand-in for android.support.v7.widget.bg, the obfuscated RecyclerView.ViewHolder (support v7): holds the item view (a).
package android.support.v7.widget;

import android.view.View;

public abstract class bg {
    public final View a;

    public bg(View itemView) {
        // Accepts null; the library throws IllegalArgumentException.
        a = itemView;
    }
}
