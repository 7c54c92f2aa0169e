/*
 * Holds the names and enums the framework switches on, plus one shared lookup that tells whether a
 * string names a constant of a given enum. Three enums expose that lookup as isContains
 * (SLIDE_PANEL_ANIMATIONS, BOOLEAN_VALUES and ThirdPartyDataSourceType), so null, surrounding
 * spaces and any letter case are handled the same way for each.
 */
package com.renmetra.lib.utils.common;

import java.util.Locale;

/**
 * Names the framework switches on. Enums read by ordinal from layout attributes (ButtonType,
 * HBVIEWPAGER_ANIMATIONS, IMAGEVIEW_SHAPEDRAWABLE, SOURCE_TYPE) keep the order of the attrs.xml enums.
 */
public class ConfigTags {

    public static final String HTML_TEXT_COLOR_TAG = "#HTML_TEXT_COLOR#";
    public static final String HTML_BACKGROUND_COLOR_TAG = "#HTML_BACKGROUND_COLOR#";
    public static final int SHOW_SEARCH_BAR_RECORD_LIMIT = 10;

    /**
     * Matches the trimmed name against each constant's name() ignoring case, so " yes " finds YES.
     * A null name gives false instead of throwing, and an empty or blank name matches nothing.
     */
    private static boolean contains(Enum<?>[] values, String name) {
        if (name == null) {
            return false;
        }
        for (Enum<?> value : values) {
            if (value.name().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Because layouts select this value by ordinal, inserting or reordering constants silently
     * changes what existing layouts mean; new constants belong at the end.
     */
    public enum SOURCE_TYPE {
        RESPONSE, SESSION, PREVIOUSPAGE, CURRENTPAGE, DEVICE, STATIC, IMAGE, DEVICE_TOKEN, CURRENT_TIME_STAMP
    }

    public enum CONTROL_EVENTS {
        LOAD, VIEW_WILL_APPEAR, CLICK, PUSH_NOTIFICATION_VIEW, TABLE_SELECT_ROW, TABLE_SWIPE_DELETE,
        TABLE_LOAD_NEXT_PAGE, TABLE_PULL_REFRESH, TABLE_LOADED_SUSSCESSFULLY, MAP_SCROLL_END, TIMER_FIRED
    }

    public enum PROPERTY_TYPE {
        ADD_MARKER, ALPHA, BACKGROUND, BG_COLOR, BG_IMAGE, BOUNDS, BUTTON_TYPE, CELL_ID, CURRENT_PAGE, DELETE,
        DELETE_MULTIPLE, DISABLED, DISABLED_TEXT_COLOR, EDIT, FONT, GALLERY_SLIDESHOW_START,
        GALLERY_SLIDESHOW_TIME_INTERVAL, HBDATA, HIDDEN, HIDE_BADGE, HIDE_MARKER_WINDOW, HIGHLIGHTED,
        MAP_ALLOWS_ZOOMING, MAP_TYPE, MAXDATE, MINDATE, NORMAL_TITLE, PERFORM_CLICK, PLACE_HOLDER, RELOAD_DATA,
        RELOAD_SECTION, RELOAD_VIEW, RESTRICTIONS, SCROLL_TO_INDEX, SELECTED, SELECTED_TITLE, SELECT_ROW,
        SET_BADGE_TEXT, SHOW_BADGE, SINGLEROW, SORT, STREET_VIEW, TABLE, TEXT_COLOR, TOGGLE_VISIBILITY, VALUE,
        VIDEO_PAUSE, VIDEO_PLAY, VIDEO_PLAY_FROM_START, VIEWPAGER_NEXT, VIEWPAGER_PREVIOUS
    }

    public enum SidePanelProperty {
        LEFT_PANEL_SHOW, RIGHT_PANEL_SHOW, CLOSE_LEFT_PANEL, CLOSE_RIGHT_PANEL, CHANGE_CENTER_PANEL,
        CHANGE_CENTER_PANEL_ONLY, DISABLE_CENTER_PANEL_GESTURE
    }

    public enum SLIDE_PANEL_ANIMATIONS {
        NONE, SLIDE, PARALLAX, ZOOM_ANIMATION;

        public static boolean isContains(String name) {
            return contains(values(), name);
        }
    }

    /**
     * DeviceInfo handles several of these as aliases (DEVICE_TYPE and DEVICETYPE, DEVICE_UUID and
     * UDID, DEVICE_MANUFACTURE and MANUFACTURE). CONTACT_ID and the three audio entries reach its
     * default branch there and come back as "".
     */
    public enum Device {
        DEVICE_TYPE, DEVICETYPE, DEVICE_UUID, UDID, DEVICE_TOKEN, DEVICE_VERSION, DEVICE_MANUFACTURE, MANUFACTURE,
        BRAND, IPHONE_TYPE, APP_VERSION, APP_VERSION_CODE, DEVICE_BATTERY_LEVEL, DEVICE_BATTERY_STATE, CONTACT_ID,
        IS_AUDIO_PLAYING, AUDIO_TRACK_CURRENT_POSITION, AUDIO_TRACK_TOTAL_DURATION
    }

    public enum LISTVIEW_ANIMATION {
        NONE, FADE, SLIDE_LEFT, SLIDE_RIGHT, SLIDE_UP, SLIDE_DOWN, SCALE
    }

    public enum ButtonType {
        CUSTOM, SYSTEM, DETAIL_DISCLOSURE, INFO_LIGHT, INFO_DARK, ADD_CONTACT
    }

    public enum BOOLEAN_VALUES {
        TRUE, FALSE, YES, NO;

        /**
         * Tests membership only, not truth: "no" and "FALSE" return true just like "yes", and
         * callers must compare the name themselves to get the boolean meaning.
         */
        public static boolean isContains(String name) {
            return contains(values(), name);
        }
    }

    public enum RestrctionsTypes {
        ALPHANUMERIC, CHARACTERS, NUMBERS, NUMBERS_ONLY, MAX_LENGTH
    }

    public enum ThirdPartyDataSourceType {
        FB_GET_USER_DETAILS, FB_GET_FRIENDS, GP_GET_USER_DETAILS, LI_GET_USER_DETAILS, LI_GET_LOGGED_USER_DETAILS,
        TW_GET_USER_DETAILS, TW_GET_TWEETS, TW_GET_FOLLOWERS, TW_GET_FRIENDS, TW_FOLLOWER_LIST, INSTAGRAM_SIGN_IN,
        INSTAGRAM_GET_USER_PROFILE, CC_GET_CONTACTS, GCM_GET_REGISTRATION_ID, GOOGLE_GOOGLE_PLACES,
        GA_ADD_GOOGLE_ANALYTICS_EVENT, INAPP_GET_DETAILS, INAPP_PURCHASE, INAPP_CONSUME_PRODUCT, INAPP_SUBSCRIBE,
        PP_PAYPAL, PT_PAYTM;

        public static boolean isContains(String name) {
            // The name is upper-cased with Locale.US so the result does not depend on the device's
            // default locale, then passed to the same trimmed, case-insensitive match as the other
            // enums.
            return contains(values(), name == null ? null : name.toUpperCase(Locale.US));
        }
    }

    /** Ordinal 8 (DEFAULT) is the attribute default: pages move without a transform. */
    public enum HBVIEWPAGER_ANIMATIONS {
        /**
         * Counting from CUBE_OUT at 0 gives ACCORDION 7 and DEFAULT 8. Any constant added before
         * DEFAULT would shift it and break the attribute default.
         */
        CUBE_OUT, FLIP_HORIZONTAL, FLIP_VERTICAL, ZOOM_IN, ZOOM_OUT, ROTATE_UP, ROTATE_DOWN, ACCORDION, DEFAULT,
        BACKGROUND_TO_FOREGROUND, FOREGROUND_TO_BACKGROUND, DEPTH_PAGE, SLIDE_OVER, TABLET
    }

    /** Same order as CITShapeImageView.Type. */
    public enum IMAGEVIEW_SHAPEDRAWABLE {
        NONE, CIRCLE, BUBBLE, DIAMOND, HEART, HEXAGON, OCTAGON, PENTAGON, ROUND, STAR, SHAPE_CIRCLE, PENTAGON_HOME
    }

    public enum VIEW_ANIMATION_TYPE {
        CUBE, CURL, UN_CURL, FADE, FLIP, HEIGHT, MOVE_IN, PUSHING, REVEAL, RIPPLE, ROTATE, SUCK, TRANSFORM
    }
}
