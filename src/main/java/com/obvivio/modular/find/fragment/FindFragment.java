/*
 * Hosts a tab bar of radio buttons that swaps four child fragments in one container (R.id.find_fl)
 * and reports each chosen tab's title to an optional listener. The four children are built once in
 * onCreate and kept in a list, which is passed whole to UseFragmentManager.displayFragment
 * together with the fragment to show. onViewCreated wires the radio group and then shows the
 * anecdote fragment first. The title listener may be set at any time, and every tab checks it for
 * null before calling it.
 */
package com.obvivio.modular.find.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ab.fragment.AbFragment;
import com.obvivio.meijiarun.R;
import com.obvivio.tool.UseFragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends AbFragment {
	RadioGroup find_rg_tab;
	FragmentManager fm;
	/**
	 * Filled in onCreate, which runs before onViewCreated, so the list and all four children
	 * already exist when a tab is first checked.
	 */
	List<Fragment> fragments;
	ForumFragment forumFragment;
	AnecdoteFragment anecdotaFragment;
	EncyclopediaFragment encyclopediaFragment;
	MaintainFragment maintainFragment;
	/**
	 * Stays null unless setFindfragmentInterface is called; in that case tab switches still swap
	 * fragments but report no title.
	 */
	onFindFragmentInterface findfragmentInterface;
	public interface onFindFragmentInterface{
		public void tosetTitle(String title);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creating the children here rather than in onViewCreated builds them once per
		// FindFragment instance, even if its view is recreated.
		fragments = new ArrayList<>();
		forumFragment = new ForumFragment();
		anecdotaFragment = new AnecdoteFragment();
		encyclopediaFragment = new EncyclopediaFragment();
		maintainFragment = new MaintainFragment();
		fragments.add(forumFragment);
		fragments.add(anecdotaFragment);
		fragments.add(encyclopediaFragment);
		fragments.add(maintainFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, null, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Taken once the view exists; every displayFragment call below uses this manager with
		// container R.id.find_fl.
		fm = getFragmentManager();
		find_rg_tab = (RadioGroup) view.findViewById(R.id.find_rg_tab);
		find_rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case reports its title first and then shows the matching child; a checked
				// id not listed here does nothing.
				switch (checkedId) {
				case R.id.find_rb_forum:
					if(findfragmentInterface!=null){
					findfragmentInterface.tosetTitle("车主论坛");
					}
					UseFragmentManager.displayFragment(fragments, forumFragment, fm, R.id.find_fl);
					break;
				case R.id.find_rb_anecdote:
					if(findfragmentInterface!=null){
						findfragmentInterface.tosetTitle("趣闻");
					}
					UseFragmentManager.displayFragment(fragments, anecdotaFragment, fm, R.id.find_fl);
					break;
				case R.id.find_rb_encyclopedia:
					if(findfragmentInterface!=null){
						findfragmentInterface.tosetTitle("汽车百科");
					}
					UseFragmentManager.displayFragment(fragments, encyclopediaFragment, fm, R.id.find_fl);
					break;
				case R.id.find_rb_maintain:
					if(findfragmentInterface!=null){
						findfragmentInterface.tosetTitle("爱车保养");
					}
					UseFragmentManager.displayFragment(fragments, maintainFragment, fm, R.id.find_fl);
					break;
				}
			}
		});
		// The initial display neither changes the radio group's checked button nor calls the title
		// listener, so the title stays whatever the host last set.
		UseFragmentManager.displayFragment(fragments, anecdotaFragment, fm, R.id.find_fl);
	}

	public void setFindfragmentInterface(onFindFragmentInterface findfragmentInterface) {
		this.findfragmentInterface = findfragmentInterface;
	}

}
