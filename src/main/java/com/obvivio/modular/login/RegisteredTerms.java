/*
 * Shows the usage-agreement screen by setting its layout and giving the title fragment a back
 * image and title text, with no further behavior.
 */
package com.obvivio.modular.login;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.TitleFragment;

public class RegisteredTerms extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_registeredterms);
		intoTitle();
	}
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("示例使用协议");

	}
}
