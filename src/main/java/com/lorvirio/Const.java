/*
 * Holds constants shared across the app: SharedPreferences keys, menu indexes, database file names
 * and schema versions, result codes, storage paths, encryption settings, screen types, request
 * codes, connection property keys, memo layout values and user-facing Korean messages. Nested
 * static classes group them by area. Most members are final, but a few are plain static fields
 * that other code can assign at runtime, so those act as shared global state rather than as
 * constants.
 */
package com.lorvirio;

public class Const {
	
	
	
	public static final String VOCA_FILE_NAME = "vocabularyList.xml";
	public static final String COMMON_CSS_JS = "common";
	
	
	/********	그밖의 상수	*********/
	public static final float BOTTOM_HEIGHT_RATIO = 0.194f; 	// 솔브의 바텀 높이 비율
	public static final int TOP_SYSTEM_BAR = 38;
	
	/********	SharedPreference Const	*********/
	public static String STUDITOK_GLOBAL_PREFERENCES = "";
	/**
	 * The preference name above is not final and can be reassigned at runtime, while this tail is
	 * kept as its own constant.
	 */
	public static final String GLOVAL_PREF_TAIL = ".STUDITOK_GLOBAL_PREFERENCES";
    /**
     * Each constant from here on is a SharedPreferences key. A key must stay unique and unchanged,
     * or values saved under the old key are no longer read back.
     */
    public static final String SESSION_KEY = "session_key";
    public static final String ID_SAVE = "id_save";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String MEM_ID = "mem_id";
    public static final String USE_3G = "use_3g";
    public static final String HIDE_3G_ALERT = "hide_3g_alert";
    public static final String HIDE_MY_VOCA_ALERT = "hide_my_voca";
    public static final String AUTO_MARKING = "auto_marking";
    public static final String CURR_TB_ID = "curr_textbook_id";
    public static final String CURR_TOK_IDX = "curr_tok_idx";
    public static final String AUTO_LOGIN_ID = "auto_login_id";
    /**
     * These two hold literal ids for a sample guest account, smplguest and guest, rather than key
     * names.
     */
    public static final String SAMPLE_MEM_ID = "smplguest";
	public static final String SAMPLE_LOGIN_ID = "guest";
    public static final String SAMPLE_TXT_KEY = "sample_textbook_id";
    public static final String SOLVE_FONT_SIZE = "solve_font_size";
    public static final String NOTI_LAST_DATE = "noti_last_date";
    public static final String DEVICE_ID = "device_id";
    public static final String SYSTEM_UPDATEDT = "update_date";
    public static final String SYSTEM_VERSION = "system_version";
    public static final String ASSET_VERSION = "asset_version";
	
		
	
	public static final String VIDEO_PAGE_TYPE01 = "VIDEO_STUDITOK_MAIN";
	public static final String VIDEO_PAGE_TYPE02 = "VIDEO_STUDITOK_QUESTION";
	
	/**
	 * Indexes 0 to 9 are consecutive, so they fit an array of ten entries. TOK_IDX_MAIN at 99 lies
	 * outside that range and must be handled on its own.
	 */
	public static final int TOK_IDX_STUDY 		= 0;
	public static final int TOK_IDX_INFO 		= 1;
	public static final int TOK_IDX_NOTE 		= 2;
	public static final int TOK_IDX_STORE 		= 3;
	public static final int TOK_IDX_MY			= 4;
	public static final int TOK_IDX_MY_VOCA		= 5;
	public static final int TOK_IDX_EVENT		= 6;
	public static final int TOK_IDX_CONFIG		= 7;
	public static final int TOK_IDX_LOGIN		= 8;
	public static final int TOK_IDX_LOGOUT		= 9;
	public static final int TOK_IDX_MAIN		= 99;
	
	/***** 기본 사용 상수 *****/
	public final static int BUFFSIZE = 1024;
	/**
	 * 4 × 1024 = 4096, four times BUFFSIZE.
	 */
	public final static int MAX_BUFFSIZE = 1024 * 4;
	
	/**
	 * Each database has its own file name and schema version. When a version is passed to a
	 * SQLiteOpenHelper, as DB_ALARM_VERSION is, raising it runs onUpgrade on existing files. For
	 * the alarm database that drops and recreates its table.
	 */
	public static class DB {
		// ## [ DB 정보 ]
		public static final String DB_USER_NAME 			= "stok_user.db";
		public static final int DB_USER_VERSION 			= 1;

		public static final String DB_SOLVE_NAME	 		= "stok_solve.db";
		public static final int DB_SOLVE_VERSION 			= 6;
		
		public static final String DB_IMAGE_SOLVE_NAME	 	= "stok_image_solve.db";
		public static final int DB_IMAGE_SOLVE_VERSION 		= 1;
		
		public static final String DB_MEDIA_NAME 			= "stok_media.db";
		public static final int DB_MEDIA_VERSION 			= 2;

		public static final String DB_STORE_NAME 			= "stok_store.db";
		public static final int DB_STORE_VERSION 			= 1;
		
		public static final String DB_ALARM_NAME 			= "stok_alarm.db";
		public static final int DB_ALARM_VERSION 			= 1;
		
		public static final String DB_TIMETABLE_NAME 			= "stok_time.db";
		public static final int DB_TIMETABLE_VERSION 			= 1;
	}	
	
	public static class MessageCode {
		/**
		 * Zero means success and every failure is negative, from -1 to -8, so a check of code < 0
		 * catches every failure listed here.
		 */
		public static final int CODE_SUCCESS 				= 0;
		public static final int CODE_NETWORK_MSG_FAIL		= -1;
		public static final int CODE_NETWORK_MSG_ERR01		= -2;
		public static final int CODE_NETWORK_MSG_ERR02		= -3;
		public static final int CODE_NETWORK_MSG_ERR03		= -4;
		public static final int CODE_NETWORK_MSG_ERR04		= -5;
		public static final int CODE_NO_DATA_MSG			= -6;
		public static final int CODE_NETWORK_MSG_SEVER		= -7;
		public static final int CODE_NETWORK_NOT_ALLOW_3G	= -8;
	}
	
	// ============================================= 클래스 설명 =============================================
	// 파일과 Directory 관련 상수
	// ======================================================================================================
	
	public static class Dir {
		/**
		 * Paths are built by concatenation: SDCARD becomes /sdcard/studitok/ and ROOT_PATH becomes
		 * /studitok. The directory names below start with a slash and have no trailing one, so
		 * they append to a base that lacks a trailing slash.
		 */
		public final static String EXT_STORAGE_NM				= "studitok";
		public final static String SDCARD						= "/sdcard/" + Const.Dir.EXT_STORAGE_NM + "/";
		/**
		 * This field is not final, so other code assigns it at runtime and reads before that see
		 * only its initial value.
		 */
		public static String SOLVE_FILE_PATH					= "";	// 단원 기본 경로
		public final static String COMMON_JS_FILE				= "js/common.js";
		
		// ## [ External 내 저장파일종류별 디렉토리 ] ##
		public final static String ROOT_PATH 					= "/" + Const.Dir.EXT_STORAGE_NM;
		public final static String SAMPLE_PATH 					= "/SMPL";
		public final static String USER_PATH 					= "/USR";
		public final static String PROP_PATH 					= "/PROP";
		public final static String INDEX_XML					= "index.xml";
		
		// ## [ 공통파일 (복잡한 구조가 아닌 파일을 넣는다 (즉 sdcard/common/img 같은 구조는 만들어서는 안된다.))] ##
		public final static String COMM_PATH 					= "/common";
		
		// ## [ 공통 ] ##
		public final static String NOMEDIA_PATH 				= "/.nomedia";
		public final static String MP3_FILE_PATH 				= "/mp3";
		public final static String VIDEO_PATH 					= "/video";
		public final static String IMAGE_PATH 					= "/img";
		
		// ## [ 파일관련 ] ##
		public final static String EXT_ZIP						= ".zip";
		public final static String EXT_HTML						= ".html";
		public final static String EXT_XML						= ".xml";
		
		/**
		 * Repeats the SDCARD literal plus tmp/ as a fixed string, so it does not follow a change
		 * to EXT_STORAGE_NM.
		 */
		public final static String TEMP_FILE_PATH				= "/sdcard/studitok/tmp/";	
		
		public final static String COVER_TNALE_NM				= "cover_main.png";
		
		public final static String OUTBOX_TNALE_NM				= "cover_config.png";
		
		public final static String PREVIEW_DIR					= "preview";
		
	}
	
	// ======================================
	// 암호화시 사용되는 키정보
	// ======================================
	public static class Crypt {
		public final static String DEF_ENCODING 				= "UTF-8";
		public final static String CRYPT_KEY_DELIM				= "_";
		
		public static final String DRM_IMG_ALGORITHM 			= "AES";
		/**
		 * A standard JCA transformation string naming the AES cipher, ECB mode and PKCS5 padding,
		 * in the form Cipher.getInstance accepts.
		 */
		public static final String DRM_IMG_TRANSFORMATION 		= "AES/ECB/PKCS5Padding";
		/**
		 * The key text is two parts joined by CRYPT_KEY_DELIM.
		 */
		public static final String DRM_CRIPT_KEY 				= "<DRM_KEY_PART1>" + CRYPT_KEY_DELIM + "<DRM_KEY_PART2>";
	}
	
	// ======================================
	// 화면 관련 상수는 늘 여기 위치 한다.
	// ======================================	
	public static class ScrInfo {
		/**
		 * Not final: it holds one of S_PHONE, GAL_TAB7 or GAL_TAB10, and it starts at S_PHONE (0)
		 * until some code sets it.
		 */
		public static int SCREEN_TYPE 				= 0;	// 스크린 타입
		public final static int S_PHONE 			= 0;	// 폰 타입
		public final static int GAL_TAB7 			= 1;	// 갤럭시탭 7인치 타입
		public final static int GAL_TAB10 			= 2;	// 갤럭시탭 10인치 타입
		
		/**
		 * Null until assigned, so readers must check it before indexing.
		 */
		public static int[] ARR_SCR_INFO 			= null;
	}
	
	// ======================================
	// 요청구분 관련 상수는 늘 여기에 위치한다.
	// ======================================	
	public static class Request {
		/**
		 * The three codes are distinct and spaced 100 apart, so a comparison against one never
		 * matches another.
		 */
		public static final int SELECT_FILE 					= 100;
		public static final int RECORD_SETTING 					= 200;
		public static final int SELECT_FILE_TO_WORD_MODE		= 300;
	}	
	
	// ======================================
	// ASP연동관련 상수
	// ======================================
	public static class Prop {
		public static final String CONF_PROP_FILENM 			= "ASPConnInfo.prop";
		public static final String PROP_DELIM 					= "=";
		public static final String CRLF 						= "\r\n";		// 개행 문자
		/**
		 * Equals 17, the number of key constants that follow. Adding or removing a key means
		 * updating this count too.
		 */
		public static final int PROP_CNT 						= 17;
		public static final String ASPPAY_URI 					= "asppay_uri";
		public static final String ASPPAY_RESULT_URI 			= "asppay_result_uri";
		public static final String ASPPAY_ERROR_URI 			= "asppay_error_uri";
		public static final String CP_AGENT_ID 					= "cp_agent_id";
		public static final String SERVICE_HOST 				= "service_host";
		public static final String PAYMENT_HOST 				= "kpc_payment_host";
		public static final String DEV_MWEB_HOST 				= "dev_mobileweb_host";
		public static final String STG_MWEB_HOST 				= "staging_mobileweb_host";
		public static final String MWEB_HOST 					= "mobileweb_host";
		public static final String MWEB_SSL_HOST 				= "mobileweb_ssl_host";
		public static final String MAIN_TYPE 					= "main_type";
		public static final String APP_PACKAGE 					= "app_package";
		public static final String DOWNSVR_IP 					= "download_server_ip";
		public static final String DOWNSVR_PORT 				= "download_server_port";
		public static final String SAMPLE_TXT_ID_1 				= "sample_txtid_1";
		public static final String SAMPLE_TXT_ID_2 				= "sample_txtid_2";
		public static final String SAMPLE_TXT_ID_3 				= "sample_txtid_3";
	}	
	
	// ======================================
	// 메모 관련 사용자 정보들
	// ======================================
	public static class Memo {
		/**
		 * The phone and tablet memo widths are 319 and 539, which differ by 220.
		 */
		public final static int DEF_S_HORIZONTAL 	= 319;									// 메모 화면 사이즈(스마트폰)
		public final static int DEF_TAB_HORIZONTAL 	= 539;		
		
		public final static int DEF_EDIT_LINES		= 12;
		/**
		 * Eleven newline characters give twelve lines, matching DEF_EDIT_LINES, so the two must
		 * change together.
		 */
		public final static String DEF_MEMO_CRLF	= "\n\n\n\n\n\n\n\n\n\n\n";
	}	
	
	// ======================================
	// 대부분의 메세지 값
	// ======================================
	public static class Message {
		
		/**
		 * Names such as NETWORK_MSG_ERR01 mirror the MessageCode entries, though no mapping
		 * between them is declared here.
		 */
		public static final String CONFIRM_MSG_3G_USE		= "3G 사용여부를 확인해주시기 바랍니다.";
		public static final String NOTI_MOVE_CONTENTS		= "콘텐츠 이동이 완료되었습니다.";
		public static final String CONFIRM_MV_COVERFLOW		= "교재를 학습가능 위치로 이동 하시겠습니까?";
		public static final String CONFIRM_MV_COMPBOX		= "교재를 완료학습함으로 이동 하시겠습니까?";
		public static final String DO_NOT_MATCH_PWD			= "비밀번호가 일치하지 않습니다.";
		
		// ERROR
		public static final String ERR_RECV_DNOT_XML_DATA 			= "서버응답이 올바르지 않습니다.";
		public static final String NETWORK_MSG_ERR01			= "네트웍 상태를 확인해 주십시오.";
		public static final String NETWORK_MSG_ERR02			= "데이타 형식이 다릅니다.";
		public static final String EXT_MEMORY_AVAILABLE		= "이동식 메모리로 연결되어 있습니다. 정상적인 사용을 위해서 USB 저장 장치를 끄신 후 재실행 시켜주세요,";
		public static final String NETWORK_MSG_ERR03			= "네트웍 상태로 인해 데이터를 가져 올 수 없습니다.";
		public static final String NETWORK_MSG_ERR04			= "WiFi망을 이용할 경우 데이터 통화료가 발생하지 않으며, 3G망 을 이용할 시에는 요금제에 따라 데이터 통화료가 발생할 수 있습니다.";
		public static final String NETWORK_MSG_FAIL			= "네트웍 오류 입니다.";
		public static final String NO_DATA_MSG					= "데이타가 없습니다.";
		public static final String NETWORK_MSG_NOT_ALLOW_3G	= "WiFi에서만 네트워크 연결이 가능합니다. 설정에서 3G 사용 허용을 확인해 주십시오.";
		
	}	
	
}
