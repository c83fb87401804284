/*
 * Value object that Gson serializes as the JSON body of a setDeviceToken call: an id, a licence
 * pair, a method name and a list of token parameters. The nested Licence and Params types follow
 * the same pattern, with constructors that reject null strings, field-by-field equals and
 * hashCode, and a readable toString. Extra constructors taking an int mask and a
 * DefaultConstructorMarker replace selected arguments with fixed defaults, bit by bit. Both token
 * tasks build these with id 1, an empty first licence element and the same method string.
 */
package com.selmetec.dls.gcm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FcmTokenRequest {

    /**
     * The serialized name is fixed by the annotation, so renaming the Java field does not change
     * the JSON key.
     */
    @SerializedName("id") private final int id;

    @SerializedName("licence") private final Licence licence;

    @SerializedName("method") private final String method;

    @SerializedName("params") private final List<Params> params;

    /**
     * A null licence, method or params list throws immediately through Intrinsics; id is a
     * primitive and needs no check.
     */
    public FcmTokenRequest(final int id, final Licence licence, final String method, final List<Params> params) {
        Intrinsics.checkParameterIsNotNull(licence, "licence");
        Intrinsics.checkParameterIsNotNull(method, "method");
        Intrinsics.checkParameterIsNotNull(params, "params");

        this.id = id;
        this.licence = licence;
        this.method = method;
        this.params = params;
    }

    public FcmTokenRequest(final int id,
                           final Licence licence,
                           final String method,
                           final List<Params> params,
                           final int mask,
                           final DefaultConstructorMarker constructorMarker) {
        // Mask bit 1 substitutes id 1 and bit 4 substitutes the setDeviceToken method name;
        // licence and params are always passed through. For example, mask 5 with id 7 and method
        // "x" produces id 1 and "KorisnikServis.setDeviceToken".
        this((mask & 1) != 0 ? 1 : id, licence, (mask & 4) != 0 ? "KorisnikServis.setDeviceToken" : method, params);
    }

    /**
     * Two requests are equal when id, licence, method and params all match. Licence and Params
     * define value equality, so separately built but identical requests compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FcmTokenRequest) {
                final FcmTokenRequest otherRequest = (FcmTokenRequest) other;
                if (this.id != otherRequest.id
                        || !Intrinsics.areEqual(this.licence, otherRequest.licence)
                        || !Intrinsics.areEqual(this.method, otherRequest.method)
                        || !Intrinsics.areEqual(this.params, otherRequest.params)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination over the same four fields equals uses, so equal
        // requests hash alike. For example, id 1 contributes 1, which is multiplied by 31 before
        // the licence hash is added.
        int result = this.id;
        result = result * 31;
        result = result + (this.licence != null ? this.licence.hashCode() : 0);
        result = result * 31;
        result = result + (this.method != null ? this.method.hashCode() : 0);
        result = result * 31;
        result = result + (this.params != null ? this.params.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FcmTokenRequest(id=" + this.id
                + ", licence=" + this.licence
                + ", method=" + this.method
                + ", params=" + this.params + ')';
    }

    /**
     * Serialized as a JSON object with the keys "0" and "1", holding the empty string and pk()
     * value that both tasks supply.
     */
    public static final class Licence {

        @SerializedName("0") private final String empty;

        @SerializedName("1") private final String pk;

        public Licence(final String empty, final String pk) {
            Intrinsics.checkParameterIsNotNull(empty, "empty");
            Intrinsics.checkParameterIsNotNull(pk, "pk");

            this.empty = empty;
            this.pk = pk;
        }

        /**
         * Mask bit 1 replaces the first element with ""; pk is always taken as given.
         */
        public Licence(final String empty, final String pk, final int mask, final DefaultConstructorMarker constructorMarker) {
            this((mask & 1) != 0 ? "" : empty, pk);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Licence) {
                    final Licence otherLicence = (Licence) other;
                    if (!Intrinsics.areEqual(this.empty, otherLicence.empty)
                            || !Intrinsics.areEqual(this.pk, otherLicence.pk)) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Combines the two strings in field order, so swapping their values gives a different
            // hash.
            int result = this.empty != null ? this.empty.hashCode() : 0;
            result = result * 31;
            result = result + (this.pk != null ? this.pk.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Licence(empty=" + this.empty + ", pk=" + this.pk + ')';
        }
    }

    /**
     * One token entry in the request's params list. Both tasks send exactly one entry, with type
     * "android".
     */
    public static final class Params {

        /**
         * Both tasks use 1 to ask the server to drop the token and 0 to register it.
         */
        @SerializedName("delete") private final int delete;

        @SerializedName("token") private final String token;

        @SerializedName("type") private final String type;

        public Params(final int delete, final String token, final String type) {
            Intrinsics.checkParameterIsNotNull(token, "token");
            Intrinsics.checkParameterIsNotNull(type, "type");

            this.delete = delete;
            this.token = token;
            this.type = type;
        }

        public Params(final int delete, final String token, final String type, final int mask, final DefaultConstructorMarker constructorMarker) {
            // Mask bit 1 forces delete to 0 and bit 4 forces type to "android"; token is always
            // passed through. For example, mask 5 with delete 1 yields delete 0.
            this((mask & 1) != 0 ? 0 : delete, token, (mask & 4) != 0 ? "android" : type);
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof Params) {
                    final Params otherParams = (Params) other;
                    if (this.delete != otherParams.delete
                            || !Intrinsics.areEqual(this.token, otherParams.token)
                            || !Intrinsics.areEqual(this.type, otherParams.type)) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            int result = this.delete;
            result = result * 31;
            result = result + (this.token != null ? this.token.hashCode() : 0);
            result = result * 31;
            result = result + (this.type != null ? this.type.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Params(delete=" + this.delete
                    + ", token=" + this.token
                    + ", type=" + this.type + ')';
        }
    }
}
