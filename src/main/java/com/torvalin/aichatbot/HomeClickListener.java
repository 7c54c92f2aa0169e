package com.torvalin.aichatbot;

import android.view.View;

/**
 * Routes Home screen buttons by kind. Any kind of 8 or more opens chat history.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    public final Home home;

    public HomeClickListener(Home home, int kind) {
        this.kind = kind;
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Home.toggleSidePanel(home, view);
                return;
            case 1:
                Home.shareAppClick(home, view);
                return;
            case 2:
                Home.startChatFromInput(home, view);
                return;
            case 3:
                Home.startGenericChat(home, view);
                return;
            case 4:
                Home.startWorkChat(home, view);
                return;
            case 5:
                Home.startEducationChat(home, view);
                return;
            case 6:
                Home.startLoveChat(home, view);
                return;
            case 7:
                Home.startSuggestionChat(home, view);
                return;
            default:
                Home.openChatHistory(home, view);
                return;

        }
    }
}
