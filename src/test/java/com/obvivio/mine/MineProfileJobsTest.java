/*
 * Edits the logged-in user's profile from the mine tab and checks the result against the server. A
 * save with a new nickname, address, picked birthday and camera head photo must come back on a
 * later login. A badly formatted date is refused on the phone, and a wrong stored password is
 * refused by the server. Login and the view helpers come from MineJobsTest by static import.
 */
package com.obvivio.mine;

import static com.obvivio.mine.MineJobsTest.*;
import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvivio.AppTestBase;
import com.obvivio.app.MainActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.activity.MineInforActivity;
import com.obvivio.modular.mine.model.MineInforMoblie;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Profile editing (MineInforActivity type 2); its own class, since it changes the seeded user. */
public class MineProfileJobsTest extends AppTestBase {

	@Test
	public void profileEditSavesAndLaterLoginShowsIt() throws Exception {
		MineInforActivity a = openProfile();
		assertEquals("广东省", spinnerText(a, R.id.mineinfor_sp_province));
		assertEquals("深圳市", spinnerText(a, R.id.mineinfor_sp_city));
		assertEquals("南山区", spinnerText(a, R.id.mineinfor_sp_area));
		// The loaded birthday is zero-padded, while a picked date is written without padding.
		assertEquals("1988-06-18", text(a, R.id.mineinfor_tv_birthday));
		type(a, R.id.mineinfor_et_nickname, "王小明");
		type(a, R.id.mineinfor_et_address, "海德三道1号");
		click(a, R.id.mineinfor_tv_birthday);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 4 is May and the label must read 1990-5-6.
		d.updateDate(1990, 4, 6);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "1990-5-6".equals(text(a, R.id.mineinfor_tv_birthday)));
		click(a, R.id.mineinfor_rl_head);
		pickPhoto(a, Color.GREEN);
		click(a, R.id.mineinfor_btn_save);
		waitFor(() -> a.isFinishing());
		toast("提交成功");
		assertEquals("1990-5-6", MyApplication.inforMoblie.getBirthday());
		String head = MyApplication.inforMoblie.getHeadUrl();
		assertTrue(head.startsWith("http://img.example/upload/"));

		// Opening the mine tab logs in again, so these values come back from the server rather
		// than from the edited object.
		assertEquals("昵称:王小明", text(openMineTab(), R.id.mine_tv_name));
		MineInforMoblie m = MyApplication.inforMoblie;
		assertEquals("海德三道1号", m.getAddress());
		assertEquals("1990-5-6", m.getBirthday());
		assertEquals(head, m.getHeadUrl());
		assertEquals("南山区", m.getArea());
	}

	@Test
	public void profileSaveChecksBirthdayAndServerRefusesWrongPassword() {
		MineInforActivity a = openProfile();
		TextView birthday = (TextView) a.findViewById(R.id.mineinfor_tv_birthday);
		birthday.setText("1990/5/6");
		click(a, R.id.mineinfor_btn_save);
		toast("请选择正确的日期");
		birthday.setText("1991-2-3");
		type(a, R.id.mineinfor_et_nickname, "改不了");
		// Saving sends the stored password, so a wrong one must make the server refuse the save.
		MyApplication.preferenceUtil.setPwd("999999");
		click(a, R.id.mineinfor_btn_save);
		toast("密码错误");
		assertFalse(a.isFinishing());
		MineJobsTest.login();
		// A new login reloads the profile, whose nickname must not be the one just typed.
		assertNotEquals("改不了", MyApplication.inforMoblie.getUserName());
	}

	private static MineInforActivity openProfile() {
		MainActivity main = openMineTab();
		click(main, R.id.mine_rl_top);
		return start(MineInforActivity.class, next(main));
	}

	private static String spinnerText(MineInforActivity a, int id) {
		Spinner s = (Spinner) a.findViewById(id);
		// The shown choice is read from the sp_choice label inside the spinner's selected row
		// view.
		return ((TextView) s.getSelectedView().findViewById(R.id.sp_choice)).getText().toString();
	}
}
