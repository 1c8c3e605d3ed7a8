// Stand-in for android.support.v4.app.ac, the obfuscated FragmentPagerAdapter (support v4): a(position) = getItem,
// b() = getCount; instantiateItem puts the page's fragment view into the ViewPager.
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class ac {
    private final t fragmentManager;

    public ac(t fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public Object instantiateItem(ViewGroup container, int position) {
        // Calls a(position) every time; the library reuses existing fragments.
        Fragment fragment = a(position);
        View view = fragmentManager.attach(fragment, container);
        container.addView(view != null ? view : new View(container.getContext()));
        return fragment;
    }
}
