/*
 * Keeps one support object per RecyclerView in a weak map. The constructor registers an attach
 * listener that installs one shared click listener and one shared long-click listener on each
 * child view, including children attached before the support existed. When tapped, those listeners
 * look up the child's view holder and pass its adapter position to whatever item listeners were
 * set through the chained setters. removeFrom drops the map entry and stops wiring children
 * attached afterwards.
 */
package com.weltatra.yizhiliao.model;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Item taps and long presses for a RecyclerView, which has no such listeners of its own. Each
 * item view gets both click listeners as it is attached; they do nothing until set.
 */
public class RecycleViewItemClickSupport {
    /**
     * Weak keys let an unreferenced RecyclerView drop out of the map. The value is a WeakReference
     * because the support holds its recyclerView strongly, so a strong value would keep the key
     * reachable forever.
     */
    private static final Map<RecyclerView, WeakReference<RecycleViewItemClickSupport>> attached = new WeakHashMap<>();

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
                // removed or a layout is pending, and that value is passed on unchanged.
                onItemClickListener.onItemClicked(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // The item listener's return value decides whether the long press is consumed;
                // with no listener set, false leaves it unconsumed.
                return onItemLongClickListener.onItemLongClicked(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // The same two listener objects serve every item; detaching a child leaves them in
            // place.
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
    };

    private RecycleViewItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
        // Children attached before this listener was added never reach the callback, so they are
        // wired here by hand.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            attachListener.onChildViewAttachedToWindow(recyclerView.getChildAt(i));
        }
    }

    /**
     * The support of this RecyclerView, made on the first call; later calls return the same one.
     */
    public static RecycleViewItemClickSupport addTo(RecyclerView view) {
        // A reference whose support has been collected counts as a missing entry, and a new
        // support is made.
        WeakReference<RecycleViewItemClickSupport> ref = attached.get(view);
        RecycleViewItemClickSupport support = ref != null ? ref.get() : null;
        if (support == null) {
            support = new RecycleViewItemClickSupport(view);
            attached.put(view, new WeakReference<>(support));
        }
        return support;
    }

    public static void removeFrom(RecyclerView view) {
        WeakReference<RecycleViewItemClickSupport> ref = attached.remove(view);
        RecycleViewItemClickSupport support = ref != null ? ref.get() : null;
        if (support != null) {
            view.removeOnChildAttachStateChangeListener(support.attachListener);
        }
    }

    /**
     * Returns this so the setters can be chained after addTo.
     */
    public RecycleViewItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public RecycleViewItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
