package com.selmetec.dls.features.finance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetec.dls.features.api.DateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * One billed item of the debt list: what was billed, when and for how much. Parcelable so the
 * list can be handed to DebtInfoDialog in its arguments.
 */
public class BillingItem implements Parcelable {
    @SerializedName("Name")
    public String name;

    @SerializedName("Date")
    private String date;

    @SerializedName("Price")
    public double price;

    /**
     * Exposes the private raw date only in formatted form.
     */
    public String getDate() {
        return DateUtils.formatDate(date);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BillingItem(Parcel in) {
        name = in.readString();
        date = in.readString();
        price = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(date);
        dest.writeDouble(price);
    }

    public static final Creator<BillingItem> CREATOR = new Creator<BillingItem>() {
        @Override
        public BillingItem createFromParcel(Parcel in) {
            return new BillingItem(in);
        }

        @Override
        public BillingItem[] newArray(int size) {
            return new BillingItem[size];
        }
    };
}
