/*
 * Shows categories in a RecyclerView, binding each one's name into an inflated item layout and
 * reporting a tap on a row to one registered listener, together with the tapped category.
 * setCategoryList swaps in a copy of the data and redraws every row. The view holders read both
 * the list and the listener from the enclosing adapter, so a change to either takes effect on the
 * next bind or tap.
 */
package com.belravel.concessions.ui.vendors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.concessions.R;
import com.belravel.concessions.core.data.model.Category;
import com.belravel.concessions.ui.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the filter categories, one chip each.
 */
class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder> {

    private List<Category> mCategories = new ArrayList<>();
    private OnItemClickListener<Category> mOnItemClickListener;

    void setOnItemClickListener(OnItemClickListener<Category> listener) {
        mOnItemClickListener = listener;
    }

    void setCategoryList(List<Category> categories) {
        // The list is copied so that later changes to the caller's list can't alter rows without a
        // notification; null becomes an empty list, which gives zero rows.
        mCategories = categories != null ? new ArrayList<>(categories) : new ArrayList<Category>();
        // Any part of the list may have changed, so every row is rebound instead of individual
        // changes being worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.com_belravel_concessions_ui_item_category, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.mNameTextView.setText(mCategories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mNameTextView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            // The holder handles clicks on the whole row itself.
            itemView.setOnClickListener(this);
            mNameTextView = itemView.findViewById(R.id.category_name);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener is set.
            if (mOnItemClickListener != null) {
                // The category is looked up by the holder's current adapter position at tap time,
                // so it matches the row's present data.
                mOnItemClickListener.onItemClick(mCategories.get(getAdapterPosition()));
            }
        }
    }
}
