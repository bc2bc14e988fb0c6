/*
 * Shows a list of image path strings as RecyclerView thumbnails. The RecyclerView asks
 * getItemCount for the size, inflates one item view per slot through onCreateViewHolder, and
 * onBindViewHolder loads the path at each position into that slot's image view with Glide.
 */
package cn.melreza.app.sx.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.melreza.app.sx.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private List<String> imagePaths;
    private Context context;

    public GalleryAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item get layout params from the
        // RecyclerView while leaving the actual attaching to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imagePath = imagePaths.get(position);
        // Glide loads the image asynchronously; centerCrop scales it to fill the thumbnail and
        // trims what overflows.
        Glide.with(context).load(imagePath).centerCrop().into(holder.ivThumbnail);

        // 点击事件
        holder.itemView.setOnClickListener(v -> {
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no item is bound and get is never called on null.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            // The view lookup happens once per holder, so rebinding a recycled holder reuses this
            // reference.
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }
    }
}
