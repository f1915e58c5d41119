/*
 * Backs a RecyclerView of photo thumbnails mixed with camera and gallery button cells, and tracks
 * at most one selected image. loadImages swaps the whole list; getItemViewType maps each
 * ImageModel type to a view type, and onCreateViewHolder picks a layout, using the grid or list
 * preview for images. PhotoHolder.onClick toggles the single checked position for image rows and
 * forwards button taps to the ClickListener. onBindViewHolder then shows the check mark only on
 * that position and loads a square, rotated, center-cropped thumbnail. mCheckedItem is an index
 * into mItems, so it does not follow its item when loadImages replaces the list.
 */
package nl.valnevik.android.ui.postUpdates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.data.media.ImageModel;

class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    /**
     * Starts empty so getItemCount is 0 until loadImages is called.
     */
    private List<ImageModel> mItems = Collections.emptyList();

    /**
     * Position in mItems of the selected image, or -1 when nothing is selected.
     */
    private int mCheckedItem = -1;

    private final boolean mIsGrid;

    /**
     * Used as both width and height in Picasso resize, so every thumbnail is square.
     */
    private final int mImageSize;

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_GALLERY = 2;
    private static final int TYPE_IMAGE = 3;

    private ClickListener clickListener;

    PhotoAdapter(boolean isGrid, int imageSize) {
        mIsGrid = isGrid;
        mImageSize = imageSize;
    }

    /**
     * Keeps the given list by reference and rebinds every row; mCheckedItem is left as is, so it
     * may now point at another item or past the end.
     */
    void loadImages(List<ImageModel> data) {
        mItems = data;
        notifyDataSetChanged();
    }

    /**
     * Selects the first IMAGE entry and skips button cells; for [CAMERA_BTN, GALLERY_BTN, IMAGE]
     * it checks position 2. If there is no image, nothing changes, and a previously checked row is
     * not rebound.
     */
    void selectFirstItem() {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).type() == ImageModel.ModelType.IMAGE) {
                mCheckedItem = i;
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Also returns null when the stored index is past the end of a list that shrank through
     * loadImages.
     */
    ImageModel getSelectedImage() {
        if (mCheckedItem == -1 || mCheckedItem >= mItems.size()) {
            return null;
        }
        return mItems.get(mCheckedItem);
    }

    @Override
    public int getItemViewType(int position) {
        switch (mItems.get(position).type()) {
            case CAMERA_BTN:
                return TYPE_CAMERA;
            case GALLERY_BTN:
                return TYPE_GALLERY;
            // Any type other than the two buttons falls back to the image layout.
            case IMAGE:
            default:
                return TYPE_IMAGE;
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_CAMERA:
                return new PhotoHolder(inflater.inflate(R.layout.photo_camera, parent, false));
            case TYPE_GALLERY:
                return new PhotoHolder(inflater.inflate(R.layout.photo_gallery, parent, false));
            case TYPE_IMAGE:
                if (mIsGrid) {
                    return new PhotoHolder(inflater.inflate(R.layout.photo_preview_grid, parent, false));
                } else {
                    return new PhotoHolder(inflater.inflate(R.layout.photo_preview, parent, false));
                }
            default:
                if (mIsGrid) {
                    return new PhotoHolder(inflater.inflate(R.layout.photo_preview_grid, parent, false));
                } else {
                    return new PhotoHolder(inflater.inflate(R.layout.photo_preview, parent, false));
                }
        }

    }

    @Override
    public void onBindViewHolder(PhotoHolder photoHolder, int position) {
        // Only image rows get a check state and a thumbnail; camera and gallery rows keep their
        // inflated layout as is.
        if (position != -1 && photoHolder.getItemViewType() == TYPE_IMAGE) {
            if (position == mCheckedItem) {
                photoHolder.mChecked.setVisibility(View.VISIBLE);
            } else {
                photoHolder.mChecked.setVisibility(View.GONE);
            }
            ImageModel item = mItems.get(position);
            // Rotation by the stored orientation is applied along with the square resize and
            // center crop.
            Picasso.get()
                    .load(item.path())
                    .rotate(item.orientation())
                    .resize(mImageSize, mImageSize)
                    .centerCrop()
                    .into(photoHolder.mThumb);
        }

    }


    @Override
    public long getItemId(int position) {
        // RecyclerView uses these ids only when stable ids are enabled; items with equal hash
        // codes would share an id.
        return mItems.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    void setOnItemClickListener(ClickListener itemClickListener){
        clickListener = itemClickListener;
    }

    void removeClickListener(){
        clickListener = null;
    }

    /**
     * Each holder registers itself as its row's click listener and resolves the item from its
     * current binding position on each click.
     */
    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView mThumb;

        private final View mChecked;

        PhotoHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mChecked = itemView.findViewById(R.id.checked);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A position of -1 (RecyclerView.NO_POSITION) means the holder is no longer bound, so
            // the click is ignored.
            if (getBindingAdapterPosition() != -1) {
                ImageModel model = mItems.get(getBindingAdapterPosition());
                if (model.type() == ImageModel.ModelType.IMAGE) {
                    // The old checked row is rebound first so its mark is hidden. A tap on the
                    // checked row clears the selection. For example, with row 3 checked, a tap on
                    // 5 rebinds 3 and 5 and stores 5; a second tap on 5 stores -1.
                    if (mCheckedItem != -1) {
                        notifyItemChanged(mCheckedItem);
                    }
                    if (mCheckedItem == getBindingAdapterPosition()) {
                        mCheckedItem = -1;
                    } else {
                        mCheckedItem = getBindingAdapterPosition();
                    }
                    notifyItemChanged(getBindingAdapterPosition());
                } else if (model.type() == ImageModel.ModelType.CAMERA_BTN) {
                    if (clickListener != null){
                        clickListener.onCameraClick();
                    }
                } else if (model.type() == ImageModel.ModelType.GALLERY_BTN) {
                    if (clickListener != null){
                        clickListener.onGalleryClick();
                    }
                }
                // onImageClick fires after every handled click, including taps on the camera and
                // gallery cells.
                if (clickListener != null){
                    clickListener.onImageClick();
                }
            }
        }
    }

    /**
     * Callbacks the holder calls on clicks; the adapter keeps at most one listener, and
     * removeClickListener sets it to null.
     */
    interface ClickListener {
        void onCameraClick();
        void onGalleryClick();
        void onImageClick();
    }
}
