/*
 * Feeds the picker's drop-down list of media directories to a list widget. Each row is inflated
 * once, and its views are looked up into a ViewHolder kept in the row's tag. bindData then fills
 * the cover, name, file count and selection mark from the MediaFileDirectory at that position. The
 * list passed in is held, not copied, so the caller edits it and calls notifyDataSetChanged to
 * refresh the rows.
 */
package com.ks.kaishustory.pages.photopicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvetix.app.libmedia.entity.MediaFileDirectory;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ks.ks_base.R;

import java.io.File;
import java.util.List;

/**
 * The list of directories in the picker's drop-down: cover, name, number of files, and a mark on
 * the selected one.
 */
public class PopupDirectoryListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MediaFileDirectory> directories;

    public PopupDirectoryListAdapter(Context context, List<MediaFileDirectory> directories) {
        this.mContext = context;
        this.directories = directories;
    }

    @Override
    public int getCount() {
        // A null list is shown as no rows at all.
        return directories == null ? 0 : directories.size();
    }

    @Override
    public MediaFileDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the directory object's hashCode rather than from its position.
        return directories.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated and its holder stored in the tag only the first
        // time. A reused row hands back the holder it got then, which saves the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.__picker_item_directory, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(directories.get(position));
        return convertView;
    }

    private class ViewHolder {
        private final SimpleDraweeView ivCover;
        private final TextView tvName;
        private final TextView tvCount;
        private final View ivSelected;

        ViewHolder(View rootView) {
            ivCover = rootView.findViewById(R.id.iv_dir_cover);
            tvName = rootView.findViewById(R.id.tv_dir_name);
            tvCount = rootView.findViewById(R.id.tv_dir_count);
            ivSelected = rootView.findViewById(R.id.iv_dir_selected);
        }

        void bindData(MediaFileDirectory directory) {
            // The cover is set only while the owning activity is alive and a cover path exists.
            // Otherwise the image already in the view is left as it was.
            if (AndroidLifecycleUtils.canLoadImage(ivCover.getContext()) && !TextUtils.isEmpty(directory.getCoverPath())) {
                ivCover.setImageURI(Uri.fromFile(new File(directory.getCoverPath())));
            }
            tvName.setText(directory.getName());
            // A null file list shows as a count of 0. The count fills the placeholder of the
            // __picker_image_count string.
            int count = directory.getMediaFilesList() == null ? 0 : directory.getMediaFilesList().size();
            tvCount.setText(tvCount.getContext().getString(R.string.__picker_image_count, count));
            // INVISIBLE, unlike GONE, keeps the mark's space, so the row's layout does not shift
            // when the selection moves.
            ivSelected.setVisibility(directory.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
