/*
 * Adds no fields of its own. parse hands the JSON and this class to BeanParseUtil and returns the
 * result.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

public class CommentResultData extends PublicUseBean<CommentResultData> {

    public static CommentResultData parse(String json) {
        return BeanParseUtil.parse(json, CommentResultData.class);
    }
}
