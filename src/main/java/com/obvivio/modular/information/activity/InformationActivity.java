/*
 * Shows a four-tab message screen whose tabs all fill one shared list, with a count added to each
 * tab's label. onCreate sets up the views and checks the first tab, then asks the server for the
 * user's stores. One store is used directly and more than one opens a picker; either way getAll
 * then refreshes every count. Tabs 1 and 2 load from the information endpoint, tab 3 from the
 * local database, and the maintenance tab from a store-scoped endpoint. adp.type records which tab
 * the list belongs to, and each network callback checks it before changing moblies.
 */
package com.obvivio.modular.information.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbSampleDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.SupportActivity;
import com.obvivio.modular.information.adp.InforationAdp;
import com.obvivio.modular.information.moblie.InformationDao;
import com.obvivio.modular.information.moblie.InformationMoblie;
import com.obvivio.modular.mine.adp.MypointsStoreAdp;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends AbActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Stays null until a store is picked, and only getmaintainlist sends it, so a maintenance
	 * request made before then carries no store.
	 */
	String storeid;
	private RadioGroup information_rg_tab;
	private RadioButton information_rb_forum;// 系统提醒
	private RadioButton information_rb_anecdote;// 保险提醒
	private RadioButton information_rb_encyclopedia;// 订单提醒
	private RadioButton information_rb_maintain;// 保养提醒
	private ListView information_lv;
	/**
	 * Backs the adapter; each load clears and refills this same instance so the adapter, which
	 * keeps the reference, sees the change.
	 */
	List<InformationMoblie> moblies;
	private InforationAdp adp;
	private List<MyStoreInforMoblie> stores;
	private MypointsStoreAdp supportChoiceAdp;
	private AbSampleDialogFragment carChoiceDiaglog;
	private ListView dialog_lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_information);
		intoTitle();
		bindViews();
		// Runs after bindViews because its callbacks call getAll, which writes into the tab
		// buttons found there.
		getStoreInfor();
	}

	/**********
	 * 获取门店信息
	 *********************************/
	private void getStoreInfor() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://api.example/meijiarun/mystore", params, new HttpListener(
				InformationActivity.this) {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(SupportActivity.class.toString(), "getCarsInfor"
						+ jsonString);
				// "{}" or no data ("null") means no stores, as does an empty list.
				if (jsonString.equals("{}") || jsonString.equals("null")) {
					jsonString = "[]";
				}
				// Parses the body as a JSON array of stores.
				stores = gson.fromJson(jsonString,
						new TypeToken<List<MyStoreInforMoblie>>() {
						}.getType());
				// More than one store needs a user choice; exactly one is used at once; with none,
				// storeid stays unset and the counts are not refreshed.
				if (stores.size() > 1) {
					intoDialog();
				} else if (stores.size() > 0) {
					storeid = stores.get(0).getStoreid();
					getAll();
				}
			}
		});
	}

	/**********
	 * 进入dialog
	 *********************************/
	private void intoDialog() {
		View view = LayoutInflater.from(InformationActivity.this).inflate(
				R.layout.dialog_support_choiccar, null, false);
		carChoiceDiaglog = AbDialogUtil
				.showDialog(view, R.animator.fragment_top_enter,
						R.animator.fragment_top_exit,
						R.animator.fragment_pop_top_enter,
						R.animator.fragment_pop_top_exit);
		dialog_lv = (ListView) view
				.findViewById(R.id.dialog_support_choice_lv);
		// Without a cancel, the dialog closes only through an item click, so a store is always
		// chosen before it goes away.
		carChoiceDiaglog.setCancelable(false);
		supportChoiceAdp = new MypointsStoreAdp(InformationActivity.this,
				stores);
		dialog_lv.setAdapter(supportChoiceAdp);
		dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				carChoiceDiaglog.dismiss();
				// position indexes stores directly because the dialog adapter was built on that
				// same list.
				storeid = stores.get(position).getStoreid();
				getAll();
			}
		});
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) this
				.getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("消息");
	}

	private void bindViews() {
		moblies = new ArrayList<InformationMoblie>();
		adp = new InforationAdp(moblies, InformationActivity.this);
		information_rg_tab = (RadioGroup) findViewById(R.id.information_rg_tab);
		information_rb_forum = (RadioButton) findViewById(R.id.information_rb_forum);
		information_rb_anecdote = (RadioButton) findViewById(R.id.information_rb_anecdote);
		information_rb_encyclopedia = (RadioButton) findViewById(R.id.information_rb_encyclopedia);
		information_rb_maintain = (RadioButton) findViewById(R.id.information_rb_maintain);
		information_lv = (ListView) findViewById(R.id.information_lv);
		information_rg_tab.setOnCheckedChangeListener(this);
		information_lv.setAdapter(adp);
		// Checking the first tab fires onCheckedChanged and loads the type 1 messages, so the
		// listener must be set first.
		information_rb_forum.performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tabs map to sources: forum is remote type 1, anecdote is local type 3, encyclopedia is
		// remote type 2, and maintain is the maintenance list.
		switch (checkedId) {
		case R.id.information_rb_forum:
			getinforData(1, true);
			break;
		case R.id.information_rb_anecdote:
			getInforDaoData(3, true);
			break;
		case R.id.information_rb_encyclopedia:
			getinforData(2, true);
			break;
		case R.id.information_rb_maintain:
			getmaintainlist(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Only refreshes the tab counts, since setui is false. adp.type is set only with setui, so it
	 * stays with the checked tab.
	 */
	private void getAll() {
		getinforData(1, false);
		getInforDaoData(3, false);
		getinforData(2, false);
		getmaintainlist(false);
	}

	/**
	 * Reads synchronously, so the result still belongs to the tab that asked and needs no adp.type
	 * check.
	 */
	private void getInforDaoData(int type, boolean setui) {
		if (setui) {
			adp.type = type;
		}
		InformationDao dao = new InformationDao(this);
		dao.startReadableDatabase();
		// Keeps only this user's rows of the given type whose detele is 0; the adapter sets detele
		// to 1 on rows the user removes.
		List<InformationMoblie> list = dao.queryList("type=" + type
				+ " and userid=\"" + MyApplication.loginPhoneNum + "\" and detele = 0", null);
		dao.closeDatabase();
		if (setui) {
			moblies.clear();
			moblies.addAll(list);
			adp.notifyDataSetChanged();
		}
		if (list.size() > 0) {
			// For example, four matching rows give the label "保险提醒(4)".
			information_rb_anecdote.setText("保险提醒(" + list.size() + ")");
		} else {
			information_rb_anecdote.setText("保险提醒");
		}
	}

	/**********
	 * 维保提醒
	 *********************************/
	public void getmaintainlist(final boolean setui) {
		if (setui) {
			// -1 marks the maintenance tab; the adapter hides the delete icon for it.
			adp.type = -1;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("storeid", storeid);
		// A page size of 2000 asks for the whole list in one request.
		params.put("pagesize", 2000);
		Request.Post("http://api.example/meijiarun/getmaintainlist", params,
				new HttpListener(InformationActivity.this) {

					@Override
					public void success(String jsonString, Gson gson) {
						if (jsonString.equals("{}")) {
							jsonString = "[]";
						}
						List<InformationMoblie> list = gson.fromJson(jsonString,
								new TypeToken<List<InformationMoblie>>() {
								}.getType());
						// Gson yields null for a literal "null" body, which is not mapped to "[]"
						// here, so null is treated like an empty list.
						if (list != null && list.size() > 0) {
							// The list is replaced only if the maintenance tab is still checked;
							// otherwise only the count changes.
							if (setui && adp.type == -1) {
								moblies.clear();
								moblies.addAll(list);
								adp.notifyDataSetChanged();
							}
							information_rb_maintain.setText("保养提醒(" + list.size()
									+ ")");
						} else {
							if (setui && adp.type == -1) {
								moblies.clear();
								adp.notifyDataSetChanged();
							}
							information_rb_maintain.setText("保养提醒");
						}
					}

					@Override
					public void onStatusFailure(String message) {
						// A failed request leaves the tab with no count and, if still checked, an
						// empty list.
						if (setui && adp.type == -1) {
							moblies.clear();
							adp.notifyDataSetChanged();
						}
						information_rb_maintain.setText("保养提醒");
					}
				});
	}

	/*********** 获取列表 *********************/
	private void getinforData(final int type, final boolean setui) {
		// adp.type follows the checked tab; an answer that comes after another tab was checked
		// only updates its own count.
		if (setui) {
			adp.type = type;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("type", type);
		params.put("pagesize", 2000);
		Request.Post("http://api.example/meijiarun/informationlist", params,
				new HttpListener(InformationActivity.this) {

					@Override
					public void onStatusFailure(String message) {
						super.onStatusFailure(message);
						if (setui && adp.type == type) {
							moblies.clear();
							adp.notifyDataSetChanged();
						}
						// Only types 1 and 2 reach this method, so anything other than 1 updates
						// the order tab.
						if (type == 1) {
							information_rb_forum.setText("系统提醒");
						} else {
							information_rb_encyclopedia.setText("订单提醒");
						}
					}

					@Override
					public void success(String jsonString, Gson gson) {
						if (jsonString.equals("{}")) {
							jsonString = "[]";
						}
						List<InformationMoblie> list = gson.fromJson(jsonString,
								new TypeToken<List<InformationMoblie>>() {
								}.getType());
						if (list != null && list.size() > 0) {
							if (setui && adp.type == type) {
								moblies.clear();
								moblies.addAll(list);
								adp.notifyDataSetChanged();
							}
							if (type == 1) {
								information_rb_forum.setText("系统提醒("
										+ list.size() + ")");
							} else {
								// For example, five type 2 items give "订单提醒(5)".
								information_rb_encyclopedia.setText("订单提醒("
										+ list.size() + ")");
							}
						} else {
							if (type == 1) {
								information_rb_forum.setText("系统提醒");
							} else {
								information_rb_encyclopedia.setText("订单提醒");
							}
							if (setui && adp.type == type) {
								moblies.clear();
								adp.notifyDataSetChanged();
							}
						}
					}
				});
	}
}
