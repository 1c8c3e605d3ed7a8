// Stand-in for android.support.v4.app.Fragment (support v4): a part of an activity's screen;
// a(inflater, container, state) = onCreateView, g() = getActivity, h() = getResources.
package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    o activity;

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final o g() {
        return activity;
    }

    public final Resources h() {
        // Unattached, this throws NullPointerException; the library throws IllegalStateException.
        return activity.getResources();
    }
}
