/*
 * A four-step shipping progress indicator in which each step has a label, a dot icon and a
 * floating status tag, with three connector lines between the steps. The two-argument constructor
 * inflates the layout, looks up every view and calls reset, which paints the bar all gray with no
 * tags shown. setStatus maps a status code onto one of four stage painters. A stage painter colors
 * the steps up to the current one as reached, leaves later steps gray and shows only the current
 * step's tag.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;

public class ShoppingExpressProcessBar extends LinearLayout{
    /**
     * This constructor inflates nothing and leaves every view field null, so reset and the stage
     * painters return early on an instance built this way.
     */
    public ShoppingExpressProcessBar(Context context) {
        super(context);
    }

    /**
     * Step labels: a label is #4a4a4a once its step is reached and #9b9b9b before that.
     */
    private TextView tv_from1;
    private TextView tv_from2;
    private TextView tv_from3;
    private TextView tv_from4;

    /**
     * Per-step icons: the receive drawable for reached steps and the gray round drawable for the
     * rest.
     */
    private ImageView iv_from1;
    private ImageView iv_from2;
    private ImageView iv_from3;
    private ImageView iv_from4;

    /**
     * Connectors between adjacent steps: stage n colors the first n-1 of them #ffac2d, so stage 3
     * colors line1 and line2.
     */
    private View view_line1;
    private View view_line2;
    private View view_line3;

    /**
     * Floating status tags, one per step, looked up by the tv_from_float ids; at most one is
     * visible at a time, holding the current stage's text.
     */
    private TextView view_float1;
    private TextView view_float2;
    private TextView view_float3;
    private TextView view_float4;

    public ShoppingExpressProcessBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.shopping_express_progress_bar, this, true);
        setGravity(Gravity.CENTER);
        tv_from1 = (TextView) findViewById(R.id.tv_from1);
        tv_from2 = (TextView) findViewById(R.id.tv_from2);
        tv_from3 = (TextView) findViewById(R.id.tv_from3);
        tv_from4 = (TextView) findViewById(R.id.tv_from4);

        iv_from1 = (ImageView) findViewById(R.id.iv_from1);
        iv_from2 = (ImageView) findViewById(R.id.iv_from2);
        iv_from3 = (ImageView) findViewById(R.id.iv_from3);
        iv_from4 = (ImageView) findViewById(R.id.iv_from4);


        view_line1 = findViewById(R.id.view_line1);
        view_line2 = findViewById(R.id.view_line2);
        view_line3 = findViewById(R.id.view_line3);

        view_float1 = (TextView) findViewById(R.id.tv_from_float1);
        view_float2 = (TextView) findViewById(R.id.tv_from_float2);
        view_float3 = (TextView) findViewById(R.id.tv_from_float3);
        view_float4 = (TextView) findViewById(R.id.tv_from_float4);
        // Paints the initial all-gray state, so the bar shows no progress until setStatus is first
        // called.
        reset();
    }
    private void reset(){
        // Only tv_from1 is tested because all view fields are assigned together in the
        // two-argument constructor.
        if(null == tv_from1){
            return;
        }
        view_line1.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line2.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line3.setBackgroundColor(Color.parseColor("#d8d8d8"));
        tv_from1.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from2.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from3.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from4.setTextColor(Color.parseColor("#9b9b9b"));
        iv_from1.setImageResource(R.drawable.shopping_gray_round);
        iv_from2.setImageResource(R.drawable.shopping_gray_round);
        iv_from3.setImageResource(R.drawable.shopping_gray_round);
        iv_from4.setImageResource(R.drawable.shopping_gray_round);
        view_float1.setVisibility(View.GONE);
        view_float2.setVisibility(View.GONE);
        view_float3.setVisibility(View.GONE);
        view_float4.setVisibility(View.GONE);
    }
    // Maps a status code to one of the four shipping stages
    public void setStatus(int processStatus){
        // For example, statuses 0 and 1 both show stage 1, and status 6 shows stage 4. A value
        // outside 0 to 7, such as 8 or -1, falls to default and leaves the bar as it was, so a bar
        // that never receives a valid status keeps the gray look from reset.
        switch (processStatus){
            case 0:
            case 1:
                setStage1();
                break;
            case 2:
                setStage2();
                break;
            case 3:
                setStage3();
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                setStage4();
                break;
            default:break;
        }
    }
    private void setStage1(){
        if(null == tv_from1){
            return;
        }
        view_line1.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line2.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line3.setBackgroundColor(Color.parseColor("#d8d8d8"));
        tv_from1.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from2.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from3.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from4.setTextColor(Color.parseColor("#9b9b9b"));
        iv_from1.setImageResource(R.drawable.icon_receive_3x);
        iv_from2.setImageResource(R.drawable.shopping_gray_round);
        iv_from3.setImageResource(R.drawable.shopping_gray_round);
        iv_from4.setImageResource(R.drawable.shopping_gray_round);
        // All four tags are hidden before tag 1 is shown, which clears the tag the previous stage
        // left visible; doing it in the reverse order would hide the new tag as well.
        view_float1.setVisibility(View.GONE);
        view_float2.setVisibility(View.GONE);
        view_float3.setVisibility(View.GONE);
        view_float4.setVisibility(View.GONE);
        view_float1.setVisibility(View.VISIBLE);
        view_float1.setText("已发货");
    }
    private void setStage2(){
        if(null == tv_from1){
            return;
        }
        // With two steps reached, only the first connector is highlighted.
        view_line1.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line2.setBackgroundColor(Color.parseColor("#d8d8d8"));
        view_line3.setBackgroundColor(Color.parseColor("#d8d8d8"));
        tv_from1.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from2.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from3.setTextColor(Color.parseColor("#9b9b9b"));
        tv_from4.setTextColor(Color.parseColor("#9b9b9b"));
        iv_from1.setImageResource(R.drawable.icon_receive_3x);
        iv_from2.setImageResource(R.drawable.icon_receive_3x);
        iv_from3.setImageResource(R.drawable.shopping_gray_round);
        iv_from4.setImageResource(R.drawable.shopping_gray_round);

        view_float1.setVisibility(View.GONE);
        view_float2.setVisibility(View.GONE);
        view_float3.setVisibility(View.GONE);
        view_float4.setVisibility(View.GONE);
        view_float2.setVisibility(View.VISIBLE);
        view_float2.setText("运输中");
    }
    private void setStage3(){
        if(null == tv_from1){
            return;
        }
        view_line1.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line2.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line3.setBackgroundColor(Color.parseColor("#d8d8d8"));
        tv_from1.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from2.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from3.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from4.setTextColor(Color.parseColor("#9b9b9b"));
        iv_from1.setImageResource(R.drawable.icon_receive_3x);
        iv_from2.setImageResource(R.drawable.icon_receive_3x);
        iv_from3.setImageResource(R.drawable.icon_receive_3x);
        iv_from4.setImageResource(R.drawable.shopping_gray_round);

        view_float1.setVisibility(View.GONE);
        view_float2.setVisibility(View.GONE);
        view_float3.setVisibility(View.GONE);
        view_float4.setVisibility(View.GONE);
        view_float3.setVisibility(View.VISIBLE);
        view_float3.setText("派件中");
    }
    private void setStage4(){
        if(null == tv_from1){
            return;
        }
        // Stage 4 covers statuses 4 through 7: every connector, label and icon is in the reached
        // state.
        view_line1.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line2.setBackgroundColor(Color.parseColor("#ffac2d"));
        view_line3.setBackgroundColor(Color.parseColor("#ffac2d"));
        tv_from1.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from2.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from3.setTextColor(Color.parseColor("#4a4a4a"));
        tv_from4.setTextColor(Color.parseColor("#4a4a4a"));
        iv_from1.setImageResource(R.drawable.icon_receive_3x);
        iv_from2.setImageResource(R.drawable.icon_receive_3x);
        iv_from3.setImageResource(R.drawable.icon_receive_3x);
        iv_from4.setImageResource(R.drawable.icon_receive_3x);

        view_float1.setVisibility(View.GONE);
        view_float2.setVisibility(View.GONE);
        view_float3.setVisibility(View.GONE);
        view_float4.setVisibility(View.GONE);
        view_float4.setVisibility(View.VISIBLE);
        view_float4.setText("已完成");
    }
}
