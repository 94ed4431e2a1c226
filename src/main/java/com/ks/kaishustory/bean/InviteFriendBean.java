/*
 * Invite data for one album: the inviter's avatar and nickname, the story or album display data,
 * kb and realityprice as doubles, and the inviteid that the invite flow uses.
 */
package com.ks.kaishustory.bean;

//邀请好友专辑信息
public class InviteFriendBean extends PublicUseBean<InviteFriendBean> {

    public String headimgurl;
    public String nickname;
    public String subhead;
    //KB
    public double kb;
    public double realityprice;
    public int voicetype;
    public String storyname;
    public String iconurl;
    //邀请id，邀请好友用到
    public int inviteid;
    //专辑名称(邀请好友用到)
    public String productname;

    public static InviteFriendBean parse(String jsonStr) {
        return BeanParseUtil.parse(jsonStr, InviteFriendBean.class);
    }
}
