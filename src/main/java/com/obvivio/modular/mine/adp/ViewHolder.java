/*
 * Package-private holder type carrying one TextView reference named tv_name.
 */
package com.obvivio.modular.mine.adp;

import android.widget.TextView;

class ViewHolder {
		TextView tv_name;
	}
