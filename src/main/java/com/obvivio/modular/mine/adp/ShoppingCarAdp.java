/*
 * Shows cart entries with a selection toggle and a quantity that can be edited as text or with
 * minus and plus buttons. Each quantity change updates the entry in lists, calls
 * cartActivity.choice(), and writes the entry through a fresh ShoppingcartDao. Selection keeps
 * choiceIndex, a list shared with the activity, in step with each entry's isChioce flag and syncs
 * the activity's select-all checkbox. Both lists belong to the caller and are changed in place.
 */
package com.obvivio.modular.mine.adp;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.activity.ShoppingCartActivity;
import com.obvivio.modular.mine.dao.ShoppingcartDao;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

/**
 * 购物车适配器
 * 
 */
public class ShoppingCarAdp extends BaseAdapter {

	LayoutInflater inflater;
	List<ShoppingcartMoblie> lists;
	ImageLoadUtils imageLoader;
	/**
	 * Holds the selected entries and is shared with the activity. When its size equals the size of
	 * lists, every entry is selected.
	 */
	List<ShoppingcartMoblie> choiceIndex;
	ShoppingCartActivity cartActivity;

	public ShoppingCarAdp(List<ShoppingcartMoblie> lists,
			List<ShoppingcartMoblie> choiceIndex, ShoppingCartActivity context) {
		inflater = LayoutInflater.from(context);
		this.lists = lists;
		this.choiceIndex = choiceIndex;
		this.cartActivity = context;
		imageLoader = new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		return lists.size();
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHondler hondler = null;
		if (null == convertView) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_shoppingcart_list,
					null, false);
			hondler.item_shoppingcart_iv_chioce = (ImageView) convertView
					.findViewById(R.id.item_shoppingcart_iv_chioce);
			hondler.item_shoppingcart_iv_image = (ImageView) convertView
					.findViewById(R.id.item_shoppingcart_iv_image);
			hondler.item_shoppingcart_tv_title = (TextView) convertView
					.findViewById(R.id.item_shoppingcart_tv_title);
			hondler.item_shoppingcart_tv_price = (TextView) convertView
					.findViewById(R.id.item_shoppingcart_tv_price);
			hondler.item_shoppingcart_et_num = (TextView) convertView
					.findViewById(R.id.item_shoppingcart_et_num);
			hondler.item_shoppingcart_iv_minus = (ImageView) convertView
					.findViewById(R.id.item_shoppingcart_iv_minus);
			hondler.item_shoppingcart_iv_plus = (ImageView) convertView
					.findViewById(R.id.item_shoppingcart_iv_plus);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		// 显示数据
		imageLoader.display(hondler.item_shoppingcart_iv_image, lists.get(position)
				.getImageUrl());
		hondler.item_shoppingcart_tv_title.setText(lists.get(position)
				.getTitle());
		// A price string of exactly "0.00" is replaced by a fixed notice text instead of showing a
		// zero price.
		hondler.item_shoppingcart_tv_price.setText(lists.get(position)
                .getPrice()
                .equals("0.00")?"以店面实际价格为准":lists.get(position)
                .getPrice());
		// The old watcher is detached before setText. Otherwise, filling a recycled row would fire
		// the previous row's watcher and save this count into that row's entry. The new watcher is
		// stored in the holder so the next bind can remove it.
		hondler.item_shoppingcart_et_num.removeTextChangedListener(hondler.watcher);
		hondler.item_shoppingcart_et_num.setText(lists.get(position).getNum());
		// Final copy so the anonymous watcher can reset this row's field.
		final ViewHondler hondler1 = hondler;
		hondler.item_shoppingcart_et_num.addTextChangedListener(hondler.watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 保存数据
                ShoppingcartMoblie moblie = lists.get(position);

                // Accepts only 1 to 999; anything else is reset to "1", which fires this watcher
                // again and saves 1. For example, "1000" fails the length test, "0" fails the <=0
                // test, and "007" parses to 7 and is saved as "7".
                if (TextUtils.isEmpty(s) || s.length() > 3 || Integer.valueOf(s.toString())<=0 || Integer.valueOf(s.toString())>=1000) {
                	hondler1.item_shoppingcart_et_num.setText("1");
                    return;
                } else
                    moblie.setNum(Integer.valueOf(s.toString()) + "");

                // The same object is put back at its index, and the DAO update below persists the
                // new count.
                lists.set(position, moblie);
                cartActivity.choice();

                // A new DAO is opened with startReadableDatabase and closed around each single
                // update.
                ShoppingcartDao dao = new ShoppingcartDao(cartActivity);
                dao.startReadableDatabase();
                dao.update(moblie);
                dao.closeDatabase();
            }
        });

		hondler.item_shoppingcart_iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ShoppingcartMoblie moblie = lists.get(position);
                // Minus stops at 1 and plus at 999, the same bounds the watcher enforces; at a
                // bound the click does nothing. notifyDataSetChanged rebinds the text with the
                // watcher detached, so the count is not saved twice.
                if (Integer.valueOf(moblie.getNum()) > 1) {
                    moblie.setNum(Integer.valueOf(moblie.getNum()) - 1 + "");
                    lists.set(position, moblie);
                    ShoppingCarAdp.this.notifyDataSetChanged();
                    cartActivity.choice();
                    ShoppingcartDao dao = new ShoppingcartDao(cartActivity);
                    dao.startReadableDatabase();
                    dao.update(moblie);
                    dao.closeDatabase();
                }
            }
        });

		hondler.item_shoppingcart_iv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ShoppingcartMoblie moblie = lists.get(position);
                if (Integer.valueOf(moblie.getNum()) < 999) {
                    moblie.setNum(Integer.valueOf(moblie.getNum()) + 1 + "");
                    lists.set(position, moblie);
                    ShoppingCarAdp.this.notifyDataSetChanged();
                    cartActivity.choice();
                    ShoppingcartDao dao = new ShoppingcartDao(cartActivity);
                    dao.startReadableDatabase();
                    dao.update(moblie);
                    dao.closeDatabase();
                }
            }
        });

		// The round_true or round_false drawable is chosen from the entry's flag on every bind.
		hondler.item_shoppingcart_iv_chioce
				.setBackgroundResource(lists.get(position).isChioce() ? R.drawable.round_true
						: R.drawable.round_false);
		hondler.item_shoppingcart_iv_chioce
				.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShoppingcartMoblie moblie = lists.get(position);
                        // Selecting appends the entry to choiceIndex and ticks select-all once
                        // every entry is selected. Deselecting removes the entry by equals and
                        // clears select-all if it was ticked.
                        if (!moblie.isChioce()) {
                            choiceIndex.add(moblie);
                            moblie.setChioce(true);
                            lists.set(position, moblie);
                            if (lists.size() == choiceIndex.size()) {
                                cartActivity.setchoiceAllCheck(true);
                            }
                            cartActivity.choice();
                        } else {
                            choiceIndex.remove(moblie);
                            moblie.setChioce(false);
                            lists.set(position, moblie);
                            if (cartActivity.shoppingcart_ch_all.isChecked()) {
                                cartActivity.setchoiceAllCheck(false);
                            }
                            cartActivity.choice();
                        }
                        // Rebinding redraws the toggle drawable from the updated flag.
                        ShoppingCarAdp.this.notifyDataSetChanged();
                    }
                });

		return convertView;
	}

	private class ViewHondler {
		private ImageView item_shoppingcart_iv_chioce; // 选择
		private ImageView item_shoppingcart_iv_image; // 图片
		private TextView item_shoppingcart_tv_title; // 标题
		private TextView item_shoppingcart_et_num; // 数量
		private TextView item_shoppingcart_tv_price; // 价格
		private ImageView item_shoppingcart_iv_minus; // 减
		private ImageView item_shoppingcart_iv_plus; // 加
		/**
		 * Kept so the next bind of this row can detach it before replacing the text.
		 */
		private TextWatcher watcher; // 数量监听

	}
}
