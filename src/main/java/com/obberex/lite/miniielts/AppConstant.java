/*
 * Declares only public static string constants: a preferences file name with two key names, a
 * callback URI, and three key names for intent extras; nothing in this class reads or writes them.
 */
package com.obberex.lite.miniielts;

public  class  AppConstant {
    /*
          Declare all the constant variables here   */

        public static final String SHARED_PREF_NAME = "demo_twitter_oauth";
        public static final String SHARED_PREF_KEY_TOKEN = "demo_oauth_token";
        public static final String SHARED_PREF_KEY_SECRET = "demo_oauth_token_secret";

        // Twitter oauth urls
        public static final String TWITTER_CALLBACK_URL = "x-demo-twitter://demotwitterlogin";
        public static final String IEXTRA_OAUTH_VERIFIER  = "oauth_verifier";
        public static final String IEXTRA_OAUTH_TOKEN = "oauth_token";
        public static final String IEXTRA_AUTH_URL = "auth_url";


}
