/*
 * Combines a TSOneKeyClearEditText and a history label in a horizontal row, with a ListPopupWindow
 * anchored to the whole row. The adapter reads the list field on every call, so the popup shows
 * whatever list setList last installed. Picking a row writes its number into the field and closes
 * the popup. A row's delete label only calls the ItemDelListener, so any change to the list and
 * any later setList is up to that listener.
 */
package com.cyledor.cksdk.login.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.cyledor.cksdk.login.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone field (a one-key-clear edit text) with a history button that drops down the saved
 * numbers: picking one fills the field, each has a delete item that is reported to the
 * ItemDelListener with the backing list.
 */
public class TSOneKeyClearAddSpinnerEditText extends LinearLayout {
    private final TSOneKeyClearEditText editText;
    private final ListPopupWindow popup;
    private final HistoryAdapter adapter = new HistoryAdapter();
    /**
     * Starts empty so the adapter and the history button work before setList is called.
     */
    private List<String> list = new ArrayList<>();
    private ItemDelListener itemDelListener;

    public TSOneKeyClearAddSpinnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new TSOneKeyClearEditText(context, null);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint(R.string.ck_npc_phone_hint);
        // Width 0 with weight 1 lets the field take all the space the history label leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView historyButton = new TextView(context);
        historyButton.setText(R.string.ck_npc_phone_history);
        historyButton.setPadding(24, 16, 24, 16);
        addView(historyButton);

        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        // Modal, so a touch outside dismisses the popup before it reaches other views.
        popup.setModal(true);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(list.get(position));
                popup.dismiss();
            }
        });
        historyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list shows no popup. Notifying first makes the rows match the list's
                // current contents, which may have changed since setList.
                if (!list.isEmpty()) {
                    adapter.notifyDataSetChanged();
                    popup.show();
                }
            }
        });
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Puts the cursor after the last character.
        editText.setSelection(text.length());
    }

    public void setList(List<String> phoneList) {
        // Keeps the caller's list itself, not a copy, so later changes to it show on the next
        // refresh and the delete listener receives this same object.
        this.list = phoneList;
        adapter.notifyDataSetChanged();
    }

    /** Empties the history list and the field. */
    public void clearHistory() {
        // A fresh empty list replaces the old one, so the caller's previous list is left
        // untouched.
        setList(new ArrayList<String>());
        setText("");
    }

    public void dismissDropDown() {
        popup.dismiss();
    }

    public void setOnItemDelClickListener(ItemDelListener listener) {
        this.itemDelListener = listener;
    }

    public interface ItemDelListener {
        void onItemDelete(List<String> listSource, String curPhone);
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new row on every call and ignores convertView. The phone is captured per
            // row, so each delete label reports its own number.
            final String phone = list.get(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setPadding(24, 24, 24, 24);
            TextView phoneView = new TextView(parent.getContext());
            phoneView.setText(phone);
            row.addView(phoneView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView deleteView = new TextView(parent.getContext());
            deleteView.setText(R.string.ck_npc_delete);
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDelListener != null) {
                        itemDelListener.onItemDelete(list, phone);
                    }
                }
            });
            row.addView(deleteView);
            return row;
        }
    }
}
