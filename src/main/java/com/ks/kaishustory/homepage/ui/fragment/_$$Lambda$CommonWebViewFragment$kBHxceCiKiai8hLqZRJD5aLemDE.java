package com.ks.kaishustory.homepage.ui.fragment;

public final class _$$Lambda$CommonWebViewFragment$kBHxceCiKiai8hLqZRJD5aLemDE implements Runnable {
   private final CommonWebViewFragment f$0;
   private final String f$1;
   private final String f$10;
   private final String f$11;
   private final String f$12;
   private final int f$13;
   private final String f$2;
   private final String f$3;
   private final int f$4;
   private final String f$5;
   private final String f$6;
   private final String f$7;
   private final int f$8;
   private final String f$9;

   public _$$Lambda$CommonWebViewFragment$kBHxceCiKiai8hLqZRJD5aLemDE(CommonWebViewFragment fragment, String first, String second, String third, int fourth, String fifth, String sixth, String seventh, int eighth, String ninth, String tenth, String eleventh, String twelfth, int thirteenth) {
      this.f$0 = fragment;
      this.f$1 = first;
      this.f$2 = second;
      this.f$3 = third;
      this.f$4 = fourth;
      this.f$5 = fifth;
      this.f$6 = sixth;
      this.f$7 = seventh;
      this.f$8 = eighth;
      this.f$9 = ninth;
      this.f$10 = tenth;
      this.f$11 = eleventh;
      this.f$12 = twelfth;
      this.f$13 = thirteenth;
   }

   @Override
   public final void run() {
      this.f$0._lambda$handleLinkToPay$6$CommonWebViewFragment(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13);
   }
}
