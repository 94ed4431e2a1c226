/*
 * Drives the product search result list. The public entry points store the keyword, match type,
 * price order and category in fields, then pass them to private methods that send one page request
 * through ShoppingHttpRequestHelper and hand the outcome to the view. A first load, refresh or
 * filter change resets pageNumber to 1 and ends in initData or loadEmpty. Load-more reuses the
 * stored fields with the next page number and ends in loadMoreData. A network error ends in
 * loadError, and only requestDataFirst also records a search-result analytics event.
 */
package com.ks.kaishustory.pages.shopping.presenter;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.shopping.ShoppingSearchResultBean;
import com.ks.kaishustory.request.ShoppingHttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.ksutils.ListUtils;

import java.util.ArrayList;

public class ShoppingSearchAfterPresenter implements ShoppingSearchAfterContract.Presenter{
    //综合类型
    public final static int MATCHTYPE_SYNTHETICAL = 1;
    //销量类型
    public final static int MATCHTYPE_SALES = 2;
    //价格筛选类型
    public final static int MATCHTYPE_PRICE = 3;
    //价格筛选上到下
    public static final int PRICE_SORT_DOWN_TYPE = 0;
    //价格筛选下到上
    public static final int PRICE_SORT_UP_TYPE = 1;
    //默认全局商品id
    public static final int CATEGORYID_DEFAULT = 0;

    /**
     * Held strongly for the presenter's lifetime and called from every response callback.
     */
    private ShoppingSearchAfterContract.View mView;

    //默认请求条数
    public static final int DEFAULT_PAGE_SIZE = 8;
    /**
     * 1-based page index: each first, refresh or filter request sets it to 1, and requestDataMore
     * moves it, so load-more continues from the last page-1 request.
     */
    private int pageNumber = 1;

    /**
     * Parameters of the last query, kept so that refreshData and requestDataByPriceTypeMore can
     * repeat it without arguments.
     */
    private String CURRENT_SEARCH_KEY = "";
    //当前搜索的筛选条件
    private int CURRENT_MATCHTYPE = MATCHTYPE_SYNTHETICAL;
    /**
     * Ascending by default; a new keyword or match type sent through requestDataFirst or
     * requestData sets it back to ascending.
     */
    private int CURRENT_PRICE_SORTE = PRICE_SORT_UP_TYPE;
    private int CURRENT_CATEGORYID = CATEGORYID_DEFAULT;

    public ShoppingSearchAfterPresenter(ShoppingSearchAfterContract.View mView){
        this.mView=mView;
    }

    @Override
    public void requestDataFirst(String searchKey, int matchType, int categoryId) {
        // The query is stored before sending, so a later refresh or load-more repeats exactly this
        // search.
        CURRENT_SEARCH_KEY = searchKey;
        CURRENT_MATCHTYPE = matchType;
        CURRENT_PRICE_SORTE = PRICE_SORT_UP_TYPE;
        CURRENT_CATEGORYID = categoryId;
        requestDataFirst(searchKey,matchType,PRICE_SORT_UP_TYPE,categoryId);
    }

    @Override
    public void requestData(String searchKey, int matchType, int categoryId) {
        CURRENT_SEARCH_KEY = searchKey;
        CURRENT_MATCHTYPE = matchType;
        CURRENT_PRICE_SORTE = PRICE_SORT_UP_TYPE;
        CURRENT_CATEGORYID = categoryId;
        requestData(searchKey,matchType,PRICE_SORT_UP_TYPE,categoryId);
    }


    @Override
    public void refreshData() {
        // Fetches page 1 of the stored query again, without the analytics event that
        // requestDataFirst records.
        requestData(CURRENT_SEARCH_KEY,CURRENT_MATCHTYPE,CURRENT_PRICE_SORTE,CURRENT_CATEGORYID);
    }

    @Override
    public void requestDataByPriceType(String searchKey, int priceType, int categoryId) {
        // Switches to price sorting while keeping the category stored by the previous call; the
        // categoryId argument is not stored or sent.
        CURRENT_SEARCH_KEY = searchKey;
        CURRENT_MATCHTYPE = MATCHTYPE_PRICE;
        CURRENT_PRICE_SORTE = priceType;
        requestData(searchKey,MATCHTYPE_PRICE,priceType,CURRENT_CATEGORYID);
    }

    @Override
    public void requestDataByPriceTypeMore() {
        // Continues whatever match type is stored, not only price sorting: after requestData(key,
        // MATCHTYPE_SALES, 0), this fetches page 2 with matchType 2 and price order 1.
        requestDataMore(CURRENT_SEARCH_KEY,CURRENT_MATCHTYPE,CURRENT_PRICE_SORTE,CURRENT_CATEGORYID);
    }

    private void requestDataFirst(String searchKey,int matchType,int priceType, int categoryId){
        pageNumber = 1;
        // categoryId is passed to the helper as its first argument, and only
        // the analytics call reads CURRENT_SEARCH_KEY.
        ShoppingHttpRequestHelper.shoppingSearchListResult(categoryId,searchKey,matchType,pageNumber,DEFAULT_PAGE_SIZE,priceType,new StringCallbackRequestCall<ShoppingSearchResultBean>(){
            @Override
            public PublicUseBean onResponse(ShoppingSearchResultBean response) {
                AnalysisBehaviorPointRecoder.e_search_result_show(CURRENT_SEARCH_KEY,"success");
                if(!ListUtils.isEmpty(response.getDataList())){
                   // The second flag is true only when the server echoes MATCHTYPE_SALES (2) in
                   // response.type; isIsMore tells the view whether load-more may follow.
                   mView.initData(response.getDataList(),(response.type == MATCHTYPE_SALES),response.isIsMore());
                }else{
                    mView.loadEmpty();
                }
                return super.onResponse(response);
            }

            @Override
            public void netError() {
                // A failed first search is recorded as "cancel" for the same keyword before the
                // view shows its error state.
                super.netError();
                AnalysisBehaviorPointRecoder.e_search_result_show(CURRENT_SEARCH_KEY,"cancel");
                mView.loadError();
            }
        });
    }

    private void requestData(String searchKey,int matchType,int priceType, int categoryId){
        // The same page-1 request as requestDataFirst but without analytics, used for refreshes,
        // filter changes and price sorting.
        pageNumber = 1;
        ShoppingHttpRequestHelper.shoppingSearchListResult(categoryId,searchKey,matchType,pageNumber,DEFAULT_PAGE_SIZE,priceType,new StringCallbackRequestCall<ShoppingSearchResultBean>(){
            @Override
            public PublicUseBean onResponse(ShoppingSearchResultBean response) {
                if(!ListUtils.isEmpty(response.getDataList())){
                    mView.initData(response.getDataList(),(response.type == MATCHTYPE_SALES),response.isIsMore());
                }else{
                    mView.loadEmpty();
                }
                return super.onResponse(response);
            }
            @Override
            public void netError() {
                super.netError();
                mView.loadError();
            }
        });
    }
    private void requestDataMore(String searchKey,int matchType,int priceType, int categoryId){
        // The page is advanced before the request and rolled back when it cannot be sent, so after
        // page 2 fails the next load-more asks for page 2 again.
        pageNumber ++;

        ShoppingHttpRequestHelper.shoppingSearchListResult(categoryId,searchKey,matchType,pageNumber,DEFAULT_PAGE_SIZE,priceType,new StringCallbackRequestCall<ShoppingSearchResultBean>(){
            @Override
            public PublicUseBean onResponse(ShoppingSearchResultBean response) {
                // An empty extra page ends load-more as a last page does; the view keeps its list.
                if(!ListUtils.isEmpty(response.getDataList())){
                    mView.loadMoreData(response.getDataList(),response.isIsMore());
                }else{
                    mView.loadMoreData(new ArrayList<>(),false);
                }
                return super.onResponse(response);
            }

            @Override
            public void netError() {
                super.netError();
                pageNumber --;
                mView.loadError();
            }
        });
    }
}
