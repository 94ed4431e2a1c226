/*
 * Binds album beans into list rows. The bean's feetype and purchase state decide which price,
 * member tag, update info and free-listen views each row shows. The bean is stored as the row's
 * tag so that innerItemListner can read it back when the row is tapped. The free-listen view
 * carries the product as its tag only when the row must be bought and has an audition description;
 * the child-click handler depends on that tag. notifyItemChangeBuyed marks matching paid rows as
 * bought and refreshes only those positions.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.trainingcamp.Camp;
import com.ks.kaishustory.coursepage.R;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.kspay.kspayimpl.KsPayManager;
import com.ks.kaishustory.listener.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.pages.VipDetailMiddleStorysFragment;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ImagesUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.KsRouterHelper;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;

import java.util.List;

/**
 * 我的 更多亲子声荟适配器
 */
public class MoreQinziAblumListAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * Uses the item_qinziheji_recommend layout and starts with no data list.
     */
    public MoreQinziAblumListAdapter() {
        super(R.layout.item_qinziheji_recommend, null);
    }


    /**
     * Binds one album row. Feetype "00" shows update info only, "01" is a paid course, and any
     * other value only sets the image, video tag, title and subtitle and hides the price, count
     * and free-listen views.
     */
    private void buildUI_AAA(BaseViewHolder holder, AblumBean xxableBean) {
        // Only tv_update_flag and rl_count_withjump are null-checked later; every other view
        // looked up here must exist in the layout.
        SimpleDraweeView iv_image = holder.getView(R.id.main_img);
        TextView st_price_2 = holder.getView(R.id.realityprice_tv);
        TextView classnum = holder.getView(R.id.tv_class_count);
        TextView tv_join = holder.getView(R.id.tv_buyedcount);
        TextView aceTitle = holder.getView(R.id.st_title);
        TextView subTitle = holder.getView(R.id.st_subtitle);
        TextView tv_lastupdate = holder.getView(R.id.tv_lastupdatedesc);
        TextView tv_update_flag = holder.getView(R.id.tv_update_flag);
        View tvFreeListen = holder.getView(R.id.free_to_listen);
        TextView tv_member_price = holder.getView(R.id.tv_member_price);
        SimpleDraweeView ivVideoTag = holder.getView(R.id.iv_video_tag);
        TextView tvMemberTag = holder.getView(R.id.tv_member_tag);

        if (xxableBean != null) {
            // The bean is set as the tag on both the convert view and itemView, and
            // onSimpleItemClick reads it back from the clicked view.
            holder.getConvertView().setTag(xxableBean);
            if (!TextUtils.isEmpty(xxableBean.getIconurl())) {
                ImagesUtils.bindFresco(iv_image, xxableBean.getIconurl());
            }
            // 视频课标志
            if (xxableBean.getProduct() != null && 13 == xxableBean.getProduct().getContenttype()) {
                ivVideoTag.setVisibility(View.VISIBLE);
            } else {
                ivVideoTag.setVisibility(View.GONE);
            }

            if (holder.getView(R.id.rl_count_withjump) != null) {
                View rlCountWithJump = holder.getView(R.id.rl_count_withjump);
                rlCountWithJump.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setTag(xxableBean);

            String ablumname = xxableBean.getAblumname();
            String subtitle = xxableBean.getSubhead();
            String feetype = xxableBean.getFeetype();

            aceTitle.setText(ablumname);
            if (TextUtils.isEmpty(subtitle)) {
                subTitle.setVisibility(View.INVISIBLE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(subtitle);
            }
            // Rows are recycled, so every price, count, member and free-listen view is hidden
            // first and each feetype branch turns back on what it needs. A feetype other than "00"
            // or "01" therefore ends with all of these hidden.
            st_price_2.setVisibility(View.GONE);
            tv_member_price.setVisibility(View.GONE);
            tvMemberTag.setVisibility(View.GONE);
            classnum.setVisibility(View.GONE);
            tv_join.setVisibility(View.GONE);
            tvFreeListen.setVisibility(View.GONE);
            tvFreeListen.setTag(null);
            if ("00".equals(feetype)) { // 上新提醒板块
                View view = holder.getView(R.id.view_jumpjump);
                view.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(xxableBean.getLastupdatedesc())) {
                    tv_lastupdate.setVisibility(View.INVISIBLE);
                } else {
                    tv_lastupdate.setVisibility(View.VISIBLE);
                    tv_lastupdate.setText(xxableBean.getLastupdatedesc());
                    // The colour is reset to gray because a recycled view may still hold the
                    // yellow set for a paid row.
                    tv_lastupdate.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                }
                if (null != tv_update_flag) {
                    if (!TextUtils.isEmpty(xxableBean.getLastupdatetime())) {
                        tv_update_flag.setVisibility(View.VISIBLE);
                        tv_update_flag.setText(xxableBean.getLastupdatetime());
                    } else {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                }
                st_price_2.setVisibility(View.GONE);
                classnum.setVisibility(View.GONE);
                tv_join.setVisibility(View.GONE);
                tvFreeListen.setVisibility(View.GONE);
            } else if ("01".equals(feetype)) { // 收费 课程
                CommonProductsBean product = xxableBean.getProduct();
                if (product == null) {
                    // A paid row with no product hides its update views too and returns early.
                    tv_lastupdate.setVisibility(View.INVISIBLE);
                    if (null != tv_update_flag) {
                        tv_update_flag.setVisibility(View.GONE);
                    }
                    return;
                }

                // needToBuy chooses the layout: the price layout if true, the update-info layout
                // otherwise.
                boolean needToBuy = MemberStoryPlayUtils.isNeedToBuy(xxableBean);
                if (needToBuy) {//显示售价
                    st_price_2.setVisibility(View.VISIBLE);
                    classnum.setVisibility(View.VISIBLE);
                    tv_join.setVisibility(View.VISIBLE);
                    // For example, a salenumber of 1200 gives "1200人已订阅".
                    tv_join.setText(String.format("%d人已订阅", product.getSalenumber()));
                    st_price_2.setText(product.getStringRealityprice());
                    // The next lines make tv_member_price GONE again after this call, whatever
                    // visibility setPriceAndMemeberTag gave it. In this row the member price can
                    // therefore appear only through tvMemberTag.
                    setPriceAndMemeberTag(st_price_2, tv_member_price, product);
                    tvMemberTag.setVisibility(View.VISIBLE);
                    tv_member_price.setVisibility(View.GONE);
                    // Label types outside 1 to 6 hide the member tag.
                    switch (product.getVipLabelType()) {
                        case 1:// 免费听，展示普通价格
                            tvMemberTag.setText(mContext.getString(R.string.str_free_for_year_member_home));
                            break;
                        case 2:// 显示会员价格
                        case 3: // 显示会员价格
                            // Types 2 and 3, and likewise types 5 and 6, put the VIP price into
                            // different string resources; types 1 and 4 show fixed free-listen
                            // texts.
                            tvMemberTag.setText(mContext.getString(R.string.str_year_member_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
                            break;
                        case 4:// 免费听，展示普通价格
                            tvMemberTag.setText(mContext.getString(R.string.str_free_for_year_member_home_special));
                            break;
                        case 5:// 显示会员价格
                        case 6: // 显示会员价格
                            tvMemberTag.setText(mContext.getString(R.string.str_year_member_special_price_home, CommonUtils.getEffectiveNum(product.getVipPrice())));
                            break;
                        default:
                            tvMemberTag.setVisibility(View.GONE);
                            break;
                    }

                    // For example, a storycount of 12 gives "/12课"; a count of 0 or less clears
                    // the text.
                    if (xxableBean.getStorycount() > 0) {
                        classnum.setText(String.format("/%d课", xxableBean.getStorycount()));
                    } else {
                        classnum.setText("");
                    }
                    View rlCountWithJump = holder.getView(R.id.view_jumpjump);
                    rlCountWithJump.setVisibility(View.GONE);
                } else {
                    View view = holder.getView(R.id.view_jumpjump);
                    view.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(xxableBean.getLastupdatedesc())) {
                        tv_lastupdate.setVisibility(View.INVISIBLE);
                    } else {
                        tv_lastupdate.setVisibility(View.VISIBLE);
                        tv_lastupdate.setText(xxableBean.getLastupdatedesc());
                        // A lastupdateaudition value of 1 shows the update text in yellow; any
                        // other value shows it in gray.
                        if (product.getLastupdateaudition() == 1) {
                            tv_lastupdate.setTextColor(getContext().getResources().getColor(R.color.colorYellow));
                        } else {
                            tv_lastupdate.setTextColor(getContext().getResources().getColor(R.color.gray_4a));
                        }
                    }
                    if (null != tv_update_flag) {
                        if (!TextUtils.isEmpty(xxableBean.getLastupdatetime())) {
                            tv_update_flag.setVisibility(View.VISIBLE);
                            tv_update_flag.setText(xxableBean.getLastupdatetime());
                        } else {
                            tv_update_flag.setVisibility(View.GONE);
                        }
                    }
                    tv_member_price.setVisibility(View.GONE);
                    tvMemberTag.setVisibility(View.GONE);

                    st_price_2.setVisibility(View.GONE);
                    classnum.setVisibility(View.GONE);
                    tv_join.setVisibility(View.GONE);
                    tvFreeListen.setVisibility(View.GONE);
                }

                // The tag is cleared first so that a recycled free-listen view never keeps an
                // earlier row's product, because onItemChildClick returns early on a null tag.
                holder.getView(R.id.free_to_listen).setTag(null);
                if (needToBuy) {
                    //免费试听入口显示
                    if (!TextUtils.isEmpty(xxableBean.getAuditidesc())) {
                        tvFreeListen.setVisibility(View.VISIBLE);

                        holder.getView(R.id.free_to_listen).setTag(product);
                        // Registers this child view so that its clicks reach onItemChildClick with
                        // the product as the view's tag.
                        holder.addOnClickListener(R.id.free_to_listen);
                    } else {
                        // INVISIBLE hides the entry but keeps its space in the layout, unlike the
                        // GONE used for other feetypes.
                        tvFreeListen.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tvFreeListen.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Sets the main price text, colour and weight by VIP label type. Type 1 shows the real price
     * in yellow bold, and type 4 shows it in gray normal. Types 5 and 6 replace the main price
     * with the VIP price in yuan. Any other type keeps the real price in yellow bold and shows the
     * member price only when vipPrice is above 0.
     */
    private void setPriceAndMemeberTag(TextView st_price_2, TextView tv_member_price, CommonProductsBean product) {
        st_price_2.setText(product.getStringRealityprice());

        switch (product.getVipLabelType()) {
            case 1://免费
            case 4://重大活动免费
                tv_member_price.setVisibility(View.GONE);
                if (product.getVipLabelType() == 1) {
                    st_price_2.setTextColor(getContext().getResources().getColor(R.color.Yellow));
                    st_price_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    st_price_2.setTextColor(getContext().getResources().getColor(R.color.color_808080));
                    st_price_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                break;
            case 5:
            case 6:
                st_price_2.setTextColor(getContext().getResources().getColor(R.color.Yellow));
                st_price_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                st_price_2.setText(product.getVipPriceByFormatWithYuan());
                tv_member_price.setVisibility(View.GONE);
                break;
            default:
                st_price_2.setTextColor(getContext().getResources().getColor(R.color.Yellow));
                st_price_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_member_price.setVisibility(product.getVipPrice() > 0 ? View.VISIBLE : View.GONE);
                tv_member_price.setText(product.getVipPriceByFormatWithYuan());
                break;
        }

    }


    /**
     * Exposes the base adapter's mContext, which the binding code uses for resources and the click
     * handlers use for navigation.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AblumBean item, int position) {
        buildUI_AAA(helper, item);
    }

    /**
     * The single-element branch and the loop do the same per-id work; a null list is ignored.
     */
    public void notifyItemChangeBuyed(List<Integer> productIds) {
        if (productIds != null) {
            if (productIds.size() == 1) {
                notifyItemChangeBuyed(productIds.get(0));
            } else {
                for (int i = 0; i < productIds.size(); i++) {
                    notifyItemChangeBuyed(productIds.get(i));
                }
            }
        }
    }

    /**
     * Scans every row, so duplicate products are all updated. Only "01" rows whose product id
     * matches are marked bought on both the album and its product. The position passed to
     * notifyItemChanged adds the header count; for example, with one header, data index 3
     * refreshes adapter position 4.
     */
    public void notifyItemChangeBuyed(int productId) {
        List<AblumBean> data = getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            AblumBean ain = data.get(i);
            if (ain == null)
                continue;
            if("01".equals(ain.getFeetype())) {
                CommonProductsBean proId = ain.getProduct();
                if (proId != null && proId.getProductid() == productId) {
                    ain.setAlreadybuy(1);
                    proId.setAlreadybuy(1);
                    notifyItemChanged(getHeaderLayoutCount() +i);
                }
            }
        }
    }

    /**
     * Handles row and child clicks. Whoever owns this adapter must attach it, because nothing in
     * this class registers it.
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            /** 点击动画效果 */
            ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1.0f).setDuration(300).start();
            ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1.0f).setDuration(300).start();

            // Reads the album bean that buildUI_AAA tagged on the row; a row without a tag does
            // nothing.
            AblumBean ain = (AblumBean) view.getTag();
            if (ain == null) {
                return;
            }

            String feetype = ain.getFeetype();
            CommonProductsBean productsBean = ain.getProduct();


            // Paid albums open the product detail page with the source "my-album-list". Any other
            // album is stored in the static KaishuApplication.innerAblum before the album route is
            // opened.
            if ("01".equals(feetype)) {
                KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean, null,"my-album-list");
            } else {
                KaishuApplication.innerAblum = ain;
                KsRouterHelper.systemAblum();
            }

            // The album-click analytics event is recorded for both branches, using the album name.
            AnalysisBehaviorPointRecoder.my_album_list_click_ablum(ain.getAblumname());
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The buy button sends users who are not logged in to phone login. Otherwise it needs
            // a CommonProductsBean tag with a non-empty product name. It casts the context to
            // Activity, so this adapter's context must be an Activity for a purchase.
            if (view.getId() == R.id.bt_buy) {
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(0);
                } else {
                    CommonProductsBean item = (CommonProductsBean) view.getTag();
                    if (item == null || TextUtils.isEmpty(item.getProductname())) {
                        return;
                    }
                    item.setSourceCode("fmxly_detail");
                    KsPayManager.getKsPayManager().payForProductBuy((Activity) getContext(), item, 0);
                }

            } else if (view.getId() == R.id.free_to_listen) {
                // The tag is either a CommonProductsBean, as set by buildUI_AAA, or a Camp; any
                // other object is ignored.
                Object obj = view.getTag();
                if (obj == null) return;
                if (obj != null && obj instanceof CommonProductsBean) { //普通亲子课程
                    CommonProductsBean productsBean = (CommonProductsBean) obj;
                    if (productsBean == null) return;
                    //免费主动试听
                    VipDetailMiddleStorysFragment.setToPlayAttempt(true);
                    KaishuJumpUtils.jumpVipProductDetail(getContext(), productsBean, null,"parenting-home");
                } else if (obj != null && obj instanceof Camp) { //训练营课程
                    Camp camp = (Camp) obj;
                    if (camp == null) return;
                    // A camp opens its training-camp detail page only when it has a product,
                    // passing the product id as a string.
                    if (camp.product != null) {
                        // 免费主动试听
                        TrainingCampDetailActivity.startActivityToFreeLook(getContext(), camp.product.getProductid() + "", "my-album-list");
                    }
                }

            }
        }
    };
}
