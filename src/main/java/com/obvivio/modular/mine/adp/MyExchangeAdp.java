/*
 * Feeds a list with exchange records. Each row inflates item_exchange once and keeps its three
 * TextViews in a ViewHondler stored as the row's tag. Each bind writes the record's code, store
 * name and time after fixed labels. The adapter reads the caller's list directly, so the caller
 * must call notifyDataSetChanged after changing that list.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.MyExchangeMoblie;

import java.util.List;

/**
 * 我的兑换adp
 *
 */
public class MyExchangeAdp extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read the caller's current contents each
     * time.
     */
    List<MyExchangeMoblie> moblies;
    LayoutInflater inflater;
    Context context;

    public MyExchangeAdp(List<MyExchangeMoblie> moblies, Context context) {
        this.moblies = moblies;
        inflater = LayoutInflater.from(context);
        this.context=context;
    }

    @Override
    public int getCount() {
        return moblies.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items: getItem gives null and getItemId gives 0 for every
        // position, so callers must index moblies themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHondler hondler = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views looked up once. A recycled row reuses the holder in its tag and skips
        // findViewById.
        if (null == convertView) {
            hondler = new ViewHondler();
            convertView = inflater.inflate(R.layout.item_exchange, null, false);
            hondler.exchange_tv_code = (TextView) convertView.findViewById(R.id.exchange_tv_code);
            hondler.exchange_tv_shopping = (TextView) convertView.findViewById(R.id.exchange_tv_shopping);
            hondler.exchange_tv_time = (TextView) convertView.findViewById(R.id.exchange_tv_time);
            convertView.setTag(hondler);
        } else {
            hondler = (ViewHondler) convertView.getTag();
        }

        // All three fields are rewritten on every bind because a recycled row still shows the
        // previous record's text.
        MyExchangeMoblie exchangeMoblie=moblies.get(position);
        hondler.exchange_tv_code.setText("兑换码："+exchangeMoblie.getCode());
        hondler.exchange_tv_shopping.setText("店铺："+exchangeMoblie.getStorename());
        hondler.exchange_tv_time.setText("兑换时间："+exchangeMoblie.getTime());

        return convertView;
    }

    private class ViewHondler {
        private TextView exchange_tv_code;
        private TextView exchange_tv_shopping;
        private TextView exchange_tv_time;

    }
}
