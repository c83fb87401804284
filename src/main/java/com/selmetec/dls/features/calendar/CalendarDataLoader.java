package com.selmetec.dls.features.calendar;

import android.content.Context;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.Triple;
import com.selmetec.dls.features.api.WebLoader;

import h.b.c.j_2;
import h.b.c.m_2;
import h.b.c.n_2;
import h.b.c.o;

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

import k.u.d.i_2;
import k.u.d.p;

import l.i0;
import l.j0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Builds the calendar list from two services, featured live classes and the user's duties (tasks,
 * assignments, tests). It merges them per day and splits them into months. The triple holds the
 * month list, a code and a message, and the list is null on failure.
 */
public final class CalendarDataLoader extends WebLoader<Triple<List<CalendarDataByMonth>>> {

    /**
     * Reduces a "yyyy-MM-dd HH:mm:ss" time to 00:00 of the same day in GMT+1 and returns epoch
     * seconds, so every class on one day gets the same key. Unparseable text gives 0.
     */
    private final long parseDateToEpochSeconds(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        outputFormat.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        try {
            // Formatting and then parsing again drops the time of day. For example, 18:30:00
            // becomes 00:00:00, which is 66600 seconds earlier.
            Date dateParsed = outputFormat.parse(outputFormat.format(format.parse(str)));
            i_2.b(dateParsed, "outputFormat.parse(outpu\u2026ormat.parse(stringDate)))");
            return dateParsed.getTime() / 1000;
        } catch (ParseException ignored) {
            return 0;
        }
    }

    @Override
    public Triple<List<CalendarDataByMonth>> loadCalendarData() throws IOException {
        Response<j0> response = null;
        try {
            // An IOException here only loses the live classes. The response stays null and the
            // duties request still runs.
            response = api.featuredLiveClasses("LiveClassServis.getFuturedClassesForUser", "", getPreferenceKey(), 1).execute();
        } catch (IOException ignored) {
        }
        o jsonParser = new o();
        // Keys are day timestamps from parseDateToEpochSeconds. Values hold that day's live
        // classes in server order, and a day can have several.
        HashMap<Long, ArrayList<CalendarDuty>> dutiesGroupedByDate = new HashMap<>();

        if (response != null) {
            j0 body = response.body();
            if (body != null) {
                String result = body.string();
                if (result != null) {
                    // Classes added before an n_2 is thrown stay in the map, and loading goes on
                    // with the duties request.
                    try {
                        j_2 element = jsonParser.c(result);
                        i_2.b(element, "jsonParser.parse(result)");
                        Iterable jsonLiveClasses = element.h().D("result");
                        p<Object> jsonLiveClass = new p<>();
                        k.u.d.o timestamp = new k.u.d.o();
                        p<Object> calendarDuty = new p<>();
                        i_2.b(jsonLiveClasses, "jsonLiveClasses");
                        for (j_2 it : (Iterable<j_2>) jsonLiveClasses) {
                            i_2.b(it, "it");
                            jsonLiveClass.b = it.h();
                            j_2 element1 = ((m_2) jsonLiveClass.b).B("DatumOdrzavanja");
                            i_2.b(element1, "jsonLiveClass.get(\"DatumOdrzavanja\")");
                            String s = element1.k();
                            i_2.b(s, "jsonLiveClass.get(\"DatumOdrzavanja\").asString");
                            timestamp.b = parseDateToEpochSeconds(s);

                            j_2 element2 = ((m_2) jsonLiveClass.b).B("Opis");
                            i_2.b(element2, "jsonLiveClass.get(\"Opis\")");
                            String s1 = element2.k();
                            i_2.b(s1, "jsonLiveClass.get(\"Opis\").asString");
                            j_2 element3 = ((m_2) jsonLiveClass.b).B("Naziv");
                            i_2.b(element3, "jsonLiveClass.get(\"Naziv\")");
                            String s2 = element3.k();
                            i_2.b(s2, "jsonLiveClass.get(\"Naziv\").asString");
                            // The type "LiveClass" must match a case in CalendarDuty.getColor, or
                            // the duty is drawn black.
                            calendarDuty.b = new CalendarDuty(s1, "LiveClass", s2);


                            // Only positive timestamps are kept, so dates that failed to parse (0)
                            // are dropped.
                            if (timestamp.b > 0) {
                                Long key = timestamp.b;

                                if (dutiesGroupedByDate.containsKey(key) == true) {
                                    ArrayList<CalendarDuty> value = dutiesGroupedByDate.get(key);
                                    if (value != null) {
                                        value.add((CalendarDuty) calendarDuty.b);
                                    }
                                } else {
                                    // The first class of a day starts a one-element list, and
                                    // later classes on the same day are appended to it.
                                    dutiesGroupedByDate.put(key, (ArrayList<CalendarDuty>) k.p.h_2.c(new CalendarDuty[]{(CalendarDuty) calendarDuty.b}));
                                }
                            }
                        }
                    } catch (n_2 ignored) {
                    }
                    k.o unit = k.o.a;
                }
            }
        }

        i0 response2 = null;
        try {
            // The licence parameter carries the preference key. Month and year are sent empty.
            response2 = this.executeRequest("https://www.school-portal.example/dl/service/RPCHandler.php?data[method]=ObavezeServis.getKorisnikObaveze&data[licence][]=&data[licence][]=" + getPreferenceKey() + "&data[id]=1&data[params][datum][mon]=&data[params][datum][year]=");
        } catch (IOException ignored) {
            // No connection here ends the whole load, even if live classes were already collected.
            String errorMessage = getDlsApp().getString(R.string.error_message_internet_connection);
            return new Triple<>(null, "", errorMessage);
        }

        i_2.b(response2, "response");
        if (response2.D()) {
            try {
                j0 body2 = response2.a();
                // A missing body becomes an empty string, which fails as JSON and reports the JSON
                // error.
                String result = (body2 != null ? body2.string() : null);
                if (result == null) {
                    result = "";
                }

                ArrayList<CalendarData> calendarDataItems = new ArrayList();

                Object resultObject = new JSONObject(result).get("result");
                // An array under "result" returns the empty list at once, so live classes are not
                // added on this path.
                if (resultObject instanceof JSONArray == true) {
                    //nema podataka na ovom API-u
                    ArrayList<CalendarDataByMonth> emptyList = new ArrayList<>();
                    return new Triple<>(emptyList, "", "");
                }

                JSONObject jsonResult = (new JSONObject(result)).getJSONObject("result");
                JSONArray jsonResultAllNames = jsonResult.names();
                p<Object> calendarData = new p<>();

                // Each name under "result" is taken as one day in epoch seconds. Empty names are
                // skipped.
                int jsonResultLength = jsonResultAllNames.length();
                for (int i = 0; i < jsonResultLength; i++) {
                    String jsonResultName = jsonResultAllNames.getString(i);

                    i_2.b(jsonResultName, "jsonResultName");
                    if (jsonResultName.length() == 0) {
                        continue;
                    }

                    long unixTime = Long.parseLong(jsonResultName);
                    // Days before this threshold are left out together with their duties.
                    if (unixTime >= 1451606400) {//1451606400 = 01.01.2016 00:00:00
                        unixTime = Long.parseLong(jsonResultName);
                        calendarData.b = new CalendarData(unixTime, null, 2, null);

                        JSONObject jsonResult1 = jsonResult.getJSONObject(jsonResultName);
                        JSONObject jsonCourses = jsonResult1.getJSONObject("kursevi");
                        JSONArray jsonCoursesAllNames = jsonCourses.names();
                        i_2.b(jsonCoursesAllNames, "jsonCourses.names()");

                        int jsonCoursesLength = jsonCoursesAllNames.length();
                        for (int j = 0; j < jsonCoursesLength; j++) {
                            String jsonCoursesName = jsonCoursesAllNames.getString(j);
                            JSONObject jsonCourse = jsonCourses.getJSONObject(jsonCoursesName);
                            i_2.b(jsonCourse, "jsonCourses.getJSONObject(jsonCoursesName)");

                            // The three duty kinds differ only in the array key and the type
                            // string, and each type string must match a case in
                            // CalendarDuty.getColor. "NazivKursa" falls back to "" when absent.
                            if (jsonCourse.has("task")) {
                                JSONArray jsonDuties = jsonCourse.getJSONArray("task");
                                i_2.b(jsonDuties, "jsonCourse.getJSONArray(\"task\")");

                                int jsonDutiesLength = jsonDuties.length();
                                for (int k = 0; k < jsonDutiesLength; k++) {
                                    JSONObject jsonDuty = jsonDuties.getJSONObject(k);
                                    i_2.b(jsonDuty, "jsonDuties.getJSONObject(k)");

                                    ArrayList<CalendarDuty> calendarDuties = ((CalendarData) calendarData.b).getDuties();
                                    String str = jsonDuty.getString("naziv");
                                    i_2.b(str, "jsonDuty.getString(\"naziv\")");
                                    String optString = jsonCourse.optString("NazivKursa", "");
                                    i_2.b(optString, "jsonCourse.optString(\"NazivKursa\", \"\")");
                                    calendarDuties.add(new CalendarDuty(str, "Task", optString));
                                }
                            }

                            if (jsonCourse.has("assignment")) {
                                JSONArray jsonDuties = jsonCourse.getJSONArray("assignment");
                                i_2.b(jsonDuties, "jsonCourse.getJSONArray(\"assignment\")");

                                int jsonDutiesLength = jsonDuties.length();
                                for (int k = 0; k < jsonDutiesLength; k++) {
                                    JSONObject jsonDuty = jsonDuties.getJSONObject(k);
                                    i_2.b(jsonDuty, "jsonDuties.getJSONObject(k)");

                                    ArrayList<CalendarDuty> calendarDuties = ((CalendarData) calendarData.b).getDuties();
                                    String str = jsonDuty.getString("naziv");
                                    i_2.b(str, "jsonDuty.getString(\"naziv\")");
                                    String optString = jsonCourse.optString("NazivKursa", "");
                                    i_2.b(optString, "jsonCourse.optString(\"NazivKursa\", \"\")");
                                    calendarDuties.add(new CalendarDuty(str, "Assignment", optString));
                                }
                            }

                            if (jsonCourse.has("test")) {
                                JSONArray jsonDuties = jsonCourse.getJSONArray("test");
                                i_2.b(jsonDuties, "jsonCourse.getJSONArray(\"test\")");

                                int jsonDutiesLength = jsonDuties.length();
                                for (int k = 0; k < jsonDutiesLength; k++) {
                                    JSONObject jsonDuty = jsonDuties.getJSONObject(k);
                                    i_2.b(jsonDuty, "jsonDuties.getJSONObject(k)");

                                    ArrayList<CalendarDuty> calendarDuties = ((CalendarData) calendarData.b).getDuties();
                                    String str = jsonDuty.getString("naziv");
                                    i_2.b(str, "jsonDuty.getString(\"naziv\")");
                                    String optString = jsonCourse.optString("NazivKursa", "");
                                    i_2.b(optString, "jsonCourse.optString(\"NazivKursa\", \"\")");
                                    calendarDuties.add(new CalendarDuty(str, "Test", optString));
                                }
                            }
                        }

                        // Keys are compared as decimal text, so a live-class day joins only if the
                        // duties service uses the same midnight-GMT+1 seconds with no leading
                        // zeros.
                        for (Map.Entry entry : dutiesGroupedByDate.entrySet()) {
                            String key = String.valueOf(((Number) entry.getKey()).longValue());
                            if (i_2.a(key, jsonResultName)) {
                                //trebamo samo dodati u trenutni datum te LiveClass dogadjaje
                                Collection liveClassDuties = (Collection) entry.getValue();
                                ((CalendarData) calendarData.b).getDuties().addAll(liveClassDuties);
                            }
                        }

                        calendarDataItems.add((CalendarData) calendarData.b);
                    }
                }

                //dodajemo LiveClass datume kojih jos nema u listi
                ArrayList<CalendarData> calendarDataAdditional = new ArrayList();
                // Live-class days with no duties entry, including those whose entry fell before
                // the threshold, become entries of their own.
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
                // They are collected separately so the check above only scans duty days. Map keys
                // are unique, so no day is added twice.
                calendarDataItems.addAll(calendarDataAdditional);

                // Empty only when neither service gave a usable day.
                if (calendarDataItems.isEmpty()) {
                    List<CalendarDataByMonth> emptyList = k.p.h_2.d();
                    return new Triple<>(emptyList, "", "");
                }

                // Grouping below needs ascending timestamps. A single item is already sorted.
                if (calendarDataItems.size() > 1) {
                    k.p.h_2.k(calendarDataItems, new TimestampComparator<>());
                }

                // grupisemo podatke po mjesecu (za recycler adapter koji koristi fragment), prvo je potrebno odrediti pocetni datum
                ArrayList<CalendarDataByMonth> calendarDataByMonth = new ArrayList();
                TimeZone timeZone = TimeZone.getTimeZone("GMT+2:00");
                GregorianCalendar startingDate = new GregorianCalendar(timeZone);
                // Timestamps are in seconds and Calendar needs milliseconds. Midnight GMT+1 is
                // 01:00 in GMT+2, so a day keeps its date and month in this zone.
                startingDate.setTimeInMillis(1000 * calendarDataItems.get(0).getTimestamp());

                ArrayList<CalendarData> calendarDataByMonthItems = new ArrayList();
                // Walks the sorted days and closes a group whenever d.getMonth() differs from the
                // current group's month. d.getMonth() must use Calendar's 0-based months for this
                // to line up, and only the month is compared, not the year.
                for (CalendarData d : calendarDataItems) {
                    int lastMonth = startingDate.get(Calendar.MONTH);

                    if (d.getMonth() != lastMonth) {
                        // Stores a copy because the working list is cleared right after. The first
                        // item set startingDate, so the first check never closes an empty group.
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

                // The last group keeps the working list itself, since nothing clears it
                // afterwards.
                calendarDataByMonth.add(
                        new CalendarDataByMonth(
                                startingDate.get(Calendar.MONTH),
                                startingDate.get(Calendar.YEAR),
                                calendarDataByMonthItems
                        )
                );

                return new Triple<>(calendarDataByMonth, "", "");

            } catch (JSONException ignored) {
                // This also covers missing keys such as "kursevi" or "naziv", since getJSONObject
                // and getString throw for them.
                String errorMessage = getDlsApp().getString(R.string.error_message_json);
                return new Triple<>(null, "", errorMessage);
            } catch (IOException ignored) {
                String errorMessage = getDlsApp().getString(R.string.error_message_data);
                return new Triple<>(null, "", errorMessage);
            }

        } else {
            // On an unsuccessful response the list is null and the other two fields come from the
            // response.
            String code = String.valueOf(response2.o());
            String message = response2.G();
            return new Triple<>(null, code, message);
        }
    }

    public CalendarDataLoader(Context context) {
        super(context);
    }
}
