/*
 * Holds one immutable row of favorite data, made of two long ids, several strings and an icon
 * value, all read through getters. Equality and hashing depend only on oord_id. Two items with
 * different _id values but the same oord_id therefore count as equal and collapse into one entry
 * in a HashSet or HashMap.
 */
package nl.valnevik.android.models;

public class FavoriteListItem {

    private final long _id;
    private final long oord_id;
    private final String oord;
    private final String country;
    private final String sneeuw_berg;
    private final String sneeuw_dal;
    private final String sneeuw_meetdatum;
    private final String icon;

    public FavoriteListItem(long id, long oord_id, String oord, String country, String sneeuw_berg, String sneeuw_dal, String sneeuw_meetdatum, String icon) {
        _id = id;
        this.oord_id = oord_id;
        this.oord = oord;
        this.country = country;
        this.sneeuw_berg = sneeuw_berg;
        this.sneeuw_dal = sneeuw_dal;
        this.sneeuw_meetdatum = sneeuw_meetdatum;
        this.icon = icon;
    }

    public long getOord_id() {
        return oord_id;
    }

    public String getOord() {
        return oord;
    }

    public String getSneeuw_berg() {
        return sneeuw_berg;
    }

    public String getSneeuw_dal() {
        return sneeuw_dal;
    }

    public String getSneeuw_meetdatum() {
        return sneeuw_meetdatum;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return _id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FavoriteListItem that = (FavoriteListItem) o;

        // Only oord_id is compared; _id and every string field are ignored.
        return oord_id == that.oord_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit oord_id into an int the same way Long.hashCode does, so it stays
        // consistent with equals; for example, oord_id 5 gives 5.
        return (int) (oord_id ^ (oord_id >>> 32));
    }

    public String getCountry() {
        return country;
    }
}
