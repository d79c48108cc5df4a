/*
 * Holds the constants the screens share: server endpoints, plus the names of JSON fields and
 * preference entries. Each endpoint ending in "=" is incomplete on its own, and the caller appends
 * a value, as Call_Details does with CALL_UNIT_URL and an encoded officer name.
 */
package com.meldevia.android.supermanagement_fms;

public class AppConfig {

    public static final String LOGIN_URL = "http://api.example/fms/super_login.php";
    /**
     * Each of these URLs ends with its query parameter's name, so the appended value must already
     * be URL-encoded, or spaces and ampersands will split the query.
     */
    public static final String FETCHDATA_URL = "http://api.example/fms/com_list_details.php?name=";
    public static final String CALL_URL = "http://api.example/fms/call.php?psname=";
    public static final String CALL_UNIT_URL = "http://api.example/fms/call_unit.php?name=";
    public static final String UNIT_WISE_TOTAL_FORCE="http://api.example/fms/total_count_unit_wise.php?unit_name=";
    public static final String UNIT_WISE_ON_DUTY="http://api.example/fms/duty_unit_wise.php?unit_name=";
    public static final String UNIT_WISE_AVAILABLE="http://api.example/fms/unit_wise_duty.php?unit_name=";
    public static final String UNIT_WISE_ON_LEAVE="http://api.example/fms/unit_wise_leave.php?under_unit=";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_NUM = "num";
    public static final String KEY_IMG= "image";

    public static final String KEY_PASSWORD = "password";
    //JSON Array
    public static final String JSON_ARRAY = "result";

    //JSON Array
   public static final String JSON_ARRAY_LIST = "list";

    public static final String JSON_ARRAY_AVAILABLE = "available";

    /**
     * These are field names looked up inside each element of a response array. For example,
     * Call_Details reads KEY_MOBILE from the first element of the "list" array.
     */
    public static final String KEY_NAME = "name";

    public static final String KEY_UNIT_NAME = "unit_name";

    public static final String KEY_OFFICER = "officer_name";

    // Phone number
    public static final String KEY_PHONE = "phone";

    public static final String KEY_PHONE_NO = "phone_no";

    //mobile number
    public static final String KEY_MOBILE = "mobile";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATE_TIME ="date_time";

    public static final String KEY_NUM3 = "num3";

    /**
     * SHARED_PREF_NAME names a preferences file, and this constant and LOGGEDIN_SHARED_PREF are
     * keys in it. This one stores under the key "id", whatever its name suggests.
     */
    public static final String EMAIL_SHARED_PREF = "id";

    public static final String LOGGEDIN_SHARED_PREF = "loggedin";

    public static final String LOGIN_SUCCESS = "success";

    public static final String SHARED_PREF_NAME = "share";


}
