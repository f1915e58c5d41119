/*
 * Defines the calls between the village photo-comment screen and its presenter. The view shows the
 * photo, the village and its comments.
 */
package nl.valnevik.android.ui.villages;

import android.util.Pair;

import java.util.List;

import nl.valnevik.android.base.MvpView;
import nl.valnevik.android.data.comment.Comment;
import nl.valnevik.android.data.villages.local.Photo;
import nl.valnevik.android.data.villages.local.Village;

interface VillagePhotoCommentContract {
  interface Presenter {
    void checkIfVillageExists();

    void loadData();

    void likeUpdate(int id, boolean newState, int count);

    void deleteComment(String commentId, int villageId);

    void updateContent();

    boolean isLoggedIn();
  }

  interface View extends MvpView {
    /**
     * Pair here is android.util.Pair, not the androidx Pair that the live-update presenter uses.
     */
    void loadVillageInfo(Pair<Photo, Village> info, List<Comment> comments);

    void showLoading(boolean show);
  }
}
