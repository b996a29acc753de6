/*
 * Adapts a list of models for a RecyclerView, with header views shown first. Positions below the
 * header count are headers and have view type 0. Every later position is a model item of type 2,
 * offset by the header count. Item views are created by reflection from the given class, which
 * must be a View that implements GenericView. Headers must be Views that implement
 * GenericHeaderView. Only setModels notifies the RecyclerView of changes.
 */
package com.zalnelia.android.library.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The generic version of {@link RecyclerView.Adapter}.
 */
public class GenericRecyclerHeaderAdapter<
        Model,
        ItemView extends GenericRecyclerHeaderAdapter.GenericView<Model>,
        HeaderView extends GenericRecyclerHeaderAdapter.GenericHeaderView>
        extends RecyclerView.Adapter<GenericRecyclerHeaderAdapter.ViewHolder<Model>> {

    /**
     * The class must declare a constructor that takes a single Context. A new instance is created
     * for each non-header holder.
     */
    @NonNull
    private final Class<ItemView> mItemViewClass;
    @NonNull
    private final List<Model> mModels;
    /**
     * Headers take the first positions, in the order they were added. Each one is cast to
     * GenericHeaderView when its holder is created.
     */
    @NonNull
    private final List<View> mHeaders;

    public GenericRecyclerHeaderAdapter(@NonNull final Class<ItemView> itemViewClass) {
        mItemViewClass = itemViewClass;
        mModels = new ArrayList<>();
        mHeaders =  new ArrayList<>();
    }

    @Override
    public ViewHolder<Model> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // A header position (view type 0) gets a holder of a header view that is not attached yet.
        if (viewType == 0) {
            // The first header that has no parent is used. For example, if header 0 is already
            // attached, header 1 is chosen. If every header is attached, the code falls through
            // and creates an item view.
            for (int i = 0; i < mHeaders.size(); i++) {
                if (mHeaders.get(i).getParent() == null) {
                    return new ViewHolder<>((GenericHeaderView) mHeaders.get(i), i);
                }
            }
        }
        return new ViewHolder<>(createItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(
            final ViewHolder<Model> holder,
            final int position) {
        final int headersCount = mHeaders.size();
        if (position < headersCount) {
            // Header positions have view type 0, so their holders are built from a header view.
            holder.headerView.setHeaderPosition(position);
        } else {
            // The model index is shifted by the header count. With 2 headers, position 5 binds
            // model 3.
            final Model model = mModels.get(position - headersCount);
            // Null entries in the model list are not bound to the view.
            if (model != null) {
                holder.genericView.setModel(model);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mModels.size() + mHeaders.size();
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position, so an item's id changes whenever headers or models are added
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        if (position < mHeaders.size()) {
            return 0;
        }
        return 2;
    }

    public void setModels(@NonNull final List<Model> models) {
        mModels.clear();
        mModels.addAll(models);
        notifyDataSetChanged();
    }

    public void addHeader(@NonNull final View header) {
        mHeaders.add(header);
    }

    public void clearHeader() {
        mHeaders.clear();
    }

    @NonNull
    private ItemView createItemView(@NonNull final Context context) {
        try {
            final Constructor<ItemView> declaredConstructor =
                    mItemViewClass.getDeclaredConstructor(Context.class);
            // This allows a non-public constructor to be used.
            declaredConstructor.setAccessible(true);
            return declaredConstructor
                    .newInstance(context);
        } catch (final Exception e) {
            // Any failure, including a missing constructor or an exception thrown by the
            // constructor, is reported as this one exception, and the original cause is not
            // attached.
            throw new IllegalStateException("Can't instantiate the itemView.");
        }
    }

    public interface GenericView<Model> {
        @NonNull
        GenericView<Model> newInstance(@NonNull final Context context);
        void setModel(@NonNull Model model);
    }

    public interface GenericHeaderView {
        void setHeaderPosition(int position);
    }

    /**
     * Exactly one of genericView and headerView is non-null, depending on which constructor built
     * the holder.
     */
    public static final class ViewHolder<Model> extends RecyclerView.ViewHolder {

        @Nullable
        public final GenericView<Model> genericView;
        @Nullable
        public final GenericHeaderView headerView;

        public ViewHolder(@NonNull final GenericHeaderView headerView, final int position) {
            // Both constructors cast their argument to View, so an implementation that is not a
            // View fails with a ClassCastException here.
            super((View) headerView);
            this.genericView = null;
            this.headerView = headerView;
        }

        public ViewHolder(@NonNull final GenericView<Model> genericView) {
            super((View) genericView);
            this.genericView = genericView;
            this.headerView = null;
        }

    }
}
