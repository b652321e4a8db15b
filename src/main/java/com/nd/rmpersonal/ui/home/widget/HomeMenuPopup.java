/*
 * Full-screen popup menu with a close button and a grid of three quick actions: new event, new
 * contact and quick record. initViews inflates the layout, wires the close button to
 * CloseClickListener and the grid to MenuAdapter and MenuItemClickListener, then sets up the
 * window. The adapter reads the shared menuItems array, and the item listener switches on each
 * item's action id. That listener also creates recordDialog on the popup the first time it is
 * needed and keeps it there.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.audio.dialog.ShortcutRecordDialog;

public class HomeMenuPopup extends PopupWindow {
    private Context context;
    // action ids: 256 new event, 257 new contact, 258 quick record
    private QuickActionItem[] menuItems = {
            new QuickActionItem("新建事件", R.drawable.ic_quick_write, 256),
            new QuickActionItem("新建联系人", R.drawable.ic_quick_follow, 257),
            new QuickActionItem("快速录音", R.drawable.ic_quick_record, 258)};

    private View closeButton;
    private GridView gridView;
    /**
     * Package-private so MenuItemClickListener can create it lazily and reuse it on later record
     * taps; it stays null until the first record action.
     */
    ShortcutRecordDialog recordDialog;

    public HomeMenuPopup(Context context) {
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.dialog_home_menu, null);
        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        gridView = (GridView) view.findViewById(R.id.grid);
        MenuAdapter adapter = new MenuAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new MenuItemClickListener(this, adapter, context));

        setContentView(view);
        // Match-parent width and height make the popup cover the whole window. The fully
        // transparent ColorDrawable(0) background means only the inflated layout is drawn over
        // what lies beneath.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.PopupAnimationFadeIn);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Holds the label, icon resource and action id for one grid cell; MenuItemClickListener
     * switches on the action id.
     */
    class QuickActionItem {
        String label;
        int iconRes;
        int action;

        QuickActionItem(String label, int iconRes, int action) {
            this.label = label;
            this.iconRes = iconRes;
            this.action = action;
        }
    }

    /**
     * An inner class rather than a static one, so it reads the enclosing popup's menuItems array.
     * Item ids are simply the positions.
     */
    class MenuAdapter extends BaseAdapter {
        Context context;

        MenuAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return menuItems.length;
        }

        @Override
        public QuickActionItem getItem(int i) {
            // A position outside the array returns null instead of throwing; getView and
            // MenuItemClickListener both check for that null.
            if (menuItems.length > 0 && i >= 0 && i < menuItems.length) {
                return menuItems[i];
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuItemViewHolder holder;
            // View-holder reuse: a cell is inflated only when the grid passes no recycled view.
            // Otherwise the holder stored in the view's tag is used again.
            if (view == null) {
                view = View.inflate(context, R.layout.item_home_menu_grid, null);
                holder = new MenuItemViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.img);
                holder.label = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) view.getTag();
            }
            QuickActionItem menu = getItem(i);
            if (menu != null) {
                holder.icon.setImageResource(menu.iconRes);
                holder.label.setText(menu.label);
            }
            return view;
        }
    }

    private class MenuItemViewHolder {
        ImageView icon;
        TextView label;
    }
}
