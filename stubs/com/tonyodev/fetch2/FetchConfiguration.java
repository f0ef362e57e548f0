/* Stand-in for Fetch2's configuration (Fetch2 is not served). */
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    final Context appContext;

    FetchConfiguration(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Unlike Fetch2's builder, this one offers no settings beyond the context.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(context);
        }
    }
}
