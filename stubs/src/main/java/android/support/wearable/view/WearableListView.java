// Stand-in for android.support.wearable.view.WearableListView (Android Wear support library), built on the
// framework's ListView: shows adapter an's items (holders made by an.a(parent, viewType), bound by
// an.a(holder, position)), reports a tap on an item to ao.a(holder) and on the empty top region to ao.a(),
// tells item views (aq) whether they are the centre one, and reports scrolling to its at listeners.
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.bg;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Extends ListView in this stub, unlike the support library's WearableListView, which extends
 * RecyclerView, so holders are looked up per item view through the weak map below, and clicks,
 * centring and scroll offsets are worked out from ListView callbacks.
 */
public class WearableListView extends ListView {

    private final Map<View, bg> holders = new WeakHashMap<>();
    private final Map<View, Boolean> centred = new WeakHashMap<>();
    private final ArrayList<at> scrollListeners = new ArrayList<>();
    private ao clickListener;
    private int lastScrollY;
    private int centralPosition = -1;
    private float downY;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setDivider(null);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bg holder = holders.get(view);
                if (clickListener != null && holder instanceof aw) clickListener.a((aw) holder);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (at listener : scrollListeners) listener.c(scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                scrolled();
            }
        });
    }

    public void setAdapter(final an adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.a();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                bg holder = convertView == null ? null : holders.get(convertView);
                // A new holder is always requested with view type 0, whereas RecyclerView passes
                // the adapter's own item view type.
                if (holder == null) holder = adapter.a(parent, 0);
                if (holder instanceof aw) ((aw) holder).position = position;
                adapter.a(holder, position);
                holders.put(holder.a, holder);
                return holder.a;
            }
        });
    }

    public void setClickListener(ao listener) {
        clickListener = listener;
    }

    // addOnScrollListener
    public void a(at listener) {
        scrollListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null
                && Math.abs(ev.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && getFirstVisiblePosition() == 0 && getChildCount() > 0 && ev.getY() < getChildAt(0).getTop()) {
            clickListener.a();
        }
        return super.onTouchEvent(ev);
    }

    private void scrolled() {
        int centre = getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isCentre = i == best;
            if (child instanceof aq && !Boolean.valueOf(isCentre).equals(centred.get(child))) {
                centred.put(child, isCentre);
                if (isCentre) ((aq) child).a(true);
                else ((aq) child).b(true);
            }
        }
        View first = getChildAt(0);
        int y = first == null ? 0 : getFirstVisiblePosition() * first.getHeight() + getPaddingTop() - first.getTop();
        if (y != lastScrollY) {
            for (at listener : scrollListeners) {
                listener.a(y - lastScrollY);
                listener.b(y);
            }
            lastScrollY = y;
        }
        int central = best < 0 ? -1 : getFirstVisiblePosition() + best;
        if (central != centralPosition) {
            centralPosition = central;
            for (at listener : scrollListeners) listener.d(central);
        }
    }
}
