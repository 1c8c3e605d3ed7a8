// Stand-in for android.support.wearable.view.at, the obfuscated WearableListView.OnScrollListener (Android Wear
// support library): a = onScroll(dy), b = onAbsoluteScrollChange(y), c = onScrollStateChanged,
// d = onCentralPositionChanged.
package android.support.wearable.view;

public interface at {
    void a(int dy);

    void b(int scrollY);

    void c(int scrollState);

    void d(int centralPosition);
}
