package com.ks.kaishustory.event.vip;

public class MemberReOpenEvent {

}
