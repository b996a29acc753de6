/*
 * Robolectric tests of GenericRecyclerHeaderAdapter with TextView-based item and header views. The
 * first test lays out a RecyclerView in a real activity. It checks that added headers fill the
 * first positions in order, each told its own position, and that the items follow bound to their
 * models. It also checks that replacing the models rebinds the items after the headers. The second
 * test checks that an item class without a constructor taking only a Context is refused with
 * IllegalStateException when a view holder is created.
 */
package com.zalnelia.android.library.base.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GenericRecyclerHeaderAdapterTest {

    public static class ItemView extends TextView
            implements GenericRecyclerHeaderAdapter.GenericView<String> {

        public ItemView(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public GenericRecyclerHeaderAdapter.GenericView<String> newInstance(@NonNull Context context) {
            return new ItemView(context);
        }

        @Override
        public void setModel(@NonNull String model) {
            setText(model);
        }
    }

    /**
     * Its only constructor takes an extra int, so the class has no constructor taking just a
     * Context. newInstance is inherited from ItemView.
     */
    public static class NoContextItemView extends ItemView {
        public NoContextItemView(Context context, int unused) {
            super(context);
        }
    }

    public static class HeaderView extends TextView
            implements GenericRecyclerHeaderAdapter.GenericHeaderView {
        /**
         * Starts at -1 so that an assertion of 0 proves setHeaderPosition was actually called.
         */
        int position = -1;

        public HeaderView(Context context) {
            super(context);
        }

        @Override
        public void setHeaderPosition(int position) {
            this.position = position;
        }
    }

    private static void assertItems(RecyclerView recyclerView, int first, List<String> models) {
        // The child count covers headers plus items, so this also proves that no leftover item
        // views remain after the models shrink.
        assertEquals(first + models.size(), recyclerView.getChildCount());
        for (int i = 0; i < models.size(); i++) {
            final ItemView itemView = (ItemView) recyclerView.getChildAt(first + i);
            assertEquals(models.get(i), itemView.getText().toString());
        }
    }

    @Test
    public void headersComeFirstThenTheItemsBoundToTheirModels() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final GenericRecyclerHeaderAdapter<String, ItemView, HeaderView> adapter =
                new GenericRecyclerHeaderAdapter<>(ItemView.class);
        final HeaderView first = new HeaderView(activity);
        final HeaderView second = new HeaderView(activity);
        adapter.addHeader(first);
        adapter.addHeader(second);
        adapter.setModels(Arrays.asList("a", "b", "c"));
        final RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Runs pending main-thread work so the RecyclerView lays out its children before they are
        // inspected.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        assertSame(first, recyclerView.getChildAt(0));
        assertSame(second, recyclerView.getChildAt(1));
        assertEquals(0, first.position);
        assertEquals(1, second.position);
        assertItems(recyclerView, 2, Arrays.asList("a", "b", "c"));

        // Going from three models to two checks that the items are rebound and the extra row is
        // dropped, with the item rows still starting at index 2.
        adapter.setModels(Arrays.asList("d", "e"));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertItems(recyclerView, 2, Arrays.asList("d", "e"));
    }

    @Test
    public void anItemClassWithoutAContextConstructorIsRefused() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final GenericRecyclerHeaderAdapter<String, NoContextItemView, HeaderView> adapter =
                new GenericRecyclerHeaderAdapter<>(NoContextItemView.class);
        try {
            adapter.onCreateViewHolder(new FrameLayout(activity), 2);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Can't instantiate the itemView.", e.getMessage());
        }
    }
}
