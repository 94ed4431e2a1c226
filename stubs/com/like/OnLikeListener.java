// Stand-in for Like Button (com.like, jd-alexander): not served by Maven Central (JitPack/JCenter only).
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
