/*
 * Backs an editable, drag-sortable checklist in a RecyclerView using two lists. mItems holds every
 * TaskCheckModel, including ones flagged deleted. mShowItems holds, in display order, those whose
 * isDel is not 1. Typing writes names straight into the shown models, while drags reorder and
 * deletions drop entries from mShowItems. getItems merges the two lists back: shown items are
 * numbered by position, followed by deleted items that carry a uuid. A long press hands the holder
 * to the OnStartDragListener, and ItemTouchHelper callbacks move or dismiss rows.
 */
package com.quadania.tw.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadania.tw.model.TaskCheckModel;
import com.quadania.tw.utils.InputMethodUtils;
import com.quadania.tw.view.dragRecycleView.helper.ItemTouchHelperAdapter;
import com.quadania.tw.view.dragRecycleView.helper.ItemTouchHelperViewHolder;
import com.quadania.tw.view.dragRecycleView.helper.OnStartDragListener;
import com.quadania.zgas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskCheckListAdapter extends RecyclerView.Adapter<TaskCheckListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Holds the caller's list object itself, so addItem, onItemDismiss and getItems change that
     * list in place.
     */
    private List<TaskCheckModel> mItems = new ArrayList<>();
    /**
     * Visible subset in on-screen order. getItems turns this order into orderCode.
     */
    private List<TaskCheckModel> mShowItems = new ArrayList<>();
    private Context mContext;
    private final OnStartDragListener mDragStartListener;
    private String action;

    public TaskCheckListAdapter(Context context, List<TaskCheckModel> items, OnStartDragListener dragListener, String action) {
        mContext = context;
        this.mItems = items;
        this.action = action;
        if (items!=null){
            for (TaskCheckModel m : items){
                //删除的不显示
                if (m.getIsDel()!=1){
                    mShowItems.add(m);
                }
            }
        }
        mDragStartListener = dragListener;
    }

    /**
     * Returns mItems itself, rebuilt as the shown items followed by deleted items with a uuid.
     * Deleted items without a uuid are dropped. Example: after C is dragged to the top of A, B, C,
     * the codes become C=0, A=1, B=2.
     */
    public List<TaskCheckModel> getItems(){
        List<TaskCheckModel> deleteItems=new ArrayList<>();
        for (TaskCheckModel m : mItems){
            if (m.getIsDel()==1&&!TextUtils.isEmpty(m.getUuid())){
                deleteItems.add(m);
            }
        }
        for (int i=0;i<mShowItems.size();i++){
            mShowItems.get(i).setOrderCode(i);
        }
        // The deleted items must be collected before this clear, because mItems is the only list
        // that holds them.
        mItems.clear();
        mItems.addAll(mShowItems);
        mItems.addAll(deleteItems);
        return mItems;
    }

    public List<TaskCheckModel> getmShowItems(){
        return this.mShowItems;
    }

    /**
     * Clears the selected flag on every existing item, so only the new item can request focus when
     * bound. The item is appended to both lists whatever its isDel value.
     */
    public void addItem(TaskCheckModel item) {
        for (TaskCheckModel m : mItems){
            m.setSelected(false);
        }
        for (TaskCheckModel m : mShowItems){
            m.setSelected(false);
        }
        mItems.add(item);
        mShowItems.add(item);
        notifyDataSetChanged();
    }

    /**
     * A null list is stored but leaves mShowItems unchanged. Otherwise mShowItems is refilled in
     * place, so the object returned by getmShowItems stays current.
     */
    public void updateData(List<TaskCheckModel> items){
        mItems=items;
        if (items!=null){
            mShowItems.clear();
            for (TaskCheckModel m : items){
                //删除的不显示
                if (m.getIsDel()!=1){
                    mShowItems.add(m);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_task_check, parent, false);
        // Each holder gets its own watcher, which writes to whichever item was bound to it
        // most recently.
        MyCustomEditTextListener listener = new MyCustomEditTextListener();
        ItemViewHolder itemViewHolder = new ItemViewHolder(view,listener,action);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // This must run before setText below. setText fires afterTextChanged, which would
        // otherwise write this item's name into the previously bound item.
        holder.myCustomEditTextListener.updatePosition(position);
        TaskCheckModel m = mShowItems.get(position);
        if (m!=null){
            // An empty name is set as "" so a recycled row never keeps the previous item's text.
            if (!TextUtils.isEmpty(m.getItemName())) {
                holder.input_ex.setText(m.getItemName());
            } else {
                holder.input_ex.setText("");
            }

            // Only itemStatus 1 shows as checked. This adapter never writes the checkbox state
            // back to the model.
            if (m.getItemStatus()==1){
                holder.check_img.setChecked(true);
            } else {
                holder.check_img.setChecked(false);
            }
            if (m.isSelected()){
                holder.input_ex.setFocusable(true);
                holder.input_ex.requestFocus();
            }
        }

        holder.input_ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.showInputMethod((Activity) mContext);
            }
        });

        // Returning false leaves the long press unconsumed.
        holder.convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDragStartListener.onStartDrag(holder);
                return false;
            }
        });

        holder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current adapter position at tap time rather than the bind-time
                // position, because earlier deletes or moves may have shifted rows. It is
                // NO_POSITION while the holder is being removed or a layout is pending.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    deleteModel(pos);
                }
            }
        });

    }

    /**
     * Unlike deleteModel, the model is removed from mItems as well instead of being flagged, so
     * getItems does not report it as deleted.
     */
    @Override
    public void onItemDismiss(int position) {
        TaskCheckModel m = mShowItems.remove(position);
        mItems.remove(m);
        notifyItemRemoved(position);
    }

    /**
     * Only mShowItems is reordered. For example, dragging A over B in A, B, C gives B, A, C.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mShowItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mShowItems ==null? 0: mShowItems.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final EditText input_ex;
        public final ImageView delete_img;
        public final CheckBox check_img;
        public MyCustomEditTextListener myCustomEditTextListener;
        public final View convertView;

        public ItemViewHolder(final View itemView, MyCustomEditTextListener myCustomEditTextListener, String action) {
            super(itemView);
            convertView = itemView;
            input_ex = (EditText) itemView.findViewById(R.id.input_ex);
            delete_img = (ImageView) itemView.findViewById(R.id.delete_img);
            check_img = (CheckBox) itemView.findViewById(R.id.check_img);

            this.myCustomEditTextListener = myCustomEditTextListener;
            input_ex.addTextChangedListener(myCustomEditTextListener);
            // Caps each name at 50 characters. Longer input is cut before afterTextChanged sees
            // it.
            InputFilter[] filters = {new InputFilter.LengthFilter(50)};
            input_ex.setFilters(filters);
        }

        @Override
        public void onItemSelected() {
            // Highlight while the row is dragged or swiped. onItemClear resets it to transparent
            // (0).
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    private class MyCustomEditTextListener implements TextWatcher {
        private int position;
        /**
         * The model reference is kept, not only the index, so typing still reaches the right item
         * after a move shifts rows without a rebind.
         */
        private TaskCheckModel model;

        /**
         * Looks up the model by index, so the position must be valid in mShowItems at call time.
         */
        public void updatePosition(int position) {
            this.position = position;
            this.model = mShowItems.get(position);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // no op
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every keystroke is written straight back to the bound model.
            model.setItemName(editable.toString());
        }
    }

    /**
     * An out-of-range position is ignored, but the list is still refreshed. The model is flagged
     * isDel 1 only if mItems still holds it, which lets getItems return it as deleted when it has
     * a uuid. The full rebind resets every watcher's model.
     */
    private void deleteModel(int position){
        if (mShowItems.size()>position){
            TaskCheckModel m = mShowItems.get(position);
            if (mItems.contains(m)){
                m.setIsDel(1);
            }
            mShowItems.remove(position);
        }
        notifyDataSetChanged();
    }

}
