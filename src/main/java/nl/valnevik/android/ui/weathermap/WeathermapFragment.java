/*
 * Shows the list of weather maps with thumbnails and passes the chosen map's id to the hosting
 * activity. onCreate builds the repository chain and attaches a presenter. onCreateView sets up
 * the list, detects a second pane and asks for a refresh, and onResume asks for the stored maps.
 * The presenter answers through showMaps, which fills the adapter and may select the first map, or
 * through showUpdateError. The presenter is detached in onDestroy.
 */
package nl.valnevik.android.ui.weathermap;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.weather.WeatherMapsRepository;
import nl.valnevik.android.data.weather.local.Map;
import nl.valnevik.android.data.weather.local.WeatherMapsLocalDataSource;
import nl.valnevik.android.data.weather.remote.WeatherMapsRemoteDataSource;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;
import nl.valnevik.android.utilities.CommonUtilities;

public class WeathermapFragment extends Fragment implements WeatherMapContract.View, AdapterView.OnItemClickListener {

    /**
     * Set to true in onCreateView when the activity has an extra_content_frame; showMaps then
     * selects the first map automatically.
     */
    private boolean mDualPane = false;
    private ListView mMapsList;
    private MapsAdapter mAdapter;
    private WeatherMapPresenter mPresenter;
    private OnWeatherMapSelectedListener mSelectMapCallback;

    /**
     * The host activity must implement this; it receives the _id of the chosen map from a click or
     * from the automatic first selection.
     */
    public interface OnWeatherMapSelectedListener {
        void onWeathermapSelected(long id);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Fails fast when the host does not implement the listener, with a message naming the
        // host.
        try {
            mSelectMapCallback = (OnWeatherMapSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnWeatherMapSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        createPresenter();
    }

    /**
     * Runs in onCreate, so the presenter exists before onCreateView calls updateMaps and onResume
     * calls getMaps. The API service feeds the remote source, the database feeds the local source,
     * and getInstance combines both into the repository.
     */
    private void createPresenter() {

        final ApiService localApiService = ApiUtil.createService(ApiService.class,
                "https://api.snowreport.example/v1.6/",
                ((Application) requireActivity().getApplicationContext()));

        final PreferencesRepository preferencesRepository = new PreferencesRepository((Application) requireActivity()
                .getApplicationContext());

        final WeatherMapsLocalDataSource localDataSource = WeatherMapsLocalDataSource
                .getInstance(DbModule.provideDatabase(requireActivity().getApplication()));
        final WeatherMapsRemoteDataSource remoteDataSource = WeatherMapsRemoteDataSource
                .getInstance(localApiService, preferencesRepository);
        final WeatherMapsRepository repository = WeatherMapsRepository.getInstance(localDataSource, remoteDataSource);

        mPresenter = new WeatherMapPresenter(repository);
        mPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.weathermap_main, container, false);

        final ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getResources().getString(R.string.drawer_item_maps));
        }

        mMapsList = v.findViewById(R.id.maps);
        mAdapter = new MapsAdapter();
        if (mMapsList != null) {
            mMapsList.setAdapter(mAdapter);
            // Keeps the existing left, top and right padding and sets the bottom padding to the
            // system-bar inset, so the last row can scroll clear of the navigation bar. The insets
            // are returned unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(mMapsList, (view, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(
                        view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        systemBars.bottom
                );

                return insets;
            });
        }

        final View content = requireActivity().findViewById(R.id.extra_content_frame);
        if (content != null) {
            mDualPane = true;
        }

        mMapsList.setOnItemClickListener(this);

        // A refresh is requested each time the view is created; only its failure reaches this
        // fragment, through showUpdateError.
        mPresenter.updateMaps();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsManager.Companion.sendScreenView(requireActivity(), "Sneeuwkaarten");

        // Each resume adds a new load subscription to the presenter.
        mPresenter.getMaps();
    }

    @Override
    public void showUpdateError() {

        // Skipped when the fragment is no longer added, because requireActivity would throw once
        // it is detached.
        if (isAdded()) CommonUtilities.displayToast(requireActivity(), getString(R.string.update_failed_maps));
    }

    @Override
    public void showMaps(List<Map> maps) {

        mAdapter.load(maps);
        // Only in two-pane mode, and only when the detail frame is still empty and the list has
        // rows. The first row is then checked and its id is sent to the host. If the frame already
        // holds a fragment, the current selection is left alone.
        if (mDualPane && (requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.extra_content_frame) == null) && (mMapsList != null) && (mMapsList.getCount() > 0)) {
            mMapsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mSelectMapCallback.onWeathermapSelected(mMapsList.getItemIdAtPosition(0));
            mMapsList.setItemChecked(0, true);
        }
    }

    class MapsAdapter extends BaseAdapter {

        /**
         * Starts empty, so getCount returns 0 until load is called.
         */
        private List<Map> items = Collections.emptyList();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Map getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the map's _id; ListView passes it to onItemClick, which forwards it
            // unchanged to the host.
            return items.get(position)._id();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MapHolder holder;
            // New rows are inflated with a holder stored in their tag, and recycled rows reuse
            // that holder. Either way the holder is read back from the tag below.
            if (convertView == null) {
                convertView = requireActivity().getLayoutInflater()
                        .inflate(R.layout.weathermap_row, mMapsList, false);
                holder = new MapHolder();
                holder.thumb = convertView.findViewById(R.id.thumbnail);
                holder.title = convertView.findViewById(R.id.map_title);
                convertView.setTag(holder);
            }

            Map map = items.get(position);

            holder = (MapHolder) convertView.getTag();
            holder.title.setText(map.title());
            // An empty thumbnail URL cancels any Picasso load still pending on a recycled
            // ImageView and clears it, so an earlier row's image cannot appear here.
            if (!map.img_thumb().isEmpty()) {
                Picasso.get().load(map.img_thumb()).centerCrop().fit().into(holder.thumb);
            } else {
                Picasso.get().cancelRequest(holder.thumb);
                holder.thumb.setImageDrawable(null);
            }

            return convertView;
        }

        public void load(List<Map> items) {

            // Replaces the list reference without copying it; notifyDataSetChanged makes the
            // ListView query getCount and getView again.
            this.items = items;
            notifyDataSetChanged();
        }

        class MapHolder {

            ImageView thumb;
            TextView title;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View container, int position, long id) {

        mSelectMapCallback.onWeathermapSelected(id);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Detached before super.onDestroy so later presenter callbacks find no view to update.
        mPresenter.detachView();
        super.onDestroy();
    }
}
