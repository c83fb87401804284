/*
 * A course entry, mostly public fields, plus private status, state and visibility that are read
 * only through derived checks. Start and end times are in seconds. The date texts format them as
 * days unless hidden is set, isOutOfRange compares them with the current time, and getItemCount
 * sums lectures across sections.
 */
package com.selmetec.dls.model;

import com.selmetec.dls.features.api.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CourseItem implements Serializable {
    public boolean flagged;
    public boolean locked;
    public int position;
    private int status;
    private int state;
    private int visibility;
    public int id;
    public String title;
    public String description;
    public int duration;
    public int minScore;
    public int retries;
    public int startTime;
    public int endTime;
    public boolean read;
    public boolean selected;
    public int rank;
    public String link;
    public int sortIndex;
    public int weight;
    public int progress;
    public int points;
    public String expiresAt;
    public boolean urgent;
    public int courseId;
    public int categoryId;
    public int kind = 1;
    public boolean available = true;
    public boolean expanded = false;
    public boolean checked = false;
    public boolean hidden = false;
    // Course history id (the service's "ID"), sent as the course id by most requests.
    public int count;
    public boolean deleted;
    public int priority;
    public int maxScore;
    public int level;
    // EduWall data: whether the wall is shown, its course id and its wall id.
    public boolean enabled;
    public int parentId;
    public int childCount;
    public List<Catalog> sections = new ArrayList();
    public List<Message2> messages = new ArrayList();
    public List<Message2> replies = new ArrayList();
    public List<ArchiveItem> notes = new ArrayList();

    public String getEndDateText() {
        // Multiplying by 1000L makes the multiplication long, so the seconds value does not
        // overflow int when turned into milliseconds; hidden items give "".
        return this.hidden ? "" : DateUtils.formatTimestamp("dd.MM.yyyy", this.endTime * 1000L);
    }

    public int getSectionCount() {
        return this.sections.size();
    }

    public String getStartDateText() {
        return this.hidden ? "" : DateUtils.formatTimestamp("dd.MM.yyyy", this.startTime * 1000L);
    }

    /**
     * Returns 0 when there are no sections.
     */
    public int getItemCount() {
        int count = 0;
        for (Catalog section : this.sections) {
            count += section.lectures.size();
        }
        return count;
    }

    public boolean isArchived() {
        // isPending and isDone both exclude items with status 4.
        return this.status == 4;
    }

    public boolean isPinned() {
        return this.visibility == 1;
    }

    public boolean isOutOfRange() {
        Date now = new Date(System.currentTimeMillis());
        Date notBefore = new Date(this.startTime * 1000L);
        // The end bound is endTime plus 85,400 seconds; that sum is computed in int, and only then
        // widened to milliseconds. Example: endTime 1,000 gives notAfter at 86,400 seconds. The
        // item is out of range when now is past that bound or before startTime.
        Date notAfter = new Date(((this.endTime + 86400) - 1000) * 1000L);
        return notAfter.before(now) || notBefore.after(now);
    }

    public boolean isPending() {
        return this.state == 0 && !isArchived();
    }

    public boolean needsAttention() {
        // Also true for read items whose startTime is still 0.
        return !this.read || this.startTime == 0;
    }

    public boolean isDone() {
        return this.state == 1 && !isArchived();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as GMT+1 and compares it with the current instant. A null or
     * unparseable value counts as not expired.
     */
    public boolean hasExpired() {
        if (this.expiresAt == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        try {
            Date d = sdf.parse(this.expiresAt);
            Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+1:00"));
            // Calendar.getTime is the current instant; the calendar's zone does not change the
            // comparison.
            return d.before(cal.getTime());
        } catch (ParseException e) {
            return false;
        }
    }

    public boolean isGroup() {
        return this.kind == 2;
    }

    public void markRead() {
        // Marking read also sets available, which markUnread leaves as it is.
        this.read = true;
        this.available = true;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void markUnread() {
        this.read = false;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override // java.lang.Object
    public String toString() {
        return this.title;
    }
}
