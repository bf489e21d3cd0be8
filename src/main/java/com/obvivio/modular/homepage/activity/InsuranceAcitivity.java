/*
 * Shows a static insurance-service page: it sets the layout and a title bar with a back image and
 * the title 保险服务, and it has no other logic or data loading.
 */
package com.obvivio.modular.homepage.activity;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.TitleFragment;

/**
 * 保险服务
 */
public class InsuranceAcitivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_insuranece);
		intoTitle();
	}
	
	/** 界面标题*/
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("保险服务");
	}
}
