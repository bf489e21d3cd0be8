/*
 * Binds rows from maps whose keys match the view id names. Each row's six text fields come from
 * the same-named keys, and the integer in "panduan" decides whether the re_numm and re_danwei
 * sections are shown. Every key read here must hold a non-null value, because each is converted
 * with toString().
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivio.meijiarun.R;

import java.util.List;
import java.util.Map;

public class XiangMuAdp extends BaseAdapter{

	/**
	 * The caller's list, held by reference; each map is one row.
	 */
	List<Map<String, Object>> mList=null;
	private Context mContext=null;
	private LayoutInflater mInflater=null;

	public XiangMuAdp(Context context, List<Map<String, Object>> list){
		mContext = context;
		mList = list;
		mInflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// A holder is built only when no recycled view is given. Otherwise the one stored in the
		// view's tag is reused.
		Holder holder = null;
		if(view == null){
			holder = new Holder();
			view = mInflater.inflate(R.layout.xiangmu_item, null);
			holder.tv_info_tem=(TextView) view.findViewById(R.id.tv_info_tem);
			holder.tv_info_danhao=(TextView) view.findViewById(R.id.tv_info_danhao);
			holder.tv_info_money=(TextView) view.findViewById(R.id.tv_info_money);
			holder.tv_record_name=(TextView) view.findViewById(R.id.tv_record_name);
			holder.re_numm=(RelativeLayout) view.findViewById(R.id.re_numm);
			holder.re_danwei=(RelativeLayout) view.findViewById(R.id.re_danwei);
			holder.tv_info_danwei=(TextView) view.findViewById(R.id.tv_info_danwei);
			holder.tv_info_shu=(TextView) view.findViewById(R.id.tv_info_shu);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		holder.tv_info_tem.setText(mList.get(position).get("tv_info_tem").toString());
		holder.tv_info_danhao.setText(mList.get(position).get("tv_info_danhao").toString());
		holder.tv_info_money.setText(mList.get(position).get("tv_info_money").toString());
		holder.tv_record_name.setText(mList.get(position).get("tv_record_name").toString());
		holder.tv_info_danwei.setText(mList.get(position).get("tv_info_danwei").toString());
		holder.tv_info_shu.setText(mList.get(position).get("tv_info_shu").toString());
		// panduan is parsed from its string form, so it may hold an Integer or a numeric string. A
		// value of 1 hides both sections and 2 shows them; any other value leaves them as the
		// recycled row had them.
		int flag=Integer.parseInt(mList.get(position).get("panduan").toString());
		if(flag==1){
			System.out.println("============隐藏===============");
			holder.re_numm.setVisibility(View.GONE);
			holder.re_danwei.setVisibility(View.GONE);
		}else if(flag==2){
			holder.re_numm.setVisibility(View.VISIBLE);
			holder.re_danwei.setVisibility(View.VISIBLE);
		}


		return view;
	}

	class Holder{
		TextView tv_info_danhao;
		TextView tv_info_tem;
		TextView tv_info_money;
		TextView tv_record_name;
		RelativeLayout re_numm;
		RelativeLayout re_danwei;
		TextView tv_info_danwei;
		TextView tv_info_shu;
	}
}
