/*
 * Shows the files of the selected directory in a RecyclerView, with an optional camera tile at
 * position 0 in the first directory, so grid positions are file indexes plus one there. It keeps
 * the selection as its own list, matched by object or path. Taps either go to the photo-click
 * listener for preview or toggle the check. A check change is first offered to the item-check
 * listener with the count it would produce.
 */
package com.ks.kaishustory.pages.photopicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetix.app.libmedia.entity.MediaFile;
import com.calvetix.app.libmedia.entity.MediaFileDirectory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.pages.photopicker.event.OnItemCheckListener;
import com.ks.kaishustory.pages.photopicker.event.OnPhotoClickListener;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.ks_base.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The grid of the picker: the files of the current directory, with a camera tile first (in the
 * "all" directory, when shown) and a check mark on each file.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    /**
     * View types: the camera tile and a file tile.
     */
    private static final int ITEM_TYPE_CAMERA = 100;
    private static final int ITEM_TYPE_PHOTO = 101;
    /**
     * Index of the directory that holds every file; only there can the camera tile be shown.
     */
    private static final int INDEX_ALL_PHOTOS = 0;

    private final Context mContext;
    private final List<MediaFileDirectory> photoDirectories;
    /**
     * The selection in the order picked. It is also returned directly by getSelectMediaFileList.
     */
    private final ArrayList<MediaFile> selectedPhotos = new ArrayList<>();
    /**
     * Changed by setCurrentDirectoryIndex; it decides the listed files and whether the camera tile
     * is shown.
     */
    private int currentDirectoryIndex = 0;
    private boolean hasCamera = true;
    private boolean previewEnable = true;
    private final int imageSize;
    private OnItemCheckListener onItemCheckListener;
    private OnPhotoClickListener onPhotoClickListener;
    private View.OnClickListener onCameraClickListener;

    public PhotoGridAdapter(Context context, List<MediaFileDirectory> photoDirectories, ArrayList<String> originalPhotos, int colNum) {
        this.mContext = context;
        this.photoDirectories = photoDirectories;
        // Screen width split by column count: 1080 px over 4 columns gives 270. A column count of
        // 0 or less counts as 1.
        this.imageSize = context.getResources().getDisplayMetrics().widthPixels / Math.max(colNum, 1);
        if (originalPhotos != null) {
            for (String path : originalPhotos) {
                MediaFile file = new MediaFile();
                // Earlier picks arrive as paths only, so they become path-only entries; isSelected
                // matches them to grid files by path.
                file.path = path;
                selectedPhotos.add(file);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera, and only while showCamera() is true.
        return (showCamera() && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.__picker_item_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // The camera tile is set up once when it is created, because onBindViewHolder leaves it
        // alone.
        if (viewType == ITEM_TYPE_CAMERA) {
            holder.vSelected.setVisibility(View.GONE);
            holder.tvDuration.setVisibility(View.GONE);
            holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivPhoto.setImageResource(R.drawable.__picker_camera);
            holder.ivPhoto.setOnClickListener(v -> {
                if (onCameraClickListener != null) {
                    onCameraClickListener.onClick(v);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) != ITEM_TYPE_PHOTO) {
            return;
        }
        List<MediaFile> photos = getCurrentPhotoFile();
        // With the camera tile shown, position 1 is file 0.
        final int index = showCamera() ? position - 1 : position;
        final MediaFile photo = photos.get(index);
        if (AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext())) {
            holder.ivPhoto.setImageURI(Uri.fromFile(new File(photo.path)));
        }
        if (photo.type == MediaFile.video) {
            holder.tvDuration.setVisibility(View.VISIBLE);
            // duration is in milliseconds: 125000 becomes 125 s and shows as "02:05". Minutes do
            // not wrap into hours, so 3725 s shows "62:05".
            long seconds = photo.duration / 1000;
            holder.tvDuration.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
        } else {
            holder.tvDuration.setVisibility(View.GONE);
        }
        final boolean isChecked = isSelected(photo);
        holder.vSelected.setSelected(isChecked);
        holder.ivPhoto.setSelected(isChecked);
        holder.ivPhoto.setOnClickListener(view -> {
            if (onPhotoClickListener != null) {
                int pos = holder.getAdapterPosition();
                // Preview receives the adapter position and whether the camera tile is shown, so
                // the listener can work out the file index. With preview off, the tap acts like a
                // tap on the check mark. Either way, nothing happens unless a photo-click listener
                // is set.
                if (previewEnable) {
                    onPhotoClickListener.onClick(view, pos, showCamera());
                } else {
                    holder.vSelected.performClick();
                }
            }
        });
        holder.vSelected.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            boolean isEnable = true;
            if (onItemCheckListener != null) {
                // The third argument is the count after the toggle: with 3 selected, checking a
                // new file passes 4 and unchecking passes 2. If the listener returns false, the
                // selection stays as it is.
                isEnable = onItemCheckListener.onItemCheck(pos, photo,
                        getSelectedItemCount() + (isSelected(photo) ? -1 : 1));
            }
            if (isEnable) {
                toggleSelection(photo);
                // Redraws only this tile's check state.
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No directories means an empty grid, without even the camera tile.
        if (photoDirectories == null || photoDirectories.size() == 0) {
            return 0;
        }
        int photosCount = getCurrentPhotoFile().size();
        return showCamera() ? photosCount + 1 : photosCount;
    }

    /** the files of the current directory */
    public List<MediaFile> getCurrentPhotoFile() {
        // An index past the end, or a directory without a file list, gives an empty list.
        if (photoDirectories == null || photoDirectories.size() <= currentDirectoryIndex
                || photoDirectories.get(currentDirectoryIndex).getMediaFilesList() == null) {
            return new ArrayList<>();
        }
        // Each call returns a new copy, so changing the result does not touch the directory.
        return new ArrayList<>(photoDirectories.get(currentDirectoryIndex).getMediaFilesList());
    }

    /**
     * The grid is not refreshed here; the caller has to notify the adapter afterwards.
     */
    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }

    public boolean isSelected(MediaFile photo) {
        for (MediaFile selected : selectedPhotos) {
            // A selected entry matches by object or by equal path, so path-only earlier picks
            // count too.
            if (selected == photo || (selected.path != null && selected.path.equals(photo.path))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first match, or appends the file to the end of the selection.
     */
    public void toggleSelection(MediaFile photo) {
        for (int i = 0; i < selectedPhotos.size(); i++) {
            MediaFile selected = selectedPhotos.get(i);
            if (selected == photo || (selected.path != null && selected.path.equals(photo.path))) {
                selectedPhotos.remove(i);
                return;
            }
        }
        selectedPhotos.add(photo);
    }

    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    public List<MediaFile> getSelectMediaFileList() {
        return selectedPhotos;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> selectedPhotoPaths = new ArrayList<>(getSelectedItemCount());
        for (MediaFile photo : selectedPhotos) {
            selectedPhotoPaths.add(photo.path);
        }
        return selectedPhotoPaths;
    }

    public void setShowCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    public void setPreviewEnable(boolean previewEnable) {
        this.previewEnable = previewEnable;
    }

    /**
     * The camera tile appears only when it is enabled and the first directory is current.
     */
    public boolean showCamera() {
        return hasCamera && currentDirectoryIndex == INDEX_ALL_PHOTOS;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView ivPhoto;
        private final View vSelected;
        private final TextView tvDuration;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
            tvDuration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
