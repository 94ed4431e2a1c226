/*
 * Wraps one cell of the member center grid for a multi-type adapter: getItemType returns itemType,
 * and getSpanSize says how many of the 12 columns the cell takes. Static factories build each kind
 * of cell (header, rights block, floor title, floor content, advert and question) and fill only
 * the fields that kind uses. createFloorItem turns a floor's layout code and the cell's index
 * within the floor into an item type, a span and left and right pixel margins. isShouldMarginLeft
 * and isShouldMarginLeRight then report whether those margins are nonzero.
 */
package com.ks.kaishustory.bean.member;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ks.kaishustory.bean.StoryLayoutAdver;
import com.ks.kaishustory.utils.ScreenUtil;

import java.util.List;

/**
 * 会员中心要显示的Item的包装，本实体用来显示item类型
 */
public class MemberCenterShowItem implements MultiItemEntity {

    /**
     * 一行总共12格
     */
    public static final int MAX_SPAN_SIZE = 12;

    //最后落地页会员详情的nextpoint
    public static final int NEXTPOINT_MEMBER_DETAIL = -101;

    //普通点位跳转,如果使用这个值，那么还需要参考layout字段
    public static final int NEXTPOINT_FLOOR_CONTENT = 1;

    //特殊点位跳转
    public static final int NEXTPOINT_SPECIAL = 2;

    //0级Item，用户头像部分 没有登录或者没有开通会员状态
    public static final int ITEM_NOT_BUY_VIP_OR_NO_LOGIN_HEADER = 10;
    //0级Item，用户头像部分 普通vip状态
    public static final int ITEM_VIP_OR_EXP_HEADER = 11;
    //0级Item，vip权益部分
    public static final int ITEM_VIP_RIGHTS = 12;

    //特殊配置大类标题，0级Item。已购和购买的Item
    public static final int ITEM_FLOOR_TITLE = 14;
    //会员问题Item
    public static final int ITEM_QA = 15;

    //权益标题
    public static final int ITEM_RIGHTS_TITLE = 16;

    //############################################## 会员系列广告位，特殊处理
    //广告位
    public static final int ITEM_ADVER = 20001;




    //############################################## 楼层排版
    //一行一图
    public static final int ITEM_Layout_OneLineOneGraph = 201;
    //一行两图
    public static final int ITEM_Layout_OneLineTWoGraph = 202;
    //一大图两小图*4
    public static final int ITEM_Layout_BigImgAndOneLinTwoGraph = 203;
    //精品经典：热销经典
    public static final int ITEM_Layout_HotClassic = 204;

    //收藏列表
    public static final int ITEM_Layout_Collection_List = 205;
    //微课列表
    public static final int ITEM_Layout_WeikeList = 206;
    //一行三图不滚动
    public static final int ITEM_Layout_OneLineThreeGraphNotScroll = 207;

    //亲子伴读（已购，非亲子未购）, 一行一视频
    public static final int ITEM_Layout_TrainCampOneLineOneVideo = 208;

    //亲子伴读（已购，非亲子未购）, 亲子列表
    public static final int ITEM_Layout_TrainCampList = 209;


    //最近更新，本质上是一行两图
    public static final int ITEM_Layout_LastUpdateStory = 210;
    //精品商品
    public static final int ITEM_Layout_Commerce = 211;


    //############################################## 业务实体
    //楼层内容Item
    public MemberCenterFloorListBean.ContentBean memberCenterFloorItemBean;

    //父Item
    public MemberCardBean memberCardBean;

    //父Item的子Item 权益Bean
    public MemberCardBean.RightsBean rightsBean;
    //父Item的子原始Item 权益Bean集合（包括标题部分）
    public List<MemberCardBean.RightsBean> rightsBeanList;



    //楼层排版类型
    public int layout;
    //样式item列数
    public int layoutNumber;


    //全局唯一的标识 ，用于根据position所占spanSize
    public int positionInAllItems;


    //控件占用宽度span，此处默认占12格
    public int spanSize = 12;
    /**
     * Set by the three-argument constructor and by floorTitleItem; the NEXTPOINT_* constants above
     * give the values defined in this class.
     */
    public int nextpoint;
    public int layoutid;
    /**
     * showMore() returns true only for 1; every other value, including the default 0, means false.
     */
    public int showmore;

    //标题值
    public String floorTitleName;

    //############################################## 大类的额外标题信息
    //标题修饰时间时间是否显示
    public boolean showTimer;
    //截至显示时间点
    public long endTimeMs;


    /**
     * Set only by floorTitleItem; other factories leave it null.
     */
    public String floorTitleRightContent;

    //内容类型，ecProduct为电商商品
    public String contentType;

    /**
     * Leaves spanSize at 12 and itemType at 0; each factory then sets what its kind needs.
     */
    public MemberCenterShowItem() {}

    /**
     * Copies only the jump fields; createFloorItem uses it and then sets type, span and margins
     * itself.
     */
    public MemberCenterShowItem(int nextpoint, int layoutid, int showmore) {
        this.nextpoint = nextpoint;
        this.layoutid = layoutid;
        this.showmore = showmore;
    }

    //是否是e交易相关（约等于商品实体） 类型为  ecProduct
    public boolean isEBussinessItem(){
        // The constant is on the left so that a null contentType gives false instead of throwing.
        return "ecProduct".equals(contentType);

    }

    //Item的类型
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * The span is counted out of MAX_SPAN_SIZE; for example 6 is half a row and 4 is a third.
     */
    public int getSpanSize() {
        return spanSize;
    }

    /**
     * Builds a full-width title cell. itemType is taken as given, so the caller picks the title
     * type; the jump, more-button, layout and timer values are copied unchanged.
     */
    public static MemberCenterShowItem floorTitleItem(String floorTitleName, int nextpoint, int layoutid, String floorTitleRightContent,
                                                      int showmore, int layout, int layoutNumber, int itemType, boolean showTimer,
                                                      long endTimeMs, String nextPointEcUrl) {
        MemberCenterShowItem item = new MemberCenterShowItem();
        item.floorTitleName = floorTitleName;
        item.itemType = itemType;
        item.spanSize = MAX_SPAN_SIZE;
        item.nextpoint = nextpoint;
        item.nextPointEcUrl = nextPointEcUrl;
        item.layoutid = layoutid;
        item.floorTitleRightContent = floorTitleRightContent;
        item.showmore = showmore;
        item.layout = layout;
        item.layoutNumber = layoutNumber;
        item.showTimer = showTimer;
        item.endTimeMs = endTimeMs;
        return item;
    }




    /**
     * A null card still yields an item, but itemType stays 0, which matches no header type, and
     * memberCardBean is null. spanSize keeps its default of 12.
     */
    public static MemberCenterShowItem header(MemberCardBean memberCardBean) {
        MemberCenterShowItem item = new MemberCenterShowItem();
        if(memberCardBean != null){
            item.itemType = memberCardBean.isIsVip()? ITEM_VIP_OR_EXP_HEADER: ITEM_NOT_BUY_VIP_OR_NO_LOGIN_HEADER;
        }
        item.memberCardBean = memberCardBean;
        return item;
    }

    /**
     * 权益选项单独创建一个Item
     * @param rightsBeanList
     * @return
     */
    public static MemberCenterShowItem vipRightsShowItem(List<MemberCardBean.RightsBean> rightsBeanList) {
        // Keeps the whole rights list in one full-width cell instead of one cell per right.
        MemberCenterShowItem item = new MemberCenterShowItem();
        item.spanSize = MAX_SPAN_SIZE;
        item.itemType = ITEM_VIP_RIGHTS;
        item.rightsBeanList = rightsBeanList;
        return item;
    }


    /**
     * 会员商品Item
     * @param contentBean             　父Item
     * @param info                    子Item
     * @param layoutNumber            楼层内的序号，决定占格和左右边距
     * @param floorTitleName          楼层标题名称按照一行三图或者一行两图中间的标题
     * @return
     */
    public static MemberCenterShowItem createFloorItem(MemberCenterFloorListBean contentBean
            , MemberCenterFloorListBean.ContentBean info, int layoutNumber, String floorTitleName) {
        // Both contentBean and info are dereferenced before any check, so a null for either throws
        // NullPointerException.
        MemberCenterShowItem item = new MemberCenterShowItem(contentBean.getNextPoint(), contentBean.getLayoutid(), contentBean.getShowmore());
        //Layout类型
        item.itemType= contentBean.getLayout();

        item.layoutNumber = layoutNumber;
        item.floorTitleName = floorTitleName;

        // TextUtils.isEmpty is true for null or "", so getContentType wins when it has text and
        // getContenttype is the fallback.
        item.contentType = TextUtils.isEmpty(info.getContentType())? info.getContenttype(): info.getContentType();


        //判断layout类型决定（一行几图等）
        switch (contentBean.getLayout()){
            // Index 0 becomes a full-width one-image cell. Later indices are half-width pairs: odd
            // indices sit on the left (15dp left, 7.5dp right) and even ones on the right (7.5dp
            // left, 15dp right). For example, indices 1 and 2 share a row, then 3 and 4.
            case ITEM_Layout_BigImgAndOneLinTwoGraph:
                if(layoutNumber == 0){
                    //第一个处理为一行一图
                    item.itemType = ITEM_Layout_OneLineOneGraph;
                    item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE;
                    item.marginRight = item.marginLeft = DP_15;
                }else {
                    item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE / 2;
                    if(layoutNumber % 2 == 1){
                        item.marginLeft = DP_15;
                        item.marginRight = DP_7_HAFL;

                    }else {
                        item.marginLeft = DP_7_HAFL;
                        item.marginRight = DP_15;

                    }
                }
                break;
            // Half-width pairs starting at index 0: an even index is the left cell and an odd
            // index the right, so 0 and 1 share a row. The two inner 7.5dp margins add up to 15dp,
            // matching the outer edges.
            case ITEM_Layout_OneLineTWoGraph:
            case ITEM_Layout_LastUpdateStory:
                item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE / 2;
                if(layoutNumber % 2 == 0){
                    item.marginLeft = DP_15;
                    item.marginRight = DP_7_HAFL;
                }else {
                    item.marginLeft = DP_7_HAFL;
                    item.marginRight = DP_15;
                }
                break;
            case ITEM_Layout_OneLineOneGraph:
                item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE;
                item.marginRight = item.marginLeft = DP_15;
                break;
            // Full width with both margins left at 0, so isShouldMarginLeft and
            // isShouldMarginLeRight report false; the collection case below is handled the same
            // way.
            case ITEM_Layout_WeikeList:
                item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE;
                break;
            case ITEM_Layout_Collection_List:
                item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE;
                break;
            // Thirds of a row (span 4). Index 0 gets 15dp left and 5dp right, index 2 gets 5dp
            // left and 15dp right, and any other index gets 10dp on each side. Each cell's margins
            // total 20dp, so the three cells stay equal in width; an index of 3 or more is treated
            // as a middle cell.
            case ITEM_Layout_HotClassic:
                item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE / 3;
                if(layoutNumber == 0){
                    item.marginLeft = DP_15;
                    item.marginRight = DP_5;
                }else if(layoutNumber == 2){
                    item.marginLeft = DP_5;
                    item.marginRight = DP_15;
                }else {
                    item.marginRight = item.marginLeft = DP_10;
                }
                break;
            // Same thirds and margin rule as the hot-classic case.
            case ITEM_Layout_OneLineThreeGraphNotScroll:
            case ITEM_Layout_Commerce:
                item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE / 3;
                if(layoutNumber == 0){
                    item.marginLeft = DP_15;
                    item.marginRight = DP_5;
                }else if(layoutNumber == 2){
                    item.marginLeft = DP_5;
                    item.marginRight = DP_15;
                }else {
                    item.marginRight = item.marginLeft = DP_10;
                }
                break;
             // Full width with 15dp on both sides; the list case below uses the same values.
             case ITEM_Layout_TrainCampOneLineOneVideo:
                 item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE;
                 item.marginRight = item.marginLeft = DP_15;
                 break;
            case ITEM_Layout_TrainCampList:
                item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE;
                item.marginRight = item.marginLeft = DP_15;
                break;

            // Any other layout code is full width with no margins, and itemType stays the raw
            // layout code.
            default:
                item.spanSize = MemberCenterShowItem.MAX_SPAN_SIZE;
                break;
        }
        // Set last, so the cell carries its content bean for every layout.
        item.memberCenterFloorItemBean = info;
        return item;
    }




    //左边距
    public int marginLeft;
    //右边距
    public int marginRight;

    /**
     * Static finals, so each dp value is converted to pixels once, when the class is first loaded;
     * the half values are passed as floats.
     */
    public static final int DP_15 = ScreenUtil.dp2px(15);
    public static final int DP_7_HAFL = ScreenUtil.dp2px(7.5f);
    public static final int DP_22_HALF = ScreenUtil.dp2px(22.5f);
    public static final int DP_17_HALF = ScreenUtil.dp2px(17.5f);
    public static final int DP_20 = ScreenUtil.dp2px(20);
    public static final int DP_5 = ScreenUtil.dp2px(5);
    public static final int DP_10 = ScreenUtil.dp2px(10);

    /**
     * True only for a positive margin; layouts that set no margin leave 0 and give false.
     */
    public boolean isShouldMarginLeft(){
        return marginLeft > 0;
    }

    public boolean isShouldMarginLeRight(){
        return marginRight > 0;
    }

    public static final int NORMAL_RIGHTS_LINE_COUNT = 4;



    public StoryLayoutAdver adver;

    /**
     * Full-width advert cell; only adver, itemType and spanSize are set.
     */
    public static MemberCenterShowItem createAdverItem(StoryLayoutAdver item) {
        MemberCenterShowItem showItem = new MemberCenterShowItem();
        showItem.spanSize = MAX_SPAN_SIZE;
        showItem.itemType = ITEM_ADVER;
        showItem.adver = item;
        return showItem;
    }

    //查看更多资源的url
    public String nextPointEcUrl;

    //显示查看更多按钮
    public boolean showMore(){
        // Only the exact value 1 enables the more button.
        return  showmore == 1;
    }


    /**
     * Sets only itemType; the span stays at the default 12.
     */
    public static MemberCenterShowItem createProblemItem() {
        MemberCenterShowItem item = new MemberCenterShowItem();
        item.itemType= ITEM_QA;
        return item;
    }

    /**
     * True when the argument equals layout code 206, 209, 205, 208 or 207, or the literal 218; any
     * other value gives false.
     */
    public static  boolean isQinziTitle(int layoutId) {
        //亲子类楼层的layout
        return layoutId == ITEM_Layout_WeikeList || layoutId== ITEM_Layout_TrainCampList ||
                layoutId == ITEM_Layout_Collection_List|| layoutId== ITEM_Layout_TrainCampOneLineOneVideo ||
               layoutId == ITEM_Layout_OneLineThreeGraphNotScroll || layoutId == 218;
    }
}
