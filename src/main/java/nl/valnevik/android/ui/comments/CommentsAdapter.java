/*
 * Shows a flat list of comments in a RecyclerView, indenting replies, which have a niveau above 0.
 * Binding fills in the avatar, name, optional image, formatted date, optional text and
 * delete-button visibility for each row. The holder maps each click to one of four ClickListener
 * callbacks, passing the comment id, photo URL or user data. For the react action, a reply is
 * attributed to the nearest preceding top-level comment. loadComments swaps the list only when it
 * differs by equals, then redraws every row.
 */
package nl.valnevik.android.ui.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.R;
import nl.valnevik.android.data.comment.Comment;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentHolder>{

    /**
     * Starts as an empty list, so the adapter reports no rows until loadComments is called.
     */
    private List<Comment> mComments = Collections.emptyList();
    private ClickListener mClickListener;

    public void loadComments(List<Comment> comments) {
        // A list equal to the current one is ignored, avoiding a full redraw.
        if (!mComments.equals(comments)) {
            mComments = comments;
            notifyDataSetChanged();
        }
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_row, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentHolder holder, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        Comment c = mComments.get(position);

        // Load profile picture
        Picasso.get()
                .load(c.profile_picture())
                .centerCrop()
                .fit()
                .into(holder.mProfileImage);
        holder.mName.setText(c.naam());

        //Load comment image
        if (c.photo() != null && !c.photo().isEmpty()) {
            holder.mCommentImage.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(c.photo())
                    .centerCrop()
                    .fit()
                    .into(holder.mCommentImage);
        } else {
            holder.mCommentImage.setVisibility(View.GONE);
        }

        Calendar cal = Calendar.getInstance(); // creates calendar
        cal.setTimeZone(TimeZone.getTimeZone("CET"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yyyy - HH:mm", Locale.getDefault());

        try {
            // Any parse failure, including a null date, leaves mDate empty.
            cal.setTime(sdf.parse(c.datum_reactie())); // parse string to calender
            String date  = sdf2.format(cal.getTime());

            // Lower-cased so the month name, produced by the "MMMM" pattern, appears in lower
            // case.
            holder.mDate.setText(date.toLowerCase());
        } catch (Exception e) {
            holder.mDate.setText("");
            e.printStackTrace();
        }

        if (c.reactie() != null && !c.reactie().isEmpty()) {
            holder.mText.setVisibility(View.VISIBLE);
            holder.mText.setText(c.reactie());
        } else {
            holder.mText.setVisibility(View.GONE);
        }

        // The delete button is visible only when the comment allows deletion.
        if (c.kan_verwijderen()) {
            holder.mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.mDeleteBtn.setVisibility(View.GONE);
        }

        if (c.niveau() > 0) {
            // Replies are indented by 53 dp converted to pixels, adding 0.5 to round. At density
            // 1.5 this gives 80 px left and 24 px top.
            int leftMarginPx = (int) ((16 + 37) * holder.mScale + 0.5f);

            holder.itemView.setPadding(leftMarginPx, (int) (16 * holder.mScale + 0.5f), 0, 0);
        } else {
            holder.itemView.setPadding(0, (int) (16 * holder.mScale + 0.5f), 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return mComments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id string is parsed as a long; a non-numeric id throws NumberFormatException.
        String idStr = mComments.get(position).app_fotos_reacties_id();

        return Long.parseLong(idStr);
    }

    /*
     * Click handle for the comments
     */
    final class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mProfileImage;
        private final TextView mName;
        private final TextView mDate;
        private final TextView mText;
        private final View mDeleteBtn;
        private final View mReactBtn;
        private final ImageView mCommentImage;
        /**
         * Screen density, cached per holder and used to convert dp paddings to pixels in
         * onBindViewHolder.
         */
        private final float mScale;

        CommentHolder(View itemView) {
            super(itemView);

            mProfileImage = itemView.findViewById(R.id.comment_profilepic);
            mName = itemView.findViewById(R.id.comment_name);
            mDate = itemView.findViewById(R.id.comment_date);
            mText = itemView.findViewById(R.id.comment_txt);
            mDeleteBtn = itemView.findViewById(R.id.delete_comment);
            mReactBtn = itemView.findViewById(R.id.react_comment);
            Context context = itemView.getContext();
            mScale = context.getResources().getDisplayMetrics().density;
            mCommentImage = itemView.findViewById(R.id.commentImage);

            // All five clickable views share this holder as their listener; onClick tells them
            // apart by view id.
            mName.setOnClickListener(this);
            mProfileImage.setOnClickListener(this);
            mCommentImage.setOnClickListener(this);
            mDeleteBtn.setOnClickListener(this);
            mReactBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getBindingAdapterPosition();

            // Clicks are ignored while the holder has no adapter position or no listener is
            // registered.
            if (pos != RecyclerView.NO_POSITION && mClickListener != null) {
                Comment c = mComments.get(getBindingAdapterPosition());

                if (v.getId() == R.id.delete_comment) {
                    mClickListener.onDelete(c.app_fotos_reacties_id());
                } else if (v.getId() == R.id.commentImage){
                    mClickListener.onShowImage(v, c.photo());
                }
                else if (v.getId() == R.id.react_comment) {
                    //If it's already a reaction, just send it to the parent
                    if (c.niveau() > 0) {
                        // Walks backwards from the reply to the nearest top-level comment and
                        // reacts to that one, passing the reply author's name. If none is found
                        // above, no callback fires.
                        int i = getBindingAdapterPosition();
                        if (i >= 0) {
                            do {
                                Comment parentComment = mComments.get(i);
                                if (parentComment.niveau() == 0) {
                                    mClickListener.onReact(parentComment.app_fotos_reacties_id() ,c.naam());
                                    break;
                                }
                                i--;
                            } while (i >= 0);
                        }
                    } else {
                        mClickListener.onReact(c.app_fotos_reacties_id(), c.naam());
                    }
                } else if (v.getId() == R.id.comment_profilepic || v.getId() == R.id.comment_name) {
                    // The user id is parsed from a string; a non-numeric value throws
                    // NumberFormatException.
                    mClickListener.onUserSelected(Integer.parseInt(c.gebruikers_id()), c.naam());
                }
            }
        }
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }
    /**
     * After removal, clicks on rows do nothing until a new listener is set.
     */
    public void removeClickListener() {
        mClickListener = null;
    }
    /**
     * Callbacks for row clicks: delete and react receive comment ids, user selection receives the
     * parsed user id and name, and image display receives the clicked view and the photo URL.
     */
    public interface ClickListener {
        void onDelete(String commentId);
        void onReact(String commentId, String userName);
        void onUserSelected(int userId, String userName);
        void onShowImage(View view, String commentImage);
    }
}
