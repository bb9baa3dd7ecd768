// Stand-in for the LikeButton library's com.like.OnLikeListener.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
