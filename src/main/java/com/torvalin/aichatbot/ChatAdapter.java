/*
 * Renders a chat conversation in a RecyclerView, choosing a user or bot row layout for each
 * message from its sender. Bot rows get light formatting, an avatar picked from the message's bot
 * name, a typing animation in place of text while the message is typing, and controls for
 * regenerate, share, thumbs up, thumbs down and report. Regenerate and feedback taps go to an
 * OnBotActionListener with the row position, while sharing is handled here by opening a system
 * chooser. The adapter keeps the caller's list itself, so the caller must notify the adapter after
 * changing it.
 */
package com.torvalin.aichatbot;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view-type codes only need to differ: getItemViewType returns them and
     * onCreateViewHolder branches on them.
     */
    private static final int VIEW_TYPE_USER = 1;
    private static final int VIEW_TYPE_BOT = 2;

    /**
     * Stored by reference, not copied, so the owner's later edits show up once the adapter is
     * notified.
     */
    private final List<ChatMessage> chatMessages;
    /**
     * May be null; each listener call below checks for null first, so the rows then ignore
     * regenerate and feedback taps.
     */
    private final OnBotActionListener botActionListener;

    public ChatAdapter(List<ChatMessage> chatMessages, OnBotActionListener botActionListener) {
        this.chatMessages = chatMessages;
        this.botActionListener = botActionListener;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView userImage;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            userImage = itemView.findViewById(R.id.userImage);
        }
    }


    public interface OnBotActionListener {
        void onRegenerateClick(int position);

        /**
         * Thumbs up sends (true, false), thumbs down (false, false) and report (false, true), so
         * isReport true always arrives with isThumbsUp false.
         */
        void onFeedbackClick(int position, boolean isThumbsUp, boolean isReport);
    }

    public static class BotViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public ImageView botImage;
        public Button regenerateButton, shareButton;
        public ImageView thumbUpButton, thumbDownButton, reportButton, regenerateIcon, shareIcon;
        public LottieAnimationView loaderLottie;

        /**
         * Views are looked up once per holder and reused on every rebind; an id missing from the
         * bot layout leaves its field null, and the first call on it throws.
         */
        public BotViewHolder(@NonNull View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            botImage = itemView.findViewById(R.id.botImage);
            regenerateButton = itemView.findViewById(R.id.regenerateText);
            shareButton = itemView.findViewById(R.id.shareText);
            thumbUpButton = itemView.findViewById(R.id.thumbUpButton);
            thumbDownButton = itemView.findViewById(R.id.thumbDownButton);
            reportButton = itemView.findViewById(R.id.reportButton);
            regenerateIcon = itemView.findViewById(R.id.regenerateIcon);
            shareIcon = itemView.findViewById(R.id.shareIcon);
            loaderLottie = itemView.findViewById(R.id.loaderLottie);
        }

        /** Shows or hides the answer's action controls together. */
        public void setActionsVisibility(int visibility) {
            regenerateButton.setVisibility(visibility);
            shareButton.setVisibility(visibility);
            regenerateIcon.setVisibility(visibility);
            shareIcon.setVisibility(visibility);
            thumbUpButton.setVisibility(visibility);
            thumbDownButton.setVisibility(visibility);
            reportButton.setVisibility(visibility);
        }
    }

    /**
     * Builds the shown text in one pass: text between matches is copied, each bold run's start and
     * end in the new string are recorded, and spans are applied afterwards, because removing the
     * asterisks shifts every later index. For example, "Hi **Bob**!" becomes "Hi Bob!" with bold
     * over 3 to 6.
     */
    private Spannable formatMessage(String message) {
        // Remove all "###" sequences from the message
        String cleanedMessage = message.replace("###", "");

        StringBuilder result = new StringBuilder();
        // The lazy .*? stops at the nearest closing pair, so "**a** and **b**" gives two bold
        // runs, not one; '.' does not match a line break, so a pair split across lines stays as
        // literal asterisks.
        Pattern pattern = Pattern.compile("\\*\\*(.*?)\\*\\*");
        Matcher matcher = pattern.matcher(cleanedMessage);
        int lastEnd = 0;
        ArrayList<int[]> boldRanges = new ArrayList<>();

        while (matcher.find()) {
            result.append(cleanedMessage, lastEnd, matcher.start());
            int startIndex = result.length();
            result.append(matcher.group(1));
            int endIndex = result.length();
            boldRanges.add(new int[]{startIndex, endIndex});
            lastEnd = matcher.end();
        }
        // Copies the text after the last match, or the whole text when nothing matched, since
        // lastEnd is then still 0.
        result.append(cleanedMessage.substring(lastEnd));

        SpannableString spannableString = new SpannableString(result.toString());

        for (int[] range : boldRanges) {
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), range[0], range[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    @Override
    public int getItemCount() {
        return chatMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = chatMessages.get(position);
        // Any sender other than exactly "user", null included, gets a bot row; calling equals on
        // the literal avoids a null check.
        if ("user".equals(chatMessage.getSender())) {
            return VIEW_TYPE_USER;
        } else {
            return VIEW_TYPE_BOT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The full bind runs first so payload updates still refresh the text and avatar; the
        // typing hide has to follow it, because the full bind sets action visibility from
        // isTyping.
        onBindViewHolder(holder, position);
        // A "typing" rebind comes from Chat's reveal; the actions stay hidden until Chat shows
        // them at its end.
        if (payloads.contains("typing") && holder instanceof BotViewHolder) {
            ((BotViewHolder) holder).setActionsVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessage chatMessage = chatMessages.get(position);

        // Uses the holder's own type rather than rechecking the message, so the cast always
        // matches the layout inflated for it.
        if (holder.getItemViewType() == VIEW_TYPE_USER) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.messageText.setText(chatMessage.getMessage());
        } else {
            BotViewHolder botViewHolder = (BotViewHolder) holder;
            botViewHolder.messageText.setText(formatMessage(chatMessage.getMessage()));
            String botName = chatMessage.getBotName();
            // Switching on a null String throws NullPointerException, so a missing name is
            // replaced first and then falls to the generic avatar.
            if (botName == null) botName = "default";
            Log.d("Adapter", botName);
            switch (botName) {
                case "work":
                    botViewHolder.botImage.setImageResource(R.drawable.bot_work);
                    break;
                case "education":
                    botViewHolder.botImage.setImageResource(R.drawable.bot_tutor);
                    break;
                case "love":
                    botViewHolder.botImage.setImageResource(R.drawable.bot_love);
                    break;
                case "generic":
                default:
                    botViewHolder.botImage.setImageResource(R.drawable.bot_generic);
                    break;
            }


            // Holders are recycled, so every action control's visibility is set on each bind:
            // hidden while the bot is typing, shown otherwise.
            botViewHolder.setActionsVisibility(chatMessage.isTyping() ? View.GONE : View.VISIBLE);

            // While the bot is typing, show the Lottie typing indicator instead of text
            if (chatMessage.isTyping()) {
                // Clears the formatted text set above so only the animation shows.
                botViewHolder.messageText.setText("");
                botViewHolder.loaderLottie.setVisibility(View.VISIBLE);
                botViewHolder.loaderLottie.playAnimation();
            } else {
                // Cancelling stops an animation still running on a recycled holder that last
                // showed a typing row.
                botViewHolder.loaderLottie.cancelAnimation();
                botViewHolder.loaderLottie.setVisibility(View.GONE);
            }


            // Listeners are replaced on every bind, and position is the value from this bind; if
            // rows shift without a rebind, the callback gets the old index.
            botViewHolder.regenerateButton.setOnClickListener(v -> {
                if (botActionListener != null) {
                    botActionListener.onRegenerateClick(position);
                }
            });

            // Shares the raw message, not the formatted text, so any "###" or ** markers are kept,
            // followed by a link line built from BuildConfig.APPLICATION_ID.
            botViewHolder.shareButton.setOnClickListener(v -> {
                Context context = holder.itemView.getContext();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, chatMessage.getMessage() + "\n\n https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID);
                context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            });
            botViewHolder.thumbUpButton.setOnClickListener(v -> {
                if (botActionListener != null) {
                    botActionListener.onFeedbackClick(position, true, false);
                }
            });
            botViewHolder.thumbDownButton.setOnClickListener(v -> {
                if (botActionListener != null) {
                    botActionListener.onFeedbackClick(position, false, false);
                }
            });
            botViewHolder.reportButton.setOnClickListener(v -> {
                if (botActionListener != null) {
                    botActionListener.onFeedbackClick(position, false, true);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the layout's own parameters apply, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        if (viewType == VIEW_TYPE_USER) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_user_message, parent, false);
            return new UserViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_bot_message, parent, false);
            return new BotViewHolder(itemView);
        }
    }
}
