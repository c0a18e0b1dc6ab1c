/*
 * Base for popup menus that show a MenuBuilder as a list and also act as its presenter. Subclasses
 * supply adding menus, anchoring, offsets, gravity, modality and dismiss handling. This class
 * answers the presenter calls with empty, false or 0 defaults, turns list clicks into menu item
 * actions and keeps the anchor bounds. The static helpers unwrap header-wrapped adapters, check
 * for visible icons and measure the width of list content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class MenuPopupBase implements ShowableListMenu,
        MenuPresenter, AdapterView.OnItemClickListener {

    public Rect anchorBounds;

    public abstract void addMenu(MenuBuilder menu);

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter outerAdapter = (ListAdapter) parent.getAdapter();
        // The clicked item comes from the outer adapter, which may wrap the menu adapter with
        // headers, while the action runs on the unwrapped adapter's menu. The flags are 0 when
        // shouldShowAnchor is true and 4 otherwise.
        toMenuAdapter(outerAdapter).getAdapterMenu().performItemAction((MenuItem) outerAdapter.getItem(position), this, shouldShowAnchor()?0:
                4);
    }

    public abstract void setAnchorView(View anchor);

    public Rect getAnchorBounds() {
        return anchorBounds;
    };

    public void setAnchorBounds(Rect mEpicenterBounds) {
        this.anchorBounds = mEpicenterBounds;
    };

    public boolean shouldShowAnchor() {
        return true;
    }

    public static MenuAdapter toMenuAdapter(ListAdapter adapter) {
        // Unwraps a HeaderViewListAdapter to reach the wrapped menu adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            return (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }

        return (MenuAdapter) adapter;
    }

    public static boolean hasVisibleIcons(MenuBuilder menu) {
        // Returns true as soon as one visible item has an icon; an empty menu gives false.
        final int count = menu.size();
        for (int i = 0; i < count; i++) {
            final MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures the widest item of the adapter, capped at {@code maxWidth}.
     */
    public static int measureContentWidth(ListAdapter adapter, ViewGroup parent,
            Context context, int maxWidth) {
        // Unspecified specs let each item take its natural size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int itemType = 0;
        View itemView = null;
        int itemWidth;
        int maxItemWidth = 0;

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A recycled view is reused only for items of the same view type; a type change drops
            // it, so getView builds a fresh view.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // When no parent is passed, a FrameLayout is created once and reused as the parent for
            // the remaining items.
            if (parent == null) {
                parent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            itemWidth = itemView.getMeasuredWidth();
            // Stops at the first item at least as wide as maxWidth; e.g. widths 80 and 250 with a
            // max of 200 return 200 without measuring later items.
            if (itemWidth >= maxWidth) {
                return maxWidth;
            }

            if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }
        }

        return maxItemWidth;
    }

    public abstract void setOverlapAnchor(boolean b);

    public abstract void setHorizontalOffset(int x);

    public abstract void setVerticalOffset(int y);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract void setModal(boolean b);

    public abstract void setDropDownGravity(int i);
}
