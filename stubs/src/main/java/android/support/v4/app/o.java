// Stand-in for android.support.v4.app.o, the obfuscated FragmentActivity (support v4): an Activity whose
// fragment manager is f() (getSupportFragmentManager).
package android.support.v4.app;

import android.app.Activity;

public class o extends Activity {
    private t fragmentManager;

    public t f() {
        if (fragmentManager == null) fragmentManager = new t(this);
        return fragmentManager;
    }
}
