/*
 * Provides RecyclerView helpers for scroll-position checks; only LinearLayoutManager and
 * GridLayoutManager are handled.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ypyproductions.materialdialogs.MaterialDialog;

public class RecyclerViewUtils {
	public static boolean isRecyclerView(View view) {
		return view instanceof RecyclerView;
	}

	/**
	 * The view must be a RecyclerView with an adapter attached; otherwise the cast or the
	 * getItemCount call fails.
	 */
	public static boolean isAtBottom(View view) {

		RecyclerView recyclerView = (RecyclerView) view;
		boolean isBottom = false;

		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Item count and last visible position are compared as adapter positions, so both start at
		// zero.
		int itemCount = recyclerView.getAdapter().getItemCount();

		// Stays -1 only until a supported layout manager replaces it. Any other layout manager
		// throws before the comparison runs.
		int lastVisible = -1;
		if (layoutManager instanceof LinearLayoutManager)
			lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		else if (layoutManager instanceof GridLayoutManager)
			lastVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
		else
			throw new MaterialDialog.NotImplementedException(
			        "Material Dialogs currently only supports LinearLayoutManager and "
			                + "GridLayoutManager. Please report any new layout managers.");

		// True unless the last item is visible and its view ends inside the padded area
		if (lastVisible != RecyclerView.NO_POSITION)
			isBottom = lastVisible != itemCount - 1
			        || recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom() > recyclerView.getHeight() - recyclerView.getPaddingBottom();

		return isBottom;
	}
}
