/*
 * Displays the stored forecast for one saved village as a stack of day cards, each built from four
 * consecutive database rows shown as night, morning, midday and evening. A cursor loader queries
 * the local tables by the village id from the fragment arguments. onLoadFinished either renders
 * those rows or, once per fragment instance, asks the server for fresh data when the row count is
 * not 28. The server path runs through loadVillageData, the Volley listeners and an asynchronous
 * database save whose callback, villagesSaved, restarts the same loader so the render runs again
 * on the new rows. Banner ads go into the first and fourth day cards when consent allows, and
 * onPause cancels this fragment's pending requests.
 */
package nl.valnevik.android.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import nl.valnevik.android.R;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.utilities.AnalyticsManager;
import nl.valnevik.android.utilities.CommonUtilities;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.GoogleMobileAdsConsentManager;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.LogUtils;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.SQLiteCursorLoader;
import nl.valnevik.android.utilities.VolleyHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VillageDetailWeatherAdvancedFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, DatabaseHelper.VillagesSavedListener {
	/**
	 * Used for log output and as the Volley request tag, so every fetch started here can be
	 * cancelled together in onPause and in the token error path.
	 */
	private static final String TAG = LogUtils.makeLogTag(VillageDetailWeatherAdvancedFragment.class);
	private DatabaseHelper mDatabase;
	private LayoutInflater mInflater;
	private View mRootView;
	private Preferences mPreferences;
	/**
	 * Read from the "id" argument; it binds the loader query, the server fetch, the analytics
	 * screen name, the details intent and the ad request.
	 */
	private int mVillageId;
	/**
	 * Set from the "showGoToDetailMenu" argument. It shows the details menu item, puts the village
	 * name in the action bar subtitle instead of the title, and makes onPause clear that subtitle
	 * again.
	 */
	private boolean mShowDetailMenu;
	/**
	 * Set in onCreateView from whether a parent container was passed; onActivityCreated starts the
	 * loader only when it is true.
	 */
	private boolean mHasContainer = false;
	/**
	 * Limits the server fetch in onLoadFinished to one attempt per fragment instance. Once it is
	 * set, a short result is rendered as it is and an empty one shows the no-data message.
	 */
	private boolean mReloadedDataFromServer = false;
	/**
	 * Created in onCreate from the hosting activity; onLoadFinished checks its getCanRequestAds
	 * before adding any banner.
	 */
	GoogleMobileAdsConsentManager consentManager;

	/**
	 * Only the consent manager is created here; everything that needs the database, preferences or
	 * arguments waits until onActivityCreated.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		consentManager = new GoogleMobileAdsConsentManager(requireActivity());
	}

	/**
	 * Sends a screen view whose name includes the village id, so each village's page is counted
	 * separately; the id is already set because onActivityCreated runs before the first resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsManager.Companion.sendScreenView(requireActivity(), "Favorieten Detail Weer (meer) (" + this.mVillageId + ")");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//Set that this fragment has it's own option menu
		setHasOptionsMenu(true);

		// These singletons and the Volley queue are set up before the loader starts, because
		// onCreateLoader uses mDatabase and loadVillageData uses mPreferences and the request
		// queue.
		mPreferences = Preferences.getInstance(requireActivity());
		VolleyHelper.init(requireActivity());
		mInflater = (LayoutInflater) requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDatabase = DatabaseHelper.getInstance(requireActivity());

		Bundle args = getArguments();

		// getInt returns 0 when the key is missing, so the arguments must carry "id" or the query
		// and fetch run for village 0.
		mVillageId = args.getInt("id");
		mShowDetailMenu = args.getBoolean("showGoToDetailMenu", false);

		// The loader is started only when the view was created inside a container. mHasContainer
		// is set in onCreateView, which runs before this method. Destroying first makes initLoader
		// create a fresh loader and query again instead of reusing an earlier cursor. Id
		// LOAD_VILLAGEWEATHERDETAIL_ADV is the same id that villagesSaved restarts.
		if(mHasContainer){
			LoaderManager.getInstance(this).destroyLoader(CommonUtilities.LOAD_VILLAGEWEATHERDETAIL_ADV);
			LoaderManager.getInstance(this).initLoader(CommonUtilities.LOAD_VILLAGEWEATHERDETAIL_ADV, null, this);
		}
	}

	/**
	 * Inflates the layout without attaching it, records whether a container was given, and keeps
	 * the scroll view's bottom padding in step with the system bar inset.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHasContainer = (container != null);

		mRootView = inflater.inflate(R.layout.village_weather_detail, container, false);
		ScrollView scrollView = mRootView.findViewById(R.id.weather_list);

		ViewCompat.setOnApplyWindowInsetsListener(scrollView, (view, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			// Only the bottom padding is replaced, so repeated inset dispatches overwrite the
			// value rather than add up. Example: a 48 px bottom bar gives a bottom padding of 48
			// while left, top and right keep their current values.
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insets.bottom);

			// Return CONSUMED if you don't want want the window insets to keep being passed down to descendant views.
			return windowInsets;
		});

		return mRootView;
	}
	/**
	 * The inflated menu holds the details item; onPrepareOptionsMenu hides it again unless
	 * mShowDetailMenu is set.
	 */
	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		inflater.inflate(R.menu.village_weather_simple, menu);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Opens the full village detail screen for the same id, and returning true marks the item
		// as handled; any other item goes to the default handling.
		if (item.getItemId() == R.id.menu_details) {
			Intent intent = new Intent();
			intent.putExtra("id", mVillageId);
			intent.setClass(requireActivity(), VillageDetailActivity.class);
			startActivity(intent);

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (!mShowDetailMenu) {
			// The item is hidden rather than removed, so it stays in the menu but cannot be
			// chosen.
			menu.findItem(R.id.menu_details).setVisible(false);
		}
	}

	/**
	 * Returns a cursor over every forecast row of this village, joined with the village name
	 * column "oord" that onLoadFinished reads for the action bar. The id is bound to the ?
	 * placeholder through selectionArgs rather than pasted into the SQL. The loader id is not
	 * checked, so the same query serves any id this fragment is registered under.
	 */
	@NonNull
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] selectionArgs = {String.valueOf(mVillageId)};

		return new SQLiteCursorLoader(requireActivity(), mDatabase, "SELECT favorieten_weer.*, favorieten.oord FROM favorieten_weer INNER JOIN favorieten ON favorieten_weer.oord_id = favorieten.oord_id " +
				" WHERE favorieten_weer.oord_id = ?", selectionArgs);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onLoadFinished(@NonNull Loader<Cursor> cursorLoader, Cursor cursor) {
		// Every branch below depends on this count: 28 rows make seven complete day groups of
		// four. An empty result after the server fetch has been tried only shows the no-data
		// toast.
		int count = cursor.getCount();

		//make sure we can reach this
		if (!isAdded()) {
			return;
		}

		// No rows and no fetch tried yet: fetch once and set the flag. The save callback restarts
		// the loader, and this method then runs again with the new rows.
		if (mRootView != null && count == 0 && !mReloadedDataFromServer) {
			loadVillageData();
			mReloadedDataFromServer = true;
		} else if (mRootView != null && count != 28 && !mReloadedDataFromServer) {
			// Any count other than 28 also triggers the single fetch before anything is drawn. For
			// example, 12 rows on the first load render nothing until the restarted loader
			// delivers.
			loadVillageData();
			mReloadedDataFromServer = true;
		} else if (mRootView != null && count > 0) {
			// Rendering happens once rows exist and either the count is 28 or a fetch was already
			// tried. Old day cards are removed first, so a reload does not append a second copy.
			LinearLayout detailHolder = mRootView.findViewById(R.id.weather_details);
			detailHolder.removeAllViews();

			Resources res = getResources();
			int line = 0;


			//move to first item;
			cursor.moveToFirst();

			//set the village title in the action bar
			AppCompatActivity act = (AppCompatActivity) requireActivity();
			ActionBar actionBar = act.getSupportActionBar();

			// With mShowDetailMenu the village name goes into the subtitle, which onPause clears;
			// otherwise it replaces the activity title.
			if (mShowDetailMenu) {
				if (actionBar != null) {
					actionBar.setSubtitle(getResources().getString(R.string.title_weather) + " " +
							cursor.getString(cursor.getColumnIndexOrThrow("oord")));
				}
			} else {
				if (actionBar != null) {
					actionBar.setTitle(getResources().getString(R.string.title_weather) + " " +
							cursor.getString(cursor.getColumnIndexOrThrow("oord")));
				}
			}


			//prepare calendar and date parsing for the titles
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getTimeZone("CET"));

			// The stored "yyyy-MM-dd" date is parsed and then formatted twice for the header: once
			// as the full weekday name plus a space, and once in the day-month form from the
			// date_ddmm string resource. Both follow the device locale.
			SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			SimpleDateFormat formatDay = new SimpleDateFormat("EEEE ", Locale.getDefault());
			SimpleDateFormat formatDayMonth = new SimpleDateFormat(getString(R.string.date_ddmm), Locale.getDefault());


			// Each pass uses one group of four rows starting at line: line is night, then morning,
			// midday and evening. With 28 rows the passes start at 0, 4, 8 and so on up to 24, and
			// build seven cards.
			while (line < count) {
				int morningRow = line + 1;
				int middayRow = line + 2;
				int eveningRow = line + 3;

				cursor.moveToPosition(line);

				//general layout
				if (line >= count || morningRow >= count || middayRow >= count || eveningRow >= count) {
					// An incomplete group ends the whole method, so trailing rows are dropped and
					// no ad is added for them. For example, with 30 rows the pass at 28 needs row
					// 31, so the method stops after seven cards.
					return;
				}
				// detailHolder is passed only for layout parameters; the card is added to it
				// explicitly at the end of the pass.
				LinearLayout detailListHolder = (LinearLayout) mInflater.inflate(R.layout.village_weather_detail_adv, detailHolder, false);

				if (detailListHolder != null) {
          // This color is used only for the day-month part of the header.
          @SuppressLint("ResourceType") int defaultTextColor = ContextCompat.getColor(requireActivity(), R.color.default_text_color_alt);


					//headers
					try {
						// The header takes the date of the night row. A parse failure leaves the
						// header as inflated, and the rest of the card is still filled in.
						cal.setTime(formatDate.parse(cursor.getString(cursor.getColumnIndexOrThrow("weer_date"))));
						TextView headerTitle = detailListHolder.findViewById(R.id.header_title_day);
						// The color int is printed as hex and its first two digits, the alpha
						// byte, are cut off to form an HTML color. For example, 0xFF3A3A3A prints
						// as "FF3A3A3A" and becomes "3A3A3A". The whole header is then upper-cased
						// in the device locale.
						headerTitle.setText(Html.fromHtml(formatDay.format(cal.getTime()).toUpperCase(Locale.getDefault()) +
								" <font color=\"#"+String.format("%X", defaultTextColor).substring(2)+"\">" +
								formatDayMonth.format(cal.getTime()).toUpperCase(Locale.getDefault()) + "</font>"));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					//***** Stap 1 (night forecast)
					//Icon
					ImageView image = detailListHolder.findViewById(R.id.weather_icon_night);

					//load the icon
					int drawableId;
					// The last four characters of the stored name are cut off to get the drawable
					// name, so "sun.png" gives "sun". A name shorter than four characters throws
					// and is skipped, and a name with no matching drawable (id 0) leaves the image
					// as inflated.
					String iconName = cursor.getString(cursor.getColumnIndexOrThrow("weer_iconfilename"));

					//skip the icon when none is given
					if (!(iconName == null)){
						//strip the file extension from the icon name
						try {
							int filePos = (iconName.length() - 4);

							drawableId = res.getIdentifier(iconName.substring(0, filePos), "drawable", requireActivity().getPackageName());
							if (drawableId != 0) {
								image.setImageResource(drawableId);
							}
						} catch (StringIndexOutOfBoundsException e) {
							//just don't load the icon in
						}
					}

					//Top temperature
					TextView tempTop = detailListHolder.findViewById(R.id.tempTopNight);
					// Temperatures at or below 0 get the positive color and those above 0 the
					// negative one. For example, -3 is shown as "-3ºC" in the positive color.
					int topTemp = cursor.getInt(cursor.getColumnIndexOrThrow("weer_topminimumt"));
					if (topTemp <= 0) {
						tempTop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.positive));
					} else {
						tempTop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.negative));
					}
					tempTop.setText(String.format("%s%s", topTemp, "ºC"));

					//Valley temperature
					TextView temp = detailListHolder.findViewById(R.id.tempValleyNight);
					int valleyTemp = cursor.getInt(cursor.getColumnIndexOrThrow("weer_minimumt"));
					if (valleyTemp <= 0) {
						temp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.positive));
					} else {
						temp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.negative));
					}
					temp.setText(String.format("%s%s", valleyTemp, "ºC"));




					//Rainfall: snow in cm if any, otherwise the remaining precipitation in mm
					TextView rainfallTop = detailListHolder.findViewById(R.id.rainfallTopNight);
					String rainfallTopText;
					// Snow wins over rain. If weer_snowcmtop is 4 the field shows "4cm". If it is
					// 0, with weer_precipitationtop 7 and weer_pcpsnowtop 2, it shows "5mm". A
					// difference of 0 or less, or a negative snow value, shows "-".
					if (cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) > 0) {
						rainfallTopText = cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) + "cm";
					} else if ((cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) == 0) && (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitationtop")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnowtop")))) > 0) {
						rainfallTopText = (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitationtop")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnowtop")))) + "mm";
					} else {
						rainfallTopText = "-";
					}
					rainfallTop.setText(rainfallTopText);
					TextView rainfall = detailListHolder.findViewById(R.id.rainfallNight);
					String rainfallText;
					// The valley field applies the same rule to the columns without the top
					// suffix.
					if (cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) > 0) {
						rainfallText = cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) + "cm";
					} else if ((cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) == 0) && (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitation")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnow")))) > 0) {
						rainfallText = (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitation")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnow")))) + "mm";
					} else {
						rainfallText = "-";
					}
					rainfall.setText(rainfallText);


					//Snowline
					TextView snowline = detailListHolder.findViewById(R.id.snowLevelNight);
					// A null snow level becomes "-" and gets no unit. An empty string also stays
					// without one, so only real values get the suffix: "1500" becomes "1500m".
					String snowlineString = cursor.getString(cursor.getColumnIndexOrThrow("weer_snowlevel"));
					if (snowlineString == null) {
						snowlineString = "-";
					}
					//only add the unit when a value is present
					if (!snowlineString.equals("-") && !snowlineString.isEmpty()){
						//adds the m behind the value
						snowlineString = snowlineString + "m";
					}

					snowline.setText(snowlineString);

					//Freezinglevel
					TextView freezingLevel = detailListHolder.findViewById(R.id.frostBorderNight);
					freezingLevel.setText(String.format("%s%s", cursor.getString(cursor.getColumnIndexOrThrow("weer_freezinglevel")), "m"));

					//Wind
					TextView wind = detailListHolder.findViewById(R.id.windTopNight);
					// The weer_windtopbft text is set in both branches. An icon named "ic_" plus
					// the stored value is added only when such a drawable exists, so an unknown
					// name just shows the text.
					String windIcon = cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopiconfilename"));

					//only show the text when there is no icon
					if (windIcon == null){
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft")));
					} else {
						//windIcon isn't null, let's continue
						drawableId = res.getIdentifier("ic_" + windIcon, "drawable", requireActivity().getPackageName());
						if (drawableId != 0) {
							Drawable windDrawable = ContextCompat.getDrawable(requireActivity(), drawableId);
							// setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws
							// with the bounds the drawable already has, so they are set here
							// first; the padding of 10 is in pixels.
							if (windDrawable != null) {
								// Set the bounds for windDrawable to its intrinsic size
								windDrawable.setBounds(0, 0, windDrawable.getIntrinsicWidth(), windDrawable.getIntrinsicHeight());
							}
							// Set drawable to textview
							wind.setCompoundDrawables(windDrawable, null, null, null);
							wind.setCompoundDrawablePadding(10);
						}
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft")));
					}

					// The lower wind row repeats these steps with weer_windiconfilename and
					// weer_windbft.
					wind = detailListHolder.findViewById(R.id.windBottomNight);
					windIcon = cursor.getString(cursor.getColumnIndexOrThrow("weer_windiconfilename"));

					//only show the text when there is no icon
					if (windIcon == null){
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft")));
					} else {
						//windIcon isn't null, let's continue
						drawableId = res.getIdentifier("ic_" + windIcon, "drawable", requireActivity().getPackageName());
						if (drawableId != 0) {
							Drawable windDrawable = ContextCompat.getDrawable(requireActivity(), drawableId);
							if (windDrawable != null) {
								// Set the bounds for windDrawable to its intrinsic size
								windDrawable.setBounds(0, 0, windDrawable.getIntrinsicWidth(), windDrawable.getIntrinsicHeight());
							}
							// Set drawable to textview
							wind.setCompoundDrawables(windDrawable, null, null, null);
							wind.setCompoundDrawablePadding(10);
						}
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft")));
					}




					//***** Stap 2 (morning forecast)
					cursor.moveToPosition(morningRow);

					//Icon
					image = detailListHolder.findViewById(R.id.weather_icon_morning);

					//load the icon
					iconName = cursor.getString(cursor.getColumnIndexOrThrow("weer_iconfilename"));

					//skip the icon when none is given
					if (!(iconName == null)){
						//strip the file extension from the icon name
						try {
							int filePos = (iconName.length() - 4);

							drawableId = res.getIdentifier(iconName.substring(0, filePos), "drawable", requireActivity().getPackageName());
							if (drawableId != 0) {
								image.setImageResource(drawableId);
							}
						} catch (StringIndexOutOfBoundsException e) {
							//just don't load the icon in
						}
					}


					//Top temperature
					tempTop = detailListHolder.findViewById(R.id.tempTopMorning);
					// Morning and midday read the maximum temperature columns, while night and
					// evening read the minimum ones; the color rule is the same.
					topTemp = cursor.getInt(cursor.getColumnIndexOrThrow("weer_topmaximumt"));
					if (topTemp <= 0) {
						tempTop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.positive));
					} else {
						tempTop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.negative));
					}
					tempTop.setText(String.format("%s%s", topTemp, "ºC"));

					//Valley temperature
					temp = detailListHolder.findViewById(R.id.tempValleyMorning);
					valleyTemp = cursor.getInt(cursor.getColumnIndexOrThrow("weer_maximumt"));
					if (valleyTemp <= 0) {
						temp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.positive));
					} else {
						temp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.negative));
					}
					temp.setText(String.format("%s%s", valleyTemp, "ºC"));



					//Rainfall: snow in cm if any, otherwise the remaining precipitation in mm
					rainfallTop = detailListHolder.findViewById(R.id.rainfallTopMorning);
					if (cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) > 0) {
						rainfallTopText = cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) + "cm";
					} else if ((cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) == 0) && (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitationtop")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnowtop")))) > 0) {
						rainfallTopText = (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitationtop")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnowtop")))) + "mm";
					} else {
						rainfallTopText = "-";
					}
					rainfallTop.setText(rainfallTopText);
					rainfall = detailListHolder.findViewById(R.id.rainfallMorning);
					if (cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) > 0) {
						rainfallText = cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) + "cm";
					} else if ((cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) == 0) && (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitation")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnow")))) > 0) {
						rainfallText = (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitation")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnow")))) + "mm";
					} else {
						rainfallText = "-";
					}
					rainfall.setText(rainfallText);


					//Snowline
					snowline = detailListHolder.findViewById(R.id.snowLevelMorning);
					snowlineString = cursor.getString(cursor.getColumnIndexOrThrow("weer_snowlevel"));
					if (snowlineString == null) {
						snowlineString = "-";
					}
					//only add the unit when a value is present
					if (!snowlineString.equals("-") && !snowlineString.isEmpty()){
						//adds the m behind the value
						snowlineString = snowlineString + "m";
					}

					snowline.setText(snowlineString);

					//Freezinglevel
					freezingLevel = detailListHolder.findViewById(R.id.frostBorderMorning);
					freezingLevel.setText(String.format("%s%s", cursor.getString(cursor.getColumnIndexOrThrow("weer_freezinglevel")), "m"));

					//Wind
					wind = detailListHolder.findViewById(R.id.windTopMorning);
					windIcon = cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopiconfilename"));

					//only show the text when there is no icon
					if (windIcon == null){
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft")));
					} else {
						//windIcon isn't null, let's continue
						drawableId = res.getIdentifier("ic_" + windIcon, "drawable", requireActivity().getPackageName());
						if (drawableId != 0) {
							Drawable windDrawable = ContextCompat.getDrawable(requireActivity(), drawableId);
							if (windDrawable != null) {
								// Set the bounds for windDrawable to its intrinsic size
								windDrawable.setBounds(0, 0, windDrawable.getIntrinsicWidth(), windDrawable.getIntrinsicHeight());
							}
							// Set drawable to textview
							wind.setCompoundDrawables(windDrawable, null, null, null);
							wind.setCompoundDrawablePadding(10);
						}
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft")));
					}

					wind = detailListHolder.findViewById(R.id.windBottomMorning);
					windIcon = cursor.getString(cursor.getColumnIndexOrThrow("weer_windiconfilename"));

					//only show the text when there is no icon
					if (windIcon == null){
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft")));
					} else {
						//windIcon isn't null, let's continue
						drawableId = res.getIdentifier("ic_" + windIcon, "drawable", requireActivity().getPackageName());

						if (drawableId != 0) {
							Drawable windDrawable = ContextCompat.getDrawable(requireActivity(), drawableId);
							if (windDrawable != null) {
								// Set the bounds for windDrawable to its intrinsic size
								windDrawable.setBounds(0, 0, windDrawable.getIntrinsicWidth(), windDrawable.getIntrinsicHeight());
							}
							// Set drawable to textview
							wind.setCompoundDrawables(windDrawable, null, null, null);
							wind.setCompoundDrawablePadding(10);
						}
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft")));
					}



					//***** Stap 3 (daytime forecast)
					cursor.moveToPosition(middayRow);

					//Icon
					image = detailListHolder.findViewById(R.id.weather_icon_midday);

					//load the icon
					iconName = cursor.getString(cursor.getColumnIndexOrThrow("weer_iconfilename"));

					//skip the icon when none is given
					if (!(iconName == null)){
						//strip the file extension from the icon name
						try {
							int filePos = (iconName.length() - 4);

							drawableId = res.getIdentifier(iconName.substring(0, filePos), "drawable", requireActivity().getPackageName());
							if (drawableId != 0) {
								image.setImageResource(drawableId);
							}
						} catch (StringIndexOutOfBoundsException e) {
							//just don't load the icon in
						}
					}

					//Top temperature
					tempTop = detailListHolder.findViewById(R.id.tempTopMidday);
					topTemp = cursor.getInt(cursor.getColumnIndexOrThrow("weer_topmaximumt"));
					if (topTemp <= 0) {
						tempTop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.positive));
					} else {
						tempTop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.negative));
					}
					tempTop.setText(String.format("%s%s", topTemp, "ºC"));

					//Valley temperature
					temp = detailListHolder.findViewById(R.id.tempValleyMidday);
					valleyTemp = cursor.getInt(cursor.getColumnIndexOrThrow("weer_maximumt"));
					if (valleyTemp <= 0) {
						temp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.positive));
					} else {
						temp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.negative));
					}
					temp.setText(String.format("%s%s", valleyTemp, "ºC"));




					//Rainfall: snow in cm if any, otherwise the remaining precipitation in mm
					rainfallTop = detailListHolder.findViewById(R.id.rainfallTopMidday);
					if (cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) > 0) {
						rainfallTopText = cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) + "cm";
					} else if ((cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) == 0) && (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitationtop")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnowtop")))) > 0) {
						rainfallTopText = (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitationtop")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnowtop")))) + "mm";
					} else {
						rainfallTopText = "-";
					}
					rainfallTop.setText(rainfallTopText);
					rainfall = detailListHolder.findViewById(R.id.rainfallMidday);
					if (cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) > 0) {
						rainfallText = cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) + "cm";
					} else if ((cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) == 0) && (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitation")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnow")))) > 0) {
						rainfallText = (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitation")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnow")))) + "mm";
					} else {
						rainfallText = "-";
					}
					rainfall.setText(rainfallText);


					//Snowline
					snowline = detailListHolder.findViewById(R.id.snowLevelMidday);
					snowlineString = cursor.getString(cursor.getColumnIndexOrThrow("weer_snowlevel"));
					if (snowlineString == null) {
						snowlineString = "-";
					}
					//only add the unit when a value is present
					if (!snowlineString.equals("-") && !snowlineString.isEmpty()){
						//adds the m behind the value
						snowlineString = snowlineString + "m";
					}

					snowline.setText(snowlineString);

					//Freezing level
					freezingLevel = detailListHolder.findViewById(R.id.frostBorderMidday);
					freezingLevel.setText(String.format("%s%s", cursor.getString(cursor.getColumnIndexOrThrow("weer_freezinglevel")), "m"));

					//Wind
					wind = detailListHolder.findViewById(R.id.windTopMidday);
					windIcon = cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopiconfilename"));

					//only show the text when there is no icon
					if (windIcon == null){
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft")));
					} else {
						//windIcon isn't null, let's continue
						drawableId = res.getIdentifier("ic_" + windIcon, "drawable", requireActivity().getPackageName());
						if (drawableId != 0) {
							Drawable windDrawable = ContextCompat.getDrawable(requireActivity(), drawableId);
							if (windDrawable != null) {
								// Set the bounds for windDrawable to its intrinsic size
								windDrawable.setBounds(0, 0, windDrawable.getIntrinsicWidth(), windDrawable.getIntrinsicHeight());
							}
							// Set drawable to textview
							wind.setCompoundDrawables(windDrawable, null, null, null);
							wind.setCompoundDrawablePadding(10);
						}

						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft")));
					}

					wind = detailListHolder.findViewById(R.id.windBottomMidday);
					windIcon = cursor.getString(cursor.getColumnIndexOrThrow("weer_windiconfilename"));

					//only show the text when there is no icon
					if (windIcon == null){
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft")));
					} else {
						//windIcon isn't null, let's continue
						drawableId = res.getIdentifier("ic_" + windIcon, "drawable", requireActivity().getPackageName());

						if (drawableId != 0) {
							Drawable windDrawable = ContextCompat.getDrawable(requireActivity(), drawableId);
							if (windDrawable != null) {
								// Set the bounds for windDrawable to its intrinsic size
								windDrawable.setBounds(0, 0, windDrawable.getIntrinsicWidth(), windDrawable.getIntrinsicHeight());
							}

							// Set drawable to textview
							wind.setCompoundDrawables(windDrawable, null, null, null);
							wind.setCompoundDrawablePadding(10);
						}
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft")));
					}


					//***** Stap 4 (evening forecast)
					cursor.moveToPosition(eveningRow);

					//Icon
					image = detailListHolder.findViewById(R.id.weather_icon_evening);

					//load the icon
					iconName = cursor.getString(cursor.getColumnIndexOrThrow("weer_iconfilename"));

					//skip the icon when none is given
					if (!(iconName == null)){
						//strip the file extension from the icon name
						try {
							int filePos = (iconName.length() - 4);

							drawableId = res.getIdentifier(iconName.substring(0, filePos), "drawable", requireActivity().getPackageName());
							if (drawableId != 0) {
								image.setImageResource(drawableId);
							}
						} catch (StringIndexOutOfBoundsException e) {
							//just don't load the icon in
						}
					}


					//Top temperature
					tempTop = detailListHolder.findViewById(R.id.tempTopEvening);
					// Evening comes from row line + 3 and, like night, shows weer_topminimumt and
					// weer_minimumt.
					topTemp = cursor.getInt(cursor.getColumnIndexOrThrow("weer_topminimumt"));
					if (topTemp <= 0) {
						tempTop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.positive));
					} else {
						tempTop.setTextColor(ContextCompat.getColor(requireActivity(), R.color.negative));
					}
					tempTop.setText(String.format("%s%s", topTemp, "ºC"));

					//Valley temperature
					temp = detailListHolder.findViewById(R.id.tempValleyEvening);
					valleyTemp = cursor.getInt(cursor.getColumnIndexOrThrow("weer_minimumt"));
					if (valleyTemp <= 0) {
						temp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.positive));
					} else {
						temp.setTextColor(ContextCompat.getColor(requireActivity(), R.color.negative));
					}
					temp.setText(String.format("%s%s", valleyTemp, "ºC"));



					//Rainfall: snow in cm if any, otherwise the remaining precipitation in mm
					rainfallTop = detailListHolder.findViewById(R.id.rainfallTopEvening);
					if (cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) > 0) {
						rainfallTopText = cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) + "cm";
					} else if ((cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcmtop")) == 0) && (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitationtop")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnowtop")))) > 0) {
						rainfallTopText = (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitationtop")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnowtop")))) + "mm";
					} else {
						rainfallTopText = "-";
					}
					rainfallTop.setText(rainfallTopText);
					rainfall = detailListHolder.findViewById(R.id.rainfallEvening);
					if (cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) > 0) {
						rainfallText = cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) + "cm";
					} else if ((cursor.getInt(cursor.getColumnIndexOrThrow("weer_snowcm")) == 0) && (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitation")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnow")))) > 0) {
						rainfallText = (cursor.getInt(cursor.getColumnIndexOrThrow("weer_precipitation")) - (cursor.getInt(cursor.getColumnIndexOrThrow("weer_pcpsnow")))) + "mm";
					} else {
						rainfallText = "-";
					}
					rainfall.setText(rainfallText);


					//Snowline
					snowline = detailListHolder.findViewById(R.id.snowLevelEvening);
					snowlineString = cursor.getString(cursor.getColumnIndexOrThrow("weer_snowlevel"));
					if (snowlineString == null) {
						snowlineString = "-";
					}
					//only add the unit when a value is present
					if (!snowlineString.equals("-") && !snowlineString.isEmpty()){
						//adds the m behind the value
						snowlineString = snowlineString + "m";
					}

					snowline.setText(snowlineString);

					//Freezing line
					freezingLevel = detailListHolder.findViewById(R.id.frostBorderEvening);
					freezingLevel.setText(String.format("%s%s", cursor.getString(cursor.getColumnIndexOrThrow("weer_freezinglevel")), "m"));

					//Wind
					wind = detailListHolder.findViewById(R.id.windTopEvening);
					windIcon = cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopiconfilename"));

					//only show the text when there is no icon
					if (windIcon == null){
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft")));
					} else {
						//windIcon isn't null, let's continue
						drawableId = res.getIdentifier("ic_" + windIcon, "drawable", requireActivity().getPackageName());
						if (drawableId != 0) {
							Drawable windDrawable = ContextCompat.getDrawable(requireActivity(), drawableId);
							if (windDrawable != null) {
								// Set the bounds for windDrawable to its intrinsic size
								windDrawable.setBounds(0, 0, windDrawable.getIntrinsicWidth(), windDrawable.getIntrinsicHeight());
							}
							// Set drawable to textview
							wind.setCompoundDrawables(windDrawable, null, null, null);
							wind.setCompoundDrawablePadding(10);
						}
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windtopbft")));
					}

					wind = detailListHolder.findViewById(R.id.windBottomEvening);
					windIcon = cursor.getString(cursor.getColumnIndexOrThrow("weer_windiconfilename"));

					//only show the text when there is no icon
					if (windIcon == null){
						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft")));
					} else {
						//windIcon isn't null, let's continue
						drawableId = res.getIdentifier("ic_" + windIcon, "drawable", requireActivity().getPackageName());
						if (drawableId != 0) {
							Drawable windDrawable = ContextCompat.getDrawable(requireActivity(), drawableId);
							if (windDrawable != null) {
								// Set the bounds for windDrawable to its intrinsic size
								windDrawable.setBounds(0, 0, windDrawable.getIntrinsicWidth(), windDrawable.getIntrinsicHeight());
							}
							// Set drawable to textview
							wind.setCompoundDrawables(windDrawable, null, null, null);
							wind.setCompoundDrawablePadding(10);
						}

						wind.setText(cursor.getString(cursor.getColumnIndexOrThrow("weer_windbft")));
					}

					//add the new view to the holder (which by default is empty)
					detailHolder.addView(detailListHolder);
				}

				// line is advanced by four before the ad check, so it is 4 after the first card
				// and 16 after the fourth; those are the only two banner slots.
				line = line + 4;

				//show ads after the first and the fourth day only, and only if we can have an ad
				if (consentManager.getCanRequestAds() && (line == 4 || line == 16)) {
					//let's add a new ad
					FrameLayout bannerHolder = detailListHolder.findViewById(R.id.bannerHolder);
					// The banner goes into the card just built. Its wrapper is shown at once and
					// hidden again only if loading fails.
					FrameLayout bannerWrapper = detailListHolder.findViewById(R.id.bannerWrapper);
					bannerHolder.removeAllViews();
					bannerWrapper.setVisibility(FrameLayout.VISIBLE);

					AdView adView = new AdView(requireContext());
					// The first card uses the banner_ad_weather_1 unit and the fourth uses
					// banner_ad_weather_2, both in the medium rectangle size.
					adView.setAdUnitId((line == 4 ? getString(R.string.banner_ad_weather_1) : getString(R.string.banner_ad_weather_2)));
					adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
					bannerHolder.addView(adView);

					// Start loading the ad in the background.
					AdRequest adRequest = new AdRequest.Builder().setContentUrl(String.format(Locale.getDefault(), "https://app.example/d/%d", mVillageId)).build();
					// The request carries a content URL built from the village id.
					adView.loadAd(adRequest);

					// The listener is attached after loadAd is called. A failure collapses the
					// wrapper so the empty slot takes no space, and a successful load makes it
					// visible again.
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(@NonNull LoadAdError adError) {
							super.onAdFailedToLoad(adError);

							bannerWrapper.setVisibility(FrameLayout.GONE);
						}

						@Override
						public void onAdLoaded() {
							super.onAdLoaded();

							bannerWrapper.setVisibility(FrameLayout.VISIBLE);
						}
					});
				}
			}
			}else if (count == 0 && mReloadedDataFromServer){
			//show an error message
				Toast.makeText(requireActivity(), getString(R.string.no_snow_data), Toast.LENGTH_LONG).show();
			}

		}

	/**
	 * Fetches this village from the server, first getting and storing an API token when none is
	 * saved. Both paths hand the same success and error listeners to fetchVillageData, so fetched
	 * data reaches villageDataReceivedListener and request failures reach villageErrorListener.
	 */
	protected void loadVillageData() {
		String token = mPreferences.getApiToken();
		// A saved token is used as it is, with no expiry check here; an auth failure from the
		// server is handled in villageErrorListener.
		if (token != null) {
			HTTPFunctions.fetchVillageData(
					TAG,
					token,
					mPreferences.getUUID(),
					String.valueOf(mVillageId),
					VolleyHelper.getRequestQueue(),
					villageDataReceivedListener(),
					villageErrorListener());

			// This return keeps the token request below from running when a token already exists.
			return;
		}

		HTTPFunctions.fetchApiToken(TAG, mPreferences, VolleyHelper.getRequestQueue(), response -> {
			try {
				JSONObject apiToken = response.getJSONObject("apitoken");

				// The token and its valid_until value are stored before the fetch, so later calls
				// take the direct path above.
				mPreferences.setApiToken(apiToken.getString("valid_until"), apiToken.getString("token"));

				HTTPFunctions.fetchVillageData(
						TAG,
						apiToken.getString("token"),
						mPreferences.getUUID(),
						String.valueOf(mVillageId),
						VolleyHelper.getRequestQueue(),
						villageDataReceivedListener(),
						villageErrorListener());
			} catch (JSONException e) {
				// A malformed token response cancels every request tagged TAG and shows the
				// generic error. mReloadedDataFromServer stays true, so onLoadFinished does not
				// fetch again for this fragment.
				VolleyHelper.getRequestQueue().cancelAll(TAG);
				Toast.makeText(requireActivity(), getString(R.string.generic_error), Toast.LENGTH_LONG).show();
			}

		}, villageErrorListener());
	}

	/**
	 * Builds the success listener, which wraps the single response and saves it through
	 * saveVillageDataAsync with this fragment as the listener. A successful save then reaches
	 * villagesSaved, which restarts the loader.
	 */
	private Response.Listener<JSONObject> villageDataReceivedListener() {
		return response -> {
			//the response holds a single favorite; the database expects a list of them,
			//so it is wrapped as { "favorieten": [ response ] }

			JSONObject favoritesWrapper = new JSONObject();
			JSONArray favorites = new JSONArray();
			favorites.put(response);

			try {
				favoritesWrapper.put("favorieten", favorites);

				DatabaseHelper.getInstance(requireActivity()).saveVillageDataAsync(favoritesWrapper, false, this);
			} catch (JSONException e) {
				// A JSONException only prints the stack trace; villagesSaved is not called, so the
				// screen keeps what it showed before.
				e.printStackTrace();
			}
		};
	}

	/**
	 * Builds the error listener shared by the token request and the village data request.
	 */
	private Response.ErrorListener villageErrorListener() {
		return error -> {
			// isAdded is checked first because requireActivity throws on a detached fragment;
			// errors arriving after detach or while the activity finishes are dropped.
			if (!isAdded() || requireActivity().isFinishing()) return;

			// An auth failure logs the user out, shows the auth message and clears the local
			// tables with no completion listener; any other error shows the generic message.
			if (error instanceof AuthFailureError) {
				Preferences.getInstance(requireActivity()).logOutOnAuthError();

				Toast.makeText(requireActivity(), getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();

				DatabaseHelper.getInstance(requireActivity()).clearTablesAsync(null);
			} else {
				Toast.makeText(requireActivity(), getString(R.string.generic_error), Toast.LENGTH_LONG).show();
			}
		};
	}

	@Override
	public void villagesSaved(Boolean success) {
		// A successful save restarts loader LOAD_VILLAGEWEATHERDETAIL_ADV, so onLoadFinished runs
		// again with the new rows. A detached fragment is left alone whether the save worked or
		// not.
		if (success && isAdded()) {
			// restartLoader drops the current loader's data and calls onCreateLoader again, so the
			// fresh rows are queried rather than the cached cursor being redelivered.
			LoaderManager.getInstance(this).restartLoader(CommonUtilities.LOAD_VILLAGEWEATHERDETAIL_ADV, null, this);
		} else if (!success && isAdded()) {
			Toast.makeText(requireActivity(), getString(R.string.generic_error), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The fragment keeps no reference to the cursor outside onLoadFinished, so there is nothing to
	 * release when the loader resets.
	 */
	@Override
	public void onLoaderReset(@NonNull Loader<Cursor> cursorLoader) {}

	/**
	 * Cancelling by TAG stops pending token and village requests, so their listeners do not run
	 * after the screen is left. The subtitle is cleared only in the mode where onLoadFinished set
	 * it.
	 */
	@Override
	public void onPause() {
		super.onPause();

		VolleyHelper.getRequestQueue().cancelAll(TAG);
		if (mShowDetailMenu) {
			//clear the village subtitle
			ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
			if (actionBar != null) actionBar.setSubtitle("");
		}
	}
}
