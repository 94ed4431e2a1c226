/*
 * Loads the album, story and course sections of a category detail screen for one age level and
 * style, merges them into one flat list for the activity, and pages each section on its own.
 * requestFromServer zips the three first-page requests; its combining function rebuilds the shared
 * per-section lists, totals and start positions that handleTabIndexPosition and the three
 * load-more methods later read and extend. The age level comes from the launching intent or from
 * the user's birthday, is kept as 0, 1 or 2, and is sent to the server as a request age of 1 to 3.
 * initToolBarData should run before initData, because it overwrites the stored level with the
 * intent's value that initData then sends.
 */
package com.ks.kaishustory.homepage.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.R;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesDetailBean;
import com.ks.kaishustory.homepage.data.protocol.AllCategoriesShowItem;
import com.ks.kaishustory.homepage.presenter.view.AllCategoriesDetailContract;
import com.ks.kaishustory.homepage.service.MainTabService;
import com.ks.kaishustory.homepage.service.impl.MainTabServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.CategoryDetailActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.DateTimeUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps all paging and section state for one screen; each full request replaces it, and each
 * load-more call reads and extends it.
 */
public class AllCategoriesDetailPresenter implements  AllCategoriesDetailContract.Presenter{
    /**
     * Slots in mTabIndexArray, mTabCountArray and mShowItems; album, story, course is also the
     * order the sections appear in the merged list.
     */
    private final int INDEX_ALBUM = 0;
    private final int INDEX_STORY = 1;
    private final int INDEX_COURSE = 2;

    private CategoryDetailActivity mView;
    private final MainTabService mService;
    /**
     * Age level 0, 1 or 2, or -1 until the intent or the birthday fills it; requests send it plus
     * one.
     */
    public int mCurrentSelectedAge = -1;
      /**
       * Style filter sent with every request, empty until refreshDataByStyle sets it.
       */
      private String mCurrentTyle = "";
    /**
     * Next page per section: reset to 1 on each full request, raised before a load-more call and
     * lowered again if that call fails.
     */
    private int mAlbumPageNum = 1;
    private int mStoryPageNum = 1;
    private int mCoursePageNum = 1;
    private static final int DEFAULT_STORY_PAGE_SIZE = 20;
    /**
     * Adapter position where each section starts, or -1 for a section that came back empty; passed
     * to updateTabFirstIndex.
     */
    private int[] mTabIndexArray = null;
    /**
     * Total count the server reported per section, 0 for an empty one; passed to refreshData.
     */
    private int[] mTabCountArray = null;

    /**
     * Per-section row lists, null for an empty section; the shown list is their concatenation in
     * index order, so load-more code edits these and re-flattens them.
     */
    private LinkedList<AllCategoriesShowItem>[] mShowItems = null;
    /**
     * The activity is used for every UI call and, through bindToLifecycle, ties each request to
     * its lifecycle.
     */
    public AllCategoriesDetailPresenter(CategoryDetailActivity view) {
        this.mView = view;
        mService = new MainTabServiceImpl();
    }

    @Override
    public void initData() {
        // With no level yet, poupInitAgeDate works it out from the birthday and stores it, so both
        // branches send level plus one; a 4-year-old gives level 1 and request age 2.
        if (mCurrentSelectedAge == -1) {
            requestFromServer(poupInitAgeDate()+1, mView.getCategoryId(), mCurrentTyle,true);

        }else {
            requestFromServer(mCurrentSelectedAge+1, mView.getCategoryId(), mCurrentTyle,true);
        }



    }
    @Override
    public void refreshDataByAge(int age) {
        this.mCurrentSelectedAge = age;
        // getRequestAge turns levels 0 and 1 into 1 and 2 and anything else into 3.
        requestFromServer(getRequestAge(age), mView.getCategoryId(), mCurrentTyle,false);
    }
    @Override
    public void refreshDataByStyle(String style) {
        this.mCurrentTyle = style;
        requestFromServer(mCurrentSelectedAge + 1, mView.getCategoryId(), mCurrentTyle,false);
    }

    @SuppressLint("CheckResult")
    private void requestFromServer(int age, int categoryId, String style, boolean isfirst) {
        // A full reload rebuilds the list from page one, so every section's paging starts over.
        mAlbumPageNum = 1;
        mStoryPageNum = 1;
        mCoursePageNum = 1;
        // Only the first load uses the full-page network view; later reloads keep the current list
        // and only toast when offline.
        if (mView != null && isfirst) {
            mView.removeNetWorkView();
        }

        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            if (mView != null) {
                if (isfirst) {
                    mView.loadNetErrorPaper();
                } else {
                    mView.showCenterToast(mView.getResources().getString(R.string.string_network_error_hint));
                }
            }
            return;
        }
        mView.showLoadingDialog();

        // zip waits for all three first pages, each fetched on the io scheduler, and fails as a
        // whole if any one request errors. All three calls pass mAlbumPageNum, which is 1 here
        // because the counters were just reset.
        Observable.zip(mService.getAllCategoriesDetailAlbumList(DEFAULT_STORY_PAGE_SIZE, mAlbumPageNum, style, age, categoryId).subscribeOn(Schedulers.io()),
            mService.getAllCategoriesDetailStoryList(DEFAULT_STORY_PAGE_SIZE, mAlbumPageNum, style, age, categoryId).subscribeOn(Schedulers.io()),
            mService.getAllCategoriesDetailCourseList(DEFAULT_STORY_PAGE_SIZE, mAlbumPageNum, style, age, categoryId).subscribeOn(Schedulers.io()),
            new Function3<AllCategoriesDetailBean, AllCategoriesDetailBean, AllCategoriesDetailBean, LinkedList<AllCategoriesShowItem>>() {
                @Override
                public LinkedList<AllCategoriesShowItem> apply(AllCategoriesDetailBean allCategoriesDetailAlbumListBean,
                       AllCategoriesDetailBean allCategoriesDetailAlbumListBean2,
                       AllCategoriesDetailBean allCategoriesDetailAlbumListBean3) throws Exception {
                    LinkedList<AllCategoriesShowItem> showItems = new LinkedList<>();
                    AllCategoriesDetailBean.AblumBean ablumBean = allCategoriesDetailAlbumListBean.getAblum();
                    AllCategoriesDetailBean.StoryBean storyBean = allCategoriesDetailAlbumListBean2.getStory();
                    AllCategoriesDetailBean.CourseBean courseBean = allCategoriesDetailAlbumListBean3.getVideo_course();

                    // Section state is rebuilt from scratch for this response, so lists from an
                    // earlier age or style never mix into the new one.
                    mTabIndexArray = new int[] {-1, -1, -1};
                    mTabCountArray = new int[] {0, 0, 0};
                    mShowItems = new LinkedList[] {null, null, null};

                    LinkedList<AllCategoriesShowItem> albumShowItems = null;
                    LinkedList<AllCategoriesShowItem> storyShowItems = null;
                    LinkedList<AllCategoriesShowItem> courseShowItems = null;

                    List<AblumBean> ablumList = null;
                    List<com.ks.kaishustory.bean.StoryBean> storyList = null;
                    List<AllCategoriesDetailBean.VideoCourseBean> courseList = null;

                    // A section counts only when its list is non-empty. isMore is overwritten by
                    // each such section, so it ends up holding the flag of the last non-empty one,
                    // the section at the bottom of the merged list.
                    if( ablumBean != null && ablumBean.getList() != null && !ablumBean.getList().isEmpty()) {
                        isMore = ablumBean.isMore();
                        ablumList = ablumBean.getList();
                        albumShowItems = new LinkedList<>();
                        mShowItems[INDEX_ALBUM] = albumShowItems;
                        mTabCountArray[INDEX_ALBUM] = ablumBean.getTotal_count();
                        // Only the first non-empty section is given position 0 here; later
                        // sections' starts depend on list sizes and are filled in by
                        // handleTabIndexPosition.
                        mTabIndexArray[INDEX_ALBUM] = 0;
                    }
                    if( storyBean != null && storyBean.getList() != null && !storyBean.getList().isEmpty()) {
                        isMore = storyBean.isMore();
                        storyList = storyBean.getList();
                        storyShowItems = new LinkedList<>();
                        mShowItems[INDEX_STORY] = storyShowItems;
                        mTabCountArray[INDEX_STORY] = storyBean.getTotal_count();
                        if (ablumList == null) {
                            mTabIndexArray[INDEX_STORY] = 0;
                        }
                    }
                    if( courseBean != null && courseBean.getList() != null && !courseBean.getList().isEmpty()) {
                        isMore = courseBean.isMore();
                        courseList = courseBean.getList();
                        courseShowItems = new LinkedList<>();
                        mShowItems[INDEX_COURSE] = courseShowItems;
                        mTabCountArray[INDEX_COURSE] = courseBean.getTotal_count();
                        if (ablumList == null && storyList == null) {
                            mTabIndexArray[INDEX_COURSE] = 0;
                        }
                    }

                    if(ablumList != null) {
                        for (AblumBean item : ablumList) {
                            albumShowItems.add(AllCategoriesShowItem.albumItem(item));
                        }
                        // A section that is not last gets its own trailing load-more row, since
                        // the list's bottom paging belongs to the last section only; this row
                        // carries an empty AblumBean rather than null.
                        if (storyList != null || courseList != null) {
                            AllCategoriesShowItem loadMoreItem = AllCategoriesShowItem.loadMoreItem();
                            loadMoreItem.ablumBean = new AblumBean();
                            albumShowItems.add(loadMoreItem);
                        }
                        showItems.addAll(albumShowItems);
                    }

                    if(storyList != null) {
                         // The story title row with its total appears only when albums sit above
                         // it.
                         if (ablumList != null) {
                             storyShowItems.add(AllCategoriesShowItem.floorTitleItem("故事", String.valueOf(allCategoriesDetailAlbumListBean2.getStory().getTotal_count())));
                         }
                         // mStoryList becomes this page's story list and every story row is given
                         // that same list, which loadMoreStoryData later extends.
                         mStoryList = storyList;
                        for (com.ks.kaishustory.bean.StoryBean item : storyList) {
                            storyShowItems.add(AllCategoriesShowItem.storyItem(item, mStoryList));
                        }
                        if (courseList != null) {
                            AllCategoriesShowItem loadMoreItem = AllCategoriesShowItem.loadMoreItem();
                            loadMoreItem.storyBean = new StoryBean();
                            storyShowItems.add(loadMoreItem);
                        }
                        showItems.addAll(storyShowItems);
                    }

                    if(courseList != null) {
                        // Courses get a title row whenever any section sits above them, and never
                        // a load-more row because they are always last.
                        if (ablumList != null || storyList != null) {
                            courseShowItems.add(AllCategoriesShowItem.floorTitleItem("课程", String.valueOf(allCategoriesDetailAlbumListBean3.getVideo_course().getTotal_count())));
                        }
                        for (AllCategoriesDetailBean.VideoCourseBean item : courseList) {
                            courseShowItems.add(AllCategoriesShowItem.courseItem(item));
                        }
                        showItems.addAll(courseShowItems);
                    }

                    // With all three sections empty a single empty-page row is returned, so the
                    // subscriber never gets an empty list; the tab arrays then stay at -1 and 0.
                    if (showItems.isEmpty()) {
                        showItems.add(AllCategoriesShowItem.emptyPaperItemType());
                    }
                    return showItems;
                  }
                })
                .compose(mView.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(allCategoriesShowItems -> {
                    // Start positions are computed before refreshData, so the tab positions match
                    // the list about to be shown.
                    mView.dismissLoadingDialog();
                    if (allCategoriesShowItems != null) {
                        handleTabIndexPosition();

                        mView.refreshData(mTabCountArray, allCategoriesShowItems, isMore);
                    }
                }, throwable -> {
                    // The current list stays as it was; only the loading dialog is closed and a
                    // toast shown.
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        mView.showCenterToast(mView.getResources().getString(R.string.string_network_error_hint));
                    }
                });
    }

    /**
     * Derives each section's start from the sizes of the sections above it, title and load-more
     * rows included. With 20 albums, 20 stories and 5 courses the album list holds 21 rows and the
     * story list 22 (title, 20, load-more), so stories start at 21 and courses at 43. A
     * course-only result keeps course at 0 from the combining function. It runs after every
     * load-more too, since rows added to an upper section shift the ones below.
     */
    private void handleTabIndexPosition() {
        if (mShowItems[INDEX_ALBUM] != null) {
            mTabIndexArray[INDEX_STORY] = mShowItems[INDEX_ALBUM].size();
        }
        if (mShowItems[INDEX_ALBUM] != null && mShowItems[INDEX_STORY] != null) {
            mTabIndexArray[INDEX_COURSE] = mShowItems[INDEX_ALBUM].size() + mShowItems[INDEX_STORY].size();
        } else if (mShowItems[INDEX_ALBUM] != null) {
            mTabIndexArray[INDEX_COURSE] = mShowItems[INDEX_ALBUM].size();
        } else if (mShowItems[INDEX_STORY] != null) {
            mTabIndexArray[INDEX_COURSE] = mShowItems[INDEX_STORY].size();
        }

        mView.updateTabFirstIndex(mTabIndexArray);
    }

    @Override
    public void initToolBarData() {
        getUserAgeAndRefreshUI();
    }

    @Override
    public int poupInitAgeDate() {
        if (mCurrentSelectedAge ==-1) {
            int age = 1;
            String birthday = "";
            if(LoginController.getMasterUser()!=null){
                 birthday = LoginController.getMasterUser().getBirthday();
            }
            if (!TextUtils.isEmpty(birthday)) {
                try {
                    age = getUserAge(birthday);
                    age = parseAgeToIntType(age);
                } catch (Exception e) {
                    e.printStackTrace();
                    age = 1;
                }
            }
            mCurrentSelectedAge = age;

        }
        return mCurrentSelectedAge;

        }

    @Override
    public void loadMoreData() {
        if (isMore) {
            AllCategoriesShowItem lastItem = null;
            for(LinkedList<AllCategoriesShowItem> item : mShowItems) {
                if (item != null && !item.isEmpty()) {
                    lastItem = item.getLast();
                }
            }

            if (lastItem == null) return;
            loadMoreData(lastItem.itemType);
        }
    }

    @Override
    public void loadMoreData(int itemType) {
        // Item types 1, 2 and 6 pick the album, story and course loaders; any other type does
        // nothing.
        switch (itemType) {
            // 加载更多专辑
            case 1:
                loadMoreAlbumData();
                break;
            case 2:
                loadMoreStoryData();
                break;
            case 6:
                loadMoreCourseData();
                break;
        }
    }

    /**
     * Fetches the next album page and merges it into the album section.
     */
    private void loadMoreAlbumData() {
        // The page number goes up only after the network check, so an offline try skips no
        // page.
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        mAlbumPageNum++;

        mService.getAllCategoriesDetailAlbumList(DEFAULT_STORY_PAGE_SIZE, mAlbumPageNum, mCurrentTyle, mCurrentSelectedAge + 1, mView.getCategoryId())
            .compose(mView.bindToLifecycle())
            .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
            .subscribe(allCategoriesDetailAlbumListBean -> {
                if (allCategoriesDetailAlbumListBean != null) {
                    LinkedList<AllCategoriesShowItem> albumShowItems = mShowItems[INDEX_ALBUM];
                    LinkedList<AllCategoriesShowItem> storyShowItems = mShowItems[INDEX_STORY];
                    LinkedList<AllCategoriesShowItem> courseShowItems = mShowItems[INDEX_COURSE];
                    AllCategoriesDetailBean.AblumBean ablumBean = allCategoriesDetailAlbumListBean.getAblum();

                    if( ablumBean != null && ablumBean.getList() != null && !ablumBean.getList().isEmpty()) {
                        LinkedList<AllCategoriesShowItem> dataList = new LinkedList<>();
                              List<AblumBean> ablumList = ablumBean.getList();
                            for(AblumBean item : ablumList) {
                                dataList.add(AllCategoriesShowItem.albumItem(item));
                            }
                            // When albums are the only section they are the bottom, so new rows go
                            // through the adapter's bottom load-more. Otherwise the trailing
                            // load-more row is taken off, the page added, the row put back only if
                            // more remain, and the whole list re-flattened for
                            // refreshCenterLoadMoreData. 21 album rows plus 20 new with more left
                            // gives 41, and stories then start at 41.
                            if (courseShowItems == null && storyShowItems == null) {
                                albumShowItems.addAll(dataList);
                                mView.refreshBottomLoadMoreData(dataList, ablumBean.isMore());
                            } else if (storyShowItems != null || courseShowItems != null) {
                                AllCategoriesShowItem loadMoreItem = albumShowItems.removeLast();
                                albumShowItems.addAll(dataList);
                                if (ablumBean.isMore()) {
                                    albumShowItems.add(loadMoreItem);
                                }
                                List<AllCategoriesShowItem> showItems = new LinkedList<>();
                                for (LinkedList<AllCategoriesShowItem> list : mShowItems) {
                                    if (list != null) {
                                        showItems.addAll(list);
                                    }
                                }
                                mView.refreshCenterLoadMoreData(showItems);
                            }
                            // 刷新tab第一个位置
                        handleTabIndexPosition();
                    }
                }
            }, throwable -> {
                // Undoes the page step so the same page is asked for next time; the adapter's
                // load-more failure state is set only when albums are the bottom section.
                mAlbumPageNum--;
                if (mView != null) {
                    mView.showCenterToast(mView.getResources().getString(R.string.string_network_error_hint));
                    if (mShowItems[INDEX_STORY] == null && mShowItems[INDEX_COURSE] == null) {
                        mView.getAdapter().loadMoreFail();
                    }
                }
            });
    }

    /**
     * Same scheme as loadMoreAlbumData: albums are never below stories, so only the course section
     * decides between bottom and middle merging.
     */
    private void loadMoreStoryData() {

        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        mStoryPageNum++;

        mService.getAllCategoriesDetailStoryList(DEFAULT_STORY_PAGE_SIZE, mStoryPageNum, mCurrentTyle, mCurrentSelectedAge + 1, mView.getCategoryId())
                .compose(mView.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(allCategoriesDetailAlbumListBean -> {
                    if (allCategoriesDetailAlbumListBean != null) {
                        LinkedList<AllCategoriesShowItem> storyShowItems = mShowItems[INDEX_STORY];
                        LinkedList<AllCategoriesShowItem> courseShowItems = mShowItems[INDEX_COURSE];
                        AllCategoriesDetailBean.StoryBean storyBean = allCategoriesDetailAlbumListBean.getStory();

                        if( storyBean != null && storyBean.getList() != null && !storyBean.getList().isEmpty()) {
                            LinkedList<AllCategoriesShowItem> dataList = new LinkedList<>();
                            // New stories are also appended to mStoryList, the list every story
                            // row holds, so that list keeps every story loaded so far.
                            mStoryList.addAll(storyBean.getList());
                            List<com.ks.kaishustory.bean.StoryBean> storyList = storyBean.getList();
                            for(com.ks.kaishustory.bean.StoryBean item : storyList) {
                                dataList.add(AllCategoriesShowItem.storyItem(item, mStoryList));
                            }
                            if (courseShowItems == null) {
                                storyShowItems.addAll(dataList);
                                mView.refreshBottomLoadMoreData(dataList, storyBean.isMore());
                            } else if (courseShowItems != null) {
                                AllCategoriesShowItem loadMoreItem = storyShowItems.removeLast();
                                storyShowItems.addAll(dataList);
                                if (storyBean.isMore()) {
                                    storyShowItems.add(loadMoreItem);
                                }
                                List<AllCategoriesShowItem> showItems = new LinkedList<>();
                                for (LinkedList<AllCategoriesShowItem> list : mShowItems) {
                                    if (list != null) {
                                        showItems.addAll(list);
                                    }
                                }
                                mView.refreshCenterLoadMoreData(showItems);
                            }
                            // first tab position
                            handleTabIndexPosition();
                        }
                    }
                }, throwable -> {
                    // Undoes the page step; the adapter's failure state applies only when stories
                    // are the bottom section.
                    mStoryPageNum--;
                    if (mView != null) {
                        mView.showCenterToast(mView.getResources().getString(R.string.string_network_error_hint));
                        if (mShowItems[INDEX_COURSE] == null) {
                            mView.getAdapter().loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Courses are always last when present, so each new page goes through the bottom load-more
     * path and a failure always marks the adapter's load-more failed.
     */
    private void loadMoreCourseData() {
        if (!CommonBaseUtils.isNetworkAvailableNoTip()) {
            return;
        }
        mCoursePageNum++;

        mService.getAllCategoriesDetailCourseList(DEFAULT_STORY_PAGE_SIZE, mCoursePageNum, mCurrentTyle, mCurrentSelectedAge + 1, mView.getCategoryId())
                .compose(mView.bindToLifecycle())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(allCategoriesDetailAlbumListBean -> {
                    if (allCategoriesDetailAlbumListBean != null) {
                        LinkedList<AllCategoriesShowItem> courseShowItems = mShowItems[INDEX_COURSE];
                        AllCategoriesDetailBean.CourseBean courseBean = allCategoriesDetailAlbumListBean.getVideo_course();

                        if( courseBean != null && courseBean.getList() != null && !courseBean.getList().isEmpty()) {
                            LinkedList<AllCategoriesShowItem> dataList = new LinkedList<>();
                            List<AllCategoriesDetailBean.VideoCourseBean> courseList = courseBean.getList();
                            for(AllCategoriesDetailBean.VideoCourseBean item : courseList) {
                                dataList.add(AllCategoriesShowItem.courseItem(item));
                            }
                            // The course section is kept in step with the adapter so later
                            // re-flattening in album or story load-more includes these rows.
                            courseShowItems.addAll(dataList);
                            mView.refreshBottomLoadMoreData(dataList, courseBean.isMore());
                            // 刷新tab第一个位置
                            handleTabIndexPosition();
                        }
                    }
                }, throwable -> {
                    mCoursePageNum--;
                    if (mView != null) {
                        mView.showCenterToast(mView.getResources().getString(R.string.string_network_error_hint));
                        mView.getAdapter().loadMoreFail();
                    }
                });
    }

    /**
     * The intent's AGE_LEVEL replaces any level already stored, and the toolbar label and
     * analytics event follow the resulting level.
     */
    private void getUserAgeAndRefreshUI() {
        if (mView.getIntent() != null) {
            String name = mView.getIntent().getStringExtra("CATEGORY_NAME");
            // Age level comes from the launching intent, or from the user's birthday when the
            // intent has none; level 1 shows the default 3~6 label.
            mCurrentSelectedAge = mView.getIntent().getIntExtra("AGE_LEVEL", -1);
            if (mCurrentSelectedAge == -1) {
                poupInitAgeDate();
            }
            if (mCurrentSelectedAge != -1) {
                // Level 0 shows 0~2岁, level 1 the default label, and 2 or any other intent value
                // 6岁+.
                if (mCurrentSelectedAge == 0) {
                    mView.updateToolBarAge("0~2岁");
                    AnalysisBehaviorPointRecoder.category_detail_page_show("zero_two", name);
                } else if (mCurrentSelectedAge == 1) {
                    handleDefaultAge(name);
                } else {
                    mView.updateToolBarAge("6岁+");
                    AnalysisBehaviorPointRecoder.category_detail_page_show("six_", name);
                }
            } else {
                handleDefaultAge(name);
            }
        }
    }

    /**
     * Default label and its analytics event, shared by the level 1 branch and the fallback branch.
     */
    private void handleDefaultAge(String name) {
            mView.updateToolBarAge("3~6岁");
            AnalysisBehaviorPointRecoder.category_detail_page_show("three_six", name);
    }

    /**
     * Any exception from DateTimeUtil.getAge propagates; poupInitAgeDate catches it and falls back
     * to level 1.
     */
    private int getUserAge(String birthday) throws Exception{
        return DateTimeUtil.getAge(birthday);
    }

    /**
     * Level to request age: 0 gives 1, 1 gives 2, and 2 or any other value, negatives included,
     * gives 3.
     */
    private int getRequestAge(int age) {
        int pAge = 3;
        if (age == 0)  {
            pAge = 1;
        } else if (age == 1) {
            pAge = 2;
        } else {
            pAge = 3;
        }
        return pAge;
    }
    /**
     * Inclusive upper bounds in years for levels 0 and 1, used by parseAgeToIntType and
     * parseAgeToString.
     */
    public static final int AGE_FIRST = 2;
    public static final int AGE_SECOND = 6;
    /**
     * The values 1 to 3 match the request ages getRequestAge returns for levels 0 to 2.
     */
    public static final int AGE_FIRST_LEVEL = 1;
    public static final int AGE_SECOND_LEVEL = 2;
    public static final int AGE_THREE_LEVEL = 3;
    /**
     * Years to level: up to 2 gives 0, 3 to 6 gives 1, above 6 gives 2; a negative age also gives
     * 0.
     */
    private int parseAgeToIntType(int age) {
        if (age <= AGE_FIRST) {
            return 0;
        } else if (age <= AGE_SECOND) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Uses the same thresholds as parseAgeToIntType and yields the same labels the toolbar shows
     * for each level.
     */
    private String parseAgeToString(int age) {
        if (age <= AGE_FIRST) {
            return "0~2岁";
        } else if (age <= AGE_SECOND) {
            return "3~6岁" ;
        } else {
            return "6岁+";
        }
    }

  /**
   * Set by the full request's combining function; read by loadMoreData and passed to refreshData.
   */
  private boolean isMore = false;
  /**
   * Replaced by the first story page on each full request and extended by loadMoreStoryData; every
   * story row is built with this list.
   */
  private List<StoryBean> mStoryList = new LinkedList<>();
}
