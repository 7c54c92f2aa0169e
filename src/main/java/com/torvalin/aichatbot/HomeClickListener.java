/*
 * Connects Home's clickable controls to Home's instance methods through a kind code, so one
 * listener class serves nine controls. Kinds 0 to 7 each map to one method.
 */
package com.torvalin.aichatbot;

import android.view.View;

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
                home.toggleSidePanel(view);
                return;
            case 1:
                home.shareAppClick(view);
                return;
            case 2:
                home.startChatFromInput(view);
                return;
            case 3:
                home.startGenericChat(view);
                return;
            case 4:
                home.startWorkChat(view);
                return;
            case 5:
                home.startEducationChat(view);
                return;
            case 6:
                home.startLoveChat(view);
                return;
            case 7:
                home.startSuggestionChat(view);
                return;
            default:
                // Default branch: any kind outside 0 to 7, including negatives, opens chat
                // history.
                home.openChatHistory(view);
                return;

        }
    }
}
