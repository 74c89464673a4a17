/*
 * Turns a list of SettingListItem into rows for a ListView, choosing the row layout from each
 * item's theme. Menu rows highlight the selected entry with bold, scrolling text and a visible
 * arrow. Aircon and washer submenu rows hide the check icon, while keypad rows show it and tie its
 * state to the item's selected flag. Each getView call inflates a fresh row instead of reusing
 * convertView.
 */
package com.sec.android.allShareControlTab.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.allShareControlTab.R;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter{
    Context mContext;
    /**
     * The caller's list is kept by reference, so items it adds or edits appear once the view is
     * refreshed.
     */
    ArrayList<SettingListItem> arrItem;
    LayoutInflater inflater;

    public SettingAdapter(Context context, ArrayList<SettingListItem> arrItem) {

        this.arrItem = arrItem;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // Row count follows the list size; an empty list gives an empty view.
        return arrItem.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        // A row's ID is its position, so IDs shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView  iv_item;
        TextView   tv_item;
        // The theme decides the layout; values outside the four SettingListItem constants fall to
        // default.
        int theme = arrItem.get(position).theme;
        switch(theme) {
        case SettingListItem.THEME_MENU :
            convertView = inflater.inflate(R.layout.settings_menu_row, parent, false);    
            tv_item    = (TextView) convertView.findViewById(R.id.row_SettingsMenuItem);
            iv_item    = (ImageView) convertView.findViewById(R.id.selectedArrow);
            
            tv_item.setText(arrItem.get(position).itemText);
            
            if ( arrItem.get(position).selected ) {
                // setSelected(true) is what lets the MARQUEE ellipsize scroll; without it the long
                // text would stay still.
                tv_item.setSelected(true);
                tv_item.setTextAppearance(mContext, R.style.BrowserListItemFontBold);
                tv_item.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                iv_item.setVisibility(View.VISIBLE);
            } else {
                tv_item.setSelected(false);
                tv_item.setTextAppearance(mContext, R.style.BrowserListItemFont);
                // Unselected entries cut long text with an ellipsis at the end instead of
                // scrolling.
                tv_item.setEllipsize(TextUtils.TruncateAt.END);
                iv_item.setVisibility(View.GONE);
                
            }
            break;
        case SettingListItem.THEME_SUB_AIRCON :
        case SettingListItem.THEME_SUB_WASHER :
            convertView = inflater.inflate(R.layout.settings_submenu_row, parent, false);
            tv_item    = (TextView) convertView.findViewById(R.id.row_SettingsSubMenuItem);
            tv_item.setText(arrItem.get(position).itemText);
            iv_item    =  (ImageView) convertView.findViewById( R.id.row_SettingsSubMenuCheckBox );
            // Aircon and washer submenu rows share the layout but never show the check icon.
            iv_item.setVisibility(View.GONE);
            break;
        case SettingListItem.THEME_SUB_KEYPAD :
            convertView = inflater.inflate(R.layout.settings_submenu_row, parent, false);
            tv_item    = (TextView) convertView.findViewById(R.id.row_SettingsSubMenuItem);
            tv_item.setText(arrItem.get(position).itemText);
            iv_item    =  (ImageView) convertView.findViewById( R.id.row_SettingsSubMenuCheckBox );
            iv_item.setVisibility(View.VISIBLE);
            // The icon's selected state follows the item flag, so the drawable can show it as
            // checked or unchecked.
            iv_item.setSelected(arrItem.get(position).selected);
            break;
        // An item with another theme gets back the convertView passed in, unchanged.
        default:
            break;
        }
        return convertView;
    }

}
