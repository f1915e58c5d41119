/*
 * Drives the screen for one photo and its comment thread, which can be a village photo or a live
 * update; the flag set at construction decides which branch loadData, updateContent, deleteComment
 * and likeUpdate take. Both load paths use combineLatest to join a photo source with the village
 * from VillagesRepository. They parse the photo's comments JSON into Comment objects with Moshi
 * and pass the pair and the comments to the view's loadVillageInfo. Each delivered load caches the
 * village's favorite flag, which later village refreshes and comment deletes pass back to the
 * repository.
 */
package nl.valnevik.android.ui.villages;

import android.util.Pair;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import nl.valnevik.android.base.RxBasePresenter;
import nl.valnevik.android.data.comment.Comment;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.Photo;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.utilities.AdapterFactoryMoshi;
import nl.valnevik.android.utilities.AnalyticsManager;

import rx.Observable;

import timber.log.Timber;

/**
 * Presenter for one photo with its comments, serving either a village photo or a live update.
 * mIsLiveUpdate picks the path, and the two paths read from different repositories.
 */
class VillagePhotoCommentPresenter extends RxBasePresenter<VillagePhotoCommentContract.View>
      implements VillagePhotoCommentContract.Presenter
{
  private final VillagesRepository mVillagesRepository;
  private final LiveUpdatesRepository mLiveUpdatesRepository;
  private final PreferencesRepository mPreferences;
  /**
   * Ids are fixed for the life of the presenter, so another photo or village needs a new
   * presenter.
   */
  private final int                   mVillageId;
  /**
   * Set once here and never changed; every mode-dependent branch in this class reads it.
   */
  private final boolean               mIsLiveUpdate;
  private final int                   mPhotoId;
  /**
   * Copied from the village's favorite field, where only 1 counts as true, each time a load
   * delivers. It stays false until then, and updateVillage and the village branch of deleteComment
   * pass whatever value it holds.
   */
  private       boolean               mVillageIsFavorite = false;

  /**
   * photoId comes before villageId; both are plain ints, so swapping them at the call site would
   * still compile.
   */
  VillagePhotoCommentPresenter(VillagesRepository villagesRepository,
                               LiveUpdatesRepository liveUpdatesRepository,
                               PreferencesRepository preferences,
                               int photoId,
                               int villageId,
                               boolean isLiveUpdate)
  {
    mVillagesRepository = villagesRepository;
    mLiveUpdatesRepository = liveUpdatesRepository;
    mPreferences = preferences;
    mPhotoId = photoId;
    mVillageId = villageId;
    mIsLiveUpdate = isLiveUpdate;
  }

  @Override
  public void checkIfVillageExists()
  {
    // Looks the village up by id and calls updateVillage only when the returned list is empty; a
    // failure is only logged.
    mVillagesRepository.checkForVillage(mVillageId).subscribe(villages -> {
      if (villages.size() == 0)
      {
        updateVillage();
      }
    }, throwable -> Timber.e(throwable, "Failed checking for village"));
  }

  @Override
  public void likeUpdate(int messageId, boolean liked, int likeCount)
  {
    // The repository gets likeCount shifted by one: 4 becomes 5 on a like and 3 on an unlike.
    // The last argument is true for village photos and false for live updates.
    if (liked)
    {
      // The analytics label uses the live update wording in both modes; only the message id
      // changes.
      AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Like live update (" + messageId + ")", 0L);
      //Like
      mSubscriptions.add(mLiveUpdatesRepository.likeUpdate(messageId,
                                                           likeCount + 1,
                                                           !mIsLiveUpdate)
                                               .subscribe(t -> {
                                                 //success
                                               }, throwable -> Timber.e(throwable, "Failed liking post")));
      return;
    }
    //Unlike
    AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Unlike live update (" + messageId + ")", 0L);
    // Success does nothing and failure is only logged, so this class never rolls back the like
    // count it sent.
    mSubscriptions.add(mLiveUpdatesRepository.unLikeUpdate(messageId,
                                                           likeCount - 1,
                                                           !mIsLiveUpdate)
                                             .subscribe(t -> {
                                               //success
                                             }, throwable -> Timber.e(throwable, "Failed un-liking post")));
  }

  @Override
  public boolean isLoggedIn()
  {
    // A stored user id of zero or below counts as logged out.
    return (mPreferences.getUserId() > 0);
  }

  @Override
  public void loadData()
  {
    if (mIsLiveUpdate)
    {
      loadLiveUpdateData();
      return;
    }
    loadVillageData();
  }

  private void loadLiveUpdateData()
  {
    // A new Moshi instance and List<Comment> adapter are built on each call; the subscriber
    // captures the adapter and reuses it for every emission.
    Moshi moshi = new Moshi.Builder().add(AdapterFactoryMoshi.create()).build();
    final JsonAdapter<List<Comment>> adapter =
          moshi.adapter(Types.newParameterizedType(List.class,
                                                   Comment.class));
    //display loading indicator
    toggleLoading(true);
    //get live update info:
    mSubscriptions.add(Observable.combineLatest(mLiveUpdatesRepository.loadLiveUpdate(mPhotoId, mVillageId),
                                                mVillagesRepository.loadVillage(mVillageId),
                                                Pair::new)
                                 .subscribe(update -> {
                                   //convert the live update to photo and village data for processing
                                   Photo photo = Photo.builder()._id(update.first._id())
                                                      .url(update.first.url())
                                                      .oord_id(update.first.dorpen_id())
                                                      .date(update.first.datum_foto())
                                                      .message(update.first.message())
                                                      .app_fotos_id(update.first.app_fotos_id())
                                                      .comments(update.first.reacties())
                                                      .sort(0)
                                                      .likes(String.valueOf(update.first.likes()))
                                                      .liked(update.first.liked())
                                                      .name(update.first.name())
                                                      .build();

                                   // combineLatest emits once both the live update and the village
                                   // have produced a value, then again whenever either changes, so
                                   // this conversion can run several times. The live update is
                                   // rebuilt as a Photo with sort 0 and likes as text, so the view
                                   // gets the same Pair<Photo, Village> shape as the village path.
                                   Pair<Photo, Village> pair = new Pair<>(photo, update.second);
                                   if (isViewAttached())
                                   {
                                     try
                                     {
                                       // Any favorite value other than 1 leaves the cached flag
                                       // false.
                                       mVillageIsFavorite = (pair.second.favorite() == 1);
                                       // If Moshi throws IOException on the comments JSON, the
                                       // stack trace is printed and the view keeps its previous
                                       // content, but the loading flag below is still cleared.
                                       List<Comment> result = adapter.fromJson(pair.first.comments());
                                       getMvpView().loadVillageInfo(pair, result);
                                     }
                                     catch (IOException e)
                                     {
                                       e.printStackTrace();
                                     }
                                   }
                                   // Loading is switched off after each emission, on error and on
                                   // completion, so every way the stream can end hides the
                                   // indicator.
                                   toggleLoading(false);
                                 },
                                            throwable ->
                                            {
                                              toggleLoading(false);
                                              Timber.e(throwable, "Failed loading village photo");
                                            }, () -> toggleLoading(false)));

  }

  /**
   * All indicator changes pass through here, so callbacks that arrive after the view has detached
   * do nothing.
   */
  private void toggleLoading(boolean isLoading)
  {
    if (isViewAttached())
    {
      getMvpView().showLoading(isLoading);
    }

  }

  /**
   * Follows the same flow as loadLiveUpdateData, except that the photo comes straight from
   * VillagesRepository and needs no conversion.
   */
  private void loadVillageData()
  {
    //display loading indicator
    toggleLoading(true);
    Moshi moshi = new Moshi.Builder().add(AdapterFactoryMoshi.create()).build();
    final JsonAdapter<List<Comment>> adapter =
          moshi.adapter(Types.newParameterizedType(List.class,
                                                   Comment.class));
    //get village photo info:
    mSubscriptions.add(Observable.combineLatest(mVillagesRepository.loadPhoto(mPhotoId, mVillageId),                                                mVillagesRepository.loadVillage(mVillageId),
                                                Pair::new)
                                 .subscribe(pair -> {
                                              if (isViewAttached())
                                              {
                                                try
                                                {
                                                  // The favorite flag is cached before parsing, so it
                                                  // is updated even when the comments JSON fails to
                                                  // parse.
                                                  mVillageIsFavorite = (pair.second.favorite() == 1);
                                                  List<Comment> result = adapter.fromJson(pair.first.comments());
                                                  getMvpView().loadVillageInfo(pair, result);
                                                }
                                                catch (IOException e)
                                                {
                                                  e.printStackTrace();
                                                }
                                              }
                                              toggleLoading(false);
                                            },
                                            throwable ->
                                            {
                                              toggleLoading(false);
                                              Timber.e(throwable, "Failed loading village photo");
                                            }, () -> toggleLoading(false)));
  }

  @Override
  public void deleteComment(String commentId, int villageId)
  {
    //For live updates the villageId is irrelevant
    if (!mIsLiveUpdate)
    {
      AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Reactie verwijderd (" + commentId + ")", 0L);
      // In both modes the comment is deleted through LiveUpdatesRepository. For a village photo,
      // flatMap then refreshes the village given as the villageId argument, not mVillageId, with
      // the cached favorite flag.
      mSubscriptions.add(mLiveUpdatesRepository.deleteComment(commentId)
                                               .flatMap(t -> mVillagesRepository.updateVillage(villageId,
                                                                                               mVillageIsFavorite))
                                               .subscribe(success -> {
                                               }, throwable -> Timber.e(throwable, "Failed deleting comment")));

      return;
    }
    //it's a live update
    //update photo to contain new comments
    mSubscriptions.add(mLiveUpdatesRepository.deleteComment(commentId)
                                             .flatMap(t -> mLiveUpdatesRepository.updateSingle(mPhotoId))
                                             .subscribe(success -> {
                                             }, throwable -> Timber.e(throwable, "Failed deleting comment")));
  }

  @Override
  public void updateContent()
  {
    // Refresh results are ignored here, and the view is only fed by the load subscriptions, so new
    // comments appear only when those sources emit again.
    if (mIsLiveUpdate)
    {
      updateLiveUpdate();
      return;
    }
    updateVillage();
  }

  private void updateLiveUpdate()
  {
    //For updating the comments etc we just use the regular updateSingle update, since it provides us with the new comments
    mSubscriptions.add(mLiveUpdatesRepository.updateSingle(mPhotoId).subscribe(b -> {},
                                                                               throwable -> Timber
                                                                                     .e(throwable,
                                                                                        "Failed updating village")));
  }

  /**
   * Also reached from checkIfVillageExists; if no load has delivered yet, mVillageIsFavorite is
   * still false and that is what gets passed.
   */
  private void updateVillage()
  {
    //Reload the village, which also provides us with the new comments
    mSubscriptions.add(mVillagesRepository.updateVillage(mVillageId, mVillageIsFavorite).subscribe(b -> {},
                                                                                                   throwable -> Timber
                                                                                                         .e(throwable,
                                                                                                            "Failed updating village")));
  }
}
