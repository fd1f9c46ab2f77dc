package com.lorsaria.smartbackuprestore.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.R;

/**
 * A RecyclerView that shows an empty view in its place while it has no adapter or the adapter
 * has no items. The empty view holds a message (tvEmptyTitle), an optional image (ivEmptyImage)
 * and a progress bar (pbLoader) shown while data is loading.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /**
     * Shows the message without an image. With isLoading the progress bar shows beside it.
     */
    public void setEmptyData(String message, boolean isLoading) {
        setEmptyData(message, 0, isLoading, null);
    }

    /**
     * Shows the message, and the image when imageResId is not 0; a tap on the image runs
     * onClickListener.
     */
    public void setEmptyData(String message, int imageResId, boolean isLoading, View.OnClickListener onClickListener) {
        if (emptyView == null) {
            return;
        }
        TextView tvEmptyTitle = emptyView.findViewById(R.id.tvEmptyTitle);
        ImageView ivEmptyImage = emptyView.findViewById(R.id.ivEmptyImage);
        ProgressBar pbLoader = emptyView.findViewById(R.id.pbLoader);
        if (tvEmptyTitle != null) {
            tvEmptyTitle.setText(message);
        }
        if (ivEmptyImage != null) {
            if (imageResId != 0) {
                ivEmptyImage.setImageResource(imageResId);
                ivEmptyImage.setOnClickListener(onClickListener);
                ivEmptyImage.setVisibility(VISIBLE);
            } else {
                ivEmptyImage.setVisibility(GONE);
            }
        }
        if (pbLoader != null) {
            pbLoader.setVisibility(isLoading ? VISIBLE : GONE);
        }
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        boolean isEmpty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        setVisibility(isEmpty ? GONE : VISIBLE);
    }
}
