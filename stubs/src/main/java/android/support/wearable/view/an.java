// Stand-in for android.support.wearable.view.an, the obfuscated WearableListView.Adapter (Android Wear
// support library): a() item count, a(parent, viewType) creates a view holder, a(holder, position) binds it.
package android.support.wearable.view;

import android.support.v7.widget.bg;
import android.view.ViewGroup;

public abstract class an {
    public abstract int a();

    public abstract bg a(ViewGroup parent, int viewType);

    public abstract void a(bg holder, int position);
}
