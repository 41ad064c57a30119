/*
 * Checks two helpers. FontCache returns the same Typeface for a repeated name. RecyclerViewUtils
 * tells whether a view is a RecyclerView and whether rows lie below the visible ones, for linear
 * and grid layouts, and throws for any other layout manager.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.ypyproductions.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fontIsMadeOnceThenCached() {
        Typeface font = FontCache.getTypeface(app, "DejaVuSans");
        assertNotNull(font);
        assertSame(font, FontCache.getTypeface(app, "DejaVuSans"));
    }

    /** A list of {@code count} rows, 100 px each, laid out in a 300 px high view. */
    private RecyclerView list(int count, RecyclerView.LayoutManager layoutManager) {
        // Measured at 200 × 300 px and laid out at once, so the layout manager has placed the
        // visible rows before the helpers are asked.
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(app);
                // Every row is 100 px high, so three rows fill the 300 px view.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 300);
        return list;
    }

    @Test
    public void listHelpersTellWhetherMoreRowsLieBelow() {
        assertTrue(RecyclerViewUtils.isRecyclerView(list(2, new LinearLayoutManager(app))));
        assertFalse(RecyclerViewUtils.isRecyclerView(new View(app)));
        // 10 rows need 1000 px but only rows 0 to 2 are visible, so true is expected; 2 rows take
        // 200 px and are all visible, so false.
        assertTrue(RecyclerViewUtils.isAtBottom(list(10, new LinearLayoutManager(app))));
        assertFalse(RecyclerViewUtils.isAtBottom(list(2, new LinearLayoutManager(app))));
        // With 2 columns, 10 items make 5 lines (500 px), more than fit; 5 items make 3 lines,
        // exactly 300 px, so all are visible.
        assertTrue(RecyclerViewUtils.isAtBottom(list(10, new GridLayoutManager(app, 2))));
        assertFalse(RecyclerViewUtils.isAtBottom(list(5, new GridLayoutManager(app, 2))));
    }

    @Test(expected = MaterialDialog.NotImplementedException.class)
    public void otherLayoutManagersAreNotSupported() {
        // A staggered grid is neither a linear nor a grid layout manager, and the helper throws.
        RecyclerViewUtils.isAtBottom(list(2, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)));
    }
}
