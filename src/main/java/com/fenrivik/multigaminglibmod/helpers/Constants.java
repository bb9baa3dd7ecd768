/*
 * Holds the library's settings in one place: backend URLs and API paths, the two score constants,
 * ad settings and per-game tuning numbers. Each Secrets-backed value is fetched with the package
 * name when the class is first loaded, so the first access to any constant runs all those lookups.
 * The non-final ints can be reassigned at runtime, and readers such as AdsHelper see the new value
 * on their next read.
 */
package com.fenrivik.multigaminglibmod.helpers;

import com.fenrivik.multigaminglibmod.Secrets;

public class Constants {

    /* Main Details */
    public static final String packageName = "com.fenrivik.multigaminglibmod";

    /* API Constants */
    public static final String WORLDCUP_BASE_URL = new Secrets().getWORLDCUP_BASEURL(packageName);
    public static final String APP_BASE_URL_PROD = new Secrets().getAPP_BASE_URL_PROD(packageName);
    public static final String APP_BASE_URL_DEV = new Secrets().getAPP_BASE_URL_DEV(packageName);
    /**
     * Every score and user-query request uses this base URL, so changing it moves them all.
     */
    public static final String APP_MAIN_BASE_URL = APP_BASE_URL_PROD ;

    public static final String APP_INFO = new Secrets().getAPP_INFO(packageName);
    public static final String ADDSCORE = new Secrets().getADDSCORE(packageName);
    public static final String QUERY_USER = new Secrets().getQUERYUSER(packageName);
    public static final String GET_USER_INFO = new Secrets().getUSERINFO(packageName);
    public static final String SCOREAPI = new Secrets().getSCOREAPI(packageName);
    public static final String API_URL = new Secrets().getAPIURL(packageName);

    /**
     * Parsed while the class is loaded: a non-numeric value throws there, and Constants cannot be
     * used at all. AddScoreHelper adds SCORE1 and SCORE2 to every score it posts.
     */
    public static final int SCORE1 = Integer.parseInt(new Secrets().getSCORE1(packageName));
    public static final int SCORE2 = Integer.parseInt(new Secrets().getSCORE2(packageName));




    /* Ads settings */
    public static String BANNER_AD_PLATFORM = "ADMOB";
    public static String INTERSTITIAL_AD_PLATFORM = "ADMOB";
    public static int ENABLE_PREDICT_WIN = 0;
    /**
     * Read by AdsHelper.showInterstitial on every call, as the number of steps before an
     * interstitial is shown.
     */
    public static int INTERSTITIAL_COUNT = 7;

    /* Dragon Tiger Game Constants */
    public static int DRAGON_TIGER_MULTIPLE = 2;
    public static int DRAGON_TIGER_DRAW = 4;

    /* Triple Slot Game Constants*/
    public static int SLOT_SMALL_REWARD_MULTIPLE = 2;
    public static int SLOT_BIG_REWARD_MULTIPLE = 3;

    /* Reward Game Constants */
    public static int SPIN_REQUIRED = 100;
    public static final int SPIN_WAIT_TIME = 3600;
    public static final int SPIN_WAIT_TIME_REWARDED = 60;
    public static int SCRATCH_CARD_REQUIRED = 50;
    public static int SCRATCH_CARD_MAX_REWARD = 150;
    public static final int SCRATCH_WAIT_TIME = 300;

    /* Slot Values */
    public static int APPLE = 0;
    public static int SEVEN = 1;
    public static int ORANGE = 2;
    public static int CHERRY = 3;
    public static int TRIPLE_SEVEN = 4;
    public static int WATERMELON = 5;



}
