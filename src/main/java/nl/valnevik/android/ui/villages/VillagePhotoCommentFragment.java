/*
 * A Fragment that shows one photo with its caption, location, date, like state and comment list,
 * and lets the user like the photo, post, reply to or delete comments, and open the village or the
 * full image. onCreate reads the fragment arguments, builds the repositories and the presenter,
 * and asks the presenter to check the village. onResume subscribes to the refresh state, calls
 * loadData and wires the comment click listener. onPause tears these down again, and onDestroy
 * detaches the view. The presenter calls back into loadVillageInfo, loadComments and showLoading.
 * The photo header is filled once per inflated layout, while like state and comments are redrawn
 * on every callback.
 */
package nl.valnevik.android.ui.villages;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.comment.Comment;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.liveupdates.LiveUpdatesRepository;
import nl.valnevik.android.data.liveupdates.local.LiveUpdatesLocalDataSource;
import nl.valnevik.android.data.liveupdates.remote.LiveUpdatesRemoteDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.Photo;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource;
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource;
import nl.valnevik.android.interfaces.UserSelectedListener;
import nl.valnevik.android.ui.comments.CommentsAdapter;
import nl.valnevik.android.ui.photo.PhotoDetailActivity;
import nl.valnevik.android.ui.postUpdates.PostUpdateActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.RxUtil;
import nl.valnevik.android.utilities.Truss;
import nl.valnevik.android.views.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class VillagePhotoCommentFragment extends Fragment implements VillagePhotoCommentContract.View {

  /**
   * Request code used by postNewCommentScreen; onActivityResult reloads content only when this
   * code returns with RESULT_OK, so a cancelled post triggers no reload.
   */
  private static final int POST_COMMENT = 1;
  /**
   * Parses photo.date() in loadVillageInfo; if a string does not match this pattern, the
   * ParseException is caught there and the date view keeps its previous text.
   */
  private final SimpleDateFormat mDatabaseDateFormat =
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
  private final SimpleDateFormat mRowHourFormat =
      new SimpleDateFormat("HH:mm", Locale.getDefault());
  private CommentsAdapter mCommentsAdapter;
  private NestedScrollView mScrollView;
  /**
   * The host activity, cast in onAttach; it receives the user id when a logged-in user taps a
   * commenter who has an account.
   */
  private UserSelectedListener mUserSelectedCallback;
  private View mLayout;
  /**
   * Kept in a field so onPause can dismiss a delete confirmation that is still showing.
   */
  private MaterialDialog mDialog;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private int mVillageId;
  private int mPhotoId;
  private ImageView mPhotoView;
  private boolean mIsLiveUpdate;

  /**
   * Guards the one-time header setup in loadVillageInfo (image, caption, location, like text and
   * date). onCreateView resets it so a recreated view hierarchy is filled again.
   */
  private boolean mDidLoadVillage = false;

  // IsRefreshing subject
  private final BehaviorSubject<Boolean> mIsRefreshing = BehaviorSubject.create();

  // Subscriptions
  private CompositeSubscription mSubscriptions = new CompositeSubscription();

  /**
   * Created in onCreate, attached there and detached in onDestroy; every user action and refresh
   * goes through it.
   */
  private VillagePhotoCommentPresenter mPresenter;

  /**
   * Stores the ids and the live-update flag under the same keys that onCreate reads back;
   * arguments set this way survive fragment recreation.
   */
  public static VillagePhotoCommentFragment newInstance(int photoId, int villageId, boolean isLiveUpdate) {
    final VillagePhotoCommentFragment villagePhotoCommentFragment = new VillagePhotoCommentFragment();
    Bundle args = new Bundle();
    args.putInt("photoId", photoId);
    args.putInt("villageId", villageId);
    args.putBoolean("isLiveUpdate", isLiveUpdate);
    villagePhotoCommentFragment.setArguments(args);
    return villagePhotoCommentFragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fails fast with a readable message if the host does not implement UserSelectedListener,
    // instead of failing later at the first user tap.
    try {
      mUserSelectedCallback = (UserSelectedListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement UserSelectedListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Requires the fragment to be built via newInstance; without arguments getArguments() is null
    // and this line throws.
    mPhotoId = getArguments().getInt("photoId");
    mVillageId = getArguments().getInt("villageId");
    mIsLiveUpdate = getArguments().getBoolean("isLiveUpdate", false);

    // Init the presenter
    createPresenter();
  }

  /**
   * Builds the api service, preferences, villages and live-updates repositories from the
   * activity's application and passes them to the presenter with the ids from the arguments. It
   * needs an attached activity, so it runs from onCreate after the ids are read. attachView comes
   * before checkIfVillageExists so the presenter has a view to report to.
   */
  private void createPresenter() {
    // Create an api service instance
    final ApiService apiService = ApiUtil.createService(ApiService.class,
        "https://api.backend.example/v1.6/",
        (Application) getActivity().getApplicationContext());

    // Create a new preferences repository
    final PreferencesRepository preferencesRepository =
        new PreferencesRepository((Application) getActivity().getApplicationContext());

    // Create a new villages repository
    final VillagesRepository villagesRepository = VillagesRepository.getInstance(
        VillagesLocalDataSource.getInstance(
            DbModule.provideDatabase(getActivity().getApplication())
        ),
        VillagesRemoteDataSource.getInstance(
            apiService,
            preferencesRepository
        )
    );

    // Create a new liveupdates repository
    final LiveUpdatesRepository liveUpdatesRepository = LiveUpdatesRepository.getInstance(
        LiveUpdatesLocalDataSource.getInstance(
            DbModule.provideDatabase(getActivity().getApplication())
        ),
        LiveUpdatesRemoteDataSource.getInstance(
            apiService,
            preferencesRepository
        ),
        requireContext().getApplicationContext()
    );

    mPresenter = new VillagePhotoCommentPresenter(villagesRepository,
        liveUpdatesRepository,
        preferencesRepository,
        mPhotoId,
        mVillageId,
        mIsLiveUpdate);

    // Attach the view
    mPresenter.attachView(this);

    // Check if a village exists
    mPresenter.checkIfVillageExists();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    //Inflate view
    mLayout = inflater.inflate(R.layout.village_photo_comments, container, false);
    // A new layout has no village info yet
    mDidLoadVillage = false;
    // Set the option menu
    setHasOptionsMenu(true);
    //Set comments
    RecyclerView commentsView = mLayout.findViewById(R.id.comments_holder);
    // Nested scrolling is turned off so the list scrolls as part of the outer NestedScrollView
    // together with the photo card, not as its own scroller.
    commentsView.setLayoutManager(new LinearLayoutManager(getContext()));
    commentsView.setNestedScrollingEnabled(false);
    commentsView.addItemDecoration(new SeparatorDecoration(ContextCompat.getColor(getContext(), R.color.default_list_divider), 1f));
    // Init the swipe to refresh layout
    mSwipeRefreshLayout = mLayout.findViewById(R.id.swipeToRefresh);
    // Pull-to-refresh only asks the presenter for new content; the spinner is turned on and off
    // through showLoading and mIsRefreshing.
    mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.updateContent());
    //Button for posting new comments
    final FloatingActionButton mNewCommentButton =
        mLayout.findViewById(R.id.newComment);
    // Empty parent and react-to values mean a new top-level comment, not a reply.
    mNewCommentButton.setOnClickListener(v -> { postNewCommentScreen("", ""); });

    final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mNewCommentButton.getLayoutParams();
    // Captured once, so every inset dispatch recomputes from the layout margin instead of adding
    // to a margin that was already raised. For example, 16 + 48 gives 64, and a second dispatch
    // gives 64 again, not 112.
    final int originalBottomMargin = layoutParams.bottomMargin;
    ViewCompat.setOnApplyWindowInsetsListener(mNewCommentButton, (v, windowInsets) -> {
      Insets inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
      layoutParams.bottomMargin = originalBottomMargin + inset.bottom;
      mNewCommentButton.setLayoutParams(layoutParams);
      return windowInsets;
    });

    mScrollView = mLayout.findViewById(R.id.scrollView);

    //Hide reaction button on photo details card.
    mLayout.findViewById(R.id.react_btn).setVisibility(View.GONE);

    // Adapter for retrieved comments
    mCommentsAdapter = new CommentsAdapter();
    // Stable ids let the RecyclerView keep item identity and animations across reloads, as long as
    // the adapter supplies unique ids.
    mCommentsAdapter.setHasStableIds(true);

    //Photo view
    mPhotoView = mLayout.findViewById(R.id.photo);
    commentsView.setAdapter(mCommentsAdapter);
    return mLayout;
  }

  /**
   * Function to open postupdates screen to comment
   *
   * @param parentComment parent comments' id
   * @param reactTo       react_to field
   */
  private void postNewCommentScreen(String parentComment, String reactTo) {
    //If no parent comment, scroll down for posting new comment.
    if (parentComment.isEmpty()) {
      //Focus is at the bottom for posting new comment.
      mScrollView.fullScroll(View.FOCUS_DOWN);
    }
    // The photo id goes under "id" with type COMMENT. Reply extras are added only when both
    // parentComment and reactTo are non-empty; a reply with an empty username is posted as a
    // top-level comment.
    Intent commentIntent = new Intent();
    commentIntent.setClass(getActivity(), PostUpdateActivity.class);
    commentIntent.putExtra("id", mPhotoId);
    commentIntent.putExtra("updateType", PostUpdateActivity.Type.COMMENT);
    //If parent comment is not empty, then set extras to post reaction to that comment.
    if (!parentComment.isEmpty() && !reactTo.isEmpty()) {
      commentIntent.putExtra("parent_comment", parentComment);
      commentIntent.putExtra("react_to", reactTo);
    }
    // Started for a result so onActivityResult can refresh the comments after a successful post.
    startActivityForResult(commentIntent, POST_COMMENT);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_village_photo_comment, menu);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Reload content after a comment was posted
    if (requestCode == POST_COMMENT && resultCode == Activity.RESULT_OK) {
      mPresenter.updateContent();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Any item other than to_village is left to the default handling.
    if (item.getItemId() != R.id.to_village) {
      return super.onOptionsItemSelected(item);
    }
    // Open the village details
    Intent villageIntent = new Intent();
    // Opens VillageDetailActivity for the village id taken from the fragment arguments.
    villageIntent.putExtra("id", mVillageId);
    villageIntent.setClass(getActivity(), VillageDetailActivity.class);
    startActivity(villageIntent);
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Report the currently viewed screen to analytics
    AnalyticsManager.Companion.sendScreenView(requireActivity(), "Live Update Foto Reactie (" + mPhotoId + ")");

    // Listen for refresh state
    mSubscriptions.add(mIsRefreshing.observeOn(AndroidSchedulers.mainThread()).subscribe(isRefreshing -> {
      mSwipeRefreshLayout.setRefreshing(isRefreshing);
    }));

    // Called after the refresh subscription exists so that loading states emitted by this call
    // reach the spinner.
    mPresenter.loadData();

    // Listen for delete, react, user selected and show image click events
    mCommentsAdapter.setClickListener(new CommentsAdapter.ClickListener() {
      @Override
      public void onDelete(String commentId) {
        // Deleting happens only after the user confirms. The village id is passed along with the
        // comment id.
        mDialog = new MaterialDialog.Builder(getContext())
            .content(R.string.confirm_delete_comment)
            .positiveText(R.string.ok)
            .negativeText(R.string.cancel)
            .onPositive((dialog, which) -> mPresenter.deleteComment(commentId, mVillageId))
            .build();
        mDialog.show();
      }

      @Override
      public void onReact(String commentId, String usernameOfCommenter) {
        //Open post comment screen and pass properties of commenter's comment.
        postNewCommentScreen(commentId, usernameOfCommenter);
      }

      @Override
      public void onUserSelected(int userId, String userName) {
        // A user id of -1 means the commenter has no account; the toast formats their name into
        // the no-account message.
        if (userId == -1) {
          Toast.makeText(getActivity(), String.format(getResources().getString(R.string.no_account), userName),
              Toast.LENGTH_SHORT).show();
        } else if (mPresenter.isLoggedIn()) {
          mUserSelectedCallback.onUserSelected(userId);
        } else {
          Toast.makeText(getActivity(), getResources().getString(R.string.err_no_access),
              Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onShowImage(View view, String imageUrl) {
        // Opens the full image with a shared-element transition from the tapped view, using the
        // transition name from resources.
        Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat
            .makeSceneTransitionAnimation(getActivity(), view, getString(R.string.photo_transition));
        intent.putExtra("img_url", imageUrl);
        startActivity(intent, options.toBundle());
      }

    });
  }


  @Override
  public void onDestroy() {
    super.onDestroy();

    // Pairs with attachView in createPresenter, so the presenter stops reaching this view once the
    // fragment is destroyed.
    mPresenter.detachView();
  }

  @Override
  public void onPause() {
    // Mirrors onResume. Because each resume adds the refresh subscription and the click listener
    // again, clearing them here keeps them from being registered twice.
    super.onPause();

    // Clean up presenter subscriptions
    mPresenter.resetSubscriptions();

    // Close dialog if necessary
    if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();

    // Clean up adapter
    mCommentsAdapter.removeClickListener();

    // Clean up subscriptions
    RxUtil.unsubscribe(mSubscriptions);
  }

  /**
   * Shows the placeholder when the list is empty and builds the header text from the like count
   * and the comment count. A null like count counts as "0"; any other value must parse as an
   * integer or parseInt throws. With 1 comment the singular string is used; with 0 or 3 the plural
   * is used.
   */
  public void loadComments(String numofLikes, List<Comment> comments) {
    int numOfComments = comments.size();
    if (numofLikes == null) numofLikes = "0";

    if (numOfComments > 0) {
      mLayout.findViewById(R.id.no_comments_placeholder).setVisibility(View.GONE);
    } else {
      mLayout.findViewById(R.id.no_comments_placeholder).setVisibility(View.VISIBLE);
    }
    String textForComments = String.format(Locale.getDefault(), "%d %s",
        numOfComments,
        numOfComments == 1
            ? getResources().getString(R.string.comment)
            : getResources().getString(R.string.comments));

    TextView coolsAndComments = mLayout.findViewById(R.id.cool_and_comments);
    // The resource string takes the like count as a number and the comment phrase as text, for
    // example 5 and "3 comments".
    coolsAndComments.setText(getString(R.string.num_cool_and_comments, Integer.parseInt(numofLikes), textForComments));
    mCommentsAdapter.loadComments(comments);
  }

  /**
   * When the pair has no village, nothing is drawn and the presenter is asked to update content,
   * which leads to another callback. Otherwise the like button and comments are refreshed on every
   * call, and the header only on the first call for this layout.
   */
  @Override
  public void loadVillageInfo(Pair<Photo, Village> photoVillagePair,
                              List<nl.valnevik.android.data.comment.Comment> comments) {
    if (photoVillagePair.second == null) {
      // Reload content
      mPresenter.updateContent();
    } else {
      Photo photo = photoVillagePair.first;
      Village village = photoVillagePair.second;

      setLikedState(photo);
      loadComments(photo.likes(), comments);
      // Check if a village has been loaded
      if (!mDidLoadVillage) {
        // Set the image
        if (photo.url() != null && !photo.url().isEmpty()) {
          // Picasso loads the image asynchronously into mPhotoView. The image and its
          // tap-to-enlarge handler are set only when the url is non-empty.
          Picasso.get().load(photo.url()).into(mPhotoView);

          mPhotoView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
            ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(getActivity(), v, getString(R.string.photo_transition));
            intent.putExtra("img_url", photo.url());
            startActivity(intent, options.toBundle());
          });
        }
        // A null message becomes empty, and the literal text "null" also counts as no caption.
        // Caption and location show as "location: caption" with the location in the alternate
        // color; a caption alone is plain text; a location alone is shown in the alternate color;
        // with neither, the location view is left unchanged.
        String comment = photo.message() != null ? photo.message() : "";
        CharSequence locationText;
        String location = village.oord() != null ? village.oord() : "";
        if (comment.length() > 0 && !comment.equals("null")) {
          if (location.length() > 0) {
            Truss coordinatesAndMessage = new Truss();
            coordinatesAndMessage.pushSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.default_text_color_alt)))
                .append(location).append(": ").popSpan().pushSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.default_text_color)))
                .append(comment);
            locationText = coordinatesAndMessage.build();
            TextView locationView = mLayout.findViewById(R.id.location);
            locationView.setText(locationText);
          } else {
            locationText = comment;
            TextView locationView = mLayout.findViewById(R.id.location);
            locationView.setText(locationText);
          }
        } else {
          if (location.length() > 0) {
            Truss coordinatesAndMessage = new Truss();
            coordinatesAndMessage.pushSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.default_text_color_alt)))
                .append(location);
            locationText = coordinatesAndMessage.build();
            TextView locationView = mLayout.findViewById(R.id.location);
            locationView.setText(locationText);
          }
        }

        // Check if the photo has been liked or not
        final boolean liked = photo.liked();
        final TextView likeText = mLayout.findViewById(R.id.like_txt);
        if (liked) {
          ImageView img = mLayout.findViewById(R.id.like_img);
          img.setImageResource(R.drawable.ic_cool_on);

          likeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_text_color));
          likeText.setText(getResources().getText(R.string.liked_txt));
        } else {
          ImageView img = mLayout.findViewById(R.id.like_img);
          img.setImageResource(R.drawable.ic_cool_off);

          likeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_text_color_alt));
          likeText.setText(getResources().getText(R.string.like_txt));
        }

        // Parse the date string
        try {
          // Stored dates are parsed with mDatabaseDateFormat; everything that follows is skipped
          // if parsing fails.
          final Date date = mDatabaseDateFormat.parse(photo.date());

          // Local strings
          final String today = getString(R.string.today);
          final String yesterday = getString(R.string.yesterday);
          final String dayBeforeYesterday = getString(R.string.day_before_yesterday);

          // Calendar
          final Calendar calendar = Calendar.getInstance();
          final Date currentDate = calendar.getTime();

          // Calculate yesterday
          calendar.add(Calendar.DATE, -1);
          final Date currentDateMinOne = calendar.getTime();

          // Calculate day before yesterday
          calendar.add(Calendar.DATE, -1);
          final Date currentDateMinTwo = calendar.getTime();

          // Date formats
          final SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.date_ddmmyyyy), Locale.getDefault());
          final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(getString(R.string.date_ddmmyyyyHHMM), Locale.getDefault());

          // The date and time are formatted with the resource patterns, and the first 10
          // characters are compared with the date-only format of each of the three days. This
          // assumes the date-time pattern starts with a 10-character date matching the date
          // pattern. When a day matches, its date text is replaced by the localized word and the
          // time is kept; the later checks then compare the replaced text.
          String displayDate = dateTimeFormat.format(date);
          if (displayDate.substring(0, 10).equals(dateFormat.format(currentDate))) {
            displayDate = displayDate.replace(dateFormat.format(currentDate), today);
          }

          if (displayDate.substring(0, 10).equals(dateFormat.format(currentDateMinOne))) {
            displayDate = displayDate.replace(dateFormat.format(currentDateMinOne), yesterday);
          }

          if (displayDate.substring(0, 10).equals(dateFormat.format(currentDateMinTwo))) {
            displayDate = displayDate.replace(dateFormat.format(currentDateMinTwo), dayBeforeYesterday);
          }
          // When the photo has a name, it follows the date after a bullet separator; otherwise
          // only the date is shown.
          if (photo.name() != null && !photo.name().isEmpty()) {

            TextView dateView = mLayout.findViewById(R.id.dateview);
            dateView.setText(String.format("%s \u2022 %s", displayDate, photo.name()));
          } else {
            TextView dateTime = mLayout.findViewById(R.id.dateview);
            dateTime.setText(displayDate);
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }

        // Set only after the whole header is built, including when date parsing failed, so later
        // callbacks skip the header.
        mDidLoadVillage = true;
      }
    }
  }

  @Override
  public void showLoading(boolean show) {
    // May be called from any thread; the subscriber made in onResume switches to the main thread
    // before touching the spinner.
    mIsRefreshing.onNext(show);
  }

  // Update like state
  private void setLikedState(Photo photo) {
    final View likeBtn = mLayout.findViewById(R.id.like_btn);
    final ImageView likeImage = likeBtn.findViewById(R.id.like_img);
    final TextView likeText = likeBtn.findViewById(R.id.like_txt);
    likeBtn.setOnClickListener(null);
    likeBtn.setOnClickListener(v -> {
      mPresenter.likeUpdate(photo.app_fotos_id(), !photo.liked(), Integer.parseInt(photo.likes()));
    });
    if (photo.liked()) {
      likeImage.setImageResource(R.drawable.ic_cool_on);
      likeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_text_color));
      likeText.setText(getResources().getText(R.string.liked_txt));
    } else {
      likeImage.setImageResource(R.drawable.ic_cool_off);
      likeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_text_color_alt));
      likeText.setText(getResources().getText(R.string.like_txt));
    }
  }
}
