/*
 * A dialog for choosing a date and one string entry, by default the logged-in phone number. The
 * date picker starts at today's date. The button's label shows the current choice, and tapping it
 * toggles a ChoicPopwindows list. Picking a row stores that entry in phone before the popup
 * closes, so the dismiss listener restores the window alpha and writes the new value onto the
 * button. Confirm passes the picked date and phone to the registered listener, cancel notifies it,
 * and both close the dialog even when no listener is set.
 */
package com.obvivio.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MapDataSelectionDialog extends Dialog{
    private DatePicker map_seletion_dp;
    private Button map_seletion_plate;
    private Button map_selsetion_confirm;
    private Button map_selsetion_cancel;
    private Calendar calendar;
    private ChoicPopwindows popwindows;
    private List<String> Strings;
    private ButtonClick buttonClick;
    private SelectionOnClickListener selectionOnClickListener;
    private View view;
    private Activity activity;

    public MapDataSelectionDialog(Activity activity) {
        super(activity,android.R.style.Theme_Holo_Light_Dialog);
        this.activity = activity;
        view=getLayoutInflater().inflate(R.layout.dialog_mapdataseletion,null,false);
        // Initial three entries, shown until setPopWindowsList supplies another list.
        Strings=new ArrayList<>();
        Strings.add("123");
        Strings.add("2333");
        Strings.add("135133");
        setContentView(view);
        intoView();
    }
    /**
     * This field initializer runs before the constructor body, so phone already holds the login
     * number when intoView() puts it on the button.
     */
    private String phone =MyApplication.loginPhoneNum;
    private void intoView() {
        calendar=Calendar.getInstance();
        map_seletion_dp=(DatePicker)view.findViewById(R.id.map_seletion_dp);
        map_seletion_plate=(Button)view.findViewById(R.id.map_seletion_plate);
        map_selsetion_confirm=(Button)view.findViewById(R.id.map_selsetion_confirm);
        map_selsetion_cancel=(Button)view.findViewById(R.id.map_selsetion_cancel);
        // Calendar.MONTH is zero-based, and DatePicker uses the same convention, so January is 0.
        map_seletion_dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        map_seletion_plate.setText(phone);
        buttonClick=new ButtonClick();
        map_selsetion_cancel.setOnClickListener(buttonClick);
        map_selsetion_confirm.setOnClickListener(buttonClick);
        map_seletion_plate.setOnClickListener(buttonClick);
        initPopuWindows();
    }
    public void setSelectionOnClickListener(SelectionOnClickListener selectionOnClickListener) {
        this.selectionOnClickListener = selectionOnClickListener;
    }

    /**
     * The item callback reads this.Strings at click time, so replacing the field here also changes
     * which entry a tapped position maps to; popwindows is already built by the constructor.
     */
    public void setPopWindowsList(List<String> Strings){
        this.Strings=Strings;
        if(popwindows!=null)
            this.popwindows.setStringList(Strings);
    }
    /**
     * 初始化PopuWindows
     */
    public void initPopuWindows() {

        // The guard keeps repeated calls from creating a second popup and its listeners.
        if (popwindows == null) {
            this.popwindows = new ChoicPopwindows(activity,Strings);
            popwindows.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the 0.8 alpha that showPopupWindow applied to the activity window.
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                    map_seletion_plate.setText(phone);
                }
            });
            popwindows.setItemClick(new ChoicPopwindows.ItemClick() {
                @Override
                public void itemClick(int position) {
                    // The position indexes the list the popup was built with or last given through
                    // setPopWindowsList, so both lists stay aligned.
                    phone=Strings.get(position);
                }
            });
        }
    }

    public class ButtonClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.map_seletion_plate:
                    popwindows.showPopupWindow(map_seletion_plate);
                    break;
                case R.id.map_selsetion_confirm:
                    // The month is passed through zero-based, for example 0 to 11, straight from
                    // the picker.
                    if(selectionOnClickListener!=null)
                    selectionOnClickListener.onConfirmClick(map_seletion_dp.getYear(),map_seletion_dp.getMonth(),map_seletion_dp.getDayOfMonth(),phone);
                    dismiss();
                    break;
                case R.id.map_selsetion_cancel:
                    if(selectionOnClickListener!=null)
                        selectionOnClickListener.onCanelClick();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks for the dialog's two action buttons; both fire just before the dialog closes.
     */
    public interface SelectionOnClickListener{
        /**
         * 确定按钮的点击回调
         * @param year 年
         * @param month 月
         * @param day 日
         * @param phone 选中的号码
         */
        public void onConfirmClick(int year,int month,int day,String phone);

        /**
         * 取消按钮的点击回调
         */
        public void onCanelClick();
    }
}
