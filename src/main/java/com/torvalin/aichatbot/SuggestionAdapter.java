/*
 * Shows each Suggestion as a bubble with its title and reports taps to the listener given at
 * construction, passing the tapped Suggestion so the caller can use its input text. The list given
 * to the constructor is the adapter's live data: updateSuggestions empties and refills that same
 * list, then redraws every row.
 */
package com.torvalin.aichatbot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    private final List<Suggestion> suggestions;
    private final OnSuggestionClickListener listener;

    public interface OnSuggestionClickListener {
        void onSuggestionClick(Suggestion suggestion);
    }

    public SuggestionAdapter(List<Suggestion> suggestions, OnSuggestionClickListener listener) {
        this.suggestions = suggestions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_suggestion_bubble, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        Suggestion suggestion = suggestions.get(position);
        holder.title.setText(suggestion.getTitle());
        // The listener receives the Suggestion object captured at bind time rather than a
        // position.
        holder.itemView.setOnClickListener(v -> listener.onSuggestionClick(suggestion));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SuggestionViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.suggestionText);
        }
    }

    /**
     * Requires the constructor's list to be mutable, since it is cleared and refilled in place, so
     * the caller's own reference sees the new contents.
     */
    public void updateSuggestions(List<Suggestion> newSuggestions) {
        suggestions.clear();
        suggestions.addAll(newSuggestions);
        notifyDataSetChanged();
    }
}
