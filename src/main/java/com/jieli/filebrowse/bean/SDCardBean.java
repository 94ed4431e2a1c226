package com.jieli.filebrowse.bean;

public class SDCardBean {
}
