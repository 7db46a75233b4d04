/*
 * Holds the constant strings and ints shared by the statistics code, grouped into nested
 * interfaces that callers reach by qualified name, such as
 * IStatisticsConstant.PROPERTIES_AD.AD_TYPE. Every String field gets its value at run time from
 * StringDecoder.decode, so none is a compile-time constant. Each nested interface is initialized
 * on its own, the first time one of its fields is read, and its decode calls then run in textual
 * order. If decode throws during that step, the JVM reports ExceptionInInitializerError, and every
 * later use of that interface fails with NoClassDefFoundError. The ints in AdStatisticType are
 * true constants and are copied into the code that uses them.
 */
package com.telmeno.core.statistics;

import unnamed.StringDecoder;

public interface IStatisticsConstant {
	/**
	 * LOG_TAG is the only field declared directly on the outer interface. A class that implements
	 * IStatisticsConstant can therefore read it unqualified, while the nested fields still need
	 * their interface name, as in EventName.SA_SHOW. Reading a nested interface's field does not
	 * initialize the outer interface, so this decode call runs separately from theirs.
	 */
	String LOG_TAG = StringDecoder.decode("");
	
	/**
	 * All fields are implicitly public static final, so they cannot be reassigned. Because they
	 * are not constant expressions, none of them can serve as a case label in a switch on String;
	 * compare them with equals instead.
	 */
	interface EventName {
		String SA_LAUNCH = StringDecoder.decode("");
		String SA_SHOW = StringDecoder.decode("");
		String SA_HIDE = StringDecoder.decode("");
		/**
		 * A field with the same simple name also sits in EventName_AD. These are two separate
		 * fields with two decode calls, so write the enclosing interface explicitly when both are
		 * in scope.
		 */
		String SA_CLICK = StringDecoder.decode("");
		String AD_SHOW = StringDecoder.decode("");
		String AD_CLICK = StringDecoder.decode("");
		String AD_REQUEST = StringDecoder.decode("");
		String REQUEST_AD_CONFIG = StringDecoder.decode("");
		String AD_LOAD_ERROR = StringDecoder.decode("");
		/**
		 * PlatformType also declares a GAME_EVENT field, which is independent of this one.
		 */
		String GAME_EVENT = StringDecoder.decode("");
		String GAME_EVENT_PLAY_EVENT = StringDecoder.decode("");
		String POP_SHOW = StringDecoder.decode("");
		String AD_INSTALL_REMINDER = StringDecoder.decode("");
		String WIDGET_EVENT = StringDecoder.decode("");
		String ACTIVITY_SHOW = StringDecoder.decode("");
		
		String APP_START = StringDecoder.decode("");
		String DOWNLOAD_START = StringDecoder.decode("");
		String DOWNLOAD_FINISH = StringDecoder.decode("");
		String INSTALL_FINISH = StringDecoder.decode("");
		
		String SDK_HEARTBEAT = StringDecoder.decode("");
		/**
		 * EventName_AD declares a field with the same name. REQUEST_AD_CONFIG above is a third,
		 * differently named field, so check which qualified name a caller uses before changing any
		 * of them.
		 */
		String AD_CONFIG_REQUEST = StringDecoder.decode("");
		
		String ACTIVITY_HEART_BEAT = StringDecoder.decode("");
		String COMMON_ERROR_EVENT = StringDecoder.decode("");
		String CONTENT_IMPRESSION = StringDecoder.decode("");
		String PAY_SDK_CALLBACK = StringDecoder.decode("");
	}
	/**
	 * Some fields here carry an explicit static and some do not. This makes no difference, because
	 * interface fields are always public static final.
	 */
	interface EventName_AD{
		static String MUSTANG_AD_START = StringDecoder.decode("");
		static String AD_CONFIG_REQUEST = StringDecoder.decode("");
		static String AD_UNIT_REQUEST = StringDecoder.decode("");
		static String AD_SOURCE_REQUEST = StringDecoder.decode("");
		static String AD_IMPRESSION = StringDecoder.decode("");
		
		static String AD_IMPRESSION_ERROR = StringDecoder.decode("");
		static String AD_CLICK = StringDecoder.decode("");
		static String INSTALL_SUCCESS = StringDecoder.decode("");
		
		static String AD_REWARDED = StringDecoder.decode("");
		static String AD_REWARDED_FAIL = StringDecoder.decode("");
		static String AD_CLICK_REWARDED = StringDecoder.decode("");
		static String AD_REWARDED_CLOSE = StringDecoder.decode("");
		
		static String AD_CLOSE = StringDecoder.decode("");
		
		/**
		 * Leaving out static, as here and in the next three fields, gives the same public static
		 * final field as the declarations above.
		 */
		String MUSTANG_DOWNLOAD_START = StringDecoder.decode("");
		
		String MUSTANG_DOWNLOAD_FINISH = StringDecoder.decode("");

		String MUSTANG_INSTALL_START = StringDecoder.decode("");
		String MUSTANG_INSTALL_FINISH  = StringDecoder.decode("");

		static String MUSTANG_AD_LIMIT = StringDecoder.decode("");
		static String MUSTANG_AD_CACHE_LIMIT = StringDecoder.decode("");

		/**
		 * M_PREPARE, M_SHOW, M_GET and M_SHOW_START are ordinary String fields like the rest,
		 * decoded when EventName_AD is first initialized.
		 */
		static String M_PREPARE = StringDecoder.decode("");
		static String M_SHOW = StringDecoder.decode("");
		static String M_GET = StringDecoder.decode("");

		static String MUSTANG_AD_NOTICE = StringDecoder.decode("");
		static String MUSTANG_AD_CACHE_EVENT = StringDecoder.decode("");
		static String M_SHOW_START = StringDecoder.decode("");

		static String BID_RESULT_POSTBACK = StringDecoder.decode("");

		static String MUSTANG_AD_ERROR = StringDecoder.decode("");

	}

	/**
	 * These are compile-time int constants, so javac copies their values into each class that
	 * reads them. Changing a number here therefore has no effect on those classes until they are
	 * recompiled. The values run from 0 to 5 without gaps, and a new entry would take 6 to keep
	 * that pattern. Nothing here limits callers to these six values, because plain ints accept any
	 * number.
	 */
	interface AdStatisticType {
		int SHOW = 0;
		int CLICK = 1;
		int INSTALL = 2;
		int VIDEO = 3;
		int DOWNLOAD = 4;
		int PRE_DOWNLOAD = 5;

	}

	

	/**
	 * AD_TYPE appears in PlatformType, PROPERTIES_AD and InstallReminderProperties, and
	 * AD_PLACEMENT appears here and in InstallReminderProperties. Each is a separate field, so a
	 * search by simple name finds all of them.
	 */
	interface PlatformType {
		static String SA_PAGE = StringDecoder.decode("");
		static String EVENT_DURATION = StringDecoder.decode("");
		static String CK_MODULE = StringDecoder.decode("");
		static String CONTENTID = StringDecoder.decode("");
		
		static String AD_TYPE = StringDecoder.decode("");
		static String AD_PLACEMENT = StringDecoder.decode("");
		static String AD_SOURCE = StringDecoder.decode("");

        static String GAME_SOURCE = StringDecoder.decode("");
		static String GAME_LIST = StringDecoder.decode("");
		static String GAME_LIST_PLAY = StringDecoder.decode("");
        static String PLAY_GAME = StringDecoder.decode("");
		static String GAME_DURATION = StringDecoder.decode("");
		static String GAME_EVENT = StringDecoder.decode("");
		static String GAME_ID = StringDecoder.decode("");

		static String PLAY_GAME_FROM = StringDecoder.decode("");
		static String WINDOW_NAME = StringDecoder.decode("");
	}
	/**
	 * SOURCE_ID here is a separate field from PROPERTIES_AD.SOURCE_ID.
	 */
	interface PROPERTIES_CONTENT {
		String INFO_POSITION_ID = StringDecoder.decode("");
		String INFO_POSITION_NAME = StringDecoder.decode("");
		String SOURCE_ID = StringDecoder.decode("");
		String PLACE_ID = StringDecoder.decode("");
	}

	/**
	 * PROPERTIES_AD is the largest group, and its many decode calls all run together the first
	 * time any one of its fields is read. If a class implements several of these nested
	 * interfaces, simple names such as AD_TYPE, SOURCE_ID, SESSION_ID and RESULT_CODE become
	 * ambiguous. The compiler rejects such an unqualified use, so those names must be qualified.
	 */
	interface PROPERTIES_AD {
		static String CONTENT_ID = StringDecoder.decode("");
		static String ADPOS_ID = StringDecoder.decode("");
		static String V_ADPOS_ID = StringDecoder.decode("");
		static String V_ADPOS_NAME = StringDecoder.decode("");
		static String ADPOS_DB_ID = StringDecoder.decode("");
		static String ADPOS_NAME = StringDecoder.decode("");
		static String SOURCE_ID = StringDecoder.decode("");
		static String PLACEMENT_ID = StringDecoder.decode("");
		static String MEDIATION = StringDecoder.decode("");
		static String MEDIATION_ID = StringDecoder.decode("");

		static String UNIT_REQUEST_NUM = StringDecoder.decode("");
		static String UNIT_REQUEST_TYPE = StringDecoder.decode("");
		static String BEST_WAITING = StringDecoder.decode("");
		static String STG_ID = StringDecoder.decode("");
		static String STG_NAME = StringDecoder.decode("");

		static String CROWD_PACK_ID = StringDecoder.decode("");
		static String AD_MODULE = StringDecoder.decode("");
		static String AD_MODULE_NAME = StringDecoder.decode("");
		static String STG_TYPE = StringDecoder.decode("");
		static String IMPRESSION_TYPE = StringDecoder.decode("");
		static String IMPRESSION_ORDER = StringDecoder.decode("");
		static String ADVERTISER = StringDecoder.decode("");
		static String AD_ECPM_NUMBER = StringDecoder.decode("");
		static String AD_ECPM_NUMBER_REVEAL = StringDecoder.decode("");
		static String AD_TYPE = StringDecoder.decode("");
		static String AD_TYPE_NAME = StringDecoder.decode("");
		static String AD_STYLE = StringDecoder.decode("");
		static String AD_MODE = StringDecoder.decode("");
		
		static String PRIORITY = StringDecoder.decode("");
		static String WEIGHT = StringDecoder.decode("");
		static String FILL_COUNT = StringDecoder.decode("");
		static String TARGET_FILL = StringDecoder.decode("");
		static String TAKE = StringDecoder.decode("");
		static String PRICE_TAKE = StringDecoder.decode("");
		static String MATERIAL_TAKE = StringDecoder.decode("");
		static String IMPRESS_GET_TAKE = StringDecoder.decode("");
		static String IS_FILL = StringDecoder.decode("");
		static String IS_INSTALL = StringDecoder.decode("");
		static String IS_SUCCESS = StringDecoder.decode("");

		static String START_REQUEST_TIME = StringDecoder.decode("");
		static String FINISH_REQUEST_TIME = StringDecoder.decode("");
		static String CONFIG_RESULT_CODE = StringDecoder.decode("");
		static String CONFIG_RESULT_MESSAGE = StringDecoder.decode("");
		/**
		 * INNER_BUY has fields with these same two names, RESULT_CODE and RESULT_INFO.
		 */
		static String RESULT_CODE = StringDecoder.decode("");
		static String RESULT_INFO = StringDecoder.decode("");

		static String HEADLINE = StringDecoder.decode("");
		static String SUMMARY = StringDecoder.decode("");
		static String ICON_URL = StringDecoder.decode("");
		static String BANNER_URL = StringDecoder.decode("");
		static String ADER_ID = StringDecoder.decode("");
		static String APP_DEVELOPER_NAME = StringDecoder.decode("");
		static String APP_PACKAGE_NAME = StringDecoder.decode("");
		static String APP_NAME = StringDecoder.decode("");
		static String REFIECTION_ABNORMAL_CLASS_NAME = StringDecoder.decode("");
		static String PROMOTION_PRD_ECPM = StringDecoder.decode("");

		/**
		 * CACHE_KEY also has a SESSION_ID field, which is decoded separately.
		 */
		static String SESSION_ID = StringDecoder.decode("");
		static String REQ_SESSION_ID = StringDecoder.decode("");
		static String SOURCE_SESSION_ID = StringDecoder.decode("");

		static String AD_POS_TYPE = StringDecoder.decode("");
		static String AD_EVENT_INSERTION_TIME = StringDecoder.decode("");
		static String CACHE_PLACEMENT_ID = StringDecoder.decode("");
		static String CACHE_SOURCE_ID = StringDecoder.decode("");
		static String CACHE_PLACEMENT_ECPM = StringDecoder.decode("");
		static String CACHE_PLACEMENT_PRIORITY = StringDecoder.decode("");

		static String CURRENT_PLACEMENT_ID = StringDecoder.decode("");
		static String CURRENT_SOURCE_ID = StringDecoder.decode("");
		static String CURRENT_PLACEMENT_ECPM = StringDecoder.decode("");
		static String CURRENT_PLACEMENT_PRIORITY = StringDecoder.decode("");
		static String CACHE_TAKE = StringDecoder.decode("");

		static String ERROR_TYPE = StringDecoder.decode("");


		static String AD_SDK_VERSION_NAME = StringDecoder.decode("");
		static String AD_SDK_VERSION_CODE = StringDecoder.decode("");

		static String ADPOOL_ADPOS_ID = StringDecoder.decode("");

		static String AD_POS_TYPE_NAME = StringDecoder.decode("");

		static String TODAY_IMP_TIMES = StringDecoder.decode("");
		static String TOTAL_IMP_TIMES = StringDecoder.decode("");
		static String SHOW_LIMIT = StringDecoder.decode("");
		static String ECPM_LIMIT = StringDecoder.decode("");
		static String LIMIT_TYPE = StringDecoder.decode("");
		static String CACHE_LIMIT_TYPE = StringDecoder.decode("");

		static String PROJECT_ID = StringDecoder.decode("");

		static String IS_SUB_PACKAGE = StringDecoder.decode("");

		static String IP = StringDecoder.decode("");

		static String ALIYUN_LOCATION = StringDecoder.decode("");

		/**
		 * The fields that follow continue the same pattern: one decode call per field, run in the
		 * order they appear.
		 */
		static String MUSTANG_LOAD_MODE = StringDecoder.decode("");
		static String AD_SCENE = StringDecoder.decode("");
		static String IS_CACHE = StringDecoder.decode("");

		static String CSJ_REQUEST_ID = StringDecoder.decode("");

		static String PLACEMENT_REQUEST_ID = StringDecoder.decode("");

		static String FILL_TYPE = StringDecoder.decode("");

		static String FILL_ADPOS = StringDecoder.decode("");

		static String IS_SHARE = StringDecoder.decode("");

		static String IS_SINGLE_SHARE = StringDecoder.decode("");

		static String SHARE_ECPM = StringDecoder.decode("");

		static String IS_NOTICE = StringDecoder.decode("");

		static String CACHE_EVENT_TYPE = StringDecoder.decode("");

		static String CACHE_EVENT_INFO = StringDecoder.decode("");

		static String CACHE_EVENT_CACHE_KEY = StringDecoder.decode("");

		static String AD_WORKER_HASH_CODE = StringDecoder.decode("");

		static String CACHE_POOL_STATUS = StringDecoder.decode("");

		static String LIMIT_STG = StringDecoder.decode("");

		static String LIMIT_SOURCE_ID = StringDecoder.decode("");

		static String LIMIT_PLACEMENT = StringDecoder.decode("");

		static String IS_LOCAL_STG = StringDecoder.decode("");

		static String LOCAL_REASON = StringDecoder.decode("");

		static String FROM_ID = StringDecoder.decode("");

		static String M_SESSION_ID = StringDecoder.decode("");

		static String PRELOAD_TYPE = StringDecoder.decode("");

		static String PRE_TAKE = StringDecoder.decode("");
		static String UNIT_TAKE = StringDecoder.decode("");
		static String STG_FEED = StringDecoder.decode("");
		static String GET_FEED = StringDecoder.decode("");
		static String FILL_FEED = StringDecoder.decode("");

		static String IS_PREDICT = StringDecoder.decode("");
		static String PREDICT_ECPM = StringDecoder.decode("");
		static String PREDICT_ID = StringDecoder.decode("");
		static String BID_RESULT = StringDecoder.decode("");
		static String PRICE_POSTBACK = StringDecoder.decode("");
		static String BID_TYPE = StringDecoder.decode("");
		static String CHECK_SHOW_WITH_VIEW = StringDecoder.decode("");
		static String CHECK_CLICK_SAME_POSITION = StringDecoder.decode("");
		static String CHECK_IS_VPN = StringDecoder.decode("");
		static String CHECK_IS_USBDEBUG = StringDecoder.decode("");
		static String CHECK_IS_DEVSETTING = StringDecoder.decode("");
		static String CHECK_SAME_RESOURCE = StringDecoder.decode("");

		static String BID_PRICE = StringDecoder.decode("");
		static String BID_RANGE = StringDecoder.decode("");
		static String BID_LEVEL = StringDecoder.decode("");
		static String WTF_RANGE = StringDecoder.decode("");
		static String WTF_LEVEL = StringDecoder.decode("");

		/**
		 * As with every field in this interface, adding a new key means one more decode call
		 * during initialization. A failure in any of those calls makes the whole interface
		 * unusable.
		 */
		static String AUTO_STRATEGY_VERSION = StringDecoder.decode("");
		static String AUTO_STRATEGY_TYPE = StringDecoder.decode("");
		static String BID_SOURCE_ID = StringDecoder.decode("");
		static String AUTO_CONFIG_WTF_COUNT = StringDecoder.decode("");
		static String HAS_AUTO_CONFIG = StringDecoder.decode("");

		static String CACHE_PRICE = StringDecoder.decode("");

		static String ERROR_INFO = StringDecoder.decode("");

		static String AD_ERROR = StringDecoder.decode("");
	}



	/**
	 * These states are String constants and not an enum, so the compiler does not check which
	 * values a method may receive. Callers have to compare them with equals.
	 */
	interface InstallReminderState {
		String REMIND_INSTALL = StringDecoder.decode("");
		String THIRD_INSTALL = StringDecoder.decode("");
		String INSTALLED_BY_REMINDER = StringDecoder.decode("");
		String INSTALLED_BY_CSJ = StringDecoder.decode("");
	}


	/**
	 * INSTALL_STATE is expected to hold one of the InstallReminderState values. Nothing in this
	 * interface enforces that pairing.
	 */
	interface InstallReminderProperties {
		String INSTALL_STATE = StringDecoder.decode("");

		String AD_TYPE = StringDecoder.decode("");

		String AD_PLACEMENT = StringDecoder.decode("");

		String AD_RESOURCE_ID = StringDecoder.decode("");

		String AD_RESOURCE = StringDecoder.decode("");

	}
	
	/**
	 * Each key is decoded at run time, so its value comes from whatever StringDecoder.decode
	 * returns for its argument.
	 */
	interface MMKV_KEY {
		String STAT_PACKAGE_UPLOAD_TIME = StringDecoder.decode("");
		String STAT_PACKAGE_GET_TIME = StringDecoder.decode("");
		String STAT_PACKAGE_DATA = StringDecoder.decode("");
	}
	
	/**
	 * EVENT_NAME, SESSION_ID and PARAMS here are fields of their own, separate from the ones with
	 * similar names in EventName and PROPERTIES_AD.
	 */
	interface CACHE_KEY {
		String EVENT_NAME = StringDecoder.decode("");
		String SESSION_ID = StringDecoder.decode("");
		String GROUP_SESSION_ID = StringDecoder.decode("");
		String EVENT_SESSION_ID = StringDecoder.decode("");
		String EVENT_INIT_TIME = StringDecoder.decode("");
		String PARAMS = StringDecoder.decode("");
		String OFFSET = StringDecoder.decode("");
		String SENSOR_LIST = StringDecoder.decode("");
		
	}
	/**
	 * INNER_BUY is the last nested group. Like the others, it is initialized on its own, the first
	 * time one of its four fields is read.
	 */
	interface INNER_BUY{
		String ORDER_ID = StringDecoder.decode("");
		String RESULT_CODE = StringDecoder.decode("");
		String RESULT_INFO = StringDecoder.decode("");
		String PAY_TYPE = StringDecoder.decode("");

	}
}
