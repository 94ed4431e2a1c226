/*
 * Binds the Eden game lines into item_eden_game_line, which has three fixed slots per line, each
 * with an image, a red dot and a guide arrow. putNewData and setShowGuideGameType both run
 * markGuide, which sets the arrow on games of the guide type before the list is drawn.
 * handleStarShopViewModel stores where a line sits on screen in a single StarShopViewModel, which
 * is read through getStarShopViewModel.
 */
package com.ks.kaishustory.edenpage.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.bean.EdenInfo2;
import com.ks.kaishustory.edenpage.R;

import java.util.List;

/**
 * Game lines of the Eden page: each line shows up to three games of one GameItemBean. Each game
 * view carries its GameListBean as tag and reports taps as item-child clicks.
 */
public class EdenAdapter2 extends BaseQuickAdapter<EdenInfo2.GameItemBean, BaseViewHolder> {

    /**
     * The three arrays are parallel: index i names the image, dot and arrow of slot i, so all
     * three must keep three entries in the same order.
     */
    private static final int[] GAME_IDS = {R.id.eden_game_1, R.id.eden_game_2, R.id.eden_game_3};
    private static final int[] DOT_IDS = {R.id.eden_game_dot_1, R.id.eden_game_dot_2, R.id.eden_game_dot_3};
    private static final int[] ARROW_IDS = {R.id.eden_game_arrow_1, R.id.eden_game_arrow_2, R.id.eden_game_arrow_3};

    private final EdenInfo2.StarShopViewModel mStarShopViewModel = new EdenInfo2.StarShopViewModel();
    /**
     * -1 means no guide, and markGuide ignores any negative value.
     */
    private int mShowGuideGameType = -1;

    public EdenAdapter2() {
        // Starts with no data; the base adapter treats null as an empty list.
        super(R.layout.item_eden_game_line, null);
    }

    public void putNewData(List<EdenInfo2.GameItemBean> gameList) {
        // Marks the guide first, so the arrows are already set when setNewData redraws.
        markGuide(gameList);
        setNewData(gameList);
    }

    /**
     * The game of this type shows the guide arrow; -1 shows none.
     */
    public void setShowGuideGameType(int gameType) {
        mShowGuideGameType = gameType;
        // Re-marks the current data and redraws every line, since the guide game may be in any
        // line.
        markGuide(getData());
        notifyDataSetChanged();
    }

    private void markGuide(List<EdenInfo2.GameItemBean> gameList) {
        if (gameList == null) {
            return;
        }
        for (EdenInfo2.GameItemBean item : gameList) {
            if (item == null || item.gameList == null) {
                continue;
            }
            for (EdenInfo2.GameListBean game : item.gameList) {
                if (game != null && mShowGuideGameType >= 0 && game.gameType == mShowGuideGameType) {
                    game.arrow = true;
                }
            }
        }
    }

    public EdenInfo2.StarShopViewModel getStarShopViewModel() {
        return mStarShopViewModel;
    }

    /**
     * Takes the place and size of the target line for the reward animation; a line not on screen
     * (null) leaves the model as it was.
     */
    public void handleStarShopViewModel(RecyclerView.ViewHolder target) {
        if (target == null || target.itemView == null) {
            return;
        }
        int[] location = new int[2];
        // Screen coordinates of the whole line's itemView, not of a single game slot.
        target.itemView.getLocationOnScreen(location);
        mStarShopViewModel.targetLeft = location[0];
        mStarShopViewModel.targetTop = location[1];
        mStarShopViewModel.viewWidth = target.itemView.getWidth();
        mStarShopViewModel.viewHeight = target.itemView.getHeight();
        mStarShopViewModel.viewType = target.getItemViewType();
    }

    @Override
    protected void convert(BaseViewHolder helper, EdenInfo2.GameItemBean item, int position) {
        List<EdenInfo2.GameListBean> games = item == null ? null : item.gameList;
        for (int i = 0; i < GAME_IDS.length; i++) {
            SimpleDraweeView gameView = helper.getView(GAME_IDS[i]);
            View dot = helper.getView(DOT_IDS[i]);
            View arrow = helper.getView(ARROW_IDS[i]);
            // A line with two games leaves i = 2 empty, so slot three is hidden and its tag
            // cleared, which keeps a recycled view from holding an old game.
            EdenInfo2.GameListBean game = games != null && i < games.size() ? games.get(i) : null;
            if (game == null) {
                gameView.setVisibility(View.GONE);
                gameView.setTag(null);
                dot.setVisibility(View.GONE);
                arrow.setVisibility(View.GONE);
                continue;
            }
            gameView.setVisibility(View.VISIBLE);
            gameView.setTag(game);
            // An open game uses its enabled picture and any other status uses the disabled one; an
            // empty URL falls back to icon.
            String url = game.gameStatus == EdenInfo2.GAME_STATUS_OPEN ? game.gameEnablePicUrl : game.gameDisablePicUrl;
            if (TextUtils.isEmpty(url)) {
                url = game.icon;
            }
            if (!TextUtils.isEmpty(url)) {
                gameView.setImageURI(url);
            }
            dot.setVisibility(game.redDot ? View.VISIBLE : View.GONE);
            arrow.setVisibility(game.arrow ? View.VISIBLE : View.GONE);
            // Only shown slots get the click listener, because hidden slots leave the loop early
            // through continue.
            helper.addOnClickListener(GAME_IDS[i]);
        }
    }
}
