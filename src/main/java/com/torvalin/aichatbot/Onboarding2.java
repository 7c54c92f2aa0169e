/*
 * Runs the second onboarding screen. On load five views rise from the bottom 250 ms apart, a
 * dispatch step follows at 2500 ms and the skip button is wired; an intro string can also be typed
 * out one character at a time. Timing runs through a single Handler, and the posted runnables hold
 * this fragment and call its private steps through the static call methods. The layout is stored
 * with setV and reused by later onCreateView calls, and BUTTON5 leads on to "onboarding3".
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;

public class Onboarding2 extends BaseFragment {

	private Context mContext;
	private TextView mDisplayDate;
	private TextView textView11;
	private DatePickerDialog.OnDateSetListener mDateSetListener;
	public View mainView;
	public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	public final String TAG = getClass().getName();

	private String message;
	/**
	 * Handler() takes the looper of the constructing thread. Every delayed step of this screen,
	 * including each typed character, runs there.
	 */
	private Handler handler = new Handler();
	/**
	 * Position of the next character of message to type. It is kept for the fragment's whole life
	 * and is not reset between typing runs.
	 */
	private int index = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_onAttach(activity);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		_onAttach(context);
	}

	private void _onAttach(Context context) {
		mContext = context;
	}




	@Override
	public boolean isControlLoadEventConfigured(String ControlName) {
		boolean eventExists = false;
		// True only for "MAIN_VIEW_home" in any case, such as "Main_View_Home". Any other name, or
		// null, yields false.
		if ("MAIN_VIEW_home".equalsIgnoreCase(ControlName)) {
			eventExists = true;
		}
		return eventExists;
	}

	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();
	}

	@Override
	public void onClickEvent(CITControl control, int controlId, View view, ArrayList<Object> inputParamters) {
		setInputParams(inputParamters);
		hideSoftKeyboard(view);
		// Every click saves its params and hides the keyboard first. BUTTON5 alone then pushes the
		// activity's fragment for the "onboarding3" layout.
		if (controlId == R.id.BUTTON5) {
			CITCoreActivity citCoreActivity = getCitCoreActivity();
			redirect("onboarding3", citCoreActivity.getFragmentFromLayout("onboarding3"), "push", true, false, true, false);

		}
	}

	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();
	}

	@Override
	public void onViewDidAppear() {
		super.onViewDidAppear();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = getV();
		// The first call inflates and caches the layout, and later calls reuse it. A reused view
		// is first removed from any previous parent, since adding a child to a second parent
		// throws.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.onboarding2, container, false);
			setV(mainView);
		} else {
			ViewGroup parentRef = (ViewGroup) mainView.getParent();
			if (parentRef != null)
				parentRef.removeView(mainView);
		}
		return mainView;
	}


	@Override
	public void onDestroyView() {
		// Reads the cached view before the base teardown and pulls it out of its container so it
		// can be attached again later.
		mainView = getV();
		super.onDestroyView();
		if (mainView != null) {
			ViewGroup viewGroup = ((ViewGroup) (mainView.getParent()));
			if (viewGroup != null)
				viewGroup.removeView(mainView);
		}
	}



	// Entry points used by the runnables and listeners set up in onScreenLoad.
	public static void callSlideInFromBottomFirst(Onboarding2 onboarding, View view) {
		onboarding.slideInFromBottomFirst(view);
	}

	public static void callSlideInFromBottomFourth(Onboarding2 onboarding, View view) {
		onboarding.slideInFromBottomFourth(view);
	}

	public static void callSlideInFromBottomSecond(Onboarding2 onboarding, View view) {
		onboarding.slideInFromBottomSecond(view);
	}

	public static void callOpenSidePanel(Onboarding2 onboarding, View view) {
		onboarding.openSidePanel(view);
	}

	public static void callSlideInFromBottomFifth(Onboarding2 onboarding, View view) {
		onboarding.slideInFromBottomFifth(view);
	}

	public static void callShowIntroText(Onboarding2 onboarding) {
		onboarding.showIntroText();
	}

	public static void callSlideInFromBottomThird(Onboarding2 onboarding, View view) {
		onboarding.slideInFromBottomThird(view);
	}

	private void slideInFromBottomFirst(View mainTextView) {
		animateFeedbackView(mainTextView, -1);
	}

	private void slideInFromBottomSecond(View mainTextView) {
		animateFeedbackView(mainTextView, -1);
	}

	private void slideInFromBottomFifth(View mainTextView) {
		animateFeedbackView(mainTextView, -1);
	}

	private void slideInFromBottomFourth(View mainTextView) {
		animateFeedbackView(mainTextView, -1);
	}

	private void slideInFromBottomThird(View mainTextView) {
		animateFeedbackView(mainTextView, -1);
	}

	/**
	 * Start Y is mainView's height in absolute pixels. At a height of 1920 the view begins 1920 px
	 * below its spot and rises to 0 over 500 ms, with fillAfter keeping it there. All five bottom
	 * variants give this same motion, and before layout the height is 0, so the view just appears.
	 */
	private void animateFeedbackView(View mainTextView, float direction) {
		mainTextView.setVisibility(View.VISIBLE);

		TranslateAnimation slideInAnimation = new TranslateAnimation(
				0, 0,  // Start and end positions along the X-axis
				mainView.getHeight(), 0 // Start and end positions along the Y-axis
		);

		slideInAnimation.setDuration(500);
		slideInAnimation.setFillAfter(true);
		mainTextView.startAnimation(slideInAnimation);
	}


	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		final View ProductivityView = mainView.findViewById(R.id.Productivity);
		final View Productivity2View = mainView.findViewById(R.id.Productivity2);
		final View Productivity3View = mainView.findViewById(R.id.Productivity3);
		final View Productivity4View = mainView.findViewById(R.id.Productivity4);
		final View Productivity5View = mainView.findViewById(R.id.Productivity5);

		// Each runnable gets this fragment, a view and its index from 0 to 4. Delays run from this
		// call, so the fifth view starts at 1750 ms, 1000 ms after the first.
		handler.postDelayed(new Onboarding2Runnable(this, ProductivityView, 0), 750);
		handler.postDelayed(new Onboarding2Runnable(this, Productivity2View, 1), 1000);
		handler.postDelayed(new Onboarding2Runnable(this, Productivity3View, 2), 1250);
		handler.postDelayed(new Onboarding2Runnable(this, Productivity4View, 3), 1500);
		handler.postDelayed(new Onboarding2Runnable(this, Productivity5View, 4), 1750);
		handler.postDelayed(new DispatchRunnable(this, 5), 2500);

		Button myButton = (Button) mainView.findViewById(R.id.button_skip);

		myButton.setOnClickListener(new OnboardingClickListener(this, 1));
	}


	private void showIntroText() {
			textView11 = (TextView) mainView.findViewById(R.id.textView11);
			textView11.setText("");
			textView11.setVisibility(View.VISIBLE);
			message = mContext.getResources().getString(R.string.onboarding2);
			startTypingEffect();
	}

	private void startTypingEffect() {
		// Self-reposting loop: the first character shows 100 ms after the call and each later one
		// 50 ms after the last, so 20 characters end at 100 + 19 × 50 = 1050 ms. It stops once
		// index reaches the length.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (index < message.length()) {
					textView11.setText(textView11.getText().toString() + message.charAt(index));
					index++;
					handler.postDelayed(this, 50); // Adjust the delay time (in milliseconds) to control the typing speed
				}
			}
		}, 100); // Adjust the initial delay time as per your requirement
	}

	private void openSidePanel(View mainTextView) {

		// A fresh CITCoreFragment is pushed under "cit_side_panel" on each call.
		CITCoreFragment fragmentRef = new com.teldavo.screennavigation.CITCoreFragment();
		redirect("cit_side_panel", fragmentRef, "push", true, false, true, false);
	}

}
