/*
 * Holds the app's shared settings as constants: web-service endpoints built on one base address,
 * authentication and encryption switches, progress-indicator styling, request and dashboard map
 * keys, analytics, sign-in and ad identifiers, and a long list of keys for stored session values.
 * Every field in an interface is implicitly public, static and final, so other classes read these
 * by name without an instance. The String fields are compile-time constants, so the compiler
 * copies their values into each class that uses them; changing a value means rebuilding those
 * classes too.
 */
package com.torvalin.aichatbot;

import com.teldavo.apicall.utils.IApiConstants;

/**
 * Constants can be read as AppConstants.NAME, or used unqualified by a class that implements this
 * interface.
 */
public interface AppConstants {

    //WebService
    String BASE_URL = "https://bb.appbackend.example/balancecheck/";
    /**
     * Each endpoint is BASE_URL plus a relative path, and since both parts are constants the
     * joined string is built at compile time; BASE_URL must keep its trailing slash or the path
     * would run into its last segment.
     */
    String URL_GET_CITY_LIST = BASE_URL + "WS/get_city_list";
    String URL_GET_BRANCH_LIST = BASE_URL + "WS/get_branch_list";
    String URL_GET_BRANCH_DETAILS = BASE_URL + "WS/get_branch_details";


    //Configuration Parameters & Keys Authentication
    String DATA_ENCRIPTION = "NO";
    /**
     * The authentication and encryption switches are the strings "YES" and "NO", not booleans, so
     * testing them means comparing text, and "yes" in lower case is a different value.
     */
    String TOKEN_AUTHENTICATION = "YES";
    /**
     * Holds only a relative path; unlike the endpoint constants above, it is not joined to
     * BASE_URL here.
     */
    String WS_CREATE_TOKEN = "WS/create_token";
    String CHECKSUM_AUTHENTICATION = "YES";

    //ProgressDialog Settings
    String ACTIVITY_COLOR = "3498db";
    /**
     * Like ACTIVITY_COLOR, this colour is six hex digits with no leading '#' and no alpha part.
     */
    String LOADING_TEXT_COLOR = "3498db";
    String MY_LOADING_TEXT = "Please wait...";
    /**
     * Not a compile-time constant: this enum value is read from the library's IApiConstants when
     * AppConstants is first initialized, so callers are not rebuilt with a copy of it.
     */
    IApiConstants.ProgressBarType MY_LOADING_TYPE = IApiConstants.ProgressBarType.PROGRESS_HUD;

    //DashBordView Keys
    String DS_KEY_TITLE = "Title";
    /**
     * These dashboard keys are capitalised while DS_KEY_BANK is lower case; string keys are
     * case-sensitive, so each must be used exactly as written.
     */
    String DS_KEY_BG_COLOR = "BGColor";
    String DS_KEY_FONT = "Font";
    String DS_KEY_FONT_COLOR = "FontColor";
    String DS_KEY_BANK = "bank";

    //Webservices Parameters
    String DS_KEY_A = "a";
    String DS_KEY_R = "r";
    String DS_KEY_P = "p";
    String DS_KEY_T = "t";
    String DS_KEY_DATE = "date";
    String DS_KEY_ID = "id";
    /**
     * DS_KEY_LANGUAGE, DS_KEY_LANGUAGE_1 and SES_LANGUAGE all hold "language", so in any one map
     * they address the same entry.
     */
    String DS_KEY_LANGUAGE = "language";
    String DS_KEY_BRANCH = "branch";
    String DS_KEY_CITY = "city";
    String DS_KEY_STATE = "state";
    String DS_KEY_VAMC = "vAMC";
    String DS_KEY_VLANGUAGE = "vLanguage";
    String DS_KEY_BANK_NAME = "Bank_Name";
    /**
     * DS_KEY_DATE_1 differs from DS_KEY_DATE only by its capital letter, so a case-sensitive map
     * treats the two as separate keys.
     */
    String DS_KEY_DATE_1 = "Date";
    String DS_KEY_LANGUAGE_1 = "language";
    /**
     * Field1 to Field10 follow one numbered pattern; "Field" + i for i from 1 to 10 produces the
     * same ten strings.
     */
    String DS_KEY_FIELD1 = "Field1";
    String DS_KEY_FIELD2 = "Field2";
    String DS_KEY_FIELD3 = "Field3";
    String DS_KEY_FIELD4 = "Field4";
    String DS_KEY_FIELD5 = "Field5";
    String DS_KEY_FIELD6 = "Field6";
    String DS_KEY_FIELD7 = "Field7";
    String DS_KEY_FIELD8 = "Field8";
    String DS_KEY_FIELD9 = "Field9";
    String DS_KEY_FIELD10 = "Field10";
    String DS_KEY_CATEGORY = "Category";
    String DS_KEY_SET = "set";
    String DS_KEY_QUESTION_NO = "question_no";

    //GOOGLE ANALYTICS VALUES
    String GOOGLE_ANALYTICS_ENABLE = "YES";
    String GOOGLE_ANALYTICS_TRACKINGID = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";
    String GOOGLE_ANALYTICS_TRACKING_NAME = "Bank Balance";


    // LOGIN WITH GMAIL ACCOUNTS
    String GOOGLE_PLUS_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
    /**
     * The client-id constant and this redirect value share the same identifier text, one before a
     * domain suffix and one after a reversed-domain scheme, so editing one needs the matching edit
     * in the other.
     */
    String GOOGLE_PLUS_REDIRECT_URL = "com.googleusercontent.apps.YOUR_GOOGLE_CLIENT_ID:/oauthredirect";


    //Admob ad unit
    String ADMOB_API_KEY = "YOUR_ADMOB_AD_UNIT_ID";

    //SharePreference KEYs

//    1. Year
    String SES_YEAR = "year";

//    2. Month
    String SES_MONTH = "month";

//    3. Day
    String SES_DAY = "day";

//    4. Marks
    String SES_MARKS = "marks";

//    5. Category
    String SES_CATEGORY = "category";

//    6. categoryad
    String SES_CATEGORYAD = "categoryad";

//    7. language
    String SES_LANGUAGE = "language";

//    8. language1
    String SES_LANGUAGE1 = "language1";

    /**
     * SES_CONSENT_FINAL holds "consent_final" and SES_CONSENT further down holds "consent", so
     * they name two separate stored values.
     */
    String SES_CONSENT_FINAL = "consent_final";

//    16. adview
    String SES_ADVIEW = "adview";

//    17. interstitial
    String SES_INTERSTITIAL = "interstitial";

//    18. nativeshown
    String SES_NATIVESHOWN = "nativeshown";

//    19. bdayshare  (AppConstants.SES_BDAYSHARE)
    String SES_BDAYSHARE = "bdayshare";

    /**
     * Each SES_ value from here on is a storage key: two names with the same value reach one
     * stored entry, and a value spelt differently reaches a new, empty one.
     */
    String SES_FEATURE = "feature";
    String SES_BOT = "bot";
    String SES_INPUT = "input";
    String SES_ANOTHER_QUIZ = "another_quiz";
    String SES_EXPAND = "expand";
    String SES_REGISTERPARAM = "registerparam";
    String SES_CONSENT = "consent";
    String SES_TWELVE = "twelve";
    String SES_TRANSLATION = "translation";
    String SES_GRIDICON = "gridicon";
    String SES_COBFORM = "cobform";
    String SES_ADDRESSFORM = "addressform";
    String SES_FATHERFORM = "fatherform";
    String SES_MOBILEFORM = "mobileform";
    String SES_AADHARFORM = "aadharform";
    String SES_PANFORM = "panform";
    String SES_IFSCFORM = "ifscform";
    String SES_EMAILFORM = "emailform";
    String SES_INCOMEFORM = "incomeform";
    String SES_OCCUPATIONFORM = "occupationform";
    String SES_AMOUNTFORM = "amountform";
    String SES_ACCOUNTFORM = "accountform";
    String SES_MODEFORM = "modeform";
    String SES_FUNDFORM = "fundform";
    String SES_FUNDFORM1 = "fundform1";
    String SES_FUNDFORM2 = "fundform2";
    String SES_FUNDFORM3 = "fundform3";
    String SES_PEPFORM = "pepform";
    String SES_DOBFORM = "dobform";
    String SES_FORMAMC = "formamc";
    String SES_LOGINPARAM = "loginparam";
    String SES_ALLFUNDAMC = "allfundamc";
    String SES_SBISMS = "sbisms";
    String SES_SBIREG = "sbireg";
    String SES_SBIAC = "sbiac";
    String SES_FUND = "fund";
    String SES_FORMFUND = "formfund";
    String SES_PANFORM1 = "panform1";
    String SES_NOMDOBFORM = "nomdobform";
    String SES_NOMNAMEFORM = "nomnameform";
    String SES_NOMRELATIONSHIPFORM = "nomrelationshipform";
    String SES_PREVIOUSSCREEN = "previousscreen";
    String SES_FORMTYPE = "formtype";
    String SES_FORMURL = "formurl";
    String SES_PLANFORM = "planform";
    String SES_SHARINGDONE = "sharingdone";
    String SES_RATINGDUMMY = "ratingdummy";
    String SES_APPRATING = "apprating";
    String SES_FORMSCODE = "formscode";
    String SES_MISSEDBALANCE = "missedbalance";
    String SES_RDMONTH = "rdmonth";
    String SES_RDYEAR = "rdyear";
    String SES_RDTENURE = "rdtenure";
    String SES_NEWUSER = "newuser";
    String SES_BRANCHLOGO = "branchlogo";
    String SES_HOMETILE = "hometile";
    String SES_BANKLOGO = "banklogo";
    String SES_WEBVIEWCATEGORY = "webviewcategory";
    String SES_WEBVIEW = "webview";
    String SES_BANKNAME = "bankname";
    String SES_BRANCHURL = "branchurl";
    String SES_BRANCHSAVEDSTATE = "branchsavedstate";
    String SES_FIRSTRUN = "firstrun";
    String SES_LASTBANKLOGO = "lastbanklogo";
    String SES_LASTBANKNAME = "lastbankname";
    String SES_BANKBALANCENUM = "bankbalancenum";
    String SES_BANKSTATEMENTNUM = "bankstatementnum";
    String SES_BANKATMNUM = "bankatmnum";
    String SES_BANKCARENUM = "bankcarenum";
    String SES_BRANCH = "branch";
    String SES_BRANCHBANK = "branchbank";
    String SES_BRANCHSTATE = "branchstate";
    String SES_BRANCHHOVER = "branchhover";
    String SES_BRANCHCITY = "branchcity";
    String SES_BRANCHBRANCH = "branchbranch";
    String SES_BRANCHINPUT = "branchinput";
    String SES_BRANCHCOMMA = "branchcomma";
    String SES_BRANCHADDRESS = "branchaddress";
    String SES_STATEHOVER = "statehover";
    String SES_CITYHOVER = "cityhover";
    String SES_MISSEDBALANCEHOVER = "missedbalancehover";
    String SES_MISSEDSTATEMENTHOVER = "missedstatementhover";
    String SES_BALANCEHOVER = "balancehover";
    String SES_BANKBRANCHHOVER = "bankbranchhover";
    String SES_BANKDETAILSADCLICK = "bankdetailsadclick";
    String SES_NOCAMS = "nocams";
    String SES_BANKSELECTION = "bankselection";
    String SES_NEWUSERAD = "newuserad";
    String SES_BRANCHIFSC = "branchifsc";
    String SES_IFSCHOVER = "ifschover";
    String SES_MISSEDCALLPOPUP = "missedcallpopup";
    String SES_LANGUAGE_CHANGED = "language_changed";
    String SES_POSTADACTION = "postadaction";
    String SES_AGECALCULATOR = "agecalculator";
    String SES_AGESHARE = "ageshare";
    String SES_BFF1_STICKER = "bff1_sticker";
    String SES_BFF2_STICKER = "bff2_sticker";
    String SES_BFF3_STICKER = "bff3_sticker";
    String SES_BFF4_STICKER = "bff4_sticker";
    String SES_CRUSH_STICKER = "crush_sticker";
    String SES_LOVE_STICKER = "love_sticker";
    String SES_BFF1_STICKER_ACTION = "bff1_sticker_action";
    String SES_BFF2_STICKER_ACTION = "bff2_sticker_action";
    String SES_BFF3_STICKER_ACTION = "bff3_sticker_action";
    String SES_BFF4_STICKER_ACTION = "bff4_sticker_action";
    String SES_CRUSH_STICKER_ACTION = "crush_sticker_action";
    String SES_LOVE_STICKER_ACTION = "love_sticker_action";
    String SES_STICKER = "sticker";
    String SES_SCTYPE = "sctype";
    String SES_FUNDFORM1PERCENT = "fundform1percent";
    String SES_FUNDFORM2PERCENT = "fundform2percent";
    String SES_FUNDFORM3PERCENT = "fundform3percent";
    String SES_CAR = "car";
    String SES_ATM = "atm";
    String SES_BANKSELECTIONEXIT = "bankselectionexit";
    String SES_MISSEDCALLNEWUSER = "missedcallnewuser";
    /**
     * The name drops the underscore that the value "reload_ad" keeps, so trace stored data by the
     * value, not the name.
     */
    String SES_RELOADAD = "reload_ad";
    String SES_HOLIDAYSTATE = "holidaystate";
    String SES_MISSEDHOLIDAYHOVER = "missedholidayhover";
    String SES_BANKHOLIDAYLANGUAGE = "bankholidaylanguage";
    String SES_BANKHOLIDAYLANGUAGE1 = "bankholidaylanguage1";
    String SES_NOTIFICATION_CLICK = "notification_click";
    String SES_NOTIFICATION_NUMBER = "notification_number";
    /**
     * SES_SET holds "set", the same string as DS_KEY_SET in the web-service group.
     */
    String SES_SET = "set";
    String SES_BANKSELECTIONADCLICK = "bankselectionadclick";
    String SES_BANKSHARE = "bankshare";
    String SES_BANKSHARE1 = "bankshare1";
    String SES_BANKSHARE2 = "bankshare2";
    String SES_BANKSHARE3 = "bankshare3";
    String SES_BANKSHARE4 = "bankshare4";
    String SES_BANKSHARE5 = "bankshare5";
    /**
     * The name is in mixed case but the value is all lower case, like the other keys.
     */
    String SES_BankDetailsAd = "bankdetailsad";
    String SES_BANKSELECTIONAD = "bankselectionad";
    String SES_BANKSELECTIONAD2 = "bankselectionad2";
    String SES_BANKSELECTIONAD3 = "bankselectionad3";
    String SES_USSDSETUP = "ussdsetup";
    String SES_BANKHOLIDAYDATE = "bankholidaydate";
    String SES_TIMESGROWTH1 = "timesgrowth1";
    String SES_TIMESGROWTH2 = "timesgrowth2";
    String SES_RTO = "rto";
    String SES_RECENTSEARCH = "recentsearch";
    String SES_VIEWWILLDISAPPEAR = "viewwilldisappear";
    String SES_DC_DATE = "dc_date";
    String SES_RTO1 = "rto1";
    String SES_RTO2 = "rto2";
    String SES_YOURNAME = "yourname";
    String SES_USERNAME = "username";
    String SES_USERDESIGNATION = "userdesignation";
    String SES_STATSHARE = "statshare";
    String SES_FRIENDNAME = "friendname";
    String SES_PERMISSION = "permission";
    String SES_RESETDB = "resetdb";
    String SES_RESULTBALANCE = "resultbalance";
    String SES_BALANCERESULT = "balanceresult";
    String SES_RESULTBANK = "resultbank";
    String SES_RESULTLOGO = "resultlogo";
    String SES_BANKURL = "bankurl";
    String SES_RESULTACCOUNT = "resultaccount";
    String SES_RESULTLASTCHECKED = "resultlastchecked";
    String SES_RESULTFEEDBACK = "resultfeedback";
    String SES_AD_ON_DISPLAY = "ad_on_display";
    String SES_FORCE_DARK_MODE = "force_dark_mode";

    // GAMIFICATION
    String SES_QUIZ_SOURCE = "quiz_source";
    String SES_QUIZ_NAME = "quiz_name";
    /**
     * SES_QUESTION_NO and DS_KEY_QUESTION_NO both hold "question_no".
     */
    String SES_QUESTION_NO = "question_no";
    String SES_GAMES_PLAYED = "games_played";
    String SES_GAMES_PLAYED_DATE = "games_played_date";
    String SES_GAMES_PLAYED_TODAY = "games_played_today";
    String SES_STICKERS_UNLOCKED = "stickers_unlocked";
    String SES_QUIZZES_PLAYED = "quizzes_played";

    /**
     * These quiz-quit names drop underscores that their values keep; SES_QUIZQUIT, for example,
     * holds "quiz_quit".
     */
    String SES_QUIZQUIT = "quiz_quit";
    String SES_QUIZQUITSHOWN = "quiz_quit_shown";
    String SES_QUIZQUITTRIGGERED = "quiz_quit_triggered";

    String SES_SHOW_FEEDBACK = "show_feedback";

    String SES_AMPLITUDE = "amplitude";

    String SES_SHOW_RATING_PROMPT = "show_rating_prompt";
    /**
     * The name breaks the all-caps style used elsewhere, but its value "show_sticker" is formed
     * like the others.
     */
    String SES_Show_Sticker = "show_sticker";

}
