/*
 * Feeds the sliding menu's ListView one row per entry in the shared static array, inflating a row
 * layout and filling in the entry's text, icon and font. The constructor may shrink that array,
 * and the change is static, so later adapters see the trimmed array, as do MenuItemClickListener
 * and ZallavanSlidingMenu.startActivity, which read it by position. setAccountLoggedIn changes the
 * account entry in place, and the list shows the change only after RefreshMenuRunnable calls
 * notifyDataSetChanged.
 */
package pl.zallavan.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.ZallavanAboutActivity;
import pl.zallavan.account.AccountActivity;
import pl.zallavan.categories.CategoriesActivity;
import pl.zallavan.clipboard.ClipboardList;
import pl.zallavan.guide.GuideActivity;
import pl.zallavan.history.HistoryActivity;
import pl.zallavan.products.BestsellersActivity;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.ResourceUtils;

import tr.ucuzu.R;

/**
 * Backed by the static menuItems array, which every menu shares. List positions index straight
 * into it, as in ZallavanSlidingMenu.startActivity.
 */
public final class MenuAdapter extends BaseAdapter {


    /**
     * The order sets the row positions. The guide entry must stay last, because the constructor
     * only trims the final slot. Every entry must be a SideMenuItem, since getView casts to it.
     * setAccountLoggedIn updates the AccountMenuItem.
     */
    protected static Object[] menuItems = new Object[] { new SideMenuItem(R.string.catagories, R.drawable.icon_categories,
            CategoriesActivity.class), new SideMenuItem(R.string.clipboard, R.drawable.icon_clipboard, ClipboardList.class),

    new SideMenuItem(R.string.history, R.drawable.icon_history, HistoryActivity.class),

    new SideMenuItem(R.string.bestsellers, R.drawable.icon_bestsellers, BestsellersActivity.class),
    new AccountMenuItem(AccountActivity.class, AccountActivity.class), new SideMenuItem(R.string.about, R.drawable.icon_about,
            ZallavanAboutActivity.class), new SideMenuItem(R.string.guide, R.drawable.icon_guide, GuideActivity.class) };

    private ZallavanSlidingMenu sidebarMenu;
    private LayoutInflater mInflater;
    private SherlockFragmentActivity mActivity;

    public MenuAdapter(SherlockFragmentActivity activity, ZallavanSlidingMenu sidebarMenu) {
        this.mActivity = activity;
        this.sidebarMenu = sidebarMenu;
        this.mInflater = LayoutInflater.from(mActivity);

        // drop the trailing guide entry when the guide feature is disabled
        if (!ResourceUtils.getBooleanResource(R.bool.featureGuide, mActivity)
                && ((SideMenuItem) menuItems[menuItems.length - 1]).getActivityClass().equals(GuideActivity.class)) {
            // Copies every slot but the last, so seven entries become six. Because the array is
            // static the trim persists, and the last entry is then About rather than the guide, so
            // the equals check stops a later adapter from trimming a second time.
            Object[] check = new Object[menuItems.length - 1];
            System.arraycopy(menuItems, 0, check, 0, menuItems.length - 1);
            menuItems = check;
        }
    }

    /**
     * Walks every entry and updates each AccountMenuItem. It changes data only, so rows redraw
     * only once notifyDataSetChanged runs.
     */
    public static void setAccountLoggedIn(boolean loggingIn) {
        for (Object o : menuItems) {
            if (o instanceof AccountMenuItem) {
                AccountMenuItem account = (AccountMenuItem) o;
                account.setLoggedIn(loggingIn);
            }
        }
    }

    @Override
    public final int getCount() {
        // Reads the current static array, so the count reflects any trim made by a constructor.
        return menuItems.length;
    }

    @Override
    public final Object getItem(int position) {
        return menuItems[position];
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id because entries carry no other identity.
        return position;
    }

    /**
     * AccountMenuItem extends SideMenuItem, so every current entry is type 0.
     */
    @Override
    public final int getItemViewType(int position) {
        return menuItems[position] instanceof SideMenuItem ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        // Two types let the list keep separate recycled views for the plain row layout and the
        // expandable row layout.
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Object object = menuItems[position];

        // The list hands back a recycled view only for a row of the same type, so only new rows
        // need inflating.
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                view = mInflater.inflate(R.layout.sidebar_menu_item, null);
            } else if (getItemViewType(position) == 1) {
                view = mInflater.inflate(R.layout.sidebar_expandable_menu_item, null);
            } else {
                return view;
            }
        } else {
            view = convertView;
        }

        // Title and icon come from the entry's current resource ids, so the account row shows
        // whichever set setLoggedIn last chose.
        SideMenuItem menuitem = (SideMenuItem) object;

        ((TextView) view.findViewById(R.id.sidebar_menu_item_text)).setText(menuitem.getTitleRes());
        ((ImageView) view.findViewById(R.id.sidebar_menu_item_image)).setImageResource(menuitem.getIconRes());
        // The font is applied on every bind, recycled rows included.
        ProductUtils.applyFontToViews((ViewGroup) view, mActivity);
        return view;
    }
}
