/*
 * Wraps a DefaultTokenRefresher in a Runnable so it can be handed to an executor; each run passes
 * the stored refresher to DefaultTokenRefresher.a, and the kind field plays no part in that call.
 */
package app.refresh;

import com.google.firebase.appcheck.internal.DefaultTokenRefresher;

// Runnable that runs a refresh on the given DefaultTokenRefresher.
  public final class TokenRefreshTask implements Runnable {
    public final int kind;
    public final DefaultTokenRefresher defaultTokenRefresher;

    public TokenRefreshTask(DefaultTokenRefresher defaultTokenRefresher2, int kind){
      this.kind = kind;
      this.defaultTokenRefresher = defaultTokenRefresher2;
    }

    @Override
    public void run() {
      DefaultTokenRefresher.a(this.defaultTokenRefresher);
    }
  }
