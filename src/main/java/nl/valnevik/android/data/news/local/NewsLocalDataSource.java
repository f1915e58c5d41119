/*
 * Stores weather news items and their comments in two SQLite tables, weerbericht and
 * news_comments, through one BriteDatabase held by a single shared instance. The load methods
 * return Observables built with createQuery. SQLBrite re-runs each query and emits again when its
 * named table changes through the same BriteDatabase, including changes made by updateNews.
 * updateNews merges a downloaded result into both tables inside one transaction: it upserts items
 * by weather id, upserts and prunes each item's comments by comment id, and then keeps only the
 * five newest items.
 */
package nl.valnevik.android.data.news.local;

import android.database.Cursor;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.List;

import nl.valnevik.android.data.news.NewsDataSource;
import nl.valnevik.android.data.news.remote.NewsCommentResult;
import nl.valnevik.android.data.news.remote.NewsItemResult;
import nl.valnevik.android.data.news.remote.NewsItemResults;
import nl.valnevik.android.utilities.RxUtil;

import rx.Observable;

/**
 * Concrete implementation of a data source as a db.
 */
public class NewsLocalDataSource implements NewsDataSource.Local {
    
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static NewsLocalDataSource INSTANCE;

    private final BriteDatabase mSqlBrite;

    // Prevent direct instantiation.
    private NewsLocalDataSource(BriteDatabase database) {
        mSqlBrite = database;
    }

    /**
     * Builds the shared instance from database on the first call; every later call returns that
     * same instance and ignores its argument.
     */
    public static NewsLocalDataSource getInstance(BriteDatabase database) {
        
        if (INSTANCE == null) {
            INSTANCE = new NewsLocalDataSource(database);
        }
        return INSTANCE;
    }
    
    @Override
    public Observable<List<NewsItem>> loadList() {
        
        // Newest first, the same date order updateNews uses to decide which items survive the
        // five-item cap.
        String sql = "SELECT * FROM weerbericht ORDER BY date DESC";
        
        // Registers for the weerbericht table, so each committed change to it through mSqlBrite
        // emits a fresh full list.
        return mSqlBrite.createQuery("weerbericht", sql).mapToList(NewsItem.mapper());
    }

    @Override
    public void updateNews(NewsItemResults newsItemsList) {
        
        // Runs before the transaction opens, so a rejected call does no database work at all.
        RxUtil.throwIfOnMainThread();
        
        // Every insert, update and delete below joins this transaction; if anything throws, end()
        // runs without markSuccessful and all of them are rolled back.
        BriteDatabase.Transaction transaction = mSqlBrite.newTransaction();
        
        try {
            
            List<NewsItem> existingNewsList = new ArrayList<>();

            // Snapshot of the stored items, read inside the transaction so matching sees the same
            // table the writes change.
            Cursor cursor = mSqlBrite.query("SELECT * FROM weerbericht ORDER BY date DESC");
            try {
                while (cursor.moveToNext()) {
                    existingNewsList.add(NewsItem.mapper().call(cursor));
                }
            } finally {
                // Closed even if mapping a row throws.
                cursor.close();
            }

            // update or insert news items
            for (NewsItemResult newsResult : newsItemsList.getNewsItems()) {
                NewsItem news = null;
                // Linear search per downloaded item, matching on the numeric weather id; a
                // non-numeric weerberichten_id throws NumberFormatException and rolls back the
                // whole update.
                for (NewsItem existingNewsItem : existingNewsList) {
                    if (Integer.parseInt(newsResult.weerberichten_id())
                        == existingNewsItem.weather_id()) {
                        news = existingNewsItem;
                        break;
                    }
                }
                // A matched row leaves the snapshot so it cannot match again; a second downloaded
                // item with the same id therefore finds nothing and is inserted as a new row.
                if (null != news) {
                    // update news item
                    existingNewsList.remove(news);
                    NewsItem.ContentValuesBuilder values = new NewsItem.ContentValuesBuilder()
                            .date(newsResult.datum())
                            .full(newsResult.bericht())
                            .image(newsResult.afbeelding())
                            .intro(newsResult.intro())
                            .title(newsResult.titel())
                            .num_comments(newsResult.reacties_aantal())
                            .weather_id(Integer.parseInt(newsResult.weerberichten_id()));
                    // The update targets the matched row's own _id, not weather_id, so only that
                    // row changes.
                    String newsId = String.valueOf(news._id());
                    mSqlBrite.update("weerbericht",
                            values.build(), "_id = ?", newsId);
                } else {
                    // insert news item
                    NewsItem.ContentValuesBuilder values = new NewsItem.ContentValuesBuilder()
                            .date(newsResult.datum())
                            .full(newsResult.bericht())
                            .image(newsResult.afbeelding())
                            .intro(newsResult.intro())
                            .title(newsResult.titel())
                            .num_comments(newsResult.reacties_aantal())
                            .weather_id(Integer.parseInt(newsResult.weerberichten_id()));
                    mSqlBrite.insert("weerbericht", values.build());
                }
            }

            // update, insert or delete news comments
            for (NewsItemResult newsResult : newsItemsList.getNewsItems()) {
                
                // Comments are reconciled per downloaded item, against that item's stored comments
                // only; comments of stored items absent from the download are not touched here.
                List<NewsComment> existingNewsComments = new ArrayList<>();
                // Passed as the query argument in its raw string form.
                String newsId = newsResult.weerberichten_id();
                Cursor commentsCursor = mSqlBrite.query(
                        "SELECT * FROM news_comments WHERE news_id = ?  ORDER BY sort", newsId);
                try {
                    while (commentsCursor.moveToNext()) {
                        existingNewsComments.add(NewsComment.mapper().call(commentsCursor));
                    }
                } finally {
                    commentsCursor.close();
                }

                Integer parentCommentId;
                // sort records each comment's position in the downloaded list (0, 1, 2, ...),
                // which loadNewsComments orders by; updates rewrite it too, so a reordered
                // download reorders the stored rows.
                int sort = 0;
                for (NewsCommentResult newsComment : newsResult.reacties()) {
                    NewsComment comment = null;
                    // Reset for every comment; a null parent id is stored as 0 rather than NULL.
                    parentCommentId = 0;
                    if (null != newsComment.parent_weerberichten_reacties_id()) {
                        parentCommentId = Integer.parseInt(newsComment.parent_weerberichten_reacties_id());
                    }
                    // A null comment body is stored as an empty string.
                    String comment_text = "";
                    if (null != newsComment.reactie()) {
                        comment_text = newsComment.reactie();
                    }

                    for (NewsComment existingComment : existingNewsComments) {
                        if (Integer.parseInt(newsComment.weerberichten_reacties_id()) == existingComment.weerberichten_reacties_id()) {
                            comment = existingComment;
                            break;
                        }
                    }
                    // A matched comment leaves existingNewsComments, so what remains after the
                    // loop is exactly the stored comments the download no longer contains.
                    if (null != comment) {
                        // update comment
                        existingNewsComments.remove(comment);
                        NewsComment.ContentValuesBuilder values = new NewsComment.ContentValuesBuilder()
                                .news_id(Integer.parseInt(newsResult.weerberichten_id()))
                                .weerberichten_reacties_id(Integer.parseInt(newsComment.weerberichten_reacties_id()))
                                .user_id(Integer.parseInt(newsComment.gebruikers_id()))
                                .name(newsComment.naam())
                                .date(newsComment.datum_reactie())
                                .comment(comment_text)
                                .parent_weerberichten_reacties_id(parentCommentId)
                                .niveau(newsComment.niveau())
                                .sort(sort)
                                .photo(newsComment.photo())
                                .profile_picture(newsComment.profile_picture());
                        String id = String.valueOf(comment._id());
                        mSqlBrite.update("news_comments",
                                values.build(), "_id = ?", id);
                    } else {
                        // insert comment
                        NewsComment.ContentValuesBuilder values = new NewsComment.ContentValuesBuilder()
                                .news_id(Integer.parseInt(newsResult.weerberichten_id()))
                                .weerberichten_reacties_id(Integer.parseInt(newsComment.weerberichten_reacties_id()))
                                .user_id(Integer.parseInt(newsComment.gebruikers_id()))
                                .name(newsComment.naam())
                                .date(newsComment.datum_reactie())
                                .comment(comment_text)
                                .parent_weerberichten_reacties_id(parentCommentId)
                                .niveau(newsComment.niveau())
                                .sort(sort)
                                .photo(newsComment.photo())
                                .profile_picture(newsComment.profile_picture());
                        mSqlBrite.insert("news_comments", values.build());
                    }

                    // Advanced after both branches so positions stay contiguous.
                    sort++;
                }

                // Deletes those leftovers; with stored ids 10, 11 and 12 and a download holding 10
                // and 12, the row for 11 is removed.
                for (NewsComment existingComment : existingNewsComments) {
                    // delete removed comments
                    String id = String.valueOf(existingComment._id());
                    mSqlBrite.delete("news_comments",
                            "_id = ?", id);
                }

            } 

            List<NewsItem> localNewsList = new ArrayList<>();
            // Re-read after the merge so the cap also counts newly inserted items, newest first by
            // date.
            cursor = mSqlBrite.query("SELECT * FROM weerbericht ORDER BY date DESC");
            try {
                while (cursor.moveToNext()) {
                    localNewsList.add(NewsItem.mapper().call(cursor));
                }
            } finally {
                cursor.close();
            }

            // Keeps the first five rows of that order; with seven rows, indexes 5 and 6 are
            // deleted.
            int newsItemsToWorkWith = 5;
            if (localNewsList.size() > newsItemsToWorkWith) {
                // Delete old news items
                for (int i = newsItemsToWorkWith; i < localNewsList.size(); i++) {
                    NewsItem oldNewsItem = localNewsList.get(i);
                    String id = String.valueOf(oldNewsItem._id());
                    mSqlBrite.delete("weerbericht",
                            "_id = ?", id);
                    // Comments are keyed by the item's weather id, not its _id, so their delete
                    // matches on that.
                    String weatherId = String.valueOf(oldNewsItem.weather_id());
                    mSqlBrite.delete("news_comments",
                            "news_id = ?", weatherId);
                }
            }

            // Reached only when every step succeeded; end() then commits.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    @Override
    public Observable<NewsItem> loadNewsItem(int weather_id) {
        
        // Looks up by weather_id, the downloaded id, not the row _id.
        String sql = "SELECT * FROM weerbericht WHERE weather_id = ?";

        // mapToOne maps the matching row and re-runs whenever weerbericht changes.
        return mSqlBrite.createQuery("weerbericht", sql, String.valueOf(weather_id))
                .mapToOne(NewsItem.mapper());
    }

    @Override
    public Observable<List<NewsComment>> loadNewsComments(int news_id) {
        
        // Orders by the list position that updateNews writes into sort.
        String sql = "SELECT * FROM news_comments WHERE news_id = ?  ORDER BY sort";

        return mSqlBrite.createQuery("news_comments", sql,
                String.valueOf(news_id)).mapToList(NewsComment.mapper());
    }
}
