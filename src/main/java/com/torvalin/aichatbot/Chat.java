/*
 * Runs a single chat screen. Typed text or a tapped suggestion goes to askAI, which makes sure a
 * stored session exists, shows and saves the user message, then calls fetchResponseFromAPI. That
 * method applies a per-device rate limit kept in SharedPreferences and gets a Firebase App Check
 * token. It then posts a chat-completion request through OkHttp, swaps a typing row for the
 * answer, saves the answer with Room and reveals it one character at a time through
 * displayTypingEffectForRegeneration. chatMessages is the list shared by the adapter and all of
 * these callbacks, and aiIsResponding keeps the send button disabled until typing ends or a
 * failure path clears it. Called with reply set, the same path regenerates an existing bot row in
 * place; the rest of the screen handles suggestion chips, replay of a saved session, and rating
 * and report panels driven by session values.
 */
package com.torvalin.aichatbot;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.room.Room;

import com.airbnb.lottie.LottieAnimationView;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for one conversation with one bot persona. Its fields outlive a view rebuild because
 * onCreateView reuses the view cached through getV/setV instead of inflating again.
 */
public class Chat extends BaseFragment {
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    private LottieAnimationView lottieAnimationView;
    private static final String TAG = "ChatFragment";
    private static final int MAX_REQUESTS_PER_MINUTE = 3;  // Limit to 3 requests per minute
    private static final int MAX_REQUESTS_PER_HOUR = 30;  // Limit to 30 requests per hour
    private static final long ONE_HOUR = 3600000;  // One hour in milliseconds
    private static final long ONE_MINUTE = 60000;  // One minute in milliseconds
    /**
     * Set in both onAttach overloads; used for resources, SharedPreferences, toasts, MediaPlayer
     * and the Room builder, so it must be set before onCreateView runs.
     */
    Context mContext;
    View mainView;
    RecyclerView chatRecyclerView;
    private EditText inputField;
    private ImageView sendIcon;
    /**
     * Created once in onCreateView; every chat request in this class is enqueued on it.
     */
    private OkHttpClient client;
    /**
     * Shared by autoScrollSuggestions, which creates and restarts it, and onDestroyView, which
     * cancels it.
     */
    private ValueAnimator animator;
    /**
     * Played when a message is sent and again when a reply arrives; every use is null-checked
     * because MediaPlayer.create returns null when the player cannot be created.
     */
    MediaPlayer mpChat;
    /**
     * Backing list of the chat adapter; positions passed around this class are indexes into it, so
     * rows must be added and removed on the main thread with the matching notify call.
     */
    List<ChatMessage> chatMessages;
    ChatAdapter chatAdapter;
    /**
     * Built once in onCreateView; every DAO call in this class runs on a separate thread, because
     * Room rejects queries on the main thread by default.
     */
    ChatDatabase database;
    RecyclerView suggestionsRecyclerView;
    private SuggestionAdapter suggestionAdapter;
    private List<String> suggestions;
    int currentSessionId = 0; // 0 until a session has been created
    /**
     * System prompt sent as the first message of every fetchResponseFromAPI request; assignContent
     * replaces it for the four known bot names and leaves this default for any other.
     */
    private String content = "Imagine you are an all rounder specialist and answer questions in depth.";
    /**
     * True from the moment a question is sent until the typed reveal finishes or a failure path
     * resets it; updateSendButtonStatus mirrors it onto the send icon.
     */
    Boolean aiIsResponding = false;
    /**
     * Replaced in onCreateView by the session value "bot" when that is non-empty. It selects the
     * prompt, the suggestions and the "saved" replay mode, and is stored in every ChatMessage.
     */
    String botName = "work";
    /**
     * True while the report panel is open, so onDeviceBack closes the panel instead of leaving the
     * screen.
     */
    private Boolean popup = false;

    /**
     * Sends the given text with a fixed system prompt asking for a rewrite into standard English,
     * then types the result into the row at position and stores it. Like fetchResponseFromAPI it
     * sends the request through the proxy with an App Check header, but it skips the rate limit
     * and the typing-row handling.
     */
    private void fetchRegeneratedResponse(String message, int position) {
        JsonObject systemMessage = new JsonObject();
        systemMessage.addProperty("role", "system");
        systemMessage.addProperty("content", "You will be provided with statements, and your task is to convert them to standard English.");
        JsonObject userMessage = new JsonObject();
        userMessage.addProperty("role", "user");
        userMessage.addProperty("content", message);
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("model", "gpt-4o-mini");
        requestBody.add("messages", new JsonArray());
        requestBody.getAsJsonArray("messages").add(systemMessage);
        requestBody.getAsJsonArray("messages").add(userMessage);

        // Generation settings for this path: a higher token cap (2048) and neutral penalties,
        // unlike the 300-token chat request.
        requestBody.addProperty("temperature", 1);
        requestBody.addProperty("max_tokens", 2048);
        requestBody.addProperty("top_p", 1);
        requestBody.addProperty("frequency_penalty", 0);
        requestBody.addProperty("presence_penalty", 0);

        // The Gson tree is serialised to a JSON string and sent as a UTF-8 request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody.toString());

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own worker thread, so each UI change is posted with
                // runOnUiThread. It is skipped when the fragment is no longer attached to an
                // activity.
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> addMessage("Failed to regenerate response: " + e.getMessage(), "bot"));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx reply with a body is parsed; any other status appends a bot row
                // showing the HTTP code.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        String responseData = response.body().string();

                        JSONObject jsonObject = new JSONObject(responseData);
                        JSONArray choices = jsonObject.getJSONArray("choices");
                        // The reply text is read from choices[0].message.content; an empty choices
                        // array or a missing key throws and goes to the parse-error row below.
                        JSONObject firstChoice = choices.getJSONObject(0);
                        JSONObject messageObject = firstChoice.getJSONObject("message");
                        String botReply = messageObject.getString("content");

                        // Ensure UI updates happen on the main thread
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // The typed reveal overwrites the row at position one character at
                                // a time, so position must still point at the bot row being
                                // regenerated.
                                displayTypingEffectForRegeneration(position, botReply);

                                // Save the updated message to the database
                                new Thread(() -> {
                                    // The reply is stored through updateChatMessage using a newly
                                    // built entity carrying currentSessionId and the current time,
                                    // written on its own thread to stay off the main thread.
                                    ChatMessageEntity updatedMessage = new ChatMessageEntity(currentSessionId, "bot", botReply, System.currentTimeMillis());
                                    database.chatDao().updateChatMessage(updatedMessage);
                                }).start();
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> addMessage("Error parsing regenerated response: " + e.getMessage(), "bot"));
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        // Non-success replies surface the status code as a new bot message instead
                        // of replacing the row at position.
                        getActivity().runOnUiThread(() -> addMessage("Failed to regenerate response. Code: " + response.code(), "bot"));
                    }
                }
            }
        };
        // Like fetchResponseFromAPI, the request goes to the chat proxy with an App Check token;
        // the service key stays on the proxy.
        FirebaseAppCheck.getInstance().getToken(false).addOnSuccessListener(appCheckTokenResult -> client.newCall(new Request.Builder()
                .url(System.getProperty("chat.proxy.url", "https://chat-proxy.example"))
                .header("X-Firebase-AppCheck", appCheckTokenResult.getToken())
                .post(body)
                .build()).enqueue(callback));
    }

    /**
     * The suggestion's input text, not its display label, is what gets sent, so a chip can show a
     * short label and ask a longer question.
     */
    void onSuggestionSelected(Suggestion suggestion) {
        String userInput = suggestion.getInputText();
        askAI(userInput);
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    public Chat() {
    }

    /**
     * Appends a row, notifies the adapter and scrolls to it on the calling thread, which must be
     * the main thread. It then stores the message on a background thread. The stored row takes
     * currentSessionId as it is when that thread runs, so askAI calls ensureSessionExists first to
     * avoid storing under session 0.
     */
    final void addMessage(String message, String sender) {
        Log.d(TAG, botName + "3");
        ChatMessage chatMessage = new ChatMessage(message, sender, botName);
        chatMessages.add(chatMessage);
        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
        chatRecyclerView.scrollToPosition(chatMessages.size() - 1);

        // Insert in database
        new Thread(() -> {
            ChatMessageEntity entity = new ChatMessageEntity(currentSessionId, sender, message, System.currentTimeMillis());
            database.chatDao().insertChatMessage(entity);
        }).start();
    }

    /**
     * Shows the like/dislike panel only when session value show_rating_prompt is "1" and apprating
     * is not yet "1". The Later, BUTTON3_2, BUTTON_2 and GoToPlayStore handlers all set apprating
     * to "1", so after any of them the panel is not shown again.
     */
    private void showRatingPrompt() {
        Log.d(TAG, "Rating " + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "show_rating_prompt"));
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "show_rating_prompt").equalsIgnoreCase("1")) {
            if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {
                // A HIDDEN value of "0" makes the dimming overlay visible behind the panel.
                this.changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                View view = mainView.findViewById(R.id.Feedback_2);
                animateFeedbackView(view);
                // The texts set below place the thumbs-up label on BUTTON_2 and the thumbs-down
                // label on BUTTON3_2, matching onClickEvent, where BUTTON_2 is the like path and
                // BUTTON3_2 the dislike path.
                TextView no = (TextView) mainView.findViewById(R.id.BUTTON_2);
                TextView yes = (TextView) mainView.findViewById(R.id.BUTTON3_2);
                String thumbsUpEmoji = "\uD83D\uDC4D";
                String thumbsDownEmoji = "\uD83D\uDC4E";
                String buttonText = thumbsUpEmoji + " " + mContext.getResources().getString(R.string.home_yes);
                String buttonText2 = thumbsDownEmoji + " " + mContext.getResources().getString(R.string.home_no);
                no.setText(buttonText);
                yes.setText(buttonText2);
            }
        }
    }

    /**
     * Picks up to count random index-aligned pairs from two string arrays, so a label and its
     * input always come from the same index. Example: arrays of 10 and 8 items give indexes 0..7;
     * after shuffling, count 5 takes the first five, and count 12 is capped at 8.
     */
    private void addRandomSuggestions(List<String> textSuggestions, List<String> inputSuggestions, int textArrayResId, int inputArrayResId, int count) {
        String[] textArray = getResources().getStringArray(textArrayResId);
        String[] inputArray = getResources().getStringArray(inputArrayResId);

        int maxIndex = Math.min(textArray.length, inputArray.length);
        List<Integer> randomIndexes = new ArrayList<>();
        for (int i = 0; i < maxIndex; i++) {
            randomIndexes.add(i);
        }

        // Shuffling the index list rather than either array keeps the two arrays aligned.
        Collections.shuffle(randomIndexes);

        for (int i = 0; i < Math.min(count, randomIndexes.size()); i++) {
            int index = randomIndexes.get(i);
            textSuggestions.add(textArray[index]);
            inputSuggestions.add(inputArray[index]);
        }
    }

    /**
     * Makes the view visible, then slides it up from below the screen to its laid-out place over
     * 500 ms after a 500 ms delay.
     */
    private void animateFeedbackView(View feedbackView) {
        feedbackView.setVisibility(View.VISIBLE);
        // Posted so it runs after layout, when mainView.getHeight() is non-zero; with a height of
        // 0 the view would start at its final place and no slide would be seen.
        feedbackView.post(() -> {
            // Starting translation equals the full screen height, which puts the view just below
            // the visible area.
            feedbackView.setTranslationY(mainView.getHeight());
            ObjectAnimator slideUp = ObjectAnimator.ofFloat(feedbackView, "translationY", 0f);
            slideUp.setDuration(500);
            slideUp.setInterpolator(new DecelerateInterpolator());
            slideUp.setStartDelay(500);
            slideUp.start();
        });
    }

    /**
     * Entry point for a question from the send button, a suggestion or the initial session input.
     * Empty input is ignored, and the send button trims before calling, so whitespace-only text
     * sends nothing.
     */
    private void askAI(String userInput) {
        if (!userInput.isEmpty()) {
            if (mpChat != null)
                mpChat.start();
            // Ensure session exists before adding messages
            ensureSessionExists();

            // Add user message to chat
            addMessage(userInput, "user");
            inputField.setText("");

            // Add typing indicator
            int position = chatMessages.size();
            Log.d(TAG, botName + "2");
            ChatMessage typingIndicator = new ChatMessage("Thinking...", "bot", botName);
            chatAdapter.notifyItemInserted(position);
            chatRecyclerView.scrollToPosition(position);

            // The send button stays disabled until displayTypingEffectForRegeneration finishes or
            // the request fails.
            aiIsResponding = true;
            updateSendButtonStatus();

            // Fetch response from the API
            fetchResponseFromAPI(userInput, position, false);

            // The suggestion area, its header and the bot image are hidden once a conversation
            // starts. The view is looked up again because onDestroyView nulls the field.
            suggestionsRecyclerView = (RecyclerView) mainView.findViewById(R.id.suggestionsRecyclerView);
            suggestionsRecyclerView.setVisibility(View.GONE);
            mainView.findViewById(R.id.textViewSuggestionHeader).setVisibility(View.GONE);
            mainView.findViewById(R.id.imageViewBot).setVisibility(View.GONE);
        }
    }

    /**
     * Maps the bot name, case-insensitively, to a system prompt resource. Names outside work,
     * education, love and generic, such as "saved", keep the current content value.
     */
    private void assignContent(String title) {
        String category = title.toLowerCase();
        switch (category) {
            case "work":
                content = mContext.getResources().getString(R.string.work_context);
                break;
            case "education":
                content = mContext.getResources().getString(R.string.education_context);
                break;
            case "love":
                content = mContext.getResources().getString(R.string.love_context);
                break;
            case "generic":
                content = mContext.getResources().getString(R.string.generic_context);
                break;
        }
    }

    /**
     * Scrolls the suggestion grid sideways without end until the user touches it. Returns at once
     * when the grid has been released by onDestroyView.
     */
    private void autoScrollSuggestions() {
        if (suggestionsRecyclerView == null) return; // Ensure RecyclerView exists

        suggestionsRecyclerView.post(() -> {
            suggestionsRecyclerView.scrollToPosition(0);

            // Create a ValueAnimator for smooth movement
            animator = ValueAnimator.ofInt(0, 1);
            animator.setDuration(50);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.setStartDelay(1000);

            // Cancels itself once the grid is gone or has no layout manager, so a frame after
            // onDestroyView does not scroll a detached view.
            animator.addUpdateListener(animation -> {
                if (suggestionsRecyclerView == null || suggestionsRecyclerView.getLayoutManager() == null) {
                    animator.cancel(); // Stop the animation if RecyclerView is null
                    return;
                }

                try {
                    suggestionsRecyclerView.scrollBy(1, 0);
                } catch (Exception e) {
                    Log.e("HomeFragment", "Error during auto-scroll: " + e.getMessage());
                    animator.cancel();
                }
            });

            animator.start();

            // Ensure the animator stops when the user interacts with the RecyclerView
            suggestionsRecyclerView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animator.cancel();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    animator.start();
                }
                // Returning false leaves the touch to the RecyclerView, so manual swipes and chip
                // taps still work.
                return false;
            });
        });
    }

    /**
     * Sliding-window limiter kept in SharedPreferences: it allows a request only when fewer than 3
     * fell in the last minute and fewer than 30 in the last hour, and it records the time only
     * when the request is allowed. The stored set survives restarts, so the limit applies across
     * app launches.
     */
    private boolean canMakeRequest() {
        SharedPreferences prefs = mContext.getSharedPreferences("API_RATE_LIMIT", Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        // The stored set holds millisecond timestamps as decimal strings; a missing key yields an
        // empty set, which allows the first request. It is copied into a list because the set
        // returned by SharedPreferences should not be modified.
        Set<String> timestamps = prefs.getStringSet("timestamps", new HashSet<>());
        List<Long> timestampList = new ArrayList<>();

        for (String timestamp : timestamps) {
            timestampList.add(Long.parseLong(timestamp));
        }

        // Remove timestamps older than 1 hour
        Iterator<Long> iterator = timestampList.iterator();
        while (iterator.hasNext()) {
            // Entries more than 3600000 ms old are dropped; one exactly an hour old is kept and
            // still counts.
            if (currentTime - iterator.next() > ONE_HOUR) {
                iterator.remove();
            }
        }

        // Check requests per minute
        int recentRequests = 0;
        for (long timestamp : timestampList) {
            // The minute test uses <=, so a request exactly 60000 ms ago still counts. Example:
            // requests at now-59s, now-30s and now-5s give recentRequests = 3, which blocks until
            // the oldest is over a minute old.
            if (currentTime - timestamp <= ONE_MINUTE) {
                recentRequests++;
            }
        }

        int requestsLastHour = timestampList.size();

        // With 30 entries in the hour and none in the last minute, requestsLastHour = 30 still
        // blocks; a refused attempt adds nothing, so retries do not lengthen the wait.
        if (recentRequests >= MAX_REQUESTS_PER_MINUTE || requestsLastHour >= MAX_REQUESTS_PER_HOUR) {
            return false; // Limit exceeded
        }

        // Save the new timestamp
        timestampList.add(currentTime);
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> updatedTimestamps = new HashSet<>();
        for (long timestamp : timestampList) {
            updatedTimestamps.add(String.valueOf(timestamp));
        }
        editor.putStringSet("timestamps", updatedTimestamps);
        // apply() writes in the background; the in-memory preferences change at once, so a second
        // call right after sees the new entry.
        editor.apply();

        return true;
    }

    /**
     * Opens the report panel with the overlay and a 500 ms slide up from the bottom edge, and
     * marks popup so the back key closes it.
     */
    final void contentReportingPrompt() {
        TranslateAnimation slideUp = new TranslateAnimation(0, 0, mainView.getHeight(), 0);
        slideUp.setDuration(500);
        // fillAfter keeps the panel at the animation's end state; hideReportLayout clears the
        // animation before hiding it.
        slideUp.setFillAfter(true);
        mainView.findViewById(R.id.IMAGE_VIEW64).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.reportLayout).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.reportLayout).startAnimation(slideUp);
        popup = true;
    }

    /**
     * Reveals fullResponse in the row at position one character per 50 ms, using the ChatMessage
     * already in chatMessages. When the text is complete it shows the row's action icons and
     * resets aiIsResponding, which is the normal point where the send button is enabled again.
     */
    final void displayTypingEffectForRegeneration(int position, String fullResponse) {
        StringBuilder currentText = new StringBuilder();
        ChatMessage botMessage = chatMessages.get(position);
        // A Handler made this way posts to the looper of the calling thread, so this method must
        // be called on the main thread, as both callers do through runOnUiThread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            int index = 0;

            @Override
            public void run() {
                // Each step appends one char, writes the whole prefix back to the message and
                // notifies that single row; a 200-character reply takes about 10 seconds.
                if (index < fullResponse.length()) {
                    currentText.append(fullResponse.charAt(index));
                    botMessage.setMessage(currentText.toString()); // Update the actual message
                    // The "typing" payload keeps the action icons hidden while the text is
                    // revealed.
                    chatAdapter.notifyItemChanged(position, "typing");

                    // Scroll reliably
                    if (!chatRecyclerView.canScrollVertically(1)) {
                        // The list follows the text only while it is already at the bottom, so a
                        // user who scrolled up is not pulled back down.
                        chatRecyclerView.post(() -> chatRecyclerView.smoothScrollToPosition(position));
                    }

                    index++;
                    // Rescheduling itself with a 50 ms delay is what paces the typing; no other
                    // loop drives it.
                    handler.postDelayed(this, 50); // Adjust typing speed here
                } else {
                    // After typing is complete, show the action icons
                    chatRecyclerView.post(() -> {
                        // The view holder is null when the row is off screen; the icons are then
                        // skipped, but the send button is still enabled below.
                        ChatAdapter.BotViewHolder holder = (ChatAdapter.BotViewHolder) chatRecyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            holder.setActionsVisibility(View.VISIBLE);
                        }
                        aiIsResponding = false;
                        updateSendButtonStatus();
                    });
                }
            }
        });
    }

    /**
     * Creates a stored session the first time it is needed (currentSessionId 0) and blocks the
     * calling thread until Room returns the new id. Later calls and sessions loaded in saved mode
     * skip the insert.
     */
    private void ensureSessionExists() {
        if (currentSessionId == 0) {
            // Create a CountDownLatch to wait for session creation
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(() -> {
                ChatSession newSession = new ChatSession("Session " + System.currentTimeMillis(), System.currentTimeMillis());
                // The row id returned by the insert is cast to int; that becomes the session key
                // for every message stored afterwards.
                currentSessionId = (int) database.chatDao().insertChatSession(newSession);
                latch.countDown(); // Release the latch
            }).start();
            try {
                // The wait guarantees that the next addMessage reads the new id. If the wait is
                // interrupted the id may still be 0.
                latch.await(); // Wait for the session creation to complete
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends message to the chat proxy. With reply false it appends a typing row and then replaces
     * it with a new bot row; with reply true it turns the existing row at position into a typing
     * row and refills it. Every outcome either starts the typed reveal or sets aiIsResponding back
     * to false.
     */
    final void fetchResponseFromAPI(String message, int position, boolean reply) {
        // Check rate limit
        if (!canMakeRequest()) {
            // A refused request only shows a toast and re-enables the send button; no typing row
            // has been added yet at this point.
            Toast.makeText(mContext, "Limit exceeded! Try again later.", Toast.LENGTH_SHORT).show();
            aiIsResponding = false;
            updateSendButtonStatus();
        } else {
            // Initialize Firebase if it is not yet initialized
            if (FirebaseApp.getApps(mContext).isEmpty()) {
                // App Check needs a default FirebaseApp, so the app is initialised here if nothing
                // has set one up yet.
                FirebaseApp.initializeApp(mContext);
            }
            FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();

            // false means a cached, still-valid token is reused rather than forcing a new one.
            // Play Services runs these task listeners on the main thread, so the list changes
            // below happen on it.
            firebaseAppCheck.getToken(false)
                    .addOnSuccessListener(new OnSuccessListener<AppCheckTokenResult>() {
                        @Override
                        public void onSuccess(AppCheckTokenResult appCheckTokenResult) {
                            String appCheckToken = appCheckTokenResult.getToken();

                            // Build request body
                            JsonObject systemMessage = new JsonObject();
                            systemMessage.addProperty("role", "system");
                            systemMessage.addProperty("content", content);

                            JsonObject userMessage = new JsonObject();
                            userMessage.addProperty("role", "user");
                            userMessage.addProperty("content", message);

                            JsonObject requestBody = new JsonObject();
                            requestBody.addProperty("model", "gpt-4o-mini");
                            requestBody.add("messages", new JsonArray());
                            requestBody.getAsJsonArray("messages").add(systemMessage);
                            requestBody.getAsJsonArray("messages").add(userMessage);

                            // Settings for normal chat: max_tokens 300 caps the reply length, and
                            // the frequency and presence penalties reduce repetition.
                            requestBody.addProperty("temperature", 0.88);
                            requestBody.addProperty("max_tokens", 300);
                            requestBody.addProperty("top_p", 1);
                            requestBody.addProperty("frequency_penalty", 0.36);
                            requestBody.addProperty("presence_penalty", 0.73);

                            // Add typing indicator and update RecyclerView
                            if (!reply) {
                                Log.d(TAG, botName + "4");
                                // The typing row is appended at the end, so the success and
                                // failure paths remove the last row, which assumes nothing else
                                // was appended while the request was in flight.
                                ChatMessage typingIndicator = new ChatMessage(true, botName);
                                chatMessages.add(typingIndicator);
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                                        chatRecyclerView.scrollToPosition(chatMessages.size() - 1);
                                    });
                                }
                            } else {
                                // A regeneration blanks the existing bot row and marks it as
                                // typing instead of adding a row, so positions of all other rows
                                // stay the same.
                                ChatMessage currentMessage = chatMessages.get(position);
                                currentMessage.setTyping(true);
                                currentMessage.setMessage("");
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() ->
                                            chatAdapter.notifyItemChanged(position)
                                    );
                                }
                            }

                            // Create request and execute
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody.toString());
                            // The App Check token goes in the X-Firebase-AppCheck header, which is
                            // how the proxy can check the request; the body is the same chat JSON
                            // for both modes.
                            Request request = new Request.Builder()
                                    .url(System.getProperty("chat.proxy.url", "https://chat-proxy.example")) // Proxy endpoint
                                    .header("X-Firebase-AppCheck", appCheckToken)
                                    .post(body)
                                    .build();

                            // enqueue runs the call on an OkHttp worker thread, so the callbacks
                            // below post every list and adapter change back to the UI thread.
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    e.printStackTrace();
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            if (!reply) {
                                                // Removing the last row and then notifying at the
                                                // new size points at the removed index. Example:
                                                // size 5, remove index 4, size becomes 4,
                                                // notifyItemRemoved(4).
                                                chatMessages.remove(chatMessages.size() - 1);
                                                chatAdapter.notifyItemRemoved(chatMessages.size());
                                            } else {
                                                // For a regeneration the error text replaces the
                                                // row's content, so the user sees why the row is
                                                // empty.
                                                ChatMessage currentMessage = chatMessages.get(position);
                                                currentMessage.setTyping(false);
                                                currentMessage.setMessage("Failed to load response: " + e.getMessage());
                                                chatAdapter.notifyItemChanged(position);
                                            }
                                            // Every failure branch resets aiIsResponding, since no
                                            // typed reveal will run to do it.
                                            aiIsResponding = false;
                                            updateSendButtonStatus();
                                        });
                                    }
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful() && response.body() != null) {
                                        // The sound plays on any 2xx reply with a body, before
                                        // parsing, so it also plays when parsing then fails.
                                        if (mpChat != null)
                                            mpChat.start();
                                        try {
                                            // The response body can be read only once, so the
                                            // string is kept and parsed from here on.
                                            String responseData = response.body().string();
                                            Log.d(TAG, "API Response: " + responseData);

                                            JSONObject jsonObject = new JSONObject(responseData);
                                            JSONArray choices = jsonObject.getJSONArray("choices");
                                            JSONObject firstChoice = choices.getJSONObject(0);
                                            JSONObject messageObject = firstChoice.getJSONObject("message");
                                            // "###" markers are removed and surrounding whitespace
                                            // trimmed before the text is shown or stored.
                                            String botReply = messageObject.getString("content").replace("###", "").trim();
                                            // Storage runs first on a background thread, and the
                                            // UI update is posted from that same thread
                                            // afterwards, so the reveal starts only once the store
                                            // call has returned.
                                            new Thread(() -> {
                                                if (reply) {
                                                    // The adapter position is used as an index into the
                                                    // session's stored messages, so the update hits the
                                                    // intended row only when the in-memory list and the
                                                    // stored rows line up one to one; out-of-range
                                                    // positions skip the update.
                                                    List<ChatMessageEntity> messages = database.chatDao().getMessagesForSession(currentSessionId);
                                                    if (position < messages.size()) {
                                                        ChatMessageEntity messageEntity = messages.get(position);
                                                        messageEntity.setMessage(botReply);
                                                        database.chatDao().updateChatMessage(messageEntity);
                                                    }
                                                } else {
                                                    // A new reply is stored as its own "bot" row under
                                                    // the current session with the current time.
                                                    ChatMessageEntity newMessage = new ChatMessageEntity(currentSessionId, "bot", botReply, System.currentTimeMillis());
                                                    database.chatDao().insertChatMessage(newMessage);
                                                }

                                                if (getActivity() != null) {
                                                    getActivity().runOnUiThread(() -> {
                                                        // Starts as the clicked row for a regeneration; the
                                                        // non-reply branch changes it to the index of the
                                                        // row it appends.
                                                        int targetPosition = position;

                                                        if (reply) {
                                                            ChatMessage currentMessage = chatMessages.get(targetPosition);
                                                            currentMessage.setTyping(false);
                                                        } else {
                                                            // The typing row appended before the request is
                                                            // dropped before the real reply row is added, so
                                                            // exactly one bot row is left for this answer.
                                                            chatMessages.remove(chatMessages.size() - 1);
                                                            chatAdapter.notifyItemRemoved(chatMessages.size());

                                                            Log.d(TAG, botName + "5");
                                                            ChatMessage botMessage = new ChatMessage(botReply, "bot", botName);
                                                            chatMessages.add(botMessage);
                                                            chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                                                            chatRecyclerView.smoothScrollToPosition(chatMessages.size() - 1);
                                                            // After the append the new row is the last one, e.g.
                                                            // index 6 when the list now holds 7 rows.
                                                            targetPosition = chatMessages.size() - 1;
                                                        }

                                                        // The reply row is handed to the typed reveal, whose
                                                        // last step resets aiIsResponding on success.
                                                        displayTypingEffectForRegeneration(targetPosition, botReply);
                                                    });
                                                }
                                            }).start();
                                        } catch (Exception e) {
                                            // Parse errors, such as a missing choices key, undo
                                            // the typing row or write the error into the
                                            // regenerated row, as in the network failure path.
                                            e.printStackTrace();
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> {
                                                    if (!reply) {
                                                        chatMessages.remove(chatMessages.size() - 1);
                                                        chatAdapter.notifyItemRemoved(chatMessages.size());
                                                    } else {
                                                        ChatMessage currentMessage = chatMessages.get(position);
                                                        currentMessage.setTyping(false);
                                                        currentMessage.setMessage("Error parsing response: " + e.getMessage());
                                                        chatAdapter.notifyItemChanged(position);
                                                    }
                                                    aiIsResponding = false;
                                                    updateSendButtonStatus();
                                                });
                                            }
                                        }
                                    } else {
                                        // A non-2xx status or an empty body takes the same undo
                                        // steps, showing the HTTP code when regenerating.
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                if (!reply) {
                                                    chatMessages.remove(chatMessages.size() - 1);
                                                    chatAdapter.notifyItemRemoved(chatMessages.size());
                                                } else {
                                                    ChatMessage currentMessage = chatMessages.get(position);
                                                    currentMessage.setTyping(false);
                                                    currentMessage.setMessage("Failed to load response. Code: " + response.code());
                                                    chatAdapter.notifyItemChanged(position);
                                                }
                                                aiIsResponding = false;
                                                updateSendButtonStatus();
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .addOnFailureListener(e -> {
                        // When no token can be obtained, the regenerated row at position shows the
                        // error. In the non-reply case no typing row was added, so a toast is shown.
                        Log.e(TAG, "Failed to get App Check token", e);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                if (reply) {
                                    ChatMessage currentMessage = chatMessages.get(position);
                                    currentMessage.setTyping(false);
                                    currentMessage.setMessage("Failed to verify app integrity.");
                                    chatAdapter.notifyItemChanged(position);
                                } else {
                                    Toast.makeText(mContext, "Failed to verify app integrity.", Toast.LENGTH_SHORT).show();
                                }
                                aiIsResponding = false;
                                updateSendButtonStatus();
                            });
                        }
                    });
        }
    }

    /**
     * Finds the user text that a bot row answered by walking back from the row before position to
     * the nearest "user" row. Example: rows [user A, bot, user B, bot] with position 3 return B.
     */
    final String findUserInputForPosition(int position) {
        if (position > 0 && position < chatMessages.size()) {
            for (int i = position - 1; i >= 0; i--) {
                ChatMessage msg = chatMessages.get(i);
                if ("user".equals(msg.getSender())) {
                    return msg.getMessage();
                }
            }
        }
        // Position 0, an out-of-range position or no earlier user row gives null, and
        // onRegenerateClick then only logs.
        return null;
    }

    /**
     * Closes the report panel and overlay and clears popup so the back key navigates again.
     */
    private void hideReportLayout() {
        popup = false;
        // The animation must be cleared because its fillAfter state would otherwise keep the panel
        // transformed after it is hidden.
        mainView.findViewById(R.id.reportLayout).clearAnimation();
        mainView.findViewById(R.id.reportLayout).setVisibility(View.GONE);
        mainView.findViewById(R.id.IMAGE_VIEW64).setVisibility(View.GONE);
    }

    /**
     * Sets the header icon, title and subtext for the bot and fills the suggestion adapter from
     * two parallel string arrays. The name must be one of the four cases, since the arrays are
     * read right after the switch.
     */
    private void loadSuggestions(String title) {
        ImageView icon = (ImageView) mainView.findViewById(R.id.imageViewBot);
        TextView titleChat = (TextView) mainView.findViewById(R.id.textView);
        Log.d(TAG, title);

        String[] text = null;
        String[] inputs = null;
        // Default subtext, kept for "generic", which also keeps the layout's default icon.
        String subText = mContext.getResources().getString(R.string.ask_me_anything_2);
        switch (title.toLowerCase()) {
            case "work":
                text = getResources().getStringArray(R.array.work_bot_suggestions);
                inputs = getResources().getStringArray(R.array.work_bot_inputs);
                icon.setImageResource(R.drawable.bot_work);
                titleChat.setText(R.string.work_assistant);
                subText = mContext.getResources().getString(R.string.work_subtext);
                break;

            case "love":
                text = getResources().getStringArray(R.array.love_bot_suggestions);
                inputs = getResources().getStringArray(R.array.love_bot_inputs);
                icon.setImageResource(R.drawable.bot_love);
                titleChat.setText(R.string.love_guru);
                subText = mContext.getResources().getString(R.string.love_subtext);
                break;

            case "generic":
                text = getResources().getStringArray(R.array.generic_bot_suggestions);
                inputs = getResources().getStringArray(R.array.generic_bot_inputs);
                titleChat.setText(R.string.all_in_1_assistant);
                break;

            case "education":
                text = getResources().getStringArray(R.array.education_bot_suggestions);
                inputs = getResources().getStringArray(R.array.education_bot_inputs);
                icon.setImageResource(R.drawable.bot_tutor);
                titleChat.setText(R.string.homework_tutor);
                subText = mContext.getResources().getString(R.string.homework_subtext);
                break;
        }
        ((TextView) mainView.findViewById(R.id.textViewSuggestionHeader)).setText(subText);

        Log.d(TAG, text.length + Arrays.toString(text));
        Log.d(TAG, inputs.length + Arrays.toString(inputs));

        List<Suggestion> filteredSuggestions = new ArrayList<>();
        // Entries are paired by index, label text[i] with input inputs[i], so inputs needs at
        // least as many entries as text.
        for (int i = 0; i < text.length; i++) {
            filteredSuggestions.add(new Suggestion(text[i], inputs[i]));
        }
        // suggestionAdapter must already exist; onCreateView creates it just before calling this
        // method.
        suggestionAdapter.updateSuggestions(filteredSuggestions);
    }

    /**
     * Opens the system share chooser with a plain-text message and the store listing of this
     * package.
     */
    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getContext().getResources().getString(R.string.share_app_2) + "\n\n https://play.google.com/store/apps/details?id=com.torvalin.aichatbot");
        Intent shareIntent = Intent.createChooser(share, getContext().getResources().getString(R.string.share_score_intent_title));
        getContext().startActivity(shareIntent);
    }

    /**
     * Keeps the send icon in step with aiIsResponding; call it after every change to that flag.
     */
    final void updateSendButtonStatus() {
        sendIcon.setEnabled(!aiIsResponding);
    }

    @Override
    public void alertButtonClicked(@Nullable CITControl ctrl, @NonNull String objectName, String onClickEventName, int position, ArrayList<Object> objectArrayList) {
        setInputParams(objectArrayList);
        switch (objectName) {
            case "RATING":
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", this.getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    FlurryAgent.logEvent("Home - Feedback");
                }
                break;
            case "BUTTON3_2":
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", this.getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    FlurryAgent.logEvent("Home - Feedback");
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setContext(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setContext(context);
    }

    @Override
    public void onClickEvent(CITControl ctrl, int viewId, View v, ArrayList<Object> objectArrayList) {
        setInputParams(objectArrayList);
        hideSoftKeyboard(v);
        switch (viewId) {
            // Later closes the rating panel and overlay and marks apprating so the prompt is not
            // shown again.
            case R.id.Later:
                FlurryAgent.logEvent("Home - Later");
                this.changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                this.changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "apprating", "1", true);
                break;

            // Dislike closes the first panel and opens a feedback alert, whose result
            // alertButtonClicked handles under the BUTTON3_2 case.
            case R.id.BUTTON3_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "apprating", "1", false);
                this.changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                this.changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - DoesNotLikeTheApp");
                this.showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;

            // Like swaps the first panel for the RATING panel, keeps the overlay and slides RATING
            // in with the same 500 ms delay and slide as the first panel.
            case R.id.BUTTON_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "apprating", "1", true);
                this.changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                this.changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                this.changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                FlurryAgent.logEvent("Home - LikeTheApp");
                animateFeedbackView(mainView.findViewById(R.id.RATING));
                final Handler handler = new Handler();
                // 1250 ms is after the 500 ms delay plus 500 ms slide, so the thank-you image is
                // replaced by the rating text, buttons and animation only once the panel is in
                // place.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Chat.this.changeObjectProperty(R.id.ThankYouImage, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        Chat.this.changeObjectProperty(R.id.RatingText, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        Chat.this.changeObjectProperty(R.id.GoToPlayStore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        Chat.this.changeObjectProperty(R.id.Later, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
                        lottieAnimationView = (LottieAnimationView) mainView.findViewById(R.id.animation_view5);
                        lottieAnimationView.playAnimation();
                    }
                }, 1250);
                break;

            // Store button closes the panel, marks apprating and opens this package's store page
            // outside the app.
            case R.id.GoToPlayStore:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "apprating", "1", false);
                this.changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                this.changeObjectProperty(R.id.IMAGE_VIEW64, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Home - Go To Play Store");
                this.openURL("https://play.google.com/store/apps/details?id=com.torvalin.aichatbot", "EXTERNAL");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A view cached by an earlier call skips every setup step below, so fields set here keep
        // their first values for the life of the fragment.
        mainView = this.getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.chat, container, false);
            setV(mainView);

            // Initialize RecyclerView and other components
            chatRecyclerView = (RecyclerView) mainView.findViewById(R.id.chatRecyclerView);
            inputField = (EditText) mainView.findViewById(R.id.inputField);
            sendIcon = (ImageView) mainView.findViewById(R.id.imageViewSend);
            // The chat sound is created from mContext, which the onAttach overloads must already
            // have set.
            mpChat = MediaPlayer.create(mContext, R.raw.sfx_chat);

            chatMessages = new ArrayList<>();
            // The adapter is given the shared chatMessages list itself, so every add or remove on
            // the list must be followed by the matching notify call.
            chatAdapter = new ChatAdapter(chatMessages, new ChatAdapter.OnBotActionListener() {
                @Override
                public void onFeedbackClick(int position, boolean isThumbsUp, boolean isThumbsDown) {
                    if (isThumbsUp) {
                        final Handler handler = new Handler();
                        TranslateAnimation slideUp = new TranslateAnimation(0, 0, mainView.getHeight(), 0);
                        slideUp.setDuration(500);
                        slideUp.setFillAfter(true);
                        mainView.findViewById(R.id.IMAGE_VIEW64).setVisibility(View.VISIBLE);
                        mainView.findViewById(R.id.RATING).setVisibility(View.VISIBLE);
                        mainView.findViewById(R.id.RATING).startAnimation(slideUp);
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) mainView.findViewById(R.id.animation_view5);
                        lottieAnimationView.playAnimation();
                        // Cleared after 750 ms, once the 500 ms slide is over, so the fillAfter
                        // transform is dropped while the panel stays visible.
                        handler.postDelayed(() -> mainView.findViewById(R.id.RATING).clearAnimation(), 750);
                    } else if (isThumbsDown) {
                        contentReportingPrompt();
                    } else {
                        showAlert(R.id.RATING, mContext.getResources().getString(R.string.feedback_3), mContext.getResources().getString(R.string.feedback_2), mContext.getResources().getString(R.string.Not_Now_Go_2));
                    }
                }

                @Override
                public void onRegenerateClick(int position) {
                    String userInput = findUserInputForPosition(position);

                    if (userInput != null && !userInput.isEmpty()) {
                        // Reset UI to indicate regeneration
                        ChatMessage botMessage = chatMessages.get(position);
                        chatAdapter.notifyItemChanged(position);
                        chatRecyclerView.scrollToPosition(position);
                        fetchResponseFromAPI(userInput, position, true);
                    } else {
                        Log.e(TAG, "No valid user input found for regenerate action at position: " + position);
                    }
                }
            });

            // Vertical list with the newest row at the bottom; the add paths scroll to the last
            // index after each insert.
            chatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            chatRecyclerView.setAdapter(chatAdapter);

            client = new OkHttpClient();

            // The text is trimmed before askAI, so whitespace-only input is ignored.
            sendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userInput = inputField.getText().toString().trim();
                    askAI(userInput);
                }
            });

            // Main Room instance for this fragment; it is built before any mode below can store
            // messages.
            database = Room.databaseBuilder(mContext, ChatDatabase.class, "chat_database").build();
            suggestionsRecyclerView = (RecyclerView) mainView.findViewById(R.id.suggestionsRecyclerView);
            // The bot name from the session replaces the default "work" only when non-empty.
            if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "bot")) && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "bot").equalsIgnoreCase("")) {
                botName = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "bot");
            }
            // The prompt is chosen before any mode can call askAI, so the first request already
            // uses the bot's content.
            assignContent(botName);
            // Replay mode shows a stored session: no suggestions, and later messages are added to
            // the same session id.
            if (botName.equalsIgnoreCase("saved")) {
                // Hide suggestion layout
                suggestionsRecyclerView.setVisibility(View.GONE);
                mainView.findViewById(R.id.textViewSuggestionHeader).setVisibility(View.GONE);
                mainView.findViewById(R.id.imageViewBot).setVisibility(View.GONE);
                // In replay mode the session value "input" must hold a numeric session id;
                // Integer.parseInt throws NumberFormatException on anything else, and -1 means no
                // session is loaded.
                int sessionId = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "input"));
                // Ensure the sessionId is valid (not a default value like -1)
                if (sessionId != -1) {
                    currentSessionId = sessionId;
                    // Messages are read on a background thread with its own Room instance and
                    // shown on the UI thread once loaded.
                    new Thread(() -> {
                        // Initialize a new Room database instance for this thread
                        ChatDatabase chatDatabase = Room.databaseBuilder(mContext, ChatDatabase.class, "chat_database").build();
                        // Fetch messages for the given sessionId
                        final List<ChatMessageEntity> messages = chatDatabase.chatDao().getMessagesForSession(sessionId);

                        // Debugging logs for each message
                        for (ChatMessageEntity message : messages) {
                            Log.d("DatabaseDebug", "Message: " + message.getMessage() + ", Sender: " + message.getSender());
                        }

                        // Update RecyclerView's adapter on the main thread
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                // Clearing first means the list shows exactly the stored messages,
                                // even if rows were added before the load finished.
                                chatMessages.clear(); // Clear existing messages to avoid duplication
                                for (ChatMessageEntity message : messages) {
                                    ChatMessage chatMessage;
                                    Log.d(TAG, botName + "1");
                                    chatMessage = new ChatMessage(message.getMessage(), message.getSender(), botName);
                                    chatMessages.add(chatMessage);
                                }
                                // A full data-set change is used because the whole list was
                                // replaced at once.
                                chatAdapter.notifyDataSetChanged(); // Notify adapter of the new data
                            });
                        }
                    }).start(); // Start the background thread to load the data
                }
            } else {
                // Non-empty "input" outside replay mode is sent as the first question at once, and
                // the suggestion grid stays unset.
                if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "input")) && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "input").equalsIgnoreCase("")) {
                    askAI(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "input"));
                } else {
                    // Three horizontal rows of chips that scroll sideways, which is the direction
                    // autoScrollSuggestions moves them.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL);
                    suggestionsRecyclerView.setLayoutManager(layoutManager);
                    suggestionAdapter = new SuggestionAdapter(new ArrayList<>(), this::onSuggestionSelected);
                    suggestionsRecyclerView.setAdapter(suggestionAdapter);
                    // After a full data change the grid is reset to its start and laid out again
                    // on the next frame.
                    suggestionAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            super.onChanged();
                            // Ensure the RecyclerView is reset to avoid glitches
                            suggestionsRecyclerView.post(() -> {
                                suggestionsRecyclerView.scrollToPosition(0);
                                suggestionsRecyclerView.invalidateItemDecorations(); // Reset item decorations
                                suggestionsRecyclerView.requestLayout(); // Force a layout pass
                            });
                        }
                    });
                    // The adapter must exist before loadSuggestions fills it, and
                    // autoScrollSuggestions needs suggestionsRecyclerView set, which happened
                    // above.
                    loadSuggestions(botName);
                    autoScrollSuggestions();
                    // After the first layout the grid is set to its start and nudged 10 px toward
                    // the start with a smooth scroll.
                    suggestionsRecyclerView.post(() -> {
                        suggestionsRecyclerView.scrollToPosition(0);
                        suggestionsRecyclerView.smoothScrollBy(-10, 0);
                    });
                }
            }
        } else {
            // A cached view may still be attached to its old container; it is removed here because
            // a view cannot be added to a second parent.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stop the auto-scroll animation
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // Clear the RecyclerView reference
        suggestionsRecyclerView = null;
    }

    @Override
    public boolean onDeviceBack() {
        if (popup) {
            hideReportLayout();
        } else {
            onBack("", false, true);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        mainView.findViewById(R.id.imageView2).setOnClickListener(v -> {
            onBack("", false, true);
        });

        mainView.findViewById(R.id.imageView3).setOnClickListener(v -> {
            shareApp();
        });

        mainView.findViewById(R.id.imageView11).setOnClickListener(v -> {
            contentReportingPrompt();
        });

        // Flag closes the panel and confirms with a toast; it performs no request and stores
        // nothing.
        mainView.findViewById(R.id.button2).setOnClickListener(v -> {
            hideReportLayout();
            Toast.makeText(mContext, "Response flagged successfully!", Toast.LENGTH_SHORT).show();
        });

        mainView.findViewById(R.id.button3).setOnClickListener(v -> {
            hideReportLayout();
        });

        // The rating prompt check runs on every screen load, but showRatingPrompt opens the panel
        // only when its two session values allow it.
        showRatingPrompt();
    }
}
