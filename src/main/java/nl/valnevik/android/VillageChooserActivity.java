/*
 * Lets the user pick a village from VillageChooserFragment and then acts in one of three modes,
 * chosen by intent extras. By default the chosen id goes back to the caller as an activity result.
 * With "search" set, it opens VillageDetailActivity instead. With "offer_layout" set, it recolors
 * the bars and fetches that village's data, first getting an API token if none is stored. It saves
 * the data through DatabaseHelper and returns the id only after villagesSaved reports success and
 * the response listed at least one accommodation. mVillageId and mHasOffers carry state across
 * these asynchronous steps.
 */
package nl.valnevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;

import nl.valnevik.android.abstractclasses.BaseActivity;
import nl.valnevik.android.fragments.VillageChooserFragment;
import nl.valnevik.android.ui.villages.VillageDetailActivity;
import nl.valnevik.android.utilities.DatabaseHelper;
import nl.valnevik.android.utilities.HTTPFunctions;
import nl.valnevik.android.utilities.Preferences;
import nl.valnevik.android.utilities.VolleyHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list activity showing all villages for which live information is available. Clicking a village
 * returns the selected village's ID.
 * <p>
 * Alternatively, an offer layout is available from which only information about available offers
 * will be shown.
 */
public class VillageChooserActivity extends BaseActivity implements VillageChooserFragment.OnVillageSelectedListener, DatabaseHelper.VillagesSavedListener
{
    /**
     * Passed to every HTTPFunctions call and to cancelAll, so the token listener's error path
     * cancels requests under this tag.
     */
    private static final String TAG = "VillageChooserActivity";

    private DatabaseHelper mDatabase;

    /**
     * mOfferLayout is fixed in onCreate from the "offer_layout" extra. mHasOffers is written by
     * the data listener before saving starts and is read in villagesSaved.
     */
    private boolean mOfferLayout, mHasOffers;

    private Preferences mPreferences;

    /**
     * Kept so that returnResult, which may run later from villagesSaved, can send the id chosen in
     * onVillageSelected.
     */
    private long mVillageId;

    /**
     * Set only outside offer layout, so offer layout wins when both extras are true.
     */
    private boolean mJustSearching = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        onRetainNonConfigurationInstance();

        // The Volley listeners and the database callback below rely on mPreferences being set
        // here.
        mDatabase = DatabaseHelper.getInstance(VillageChooserActivity.this);
        mPreferences = Preferences.getInstance(VillageChooserActivity.this);

        setContentView(R.layout.chooser_layout);

        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Extras may be absent; each read checks for null, and without extras the default chooser
        // mode applies.
        Bundle intentExtra = getIntent().getExtras();

        if ((intentExtra != null) && intentExtra.getBoolean("offer_layout"))
        {
            mOfferLayout = true;

            // Set appbar color for offer layout
            appBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_background_offer));

            if (actionBar != null)
            {
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setTitle(getResources().getString(R.string.choose_village_for_offer));
                actionBar.setDisplayShowTitleEnabled(true);
            }

            Window window = getWindow();

            // Drawing system bar backgrounds and clearing the translucent status flag lets
            // setStatusBarColor take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.color_background_offer_dark));
        }
        else
        {
            if ((intentExtra != null) && intentExtra.getBoolean("search"))
            {
                mJustSearching = true;
            }

            if (actionBar != null)
            {
                actionBar.setTitle(getResources().getString(R.string.choose_village));
            }
        }

        if (savedInstanceState == null)
        {
            // During initial setup, plug in the details fragment.

            VillageChooserFragment firstFragment = new VillageChooserFragment();

            Bundle arguments = new Bundle();
            // The fragment learns the mode through the "offerLayout" argument.
            arguments.putBoolean("offerLayout", mOfferLayout);
            firstFragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, firstFragment).commit();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onVillageSelected(long villageId)
    {
        // Stored before branching because the offer path sends it back only after an asynchronous
        // fetch and save.
        mVillageId = villageId;

        if (mOfferLayout)
        {
            // The narrowing cast keeps the low 32 bits. Example: id 7 requests village "7", while
            // id 0 or a negative result takes the error branch, which shows a toast and finishes.
            final int villageIdDirect = (int) villageId;

            if (villageIdDirect > 0)
            {
                String apiToken = null;

                if (mPreferences != null)
                {
                    apiToken = mPreferences.getApiToken();
                }

                // With no stored token, a new one is fetched first, and the village request is
                // chained inside its success listener.
                if (apiToken != null)
                {
                    HTTPFunctions.fetchVillageData(TAG, apiToken,
                            mPreferences.getUUID(), String.valueOf(villageIdDirect),
                            VolleyHelper.getRequestQueue(), villageDataReceivedListener(), villageErrorListener());
                }
                else
                {
                    HTTPFunctions.fetchApiToken(TAG, mPreferences, VolleyHelper.getRequestQueue(),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response)
                            {
                                try
                                {
                                    JSONObject tokenObject = response.getJSONObject("apitoken");

                                    // The new token and its "valid_until" value are saved before
                                    // the village request uses that token.
                                    mPreferences.setApiToken(tokenObject.getString("valid_until"),
                                            tokenObject.getString("token"));

                                    HTTPFunctions.fetchVillageData(TAG, tokenObject.getString("token"),
                                            mPreferences.getUUID(), String.valueOf(villageIdDirect),
                                            VolleyHelper.getRequestQueue(), villageDataReceivedListener(), villageErrorListener());
                                }
                                catch (JSONException e)
                                {
                                    // A malformed token response cancels requests under TAG and
                                    // shows an error, but leaves the screen open.
                                    VolleyHelper.getRequestQueue().cancelAll(TAG);

                                    Toast.makeText(VillageChooserActivity.this, VillageChooserActivity.this.getString(R.string.generic_error), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, villageErrorListener());
                }
            }
            else
            {
                Toast.makeText(VillageChooserActivity.this, VillageChooserActivity.this.getString(R.string.generic_error), Toast.LENGTH_LONG).show();

                finish();
            }
        }
        else
        {
            // Search mode starts the detail screen without finishing, so pressing back returns to
            // the chooser.
            if (mJustSearching)
            {
                Intent intent = new Intent();
                // The detail screen receives the id as an int, while returnResult sends a long
                // under the same key, so each reader must use the matching getter.
                intent.putExtra("id", (int) villageId);
                intent.setClass(this, VillageDetailActivity.class);
                startActivity(intent);
            }
            else
            {
                returnResult();
            }
        }
    }

    /**
     * Returns selected village ID to the calling activity through onActivityResult
     */
    private void returnResult()
    {
        Intent intent = new Intent();
        intent.putExtra("id", mVillageId);

        // The result is set before finish so the caller's onActivityResult receives RESULT_OK with
        // the id.
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Handles received village data
     */
    private Response.Listener<JSONObject> villageDataReceivedListener()
    {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                // The single village response is wrapped as a one-element array under "favorieten"
                // before going to saveVillageDataAsync, which reports back through villagesSaved.
                JSONObject jsonData = new JSONObject();
                JSONArray storedVillages = new JSONArray();
                storedVillages.put(response);

                try
                {
                    JSONObject village = response.getJSONObject("dorp");
                    JSONObject offer = village.getJSONObject("aanbod");
                    JSONArray accommodations = offer.getJSONArray("accommodaties");

                    // True for one or more accommodations. An empty array gives false, and
                    // villagesSaved then shows the no-offers message.
                    mHasOffers = !(accommodations.length() < 1);

                    jsonData.put("favorieten", storedVillages);

                    DatabaseHelper.getInstance(VillageChooserActivity.this)
                            .saveVillageDataAsync(jsonData, false, VillageChooserActivity.this);
                }
                catch (JSONException e)
                {
                    // If the "dorp", "aanbod" or "accommodaties" key is missing, nothing is saved,
                    // villagesSaved is never called for this selection, and the screen stays open.
                    mHasOffers = false;

                    e.printStackTrace();

                    Toast.makeText(VillageChooserActivity.this, VillageChooserActivity.this.getString(R.string.generic_error), Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Handles errors from a VolleyError
     */
    private Response.ErrorListener villageErrorListener()
    {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Auth failures log the user out and clear stored tables without finishing the
                // activity. Every other error closes the chooser.
                if (error instanceof AuthFailureError)
                {
                    Preferences.getInstance(VillageChooserActivity.this).logOutOnAuthError();

                    Toast.makeText(VillageChooserActivity.this, getResources().getString(R.string.txt_auth_err), Toast.LENGTH_SHORT).show();

                    DatabaseHelper.getInstance(VillageChooserActivity.this).clearTablesAsync(null);
                }
                else
                {
                    Toast.makeText(VillageChooserActivity.this, VillageChooserActivity.this.getString(R.string.generic_error), Toast.LENGTH_LONG).show();

                    finish();
                }
            }
        };
    }

    /**
     * Called when villages are saved to the database
     *
     * @param success whether the villages were saved
     */
    @Override
    public void villagesSaved(Boolean success)
    {
        // Outcomes: success with offers returns the result. No offers shows the no-offers toast
        // whatever the value of success, and the screen stays open. Failure with offers shows an
        // error and finishes. When isVisible is false, nothing happens.
        if (success && this.isVisible && (mHasOffers))
        {
            returnResult();
        }
        else if (this.isVisible && (!mHasOffers))
        {
            Toast.makeText(VillageChooserActivity.this, VillageChooserActivity.this.getString(R.string.no_offers_found), Toast.LENGTH_LONG).show();
        }
        else if (!success && this.isVisible)
        {
            Toast.makeText(VillageChooserActivity.this, VillageChooserActivity.this.getString(R.string.generic_error), Toast.LENGTH_LONG).show();

            finish();
        }
    }
}
