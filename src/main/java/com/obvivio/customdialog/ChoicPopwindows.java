/*
 * A full-width drop-down popup that lists strings and reports which row was tapped. Tapping a row
 * passes its position to the optional ItemClick callback, closes the popup, then passes the
 * position to the adapter and redraws the list. showPopupWindow toggles the popup: if hidden, it
 * opens below the anchor view and dims the activity window to 0.8 alpha; if already showing, it
 * closes. The class never restores the alpha itself, so the owner must reset it, for example in a
 * dismiss listener.
 */
package com.obvivio.customdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obvivio.meijiarun.R;

import java.util.List;

public class ChoicPopwindows extends PopupWindow{
    View view;
    Context context;
    ListView areapowindows_lv;
    PopWindowsListAdp adp;
    List<String> Strings;
    ItemClick itemClick;

    public ChoicPopwindows(Activity context,List<String> Strings) {
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindows_p, null);
        setContentView(view);
        this.Strings=Strings;
        // Width is taken from the activity's default display, so the popup spans the whole screen
        // width.
        this.setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup close it; the transparent
        // background set below also matters for that on older Android releases.
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的透明背景
        this.setBackgroundDrawable(dw);
        this.context=context;
        areapowindows_lv=(ListView)view.findViewById(R.id.popwindows_lv);
        adp=new PopWindowsListAdp(this.context, this.Strings);
        areapowindows_lv.setAdapter(adp);
        areapowindows_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if(itemClick!=null){
                    // The callback runs before dismiss(), so any dismiss listener already sees the
                    // value the callback stored.
                    itemClick.itemClick(position);
                }
                dismiss();
                adp.setWhere(position);
                adp.notifyDataSetChanged();
            }
        });

    }

    public void setAdpWhere(int where){
        adp.setWhere(where);
        adp.notifyDataSetChanged();
    }

    /**
     * Replaces the list in both this class and the adapter, then redraws; later edits to the same
     * list object need notifyDataSetChanged().
     */
    public void setStringList(List<String> lists){
        this.Strings=lists;
        adp.items=lists;
        adp.notifyDataSetChanged();
    }
    public void notifyDataSetChanged(){
        adp.notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }
    public  void showPopupWindow(View v){
        if(!isShowing()){
            this.showAsDropDown(v,0,0);
            // The constructor only accepts an Activity, so this cast holds.
            WindowManager.LayoutParams lp=((Activity)context).getWindow().getAttributes();
            lp.alpha=0.8f;
            ((Activity)context).getWindow().setAttributes(lp);
        }else{
            this.dismiss();
        }
    }
    public interface ItemClick {
        /**
         * @param position 点击的item
         */
        public void itemClick(int position);
    }

}
