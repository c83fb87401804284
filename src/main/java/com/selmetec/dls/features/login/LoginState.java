/*
 * Models the login screen's states as a closed hierarchy: the private constructor lets only the
 * nested Loading, Error and Data classes extend it. Loading is one shared instance, while Error
 * and Data are value objects whose equals and hashCode compare every field. Because of this,
 * LiveData observers can tell states apart by their content.
 */
package com.selmetec.dls.features.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public abstract class LoginState {

     /**
      * Private, so only classes nested in this file can subclass LoginState.
      */
     private LoginState() {

     }

     public static final class Loading extends LoginState {

          /**
           * A shared singleton; Loading has no fields, so comparing by identity is enough and it
           * overrides neither equals nor hashCode.
           */
          public static final Loading instance = new Loading();

          private Loading() {
          }
     }

     public static final class Error extends LoginState {

          private final int stringResId;

          @NonNull
          private final String message;

          @Nullable
          private final Throwable throwable;

          public Error(int stringResId,
                @NonNull String message,
                @Nullable Throwable throwable) {

               this.stringResId = stringResId;
               this.message = message;
               this.throwable = throwable;
          }

          /**
           * Use this constructor for errors with no cause; the throwable stays null.
           */
          public Error(int stringResId, @NonNull String message) {
               this(stringResId, message, null);
          }

          public String getMessage() {
               return message;
          }

          public int getStringResId() {
               return stringResId;
          }

          @Override
          public boolean equals(Object o) {
               if (this == o) return true;
               if (!(o instanceof Error)) return false;

               Error error = (Error) o;

               if (stringResId != error.stringResId) return false;
               // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals,
               // so a null throwable matches only another null.
               if (!Intrinsics.areEqual(message, error.message)) return false;
               return Intrinsics.areEqual(throwable, error.throwable);
          }

          @Override
          public int hashCode() {
               int result = stringResId;
               // Fields are folded in with the usual multiplier of 31; null fields add 0, which
               // matches the null-tolerant equals.
               result = 31 * result + (message != null ? message.hashCode() : 0);
               result = 31 * result + (throwable != null ? throwable.hashCode() : 0);
               return result;
          }

          @Override
          public String toString() {
               return "Error(stringResId=" + stringResId + ", message=" + message + ", throwable=" + throwable + ")";
          }
     }

     public static final class Data extends LoginState {

          private final UserProfile userPart;

          public Data(@NonNull UserProfile userPart) {
               this.userPart = userPart;
          }

          public UserProfile getUserPart() {
               return userPart;
          }

          @Override
          public boolean equals(Object o) {
               if (this == o) return true;
               if (!(o instanceof Data)) return false;

               Data data = (Data) o;

               // Two Data states are equal when their profiles match field by field through
               // UserProfile.equals.
               return Intrinsics.areEqual(userPart, data.userPart);
          }

          @Override
          public int hashCode() {
               return userPart != null ? userPart.hashCode() : 0;
          }

          @Override
          public String toString() {
               return "Data(userPart1=" + userPart + ")";
          }
     }

}
