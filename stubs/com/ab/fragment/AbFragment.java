// Small replacement of the AndBase library written for this app: the base of the app's fragments, a plain
// support-library Fragment.
package com.ab.fragment;

import android.support.v4.app.Fragment;

public class AbFragment extends Fragment {
}
