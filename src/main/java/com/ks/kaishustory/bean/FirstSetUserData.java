/*
 * Profile data for first-time setup, with empty-string defaults and sex defaulting to "1".
 */
package com.ks.kaishustory.bean;

//首次设定所需要的参数
public class FirstSetUserData extends PublicUseBean<FirstSetUserData> {
    public String userid;
    public String nickname = "";
    // 性别 [男:1,女:2]
    public String sex = "1";
    public String birthday = "";
    public String headimgurl = "";

    public static FirstSetUserData parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, FirstSetUserData.class);
    }
}
