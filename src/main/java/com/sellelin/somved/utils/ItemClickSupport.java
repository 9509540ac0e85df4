/*
 * Gives a RecyclerView row clicks reported by adapter position. One instance is kept per
 * RecyclerView in a view tag, so repeated addTo calls share it and its listener. Each row gets a
 * click listener when it attaches to the window. A click maps the row to its adapter position and
 * forwards it to the listener set last.
 */
package com.sellelin.somved.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item clicks for a RecyclerView: every row attached to it reports its position when tapped.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Only rows that attach after this point get the listener, so rows already on screen when
        // addTo is first called stay unclickable until they detach and attach again.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Replaces any click listener the row view had; rows are never cleared on detach
                // and get the listener again on the next attach.
                view.setOnClickListener(ItemClickSupport.this::onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /**
     * A RecyclerView gets one ItemClickSupport: a second call hands back the same one.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        // The tag key is the RecyclerView's own id, so two lists only get separate instances
        // through their own view tags.
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(recyclerView.getId());
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
            recyclerView.setTag(recyclerView.getId(), support);
        }
        return support;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Read at click time, so the listener can be swapped or set to null at any moment; null
        // makes clicks do nothing.
        onItemClickListener = listener;
    }

    private void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // The position is NO_POSITION when the row was removed or the adapter has changed and no
        // new layout has happened yet; such taps are dropped.
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClicked(recyclerView, position, view);
        }
    }
}
