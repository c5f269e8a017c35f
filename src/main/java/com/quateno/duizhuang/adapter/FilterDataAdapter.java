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
     * Holds the rows' check boxes, sized to priceList at construction and filled lazily by
     * InitInnerElement.
     */
    private Object[] innerList;
    private ViewGroup parentView;
    private boolean initedElement = false;

    /**
     * Init Container of MyAdapter
     *
     * @param context   Application context
     * @param listData  Data list
     */
    public FilterDataAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
        layoutContainer = LayoutInflater.from(context);
        priceList = listData;
        innerList = new Object[priceList.size()];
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
     * Rely on user's click,judged by the CheckBox whether is checked
     * return the ItemText's text.
     *
     * @return The filter condition
     */
    public String getSelectItem() {
        // The last checked box wins. If none is checked the result is the empty string.
        this.InitInnerElement();
        String reMsg = "";
        this.selectIndex = -1;
        for (int i = 0; i < this.innerList.length; i++) {
            CheckBox cb = (CheckBox) this.innerList[i];
            if (cb.isChecked()) {
                this.selectIndex = i;
            }
        }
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
        // Rescans the check boxes, so the value reflects clicks rather than the last
        // setSelectIndex call.
        this.InitInnerElement();
        this.selectIndex = -1;
        for (int i = 0; i < this.innerList.length; i++) {
            CheckBox cb = (CheckBox) this.innerList[i];
            if (cb.isChecked()) {
                this.selectIndex = i;
            }
        }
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
        // Kept so InitInnerElement can find the row views later.
        this.parentView = parent;
        if (convertView == null) {
            convertView = layoutContainer.inflate(R.layout.filter_list_item, null);
        }
        CheckBox cBox = (CheckBox) convertView.findViewById(R.id.ItemText);
        // The row map must hold a non-null "ItemText", or toString throws.
        cBox.setText(priceList.get(position).get("ItemText").toString());
        if (this.selectIndex == position) {
            cBox.setChecked(true);
            //设置被选中项的字体白色
            cBox.setTextColor(0xFFFFFFFF);
        }
        // Every box shares this adapter as listener, which keeps the selection exclusive.
        cBox.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        this.InitInnerElement();
        for (int i = 0; i < this.innerList.length; i++) {
            CheckBox view = (CheckBox) this.innerList[i];
            // Resets every box to grey (0xFF888888, opaque ARGB) before the clicked one is
            // re-highlighted.
            view.setTextColor(0xFF888888);
            CheckBox vcb = (CheckBox) v;
            if (vcb.isChecked()) {
                vcb.setTextColor(0xFFFFFFFF);
            }
            // Unchecking all the other boxes keeps at most one checked.
            if (!v.equals(view)) {
                view.setChecked(false);
            }
        }
    }

    /**
     * Requires getView to have run first so that parentView is set. The cache is filled once, from
     * the children present at that moment, and is never refreshed.
     */
    private void InitInnerElement() {
        if (!this.initedElement) {
            int count = this.parentView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = this.parentView.getChildAt(i);
                CheckBox cb = (CheckBox) view.findViewById(R.id.ItemText);
                innerList[i] = cb;
            }
            this.initedElement = true;
        }
    }
}
