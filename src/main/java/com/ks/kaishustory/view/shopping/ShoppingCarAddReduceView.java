/*
 * Implements a shopping-cart quantity stepper. It inflates a layout holding plus and minus images
 * and a count label, and passes each tap to a caller-supplied CallBack. The callback returns the
 * new quantity, and the label is rewritten only when that value is above zero. Until a callback is
 * set, taps leave the label as it is. Getters expose the three inner views.
 */
package com.ks.kaishustory.view.shopping;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShoppingCarAddReduceView extends FrameLayout {

    private ImageView mIncrease;
    private ImageView mDecrease;
    private TextView mProductNumber;
    /**
     * Set through setCallBack and null until then, so both click handlers skip their work while it
     * is unset.
     */
    private CallBack mCallBack;
    private Context mContext;

    public ShoppingCarAddReduceView(@NonNull Context context) {
        // Passes null attrs so that both constructors run the same initView setup.
        this(context, null);
    }

    public ShoppingCarAddReduceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflates with this view as the root, so the layout's children sit directly inside this
        // FrameLayout, where the findViewById calls below look for them.
        LayoutInflater.from(mContext).inflate(R.layout.shopping_car_add_reduce_view, this);
        mIncrease = findViewById(R.id.tvIncrease);
        mDecrease = findViewById(R.id.tvDecrease);
        mProductNumber = findViewById(R.id.tvProductNumber);
        mIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the handler, so added logic
                // belongs between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if(mCallBack != null){
                    int num = mCallBack.onIncrease();
                    // A result of 0 or less leaves the label untouched. For example, if the label
                    // shows 1 and the callback returns 0, the label still reads 1.
                    if(num > 0 ){
                        mProductNumber.setText(String.valueOf(num));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if(mCallBack != null){
                    int num = mCallBack.onDecrease();
                    // Uses the same positive-only rule as the increase handler, so the label never
                    // shows 0 or a negative count.
                    if(num > 0 ){
                        mProductNumber.setText( String.valueOf(num));
                    }

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Implementations apply the change and return the resulting count, which becomes the label
     * text when it is positive.
     */
    public interface CallBack{

        int onIncrease(); //加号
        int onDecrease(); //减号
    }

    public ImageView getTvDecrease() {
        return mDecrease;
    }

    public ImageView getTvIncrease() {
        return mIncrease;
    }

    public TextView getmProductNumber() {
        return mProductNumber;
    }

    /**
     * Replaces any earlier callback, and passing null turns off the label updates.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
