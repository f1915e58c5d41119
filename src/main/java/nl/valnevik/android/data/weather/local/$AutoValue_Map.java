/*
 * Holds the immutable field values of a Map. The constructor rejects null for every reference
 * field, the accessors return the fields, and equals, hashCode and toString cover all nine fields.
 * The nested Builder collects the same fields with null checks and uses a bit flag to track
 * whether the primitive id was set. Its build method either constructs the concrete AutoValue_Map
 * or throws with a list of every missing property. Because the class is abstract, instances come
 * only through subclasses such as AutoValue_Map.
 */
package nl.valnevik.android.data.weather.local;

abstract class $AutoValue_Map extends Map {

  private final long _id;
  private final String img;
  private final String img_thumb;
  private final String url_date_bar;
  private final String title;
  private final Double SW_lat;
  private final Double SW_lng;
  private final Double NE_lat;
  private final Double NE_lng;

  /**
   * Any null argument throws NullPointerException naming that field, checked in parameter order,
   * so only the first null is reported. _id is a primitive and needs no check.
   */
  $AutoValue_Map(
      long _id,
      String img,
      String img_thumb,
      String url_date_bar,
      String title,
      Double SW_lat,
      Double SW_lng,
      Double NE_lat,
      Double NE_lng) {
    this._id = _id;
    if (img == null) {
      throw new NullPointerException("Null img");
    }
    this.img = img;
    if (img_thumb == null) {
      throw new NullPointerException("Null img_thumb");
    }
    this.img_thumb = img_thumb;
    if (url_date_bar == null) {
      throw new NullPointerException("Null url_date_bar");
    }
    this.url_date_bar = url_date_bar;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (SW_lat == null) {
      throw new NullPointerException("Null SW_lat");
    }
    this.SW_lat = SW_lat;
    if (SW_lng == null) {
      throw new NullPointerException("Null SW_lng");
    }
    this.SW_lng = SW_lng;
    if (NE_lat == null) {
      throw new NullPointerException("Null NE_lat");
    }
    this.NE_lat = NE_lat;
    if (NE_lng == null) {
      throw new NullPointerException("Null NE_lng");
    }
    this.NE_lng = NE_lng;
  }

  @Override
  public long _id() {
    return _id;
  }

  @Override
  public String img() {
    return img;
  }

  @Override
  public String img_thumb() {
    return img_thumb;
  }

  @Override
  public String url_date_bar() {
    return url_date_bar;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public Double SW_lat() {
    return SW_lat;
  }

  @Override
  public Double SW_lng() {
    return SW_lng;
  }

  @Override
  public Double NE_lat() {
    return NE_lat;
  }

  @Override
  public Double NE_lng() {
    return NE_lng;
  }

  @Override
  public String toString() {
    return "Map{"
        + "_id=" + _id + ", "
        + "img=" + img + ", "
        + "img_thumb=" + img_thumb + ", "
        + "url_date_bar=" + url_date_bar + ", "
        + "title=" + title + ", "
        + "SW_lat=" + SW_lat + ", "
        + "SW_lng=" + SW_lng + ", "
        + "NE_lat=" + NE_lat + ", "
        + "NE_lng=" + NE_lng
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Map, not only this class, and compares through the accessors, so another
    // subclass holding equal values compares equal. _id is compared with == as a primitive long
    // and the rest with equals, which cannot meet a null receiver because the constructor rejects
    // nulls.
    if (o instanceof Map) {
      Map that = (Map) o;
      return (this._id == that._id())
           && (this.img.equals(that.img()))
           && (this.img_thumb.equals(that.img_thumb()))
           && (this.url_date_bar.equals(that.url_date_bar()))
           && (this.title.equals(that.title()))
           && (this.SW_lat.equals(that.SW_lat()))
           && (this.SW_lng.equals(that.SW_lng()))
           && (this.NE_lat.equals(that.NE_lat()))
           && (this.NE_lng.equals(that.NE_lng()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds in each field in the same order as equals, multiplying by 1000003 and then XOR-ing in
    // the field's hash; int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    // Mixes the high and low 32 bits of the long: _id = 5 gives 5, and _id = 1L << 32 gives (1 ^
    // 2^32) cast to int, which is 1.
    h ^= (int) ((_id >>> 32) ^ _id);
    h *= 1000003;
    h ^= img.hashCode();
    h *= 1000003;
    h ^= img_thumb.hashCode();
    h *= 1000003;
    h ^= url_date_bar.hashCode();
    h *= 1000003;
    h ^= title.hashCode();
    h *= 1000003;
    h ^= SW_lat.hashCode();
    h *= 1000003;
    h ^= SW_lng.hashCode();
    h *= 1000003;
    h ^= NE_lat.hashCode();
    h *= 1000003;
    h ^= NE_lng.hashCode();
    return h;
  }

  /**
   * Setters return this same builder for chaining and may be called again to overwrite a value.
   * The reference setters reject null at once rather than waiting for build.
   */
  static class Builder extends Map.Builder {
    private long _id;
    /**
     * Bit 1 records that _id was set, because a primitive long has no null to test. The other
     * fields use null to mean unset.
     */
    private byte setFields;
    private String img;
    private String img_thumb;
    private String url_date_bar;
    private String title;
    private Double SW_lat;
    private Double SW_lng;
    private Double NE_lat;
    private Double NE_lng;
    @Override
    public Map.Builder _id(long _id) {
      this._id = _id;
      setFields |= 1;
      return this;
    }
    @Override
    public Map.Builder img(String img) {
      if (img == null) {
        throw new NullPointerException("Null img");
      }
      this.img = img;
      return this;
    }
    @Override
    public Map.Builder img_thumb(String img_thumb) {
      if (img_thumb == null) {
        throw new NullPointerException("Null img_thumb");
      }
      this.img_thumb = img_thumb;
      return this;
    }
    @Override
    public Map.Builder url_date_bar(String url_date_bar) {
      if (url_date_bar == null) {
        throw new NullPointerException("Null url_date_bar");
      }
      this.url_date_bar = url_date_bar;
      return this;
    }
    @Override
    public Map.Builder title(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    @Override
    public Map.Builder SW_lat(Double SW_lat) {
      if (SW_lat == null) {
        throw new NullPointerException("Null SW_lat");
      }
      this.SW_lat = SW_lat;
      return this;
    }
    @Override
    public Map.Builder SW_lng(Double SW_lng) {
      if (SW_lng == null) {
        throw new NullPointerException("Null SW_lng");
      }
      this.SW_lng = SW_lng;
      return this;
    }
    @Override
    public Map.Builder NE_lat(Double NE_lat) {
      if (NE_lat == null) {
        throw new NullPointerException("Null NE_lat");
      }
      this.NE_lat = NE_lat;
      return this;
    }
    @Override
    public Map.Builder NE_lng(Double NE_lng) {
      if (NE_lng == null) {
        throw new NullPointerException("Null NE_lng");
      }
      this.NE_lng = NE_lng;
      return this;
    }
    @Override
    public Map build() {
      // setFields != 1 holds only when the _id bit is clear, since no other bit is ever set.
      if (setFields != 1
          || img == null
          || img_thumb == null
          || url_date_bar == null
          || title == null
          || SW_lat == null
          || SW_lng == null
          || NE_lat == null
          || NE_lng == null) {
        // Lists every absent property, not just the first, each with a leading space. For example,
        // with _id and title unset the message is "Missing required properties: _id title".
        StringBuilder missing = new StringBuilder();
        if ((setFields & 1) == 0) {
          missing.append(" _id");
        }
        if (img == null) {
          missing.append(" img");
        }
        if (img_thumb == null) {
          missing.append(" img_thumb");
        }
        if (url_date_bar == null) {
          missing.append(" url_date_bar");
        }
        if (title == null) {
          missing.append(" title");
        }
        if (SW_lat == null) {
          missing.append(" SW_lat");
        }
        if (SW_lng == null) {
          missing.append(" SW_lng");
        }
        if (NE_lat == null) {
          missing.append(" NE_lat");
        }
        if (NE_lng == null) {
          missing.append(" NE_lng");
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments are passed in declared order because the AutoValue_Map constructor takes them by
      // position.
      return new AutoValue_Map(
          this._id,
          this.img,
          this.img_thumb,
          this.url_date_bar,
          this.title,
          this.SW_lat,
          this.SW_lng,
          this.NE_lat,
          this.NE_lng);
    }
  }

}
