/*
 * Holds three independent string fields, each null until set; no field is checked or derived, and
 * as a Serializable class it can be written out with Java serialization as it stands.
 */
package com.ks.kaishustory.bean.trainingcamp;

/**
 * A teacher of a camp: name, picture and description.
 */
public class TeacherInfo implements java.io.Serializable {
    private String name;
    private String img;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
