/*
 * Lets the user browse the device's photo albums: one AlbumFragment shows the photos of the
 * current album, and a collapsible catalog list of all albums is opened from the title bar. init
 * reads the entry tag, loads the catalog animations, then fills albumMap and albumNames through
 * ImageUtils.findGalleries. showDefaultAlbum shows album 0 and wires the list and the title click.
 * Picking a row updates the title, pushes that album's photos into the same fragment, hides the
 * list and moves the check mark. The shared state is albumMap, albumNames, selectedAlbumIndex and
 * albumListHidden.
 */
package com.cocos.vs.mine.module.SelectPhotos;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.core.base.ui.BaseMVPActivity;
import com.cocos.vs.core.bean.Album;
import com.cocos.vs.core.bean.PhotoItemBean;
import com.cocos.vs.core.utils.CameraFileUtils;
import com.cocos.vs.core.utils.ImageUtils;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.mine.R;
import com.cocos.vs.mine.module.SelectPhotos.AlbumFragment.AlbumFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectPhotosActivity extends BaseMVPActivity implements SelectPhotosView {

    RelativeLayout fragmentRoot;
    RelativeLayout albumCatalogLayout;
    ListView albumListView;
    RelativeLayout backButton;
    TextView titleView;
    ImageView modeImage;
    RelativeLayout titleModeLayout;
    Button nextStepButton;


    private AlbumFragment albumFragment;

    private Animation albumInAnimation;
    private Animation albumOutAnimation;

    /**
     * Albums keyed by name. albumNames is handed to ImageUtils.findGalleries and is then read by
     * position to look up this map, so each list position must have a key here.
     */
    private Map<String, Album> albumMap;
    /**
     * Read from the "toTag" extra and passed through to AlbumFragment.newInstance.
     */
    private int entryTag;
    private boolean includeAll = true;
    private List<String> albumNames = new ArrayList<>();

    private boolean videoMode = false;
    /**
     * Catalog position whose row shows the select icon. It starts at 0 to match the album shown by
     * showDefaultAlbum.
     */
    private int selectedAlbumIndex = 0;

    /**
     * Kept in step with the catalog's visibility by toggleAlbumList and read by updateModeIcon.
     */
    private int albumListHidden = 1;//0是显示 1是隐藏

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_mine_select_photos_layout;
    }

    protected SelectPhotosPresenter createPresenter() {
        return new SelectPhotosPresenter(this, this);
    }

    @Override
    public void bindView() {
        fragmentRoot = (RelativeLayout) findViewById(R.id.fragment_root);
        albumCatalogLayout = (RelativeLayout) findViewById(R.id.rl_album_catalog);
        albumListView = (ListView) findViewById(R.id.lv_album_catalog);
        backButton = (RelativeLayout) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        modeImage = (ImageView) findViewById(R.id.mode_image);
        titleModeLayout = (RelativeLayout) findViewById(R.id.title_mode);
        nextStepButton = (Button) findViewById(R.id.bt_next_step);
    }

    @Override
    public void init() {
        // Order matters: entryTag must be read before loadAlbums, because showDefaultAlbum passes
        // it to the fragment; otherwise the fragment would get the field default 0.
        initBackAction();
        initAnimations();
        loadAlbums();
    }

    private void initBackAction() {
        // Falls back to 1 when the extra is absent; start() writes this same key.
        entryTag = getIntent().getIntExtra("toTag", 1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAnimations() {
        albumInAnimation = AnimationUtils.loadAnimation(this, R.anim.vs_mine_album_list_in);
        albumOutAnimation = AnimationUtils.loadAnimation(this, R.anim.vs_mine_album_list_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadAlbums() {
        if (videoMode) {
            new Thread() {
                @Override
                public void run() {
                }
            }.run();
        } else {
            // Both albumMap and albumNames must be filled here, because showDefaultAlbum reads
            // albumNames index 0 straight away.
            albumMap = ImageUtils.findGalleries(this, albumNames, 0, includeAll);
            showDefaultAlbum();
        }
    }

    private void showDefaultAlbum() {
        // Requires at least one album: with an empty albumNames, get(0) throws
        // IndexOutOfBoundsException. The 0 passed here is the album index, matching
        // selectedAlbumIndex.
        albumFragment = AlbumFragment.newInstance(albumMap.get(albumNames.get(0)).getPhotos(), 0, entryTag, videoMode);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_root, albumFragment);
        // The fragment is added once; selectAlbum later reuses it through updatePhotos instead of
        // replacing it.
        fragmentTransaction.show(albumFragment).commit();

        updateTitle(0);
        // Runs initAnimations again when the catalog's message queue reaches it, replacing the
        // animations created in init.
        albumCatalogLayout.post(new Runnable() {
            @Override
            public void run() {
                initAnimations();
            }
        });

        final AlbumListAdapter adapter = new AlbumListAdapter();
        albumListView.setAdapter(adapter);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list was visible when tapped, so toggleAlbumList hides it. The index is
                // updated before notifyDataSetChanged so that getView moves the select icon to the
                // new row.
                selectAlbum(position);
                toggleAlbumList();
                selectedAlbumIndex = position;
                adapter.notifyDataSetChanged();
            }
        });

        titleModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While in video mode, title taps do nothing.
                if (!videoMode) {
                    toggleAlbumList();
                }
            }
        });

    }

    private void updateTitle(int index) {
        titleView.setText(getAlbumTitle(index));
    }

    /**
     * The index wraps with modulo; for example, with 5 albums index 7 reads album 2. An empty
     * albumNames makes the modulo throw ArithmeticException. The album at the system photo path
     * (compared case-insensitively) gets a fixed string resource. Titles over 13 characters keep
     * their first 11 plus "...", so a 20-character title becomes 14 characters, while a
     * 13-character title is left unchanged.
     */
    public String getAlbumTitle(int index) {
        if (videoMode) {
            return getString(R.string.vs_mine_video);
        } else {
            Album album = albumMap.get(albumNames.get(index % albumNames.size()));
            if (CameraFileUtils.getInst().getSystemPhotoPath().equalsIgnoreCase(album.getAlbumUri())) {
                return getString(R.string.vs_album);
            } else if (album.getTitle().length() > 13) {
                return album.getTitle().substring(0, 11) + "...";
            } else {
                return album.getTitle();
            }
        }
    }

    /**
     * Unlike getAlbumTitle, the index is not wrapped here, so it must be a valid catalog position.
     */
    public void selectAlbum(int index) {
        updateTitle(index);
        getSupportFragmentManager().beginTransaction().show(albumFragment).commit();
        albumFragment.updatePhotos(albumMap.get(albumNames.get(index)).getPhotos(), index);
    }

    /**
     * The current visibility decides the direction. albumListHidden is updated to match before the
     * icon is redrawn.
     */
    private void toggleAlbumList() {
        if (albumCatalogLayout.getVisibility() == View.VISIBLE) {
            albumCatalogLayout.startAnimation(albumOutAnimation);
            albumCatalogLayout.setVisibility(View.GONE);
            albumListHidden = 1;
        } else {
            albumCatalogLayout.startAnimation(albumInAnimation);
            albumCatalogLayout.setVisibility(View.VISIBLE);
            albumListHidden = 0;
        }
        updateModeIcon();
    }

    private void updateModeIcon(){
        // The grid icon shows while the list is hidden, and the list icon while it is shown.
        if(albumListHidden == 1){
            modeImage.setImageResource(R.drawable.vs_mine_album_grid);
        } else {
            modeImage.setImageResource(R.drawable.vs_mine_album_list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the "toTag" extra that initBackAction reads.
     */
    public static void start(Context context, int entryTag) {
        Intent intent = new Intent(context, SelectPhotosActivity.class);
        intent.putExtra("toTag", entryTag);
        context.startActivity(intent);
    }

    /**
     * Rows come from albumNames, and each row reads the activity's fields directly. After changing
     * selectedAlbumIndex, notifyDataSetChanged must be called for the rows to refresh.
     */
    class AlbumListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albumNames == null ? 0 : albumNames.size();
        }

        @Override
        public Object getItem(int position) {
            return albumNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates and caches child views only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(SelectPhotosActivity.this, R.layout.vs_mine_album_list_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.albumName = (TextView) convertView.findViewById(R.id.album_name);
                holder.albumNum = (TextView) convertView.findViewById(R.id.album_num);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_album_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Exactly one row, the one at selectedAlbumIndex, shows the select icon.
            if (selectedAlbumIndex == position) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            final String item = (String) getItem(position);
            // Every name in albumNames must have an entry in albumMap, or getPhotos is called on
            // null.
            final List<PhotoItemBean> photos = albumMap.get(item).getPhotos();
            String albumTitle = getAlbumTitle(position);
            // The thumbnail comes from the first photo. An album with none triggers no image load.
            if (photos.size() > 0) {
                ImageLoader.loadImg(SelectPhotosActivity.this, holder.icon, photos.get(0).getImageUri(), R.drawable.vs_mine_default_pic_small);
            }
            holder.albumName.setText(albumTitle);
            // The count shown is the album's photo total, inserted into a formatted string
            // resource.
            holder.albumNum.setText(getResources().getString(R.string.vs_mine_album_count, photos.size()));

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView albumName;
            TextView albumNum;
            ImageView selectIcon;
        }
    }

    @Override
    public int getActivityTag() {
        return 17;
    }
}
