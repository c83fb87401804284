/*
 * Holds one user's summary statistics as Gson maps them from JSON by the @SerializedName keys,
 * with a TimeOnSystem and a StatisticsLiveClass nested inside. The no-argument constructor goes
 * through the mask constructor with every bit set, so each field starts from a default. Gson uses
 * a no-argument constructor when one exists, so any key missing from the JSON keeps that default.
 * The fields are final and have no setters, and equals, hashCode and toString all cover the same
 * twelve fields in declaration order.
 */
package com.selmetec.dls.features.user_services.statisticsnew.model;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StatisticsData {
   @SerializedName("BrojOtvaranja")
   private final String openingCount;
   @SerializedName("ProvedenoVreme")
   private final TimeOnSystem timeOnSystem;
   @SerializedName("OsvojenoKredita")
   private final int credits;
   @SerializedName("MaxKredita")
   private final int maxCredits;
   @SerializedName("BrojZakazanihKonsultacija")
   private final String maxChat;
   @SerializedName("BrojPosecenihKonsultacija")
   private final String chat;
   @SerializedName("BrojPoslatihPoruka")
   private final String messagesCount;
   @SerializedName("ProcenatPredjenogGradiva")
   private final int curriculum;
   @SerializedName("LiveClass")
   private final StatisticsLiveClass liveClass;
   @SerializedName("OsvojenoKreditaBonusKurs")
   private final String bonusCredits;
   @SerializedName("MaxKreditaBonus")
   private final String maxBonusCredits;
   @SerializedName("ProcenatPredjenogGradivaRaspored")
   private final float passMaterialShedule;

   public StatisticsData() {
      // 4095 is binary 111111111111, one bit for each of the twelve parameters, so the mask
      // constructor discards every argument passed here and substitutes all the defaults.
      this((String)null, (TimeOnSystem)null, 0, 0, (String)null, (String)null, (String)null, 0, (StatisticsLiveClass)null, (String)null, (String)null, 0.0F, 4095, (DefaultConstructorMarker)null);
   }

   public StatisticsData(String openingCount, TimeOnSystem timeOnSystem, int credits, int maxCredits, String maxChat, String chat, String messagesCount, int curriculum, StatisticsLiveClass liveClass, String bonusCredits, String maxBonusCredits, float passMaterialShedule) {
      this.openingCount = openingCount;
      this.timeOnSystem = timeOnSystem;
      this.credits = credits;
      this.maxCredits = maxCredits;
      this.maxChat = maxChat;
      this.chat = chat;
      this.messagesCount = messagesCount;
      this.curriculum = curriculum;
      this.liveClass = liveClass;
      this.bonusCredits = bonusCredits;
      this.maxBonusCredits = maxBonusCredits;
      this.passMaterialShedule = passMaterialShedule;
   }

   // Each bit set in mask replaces the matching argument with its default value.
   public StatisticsData(String openingCount, TimeOnSystem timeOnSystem, int credits, int maxCredits, String maxChat, String chat, String messagesCount, int curriculum, StatisticsLiveClass liveClass, String bonusCredits, String maxBonusCredits, float passMaterialShedule, int mask, DefaultConstructorMarker marker) {
      // The bit with value 2^n belongs to the parameter at position n, counting from zero. For
      // example, mask 6 (2 + 4) replaces only timeOnSystem with a zeroed TimeOnSystem and credits
      // with 0, and keeps the other arguments as passed. Each call with bit 2 or bit 256 set
      // creates a fresh nested object.
      this((mask & 1) != 0 ? "0" : openingCount,
            (mask & 2) != 0 ? new TimeOnSystem(0, 0, 0, 0, 15, (DefaultConstructorMarker)null) : timeOnSystem,
            (mask & 4) != 0 ? 0 : credits,
            (mask & 8) != 0 ? 0 : maxCredits,
            (mask & 16) != 0 ? "0" : maxChat,
            (mask & 32) != 0 ? "0" : chat,
            (mask & 64) != 0 ? "0" : messagesCount,
            (mask & 128) != 0 ? 0 : curriculum,
            (mask & 256) != 0 ? new StatisticsLiveClass(0, 0, 3, (DefaultConstructorMarker)null) : liveClass,
            (mask & 512) != 0 ? "0" : bonusCredits,
            (mask & 1024) != 0 ? "0" : maxBonusCredits,
            (mask & 2048) != 0 ? 0.0F : passMaterialShedule);
   }

   public final String getBonusCredits() {
      return this.bonusCredits;
   }

   public final String getChat() {
      return this.chat;
   }

   public final int getCredits() {
      return this.credits;
   }

   public final int getCurriculum() {
      return this.curriculum;
   }

   public final StatisticsLiveClass getLiveClass() {
      return this.liveClass;
   }

   public final String getMaxChat() {
      return this.maxChat;
   }

   public final String getMessagesCount() {
      return this.messagesCount;
   }

   public final String getOpeningCount() {
      return this.openingCount;
   }

   public final float getPassMaterialShedule() {
      return this.passMaterialShedule;
   }

   public final TimeOnSystem getTimeOnSystem() {
      return this.timeOnSystem;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      // The labeled block returns false on any mismatch or on an argument that is not a
      // StatisticsData; the same reference, or a break out of the block, reaches the true result
      // below.
      if(this != other) {
         same: {
            if(other instanceof StatisticsData) {
               StatisticsData that = (StatisticsData)other;
               // Strings and nested objects go through Intrinsics.areEqual, which also treats two
               // nulls as equal. The float uses Float.compare, so NaN matches NaN and 0.0 differs
               // from -0.0, in line with floatToIntBits in hashCode.
               if(Intrinsics.areEqual(this.openingCount, that.openingCount) && Intrinsics.areEqual(this.timeOnSystem, that.timeOnSystem) && this.credits == that.credits && this.maxCredits == that.maxCredits && Intrinsics.areEqual(this.maxChat, that.maxChat) && Intrinsics.areEqual(this.chat, that.chat) && Intrinsics.areEqual(this.messagesCount, that.messagesCount) && this.curriculum == that.curriculum && Intrinsics.areEqual(this.liveClass, that.liveClass) && Intrinsics.areEqual(this.bonusCredits, that.bonusCredits) && Intrinsics.areEqual(this.maxBonusCredits, that.maxBonusCredits) && Float.compare(this.passMaterialShedule, that.passMaterialShedule) == 0) {
                  break same;
               }
            }

            result = false;
            return result;
         }
      }

      result = true;
      return result;
   }

   @Override
   public int hashCode() {
      // Folds the fields in declaration order with the multiply-by-31 scheme, and a null reference
      // contributes 0. The locals hash, fieldHash and partial are reused for different fields as
      // the fold proceeds, so read each assignment by position.
      int maxBonusCreditsHash = 0;
      String value = this.openingCount;
      int hash;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      int fieldHash;
      int partial;
      messagesHashed: {
         hash *= 31;
         TimeOnSystem time = this.timeOnSystem;
         if(time != null) {
            fieldHash = time.hashCode();
         } else {
            fieldHash = 0;
         }

         partial = (hash + fieldHash) * 31 + this.credits;
         fieldHash = this.maxCredits;
         value = this.maxChat;
         if(value != null) {
            hash = value.hashCode();
         } else {
            hash = 0;
         }

         hash = (partial * 31 + fieldHash) * 31 + hash;
         value = this.chat;
         if(value != null) {
            fieldHash = value.hashCode();
         } else {
            fieldHash = 0;
         }

         value = this.messagesCount;
         if(value != null) {
            partial = value.hashCode();
            // Breaking here keeps the messagesCount hash in partial; falling through means
            // messagesCount is null, and partial is set to 0.
            break messagesHashed;
         }

         partial = 0;
      }

      // At this point hash holds the fold up to maxChat, fieldHash holds the chat hash and partial
      // holds the messagesCount hash, and curriculum is added last.
      partial = ((hash * 31 + fieldHash) * 31 + partial) * 31 + this.curriculum;
      StatisticsLiveClass live = this.liveClass;
      if(live != null) {
         fieldHash = live.hashCode();
      } else {
         fieldHash = 0;
      }

      value = this.bonusCredits;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      value = this.maxBonusCredits;
      if(value != null) {
         maxBonusCreditsHash = value.hashCode();
      }

      // floatToIntBits adds the float by its bit pattern, so values that Float.compare in equals
      // treats as the same also hash the same.
      return (((partial * 31 + fieldHash) * 31 + hash) * 31 + maxBonusCreditsHash) * 31 + Float.floatToIntBits(this.passMaterialShedule);
   }

   @Override
   public String toString() {
      return "StatisticsData(openingCount=" + this.openingCount + ", timeOnSystem=" + this.timeOnSystem + ", credits=" + this.credits + ", maxCredits=" + this.maxCredits + ", maxChat=" + this.maxChat + ", chat=" + this.chat + ", messagesCount=" + this.messagesCount + ", curriculum=" + this.curriculum + ", liveClass=" + this.liveClass + ", bonusCredits=" + this.bonusCredits + ", maxBonusCredits=" + this.maxBonusCredits + ", passMaterialShedule=" + this.passMaterialShedule + ")";
   }
}
