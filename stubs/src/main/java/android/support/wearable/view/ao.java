// Stand-in for android.support.wearable.view.ao, the obfuscated WearableListView.ClickListener (Android Wear
// support library): a(holder) = onClick, a() = onTopEmptyRegionClick.
package android.support.wearable.view;

public interface ao {
    void a(aw holder);

    void a();
}
