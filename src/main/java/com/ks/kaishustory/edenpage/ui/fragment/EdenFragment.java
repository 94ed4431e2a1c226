/*
 * Shows a game hub page: a header with the user's avatar, star count and heart rating, a list of
 * games, and pop-up tips. EdenPresenter loads the page data and calls back into the view methods
 * here, which fill the header and hand game lists to EdenAdapter2. Taps on games, header icons and
 * the avatar open CocosActivity screens, and the isShowGame flag blocks a second launch until
 * onResume clears it. A global layout listener on the window's decor view waits until star counts
 * have arrived, then plays the reward prompt over the star shop row once.
 */
package com.ks.kaishustory.edenpage.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.fragment.AbstractFatherFragment;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.edenpage.R;
import com.ks.kaishustory.edenpage.presenter.EdenPresenter;
import com.ks.kaishustory.edenpage.presenter.view.EdenView;
import com.ks.kaishustory.edenpage.ui.adapter.EdenAdapter2;
import com.ks.kaishustory.edenpage.widgets.EdenInfoTips;
import com.ks.kaishustory.edenpage.widgets.EdenRewardInfoPrompt;
import com.ks.kaishustory.edenpage.widgets.EdenStarRewardInfoTips;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.utils.LoadingDialogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.calvetix.app.libmedia.utils.FastClickChecker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.cocos2dx.javascript.CocosActivity;

@NBSInstrumented
public class EdenFragment extends AbstractFatherFragment implements EdenView, View.OnClickListener,
        EdenRewardInfoPrompt.ShowTipListener, ViewTreeObserver.OnGlobalLayoutListener {
    private KsAvatarView mIvPortrait = null;
    private TextView mTvRewardStar = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Its show-tip callback lands in showTip, and its resources are released in onDestroyView.
     */
    private EdenRewardInfoPrompt mRewardPrompt = null;
    private EdenStarRewardInfoTips mStarRewardInfoTips = null;
    private EdenInfoTips mInfoTips = null;
    private EdenAdapter2 mEdenAdapter = null;
    private LinearLayoutManager mLinearLayoutManager = null;
    private EdenPresenter mEdenPresenter = null;
    private FastClickChecker mFastClickChecker = null;
    /**
     * Set when a game screen is launched so repeated taps are ignored; onResume resets it, and so
     * does a tap on a closed game.
     */
    private boolean isShowGame = false;
    private boolean isVisibleToUser = false;
    private boolean hasShowAnimation = false;//the reward animation is shown only once
    private RatingBar mRatingBarGameHeart = null;
    /**
     * Kept so the same observer the listener was added to can be checked and detached later.
     */
    ViewTreeObserver mViewTreeObserver = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kaishu_eden;
    }

    @Override
    public void onDestroyView() {
        // Calling remove on an observer that is no longer alive throws IllegalStateException, so
        // the listener is detached only while it is alive.
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        mRewardPrompt.releaseResource();
        mEdenPresenter.releaseResource();
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRewardPrompt = view.findViewById(R.id.reward_prompt);
        mRewardPrompt.setShowTipListener(this);
        mStarRewardInfoTips = view.findViewById(R.id.reward_tips);
        mInfoTips = view.findViewById(R.id.info_tips);
        mInfoTips.setOnClickListener(this);
        mRewardPrompt.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The listener sits on the whole window's decor view, so any layout pass in the activity
        // triggers onGlobalLayout, not only this fragment's.
        mViewTreeObserver = getActivity().getWindow().getDecorView().getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    protected void initData() {
        mFastClickChecker = new FastClickChecker();
        // The presenter is created here, after initView, so anything that needs it, such as
        // onDestroyView or setUserVisibleHint, depends on initData having run.
        mEdenPresenter = new EdenPresenter(this, this);
        mEdenAdapter = new EdenAdapter2();

        // The header is inflated with no parent and then added to the adapter, which makes it
        // adapter position 0 and shifts every game row down by one.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_edgen_game_header,
                null, false);
        mIvPortrait = headerView.findViewById(R.id.iv_portrait);
        mTvRewardStar = headerView.findViewById(R.id.tv_reward_star);
        mRatingBarGameHeart = headerView.findViewById(R.id.rating_bar_game_heart);
        mTvRewardStar.setOnClickListener(this);
        headerView.findViewById(R.id.iv_game_question).setOnClickListener(this);
        headerView.findViewById(R.id.iv_game_badge).setOnClickListener(this);
        headerView.findViewById(R.id.iv_game_shop).setOnClickListener(this);
        mIvPortrait.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                // A second tap before onResume is dropped, so only one game screen is opened at a
                // time.
                if (isShowGame) {
                    return;
                }
                isShowGame = true;
                CocosActivity.showFromPortrait(getActivity());
            }
        });
        mEdenAdapter.addHeaderView(headerView);
        mEdenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The launch guard and the fast-click check both run before the tag is read, so a
                // rejected tap leaves isShowGame unchanged.
                if (isShowGame || mFastClickChecker.isFastClick(view)) {
                    return;
                }
                // Only child views tagged with a GameListBean launch anything; any other tagged or
                // untagged child is ignored.
                if (view.getTag() == null || !(view.getTag() instanceof EdenInfo2.GameListBean)) {
                    return;
                }
                isShowGame = true;
                EdenInfo2.GameListBean gameListBean = (EdenInfo2.GameListBean) view.getTag();
                // status 1 means the game is open
                if (gameListBean.gameStatus == 1) {
                    // The arrow guide is cleared on the first launch of a game that showed it,
                    // both in memory and in stored preferences.
                    if (gameListBean.arrow) {
                        gameListBean.arrow = false;
                        clearGuideInfo();
                    }
                    gameListBean.redDot = false;
                    CocosActivity.show(getActivity(), gameListBean.gameType);
                    AnalysisBehaviorPointRecoder.my_kstask_picture_click(gameListBean.gameName);
                } else {
                    showCommonTipsInfo("暂未开放~");
                    // The guard is set before the status check, so it is released again here
                    // because no screen opened and onResume will not run.
                    isShowGame = false;
                }
            }
        });
        mRecyclerView.setAdapter(mEdenAdapter);
        // Dismisses any loading dialog still showing before the first presenter load starts.
        LoadingDialogUtil.get().dismissLoadingDialog();
        mEdenPresenter.loadEdenInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a game screen makes the fragment resumable and tappable again. The
        // refresh redraws red dots and arrows that a launch changed on the beans.
        isShowGame = false;
        if (mEdenAdapter != null)
            mEdenAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateGuide(int position) {
        mEdenAdapter.setShowGuideGameType(position);
    }

    public void clearGuideInfo() {
        // Resets the stored guide game type to "-1"; the value is stored as a string.
        SPUtils.put("eden_cocos_show_arrow_guide_game_type", "-1");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before the view is created the presenter may not exist, so a visibility change reloads
        // only after creation; the first load comes from initData.
        if (isVisibleToUser && isCreated()) {
            mEdenPresenter.loadEdenInfo();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showGames(List<EdenInfo2.GameItemBean> gameList) {
        // Both the first load and later updates replace the adapter's whole data set the same way.
        mEdenAdapter.putNewData(gameList);
    }

    @Override
    public void updateGames(List<EdenInfo2.GameItemBean> gameList) {
        mEdenAdapter.putNewData(gameList);
    }

    @Override
    public void showUserPortrait(String userImg) {
        // A null or empty image URL leaves the avatar's current state as is.
        if (mIvPortrait != null && !TextUtils.isEmpty(userImg)) {
            mIvPortrait.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mIvPortrait, View.VISIBLE);
            mIvPortrait.setBigIcon(userImg);
        }
    }

    @Override
    public void showUserStar(String rewardStar) {
        // An empty star string hides the label, and setText still runs with that empty value.
        int visibility = TextUtils.isEmpty(rewardStar) ? View.GONE : View.VISIBLE;
        mTvRewardStar.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(mTvRewardStar, visibility);
        mTvRewardStar.setText(rewardStar);
    }

    @Override
    public void showUserHp(int hp) {
        // The bar's rating is set while it briefly accepts input, and it is then left in indicator
        // mode so touches cannot change the shown hearts.
        mRatingBarGameHeart.setIsIndicator(false);
        mRatingBarGameHeart.setRating(hp);
        mRatingBarGameHeart.setIsIndicator(true);
    }

    @Override
    public void showGameTipsInfo(String title, String content) {
        mStarRewardInfoTips.show(title, content);
    }

    @Override
    public void showCommonTipsInfo(String content) {
        mInfoTips.show(content);
    }

    @Override
    public void updateStarRewardTipsInfo(int storyStarNum, int commentStarNum) {
        // These counts are read by onGlobalLayout; until at least one is non-zero, the reward
        // prompt does not start.
        mEdenAdapter.getStarShopViewModel().storyStarNumber = storyStarNum;
        mEdenAdapter.getStarShopViewModel().commentStarNumber = commentStarNum;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The question icon asks the presenter for tips, which come back through showGameTipsInfo.
        // Other views registered here, such as the star label, fall through with only the tracking
        // calls.
        if (id == R.id.iv_game_question) {
            mEdenPresenter.showGameTipsInfo();
        } else if (id == R.id.iv_game_shop) {
            // getActivity can be null when the fragment is detached, so both launch branches check
            // it first.
            if (getActivity() != null) {
                CocosActivity.showStarStore(getActivity());
            }
        } else if (id == R.id.iv_game_badge) {
            if (getActivity() != null) {
                CocosActivity.show(getActivity(), 4, 1);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showTip(final int starNum) {
        DialogFactory.showCommonDialog3(null, "", getActivity(), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // The star count chooses the target screen: for example, 12 stars opens the star
                // store and 9 opens the small world.
                if (starNum >= 10) {
                    CocosActivity.showStarStore(getActivity());
                } else {
                    CocosActivity.showSmallWorld(getActivity());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void showEnableCloseTip() {
        DialogFactory.showOnlyContentDialog("小朋友，今天你装扮自己的小世界了吗？", "好的", getActivity(), null);
    }


    @Override
    public void onGlobalLayout() {
        // The counts are written by updateStarRewardTipsInfo. Until one of them has arrived,
        // the listener stays and a later layout tries again.
        if (mEdenAdapter.getStarShopViewModel().storyStarNumber == 0
                && mEdenAdapter.getStarShopViewModel().commentStarNumber == 0) {
            return;
        }
        // The listener is removed once the counts are there, so the prompt is tried once.
        if (mViewTreeObserver.isAlive()) {
            mViewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        // hasShowAnimation keeps the prompt to a single showing for this fragment instance.
        if (hasShowAnimation) {
            return;
        }
        // targetLineNumber is a data index, so with the header in front a value of 2 maps to
        // adapter position 3.
        int firstPos = mEdenAdapter.getStarShopViewModel().targetLineNumber;
        // +1 skips the header view
        RecyclerView.ViewHolder target = mRecyclerView.findViewHolderForAdapterPosition(firstPos + 1);
        mEdenAdapter.handleStarShopViewModel(target);
        mRewardPrompt.show(mEdenAdapter.getStarShopViewModel(), mEdenAdapter.getStarShopViewModel().storyStarNumber, mEdenAdapter.getStarShopViewModel().commentStarNumber);
        hasShowAnimation = true;
    }

    @Override
    protected String getUmengPageName() {
        return "答题";
    }

    /**
     * Lets a caller trigger a reload; before initData it does nothing, because no presenter exists
     * yet.
     */
    public void loadData() {
        if (mEdenPresenter != null) {
            mEdenPresenter.loadEdenInfo();
        }
    }

    @Override
    public String getTitleStr() {
        return "答题";
    }

}
