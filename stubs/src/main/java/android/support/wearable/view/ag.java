// Stand-in for android.support.wearable.view.ag, the obfuscated name of WatchViewStub.OnLayoutInflatedListener
// (Android Wear support library): a(stub) is onLayoutInflated.
package android.support.wearable.view;

public interface ag extends WatchViewStub.OnLayoutInflatedListener {
    void a(WatchViewStub stub);

    @Override
    default void onLayoutInflated(WatchViewStub stub) {
        a(stub);
    }
}
