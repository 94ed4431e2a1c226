/*
 * Draws an inline image span centered on the middle of the text line instead of sitting on the
 * baseline.
 */
package com.ks.kaishustory.view.shopping;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
   public CenterImageSpan(Drawable d) {
      super(d);
   }

   public CenterImageSpan(Bitmap b) {
      super(b);
   }

   @Override
   public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
      //获取drawable对象
      Drawable d = getDrawable();
      Paint.FontMetricsInt fm = paint.getFontMetricsInt();

      // Line middle is baseline y plus half of ascent plus descent, minus half the drawable
      // height; e.g. y=100, ascent=-30, descent=8, bottom=20 gives 89-10=79, then the translate
      // below lifts it by descent/5, here 1.6 px.
      int transY = (y + y + fm.descent + fm.ascent) / 2 - d.getBounds().bottom / 2;
      canvas.save();
      canvas.translate(x, transY - fm.descent / 5f);
      d.draw(canvas);
      canvas.restore();
   }
}
