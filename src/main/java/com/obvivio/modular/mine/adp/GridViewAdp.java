/*
 * Shows picked pictures in a grid of square cells, each with a delete icon. Tapping delete removes
 * that picture from the list passed to the constructor and refreshes the grid. Because the list is
 * held by reference, the caller's list shrinks as well.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvivio.meijiarun.R;
import com.obvivio.othermoble.SelectPicturesMobile;

import java.util.List;

public class GridViewAdp extends BaseAdapter {

	Context context;
	List<SelectPicturesMobile> list;
	public GridViewAdp(List<SelectPicturesMobile> list, Context context){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		View view=convertView;
		viewholder holder=new viewholder();
		LayoutInflater inflater=LayoutInflater.from(context);
		if(view==null){
			holder=new viewholder();
			view=inflater.inflate(R.layout.grid_uppicture_item, null);
			holder.uppicture=(ImageView) view.findViewById(R.id.uppicture);
			holder.uppicture_rl=(RelativeLayout) view.findViewById(R.id.uppicture_rl);
			holder.uppicture_delete=(ImageView) view.findViewById(R.id.uppicture_delete);
			DisplayMetrics ds=context.getResources().getDisplayMetrics();
			// Width and height are both half the screen width in pixels. A 1080 px wide screen,
			// for example, gives 540x540 cells, so two cells span the screen.
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ds.widthPixels/2, ds.widthPixels/2);
			holder.uppicture_rl.setLayoutParams(layoutParams);
			view.setTag(holder);
		}else{
			holder=(viewholder) convertView.getTag();
		}
		// The bitmap is set on every bind so a recycled cell shows its new picture.
		holder.uppicture.setImageBitmap(list.get(postion).getBitmap());
		holder.uppicture_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes by the position captured when this listener was set, then
				// notifyDataSetChanged rebinds every cell with its current position.
				list.remove(postion);
				notifyDataSetChanged();
				
			}
		});
		return view;
	}
	/**
	 * Caches a cell's picture, its delete icon and the container that sets its size.
	 */
	class viewholder{
		ImageView uppicture,uppicture_delete;
		RelativeLayout uppicture_rl;
	}

}
