/*
 * Fragment that shows one album's photos in a four-column RecyclerView grid. newInstance stores a
 * copy of the photo list and the album index in the arguments, and onCreate reads them back.
 * PhotoAdapter reads the fragment's photos field directly, so updatePhotos only has to swap that
 * field and notify the adapter. Each cell is a square ImageView filled through ImageLoader.
 */
package com.cocos.vs.mine.module.SelectPhotos.AlbumFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cocos.vs.core.bean.PhotoItemBean;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.mine.R;
import com.cocos.vs.mine.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of one album, four to a row. SelectPhotosActivity adds it once and swaps its
 * photos with updatePhotos. The grid only shows photos: entryTag and videoMode are not used here.
 */
public class AlbumFragment extends Fragment {

    /**
     * Shared with PhotoAdapter; after updatePhotos it is the caller's list, not a copy.
     */
    private List<PhotoItemBean> photos;
    private int albumIndex;
    private RecyclerView photoGrid;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public static AlbumFragment newInstance(List<PhotoItemBean> photos, int albumIndex, int entryTag, boolean videoMode) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        // An ArrayList copy is Serializable for the Bundle; null photos would throw here.
        args.putSerializable("photos", new ArrayList<>(photos));
        args.putInt("albumIndex", albumIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast; newInstance always stores an ArrayList of PhotoItemBean here.
        photos = (List<PhotoItemBean>) getArguments().getSerializable("photos");
        albumIndex = getArguments().getInt("albumIndex");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vs_mine_album_fragment, container, false);
        photoGrid = (RecyclerView) view.findViewById(R.id.rv_album_photos);
        // The column count of 4 goes with ScreenUtils.getItemWidth, which sizes each square cell.
        photoGrid.setLayoutManager(new GridLayoutManager(getContext(), 4));
        photoGrid.setAdapter(adapter);
        return view;
    }

    /**
     * Shows another album's photos; the grid goes back to the top when the album changes.
     */
    public void updatePhotos(List<PhotoItemBean> photos, int albumIndex) {
        this.photos = photos;
        adapter.notifyDataSetChanged();
        // photoGrid is null before onCreateView, so a call that early only swaps the data; the old
        // index is compared before it is overwritten below.
        if (photoGrid != null && this.albumIndex != albumIndex) {
            photoGrid.scrollToPosition(0);
        }
        // Must come after the comparison, or the scroll-to-top check would always see equal
        // indexes.
        this.albumIndex = albumIndex;
    }

    class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of throwing.
            return photos == null ? 0 : photos.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Width and height are the same, so every cell is square and the image is
            // center-cropped to fill it.
            int size = ScreenUtils.getItemWidth();
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Uses a placeholder drawable while the image loads or when it cannot be loaded.
            ImageLoader.loadImg(getContext(), (ImageView) holder.itemView, photos.get(position).getImageUri(), R.drawable.vs_mine_default_pic_small);
        }
    }
}
