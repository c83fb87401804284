/*
 * Runs in the background as a two-request merge. The live-classes response is read first into
 * dutiesGroupedByDate, keyed by the midnight timestamp from parseDateToEpochSeconds, and any
 * failure there only drops those classes. The duties response is then walked day by day: each day
 * key becomes one CalendarData, and live classes with the same key are appended to it. Days that
 * only have live classes are added afterwards. Everything is then sorted by timestamp, and the
 * sorted run is cut into CalendarDataByMonth groups wherever the month or year changes.
 */
package com.selmetec.dls.features.calendar;

import android.content.Context;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.LoadResult;
import com.selmetec.dls.features.api.WebLoader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Builds the calendar list from two services, featured live classes and the user's duties (tasks,
 * assignments, tests). It merges them per day and splits them into months. The result holds the
 * month list, a code and a message, and the list is null on failure.
 */
public final class CalendarDataLoader extends WebLoader<LoadResult<List<CalendarDataByMonth>>> {

    /**
     * Reduces a "yyyy-MM-dd HH:mm:ss" string to the start of its day in GMT+1 by formatting it as
     * a date only and parsing that back. An input at 14:30:00 returns the seconds for 00:00:00 of
     * the same day, so all classes on one day share a key. Unparseable input returns 0.
     */
    private final long parseDateToEpochSeconds(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        outputFormat.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        try {
            Date dateParsed = outputFormat.parse(outputFormat.format(format.parse(str)));
            Intrinsics.checkExpressionValueIsNotNull(dateParsed, "outputFormat.parse(outpu\u2026ormat.parse(stringDate)))");
            // Milliseconds become seconds, the unit the duties service uses for its day keys.
            return dateParsed.getTime() / 1000;
        } catch (ParseException ignored) {
            return 0;
        }
    }

    @Override
    public LoadResult<List<CalendarDataByMonth>> loadInBackground() {
        Response<ResponseBody> response = null;
        try {
            // A network failure leaves response null, which skips the whole live-class block; the
            // load then still depends on the duties request.
            response = api.featuredLiveClasses("LiveClassServis.getFuturedClassesForUser", "", getPreferenceKey(), 1).execute();
        } catch (IOException ignored) {
        }
        JsonParser jsonParser = new JsonParser();
        // Maps a day key in epoch seconds to every live class on that day.
        HashMap<Long, ArrayList<CalendarDuty>> dutiesGroupedByDate = new HashMap<>();

        try {
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                String result = body.string();
                if (result != null) {
                    // Classes added before a JsonParseException is thrown stay in the map, and loading goes on
                    // with the duties request.
                    try {
                        JsonElement element = jsonParser.parse(result);
                        Intrinsics.checkExpressionValueIsNotNull(element, "jsonParser.parse(result)");
                        Iterable jsonLiveClasses = element.getAsJsonObject().getAsJsonArray("result");
                        // These Ref holders are reused for each array entry, and each iteration
                        // overwrites them before use.
                        Ref.ObjectRef<Object> jsonLiveClass = new Ref.ObjectRef<>();
                        Ref.LongRef timestamp = new Ref.LongRef();
                        Ref.ObjectRef<Object> calendarDuty = new Ref.ObjectRef<>();
                        Intrinsics.checkExpressionValueIsNotNull(jsonLiveClasses, "jsonLiveClasses");
                        for (JsonElement it : (Iterable<JsonElement>) jsonLiveClasses) {
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            jsonLiveClass.element = it.getAsJsonObject();
                            JsonElement element1 = ((JsonObject) jsonLiveClass.element).get("DatumOdrzavanja");
                            Intrinsics.checkExpressionValueIsNotNull(element1, "jsonLiveClass.get(\"DatumOdrzavanja\")");
                            String s = element1.getAsString();
                            Intrinsics.checkExpressionValueIsNotNull(s, "jsonLiveClass.get(\"DatumOdrzavanja\").asString");
                            timestamp.element = parseDateToEpochSeconds(s);

                            JsonElement element2 = ((JsonObject) jsonLiveClass.element).get("Opis");
                            Intrinsics.checkExpressionValueIsNotNull(element2, "jsonLiveClass.get(\"Opis\")");
                            String s1 = element2.getAsString();
                            Intrinsics.checkExpressionValueIsNotNull(s1, "jsonLiveClass.get(\"Opis\").asString");
                            JsonElement element3 = ((JsonObject) jsonLiveClass.element).get("Naziv");
                            Intrinsics.checkExpressionValueIsNotNull(element3, "jsonLiveClass.get(\"Naziv\")");
                            String s2 = element3.getAsString();
                            Intrinsics.checkExpressionValueIsNotNull(s2, "jsonLiveClass.get(\"Naziv\").asString");
                            // "Opis" goes in as the duty name and "Naziv" as the course name,
                            // following CalendarDuty's constructor order; the type tag "LiveClass"
                            // selects its color.
                            calendarDuty.element = new CalendarDuty(s1, "LiveClass", s2);


                            // A 0 from a failed parse is dropped here, so classes with bad dates
                            // never reach the map.
                            if (timestamp.element > 0) {
                                Long key = timestamp.element;

                                // Two classes on the same day, say at 10:00 and 16:00, share the
                                // midnight key, so the second is appended to the first one's list
                                // instead of replacing it.
                                if (dutiesGroupedByDate.containsKey(key) == true) {
                                    ArrayList<CalendarDuty> value = dutiesGroupedByDate.get(key);
                                    if (value != null) {
                                        value.add((CalendarDuty) calendarDuty.element);
                                    }
                                } else {
                                    dutiesGroupedByDate.put(key, (ArrayList<CalendarDuty>) kotlin.collections.CollectionsKt.arrayListOf(new CalendarDuty[]{(CalendarDuty) calendarDuty.element}));
                                }
                            }
                        }
                    } catch (JsonParseException ignored) {
                    }
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
            }
        }
        } catch (IOException ignored) {
            // A body that cannot be read also only loses the live classes.
        }

        okhttp3.Response response2 = null;
        try {
            // Unlike the first request, an IOException here ends the load with a null list and the
            // connection error text.
            response2 = this.executeRequest("https://www.school-portal.example/dl/service/RPCHandler.php?data[method]=ObavezeServis.getKorisnikObaveze&data[licence][]=&data[licence][]=" + getPreferenceKey() + "&data[id]=1&data[params][datum][mon]=&data[params][datum][year]=");
        } catch (IOException ignored) {
            String errorMessage = getDlsApp().getString(R.string.error_message_internet_connection);
            return new LoadResult<>(null, "", errorMessage);
        }

        Intrinsics.checkExpressionValueIsNotNull(response2, "response");
        if (response2.isSuccessful()) {
            try {
                ResponseBody body2 = response2.body();
                // A missing body becomes an empty string, which new JSONObject then rejects,
                // ending in the JSON error result.
                String result = (body2 != null ? body2.string() : null);
                if (result == null) {
                    result = "";
                }

                ArrayList<CalendarData> calendarDataItems = new ArrayList();

                Object resultObject = new JSONObject(result).get("result");
                // An array under "result" means no duties. With no live classes either, the empty
                // list is returned at once; otherwise the live classes are listed on their own.
                if (resultObject instanceof JSONArray == true && dutiesGroupedByDate.isEmpty()) {
                    //nema podataka na ovom API-u
                    ArrayList<CalendarDataByMonth> emptyList = new ArrayList<>();
                    return new LoadResult<>(emptyList, "", "");
                }

                // When "result" is an array but live classes exist, an empty object is used, so
                // the loop below does nothing and only live-class days are listed.
                JSONObject jsonResult = resultObject instanceof JSONObject ? (JSONObject) resultObject : new JSONObject();
                JSONArray jsonResultAllNames = jsonResult.names();
                Ref.ObjectRef<Object> calendarData = new Ref.ObjectRef<>();

                // names() gives null for an object with no keys, which counts as zero days.
                int jsonResultLength = jsonResultAllNames == null ? 0 : jsonResultAllNames.length();
                for (int i = 0; i < jsonResultLength; i++) {
                    // Each key is a day's timestamp in epoch seconds, written as digits.
                    String jsonResultName = jsonResultAllNames.getString(i);

                    Intrinsics.checkExpressionValueIsNotNull(jsonResultName, "jsonResultName");
                    if (jsonResultName.length() == 0) {
                        continue;
                    }

                    long unixTime = Long.parseLong(jsonResultName);
                    if (unixTime >= 1451606400) {//1451606400 = 01.01.2016 00:00:00
                        unixTime = Long.parseLong(jsonResultName);
                        // Mask 2 leaves the second constructor argument at its default; the duties
                        // found below are added through getDuties().
                        calendarData.element = new CalendarData(unixTime, null, 2, null);

                        JSONObject jsonResult1 = jsonResult.getJSONObject(jsonResultName);
                        // A day without a "kursevi" object throws JSONException, which fails the
                        // whole load with the JSON error message.
                        JSONObject jsonCourses = jsonResult1.getJSONObject("kursevi");
                        JSONArray jsonCoursesAllNames = jsonCourses.names();
                        Intrinsics.checkExpressionValueIsNotNull(jsonCoursesAllNames, "jsonCourses.names()");

                        int jsonCoursesLength = jsonCoursesAllNames.length();
                        for (int j = 0; j < jsonCoursesLength; j++) {
                            String jsonCoursesName = jsonCoursesAllNames.getString(j);
                            JSONObject jsonCourse = jsonCourses.getJSONObject(jsonCoursesName);
                            Intrinsics.checkExpressionValueIsNotNull(jsonCourse, "jsonCourses.getJSONObject(jsonCoursesName)");

                            // Per course, tasks are added first, then assignments, then tests,
                            // with the day's live classes last, and that is the order within a
                            // day's list. Each duty takes its name from "naziv" and its course
                            // name from "NazivKursa", or an empty string when that is absent.
                            if (jsonCourse.has("task")) {
                                JSONArray jsonDuties = jsonCourse.getJSONArray("task");
                                Intrinsics.checkExpressionValueIsNotNull(jsonDuties, "jsonCourse.getJSONArray(\"task\")");

                                int jsonDutiesLength = jsonDuties.length();
                                for (int k = 0; k < jsonDutiesLength; k++) {
                                    JSONObject jsonDuty = jsonDuties.getJSONObject(k);
                                    Intrinsics.checkExpressionValueIsNotNull(jsonDuty, "jsonDuties.getJSONObject(k)");

                                    ArrayList<CalendarDuty> calendarDuties = ((CalendarData) calendarData.element).getDuties();
                                    String str = jsonDuty.getString("naziv");
                                    Intrinsics.checkExpressionValueIsNotNull(str, "jsonDuty.getString(\"naziv\")");
                                    String optString = jsonCourse.optString("NazivKursa", "");
                                    Intrinsics.checkExpressionValueIsNotNull(optString, "jsonCourse.optString(\"NazivKursa\", \"\")");
                                    calendarDuties.add(new CalendarDuty(str, "Task", optString));
                                }
                            }

                            if (jsonCourse.has("assignment")) {
                                JSONArray jsonDuties = jsonCourse.getJSONArray("assignment");
                                Intrinsics.checkExpressionValueIsNotNull(jsonDuties, "jsonCourse.getJSONArray(\"assignment\")");

                                int jsonDutiesLength = jsonDuties.length();
                                for (int k = 0; k < jsonDutiesLength; k++) {
                                    JSONObject jsonDuty = jsonDuties.getJSONObject(k);
                                    Intrinsics.checkExpressionValueIsNotNull(jsonDuty, "jsonDuties.getJSONObject(k)");

                                    ArrayList<CalendarDuty> calendarDuties = ((CalendarData) calendarData.element).getDuties();
                                    String str = jsonDuty.getString("naziv");
                                    Intrinsics.checkExpressionValueIsNotNull(str, "jsonDuty.getString(\"naziv\")");
                                    String optString = jsonCourse.optString("NazivKursa", "");
                                    Intrinsics.checkExpressionValueIsNotNull(optString, "jsonCourse.optString(\"NazivKursa\", \"\")");
                                    calendarDuties.add(new CalendarDuty(str, "Assignment", optString));
                                }
                            }

                            if (jsonCourse.has("test")) {
                                JSONArray jsonDuties = jsonCourse.getJSONArray("test");
                                Intrinsics.checkExpressionValueIsNotNull(jsonDuties, "jsonCourse.getJSONArray(\"test\")");

                                int jsonDutiesLength = jsonDuties.length();
                                for (int k = 0; k < jsonDutiesLength; k++) {
                                    JSONObject jsonDuty = jsonDuties.getJSONObject(k);
                                    Intrinsics.checkExpressionValueIsNotNull(jsonDuty, "jsonDuties.getJSONObject(k)");

                                    ArrayList<CalendarDuty> calendarDuties = ((CalendarData) calendarData.element).getDuties();
                                    String str = jsonDuty.getString("naziv");
                                    Intrinsics.checkExpressionValueIsNotNull(str, "jsonDuty.getString(\"naziv\")");
                                    String optString = jsonCourse.optString("NazivKursa", "");
                                    Intrinsics.checkExpressionValueIsNotNull(optString, "jsonCourse.optString(\"NazivKursa\", \"\")");
                                    calendarDuties.add(new CalendarDuty(str, "Test", optString));
                                }
                            }
                        }

                        // The match is on text: the map key is turned into its decimal string and
                        // compared with the JSON key, so a key of 86400 matches only the JSON key
                        // "86400".
                        for (Map.Entry entry : dutiesGroupedByDate.entrySet()) {
                            String key = String.valueOf(((Number) entry.getKey()).longValue());
                            if (Intrinsics.areEqual(key, jsonResultName)) {
                                //trebamo samo dodati u trenutni datum te LiveClass dogadjaje
                                Collection liveClassDuties = (Collection) entry.getValue();
                                ((CalendarData) calendarData.element).getDuties().addAll(liveClassDuties);
                            }
                        }

                        // Days below the threshold never get an entry here, so their live classes,
                        // if any, are listed on their own by the step below.
                        calendarDataItems.add((CalendarData) calendarData.element);
                    }
                }

                //dodajemo LiveClass datume kojih jos nema u listi
                ArrayList<CalendarData> calendarDataAdditional = new ArrayList();
                // For each live-class day, scans the duty days for an equal timestamp; only days
                // with no match get a new entry, built from the map's own list.
                for (Map.Entry entry : dutiesGroupedByDate.entrySet()) {
                    boolean itemDoesNotExitsInCalendarDataItems = true;
                    if (calendarDataItems.isEmpty() == false) {
                        for (Iterator it = calendarDataItems.iterator(); it.hasNext();) {
                            CalendarData item = (CalendarData) it.next();
                            if (item.getTimestamp() == ((Number) entry.getKey()).longValue()) {
                                itemDoesNotExitsInCalendarDataItems = false;
                                break;
                            }
                        }
                    }

                    if (itemDoesNotExitsInCalendarDataItems == true) {
                        calendarDataAdditional.add(
                                new CalendarData(
                                        ((Number) entry.getKey()).longValue(),
                                        (ArrayList<CalendarDuty>) entry.getValue()
                                )
                        );
                    }
                }
                // Added after the scan, so each check only looks at days built from the duties
                // response.
                calendarDataItems.addAll(calendarDataAdditional);

                // Reached when neither source gave a usable day; unlike the early return above,
                // this list is Kotlin's immutable empty list.
                if (calendarDataItems.isEmpty()) {
                    List<CalendarDataByMonth> emptyList = kotlin.collections.CollectionsKt.emptyList();
                    return new LoadResult<>(emptyList, "", "");
                }

                if (calendarDataItems.size() > 1) {
                    // Sorting ascending is required: HashMap iteration order is not sorted, and
                    // live-class days were appended at the end. The month split below only works
                    // when days of one month sit next to each other.
                    kotlin.collections.CollectionsKt.sortWith(calendarDataItems, new TimestampComparator<>());
                }

                // grupisemo podatke po mjesecu (za recycler adapter koji koristi fragment), prvo je potrebno odrediti pocetni datum
                ArrayList<CalendarDataByMonth> calendarDataByMonth = new ArrayList();
                TimeZone timeZone = TimeZone.getTimeZone("GMT+2:00");
                GregorianCalendar startingDate = new GregorianCalendar(timeZone);
                // The earliest day opens the first group, with seconds multiplied by 1000 for
                // milliseconds. A GMT+1 midnight is 01:00 in this GMT+2 zone, so it stays on the
                // same calendar day.
                startingDate.setTimeInMillis(1000 * calendarDataItems.get(0).getTimestamp());

                ArrayList<CalendarData> calendarDataByMonthItems = new ArrayList();
                // Walks the sorted days and closes a group whenever d's month or year differs from
                // the current group's. d.getMonth() must use Calendar's 0-based months for this
                // to line up.
                for (CalendarData d : calendarDataItems) {
                    int lastMonth = startingDate.get(Calendar.MONTH);

                    // Example with sorted days in months 0, 0 and 1: the first two join the list.
                    // At the third, the month-0 group is emitted, the start moves to that day, the
                    // list is cleared and the day is added as the first of month 1.
                    if (d.getMonth() != lastMonth || d.getYear() != startingDate.get(Calendar.YEAR)) {
                        // A copy is stored because the working list is cleared right after and
                        // reused.
                        calendarDataByMonth.add(
                                new CalendarDataByMonth(
                                        startingDate.get(Calendar.MONTH),
                                        startingDate.get(Calendar.YEAR),
                                        new ArrayList(calendarDataByMonthItems)
                                )
                        );

                        //start ne novi mjesec
                        startingDate.setTimeInMillis(1000 * d.getTimestamp());
                        //reset liste
                        calendarDataByMonthItems.clear();
                    }

                    calendarDataByMonthItems.add(d);
                }

                // The last group is never closed inside the loop, so it is added here with the
                // working list itself, which is not touched again.
                calendarDataByMonth.add(
                        new CalendarDataByMonth(
                                startingDate.get(Calendar.MONTH),
                                startingDate.get(Calendar.YEAR),
                                calendarDataByMonthItems
                        )
                );

                // Success carries empty code and message strings.
                return new LoadResult<>(calendarDataByMonth, "", "");

            } catch (JSONException ignored) {
                // A JSONException from the parsing above, such as a missing key, a wrong type or
                // an empty body, ends with no list and the JSON error text.
                String errorMessage = getDlsApp().getString(R.string.error_message_json);
                return new LoadResult<>(null, "", errorMessage);
            } catch (IOException ignored) {
                // An IOException here comes from reading the body.
                String errorMessage = getDlsApp().getString(R.string.error_message_data);
                return new LoadResult<>(null, "", errorMessage);
            }

        } else {
            // A non-success response ends the load with its HTTP code and message and no list; the
            // response is closed first.
            String code = String.valueOf(response2.code());
            String message = response2.message();
            response2.close();
            return new LoadResult<>(null, code, message);
        }
    }

    public CalendarDataLoader(Context context) {
        super(context);
    }
}
