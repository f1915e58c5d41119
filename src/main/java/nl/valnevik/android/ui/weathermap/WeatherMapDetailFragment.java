/*
 * Shows one weather map image as a ground overlay on a terrain map, with markers for favorite
 * villages that open the village detail screen. onCreate builds the repositories and presenter,
 * onActivityCreated adds a child SupportMapFragment, and onResume asks it for the GoogleMap.
 * onMapReady then places the camera and requests the map, and favorites load once the first camera
 * move settles. The presenter answers through showMap, which fetches the image with Picasso into
 * mMapImageTarget, and through showFavorites. switchMap lets the hosting activity change the map
 * without recreating the fragment.
 */
package nl.valnevik.android.ui.weathermap;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.List;

import nl.valnevik.android.R;
import nl.valnevik.android.data.api.ApiService;
import nl.valnevik.android.data.db.DbModule;
import nl.valnevik.android.data.preferences.PreferencesRepository;
import nl.valnevik.android.data.villages.VillagesRepository;
import nl.valnevik.android.data.villages.local.Village;
import nl.valnevik.android.data.villages.local.VillagesLocalDataSource;
import nl.valnevik.android.data.villages.remote.VillagesRemoteDataSource;
import nl.valnevik.android.data.weather.WeatherMapsRepository;
import nl.valnevik.android.data.weather.local.Map;
import nl.valnevik.android.data.weather.local.WeatherMapsLocalDataSource;
import nl.valnevik.android.data.weather.remote.WeatherMapsRemoteDataSource;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.ApiUtil;

import timber.log.Timber;

public class WeatherMapDetailFragment extends Fragment implements GoogleMap.OnInfoWindowClickListener, WeatherMapDetailContract.View, OnMapReadyCallback
{
  /**
   * Fixed starting camera target, used at zoom 4 before any map bounds are known.
   */
  private static final LatLng CENTER = new LatLng(46.4243586, 10.0160074);

  private SupportMapFragment    mapFragment;
  private GoogleMap             mMap;
  /**
   * Created by the first bitmap that arrives and reused afterwards; later maps only swap its image
   * and bounds.
   */
  private GroundOverlay         mOverlay;
  /**
   * Assigned in showMap just before the image request; the Target reads this field when the bitmap
   * arrives instead of capturing it.
   */
  private LatLngBounds          mMapBounds      = null;
  private WeatherMapDetailPresenter mPresenter;
  private AppCompatActivity     mActivity;
  private ImageView             mDateBar;

  /**
   * Read from the "id" argument in onCreateView and changed only by switchMap.
   */
  private int                  mMapId;

  /**
   * Held in a field because Picasso keeps only weak references to targets, so a target with no
   * other reference could be collected before the image arrives. The prepare and failure callbacks
   * are empty, so a failed load leaves the previous overlay in place.
   */
  private final Target              mMapImageTarget = new Target()
  {
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable)
    {
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable)
    {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
    {
      // Use the returned Bitmap to make a GroundOverlay and display it on your map
      if(mMap != null && mOverlay == null)
      {
        // First image: a new overlay is stretched over mMapBounds, and the camera is fitted to
        // those bounds with no extra padding.
        mOverlay = mMap.addGroundOverlay(new GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(bitmap)).positionFromBounds(mMapBounds));
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mMapBounds, 0), null);
      }
      else if(mMap != null)
      {
        // Later images reuse the overlay; when mMap is still null, both branches are skipped and
        // the bitmap is dropped.
        mOverlay.setImage(BitmapDescriptorFactory.fromBitmap(bitmap));
        mOverlay.setPositionFromBounds(mMapBounds);
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mMapBounds, 0), null);
      }
    }
  };

  /**
   * Marker to oord_id for info window clicks.
   */
  private final HashMap<Marker, Integer> mMarkerToOordMap = new HashMap<>();

  /**
   * True until showMap sends a screen view; switchMap sets it again so the next map shown is
   * tracked once.
   */
  private boolean mTrackView = true;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    //Create presenter
    createPresenter();
  }

  private void createPresenter()
  {
    // Both repositories share the ApiService and PreferencesRepository built here. The presenter
    // is attached in onCreate and detached in onDestroy.
    ApiService service = ApiUtil.createService(ApiService.class, "https://api.alpine-data.example/v1.6/", (Application)requireActivity().getApplicationContext());
    PreferencesRepository prefs = new PreferencesRepository((Application)requireActivity().getApplicationContext());
    VillagesRepository villagesRepository = VillagesRepository.getInstance(VillagesLocalDataSource.getInstance(DbModule.provideDatabase(requireActivity().getApplication())), VillagesRemoteDataSource
          .getInstance(service, prefs));

    WeatherMapsRepository weatherMapsRepository = WeatherMapsRepository.getInstance(WeatherMapsLocalDataSource
                                                           .getInstance(DbModule.provideDatabase(requireActivity().getApplication())),
                                               WeatherMapsRemoteDataSource.getInstance(service,
                                                                                       prefs));
    mPresenter = new WeatherMapDetailPresenter(villagesRepository, weatherMapsRepository);
    mPresenter.attachView(this);
  }

  @Override
  public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    mActivity = (AppCompatActivity)requireActivity();
    android.view.View fragView = inflater.inflate(R.layout.map_fragment, container, false);
    // Keep the date bar above the system bars
    int bottomMargin;
    ViewGroup.MarginLayoutParams marginParams;
    mDateBar = fragView.findViewById(R.id.dateBar);
    marginParams = (ViewGroup.MarginLayoutParams)mDateBar.getLayoutParams();
    // The layout's original margin is captured once, so each insets pass sets that margin plus the
    // system bar height rather than adding to the last result; for example, 8 px plus a 48 px bar
    // gives 56 px every time.
    bottomMargin = marginParams.bottomMargin;
    ViewCompat.setOnApplyWindowInsetsListener(mDateBar, (v, insets) -> {
      //When Apply Insets happens.
      marginParams.bottomMargin = bottomMargin + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
      mDateBar.setLayoutParams(marginParams);
      return insets;
    });
    // The activity puts the map id under "id"; if the key is missing, Bundle.getInt returns 0.
    mMapId = getArguments().getInt("id");
    return fragView;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if(mMap == null)
    {
      // Requested only while no GoogleMap is held. mapFragment is already set because
      // onActivityCreated runs before onResume.
      mapFragment.getMapAsync(this);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    FragmentManager fm = getChildFragmentManager();
    // After a configuration change, the child manager restores the SupportMapFragment and it is
    // found here; otherwise a new one is added.
    mapFragment = (SupportMapFragment)fm.findFragmentById(R.id.map_container);
    if(mapFragment == null)
    {
      mapFragment = SupportMapFragment.newInstance();
      fm.beginTransaction().replace(R.id.map_container, mapFragment).commit();
    }
  }

  private int dpToPx(int dp)
  {
    DisplayMetrics displayMetrics = requireActivity().getResources().getDisplayMetrics();
    // Scales by the screen's horizontal dpi over DENSITY_DEFAULT (160); at 320 xdpi, 40 dp gives
    // 80 px.
    return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
  }

  private void setupMap()
  {
    if(mMap != null)
    {
      mMap.setOnInfoWindowClickListener(this);
      mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

      //Listen for the camera finishing moving,
      //fetch the markers after the animation finishes
      //and remove the listener
      mMap.setOnCameraIdleListener(() -> {
        //Fetch favorites
        mPresenter.getFavorites();
        //Remove listener
        mMap.setOnCameraIdleListener(null);
      });

      // Starts at CENTER, zoom 4, north up. The first camera idle after this requests favorites
      // once, because the listener clears itself.
      CameraPosition camPos = new CameraPosition.Builder().target(CENTER).zoom(4).bearing(0).build();
      mMap.moveCamera(CameraUpdateFactory.newCameraPosition(camPos));

      // Reserves 40 dp at the bottom, which the map's controls and later bounds fits respect.
      mMap.setPadding(0, 0, 0, dpToPx(40));

      // The first map request waits until the GoogleMap is ready, because the image target needs
      // mMap.
      mPresenter.loadMap(mMapId);
    }
  }

  public void switchMap(int newMapId)
  {
    // Tracking is reset even when the id is unchanged; a reload is requested only for a different
    // id.
    mTrackView = true;
    if(mMapId != newMapId)
    {
      mMapId = newMapId;
      mPresenter.loadMap(mMapId);
    }
  }

  @Override
  public void showFavorites(List<Village> favorites)
  {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    // Favorites are requested from setupMap's idle listener, so mMap is already set when they
    // arrive here.
    for (Village favorite : favorites)
    {
      //Add a marker from the stored coordinates
      LatLng location = new LatLng(favorite.lat(), favorite.lng());
      builder.include(location);
      MarkerOptions mo = new MarkerOptions().position(location).title(favorite.oord()).snippet(favorite.gebied() + ", " + favorite.land());
      // Each marker is mapped to its village id so that onInfoWindowClick can find which village
      // was tapped.
      Marker marker = mMap.addMarker(mo);
      mMarkerToOordMap.put(marker, favorite.oord_id());
    }
  }

  @Override
  public void showMap(Map map)
  {
    Timber.d("Map: %s", map);
    // Load the date bar if the map has one.
    if(!map.url_date_bar().isEmpty())
    {
      // An empty url_date_bar skips this, so the bar keeps whatever image it already had.
      Picasso.get().load(map.url_date_bar()).centerInside().fit().into(mDateBar);
    }

    // Sets the title of the toolbar.
    ActionBar bar = mActivity.getSupportActionBar();
    if(bar != null)
    {
      bar.setTitle(map.title());
    }

    //Only send tracking request on start or full move
    if(mTrackView)
    {
      AnalyticsManager.Companion.sendScreenView(requireActivity(), "Sneeuwkaarten Detail " + map.title());
      mTrackView = false;
    }

    // Bounds run from the map's south-west corner to its north-east corner; both the overlay and
    // the camera fit use them.
    mMapBounds = new LatLngBounds(new LatLng(map.SW_lat(), map.SW_lng()), new LatLng(map.NE_lat(), map.NE_lng()));

    Point screenSize = new Point();
    int imageWidth = 320;
    try
    {
      // The width defaults to 320 and becomes the full physical screen width from getRealSize; the
      // NoSuchMethodError catch covers devices that lack that method.
      requireActivity().getWindowManager().getDefaultDisplay().getRealSize(screenSize);
      imageWidth = screenSize.x;
    }
    catch (NoSuchMethodError e)
    {
      //getRealSize unavailable, keep the default width
    }

    //Limit the image width to 1024
    if(imageWidth > 1024)
    {
      imageWidth = 1024;
    }
    // A height of 0 lets Picasso keep the aspect ratio: a 2048 px wide screen is capped to 1024,
    // so a 2000x1500 image comes back as 1024x768.
    Picasso.get().load(map.img()).resize(imageWidth, 0).into(mMapImageTarget);
  }

  @Override
  public void onInfoWindowClick(Marker marker)
  {

    // Look up the OordId that belongs to this marker.
    Integer id = mMarkerToOordMap.get(marker);
    // Only markers of villages have an id.
    if(id != null)
    {
      // Prepare a new intent to the village detail activity.
      // The additional parameters are handled there.
      Intent intent = new Intent();
      // Only markers added by showFavorites have an entry; taps on other info windows do nothing.
      intent.setClass(requireContext(), VillageDetailActivity.class);
      intent.putExtra("id", (int) id);
      startActivity(intent);
    }
  }

  @Override
  public void onMapReady(GoogleMap googleMap)
  {
    // Stored before setupMap runs, because setupMap does nothing while mMap is null.
    mMap = googleMap;
    setupMap();
  }

  @Override
  public void onDestroy()
  {
    mPresenter.detachView();
    super.onDestroy();
  }
}
