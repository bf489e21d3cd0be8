/*
 * Holds one cached name text view for a list row.
 */
package com.obvivio.modular.nearby.adp;

import android.widget.TextView;

class  ViewHolder {
	TextView tv_name;
}
