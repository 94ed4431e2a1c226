/*
 * Shows up to nine picked photos in a grid, followed by an "add" cell while fewer than nine are
 * picked. getItemCount and getItemViewType derive the layout from the size of the list given to
 * setData: there is one more cell than there are photos, capped at MAX, and the add cell sits at
 * the index equal to the photo count. Photo cells load their file as a URI and have a delete
 * button that removes the photo from the shared list, notifies the remove listener and redraws the
 * grid. Taps on photos and on the add cell go to the listeners the caller sets. setData must be
 * called before the grid asks for its item count, because getItemCount reads the list directly.
 */
package com.ks.kaishustory.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.ks_base.R;
import com.calvetix.app.libmedia.entity.MediaFile;

import java.io.File;
import java.util.List;

public class NineGridPhotoAdapter extends RecyclerView.Adapter<NineGridPhotoAdapter.PhotoViewHolder> {

    /**
     * PhotoViewHolder switches on the literals 1 and 2, so these view type values must stay equal
     * to them.
     */
    final int TYPE_ADD = 1; // 点击添加的类型
    final int TYPE_PHOTO = 2; // 已选图片的类型
    final int MAX = 9; // 最多选中的图片数量

    private LayoutInflater inflater;

    private Context mContext;
    private AddClickListener mOnAddClickListener;
    private PhotoClickListener mPhotoClickListener;

    /**
     * Used as both the width and the height of every cell. It stays 0 until setImageWidth is
     * called.
     */
    private int imageWidth;

    //图片地址列表
    private List<MediaFile> mSelectPhotoData;
    //删除后刷新列表
    private DataRemoveListener onDataRemoveListener;

    public void setAddClickListener(AddClickListener mOnAddClickListener) {
        this.mOnAddClickListener = mOnAddClickListener;
    }

    public void setPhotoClickListener(PhotoClickListener mPhotoClickListener) {
        this.mPhotoClickListener = mPhotoClickListener;
    }

    public NineGridPhotoAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case TYPE_ADD: //添加
                itemView = inflater.inflate(R.layout.nine_grid_layout_item_add, parent, false);
                break;
            case TYPE_PHOTO: //自定义layout相册
                itemView = inflater.inflate(R.layout.nine_grid_item_layout, parent, false);
                break;
        }

        // imageWidth is read when a holder is created, so holders created before setImageWidth
        // keep the earlier size.
        return new PhotoViewHolder(itemView, viewType, imageWidth);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_PHOTO) {

            MediaFile mediaFile = mSelectPhotoData.get(position);
            // A missing or empty path skips binding, so no click listeners are attached to that
            // cell.
            if(mediaFile == null || mediaFile.getPath() == null || TextUtils.isEmpty(mediaFile.getPath())){
                return;
            }

            Uri fileUri = Uri.fromFile(new File(mediaFile.getPath()));

            // The image and both listeners are set only when AndroidLifecycleUtils reports that
            // this context can load images.
            if(AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext())){
                holder.ivPhoto.setImageURI(fileUri);
                holder.ivPhoto.setOnClickListener(v -> {
                    if (mPhotoClickListener != null) {
                        // The listener receives the position captured when the cell was bound.
                        mPhotoClickListener.onClickPhoto(position);
                    }
                });

                //删除
                holder.ivDelete.setOnClickListener(v -> {
                    // Removes the photo from the same list that was passed to setData, so the
                    // caller's list shrinks too. The full redraw that follows rebinds every cell,
                    // which refreshes the positions captured by the other cells' listeners.
                    mSelectPhotoData.remove(position);
                    if(onDataRemoveListener != null){
                        onDataRemoveListener.onItemRemove();
                    }
                    notifyDataSetChanged();
                });
            }

        } else if (getItemViewType(position) == TYPE_ADD) {
            holder.btnAdd.setOnClickListener(v -> {
                if (mOnAddClickListener != null) {
                    mOnAddClickListener.onClickAdd();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 photos give 4 cells (3 photos plus add), 8 photos give 9 cells, and 9
        // photos give 10, which is capped to 9, so no add cell is shown.
        int count = mSelectPhotoData.size() + 1;

        if (count > MAX) {
            count = MAX;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // The add cell comes right after the last photo. With 3 photos, position 3 is the add
        // cell. With 9 photos, positions 0 to 8 are all photos.
        if (position == mSelectPhotoData.size() && position != MAX) {
            return TYPE_ADD;
        } else {
            return TYPE_PHOTO;
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView btnAdd;
        private SimpleDraweeView ivPhoto;
        private ImageView ivDelete;

        public PhotoViewHolder(View itemView, int viewType, int imageWidth) {
            super(itemView);

            switch (viewType) {
                case 1://点击添加
                    btnAdd = itemView.findViewById(R.id.btnAdd);
                    // Cells are square, imageWidth by imageWidth, and use RelativeLayout
                    // parameters.
                    btnAdd.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
                    break;

                case 2://自定义相册
                    ivDelete = itemView.findViewById(R.id.ivDelete);
                    ivPhoto = itemView.findViewById(R.id.ivPhotoItem);
                    ivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
                    break;
            }
        }
    }

    public void setData(List<MediaFile> list) {
        mSelectPhotoData = list;
    }

    /**
     * Returns the same list instance that the delete button edits.
     */
    public List<MediaFile> getmSelectPhotoData(){
        return mSelectPhotoData;
    }

    /**
     * 设置图片宽度
     *
     * @param width
     */
    public void setImageWidth(int width) {
        imageWidth = width;
    }


    /**
     * 开放给外界的点击监听
     */
    public interface AddClickListener {

        void onClickAdd();
    }

    public interface PhotoClickListener {
        void onClickPhoto(int pos);
    }


    /**
     * 删除后数据更新的事件
     */
    public interface DataRemoveListener{
        void onItemRemove();
    }

    public void setOnDataRemoveListener(DataRemoveListener onDataRemoveListener){
        this.onDataRemoveListener = onDataRemoveListener;
    }
}
