// Stand-in for android.support.v4.app.t, the obfuscated FragmentManager (support v4): attaches fragments to its
// activity and creates their views.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public class t {
    final o activity;

    t(o activity) {
        this.activity = activity;
    }

    View attach(Fragment fragment, ViewGroup container) {
        fragment.activity = activity;
        return fragment.a(activity.getLayoutInflater(), container, null);
    }
}
