/*
 * Shows a help screen with five choice buttons inside the screen framework supplied by
 * BaseFragment and CITCoreActivity. onCreateView inflates the problem layout once and reuses it
 * afterwards, and onScreenLoad then wires every listener onto that cached view, so it depends on
 * onCreateView having run first. Choosing one of the first four buttons hides all five and shows
 * an HTML explanation in textView6 along with the underlined textViewProblem2 link. The fifth
 * button and that link both record a feedback flag and push the webview screen. A share icon sends
 * a store link through the system chooser, and a tap on the IMAGE_VIEW2 control goes back.
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;

public class Problem extends BaseFragment {

    public AppEventsLogger logger;
    /**
     * Set by both onAttach overloads and read by the button handlers to load string resources.
     */
    private Context mContext;

    private static final String TAG = "ProblemFragment";

    private View mainView;

    public Problem() {
        logger = AppEventsLogger.newLogger(getContext());
    }

    private void attachContext(Context context) {
        mContext = context;
    }

    /**
     * Hides all five choice buttons; each answer handler calls it so that only the chosen
     * explanation remains on screen.
     */
    private void hideButtons() {
        mainView.findViewById(R.id.buttonProblem1).setVisibility(View.GONE);
        mainView.findViewById(R.id.buttonProblem2).setVisibility(View.GONE);
        mainView.findViewById(R.id.buttonProblem3).setVisibility(View.GONE);
        mainView.findViewById(R.id.buttonProblem4).setVisibility(View.GONE);
        mainView.findViewById(R.id.buttonProblem5).setVisibility(View.GONE);
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose text is the share_app_2 string, a blank line
     * and the store link, then wraps it in a chooser titled by share_score_intent_title. It reads
     * getContext(), so it must run while the fragment is attached.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getContext().getResources().getString(R.string.share_app_2) + "\n\n https://play.google.com/store/apps/details?id=com.torvalin.aichatbot");
        Intent chooserIntent = Intent.createChooser(shareIntent, getContext().getResources().getString(R.string.share_score_intent_title));
        getContext().startActivity(chooserIntent);
    }

    /**
     * The Activity overload is the older attach callback; both overloads store the context through
     * attachContext.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A view cached by getV is reused, so the layout and the listeners set on it persist
        // across calls; a fresh view is inflated and cached only when none exists.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.problem, container, false);
            setV(mainView);
        } else {
            // A View can have only one parent, so the cached view is removed from its old
            // container before being returned; Android throws IllegalStateException when a view
            // that still has a parent is added elsewhere.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        final TextView textView6 = mainView.findViewById(R.id.textView6);
        final TextView textViewProblem2 = mainView.findViewById(R.id.textViewProblem2);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds only the
        // underline.
        textViewProblem2.setPaintFlags(textViewProblem2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // A single-finger tap on the IMAGE_VIEW2 control calls onBack; the gesture is attached as
        // that control's touch listener.
        CITGesture gesture = new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                Problem.this.onBack("", false, true);
            }
        };
        ((View) findControlByID("IMAGE_VIEW2").getControlAsObject()).setOnTouchListener(gesture);

        ImageView shareAppButton = mainView.findViewById(R.id.share_icon);
        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        final View button1 = mainView.findViewById(R.id.buttonProblem1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textView6.setVisibility(View.VISIBLE);
                textViewProblem2.setVisibility(View.VISIBLE);
                hideButtons();
                // Six string resources are joined in order, with an empty paragraph between the
                // fourth and fifth; legacy mode renders HTML block elements with blank lines
                // between them.
                String problemHtml = mContext.getString(R.string.html_problem_1) +
                        mContext.getString(R.string.html_problem_2) +
                        mContext.getString(R.string.html_problem_3) +
                        mContext.getString(R.string.html_problem_4) +
                        "<p>&nbsp;</p>\n" +
                        mContext.getString(R.string.html_problem_5) +
                        mContext.getString(R.string.html_problem_6);
                textView6.setText(Html.fromHtml(problemHtml, Html.FROM_HTML_MODE_LEGACY));
            }
        });

        // Does the same as button1, building identical text from the same six resources.
        final View button2 = mainView.findViewById(R.id.buttonProblem2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textView6.setVisibility(View.VISIBLE);
                textViewProblem2.setVisibility(View.VISIBLE);
                hideButtons();
                String problemHtml = mContext.getString(R.string.html_problem_1) +
                        mContext.getString(R.string.html_problem_2) +
                        mContext.getString(R.string.html_problem_3) +
                        mContext.getString(R.string.html_problem_4) +
                        "<p>&nbsp;</p>\n" +
                        mContext.getString(R.string.html_problem_5) +
                        mContext.getString(R.string.html_problem_6);
                textView6.setText(Html.fromHtml(problemHtml, Html.FROM_HTML_MODE_LEGACY));
            }
        });

        // Unlike the other answer buttons, shows the single whatsapp_business_problem resource
        // instead of the joined text.
        final View button4 = mainView.findViewById(R.id.buttonProblem4);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textView6.setVisibility(View.VISIBLE);
                textViewProblem2.setVisibility(View.VISIBLE);
                hideButtons();
                String problemHtml = mContext.getString(R.string.whatsapp_business_problem);
                textView6.setText(Html.fromHtml(problemHtml, Html.FROM_HTML_MODE_LEGACY));
            }
        });

        // Same action as button1 and button2, with the same six joined resources.
        final View button3 = mainView.findViewById(R.id.buttonProblem3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textView6.setVisibility(View.VISIBLE);
                textViewProblem2.setVisibility(View.VISIBLE);
                hideButtons();
                String problemHtml = mContext.getString(R.string.html_problem_1) +
                        mContext.getString(R.string.html_problem_2) +
                        mContext.getString(R.string.html_problem_3) +
                        mContext.getString(R.string.html_problem_4) +
                        "<p>&nbsp;</p>\n" +
                        mContext.getString(R.string.html_problem_5) +
                        mContext.getString(R.string.html_problem_6);
                textView6.setText(Html.fromHtml(problemHtml, Html.FROM_HTML_MODE_LEGACY));
            }
        });

        final View button5 = mainView.findViewById(R.id.buttonProblem5);
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The feedback flag is saved before the redirect, so it is already stored under
                // the webview key when that screen is pushed.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
            }
        });

        // The underlined link repeats button5's action, so feedback stays reachable after
        // hideButtons has removed button5.
        textViewProblem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
            }
        });
    }
}
