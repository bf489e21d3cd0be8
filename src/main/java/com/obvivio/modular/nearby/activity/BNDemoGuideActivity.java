/*
 * Shows one full-screen text view with the route start point's latitude and longitude, read from
 * the launching intent. The activity also keeps itself in ClickNavListener.activityList while it
 * is alive.
 */
package com.obvivio.modular.nearby.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.obvivio.modular.nearby.ClickNavListener;

/**
 * 导航界面：显示规划好的路线起点
 */
public class BNDemoGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy, so the shared list holds this activity for its
		// lifetime.
		ClickNavListener.activityList.add(this);
		// The launching intent must carry this extra as a BNRoutePlanNode; without it node is null
		// and the text line below throws.
		BNRoutePlanNode node = (BNRoutePlanNode) getIntent().getSerializableExtra(ClickNavListener.ROUTE_PLAN_NODE);
		TextView textView = new TextView(this);
		textView.setText("导航中，起点：" + node.getLatitude() + "," + node.getLongitude());
		setContentView(textView);
	}

	@Override
	protected void onDestroy() {
		ClickNavListener.activityList.remove(this);
		super.onDestroy();
	}
}
