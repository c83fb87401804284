/*
 * Immutable Gson-mapped answer to the extension payment query: whether extending is allowed, the
 * price options, and the reason when it is not. Both this class and the nested Price compare by
 * value, with null-safe equals and hashCode, so two parsed answers with the same content are
 * equal.
 */
package com.selmetec.dls.ui.courselist.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ExtendPaymentData {
    @SerializedName("canExtend")
    private final boolean canExtend;

    @SerializedName("data")
    private final List<Price> prices;

    @SerializedName("forbiddenReason")
    private final String forbiddenReason;

    /**
     * Defaults when built without arguments: not allowed, no prices, empty reason. Gson can call
     * this constructor and then set the final fields by reflection, so absent JSON keys keep these
     * defaults, while an explicit null still stores null.
     */
    public ExtendPaymentData() {
        this(false, new ArrayList<>(), "");
    }

    public ExtendPaymentData(boolean canExtend, List<Price> prices, String forbiddenReason) {
        this.canExtend = canExtend;
        this.prices = prices;
        this.forbiddenReason = forbiddenReason;
    }

    public final boolean getCanExtend() {
        return canExtend;
    }

    public final String getForbiddenReason() {
        return forbiddenReason;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public final List<Price> getPrices() {
        return prices;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so this instanceof check matches only this exact type.
        if (!(o instanceof ExtendPaymentData)) {
            return false;
        }
        ExtendPaymentData other = (ExtendPaymentData) o;
        return canExtend == other.canExtend
                && Objects.equals(prices, other.prices)
                && Objects.equals(forbiddenReason, other.forbiddenReason);
    }

    @Override
    public int hashCode() {
        // Worked example: canExtend true, list hash P and reason hash R give (31 + P) * 31 + R =
        // 961 + 31P + R, in wrapping int arithmetic.
        int result = (canExtend ? 1 : 0) * 31;
        result = (result + (prices != null ? prices.hashCode() : 0)) * 31;
        return result + (forbiddenReason != null ? forbiddenReason.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ExtendPaymentData(canExtend=" + canExtend + ", prices=" + prices + ", forbiddenReason=" + forbiddenReason + ")";
    }

    /**
     * One price option: a day count, an ordinal, and the price kept as a string.
     */
    public static final class Price {

        @SerializedName("days")
        private final int days;

        @SerializedName("ordinal")
        private final int ordinal;

        @SerializedName("price")
        private final String price;

        public Price() {
            // Defaults when built without arguments: zero days and ordinal, with the price string
            // 0.
            this(0, 0, "0");
        }

        public Price(int days, int ordinal, String price) {
            this.days = days;
            this.ordinal = ordinal;
            this.price = price;
        }

        public final int getDays() {
            return days;
        }

        public final int getOrdinal() {
            return ordinal;
        }

        public final String getPrice() {
            return price;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Price)) {
                return false;
            }
            Price other = (Price) o;
            return days == other.days
                    && ordinal == other.ordinal
                    && Objects.equals(price, other.price);
        }

        @Override
        public int hashCode() {
            // For 30 days, ordinal 2 and a null price: (30 * 31 + 2) * 31 = 932 * 31 = 28892.
            int result = (days * 31 + ordinal) * 31;
            return result + (price != null ? price.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Price(days=" + days + ", ordinal=" + ordinal + ", price=" + price + ")";
        }
    }
}
