/*
 * Sizes the shape-picker grids of an edit panel to the window. Each layout pass that changes
 * bounds calls setColumns. setColumns walks mGridViews, skips null entries, and chooses a column
 * count and a horizontal spacing for every grid. Portrait always uses 6 columns, with the spacing
 * narrowed by fitSpacing. Landscape aims for 10 columns, or 8 when isSlide, and narrows the
 * spacing the same way. It then lowers the column count if the columns still overflow the width
 * left over.
 */
package com.privenex.polarisoffice6.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.GridView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class EditPanelShapeGridViewBase extends EditPanelContentBase implements LocaleChangeListener {
	
	protected GridView[] mGridViews;
	private static final int GRID_VIEW_NUMCOLUM_PORT = 6;
	private static final int GRID_VIEW_NUMCOLUM_LAND = 10;
	private static final int GRID_VIEW_NUMCOLUM_LAND_SLIDE = 8;

	public EditPanelShapeGridViewBase(DocumentFragment fragment, int viewID) 
	{
		super(fragment, viewID);
	}
	
	public EditPanelShapeGridViewBase(DocumentFragment fragment, EditPanelCommand command, int viewID) 
	{
		super(fragment, command, viewID);
	}
	
	// Keeps the given spacing when the columns fit the window width, otherwise shrinks it to fit, or
	// falls back to 0 when the columns alone are too wide.
	@SuppressLint("NewApi")
	public final int fitSpacing(GridView grid, int numColumn, int horizontalSpacing) {
		// Before the first layout the decor view width is 0, so any positive needed width takes
		// the shrink branch and ends with 0 spacing.
		int windowWidth = ((Activity) getContext()).getWindow().getDecorView().getWidth();
		grid.measure(GridView.NO_STRETCH, GridView.NO_STRETCH);
		int width = grid.getColumnWidth();
		
		// Example: column width 150, 6 columns and spacing 20 need 900 + 5 * 20 = 1000 px.
		int neededWidth = width * numColumn + horizontalSpacing * (numColumn - 1);
		
		if (neededWidth > windowWidth) {
			// Continuing that example in a 960 px window, 960 - 900 = 60 px is spread over 5 gaps,
			// giving 12. In an 880 px window the result is -20, so 0 is returned.
			int overflow = windowWidth - width * numColumn;
			if (overflow <= 0) {
				return 0;
			}
			return overflow / (numColumn - 1);
		}
		
		return horizontalSpacing;
	}
	
	public GridView[] getGridViewArray() {
		return mGridViews;
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if (changed) {
			setColumns();
		}
	}
	
	@SuppressLint("NewApi")
	public void setColumns() {
		// Layout passes that arrive before inflation is done leave the grids untouched, that is,
		// when the post-inflate flag is not set and the async inflater has not finished.
		if (!alreadyPostInflated && asyncInflater.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		boolean isSlide = (fragment.getDocInfo().getDocType() == 3);
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int totalWidth = activity.getWindow().getDecorView().getWidth();
			// The 130 dp are removed only when isSlide. They shrink the width used for the
			// column-count check below, but not the window width that fitSpacing measures against.
			int deletedWidth = Utils.dipToPixel(fragment, 130.0F);
			if (isSlide == true) {
				totalWidth -= deletedWidth;
			}
			
			for (GridView grid : mGridViews) {
				if (grid == null) {
					continue;
				}
				
				final int numColumnLand = isSlide ? GRID_VIEW_NUMCOLUM_LAND_SLIDE : GRID_VIEW_NUMCOLUM_LAND;
				int landHor = getContext().getResources()
						.getDimensionPixelSize(R.dimen.insert_shape_horizontal_space_land);
				int fitSpacing = fitSpacing(grid, numColumnLand, landHor);	
				
				grid.setHorizontalSpacing(fitSpacing);
				// The grid is measured again after the spacing changes, so the spacing and column
				// width read next reflect the new value.
				grid.measure(GridView.NO_STRETCH, GridView.NO_STRETCH);
				int spacing = grid.getHorizontalSpacing();
				int width = grid.getColumnWidth();

				// n columns need n*(spacing+width) - spacing pixels; with width 150 and spacing
				// 20, 8 columns need 1340px. If they don't fit, the count is floored, e.g. (1000 +
				// 20) / 170 = 6.
				if (numColumnLand * (spacing + width) - spacing <= totalWidth) {
					grid.setNumColumns(numColumnLand);
				} else {
					grid.setNumColumns((totalWidth + spacing) / (spacing + width));
				}
			}
		} else {
			for (GridView grid : mGridViews) {
				if (grid == null) {
					continue;
				}
				// The column count is set before fitSpacing runs, so its measurement uses 6
				// columns.
				grid.setNumColumns(GRID_VIEW_NUMCOLUM_PORT);
				int portSpace = getContext().getResources()
						.getDimensionPixelSize(R.dimen.insert_shape_horizontal_space_port);
				int fitSpacing = fitSpacing(grid, GRID_VIEW_NUMCOLUM_PORT, portSpace);
				grid.setHorizontalSpacing(fitSpacing);
			}
		}	
	}
	
}
