/*
 * Holds one tab entry for the activity's tab list: its layout name, fragment, child fragment
 * manager and bundle arguments. CITTabFragment looks an entry up by position and sends
 * getLayoutName to the activity. The fields are public, so they can be set directly as well as
 * through the setters.
 */
package com.teldavo.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TabSpecDetails {

	public FragmentManager childFragmentManager;
	public Fragment fragmentClass;
	public String layoutName;


	private Bundle bundleArguments;

	@Nullable
	public Bundle getBundleArguments() {
		return bundleArguments;
	}


	public @Nullable Fragment getFragment() {
		return fragmentClass;
	}

	public @NonNull String getLayoutName() {
		return layoutName;
	}

	public void setChildFragmentManager(@NonNull FragmentManager fm) {
		childFragmentManager = fm;
	}

	public void setFragment(@Nullable Fragment fragment) {
		fragmentClass = fragment;
	}
}
