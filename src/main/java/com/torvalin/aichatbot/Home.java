/*
 * Home screen fragment. It inflates the home layout once and keeps it for later view creation, and
 * it wires the chat buttons in onScreenLoad. On each resume it restarts the delayed suggestion
 * link and reloads recent chats from a Room database on a background thread. Every chat entry
 * point ends in startNewChat, which stores the bot type and input as session values and pushes the
 * "chat" screen. A saved chat passes its id as the input under the bot "saved". The rating buttons
 * hide the rating views and store apprating, and a rating alert's first button pushes a feedback
 * web view.
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.airbnb.lottie.LottieAnimationView;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Home extends BaseFragment {

    private final static String TAG = "HomeFragment";
    private LottieAnimationView lottieAnimationView;

    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    /**
     * Set by both onAttach overloads. Used as the context for building the database in
     * loadRecentChatsFromDb.
     */
    private Context mContext;

    private View mainView;

    private void _onAttach(Context context) {
        mContext = context;
    }

    private void getSuggestions() {
        TextView textViewSuggestion = mainView.findViewById(R.id.textViewSuggestion);
        textViewSuggestion.setPaintFlags(textViewSuggestion.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textViewSuggestion.setVisibility(View.GONE);
        // The link is hidden, then shown 10000 ms later. onResume calls this, so every resume
        // restarts that wait. The Handler binds to the calling thread's looper, which here is the
        // main thread.
        new Handler().postDelayed(() -> showSuggestion(textViewSuggestion), 10000);
    }

    static void showSuggestion(TextView t) {
        t.setVisibility(View.VISIBLE);
    }

    void openSavedChat(ChatSession session) {
        String bot = "saved";
        // The database id becomes the input string, e.g. id 42 becomes "42", sent with the bot
        // value "saved".
        String chatId = String.valueOf(session.getId());
        startNewChat(bot, chatId);
    }

    private void loadRecentChats(RecyclerView recyclerView) {
        // Room rejects queries on the main thread by default, so the lookup runs on a new thread.
        new Thread(() -> loadRecentChatsFromDb(recyclerView)).start();
    }

    void loadRecentChatsFromDb(RecyclerView recyclerView) {
        // A new database instance is built on each call.
        ChatDatabase db = Room.databaseBuilder(mContext, ChatDatabase.class, "chat_database").build();
        List<ChatSession> recentChats = db.chatDao().getLastThreeChats();

        // If the fragment has no activity by the time the query finishes, the results are not
        // shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                ChatSessionAdapter adapter = new ChatSessionAdapter(
                        recentChats,
                        db.chatDao(),
                        this::openSavedChat
                );
                recyclerView.setAdapter(adapter);
                // The history image, heading and see-all button are shown only when at least one
                // recent chat was returned, and hidden otherwise.
                if (recentChats.isEmpty()) {
                    mainView.findViewById(R.id.imageViewHistory).setVisibility(View.GONE);
                    mainView.findViewById(R.id.textViewPreviousChats).setVisibility(View.GONE);
                    mainView.findViewById(R.id.seeAllChatsButton).setVisibility(View.GONE);
                } else {
                    mainView.findViewById(R.id.imageViewHistory).setVisibility(View.VISIBLE);
                    mainView.findViewById(R.id.textViewPreviousChats).setVisibility(View.VISIBLE);
                    mainView.findViewById(R.id.seeAllChatsButton).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    void openChatHistory(View view) {
        String navigationId = "chathistory";
        CITCoreFragment targetFragment = getCitCoreActivity().getFragmentFromLayout(navigationId);
        boolean sliding = true;
        boolean isInActiveNav = false;
        boolean isSharedPreferenceRequired = false;
        boolean isSharedSingle = false;
        redirect(navigationId, targetFragment, "push", sliding, isInActiveNav, isSharedPreferenceRequired, isSharedSingle);
    }

    void toggleSidePanel(View view) {
        changeSidePanelProperties(ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW, "home", false);
    }

    void shareAppClick(View view) {
        shareApp();
    }

    void startChatFromInput(View view) {
        EditText editText = mainView.findViewById(R.id.inputField);
        // The text is trimmed, so an all-space entry sends an empty input, the same as the
        // category buttons.
        String title = editText.getText().toString();
        title = title.trim();
        startNewChat("generic", title);
    }

    void startGenericChat(View view) {
        startNewChat("generic", "");
    }

    void startWorkChat(View view) {
        startNewChat("work", "");
    }

    void startEducationChat(View view) {
        startNewChat("education", "");
    }

    void startLoveChat(View view) {
        startNewChat("love", "");
    }

    /**
     * Same bot and empty input as the generic button.
     */
    void startSuggestionChat(View view) {
        startNewChat("generic", "");
    }

    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        String shareText = getContext().getResources().getString(R.string.share_app_2);
        // Two line breaks separate the store link from the localized share message.
        shareText += "\n\n https://play.google.com/store/apps/details?id=com.torvalin.aichatbot";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        Intent chooseIntent = Intent.createChooser(shareIntent, getContext().getResources().getString(R.string.share_score_intent_title));
        getContext().startActivity(chooseIntent);
    }

    /**
     * Starts false for each fragment instance, so the first chat started from this instance never
     * sets show_rating_prompt.
     */
    private Boolean canRatingPromptBeDisplayed = false;

    private void startNewChat(String title, String chatId) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bot", title, true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "input", chatId, true);
        // For example, on the first call the flag is false and only flips to true. On the second
        // call, "show_rating_prompt" is saved as "1".
        if (canRatingPromptBeDisplayed) {
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "show_rating_prompt", "1", true);
        } else {
            canRatingPromptBeDisplayed = true;
        }
        String navigationId = "chat";
        CITCoreFragment targetFragment = getCitCoreActivity().getFragmentFromLayout(navigationId);
        boolean sliding = true;
        boolean isInActiveNav = false;
        boolean isSharedPreferenceRequired = false;
        boolean isSharedSingle = false;
        redirect(navigationId, targetFragment, "push", sliding, isInActiveNav, isSharedPreferenceRequired, isSharedSingle);
    }

    @Override
    public void alertButtonClicked(@Nullable CITControl citControl, @NonNull String propertyName, final String propertyValue, final int selectedIndex, final ArrayList<Object> inputParam) {
        this.setInputParams(inputParam);

        switch (propertyName) {
            case "RATING":
                // The value is cast to String. Only "1", compared ignoring case, opens the
                // feedback page, and any other index does nothing here.
                String selectedButtonIndexString = (String) getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex");


                if (selectedButtonIndexString.equalsIgnoreCase("1")) {
                    // open the feedback page
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    String navigationId = "webview";
                    CITCoreFragment targetFragment = getCitCoreActivity().getFragmentFromLayout(navigationId);
                    boolean sliding = true;
                    boolean isInActiveNav = false;
                    boolean isSharedPreferenceRequired = false;
                    boolean isSharedSingle = false;
                    redirect(navigationId, targetFragment, "push", sliding, isInActiveNav, isSharedPreferenceRequired, isSharedSingle);
                    FlurryAgent.logEvent("Home - Feedback");

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both the Activity overload and the Context overload store the context, whichever one is
        // called.
        this._onAttach(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this._onAttach(context);
    }

    @Override
    public void onClickEvent(CITControl citControl, int citControlId, View view, ArrayList<Object> inputParams) {
        this.setInputParams(inputParams);
        this.hideSoftKeyboard(view);

        switch (citControlId) {

            // Later hides the RATING view and IMAGE_VIEW64, and saves apprating as "1" with a
            // final argument of true.
            case R.id.Later:

                FlurryAgent.logEvent("Home - Later");

                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                break;

            case R.id.GoToPlayStore:

                // apprating is removed, then saved again as "1" with a final argument of false,
                // unlike Later, which passes true. The rating views are hidden before the store
                // page opens.
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);

                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                FlurryAgent.logEvent("Home - Go To Play Store");

                openURL("https://play.google.com/store/apps/details?id=com.torvalin.aichatbot", "EXTERNAL");
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getSuggestions();
        // Relies on mainView from onCreateView, which runs before onResume.
        RecyclerView recyclerView = mainView.findViewById(R.id.recentChatsRecyclerView);
        Button seeAllChatsButton = mainView.findViewById(R.id.seeAllChatsButton);

        // Set up RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached later on the main thread, once the background query returns.
        loadRecentChats(recyclerView);

        // 'See All Chats' button functionality
        seeAllChatsButton.setOnClickListener(this::openChatHistory);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = this.getV();

        // The inflated view is kept through setV and reused when the view is created again. A kept
        // view is first removed from its old parent, because a view that already has a parent
        // cannot be added to another.
        if (mainView == null) {

            mainView = inflater.inflate(R.layout.home, container, false);

            this.setV(mainView);

        } else {

            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }

        }

        return mainView;

    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        mainView.findViewById(R.id.imageView2).setOnClickListener(this::toggleSidePanel);
        mainView.findViewById(R.id.imageView3).setOnClickListener(this::shareAppClick);
        mainView.findViewById(R.id.buttonStartChat).setOnClickListener(this::startChatFromInput);
        mainView.findViewById(R.id.buttonGeneric).setOnClickListener(this::startGenericChat);
        mainView.findViewById(R.id.buttonWork).setOnClickListener(this::startWorkChat);
        // buttonTutor starts the "education" bot.
        mainView.findViewById(R.id.buttonTutor).setOnClickListener(this::startEducationChat);
        mainView.findViewById(R.id.buttonLove).setOnClickListener(this::startLoveChat);
        mainView.findViewById(R.id.textViewSuggestion).setOnClickListener(this::startSuggestionChat);
    }
}
