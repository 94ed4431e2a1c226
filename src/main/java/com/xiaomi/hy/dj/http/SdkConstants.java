/*
 * Holds compile-time constants and nothing else: int codes plus String keys and labels, with no
 * methods and no mutable state. Every field is public static final and set from a literal, so the
 * Java compiler copies each value into any class that reads it, and a changed value reaches those
 * classes only after they are recompiled too. Several int names share one number and several
 * String names share one text, so code that matches on these values cannot tell such pairs apart.
 */
package com.xiaomi.hy.dj.http;

/**
 * Event keys and event codes shared by the SDK.
 */
public class SdkConstants {

    /**
     * The int codes are not declared in numeric order, and the compiler sees no grouping among
     * them. A code placed near a String key has no link to that key beyond where it sits in this
     * source, so nothing here lets code look up a key from a code or a code from a key. Such a
     * mapping would have to be written out explicitly.
     */
    public static final int CODE_3 = 3;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    /**
     * Zero is also the value Java gives to an int field or array slot that was never assigned. A
     * code variable left at its default therefore compares equal to CODE_0, and a check against
     * this constant alone cannot tell "code zero" from "no code set".
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_33 = 33;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_201 = 201;
    public static final int CODE_202 = 202;
    public static final int CODE_203 = 203;
    public static final int CODE_204 = 204;
    public static final int CODE_205 = 205;
    /**
     * Every String here is a literal, so the JVM interns it. Two constants with the same text,
     * whether in this class or another, are the same object and compare true with both equals and
     * ==. Text built at run time, such as a parsed or concatenated string, is a different object
     * unless intern() is called, so compare incoming values against these keys with equals, never
     * with ==.
     */
    public static final String initPackageInfoKey = "init_package_info";
    public static final int CODE_50 = 50;
    public static final int CODE_53 = 53;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_69 = 69;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    /**
     * Declaration order has no effect on these values. Each is a constant expression resolved at
     * compile time, so reading CODE_200 from a field declared earlier in the class raises no
     * forward-reference problem, and moving lines around cannot change any value.
     */
    public static final int CODE_200 = 200;
    public static final int CODE_78 = 78;
    public static final int CODE_79 = 79;
    public static final int CODE_80 = 80;
    public static final int CODE_81 = 81;
    public static final int CODE_82 = 82;
    public static final int CODE_83 = 83;
    public static final int CODE_84 = 84;
    public static final int CODE_85 = 85;
    public static final int CODE_86 = 86;
    public static final int CODE_87 = 87;
    public static final int CODE_88 = 88;
    public static final int CODE_89 = 89;
    /**
     * The values 301 and 302 are declared twice in this class, here and again further down as
     * CODE_301_SECOND and CODE_302_SECOND. Each pair is one int at run time and cannot be told
     * apart.
     */
    public static final int CODE_301 = 301;
    public static final int CODE_302 = 302;
    public static final int CODE_303 = 303;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_76 = 76;
    public static final int CODE_77 = 77;
    /**
     * CODE_6_SECOND has the same value as CODE_6, namely 6. A switch cannot use both as case
     * labels: "case CODE_6:" followed by "case CODE_6_SECOND:" fails to compile with a duplicate
     * case label. An if-else chain that tests CODE_6 first will also catch every value meant for
     * CODE_6_SECOND, because the ints are identical.
     */
    public static final int CODE_6_SECOND = 6;
    public static final int CODE_16 = 16;
    /**
     * CODE_17_SECOND and CODE_18_SECOND repeat 17 and 18 from CODE_17 and CODE_18 above. Any map
     * keyed by these ints holds a single entry for each pair, and a later put under the _SECOND
     * name overwrites the earlier one.
     */
    public static final int CODE_17_SECOND = 17;
    public static final int CODE_18_SECOND = 18;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    /**
     * loginKey is one of several short lowercase keys declared among the code blocks. Java String
     * equality is case-sensitive, so a key read back as "Login" does not equal this constant.
     * equalsIgnoreCase would match it, but equals would not.
     */
    public static final String loginKey = "login";
    /**
     * The value 33 has three names: CODE_33, this CODE_33_SECOND and CODE_33_THIRD further down. A
     * set built from all three ends up with size 1. Code that counts or de-duplicates codes by
     * value sees them as one entry.
     */
    public static final int CODE_33_SECOND = 33;
    public static final int CODE_34_SECOND = 34;
    public static final int CODE_35_SECOND = 35;
    public static final int CODE_36_SECOND = 36;
    public static final int CODE_37_SECOND = 37;
    public static final int CODE_38_SECOND = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    /**
     * CODE_50_SECOND through CODE_53_SECOND repeat 50, 51, 52 and 53, which are already declared
     * above as CODE_50, CODE_51, CODE_52 and CODE_53. Each pair is interchangeable wherever an int
     * is expected.
     */
    public static final int CODE_50_SECOND = 50;
    public static final int CODE_51_SECOND = 51;
    public static final int CODE_52_SECOND = 52;
    public static final int CODE_53_SECOND = 53;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    /**
     * CODE_33_THIRD is the third name for 33. When a switch needs a branch for 33, exactly one of
     * the three names can appear as its case label.
     */
    public static final int CODE_33_THIRD = 33;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_90 = 90;
    public static final int CODE_91 = 91;
    public static final int CODE_92 = 92;
    public static final int CODE_93 = 93;
    public static final int CODE_94 = 94;
    public static final int CODE_95 = 95;
    public static final int CODE_96 = 96;
    public static final int CODE_97 = 97;
    public static final int CODE_98 = 98;
    public static final int CODE_99 = 99;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    /**
     * CODE_25_SECOND through CODE_32_SECOND repeat the run 25 to 32 declared just above. Each of
     * these eight equals its unsuffixed twin, for example CODE_28_SECOND == CODE_28 == 28.
     */
    public static final int CODE_25_SECOND = 25;
    public static final int CODE_26_SECOND = 26;
    public static final int CODE_27_SECOND = 27;
    public static final int CODE_28_SECOND = 28;
    public static final int CODE_29_SECOND = 29;
    public static final int CODE_30_SECOND = 30;
    public static final int CODE_31_SECOND = 31;
    public static final int CODE_32_SECOND = 32;
    /**
     * messKey and the String labels that follow it are separate constants with no shared type or
     * enum behind them. Any String, including one not declared here, can be passed wherever these
     * are accepted, and the compiler will not flag a typo in a literal that a caller writes by
     * hand.
     */
    public static final String messKey = "mess";
    /**
     * Some values mix upper and lower case, for example "changeID_yes", and CHANGEID further down
     * is "changeID". Because String.equals is case-sensitive, "changeid_yes" does not match. Keep
     * the case exactly as written when building or comparing these values.
     */
    public static final String CHANGEID_YES = "changeID_yes";
    public static final String CHANGEID_CANCLE = "changeID_cancle";
    public static final String CHECKED_CHECKBOX_YES = "checked_checkbox_yes";
    public static final String CHECKED_CHECKBOX_NO = "checked_checkbox_no";
    public static final String CHECKED_CHECKBOX_CANCEL = "checked_checkbox_cancel";
    public static final String CHECKED_GETINTO_GAME = "checked_getinto_game";
    public static final String NOCHECKED_GETINTO_GAME = "nochecked_getinto_game";
    /**
     * SET, MODIFY, HIDE and similar constants hold very short common words. Any other source of
     * the same text, such as user input or another library's constant, compares equal to them with
     * equals, so a match on "set" alone does not show that the value came from this class.
     */
    public static final String SET = "set";
    public static final String MODIFY = "modify";
    public static final String MODIFY_CONFIRM = "modify_confirm";
    public static final String MODIFY_CANCEL = "modify_cancel";
    public static final String CREATE_GAMEID = "create_gameID";
    public static final String CREATE_GAMEID_CONFIRM = "create_gameID_confirm";
    public static final String CREATE_GAMEID_CANCEL = "create_gameID_cancel";
    public static final String HIDE = "hide";
    public static final String CUIPAGEID = "cuipageid";
    public static final String CUIPAGE = "cuipage";
    public static final String FROM = "from";
    /**
     * FROM, TYPE and CLIENT hold ordinary words, "from", "type" and "client". As interned literals
     * they are the same object as any other "type" literal in the program, so even an == check
     * cannot show that a value came from this constant.
     */
    public static final String TYPE = "type";
    public static final String CLIENT = "client";
    public static final String STATISTICS = "statistics";
    public static final String MESSAGE = "message";
    public static final String NEWMESSAGE = "newmessage";
    public static final String SIGNATURE_STATUS = "signature_status";
    public static final String SIGNATURE_ERROR = "signature_error";
    /**
     * FLOAT_MESSAGE_2 and FLOAT_MESSAGE further down both hold "float_message". They are the same
     * interned object, so FLOAT_MESSAGE_2 == FLOAT_MESSAGE is true, and code that branches on the
     * text cannot tell which name was used.
     */
    public static final String FLOAT_MESSAGE_2 = "float_message";
    public static final int CODE_60 = 60;
    public static final int CODE_100 = 100;
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    /**
     * CODE_105_SECOND through CODE_108_SECOND equal CODE_105 through CODE_108 declared earlier. A
     * lookup keyed by these ints returns the same entry for either name.
     */
    public static final int CODE_105_SECOND = 105;
    public static final int CODE_106_SECOND = 106;
    public static final int CODE_107_SECOND = 107;
    public static final int CODE_108_SECOND = 108;
    public static final int CODE_109 = 109;
    /**
     * BUTTON holds "button", which is a suffix of most of the *_BUTTON values that follow, such as
     * "mibiao_button". A test using endsWith(BUTTON) matches all of them, while equals(BUTTON)
     * matches only the exact word.
     */
    public static final String BUTTON = "button";
    public static final String MIBIAO_BUTTON = "mibiao_button";
    public static final String ACTIVITY_BUTTON = "activity_button";
    public static final String ACCELERATE_BUTTON = "accelerate_button";
    public static final String FORUM_BUTTON = "forum_button";
    public static final String CHANGEID_BUTTON = "changeID_button";
    public static final String HIDE_BUTTON = "hide_button";
    public static final String FREE_BUTTON = "free_button";
    public static final String CREDIT_BUTTON = "credit_button";
    public static final String CREDIT_YES = "credit_yes";
    public static final String CREDIT_CANCLE = "credit_cancle";
    public static final String GETINTO_GIFTCERTIFICATE = "getinto_giftcertificate";
    public static final String GETINTO_GAMEACTIVITY = "getinto_gameactivity";
    public static final String GETINTO_PLATFORMACTIVITY = "getinto_platformactivity";
    public static final String CHANGEID = "changeID";
    public static final String linkKey = "link";
    /**
     * CODE_1_SECOND and CODE_10_SECOND equal CODE_1 and CODE_10 declared near the top.
     * CODE_11_SECOND through CODE_14_SECOND below likewise equal CODE_11 through CODE_14, so these
     * names add no new values.
     */
    public static final int CODE_1_SECOND = 1;
    public static final int CODE_10_SECOND = 10;
    public static final int CODE_20 = 20;
    public static final int CODE_11_SECOND = 11;
    public static final int CODE_12_SECOND = 12;
    public static final int CODE_13_SECOND = 13;
    public static final int CODE_14_SECOND = 14;
    /**
     * CODE_2010 through CODE_2028 form an unbroken run of consecutive values. A range test such as
     * "code >= CODE_2010 && code <= CODE_2028" covers exactly these names and no others. That
     * holds only while no other constant in this class takes a value inside that range.
     */
    public static final int CODE_2010 = 2010;
    public static final int CODE_2011 = 2011;
    public static final int CODE_2012 = 2012;
    public static final int CODE_2013 = 2013;
    public static final int CODE_2014 = 2014;
    public static final int CODE_2015 = 2015;
    public static final int CODE_2016 = 2016;
    public static final int CODE_2017 = 2017;
    public static final int CODE_2018 = 2018;
    public static final int CODE_2019 = 2019;
    public static final int CODE_2020 = 2020;
    public static final int CODE_2021 = 2021;
    public static final int CODE_2022 = 2022;
    public static final int CODE_2023 = 2023;
    public static final int CODE_2024 = 2024;
    public static final int CODE_2025 = 2025;
    public static final int CODE_2026 = 2026;
    public static final int CODE_2027 = 2027;
    public static final int CODE_2028 = 2028;
    public static final String CLICK = "click";
    public static final String BENEFITSACTIVITY_BUTTON = "benefitsActivity_button";
    public static final String GIFTPACK_BUTTON = "giftpack_button";
    public static final String MESSAGE_BUTTON = "message_button";
    /**
     * FLOAT_ME_2 holds "float_me", the same text as FLOAT_ME further down, so the two are equal
     * under both equals and ==. "float_me" is also a prefix of many longer values here, such as
     * "float_me_coupon" and "float_me_btn". A startsWith(FLOAT_ME) test therefore matches all of
     * them, while equals matches only the exact text.
     */
    public static final String FLOAT_ME_2 = "float_me";
    public static final String CLICK_BASE_LAYOUT_TO_CANCEL = "click_base_layout_to_cancel";
    public static final String GAME_GIFTCERTIFICATE_BUTTON = "game_giftcertificate_button";
    public static final String MIBI_GIFTCERTIFICATE_BUTTON = "mibi_giftcertificate_button";
    public static final String MY_FREEPAY_BUTTON = "my_freepay_button";
    public static final String CLICK_CERT_INFORMATION = "click_cert_information";
    public static final String CLICK_TO_ALI_SIGN = "click_to_ali_sign";
    public static final String CLICK_TO_ALI_CONTRACT_WITHOUT_ALIPAY_APP = "click_to_ali_contract_without_alipay_app";
    public static final String CLICK_TO_ALI_UNSIGN = "click_to_ali_unsign";
    public static final String ALI_STATUS_SIGN = "ali_status_sign";
    public static final String ALI_STATUS_UNSIGN = "ali_status_unsign";
    public static final String ALI_STATUS_UNKNOWN = "ali_status_unknown";
    public static final String ALI_STATUS_FORBID = "ali_status_forbid";
    public static final String ALI_GET_SIGNURL_FAIL = "ali_get_signurl_fail";
    public static final String ALI_GET_SIGNRESULT_FAIL = "ali_get_signresult_fail";
    public static final String HAVA_CERT_INFORMATION = "hava_cert_information";
    public static final String NO_CERT_INFORMATION = "no_cert_information";
    public static final String UNKNOWN_CERT_INFORMATION = "unknown_cert_information";
    public static final String TITLE_BACK = "title_back";
    public static final String TITLE_CLOSE = "title_close";
    public static final String TITLE_RESFRESH = "title_resfresh";
    public static final String MISDKSERVICE = "misdkservice";
    public static final String updateKey = "update";
    /**
     * CODE_2062 through CODE_2073 and CODE_2085 through CODE_2091 are separate runs. The values
     * between them, 2074 to 2084, appear further down as CODE_2080 through CODE_2084 or have no
     * name here at all. A range test from 2062 to 2091 would therefore also accept values that
     * this class does not name.
     */
    public static final int CODE_2062 = 2062;
    public static final int CODE_2063 = 2063;
    public static final int CODE_2064 = 2064;
    public static final int CODE_2065 = 2065;
    public static final int CODE_2066 = 2066;
    public static final int CODE_2067 = 2067;
    public static final int CODE_2068 = 2068;
    public static final int CODE_2069 = 2069;
    public static final int CODE_2070 = 2070;
    public static final int CODE_2071 = 2071;
    public static final int CODE_2072 = 2072;
    public static final int CODE_2073 = 2073;
    public static final int CODE_2085 = 2085;
    public static final int CODE_2086 = 2086;
    public static final int CODE_2087 = 2087;
    public static final int CODE_2088 = 2088;
    public static final int CODE_2089 = 2089;
    public static final int CODE_2090 = 2090;
    public static final int CODE_2091 = 2091;
    /**
     * Codes in the 4010 to 4042 range are split into two blocks, this one and a longer one further
     * down starting at CODE_4018. Code that needs all of them must refer to both blocks, since
     * their position in the file implies nothing.
     */
    public static final int CODE_4010 = 4010;
    public static final int CODE_4011 = 4011;
    public static final int CODE_4012 = 4012;
    public static final int CODE_4013 = 4013;
    public static final int CODE_4014 = 4014;
    public static final int CODE_4015 = 4015;
    public static final int CODE_4017 = 4017;
    public static final int CODE_2029 = 2029;
    public static final int CODE_2030 = 2030;
    public static final int CODE_2031 = 2031;
    public static final int CODE_2032 = 2032;
    public static final int CODE_2033 = 2033;
    public static final int CODE_2034 = 2034;
    public static final int CODE_2035 = 2035;
    public static final int CODE_2036 = 2036;
    public static final int CODE_2037 = 2037;
    public static final int CODE_2050 = 2050;
    public static final int CODE_2051 = 2051;
    public static final int CODE_2052 = 2052;
    public static final int CODE_2053 = 2053;
    /**
     * CODE_2058 is declared before CODE_2054 through CODE_2057, and CODE_2059 only at the end of
     * the block. The values are unaffected by this order, but a reader scanning for a number must
     * search the whole block rather than trust the sequence.
     */
    public static final int CODE_2058 = 2058;
    public static final int CODE_2054 = 2054;
    public static final int CODE_2055 = 2055;
    public static final int CODE_2056 = 2056;
    public static final int CODE_2057 = 2057;
    public static final int CODE_2060 = 2060;
    public static final int CODE_2061 = 2061;
    public static final int CODE_2080 = 2080;
    public static final int CODE_2081 = 2081;
    public static final int CODE_2082 = 2082;
    public static final int CODE_2083 = 2083;
    public static final int CODE_2084 = 2084;
    public static final int CODE_2059 = 2059;
    /**
     * payKey, like the other *Key strings, is a plain literal with no fixed link to the int codes
     * around it. Renaming the field keeps its text the same, and compiled callers keep the old
     * inlined text until they are rebuilt.
     */
    public static final String payKey = "pay";
    public static final int CODE_111 = 111;
    public static final int CODE_120 = 120;
    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_124 = 124;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;
    public static final int CODE_127 = 127;
    public static final int CODE_128 = 128;
    public static final int CODE_129 = 129;
    public static final int CODE_130 = 130;
    public static final int CODE_131 = 131;
    public static final int CODE_132 = 132;
    public static final int CODE_133 = 133;
    public static final int CODE_134 = 134;
    public static final int CODE_135 = 135;
    public static final int CODE_136 = 136;
    /**
     * CODE_152 is declared before CODE_150, and CODE_160 through CODE_162 below are declared again
     * later as CODE_160_SECOND through CODE_162_SECOND. Those later names equal these ints
     * exactly.
     */
    public static final int CODE_152 = 152;
    public static final int CODE_150 = 150;
    public static final int CODE_160 = 160;
    public static final int CODE_161 = 161;
    public static final int CODE_162 = 162;
    public static final int CODE_170 = 170;
    public static final int CODE_171 = 171;
    public static final int CODE_172 = 172;
    /**
     * CODE_4018 through CODE_4042 continue the numbers of the 4010 block above without a gap.
     * Together the two blocks name every value from 4010 to 4042 except 4016, so a range check
     * over 4010..4042 also accepts 4016, which has no constant in this class.
     */
    public static final int CODE_4018 = 4018;
    public static final int CODE_4019 = 4019;
    public static final int CODE_4020 = 4020;
    public static final int CODE_4021 = 4021;
    public static final int CODE_4022 = 4022;
    public static final int CODE_4023 = 4023;
    public static final int CODE_4024 = 4024;
    public static final int CODE_4025 = 4025;
    public static final int CODE_4026 = 4026;
    public static final int CODE_4027 = 4027;
    public static final int CODE_4028 = 4028;
    public static final int CODE_4029 = 4029;
    public static final int CODE_4030 = 4030;
    public static final int CODE_4031 = 4031;
    public static final int CODE_4032 = 4032;
    public static final int CODE_4033 = 4033;
    public static final int CODE_4034 = 4034;
    public static final int CODE_4035 = 4035;
    public static final int CODE_4036 = 4036;
    public static final int CODE_4037 = 4037;
    public static final int CODE_4038 = 4038;
    public static final int CODE_4039 = 4039;
    public static final int CODE_4040 = 4040;
    public static final int CODE_4041 = 4041;
    public static final int CODE_4042 = 4042;
    public static final int CODE_110 = 110;
    /**
     * floatwinKey holds "floatwin", which differs from the many "float_..." labels further down.
     * None of those labels starts with "floatwin", so a prefix test on this key does not pick them
     * up.
     */
    public static final String floatwinKey = "floatwin";
    public static final int CODE_3205 = 3205;
    public static final int CODE_3206 = 3206;
    public static final int CODE_3207 = 3207;
    public static final int CODE_3208 = 3208;
    public static final int CODE_3209 = 3209;
    public static final int CODE_3210 = 3210;
    public static final int CODE_3211 = 3211;
    public static final int CODE_3212 = 3212;
    public static final int CODE_3213 = 3213;
    /**
     * The 30xx codes are split across several blocks: 3030 to 3037 and 3040 to 3048 here, and 3010
     * to 3029 below. Code that needs a set of them should list the names it wants rather than
     * assume that nearby numbers belong together.
     */
    public static final int CODE_3030 = 3030;
    public static final int CODE_3031 = 3031;
    public static final int CODE_3032 = 3032;
    public static final int CODE_3033 = 3033;
    public static final int CODE_3034 = 3034;
    public static final int CODE_3035 = 3035;
    public static final int CODE_3036 = 3036;
    public static final int CODE_3037 = 3037;
    public static final int CODE_3040 = 3040;
    public static final int CODE_3041 = 3041;
    public static final int CODE_3042 = 3042;
    public static final int CODE_3043 = 3043;
    public static final int CODE_3044 = 3044;
    public static final int CODE_3045 = 3045;
    public static final int CODE_3046 = 3046;
    public static final int CODE_3047 = 3047;
    public static final int CODE_3048 = 3048;
    public static final int CODE_3010 = 3010;
    public static final int CODE_3011 = 3011;
    public static final int CODE_3012 = 3012;
    public static final int CODE_3013 = 3013;
    /**
     * CODE_3900 sits between CODE_3013 and CODE_3014 in the source, but its value lies far outside
     * the 3010 to 3029 range around it. A range test over that block does not include it.
     */
    public static final int CODE_3900 = 3900;
    public static final int CODE_3014 = 3014;
    public static final int CODE_3015 = 3015;
    public static final int CODE_3016 = 3016;
    public static final int CODE_3017 = 3017;
    public static final int CODE_3018 = 3018;
    public static final int CODE_3019 = 3019;
    public static final int CODE_3020 = 3020;
    public static final int CODE_3021 = 3021;
    public static final int CODE_3022 = 3022;
    public static final int CODE_3023 = 3023;
    public static final int CODE_3024 = 3024;
    public static final int CODE_3025 = 3025;
    public static final int CODE_3026 = 3026;
    public static final int CODE_3027 = 3027;
    public static final int CODE_3028 = 3028;
    public static final int CODE_3029 = 3029;
    public static final int CODE_3200 = 3200;
    public static final int CODE_3201 = 3201;
    public static final int CODE_3202 = 3202;
    public static final int CODE_3203 = 3203;
    public static final int CODE_3204 = 3204;
    public static final String customKey = "custom";
    /**
     * CODE_5201 through CODE_5214 are declared here, while CODE_5200 appears only further down
     * after the 5100 block. A range check from 5200 to 5214 covers both places.
     */
    public static final int CODE_5201 = 5201;
    public static final int CODE_5202 = 5202;
    public static final int CODE_5203 = 5203;
    public static final int CODE_5204 = 5204;
    public static final int CODE_5205 = 5205;
    public static final int CODE_5206 = 5206;
    public static final int CODE_5207 = 5207;
    public static final int CODE_5208 = 5208;
    public static final int CODE_5209 = 5209;
    public static final int CODE_5210 = 5210;
    public static final int CODE_5211 = 5211;
    public static final int CODE_5212 = 5212;
    public static final int CODE_5213 = 5213;
    public static final int CODE_5214 = 5214;
    public static final int CODE_5300 = 5300;
    public static final int CODE_5301 = 5301;
    public static final int CODE_5302 = 5302;
    public static final int CODE_5303 = 5303;
    public static final int CODE_5304 = 5304;
    public static final int CODE_5305 = 5305;
    public static final int CODE_5306 = 5306;
    /**
     * The 5300 block has no constant for 5307. CODE_5306 is followed directly by CODE_5308, so a
     * loop from CODE_5300 to CODE_5311 visits one value that this class does not name.
     */
    public static final int CODE_5308 = 5308;
    public static final int CODE_5309 = 5309;
    public static final int CODE_5310 = 5310;
    public static final int CODE_5311 = 5311;
    public static final int CODE_5400 = 5400;
    public static final int CODE_3049 = 3049;
    public static final int CODE_3050 = 3050;
    public static final int CODE_3060 = 3060;
    public static final int CODE_3070 = 3070;
    public static final int CODE_3071 = 3071;
    public static final int CODE_3072 = 3072;
    public static final int CODE_3073 = 3073;
    public static final int CODE_3074 = 3074;
    public static final int CODE_3100 = 3100;
    public static final int CODE_3101 = 3101;
    public static final int CODE_3140 = 3140;
    public static final int CODE_3141 = 3141;
    public static final int CODE_3142 = 3142;
    public static final int CODE_3150 = 3150;
    public static final int CODE_5100 = 5100;
    public static final int CODE_5101 = 5101;
    public static final int CODE_5102 = 5102;
    public static final int CODE_5103 = 5103;
    public static final int CODE_5104 = 5104;
    public static final int CODE_5105 = 5105;
    public static final int CODE_5106 = 5106;
    public static final int CODE_5107 = 5107;
    public static final int CODE_5108 = 5108;
    public static final int CODE_5109 = 5109;
    public static final int CODE_5110 = 5110;
    public static final int CODE_5200 = 5200;
    /**
     * bbsKey and bbsKeyAlias at the end of the class both hold "bbs". They are the same interned
     * String, so either can be used, and changing the text of one leaves the other unchanged.
     */
    public static final String bbsKey = "bbs";
    /**
     * CODE_7511 through CODE_7537 follow the 7500 to 7510 block, which is declared later, and 7538
     * to 7541 appear later still. There is no constant for 7532, so CODE_7531 is followed by
     * CODE_7533.
     */
    public static final int CODE_7511 = 7511;
    public static final int CODE_7512 = 7512;
    public static final int CODE_7513 = 7513;
    public static final int CODE_7514 = 7514;
    public static final int CODE_7515 = 7515;
    public static final int CODE_7516 = 7516;
    public static final int CODE_7517 = 7517;
    public static final int CODE_7518 = 7518;
    public static final int CODE_7519 = 7519;
    public static final int CODE_7520 = 7520;
    public static final int CODE_7521 = 7521;
    public static final int CODE_7522 = 7522;
    public static final int CODE_7523 = 7523;
    public static final int CODE_7524 = 7524;
    public static final int CODE_7525 = 7525;
    public static final int CODE_7526 = 7526;
    public static final int CODE_7527 = 7527;
    public static final int CODE_7528 = 7528;
    public static final int CODE_7529 = 7529;
    public static final int CODE_7530 = 7530;
    public static final int CODE_7531 = 7531;
    public static final int CODE_7533 = 7533;
    public static final int CODE_7534 = 7534;
    public static final int CODE_7535 = 7535;
    public static final int CODE_7536 = 7536;
    public static final int CODE_7537 = 7537;
    public static final int CODE_5401 = 5401;
    public static final int CODE_5402 = 5402;
    public static final int CODE_5403 = 5403;
    public static final int CODE_5404 = 5404;
    public static final int CODE_5410 = 5410;
    public static final int CODE_5411 = 5411;
    public static final int CODE_5412 = 5412;
    public static final int CODE_5413 = 5413;
    public static final int CODE_5414 = 5414;
    public static final int CODE_5420 = 5420;
    /**
     * CODE_8000 through CODE_8004 and CODE_8020 through CODE_8027 further down are separate runs.
     * A range test from 8000 to 8027 would also accept 8005 to 8019, none of which has a name in
     * this class.
     */
    public static final int CODE_8000 = 8000;
    public static final int CODE_8001 = 8001;
    public static final int CODE_8002 = 8002;
    public static final int CODE_8003 = 8003;
    public static final int CODE_8004 = 8004;
    public static final int CODE_7500 = 7500;
    public static final int CODE_7501 = 7501;
    public static final int CODE_7502 = 7502;
    public static final int CODE_7503 = 7503;
    public static final int CODE_7504 = 7504;
    public static final int CODE_7505 = 7505;
    public static final int CODE_7506 = 7506;
    public static final int CODE_7507 = 7507;
    public static final int CODE_7508 = 7508;
    public static final int CODE_7509 = 7509;
    public static final int CODE_7510 = 7510;
    /**
     * strategyKey and strategyKeyAlias near the end both hold "strategy". Since both are the same
     * interned literal, replacing one with the other in a caller changes nothing at run time.
     */
    public static final String strategyKey = "strategy";
    public static final int CODE_3116 = 3116;
    public static final int CODE_3117 = 3117;
    public static final int CODE_3118 = 3118;
    public static final int CODE_3119 = 3119;
    public static final int CODE_3120 = 3120;
    public static final int CODE_3121 = 3121;
    public static final int CODE_3122 = 3122;
    public static final int CODE_3123 = 3123;
    public static final int CODE_3124 = 3124;
    public static final int CODE_3125 = 3125;
    public static final int CODE_3126 = 3126;
    public static final int CODE_3127 = 3127;
    public static final int CODE_3128 = 3128;
    public static final int CODE_3129 = 3129;
    public static final int CODE_3130 = 3130;
    public static final int CODE_3131 = 3131;
    public static final int CODE_3132 = 3132;
    public static final int CODE_3133 = 3133;
    public static final int CODE_3134 = 3134;
    public static final int CODE_3135 = 3135;
    public static final int CODE_3136 = 3136;
    public static final int CODE_3137 = 3137;
    /**
     * CODE_160_SECOND, CODE_161_SECOND and CODE_162_SECOND equal CODE_160, CODE_161 and CODE_162
     * declared earlier. CODE_165 here sits between them and fills no other slot.
     */
    public static final int CODE_160_SECOND = 160;
    public static final int CODE_165 = 165;
    public static final int CODE_161_SECOND = 161;
    public static final int CODE_162_SECOND = 162;
    public static final int CODE_7538 = 7538;
    public static final int CODE_7539 = 7539;
    public static final int CODE_7540 = 7540;
    public static final int CODE_7541 = 7541;
    public static final int CODE_8020 = 8020;
    public static final int CODE_8021 = 8021;
    public static final int CODE_8022 = 8022;
    public static final int CODE_8023 = 8023;
    public static final int CODE_8024 = 8024;
    public static final int CODE_8025 = 8025;
    public static final int CODE_8026 = 8026;
    public static final int CODE_8027 = 8027;
    /**
     * CODE_3102 through CODE_3115 lead into the 3116 to 3137 block declared above. Together they
     * name every value from 3102 to 3137, and CODE_3100 and CODE_3101 appear in a separate block
     * earlier still.
     */
    public static final int CODE_3102 = 3102;
    public static final int CODE_3103 = 3103;
    public static final int CODE_3104 = 3104;
    public static final int CODE_3105 = 3105;
    public static final int CODE_3106 = 3106;
    public static final int CODE_3107 = 3107;
    public static final int CODE_3108 = 3108;
    public static final int CODE_3109 = 3109;
    public static final int CODE_3110 = 3110;
    public static final int CODE_3111 = 3111;
    public static final int CODE_3112 = 3112;
    public static final int CODE_3113 = 3113;
    public static final int CODE_3114 = 3114;
    public static final int CODE_3115 = 3115;
    /**
     * couponKey and couponKeyAlias at the end of the class both hold "coupon". They are equal
     * under equals and ==, so the two names are interchangeable for any String comparison.
     */
    public static final String couponKey = "coupon";
    /**
     * The LOGINSERVER_* values share the text prefix "loginserver_". A startsWith("loginserver_")
     * test matches every one of them and also LOGINSERVER_START and the others declared below.
     * loginserverKey, however, holds "login_start" and is not matched by that test.
     */
    public static final String LOGINSERVER_LOCAL_ADDAC_RESULT_EP = "loginserver_local_addac_result_ep";
    public static final String LOGINSERVER_SYS_ADDAC_EP = "loginserver_sys_addac_ep";
    public static final String LOGINSERVER_SYS_ADDAC_UNACTIVE = "loginserver_sys_addac_unactive";
    public static final String LOGINSERVER_SYS_ADDAC_RESULT_EP = "loginserver_sys_addac_result_ep";
    public static final String LOGINSERVER_GETACCOUNT_NULL = "loginserver_getaccount_null";
    public static final String LOGINSERVER_GETAUTH_EP = "loginserver_getauth_ep";
    public static final String LOGINSERVER_AUTHRESULT_ERROR = "loginserver_authresult_error";
    public static final String LOGINSERVER_AUTHRESULT_ERROR1 = "loginserver_authresult_error1";
    public static final String LOGINSERVER_AUTHRESULT_EP = "loginserver_authresult_ep";
    public static final String LOGINSERVER_AUTH_NULL = "loginserver_auth_null";
    public static final String LOGINSERVER_AUTH_TO_SERVICE = "loginserver_auth_to_service";
    public static final String LOGINSERVER_PARSE_ST_FAIL = "loginserver_parse_st_fail";
    public static final String LOGINSERVER_VERIFY_ST_FAIL = "loginserver_verify_st_fail";
    public static final String LOGINSERVER_VERIFY_ID_FAIL = "loginserver_verify_id_fail";
    public static final String LOGINSERVER_LASTINFO_NULL = "loginserver_lastinfo_null";
    public static final String LOGINSERVER_LASTINFO_NOT200 = "loginserver_lastinfo_not200";
    public static final String LOGINSERVER_EP = "loginserver_ep";
    public static final String LOGINSERVER_CHANNEL_BANNED = "loginserver_channel_banned";
    public static final String LOGINSERVER_TOO_FREQUENT = "loginserver_too_frequent";
    public static final String MSG_SHOW_MSG = "msg_show_msg";
    public static final String MSG_SHOW_IMGMSG = "msg_show_imgmsg";
    public static final String VERIFY_APP_START = "veriify_app_start";
    public static final String VERIFY_APP_SUCCESS = "verify_app_success";
    public static final String VERIFY_APP_START_FAIL = "verify_app_start_fail";
    public static final int CODE_3143 = 3143;
    public static final int CODE_3144 = 3144;
    public static final int CODE_163 = 163;
    public static final int CODE_164 = 164;
    public static final int CODE_3139 = 3139;
    /**
     * loginserverKey holds "login_start", not "loginserver_start". It is therefore not equal to
     * LOGINSERVER_START below, and code comparing one against the other gets false.
     */
    public static final String loginserverKey = "login_start";
    /**
     * LOGIN_SUCCESS holds "login_success", and LOGIN_SERVER_SUCCESS and LOGIN_SUCCESS_VIEW further
     * down hold longer texts that start differently or extend it. Only equals tells them apart
     * reliably, because "login_success" is a prefix of "login_success_view".
     */
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String NETWORK_ERROR_FIRST = "network_error_first";
    public static final String CHECKUPDATE_ERROR = "checkupdate_error";
    public static final String VIEWFORLOGIN_START = "viewforlogin_start";
    public static final String VIEWFORLOGIN_END = "viewforlogin_end";
    public static final String VIEWFORLOGIN_DATA_NULL = "viewforlogin_data_null";
    public static final String SETACCOUNT_START = "setaccount_start";
    public static final String SETACCOUNT_END = "setaccount_end";
    public static final String SETACCOUNT_PS_EP = "setaccount_ps_ep";
    public static final String SETACCOUNT_LOADCONFIG_START = "setaccount_loadconfig_start";
    public static final String SETACCOUNT_LOADCONFIG_SUCCESS = "setaccount_loadconfig_success";
    public static final String SETACCOUNT_LOADCONFIG_FAIL = "setaccount_loadconfig_fail";
    public static final String SETACCOUNT_MITALK_NOTINSTLL = "setaccount_mitalk_notinstll";
    public static final String SETACCOUNT_MITALK_OLD = "setaccount_mitalk_old";
    public static final String SETACCOUNT_MITALK_NOLOGIN = "settacount_mitalk_nologin";
    public static final String SETACCOUNT_MITALK_NOLOGIN1 = "settacount_mitalk_nologin1";
    public static final String LOGINSERVER_START = "loginserver_start";
    public static final String LOGINSERVER_SUCCESS = "loginserver_success";
    public static final String LOGINSERVER_CANCEL = "loginserver_cancel";
    public static final String LOGINSERVER_NOACCOUNT = "loginserver_noaccount";
    public static final String LOGINSERVER_LOCAL_ADDAC_EP = "loginserver_local_addac_ep";
    public static final String LOGINSERVER_LOCAL_ADDAC_UNACTIVE = "loginserver_local_addac_unactive";
    public static final String webviewKey = "webview";
    /**
     * The FLOAT_*_BTN values end in "_btn", while the earlier *_BUTTON values end in "_button". A
     * suffix test written for one form does not match the other.
     */
    public static final String FLOAT_ALI_SIGN_SWITCH = "float_ali_sign_switch";
    public static final String FLOAT_ALI_UNSIGN_SWITCH = "float_ali_unsign_switch";
    public static final String FLOAT_GIFT_INFO_ITEM_BTN = "float_gift_info_item_btn";
    public static final String FLOAT_GIFT_CODE_ITEM_BTN = "float_gift_code_item_btn";
    public static final String FLOAT_ME_MESSAGE_ITEM_BTN = "float_me_message_item_btn";
    public static final String FLOAT_ME_MIBI_ITEM_BTN = "float_me_mibi_item_btn";
    public static final String FLOAT_ME_CERTIFICATION_ITEM_BTN = "float_me_certification_item_btn";
    public static final String FLOAT_ME_LOGOUT_ITEM_BTN = "float_me_logout_item_btn";
    public static final String FLOAT_ME_FREEPAY_ITEM_BTN = "float_me_freepay_item_btn";
    public static final String FLOAT_ME_CUSTOM_ITEM_BTN = "float_me_custom_item_btn";
    public static final String FLOAT_ME_VIP_ITEM_BTN = "float_me_vip_item_btn";
    public static final String FLOAT_ME_MEMBER_ITEM_BTN = "float_me_member_item_btn";
    public static final String FLOAT_TAB_COUPON_BTN = "float_tab_coupon_btn";
    public static final String FLOAT_TAB_PROMOTION_BTN = "float_tab_promotion_btn";
    public static final String FLOAT_TAB_GIFTPACK_BTN = "float_tab_giftpack_btn";
    public static final String FLOAT_ME_BTN = "float_me_btn";
    public static final String FLOAT_BTN = "float_btn";
    public static final String FLOAT_OUTSIDE_TAB_BTN = "float_outside_tab_btn";
    public static final String FLOAT_DIALOG_HIDE_BTN = "float_dialog_hide_btn";
    public static final String FLOAT_DIALOG_HIDE_HIDE_NO_REMIND_BTN = "float_dialog_hide_hide_no_remind_btn";
    public static final String FLOAT_DIALOG_HIDE_HIDE_REMIND_BTN = "float_dialog_hide_hide_remind_btn";
    public static final String FLOAT_DIALOG_HIDE_CANCEL_BTN = "float_dialog_hide_cancel_btn";
    public static final String FLOAT_GIFTPACK_CODE_INFO_BTN = "float_giftpack_code_info_btn";
    public static final String FLOAT_GIFTPACK_CODE_COPY_BTN = "float_giftpack_code_copy_btn";
    public static final String FLOAT_GIFTPACK_CODE_BTN = "float_giftpack_code_btn";
    public static final String FLOAT_GIFTPACK_CODE_BUY_BTN = "float_giftpack_code_buy_btn";
    /**
     * CODE_3144_SECOND equals CODE_3144 declared earlier, so the two are one int value. CODE_3145
     * through CODE_3147 continue the run after it.
     */
    public static final int CODE_3144_SECOND = 3144;
    public static final int CODE_3145 = 3145;
    public static final int CODE_3146 = 3146;
    public static final int CODE_3147 = 3147;
    public static final String FLOAT_MI = "float_mi";
    public static final String FLOAT_BENEFITS_ACTIVITY = "float_benefitsActivity";
    public static final String FLOAT_GIFTPACK = "float_giftpack";
    public static final String FLOAT_MESSAGE = "float_message";
    /**
     * FLOAT_ME and FLOAT_ME_2 above hold the same "float_me". Likewise FLOAT_MESSAGE and
     * FLOAT_MESSAGE_2 share "float_message". Each pair is one interned String, so a switch on
     * String cannot list both names of a pair as cases; the compiler rejects the duplicate label.
     */
    public static final String FLOAT_ME = "float_me";
    public static final String FLOAT_ME_COUPON = "float_me_coupon";
    public static final String FLOAT_MIBI_GIFTCERTIFICATE = "float_mibi_giftcertificate";
    public static final String FLOAT_ME_FREEPAY = "float_me_freepay";
    public static final String FLOAT_CERT_INFORMATION = "float_cert_information";
    public static final String FLOAT_TAB = "float_tab";
    public static final String FLOAT_GIFT_PACK_INFO = "float_gift_pack_info";
    public static final String FLOAT_GIFT_PACK_CODE = "float_gift_pack_code";
    public static final String FLOAT_ALI_SIGN = "float_ali_sign";
    public static final String FLOAT_ALI_UNSIGN = "float_ali_unsign";
    public static final String FLOAT_HIDE_OPTION = "float_hide_option";
    public static final String FLOAT_HIDE = "float_hide";
    public static final String FLOAT_GIFTPACK_INFO_BUY_DIALOG = "float_giftpack_info_buy_dialog";
    public static final String FLOAT_GIFTPACK_INFO_VIP_LIMIT_DIALOG = "float_giftpack_info_vip_limit_dialog";
    public static final String FLOAT_GIFTPACK_INFO_BUY_RESULT_DIALOG = "float_giftpack_info_buy_result_dialog";
    public static final String FLOAT_WEB_VIEW = "float_web_view";
    public static final String FLOAT_COMMON_TITLE = "float_common_title";
    public static final String NLOGIN_PRESS_MIBAO = "nlogin_press_mibao";
    /**
     * payresultKey holds "payresult", which contains payKey's text "pay" as a prefix. A
     * startsWith(payKey) test therefore also matches this key and every "payment_..." label below.
     */
    public static final String payresultKey = "payresult";
    public static final String PAYMENT_FINISH_DIALOG_PAY_BTN = "payment_finish_dialog_pay_btn";
    public static final String PAYMENT_FINISH_DIALOG_UNPAY_BTN = "payment_finish_dialog_unpay_btn";
    public static final String LOGIN_CHOOSE_VIEW = "login_choose_view";
    public static final String LOGIN_HUYU_VIEW = "login_huyu_view";
    public static final String LOGIN_SUCCESS_VIEW = "login_success_view";
    public static final String LOGIN_FAIL_VIEW = "login_fail_view";
    public static final String LOGIN_WELCOME_VIEW = "login_welcome_view";
    public static final String LOGIN_SERVER_SUCCESS = "login_server_success";
    public static final String LOGIN_BTN = "login_btn";
    public static final String LOGIN_TYPE_MI_BTN = "login_type_mi_btn";
    public static final String LOGIN_TYPE_QQ = "login_type_qq";
    public static final String LOGIN_TYPE_WECHAT_BTN = "login_type_wechat_btn";
    public static final String LOGIN_TYPE_WEIBO_BTN = "login_type_weibo_btn";
    public static final String LOGIN_TYPE_HUYU_BTN = "login_type_huyu_btn";
    public static final String LOGIN_TYPE_HUYU_LOGIN_BACK_BTN = "login_type_huyu_login_back_btn";
    public static final String LOGIN_TYPE_HUYU_LOGIN_BTN = "login_type_huyu_login_btn";
    public static final String LOGIN_TYPE_HUYU_LOGIN_CHANGE_PASSWORD_BTN = "login_type_huyu_login_change_password_btn";
    /**
     * AUTO_LOGIN holds "auto_login", a prefix of AUTO_LOGIN_MI_SYSTEM's "auto_login_mi_system".
     * NOT_AUTO_LOGIN contains it as a substring. Use equals to separate these three, since
     * contains("auto_login") is true for all of them.
     */
    public static final String AUTO_LOGIN = "auto_login";
    public static final String AUTO_LOGIN_MI_SYSTEM = "auto_login_mi_system";
    public static final String NOT_AUTO_LOGIN = "not_auto_login";
    public static final String NOTICE_AFTER_LOGIN_VIEW = "notice_after_login_view";
    public static final String NOTICE_TEXT = "notice_text";
    public static final String NOTICE_IMAGE = "notice_image";
    public static final String NOTICE_SCHEME = "notice_scheme";
    public static final String NOTICE_SKIP_BTN = "notice_skip_btn";
    public static final String NOTICE_CLOSE_REMIND = "notice_close_remind";
    public static final String FLOAT_GIFTPACK_CODE_BUY_SURE_BTN = "float_giftpack_code_buy_sure_btn";
    public static final String FLOAT_GIFTPACK_CODE_BUY_CANCEL_BTN = "float_giftpack_code_buy_cancel_btn";
    public static final String FLOAT_GIFTPACK_INFO_VIP_LIMIT_UPGRADE_BTN = "float_giftpack_info_vip_limit_upgrade_btn";
    public static final String FLOAT_COMMON_TITLE_BACK_BTN = "float_common_title_back_btn";
    public static final String FLOAT_COMMON_TITLE_REFRESH_BTN = "float_common_title_refresh_btn";
    public static final String FLOAT_COMMON_TITLE_CLOSE_BTN = "float_common_title_close_btn";
    public static final String FLOAT_BENEFITS_CLICK_BTN = "float_benefits_click_btn";
    public static final String SENSOR_FLOAT_MI = "sensor_float_mi";
    public static final String FLOAT_ME_FUID_BTN = "float_me_fuid_btn";
    public static final String PAYMENT_CHECKSTAND = "payment_checkstand";
    public static final String PAYMENT_COUPON = "payment_coupon";
    public static final String PAYMENT_RETENT_DIALOG = "payment_retent_dialog";
    public static final String PAYMENT_RESULT_SUCCESS = "payment_result_success";
    public static final String PAYMENT_RESULT_FAIL = "payment_result_fail";
    public static final String PAYMENT_FINISH_DIALOG = "payment_finish_dialog";
    public static final String PAYMENT_CHECKSTAND_BTN = "payment_checkstand_btn";
    public static final String PAYMENT_DIALOG_CONTINUE_PAY_BTN = "payment_dialog_continue_pay_btn";
    public static final String PAYMENT_DIALOG_EXIT_BTN = "payment_dialog_exit_btn";
    public static final String PAYMENT_COUPON_NO_USE_BTN = "payment_coupon_no_use_btn";
    public static final String PAYMENT_COUPON_BACK_BTN = "payment_coupon_back_btn";
    public static final String PAYMENT_COUPON_BTN = "payment_coupon_btn";
    public static final String PAYMENT_TO_PAY_BTN = "payment_to_pay_btn";
    public static final String PAYMENT_RESULT_CONTINUE_PAY_BTN = "payment_result_continue_pay_btn";
    public static final String PAYMENT_RESULT_GO_BACK_BTN = "payment_result_go_back_btn";
    public static final String PAYMENT_RESULT_BACK_TO_GAME_BTN = "payment_result_back_to_game_btn";
    public static final String PAYMENT_RESULT_NOTICE_BTN = "payment_result_notice_btn";
    public static final String speedupKey = "speedup";
    /**
     * CODE_9012, CODE_9020 and CODE_9021, and CODE_9100 through CODE_9104 are declared here.
     * CODE_9000 through CODE_9002 and CODE_9010 and CODE_9011 come later in the file, so the 90xx
     * values are spread over two places.
     */
    public static final int CODE_9012 = 9012;
    public static final int CODE_9020 = 9020;
    public static final int CODE_9021 = 9021;
    public static final int CODE_9100 = 9100;
    public static final int CODE_9101 = 9101;
    public static final int CODE_9102 = 9102;
    public static final int CODE_9103 = 9103;
    public static final int CODE_9104 = 9104;
    public static final String EXIT_DEFAULT = "exit_default";
    public static final String EXIT_PROMO = "exit_promo";
    public static final String EXIT_GAMECENTER = "exit_gamecenter";
    public static final String EXIT_CONFIRM = "exit_confirm";
    public static final String EXIT_CANCEL = "exit_cancel";
    public static final String EXIT_INSTALL_GAME_GAMECENTER = "exit_install_game_gamecenter";
    public static final String EXIT_INSTALL_GAME_APPSTORE = "exit_install_game_appstore";
    public static final String EXIT_OPEN_GAME_WEB = "exit_open_game_web";
    public static final String EXIT_LAUNCH_GAME = "exit_launch_game";
    public static final String EXIT_DOWNLOAD_GAMECENTER = "exit_download_gamecenter";
    public static final String EXIT_INSTALL_GAMECENTER = "exit_install_gamecenter";
    public static final String FAULT_NOTICE = "fault_notice";
    public static final String FAULT_BACK = "fault_back";
    public static final String FAULT_CLOSE = "fault_close";
    public static final String FAULT_GOTO = "fault_goto";
    public static final String GAME_MAIN = "game_main";
    public static final String MIFLOAT_SHOW = "mifloat_show";
    public static final String MIFLOAT_MENU_SHOW = "mifloat_menu_show";
    public static final String NOTICE_CLOSE_NOT_REMIND = "notice_close_not_remind";
    public static final String BACKURL_DIALOG_VIEW = "backurl_dialog_view";
    public static final String DIALOG_DOWNLOAD = "dialog_download";
    public static final String DIALOG_CANCEL = "dialog_cancel";
    /**
     * CODE_300 through CODE_403 are declared here, while CODE_301_SECOND and CODE_302_SECOND
     * repeat values already named CODE_301 and CODE_302. The CODE_300 value is new in this block.
     */
    public static final int CODE_300 = 300;
    public static final int CODE_301_SECOND = 301;
    public static final int CODE_302_SECOND = 302;
    public static final int CODE_310 = 310;
    public static final int CODE_311 = 311;
    public static final int CODE_312 = 312;
    public static final int CODE_313 = 313;
    public static final int CODE_314 = 314;
    public static final int CODE_320 = 320;
    public static final int CODE_321 = 321;
    public static final int CODE_322 = 322;
    public static final int CODE_323 = 323;
    public static final int CODE_324 = 324;
    public static final int CODE_400 = 400;
    public static final int CODE_401 = 401;
    public static final int CODE_402 = 402;
    public static final int CODE_403 = 403;
    public static final int CODE_9000 = 9000;
    public static final int CODE_9001 = 9001;
    public static final int CODE_9002 = 9002;
    public static final int CODE_9010 = 9010;
    public static final int CODE_9011 = 9011;
    /**
     * typeOne holds the text "1", not the int 1. It never equals an Integer, so comparing it with
     * an int code needs a conversion, for example typeOne.equals(String.valueOf(1)), which is
     * true, or Integer.parseInt(typeOne) == 1.
     */
    public static final String typeOne = "1";
    public static final String FLOAT_RECORD_BACK = "float_record_back";
    public static final String PRIVACY_PAGE = "privacy_page";
    public static final String PRIVACY_LINK_BTN = "privacy_link_btn";
    public static final String PRIVACY_CANCLE_BTN = "privacy_cancle_btn";
    public static final String PRIVACY_OK_BTN = "privacy_ok_btn";
    public static final String PRIVACY_CANCEL_DIALOG_SHOW = "privacy_cancel_dialog_show";
    public static final String PRIVACY_CANCEL_DIALOG_CANCEL_BTN = "privacy_cancel_dialog_cancel_btn";
    public static final String PRIVACY_CANCEL_DIALOG_EXIT_BTN = "privacy_cancel_dialog_exit_btn";
    public static final String UPLOAD_PAGE_SHOW = "upload_page_show";
    public static final String UPLOAD_UPLOAD_BTN = "upload_upload_btn";
    public static final String UPLOAD_CANCEL_BTN = "upload_cancel_btn";
    public static final String UPLOAD_CLOSE_BTN = "upload_colose_btn";
    public static final String UPLOAD_SUCCESS_PAGE_SHOW = "upload_success_page_show";
    public static final String UPLOAD_SUCCESS_OK_BTN = "upload_success_ok_btn";
    public static final String UPLOAD_SUCCESS_CLOSE_BTN = "upload_success_close_btn";
    public static final String UPLOAD_BACK_BTN = "upload_back_btn";
    public static final String PAYMENT_RECORD_PAGE = "payment_record_page";
    public static final String PAYMENT_PRIZE_RECEIVE_BTN = "payment_prize_receive_btn";
    public static final String PAYMENT_PRIZE_CLOSE_BTN = "payment_prize_close_btn";
    public static final String PAYMENT_PRIZE_BACK_BTN = "payment_prize_back_btn";
    public static final String VIP_UPDATE_PAGE = "vip_update_page";
    public static final String VIP_UPDATE_DETAIL_BTN = "vip_update_detail_btn";
    public static final String VIP_UPDATE_CLOSE_BTN = "vip_update_close_btn";
    public static final String VERIFY_REAL_NAME_DIALOG_SHOW = "verify_real_name_dialog_show";
    public static final String VERIFY_REAL_NAME_CANCEL_BTN = "verify_real_name_cancel_btn";
    public static final String VERIFY_REAL_NAME_VERIFY_BTN = "verify_real_name_verify_btn";
    public static final String MIFLOAT_MENU_CLICK = "mifloat_menu_click";
    public static final String MIFLOAT_ME = "mifloat_me";
    public static final String MIFLOAT_HIDE = "mifloat_hide";
    public static final String MARQUEE_SHOW = "marquee_show";
    public static final String MARQUEE_GOTO = "marquee_goto";
    public static final String MARQUEE_CLOSE = "marquee_close";
    public static final String LOGOUT_DEFAULT = "logout_default";
    public static final String LOGOUT_CANCEL = "logout_cancel";
    public static final String LOGOUT_CONFIRM = "logout_confirm";
    public static final String AGREEMENT_LOGIN = "argeement_login";
    public static final String AGREEMENT_USER_BTN = "argeement_user_btn";
    public static final String AGREEMENT_PRIVATE_BTN = "argeement_private_btn";
    public static final String AGREEMENT_DIALOG_SHOW = "argeement_dialog_show";
    public static final String AGREEMENT_USER_DIALOG_BTN = "argeement_user_dialog_btn";
    public static final String AGREEMENT_PRIVATE_DIALOG_BTN = "argeement_private_dialog_btn";
    public static final String AGREEMENT_PAGE_SHOW = "argeement_page_show";
    public static final String AGREEMENT_DIALOG_CANCEL = "argeement_dialog_cancel";
    public static final String AGREEMENT_DIALOG_AGREE = "argeement_dialog_agree";
    public static final String AGREEMENT_PAGE_CLOSE = "argeement_page_close";
    public static final String FLOAT_AGREEMENT = "float_argeement";
    public static final String FLOAT_PRIVACY = "float_privacy";
    public static final String FLOAT_PAYMENT_RECORD = "float_payment_record";
    public static final String FLOAT_PAYMENT_RECORD_SHOW = "float_payment_record_show";
    public static final String FLOAT_RECORD_DELETE_SHOW = "float_record_delete_show";
    public static final String FLOAT_RECORD_DELETE_CANCEL = "float_record_delete_cancle";
    public static final String FLOAT_RECORD_DELETE_DELETE = "float_record_delete_delete";
    /**
     * typeZero through typeSix, together with typeOne above, hold the digit strings "0" through
     * "6". Integer.parseInt on any of them gives its digit, so typeThree parses to 3. A leading
     * space or other extra character in compared text would make equals fail.
     */
    public static final String typeZero = "0";
    public static final String typeTwo = "2";
    public static final String typeThree = "3";
    public static final String typeFour = "4";
    public static final String typeFive = "5";
    public static final String typeSix = "6";
    /**
     * sdkinputKey holds "sdkinput" in one lowercase word. As with the other keys, only an exact,
     * case-matching equals comparison will match it.
     */
    public static final String sdkinputKey = "sdkinput";
    /**
     * strategyKeyAlias repeats strategyKey's "strategy". Both are the same interned object, so a
     * map keyed by String stores one entry for the two names.
     */
    public static final String strategyKeyAlias = "strategy";
    /**
     * bbsKeyAlias repeats bbsKey's "bbs". A put under one name replaces any value stored under the
     * other in a String-keyed map.
     */
    public static final String bbsKeyAlias = "bbs";
    /**
     * phoneKey holds "phone". It is declared among the alias keys but has no twin elsewhere in
     * this class, so it is the only constant with this text.
     */
    public static final String phoneKey = "phone";
    /**
     * couponKeyAlias repeats couponKey's "coupon". Changing the text of one constant alone would
     * make the two unequal and split any lookup that mixes them.
     */
    public static final String couponKeyAlias = "coupon";
}
