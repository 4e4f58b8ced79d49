/*
 * Carries a match id, its series id and its MatchTypeDesc between Android components as a
 * Parcelable. writeToParcel writes the id, the type's constant name and the series id in that
 * order, and the Parcel constructor reads them back in the same order, so the two must change
 * together. CREATOR is the hook the platform calls to rebuild instances and arrays.
 */
package com.obdetor.models.parcels;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdetor.models.match.MatchTypeDesc;

public class MatchParcel implements Parcelable {

  public Long getId() {
    return id;
  }

  public Long getSeriesId() {
    return seriesId;
  }

  public MatchTypeDesc getMatchTypeDesc() {
    return matchTypeDesc;
  }

  Long id;
  MatchTypeDesc matchTypeDesc;
  Long seriesId;

  public MatchParcel(final Long id, final MatchTypeDesc matchTypeDesc, final Long seriesId) {
    this.id = id;
    this.matchTypeDesc = matchTypeDesc;
    this.seriesId = seriesId;
  }

  protected MatchParcel(Parcel in) {
    id = (Long) in.readValue(Long.class.getClassLoader());
    // valueOf throws on any string that is not a constant name; a missing type travels as null.
    String type = in.readString();
    matchTypeDesc = type == null ? null : MatchTypeDesc.valueOf(type);
    seriesId = (Long) in.readValue(Long.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeString(matchTypeDesc == null ? null : matchTypeDesc.name());
    dest.writeValue(seriesId);
  }

  public static final Parcelable.Creator<MatchParcel> CREATOR = new Parcelable.Creator<MatchParcel>() {
    @Override
    public MatchParcel createFromParcel(Parcel in) {
      return new MatchParcel(in);
    }

    @Override
    public MatchParcel[] newArray(int size) {
      return new MatchParcel[size];
    }
  };

  /**
   * Returns false when the type is null, since equals is called on the TEST constant rather than
   * on the field.
   */
  public Boolean isTestMatch(){
    return MatchTypeDesc.TEST.equals(getMatchTypeDesc());
  }
}
