/*
 * Wraps one JSON map description and its list position. On construction it parses the optional
 * preview url and the pistekaarten array into MapObject entries. Parcelling writes only the raw
 * JSON text and the position, and the Parcel constructor parses them again, so mItems is rebuilt
 * rather than transferred. If reading the array fails partway, mItems keeps the entries added
 * before the failure.
 */
package nl.valnevik.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PisteMap implements Parcelable {

    public static final Parcelable.Creator<PisteMap> CREATOR = new Parcelable.Creator<PisteMap>() {
        public PisteMap createFromParcel(Parcel in) {
            return new PisteMap(in);
        }

        public PisteMap[] newArray(int size) {
            return new PisteMap[size];
        }
    };
    final private static String TAG = "PisteMap";
    private final List<MapObject> mItems = new ArrayList<>();
    private final int mPosition;
    private JSONObject mMapInfo;
    private String mPreview;

    public PisteMap(Parcel in) {
        try {
            // Unparseable parcel text falls back to an empty object, which gives an empty preview
            // and no items.
            mMapInfo = new JSONObject(in.readString());
        } catch (JSONException e) {
            mMapInfo = new JSONObject();
        }
        this.mPosition = in.readInt();
        parseInfo();
    }

    public PisteMap(JSONObject map, int position) {
        mMapInfo = map;
        this.mPosition = position;
        parseInfo();
    }

    public int getPosition() {
        return mPosition;
    }

    public String getPreview() {
        return mPreview;
    }

    public List<MapObject> getItems() {
        return mItems;
    }

    private void parseInfo() {
        mPreview = mMapInfo.optString("url_preview", "");

        try {
            // getJSONArray throws when the key is absent or not an array, and the catch below then
            // leaves the list empty; a failing later element leaves it partly filled.
            JSONArray items = mMapInfo.getJSONArray("pistekaarten");
            int numTimes = items.length();

            for (int i = 0; i < numTimes; i++) {
                JSONObject mapObject = items.getJSONObject(i);

                MapObject newMapObject = new MapObject();

                // The opt getters default missing fields to 0 or an empty string instead of
                // throwing, so an entry is added even when its fields are missing.
                newMapObject.size = mapObject.optInt("grootte");
                newMapObject.url = mapObject.optString("url");
                newMapObject.title = mapObject.optString("naam");

                mItems.add(newMapObject);
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: the JSON string first, then the int.
        dest.writeString(mMapInfo.toString());
        dest.writeInt(mPosition);
    }

    public static class MapObject {
        public int size;
        public String title;
        public String url;
    }
}
