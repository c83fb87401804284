/*
 * A module groups Video items with done and total counters. getPreferredItem and countActiveItems
 * look only at items of type 1, and getCurrentItem returns the first unseen item. New modules copy
 * the static defaultType into type.
 */
package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Module implements Serializable {
    /**
     * Read only when a Module is created, so changing it affects modules built afterwards, not
     * existing ones.
     */
    public static int defaultType = 0;
    public int code;
    public String title;
    public String note;
    public int done;
    public int mode;
    public int total;
    public List<Video> items = new ArrayList();
    public String subtitle = "";
    public int type = defaultType;
    public int requiredCount = 0;

    public Video getPreferredItem() {
        Video result = null;
        for (Video item : this.items) {
            if (item.getType() == 1) {
                // Keeps the first type-1 item as a fallback, but returns at once on the first
                // featured type-1 item. Example: items A (type 1), B (type 2, featured), C (type
                // 1, featured) give C; without C the result is A.
                if (result == null) {
                    result = item;
                }
                if (item.featured) {
                    return item;
                }
            }
        }
        return result;
    }

    public int getRemaining() {
        // Never negative: total 10 with done 12 gives 0.
        return this.total > this.done ? this.total - this.done : 0;
    }

    public Video getCurrentItem() {
        Video result = null;
        Iterator<Video> it = this.items.iterator();
        while (true) {
            if (it.hasNext()) {
                Video item = it.next();
                // First item whose state is 0; null when none is unseen or the list is empty.
                if (item.isUnseen()) {
                    result = item;
                    break;
                }
            } else {
                break;
            }
        }
        return result;
    }

    public boolean isSpecialMode() {
        return this.mode == 2;
    }

    public int countActiveItems() {
        int result = 0;
        for (Video item : this.items) {
            if (item.getType() == 1) {
                result++;
            }
        }
        return result;
    }

    public boolean hasRequirement() {
        return this.requiredCount > 0;
    }
}
