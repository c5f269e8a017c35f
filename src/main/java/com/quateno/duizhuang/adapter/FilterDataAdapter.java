package com.quateno.duizhuang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.quateno.duizhuang.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filter data adapter.Use to make price List
 *
 */
public class FilterDataAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Single-choice list of check boxes, one per priceList row, labelled by each row's "ItemText"
     * value.
     */
    private LayoutInflater layoutContainer;
    /**
     * -1 means nothing is selected.
     */
    private int selectIndex = -1;
    private ArrayList<HashMap<String, Object>> priceList;

    /**
     * Init Container of MyAdapter
     *
     * @param context   Application context
     * @param listData  Data list
     */
    public FilterDataAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
        layoutContainer = LayoutInflater.from(context);
        priceList = listData;
    }

    @Override
    public int getCount() {
        return priceList.size();
    }

    @Override
    public Object getItem(int index) {
        return priceList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get selected item.
     * Rely on user's click, kept in selectIndex,
     * return the ItemText's text.
     *
     * @return The filter condition
     */
    public String getSelectItem() {
        // If nothing is selected the result is the empty string.
        String reMsg = "";
        if (this.selectIndex != -1) {
            reMsg = priceList.get(this.selectIndex).get("ItemText").toString();
        }
        return reMsg;
    }

    /**
     * Get the seleted index.
     *
     * @return Selected index item specified by user's click
     */
    public int getSelectIndex() {
        // Each click sets the index, so the value reflects clicks as well as setSelectIndex.
        return this.selectIndex;
    }

    /**
     * Set selected item.
     * Rely on priceList's ItemText to locate which item is.
     *
     * @param sItem It's just a item of priceList, String.
     * @return True if selected Item is in priceList, otherwise false.
     */
    public boolean setSelectItem(String sItem) {
        // The first row whose text matches wins. Only selectIndex changes, and boxes follow on the
        // next getView.
        if (priceList != null) {
            for (int i = 0; i < priceList.size(); i++) {
                String tmpMsg = priceList.get(i).get("ItemText").toString();
                if (tmpMsg.equals(sItem)) {
                    selectIndex = i;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set selected index
     *
     * @param iSelectIndex It's the index of priceList. Int
     * @return Always true.
     */
    public boolean setSelectIndex(int iSelectIndex) {
        // No range check is done. The value is applied only when getView next draws that position.
        selectIndex = iSelectIndex;
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutContainer.inflate(R.layout.filter_list_item, null);
        }
        CheckBox cBox = (CheckBox) convertView.findViewById(R.id.ItemText);
        // The row map must hold a non-null "ItemText", or toString throws.
        cBox.setText(priceList.get(position).get("ItemText").toString());
        cBox.setTag(position);
        cBox.setChecked(this.selectIndex == position);
        //设置被选中项的字体白色，其余灰色（0xFF888888）
        cBox.setTextColor(this.selectIndex == position ? 0xFFFFFFFF : 0xFF888888);
        // Every box shares this adapter as listener, which keeps the selection exclusive.
        cBox.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The clicked row becomes the selection, or none when it was unchecked; redrawing the rows
        // unchecks and greys all the others, which keeps the selection exclusive.
        this.selectIndex = ((CheckBox) v).isChecked() ? (Integer) v.getTag() : -1;
        notifyDataSetChanged();
    }
}
