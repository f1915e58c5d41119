/*
 * Shows one news article in a WebView built from an HTML asset template, with its comments in a
 * bottom sheet, a share action and a banner ad. The fragment is created through newInstance with
 * the article id. onCreate builds the presenter from the repositories and attaches this view to
 * it. Each onResume subscribes to the refresh state and asks the presenter for the article and
 * comments, which arrive through loadNewsArticle and loadComments. onPause cancels the fragment's
 * and the presenter's subscriptions, and onDestroy detaches the view. The host activity must
 * implement UserSelectedListener and LoginSelectedListener.
 */
package nl.valnevik.android.ui.news;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.comment.Comment;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.news.NewsRepository;
import nl.valnevik.android.data.news.local.NewsItem;
import nl.valnevik.android.data.news.local.NewsLocalDataSource;
import nl.valnevik.android.data.news.remote.NewsRemoteDataSource;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.interfaces.LoginSelectedListener;
import nl.valnevik.android.interfaces.UserSelectedListener;
import nl.valnevik.android.ui.comments.CommentsAdapter;
import nl.valnevik.android.ui.photo.PhotoDetailActivity;
import nl.valnevik.android.ui.postUpdates.PostUpdateActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.utilities.RxUtil;
import nl.valnevik.android.utilities.Truss;
import nl.valnevik.android.views.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class NewsDetailFragment extends Fragment implements NewsDetailContract.View {

    /**
     * Argument key for the article id, written in newInstance and read in onCreate and
     * createPresenter.
     */
    private final static String NEWS_ID = "newsId";
    /**
     * Request code for the comment screen, matched again in onActivityResult.
     */
    private static final int POST_COMMENT = 1;
    /**
     * Holds the latest loading flag. A BehaviorSubject replays its last value to each new
     * subscriber, so the subscription made in onResume immediately gets the current state.
     */
    private final BehaviorSubject<Boolean> mIsRefreshing = BehaviorSubject.create();
    /**
     * Holds the refresh-state subscription. It is cancelled in onPause and rebuilt in onResume.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private CommentsAdapter mCommentsAdapter;
    private LinearLayout mAdHolder;
    private AdView mAdView;
    private RecyclerView mCommentsList;
    private LoginSelectedListener mLoginSelectedCallback;
    private UserSelectedListener mUserSelectedCallback;
    private NewsDetailPresenter mPresenter;
    private WebView mWebView;
    /**
     * Used for the ad content URL and as the "id" extra when posting a comment.
     */
    private int mNewsId;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRefreshLayout mSwipeRefreshLayoutComments;
    private BottomSheetBehavior<LinearLayout> mBottomSheet;
    /**
     * Whichever confirm or login dialog was built last. onPause dismisses it if it is still
     * showing.
     */
    private MaterialDialog mDialog;
    private ShareActionProvider mShareActionProvider;
    /**
     * Stays null until the first article loads. Until then the share menu item does nothing.
     */
    private Intent mShareIntent;
    /**
     * Stays null if onCreateView got no container. loadComments checks for that.
     */
    private View mLayout;

    public NewsDetailFragment() {
    }

    /**
     * The id goes into the fragment arguments rather than a field, because the framework restores
     * arguments when it recreates the fragment.
     */
    public static NewsDetailFragment newInstance(int newsId) {
        Bundle arguments = new Bundle();
        arguments.putInt(NEWS_ID, newsId);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            mUserSelectedCallback = (UserSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement UserSelectedListener");
        }

        try {
            mLoginSelectedCallback = (LoginSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LoginSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was made through newInstance. Without arguments, getArguments
        // returns null and this line throws.
        mNewsId = getArguments().getInt(NEWS_ID);

        mCommentsAdapter = new CommentsAdapter();
        // Stable ids must be set before the adapter is attached to a RecyclerView, which is why
        // this happens here, ahead of onCreateView.
        mCommentsAdapter.setHasStableIds(true);

        //init presenter
        createPresenter();
    }

    /**
     * Builds the API service, preferences, local and remote news sources and the repository, then
     * attaches this view. The presenter can therefore call back before any view exists, which is
     * why loadNewsArticle checks isAdded and loadComments checks mLayout.
     */
    private void createPresenter() {
        ApiService service = ApiUtil.createService(ApiService.class, "https://api.snowapp.example/v1.6/", (Application) requireActivity().getApplicationContext());
        PreferencesRepository preferencesRepository = new PreferencesRepository((Application) requireActivity().getApplicationContext());

        NewsLocalDataSource newsLocalDataSource = NewsLocalDataSource.getInstance(DbModule.provideDatabase(requireActivity().getApplication()));
        NewsRemoteDataSource newsRemoteDataSource = NewsRemoteDataSource.getInstance(service, preferencesRepository);
        NewsRepository repository = new NewsRepository(newsLocalDataSource, newsRemoteDataSource);

        mPresenter = new NewsDetailPresenter(repository, preferencesRepository, getArguments().getInt(NEWS_ID));
        mPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the share item appears.
        setHasOptionsMenu(true);

        // With no container, no layout is inflated and every view field stays null.
        if (container == null) {
            return null;
        }

        mLayout = inflater.inflate(R.layout.news_detail, container, false);
        // detail view
        mSwipeRefreshLayout = mLayout.findViewById(R.id.swipeToRefresh);
        // Both swipe layouts trigger the same refresh, and mIsRefreshing mirrors its state onto
        // both.
        mSwipeRefreshLayout.setOnRefreshListener(() -> mPresenter.updateArticle());

        // comments Swipe to refresh
        mSwipeRefreshLayoutComments = mLayout.findViewById(R.id.swipeToRefreshComments);
        mSwipeRefreshLayoutComments.setOnRefreshListener(() -> mPresenter.updateArticle());

        // advertisements
        mAdHolder = mLayout.findViewById(R.id.adHolder);
        // The ad view is created in code but is only put into mAdHolder by createBanner, once ads
        // may be requested.
        mAdView = new AdView(requireActivity());
        mAdView.setAdUnitId(getString(R.string.banner_ad_news_tag));
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        mWebView = mLayout.findViewById(R.id.webview);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        View newCommentButton = mLayout.findViewById(R.id.newComment);
        // Empty parent and reply values mark a top-level comment, which makes postNewCommentScreen
        // expand the sheet and jump to the last comment.
        newCommentButton.setOnClickListener(view -> postNewCommentScreen("", ""));

        // Comments section
        mCommentsList = mLayout.findViewById(R.id.news_comments);
        mCommentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommentsList.setNestedScrollingEnabled(false);
        SeparatorDecoration decoration = new SeparatorDecoration(ContextCompat.getColor(requireContext(), R.color.default_list_divider), 1f);
        mCommentsList.addItemDecoration(decoration);

        // Bind comments to adapter
        mCommentsList.setAdapter(mCommentsAdapter);

        LinearLayout sheet = mLayout.findViewById(R.id.sheet);
        mBottomSheet = BottomSheetBehavior.from(sheet);

        // keep the comments list and the new comment button clear of the system bars
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)newCommentButton.getLayoutParams();
        // The base margin is captured once, so each insets pass adds the bar height to the
        // original value instead of piling up. With a 16 px margin and a 48 px bar, every pass
        // gives 64 px, not 112 px on the second pass.
        final int bottomMargin = layoutParams.bottomMargin;
        ViewCompat.setOnApplyWindowInsetsListener(sheet, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Bottom padding equal to the system bar height lets the last comment scroll above the
            // navigation bar.
            mCommentsList.setPadding(
                    mCommentsList.getPaddingLeft(),
                    mCommentsList.getPaddingTop(),
                    mCommentsList.getPaddingRight(),
                    bars.bottom);

            layoutParams.bottomMargin = bottomMargin + bars.bottom;
            newCommentButton.setLayoutParams(layoutParams);

            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets;
        });


        // manage behavior
        final ImageView toggleComments = mLayout.findViewById(R.id.toggleComments);
        final View scrollDownView = mLayout.findViewById(R.id.scrollDown);
        scrollDownView.setOnClickListener(view -> {
            if (mCommentsList.getAdapter() != null) {
                // Jumps to the last comment. The adapter check avoids a null dereference before an
                // adapter is set.
                mCommentsList.scrollToPosition(mCommentsList.getAdapter().getItemCount() - 1);
            }
        });
        mBottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded. Halfway, at 0.5,
                // gives alpha 0.5 and a 90 degree arrow rotation, and full expansion gives alpha 1
                // and 180 degrees.
                float alpha = 0f + slideOffset;
                scrollDownView.setAlpha(alpha);
                mCommentsList.setAlpha(alpha);
                toggleComments.setRotation(slideOffset * 180);
            }
        });
        sheet.setOnClickListener(view -> {
            // Tapping the sheet collapses it when expanded and expands it from any other state.
            int state = mBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED;
            mBottomSheet.setState(state);
        });
        // The comment bar only ever expands the sheet, unlike the sheet's own toggle.
        mLayout.findViewById(R.id.commentBar).setOnClickListener(view -> mBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED));

        return mLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view to analytics on every resume, not only the first.
        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Weerbericht detail");

        // Show the refresh state on both swipe-to-refresh layouts
        mSubscriptions.add(mIsRefreshing.observeOn(AndroidSchedulers.mainThread()).subscribe((refreshing) -> {
            mSwipeRefreshLayout.setRefreshing(refreshing);
            mSwipeRefreshLayoutComments.setRefreshing(refreshing);
        }));

        // Load News article
        mPresenter.loadNewsArticle();

        // Load News articles comments
        mPresenter.loadComments();

        // Comments click listener
        mCommentsAdapter.setClickListener(new CommentsAdapter.ClickListener() {
            @Override
            public void onDelete(String commentId) {
                // Show confirm dialog
                mDialog = new MaterialDialog.Builder(requireContext())
                        .content(R.string.confirm_delete_comment)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onPositive((dialog, which) -> mPresenter.deleteComment(commentId))
                        .build();
                mDialog.show();
            }

            @Override
            public void onReact(String parentComment, String reactTo) {
                postNewCommentScreen(parentComment, reactTo);
            }

            @Override
            public void onUserSelected(int userId, String userName) {
                // A user id of -1 has no account, so the name is formatted into a toast instead of
                // opening a profile. Real profiles open only for logged-in users.
                if (userId == -1) {
                    Toast.makeText(requireActivity(), String.format(getResources().getString(R.string.no_account), userName), Toast.LENGTH_SHORT).show();
                } else {
                    if (mPresenter.isUserLoggedIn()) {
                        mUserSelectedCallback.onUserSelected(userId);
                    } else {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.err_no_access), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onShowImage(View image, String imgUrl) {
                // Opens the photo with a shared-element transition keyed by the photo_transition
                // name, passing the URL as the "img_url" extra.
                Intent intent = new Intent(requireActivity(), PhotoDetailActivity.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), image, getString(R.string.photo_transition));
                intent.putExtra("img_url", imgUrl);
                startActivity(intent, options.toBundle());
            }
        });
    }

    @Override
    public void showLoading(boolean loading) {
        // Only pushes the flag. The views change in the onResume subscription, on the main thread.
        mIsRefreshing.onNext(loading);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true even while the share intent is null, so the item counts as handled and
        // nothing else processes it.
        if (item.getItemId() == R.id.menu_item_share) {
            if (mShareIntent != null) {
                startActivity(Intent.createChooser(mShareIntent, null));
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Show the article
     */
    @Override
    public void loadNewsArticle(NewsItem news) {
        // The presenter may answer after the fragment is detached. requireActivity would then
        // throw, so the method returns early.
        if (!isAdded()) {
            return;
        }

        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        // The share intent is rebuilt and a banner requested on every article load, including
        // refreshes.
        makeShareIntent(news);
        createBanner();

        // These views are looked up in the activity, not in mLayout, so they must exist in the
        // host's layout.
        ImageView image = requireActivity().findViewById(R.id.large_news_image);
        TextView titleText = requireActivity().findViewById(R.id.news_detail_title);
        TextView dateText = requireActivity().findViewById(R.id.news_detail_date);

        // When the activity has an extra content frame, the title goes into the subtitle, which
        // onPause clears again. Otherwise it replaces the action bar title.
        if (requireActivity().findViewById(R.id.extra_content_frame) != null) {
            if (actionBar != null) {
                actionBar.setSubtitle(news.title());
            }
        } else {
            if (actionBar != null) {
                actionBar.setTitle(news.title());
            }
        }

        String html;

        InputStream is;
        try {
            is = requireActivity().getAssets().open("news.html");

            // The asset is read first, so an IOException skips the image, title, date and web
            // view. Only the action bar, share intent and banner have been updated by then.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            html = new String(buffer);

            String date = "";

            // A stored value of the form yyyy-MM-dd HH:mm:ss is shown as dd MMMM yyyy - HH:mm,
            // with the month written out in the default locale. If parsing fails, the date stays
            // empty.
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("CET"));

            SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM yyyy - HH:mm", Locale.getDefault());

            try {
                cal.setTime(storedFormat.parse(news.date()));
                date = displayFormat.format(cal.getTime());
            } catch (ParseException ignore) {
            }

            // An image is loaded only when the URL is non-empty. Otherwise the ImageView keeps
            // whatever it showed before.
            if (!news.image().isEmpty()) {
                Picasso.get()
                        .load(news.image())
                        .fit()
                        .centerCrop()
                        .into(image);
            }
            titleText.setText(news.title());
            dateText.setText(date);

            // The template is used as a format string with the article body as its only argument,
            // so a literal percent sign in it must be written as %%.
            // The base URL lets relative links and images in the body resolve against the site.
            mWebView.loadDataWithBaseURL("https://www.snowapp.example/", String.format(Locale.getDefault(), html, news.full()), "text/html", "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the consent manager says ads cannot be requested. The content URL includes
     * the article id.
     */
    private void createBanner() {
        GoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                new GoogleMobileAdsConsentManager(requireActivity());

        if (!googleMobileAdsConsentManager.getCanRequestAds()) {
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.setContentUrl(String.format("https://snowapp.example/w/%s", mNewsId));

        mAdView.loadAd(builder.build());

        // The holder is emptied first because this runs on every article load. Adding a view that
        // already has a parent throws.
        mAdHolder.removeAllViews();
        mAdHolder.addView(mAdView);

        // only show when loaded
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdHolder.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void loadComments(List<Comment> comments) {
        int numComments = comments.size();

        // With no layout, the whole update is skipped, including handing the list to the adapter.
        if (mLayout != null) {
            View placeholder = mLayout.findViewById(R.id.no_comments_placeholder);
            // The empty-state placeholder shows only when there are zero comments.
            if (numComments > 0) {
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                }
            } else {
                if (placeholder != null) {
                    placeholder.setVisibility(View.VISIBLE);
                }
            }

            // Format number of comments for display
            Truss truss = new Truss();
            // Builds a label such as " • 3 comments", with the bullet in the date colour and the
            // count in the alternate text colour. Exactly 1 uses the singular string, and any
            // other count, including 0, uses the plural.
            truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.feed_row_date)))
                    .append(" • ")
                    .popSpan();
            truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.default_text_color_alt)))
                    .append(String.format(Locale.getDefault(), "%d %s", numComments, numComments == 1 ? getResources().getString(R.string.comment) : getResources().getString(R.string.comments)));

            TextView textView = mLayout.findViewById(R.id.num_comments);
            textView.setText(truss.build());

            // The adapter gets the list last, after the placeholder and count are updated.
            mCommentsAdapter.loadComments(comments);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears the subtitle that loadNewsArticle set when there is an extra content frame, so it
        // does not stay behind on the next screen.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (requireActivity().findViewById(R.id.extra_content_frame) != null) {
            if (actionBar != null) {
                actionBar.setSubtitle("");
            }
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // Cancel subscriptions
        mPresenter.resetSubscriptions();
        RxUtil.unsubscribe(mSubscriptions);
    }

    /**
     * Formats the article date as dd-MM-yyyy and fills the title, date and weather id into plain
     * and HTML share strings. Both go on one text/plain intent. If the date cannot be parsed, it
     * is left empty.
     */
    private void makeShareIntent(NewsItem news) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("CET"));

        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", new Locale("nl_NL"));

        String date = "";
        try {
            cal.setTime(storedFormat.parse(news.date()));
            date = displayFormat.format(cal.getTime());
        } catch (ParseException ignore) {
        }

        // format title
        final String weatherId = String.valueOf(news.weather_id());
        String shareMessage = String.format(getResources().getString(R.string.news_share_txt), news.title(), date, weatherId);

        // format html text
        String shareMessageHtml = String.format(getResources().getString(R.string.news_share_txt_html), news.title(), date, weatherId);

        mShareIntent = new ShareCompat.IntentBuilder(requireContext())
                .setText(shareMessage)
                .setType("text/plain")
                .setHtmlText(shareMessageHtml)
                .getIntent();
    }

    /**
     * Only logged-in users can comment. Others get a dialog whose OK button hands off to the
     * host's login callback. An empty parent means a top-level comment, so the sheet is expanded
     * and scrolled to the end first.
     */
    private void postNewCommentScreen(String parentComment, String reactTo) {
        if (mPresenter.isUserLoggedIn()) {

            if (parentComment.isEmpty()) {
                mBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

                // move to last comment if it's a new comment
                if (mCommentsList.getAdapter() != null) {
                    mCommentsList.scrollToPosition(mCommentsList.getAdapter().getItemCount() - 1);
                }
            }

            AnalyticsManager.Companion.sendEvent("ui_action", "button_press", "Reactie plaatsen", 0L);
            Intent intent = new Intent();
            intent.setClass(requireActivity(), PostUpdateActivity.class);
            intent.putExtra("id", this.mNewsId);
            intent.putExtra("updateType", PostUpdateActivity.Type.NEWS_COMMENT);
            // Reply extras are added only when both the parent and the reply target are non-empty.
            // Otherwise the post is a top-level comment.
            if (!parentComment.isEmpty() && !reactTo.isEmpty()) {
                intent.putExtra("parent_comment", parentComment);
                intent.putExtra("react_to", reactTo);
            }

            // The result comes back to onActivityResult under POST_COMMENT.
            startActivityForResult(intent, POST_COMMENT);
        } else {
            mDialog = new MaterialDialog.Builder(requireActivity())
                    .content(getString(R.string.txt_login_to_comment))
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog, which) -> mLoginSelectedCallback.onLoginSelected())
                    .build();
            mDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case POST_COMMENT:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful post, the article is refreshed through the same call that
                    // swipe-to-refresh uses.
                    mPresenter.updateArticle();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in createPresenter, so the presenter stops holding this fragment
        // once it is destroyed.
        mPresenter.detachView();
    }
}
