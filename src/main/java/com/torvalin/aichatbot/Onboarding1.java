/*
 * Runs the first onboarding screen. On load it slides three views in sideways at staggered times,
 * schedules a later dispatch step and wires the skip button; it can also type an intro string one
 * character at a time. All timed work goes through one Handler, and the posted runnables get this
 * fragment and reach its private steps through the static call methods. The layout is cached with
 * setV/getV so one view is reused, and BUTTON5 moves on to the "onboarding2" screen.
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

public class Onboarding1 extends BaseFragment {

	private Context mContext;
	private TextView mDisplayDate;
	private TextView textView11;
	private DatePickerDialog.OnDateSetListener mDateSetListener;
	public View mainView;
	public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	public final String TAG = getClass().getName();

	private String message;
	/**
	 * Handler() binds to the looper of the thread that builds the fragment, so each delayed
	 * runnable and each typing step runs on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Number of message characters typed so far. It lives as long as the fragment, and
	 * showIntroText does not reset it.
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
		// Only "MAIN_VIEW_home" has a load event, matched ignoring case: "main_view_home" gives
		// true, and null gives false.
		boolean eventExists = false;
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
		// Params are stored and the keyboard hidden for every control. Only BUTTON5 then pushes
		// the fragment the activity builds for the "onboarding2" layout.
		if (controlId == R.id.BUTTON5) {
			CITCoreActivity citCoreActivity = getCitCoreActivity();
			redirect("onboarding2", citCoreActivity.getFragmentFromLayout("onboarding2"), "push", true, false, true, false);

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
		// A view can have only one parent, so a cached view still inside an old container is
		// detached before reuse. Adding it again without this would throw.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.onboarding1, container, false);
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
		// Detaching here lets the next onCreateView give the cached view to a new container.
		mainView = getV();
		super.onDestroyView();
		if (mainView != null) {
			ViewGroup viewGroup = ((ViewGroup) (mainView.getParent()));
			if (viewGroup != null)
				viewGroup.removeView(mainView);
		}
	}


	// Entry points used by the runnables and listeners set up in onScreenLoad.
	public static void callOpenSidePanel(Onboarding1 onboarding, View view) {
		onboarding.openSidePanel(view);
	}

	public static void callShowIntroText(Onboarding1 onboarding) {
		onboarding.showIntroText();
	}

	public static void callSlideInFromLeftFirst(Onboarding1 onboarding, View view) {
		onboarding.slideInFromLeftFirst(view);
	}

	public static void callSlideInFromRight(Onboarding1 onboarding, View view) {
		onboarding.slideInFromRight(view);
	}

	public static void callSlideInFromLeftSecond(Onboarding1 onboarding, View view) {
		onboarding.slideInFromLeftSecond(view);
	}

	private void slideInFromLeftFirst(View mainTextView) {
		animateFeedbackView(mainTextView, -1);
	}

	private void slideInFromRight(View mainTextView) {
		animateFeedbackView(mainTextView, 1);
	}

	private void slideInFromLeftSecond(View mainTextView) {
		animateFeedbackView(mainTextView, -1);
	}

	/**
	 * Offsets are in absolute pixels. With mainView 1080 px wide, direction -1 starts the view
	 * 1080 px left of its place and 1 starts it 1080 px to the right; it then slides to 0 in 300
	 * ms, and fillAfter holds the end position.
	 */
	private void animateFeedbackView(View mainTextView, float direction) {
		mainTextView.setVisibility(View.VISIBLE);

		TranslateAnimation slideInAnimation = new TranslateAnimation(
				direction*mainView.getWidth(), 0,
				0, 0);

		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		mainTextView.startAnimation(slideInAnimation);
	}


	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		final View ProductivityView = mainView.findViewById(R.id.Productivity);
		final View HomeworkView = mainView.findViewById(R.id.Homework);
		final View RelationshipView = mainView.findViewById(R.id.Relationship);

		// Delays count from this call, so the views enter 300 ms apart. mainView must already be
		// set by onCreateView.
		handler.postDelayed(new Onboarding1Runnable(this, ProductivityView, 0), 700); // delayTime is in milliseconds
		handler.postDelayed(new Onboarding1Runnable(this, HomeworkView, 1), 1000);
		handler.postDelayed(new Onboarding1Runnable(this, RelationshipView, 2), 1300);
		handler.postDelayed(new DispatchRunnable(this, 4), 2500);

		Button myButton = (Button) mainView.findViewById(R.id.button_skip);

		myButton.setOnClickListener(new OnboardingClickListener(this, 0));
	}


	private void showIntroText() {
			textView11 = (TextView) mainView.findViewById(R.id.textView11);
			textView11.setText("");
			textView11.setVisibility(View.VISIBLE);
			message = mContext.getResources().getString(R.string.onboarding1);
			startTypingEffect();
	}

	private void startTypingEffect() {
		// Reposts itself while characters remain: the first character appears after 100 ms, then
		// one every 50 ms, so 40 characters end near 100 + 39 × 50 = 2050 ms. An empty message
		// types nothing.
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

		CITCoreFragment fragmentRef = new com.teldavo.screennavigation.CITCoreFragment();
		redirect("cit_side_panel", fragmentRef, "push", true, false, true, false);
	}

}
