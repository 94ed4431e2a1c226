/*
 * Builds JSON result payloads for a login flow and hands them to a LoginCallback, and also offers
 * small Android helpers for resource lookup, dp conversion, dialog window layout, privacy-clause
 * text and operator codes. Each report method fills a fresh JSONObject and swallows any exception
 * from put, so a partly filled object can still be sent. It then serializes the object and calls
 * onSuccess with 30000, or onFailure with 30005, 30006 or 30007, only when the callback is
 * non-null. setPrivacyText builds its text by appending plain segments from the builder and
 * clickable spans made by buildClauseSpan.
 */
package com.bratanix.cta;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.g.bratanix.LoginCallback;
import com.g.bratanix.util.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 *  结果回调
 */
@NBSInstrumented
public final class LoginReporter {

  public static void reportFailure(LoginCallback callback, String msg, String processId, String
      operatorType, String errorCode, JSONObject metadata) {
    JSONObject json = new JSONObject();
    try {
      json.put("msg", msg);
      json.put("process_id", processId);
      json.put("operatorType", operatorType);
      // The failure payloads write clienttype as the string "1", while reportSuccess writes it as
      // the number 1, so receivers see different JSON types.
      json.put("clienttype", "1");
      json.put("errorCode", errorCode);
      // With org.json, putting a null value removes the key, so a null metadata leaves no
      // "metadata" field in the payload.
      json.put("metadata", metadata);
    } catch (Throwable ignored) {
    }

    if (callback != null) {
      // Because json is declared and built as a JSONObject, the instanceof test always selects the
      // NBSJSONObjectInstrumentation.toString branch.
      callback.onFailure(30005, !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
    }

  }

  public static void reportSuccess(LoginCallback callback, String msg, String processId, String
      operatorType, String accessCode, String phone, long expireTime) {
    JSONObject json = new JSONObject();
    try {
      json.put("msg", msg);
      json.put("process_id", processId);
      json.put("operatorType", operatorType);
      json.put("clienttype", 1);
      json.put("accessCode", accessCode);
      json.put("number", phone);
      // expireTime is stored as a JSON number exactly as the caller passed it; no unit conversion
      // is done here.
      json.put("expireTime", expireTime);
    } catch (Throwable ignored) {
    }

    if (callback != null) {
      callback.onSuccess(30000, !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
    }

  }

  public static void reportFailureWithMetadata(LoginCallback callback, String errorCode, String
      msg, String processId, JSONObject metadata, String operatorType) {
    JSONObject json = new JSONObject();
    try {
      json.put("errorCode", errorCode);
      json.put("msg", msg);
      json.put("process_id", processId);
      json.put("metadata", metadata);
      json.put("operatorType", operatorType);
      json.put("clienttype", "1");
    } catch (Throwable ignored) {
    }

    if (callback != null) {
      callback.onFailure(30006, !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
    }

  }

  public static void reportSuccessBrief(LoginCallback callback, String processId, String accessCode,
      String phone, int operatorType) {
    JSONObject json = new JSONObject();
    try {
      json.put("process_id", processId);
      json.put("accessCode", accessCode);
      // This shorter success payload uses the key "phone" instead of "number", stores operatorType
      // as an int, and has no msg, clienttype or expireTime.
      json.put("phone", phone);
      json.put("operatorType", operatorType);
    } catch (Throwable ignored) {
    }

    if (callback != null) {
      callback.onSuccess(30000, !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
    }

  }

  public static void reportWarning(LoginCallback callback, Object msg, String processId,
      String operatorType, String errorCode, JSONObject metadata) {
    JSONObject json = new JSONObject();
    try {
      // msg is taken as any Object and stored as given, so it can be a nested JSONObject as well
      // as text.
      json.put("msg", msg);
      json.put("process_id", processId);
      json.put("operatorType", operatorType);
      json.put("clienttype", "1");
      json.put("errorCode", errorCode);
      json.put("metadata", metadata);
    } catch (Throwable ignored) {
    }

    if (callback != null) {
      callback.onFailure(30007, !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
    }

  }

  /**
   * Returns an object holding only costTime, in the shape a report method's metadata argument
   * accepts.
   */
  public static JSONObject buildCostTime(long costTime) {
    JSONObject obj = new JSONObject();

    try {
      obj.put("costTime", costTime);
    } catch (Throwable ignored) {
    }

    return obj;
  }

  public static int dp2px(Context context, float dp) {
    // Adding 0.5 before truncation rounds to the nearest pixel for positive values, e.g. 15 dp at
    // density 1.5 gives 22.5 + 0.5 = 23.
    return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
  }

  public static int getDrawableId(Context context, String name) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    // getIdentifier returns 0 when no resource of that name and type exists, so callers must check
    // for 0 before using the id.
    return context.getResources().getIdentifier(name, "drawable", applicationInfo.packageName);
  }

  public static int getViewId(Context context, String name) {
    ApplicationInfo applicationInfo = context.getApplicationInfo();
    return context.getResources().getIdentifier(name, "id", applicationInfo.packageName);
  }

  public static int getLayoutId(Context context, String name) {
    // The layout and style lookups use getPackageName() as the package, whereas the drawable and
    // id lookups read ApplicationInfo.packageName.
    return context.getResources().getIdentifier(name, "layout", context.getPackageName());
  }

  public static int getStyleId(Context context, String name) {
    return context.getResources().getIdentifier(name, "style", context.getPackageName());
  }

  /**
   * Clause order depends on which optional clauses the builder holds. With clause one and two set
   * the text is clause1, Tv2, clause2, Tv3, name. With clause one only it is clause1, Tv2, name,
   * and then Tv3 and clause3 if clause three is set. Without clause one it is name, then Tv2 and
   * clause2, then Tv3 and clause3, each only if the earlier one was appended.
   */
  public static void setPrivacyText(TextView view, String name, String url, ELoginThemeConfig.Builder builder, Context context) {
    try {
      view.setTypeface(builder.getPrivacyClauseBaseTextViewTypeface());
      view.setText(builder.getPrivacyTextViewTv1());
      view.setLineSpacing(8.0F, 1.0F);
      // LinkMovementMethod makes the TextView pass taps to clickable spans in its text. The
      // transparent highlight color on the next line hides the tap highlight.
      view.setMovementMethod(LinkMovementMethod.getInstance());
      view.setHighlightColor(Color.TRANSPARENT);
      if (!TextUtils.isEmpty(builder.getClause_name()) && !TextUtils.isEmpty(builder.getClause_url())) {
        view.append(buildClauseSpan(builder.getClause_name(), builder.getClause_url(), builder, context));
        if (!TextUtils.isEmpty(builder.getClause_name_two()) && !TextUtils.isEmpty(builder.getClause_url_two())) {
          view.append(builder.getPrivacyTextViewTv2());
          view.append(buildClauseSpan(builder.getClause_name_two(), builder.getClause_url_two(), builder, context));
          view.append(builder.getPrivacyTextViewTv3());
          view.append(buildClauseSpan(name, url, builder, context));
        } else {
          view.append(builder.getPrivacyTextViewTv2());
          view.append(buildClauseSpan(name, url, builder, context));
          if (!TextUtils.isEmpty(builder.getClause_name_three()) && !TextUtils.isEmpty(builder.getClause_url_three())) {
            view.append(builder.getPrivacyTextViewTv3());
            view.append(buildClauseSpan(builder.getClause_name_three(), builder.getClause_url_three(), builder, context));
          }
        }
      } else {
        view.append(buildClauseSpan(name, url, builder, context));
        if (!TextUtils.isEmpty(builder.getClause_name_two()) && !TextUtils.isEmpty(builder.getClause_url_two())) {
          view.append(builder.getPrivacyTextViewTv2());
          view.append(buildClauseSpan(builder.getClause_name_two(), builder.getClause_url_two(), builder, context));
          if (!TextUtils.isEmpty(builder.getClause_name_three()) && !TextUtils.isEmpty(builder.getClause_url_three())) {
            view.append(builder.getPrivacyTextViewTv3());
            view.append(buildClauseSpan(builder.getClause_name_three(), builder.getClause_url_three(), builder, context));
          }
        }
      }

      view.append(builder.getPrivacyTextViewTv4());
    } catch (Throwable e) {
      // Any failure, such as a null clause name, is only logged, so the text keeps whatever was
      // appended before the failure.
      Logger2.logTemp(e.toString());
    }

  }

  private static SpannableString buildClauseSpan(String name, String url, ELoginThemeConfig.Builder builder, Context context) {
    SpannableString spannableString = new SpannableString(name);
    // The span covers the whole name, and EXCLUSIVE_EXCLUSIVE stops later appended text from
    // extending it.
    spannableString.setSpan(new PrivacyClickSpan(name, url, builder, context), 0,
        name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }

  public static void setWindowLayout(Activity activity, int width, int height, int x, int y,
      boolean alignBottom) {
    try {
      Window window = activity.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      // width and height are given in dp and converted to pixels here, but x and y are applied as
      // raw pixel offsets.
      attributes.width = dp2px(activity.getApplicationContext(), width);
      attributes.height = dp2px(activity.getApplicationContext(), height);
      attributes.x = x;
      if (alignBottom) {
        // In this case y is left unchanged.
        attributes.gravity = Gravity.BOTTOM;
      } else {
        attributes.y = y;
      }

      window.setAttributes(attributes);
    } catch (Throwable e) {
      Logger2.logTemp("设置主题失败:" + e.toString());
    }

  }

  public static String getOperatorName(int type) {
    // Only 3 and 2 are matched; every other value, including 1 and 0, maps to "JY", so this never
    // returns an empty string.
    if (type == 3) {
      return "CT";
    } else {
      return type == 2 ? "CU" : "JY";
    }
  }

  public static String getOperatorCodeById(int id) {
    // Unlike getOperatorName, this returns "CM" for 1 and an empty string for any id outside 1 to
    // 3.
    switch (id) {
      case 1:
        return "CM";
      case 2:
        return "CU";
      case 3:
        return "CT";
      default:
        return "";
    }
  }
}
