/*
 * Holds the story machine's skills as a list of entries, each with a picture, a name and a
 * description, behind plain getters and setters. It passes itself as PublicUseBean's type
 * argument.
 */
package com.ks.kaishustory.bean.robot;

import com.ks.kaishustory.bean.PublicUseBean;

import java.util.List;

/**
 * The story machine's skills.
 */
public class RobotSkillListData extends PublicUseBean<RobotSkillListData> {
    private List<SkillItem> list;

    public List<SkillItem> getList() {
        return list;
    }

    public void setList(List<SkillItem> list) {
        this.list = list;
    }

    /**
     * One skill; each string is null until set, so a reader should check it before use.
     */
    public static class SkillItem {
        private String img;
        private String name;
        private String desc;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
