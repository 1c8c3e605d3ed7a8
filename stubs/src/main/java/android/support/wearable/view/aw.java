// Stand-in for android.support.wearable.view.aw, the obfuscated WearableListView.ViewHolder (Android Wear
// support library): the item view (field a) and its position (d() = getPosition, f() = getAdapterPosition).
package android.support.wearable.view;

import android.support.v7.widget.bg;
import android.view.View;

public class aw extends bg {
    int position = -1;

    public aw(View itemView) {
        super(itemView);
    }

    public int d() {
        return position;
    }

    /**
     * Here f() always equals d(), while RecyclerView's getAdapterPosition can differ from
     * getPosition until pending adapter changes are laid out.
     */
    public int f() {
        return position;
    }
}
