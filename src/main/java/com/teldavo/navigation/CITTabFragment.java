/*
 * A fragment that returns a stored root view and forwards tab changes to its host activity. The
 * tab listener removes a "cit_tab_container_" prefix from the tab id, parses the remaining digits
 * as an index into the activity's tab list, and passes that tab's layout name to
 * CITActivity.onTabChanged. When CITFragment.enableAnimation is false, transitions get a
 * zero-length animation. The addedToStack flag, set through addedToStack(boolean), decides in
 * onDestroyView whether shouldCall is cleared.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TabHost;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public class CITTabFragment extends Fragment
{
	
	
	/**
	 * Records whether the fragment came in through navigation; onDestroyView reads this back
	 * through isAddedToStack.
	 */
	public void addedToStack(boolean addToStack) {
		addedToStack = addToStack;
	}
	
	public boolean isAddedToStack() {
		return addedToStack;
	}

	/**
	 * Starts true and is cleared only in onDestroyView, when the fragment was not added to the
	 * stack.
	 */
	private boolean shouldCall = true;

	/**
	 * Stores whether this fragment was added through navigation or not. By
	 * default it's true.
	 */
	public boolean addedToStack = true;

	private View rootView;
	
	/*
	 * Tab ids carry the tab index, optionally prefixed; the index is looked up in
	 * the activity's tab list and its layout name is passed to CITActivity.
	 */
	 private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

	        @Override
	        public void onTabChanged(String tabId) {
	            try
	            {
	            	if(CITActivity.class.isInstance(getActivity()))
	            	{
	            		CITActivity citActivity = (CITActivity)getActivity();
	            		
	            		if(tabId.contains("cit_tab_container_"))
	            		{               			
	            			// For example, "cit_tab_container_2" becomes "2". An id such as "home"
	            			// keeps its text, fails the digit check below and is ignored.
	            			tabId = tabId.replace("cit_tab_container_", "");
	            		}

	            		if(!CITActivity.isEmpty(tabId) && TextUtils.isDigitsOnly(tabId))
	            		{
	            			int index = Integer.parseInt(tabId);
	            			// An index past the end of the list makes get throw
	            			// IndexOutOfBoundsException, which the catch below logs.
	            			if(citActivity.getListTabSpec() != null)
	            				citActivity.onTabChanged(citActivity.getListTabSpec().get(index).getLayoutName());

	            		}                  		
	            	}
	            }
	            catch(Exception e)
	            {
	            	// Concatenating with an empty string turns a null exception message into the
	            	// text "null".
	            	Log.e("onTabChanged", ""+e.getMessage());
	            }


	        }
	    };

	/*
	 * ---------------------- Overiding Methods of Super Classes
	 * ------------------------
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// zero-length animation when animations are disabled
		if (!CITFragment.enableAnimation)
		{
			// Animation is abstract, so an empty anonymous subclass is needed; with duration 0 the
			// transition finishes at once.
			Animation a = new Animation()
			{
			};
			a.setDuration(0);
			return a;
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be set before the view is created; requireNonNull throws
		// NullPointerException if it is null.
		Objects.requireNonNull(rootView);
		return rootView
				;
		}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Fragments added through navigation keep shouldCall true after their view is destroyed.
		if (!isAddedToStack())
			shouldCall = false;
	}

	
}
