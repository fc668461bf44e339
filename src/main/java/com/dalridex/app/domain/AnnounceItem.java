/*
 * Holds four strings and lets them travel in Intents or Bundles as a Parcelable. writeToParcel and
 * CREATOR must agree on order. Both use notice, review, reviewNotice, reviewID, which differs from
 * the field declaration order, so a new field has to be added at the same place in both.
 */
package com.dalridex.app.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnounceItem implements Parcelable {

        private String notice;
        private String review;
        private String reviewID;
        private String reviewNotice;

    public String getNotice() {
        return notice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notice);
        dest.writeString(review);
        dest.writeString(reviewNotice);
        dest.writeString(reviewID);
    }

    /**
     * Rebuilds an item through the setters, reading in the write order; null fields come back null
     * because writeString and readString carry null.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public AnnounceItem createFromParcel(Parcel source) {
            AnnounceItem result = new AnnounceItem();
            result.setNotice(source.readString());
            result.setReview(source.readString());
            result.setReviewNotice(source.readString());
            result.setReviewID(source.readString());
            return result;
        }

        @Override
        public AnnounceItem[] newArray(int size) {
            return new AnnounceItem[size];
        }
    };

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getReviewID() {
        return reviewID;
    }

    public void setReviewID(String reviewID) {
        this.reviewID = reviewID;
    }

    public String getReviewNotice() {
        return reviewNotice;
    }

    public void setReviewNotice(String reviewNotice) {
        this.reviewNotice = reviewNotice;
    }
}
