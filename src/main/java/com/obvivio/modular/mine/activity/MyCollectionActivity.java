/*
 * Lists the user's saved favourites from local databases, either commodities or anecdotes,
 * switched by a radio group. Each tab change calls getData, which records the query type and hands
 * off to getcommodity or getanecdot. Each of those puts its own adapter on the one list view and
 * rereads its rows for the logged-in user. The isfind flag tells the item click which list a
 * position belongs to, opening a commodity detail page or a web page for an anecdote. onStart
 * rereads the current type each time the screen becomes visible.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.activity.AbActivity;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.activity.WebViewDateActivity;
import com.obvivio.modular.find.moblie.AnecdoteDao;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.modular.homepage.activity.CommodityDetalis;
import com.obvivio.modular.mine.adp.CollectionAdp;
import com.obvivio.modular.mine.adp.MyCollectionAdp;
import com.obvivio.modular.mine.dao.MycollectionDao;
import com.obvivio.modular.mine.model.MyCollectionMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends AbActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	ListView mycollection_lv;
	/**
	 * Commodity favourites backing collectionAdp, refilled in place by getcommodity.
	 */
	private List<MyCollectionMoblie> collections;
	private CollectionAdp anecdotAdp;// 适配器
	private MyCollectionAdp collectionAdp;// 适配器
	private RadioGroup collection_rg_tab;
	private RadioButton collection_rb_commodity;//收藏商品
	private RadioButton collection_rb_brand;//收藏品牌
	private RadioButton collection_rb_shop;//收藏店铺
	
	/**
	 * Anecdote favourites backing anecdotAdp, refilled in place by getanecdot.
	 */
	private List<AnecdoteListMoblie> anecdotes;
	private static final int COMMODITY=1;// 商品
	
	/**
	 * getData acts only on these two types; any other value, such as 0 before a tab is checked,
	 * loads nothing.
	 */
	private static final int FIND = 2;// 发现轶事

	/**
	 * Reset to 2 by full and refresh loads and raised by one for each non-empty load-more.
	 */
	int ipage = 2;// 加载页数
	/**
	 * Last type passed to getData, reused by onStart and the pull listeners.
	 */
	private int thequerytype;// 当前查询类型

	/**
	 * True while the anecdote tab is active; it decides which list an item click indexes.
	 */
	private boolean isfind=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_collection);
		intoTitle();
		// bindViews checks the commodity tab, so the first load already happens during onCreate.
		bindViews();
	}

	/**
	 * 关联布局文件中的控件
	 */
	private void bindViews() {
		collection_rg_tab = (RadioGroup) findViewById(R.id.collection_rg_tab);
		collection_rb_commodity = (RadioButton) findViewById(R.id.collection_rb_commodity);
		collection_rb_brand = (RadioButton) findViewById(R.id.collection_rb_brand);
		collection_rb_shop = (RadioButton) findViewById(R.id.collection_rb_shop);
		mycollection_lv = (ListView) findViewById(R.id.mycollection_lv);
		/* 控件初始化 */
		collections = new ArrayList<MyCollectionMoblie>();
		anecdotes = new ArrayList<AnecdoteListMoblie>();
		collectionAdp = new MyCollectionAdp(collections, this);
		anecdotAdp = new CollectionAdp(anecdotes, this);
		mycollection_lv.setAdapter(collectionAdp);
		mycollection_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag matches the adapter on the list because the tab listener sets it just
				// before getData swaps the adapter.
				if (isfind) {
					//查看
					Intent intent = new Intent(MyCollectionActivity.this,
					 WebViewDateActivity.class);
					 intent.putExtra("moblie", anecdotes.get(position));
					 intent.putExtra("type", anecdotes.get(position).getType());
					// The title depends on the anecdote type; any other type starts the page with
					// no title extra.
					switch (anecdotes.get(position).getType()) {
					case WebViewDateActivity.TYPE_ANECDOTE:
						intent.putExtra("title", "趣闻");
						break;
					case WebViewDateActivity.TYPE_ENCYCLOPEDIA:
						intent.putExtra("title", "实时播报");
						break;
					case WebViewDateActivity.TYPE_MAINTAIN:
						intent.putExtra("title", "保养");
						break;
					}
					 startActivity(intent);
				}else {
					//商品
					Intent intent = new Intent(MyCollectionActivity.this, CommodityDetalis.class);
					intent.putExtra("id", collections.get(position).getId());
					intent.putExtra("imageurl", collections.get(position).getImageUrl());
					intent.putExtra("title", collections.get(position).getTitle());
					intent.putExtra("type", collections.get(position).getType());
					intent.putExtra("wxxm_no", collections.get(position).getWxxm_no());
					startActivity(intent);
				}
			}
		});
		collection_rg_tab
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Only the commodity and shop buttons load anything: the shop button shows
						// the anecdote favourites, and the brand button falls to default.
						switch (checkedId) {
						case R.id.collection_rb_commodity:
							isfind=false;
							getData(0, COMMODITY);
							break;
							case R.id.collection_rb_shop:
								isfind=true;
								getData(0, FIND);
								break;
						default:
							break;
						}
					}
				});
		// Checking the commodity tab fires the listener above, so collections load and
		// thequerytype becomes COMMODITY before onStart runs.
		collection_rb_commodity.performClick();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Rereads whichever type is current; on first start this repeats the load done by
		// performClick.
		getData(0, thequerytype);
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("我的收藏");
	}

	/**
	 * i picks the mode: 0 for a first load, 1 for a refresh, 2 for load more.
	 */
	private void getData(int i, int querytype) {
		thequerytype=querytype;
		switch (querytype) {
		case COMMODITY:
			getcommodity(i);
			break;
		case FIND:
			getanecdot(i);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取收藏的轶事
	 */
	private void getanecdot(int i) {
		// The adapter is swapped before the query, so the list view shows anecdotes even when the
		// query returns no rows.
		mycollection_lv.setAdapter(anecdotAdp);
		AnecdoteDao anecdotedao = new AnecdoteDao(this);
		anecdotedao.startReadableDatabase();
		// Reads the rows whose userid equals the logged-in phone number, which is quoted into the
		// selection string.
		List<AnecdoteListMoblie> lists = anecdotedao.queryList("userid=\""
				+ MyApplication.loginPhoneNum + "\"", null);
		anecdotedao.closeDatabase();
		// Modes 0 and 1 replace the list; mode 2 appends, or shows a toast when the query returns
		// no rows.
		switch (i) {
		case 0:
			anecdotes.clear();
			anecdotes.addAll(lists);
			anecdotAdp.notifyDataSetChanged();
			ipage = 2;
			break;
		case 1:// 刷新
			anecdotes.clear();
			anecdotes.addAll(lists);
			anecdotAdp.notifyDataSetChanged();
			ipage = 2;
			break;
		case 2:// 加载更多
			if (lists.size() > 0) {
				ipage++;
				anecdotes.addAll(lists);
				anecdotAdp.notifyDataSetChanged();
			} else {
				ToastToThing.toastToSome(this, "再怎么加载也没有了");
			}
			break;
		}
	}

	/**
	 * 获取收藏的商品
	 */
	private void getcommodity(int i) {
		// Same flow as getanecdot, using the commodity table and adapter.
		mycollection_lv.setAdapter(collectionAdp);
		MycollectionDao mycollectionDao = new MycollectionDao(this);
		mycollectionDao.startReadableDatabase();
		List<MyCollectionMoblie> lists = mycollectionDao.queryList(null,
				"userid=\"" + MyApplication.loginPhoneNum + "\"", null, null,
				null, null, null);
		mycollectionDao.closeDatabase();
		switch (i) {
		case 0:
			collections.clear();
			collections.addAll(lists);
			collectionAdp.notifyDataSetChanged();
			ipage = 2;
			break;
		case 1:// 刷新
			collections.clear();
			collections.addAll(lists);
			collectionAdp.notifyDataSetChanged();
			ipage = 2;
			break;
		case 2:// 加载更多
			if (lists.size() > 0) {
				ipage++;
				collections.addAll(lists);
				collectionAdp.notifyDataSetChanged();
			} else {
				ToastToThing.toastToSome(this, "再怎么加载也没有了");
			}
			break;
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pulling down refreshes the current type.
		getData(1, thequerytype);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Pulling up loads more of the current type.
		getData(2, thequerytype);
	}

}
