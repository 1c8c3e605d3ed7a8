// Stand-in for android.support.wearable.view.aq, the obfuscated WearableListView.OnCenterProximityListener
// (Android Wear support library), implemented by item views: a = onCenterPosition, b = onNonCenterPosition.
package android.support.wearable.view;

public interface aq {
    void a(boolean animate);

    void b(boolean animate);
}
