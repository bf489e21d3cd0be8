/*
 * Hosts a GridView laid out as a single row, with one column for each adapter item, whose width is
 * computed from the item count. onCreateView must run before setAdp, setFixedAdp or
 * setGridViewItem, because they all use the grid it finds. Each adapter setter attaches the
 * adapter and then sizes the grid from the adapter's count at that moment. If the count changes
 * later, the grid is not resized until a setter is called again.
 */
package com.obvivio.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ab.fragment.AbFragment;
import com.obvivio.meijiarun.R;
import com.obvivio.tool.PixelUtil;

public class HorizontaScrollViewFragment extends AbFragment{
	View view;
	GridView horizontal_gv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params of the XML root are dropped; setGridView
		// and setFixedGridView replace them anyway.
		view = inflater.inflate(R.layout.layout_horizontascrollview, null, false);
		horizontal_gv = (GridView) view.findViewById(R.id.horizontal_gv);
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	/**
	 * Both sizes are in dp; setGridView turns them into pixels.
	 */
	public void setAdp(BaseAdapter adp,float lengthdp,float itemLengthdp){
		horizontal_gv.setAdapter(adp);
		// The casts truncate fractional dp, so 80.6 becomes 80 before setGridView scales it by
		// density.
		setGridView(adp.getCount(), (int) lengthdp, (int) itemLengthdp);
	}
	public void setFixedAdp(BaseAdapter adp,float lengthdp,float itemLengthdp){
		horizontal_gv.setAdapter(adp);
		// The sizes are converted to pixels here, so setFixedGridView receives pixel values rather
		// than dp.
		setFixedGridView(adp.getCount(), PixelUtil.dipTopx(getActivity(), lengthdp), PixelUtil.dipTopx(getActivity(), itemLengthdp));
	}
	public void setGridViewItem(AdapterView.OnItemClickListener listener){
		horizontal_gv.setOnItemClickListener(listener);
	}
	
	/**
	 * Width covers every item plus its gap. With 3 items, length 80, Space 5 and density 2, that
	 * is (80+5)*3*2 = 510 px, columns are 160 px and 10 px apart.
	 */
	public void setGridView(int itemc, int length, int Space) {
	    int size = itemc;
	    DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    float density = dm.density;
	    // The cast comes after multiplying by density, so a fractional density is applied before
	    // the result is rounded down.
	    int gridviewWidth = (int) ((length+Space) * size*density);
	    int itemWidth = (int) (length * density);

	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
	    horizontal_gv.setLayoutParams(params); 

	    horizontal_gv.setColumnWidth(itemWidth);
	    horizontal_gv.setHorizontalSpacing((int) (Space * density));
	    // NO_STRETCH, together with a column count equal to the item count, keeps every item in
	    // one row at exactly the computed column width.
	    horizontal_gv.setStretchMode(GridView.NO_STRETCH);
	    horizontal_gv.setNumColumns(size); 
	}
	
	/**
	 * Column width and total width come from fixed values of 80 and 85 per item, scaled by
	 * density. Space arrives in pixels, so it is applied unscaled. With 4 items and density 3, the
	 * grid is 85*4*3 = 1020 px wide and each column is 240 px.
	 */
	public void setFixedGridView(int itemc, int length, int Space) {
	    int size = itemc;
	    DisplayMetrics dm = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	    float density = dm.density;
	    int gridviewWidth = (int) (85*size*density);
	    int itemWidth = (int) (80 * density);

	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
	    horizontal_gv.setLayoutParams(params); 

	    horizontal_gv.setColumnWidth(itemWidth);
	    horizontal_gv.setHorizontalSpacing(Space);
	    horizontal_gv.setStretchMode(GridView.NO_STRETCH);
	    horizontal_gv.setNumColumns(size); 
	}
	
	
}
