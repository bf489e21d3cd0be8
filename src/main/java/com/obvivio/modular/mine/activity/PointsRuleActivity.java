/*
 * Shows a static screen from its layout; onCreate sets the content view first so intoTitle can
 * find the title fragment declared in it and give it a back icon and a fixed heading.
 */
package com.obvivio.modular.mine.activity;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.TitleFragment;

public class PointsRuleActivity extends AbActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_poitnrule);
		
		intoTitle();
	}
	
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("积分规则");		
	}

}
