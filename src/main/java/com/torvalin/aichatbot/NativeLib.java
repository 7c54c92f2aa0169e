package com.torvalin.aichatbot;

public class NativeLib {

    // Loads the 'native-lib' library when this class is first used.
    static {
        // getApiKey fails with UnsatisfiedLinkError if this library did not load.
        System.loadLibrary("native-lib");
    }
    public native static String getApiKey();
}
