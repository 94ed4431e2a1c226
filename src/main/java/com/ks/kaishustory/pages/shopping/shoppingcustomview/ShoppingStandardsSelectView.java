/*
 * A clickable row on the product detail screen that shows the chosen SKU's label or a prompt, and
 * opens the SKU selection dialog. It must be hosted in ShoppingProductDetailActivity: both the
 * click handler and popSkuSelectDialog cast the context to it and read product state from it. The
 * activity pushes text back through setDialogData, and showArrow toggles the trailing arrow.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailBase;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialog;

import java.util.List;

/*      商品详情页面选择SKU按钮*/
public class ShoppingStandardsSelectView extends RelativeLayout {

    private TextView tv_select;
    private TextView tv_title;
    private ImageView iv_right_arrow;
    public ShoppingStandardsSelectView(Context context) {
        super(context);
    }

    public ShoppingStandardsSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout and binds the child views; the other two leave
        // the fields null, which is why each setter checks them first.
        LayoutInflater.from(context).inflate(R.layout.shopping_standards_select_view,this,true);
        tv_select = (TextView) findViewById(R.id.tv_switch);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);

        setOnClickListener(v -> {
            // The cast throws ClassCastException if the view is placed in any other activity.
            ShoppingProductDetailActivity mContext = (ShoppingProductDetailActivity) getContext();
            if (mContext!=null)mContext.button_click_PT("chosen");
            if(mContext.isOnlyOneGuige()&&mContext.showSkuIsYugaoAndSubscribing())return;  //  如果唯一的规格是预告商品，则不显示弹窗
            popSkuSelectDialog();
        });
    }

    public ShoppingStandardsSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /*    显示sku选择dialog*/
    private void popSkuSelectDialog(){
        if (getContext() == null) return;
        ShoppingProductDetailActivity mContext = (ShoppingProductDetailActivity) getContext();
        if (mContext!=null){
            ShoppingPDetailBase productBase = mContext.getProductBase();
            // Missing or off-shelf product data goes to showTip instead of the dialog, and a
            // product with only one option returns without opening anything.
            if (productBase!=null&&productBase.isONSHELF()){
                if(mContext.isOnlyOneGuige())return;
                List<ShoppingPDetailSku> allEnouphSkus= mContext.getAllEnouphSkus();
                List<ShoppingPDetailBase.ProductSpecificationListBean> productSpecificationList = productBase.getProductSpecificationList();
                // The first argument is 4 for a tuan product and 3 otherwise, and isTuanProduct is
                // also passed on as its own flag.
                ShoppingSkuSelectDialog.popSelectDialog(productBase.isTuanProduct() ?4:3,(Activity) getContext(), productSpecificationList, allEnouphSkus,productBase, productBase.isTuanProduct(),false);
            }else{
                ShoppingSkuSelectDialog.showTip(mContext,productBase);
            }
        }
    }

    private void reset(){
        if (tv_select != null){
            tv_select.setText("");
        }
    }
    public void setDialogData(ShoppingPDetailSku sku,String str){
        // A SKU counts as chosen only with a positive id: a null SKU or id 0 shows the caller's
        // str under 请选择, while id 12 shows its getGuigeStr(false) under 已选.
        if (sku != null && sku.getSkuId()>0){
            setInfo(sku.getGuigeStr(false),"已选");
        }else {
            setInfo(str, "请选择");
        }
    }
    private void setInfo(String guigecontent,String title){
        // Only tv_select is checked because both text views are bound together in the inflating
        // constructor.
        if(tv_select!=null){
            tv_select.setText(guigecontent);
            tv_title.setText(title);
        }
    }

    public void showArrow(boolean isShow){
        if (iv_right_arrow ==null)return;
        // GONE rather than INVISIBLE, so the arrow's space collapses when hidden.
        iv_right_arrow.setVisibility(isShow?VISIBLE:GONE);
    }
}
