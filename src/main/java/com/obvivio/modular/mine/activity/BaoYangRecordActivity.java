/*
 * Loads and lists a user's maintenance records for one store and plate number, given as the
 * storeid and plateNumber extras. onCreate shows a loading dialog that cannot be cancelled and
 * starts the request. The success callback fills mList, which the adapter shares, or shows an
 * empty-state text when the server state is 0. Tapping a record opens its detail screen by work
 * number.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbLoadDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.adp.BaoYangAdp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 保养记录*/
public class BaoYangRecordActivity extends AbActivity {
	/**
	 * Backing list shared with baoYangAdp; each map holds one record's fields as strings, keyed by
	 * the server's field names.
	 */
	List<Map<String, Object>> mList;
	ImageView tv_baoyang_back;
	ListView lv_baoyang_record;
	BaoYangAdp baoYangAdp;
	private String chepaihao;//车牌号
	private String stores;//门店id
	private AbLoadDialogFragment fragment;//加载状态条
	TextView tv_car_wu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.baoyang_record);
		Intent intent = getIntent();
		stores = intent.getStringExtra("storeid");
		System.out.println("数据"+stores);
		chepaihao = intent.getStringExtra("plateNumber");
		// Not cancelable, so the screen stays blocked until a request callback dismisses it.
		fragment = AbDialogUtil.showLoadDialog(this,R.drawable.jiazai,"加载中");
		fragment.setCancelable(false);
		initView();
		getmaintainrecords();
	}

	private void initView() {
		tv_baoyang_back = (ImageView) findViewById(R.id.tv_baoyang_back);
		tv_car_wu = (TextView) findViewById(R.id.tv_car_wu);
		tv_baoyang_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BaoYangRecordActivity.this.finish();
			}
		});
		lv_baoyang_record = (ListView) findViewById(R.id.lv_baoyang_record);
		mList = new ArrayList<Map<String,Object>>();
		baoYangAdp = new BaoYangAdp(getApplicationContext(),mList);
		lv_baoyang_record.setAdapter(baoYangAdp);
		
		
		lv_baoyang_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					Intent intent = new Intent(BaoYangRecordActivity.this, XiangInfoActivity.class);
					intent.putExtra("storid", stores);
					// The detail screen receives the store id under the key storid and the
					// record's work_no, read from the row map at the tapped position.
					intent.putExtra("work_no", mList.get(position).get("work_no").toString());
					startActivity(intent);
			}
		});
		
	}
	//根据门店id和车牌号获取历史保养记录
	private void getmaintainrecords() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid",MyApplication.loginPhoneNum);
		params.put("storeid",stores);
		params.put("plateNumber",chepaihao);
		Request.Post("http://shop.example/app/getmaintainrecords", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, final String content) {
				System.out.println(content+"结果");
				try {
					JSONObject result = new JSONObject(content);
					System.out.println(result+"结果");
					// State 0 means no records: the empty text replaces the list and nothing is
					// added.
					if(result.get("state").toString().equals("0")){
						tv_car_wu.setVisibility(View.VISIBLE);
						lv_baoyang_record.setVisibility(View.GONE);
					}else{
						tv_car_wu.setVisibility(View.GONE);
						lv_baoyang_record.setVisibility(View.VISIBLE);
					JSONArray jsonArr = result.getJSONArray("data");
					// Each array element must carry all eight fields; a missing one throws, which
					// skips the rest of the loop and the notify below.
					for(int i = 0; i<jsonArr.length(); i++){
						JSONObject _json = jsonArr.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("work_no", _json.get("work_no").toString());
						map.put("kehu_xm", _json.get("kehu_xm").toString());
						map.put("kehu_sj", _json.get("kehu_sj").toString());
						map.put("che_no", _json.get("che_no").toString());
						map.put("che_cx", _json.get("che_cx").toString());
						map.put("xche_jsrq", _json.get("xche_jsrq").toString());
						map.put("xche_lc", _json.get("xche_lc").toString());
						map.put("xche_ysje", _json.get("xche_ysje").toString());
						mList.add(map);
					}
					}
					// The list redraws only after notifyDataSetChanged, since mList was filled in
					// place.
					fragment.dismiss();
					baoYangAdp.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
				// onSuccess, onFinish and onFailure each dismiss the loading dialog, so any of
				// them closes it.
				fragment.dismiss();
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Every failure shows the same timeout message, whatever the status code.
				fragment.dismiss();
				Toast.makeText(BaoYangRecordActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
			}
		});
		
	}
}
