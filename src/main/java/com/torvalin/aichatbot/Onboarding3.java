/*
 * Runs the third onboarding screen. On load it posts six indexed runnables between 700 and 2500 ms
 * and wires the skip button. Scale-up steps grow the Relationship views from nothing to full size,
 * and an intro string can be typed out character by character through the same Handler. The posted
 * runnables hold this fragment and reach its private steps through the static call methods. The
 * layout is cached via setV/getV, and BUTTON5 pushes the "cit_side_panel" screen.
 */
package com.torvalin.aichatbot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;

public class Onboarding3 extends BaseFragment {

	private Context mContext;
	private TextView mDisplayDate;
	private TextView textView11;
	private DatePickerDialog.OnDateSetListener mDateSetListener;
	public View mainView;
	public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	public final String TAG = getClass().getName();

	private String message;
	/**
	 * Handler() attaches to the looper of the thread creating the fragment, and each posted
	 * runnable and typing step runs on it.
	 */
	private Handler handler = new Handler();
	/**
	 * Typed-character count for message. It persists for the fragment's life rather than per
	 * typing run.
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
		// Case-insensitive match on "MAIN_VIEW_home" alone: "main_view_HOME" returns true, and
		// other names or null return false.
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
		// Params are saved and the keyboard hidden on every click. BUTTON5 additionally pushes a
		// new CITCoreFragment named "cit_side_panel".
		if (controlId == R.id.BUTTON5) {
			CITCoreFragment FragmentRef = new com.teldavo.screennavigation.CITCoreFragment();
			redirect("cit_side_panel", FragmentRef, "push", true, false, true, false);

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
		// Inflates once and caches the result with setV. A cached view is taken out of any earlier
		// parent first, since a view with a parent cannot be added to another.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.onboarding3, container, false);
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
		// Fetches the cached view first so it can be freed from its container after the base
		// teardown.
		mainView = getV();
		super.onDestroyView();
		if (mainView != null) {
			ViewGroup viewGroup = ((ViewGroup) (mainView.getParent()));
			if (viewGroup != null)
				viewGroup.removeView(mainView);
		}
	}


	/**
	 * Horizontal slide in absolute pixels: direction -1 with mainView 720 px wide starts the view
	 * 720 px to the left and moves it to 0 in 300 ms. fillAfter keeps the final frame, and a width
	 * of 0 before layout makes the view just appear.
	 */
	private void animateFeedbackView(View mainTextView, float direction) {
		mainTextView.setVisibility(View.VISIBLE);

		TranslateAnimation slideInAnimation = new TranslateAnimation(
				direction*mainView.getWidth(), 0, // Start and end positions along the X-axis
				0, 0 // Start and end positions along the Y-axis
		);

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

		// These runnables get only this fragment and an index from 0 to 5. Delays count from this
		// call, giving gaps of 250, 150, 250, 250 and 900 ms.
		handler.postDelayed(new Onboarding3Runnable(this, 0), 700); // delayTime is in milliseconds
		handler.postDelayed(new Onboarding3Runnable(this, 1), 950);
		handler.postDelayed(new Onboarding3Runnable(this, 2), 1100);
		handler.postDelayed(new Onboarding3Runnable(this, 3), 1350);
		handler.postDelayed(new Onboarding3Runnable(this, 4), 1600);
		handler.postDelayed(new Onboarding3Runnable(this, 5), 2500);

		Button myButton = (Button) mainView.findViewById(R.id.button_skip);

		myButton.setOnClickListener(new OnboardingClickListener(this, 2));
	}


	private void showIntroText() {
		textView11 = (TextView) mainView.findViewById(R.id.textView11);
		textView11.setText("");
		textView11.setVisibility(View.VISIBLE);
		message = mContext.getResources().getString(R.string.onboarding3);
		startTypingEffect();
	}

	private void startTypingEffect() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each run appends one character and reposts itself, starting at 100 ms and then
				// every 50 ms, so a 10-character message ends at 100 + 9 × 50 = 550 ms. An empty
				// message stops on the first check.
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

	// Entry points used by the runnables and listeners set up in onScreenLoad.
	public static void callScaleUpRelationshipTwo(Onboarding3 onboarding) {
		onboarding.scaleUpRelationshipTwo();
	}

	public static void callScaleUpRelationshipFour(Onboarding3 onboarding) {
		onboarding.scaleUpRelationshipFour();
	}

	public static void callScaleUpRelationshipOne(Onboarding3 onboarding) {
		onboarding.scaleUpRelationshipOne();
	}

	public static void callScaleUpRelationshipFive(Onboarding3 onboarding) {
		onboarding.scaleUpRelationshipFive();
	}

	public static void callOpenSidePanel(Onboarding3 onboarding, View view) {
		onboarding.openSidePanel(view);
	}

	public static void callScaleUpRelationshipThree(Onboarding3 onboarding) {
		onboarding.scaleUpRelationshipThree();
	}

	public static void callShowIntroText(Onboarding3 onboarding) {
		onboarding.showIntroText();
	}

	/**
	 * Each scale-up step looks up its view by id at call time, so the layout must contain
	 * Relationship through Relationship5, or startScaleUpAnimation receives null.
	 */
	private void scaleUpRelationshipOne() {
		View mainTextView = mainView.findViewById(R.id.Relationship);
		startScaleUpAnimation(mainTextView);
	}

	private void scaleUpRelationshipTwo() {
		View mainTextView = mainView.findViewById(R.id.Relationship2);
		startScaleUpAnimation(mainTextView);
	}

	private void scaleUpRelationshipThree() {
		View mainTextView = mainView.findViewById(R.id.Relationship3);
		startScaleUpAnimation(mainTextView);
	}

	private void scaleUpRelationshipFour() {
		View mainTextView = mainView.findViewById(R.id.Relationship4);
		startScaleUpAnimation(mainTextView);
	}

	private void scaleUpRelationshipFive() {
		View mainTextView = mainView.findViewById(R.id.Relationship5);
		startScaleUpAnimation(mainTextView);
	}

	private void startScaleUpAnimation(View mainTextView) {
		mainTextView.setVisibility(View.VISIBLE);
		// Scale is set to 0 before starting so the now visible view never shows at full size
		// before the first frame.
		mainTextView.setScaleX(0);
		mainTextView.setScaleY(0);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(mainTextView, "scaleX", 0f, 1f);
		scaleX.setDuration(500);

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mainTextView, "scaleY", 0f, 1f);
		scaleY.setDuration(500);

		// Both axes animate together over the same 500 ms, so the view grows from its pivot, by
		// default its center, while keeping its aspect.
		AnimatorSet scaleUpAnimation = new AnimatorSet();
		scaleUpAnimation.playTogether(scaleX, scaleY);
		scaleUpAnimation.start();
	}



}
