package com.ks.kaishustory.bean.trainingcamp;

import java.io.Serializable;

/**
 * One reply under a comment; index and bvoiceing are list state, not data from the server.
 */
public class CampCommentMsgItem implements Serializable {

	public static final int COMMENT_TEXT = 1;//文字评论
	public static final int COMMENT_VOICE = 2;//语音评论

	public long replyId;//id
	public long commentId;//评论id;
	public String originUserId;
	public String originNickname;
	public int originUserType;//评论人类型 2为老师
	/**
	 * Boxed, so it can be null when the JSON has no reply user; unboxing it without a check
	 * throws.
	 */
	public Long replyUserId;
	public String replyNickname;// 回复人昵称;
	public int replyUserType;//回复人类型 2为老师，
	public int commentType;//回复类型：1：文字评论;2：语音评论;
	public String originReplyId;
	public String comment;// 评论内容
	public String starDesc;//评论者增加星星的描述
	public String starDailyProgress;//评论者当前每日评论进度
	public int star;//评论者获得的星星数
	public long createTime;
	public int duration;

	//自定义的进度条状态 start
	public int index;//RecyclerView position

	public boolean isDelete;

	public boolean bvoiceing = false;//是否正在播放录音



}
