/*
 * A question where each field receives one chosen option. addField grows the field lists together
 * (ids, flags, labels, selections starting at -1). addOption fills the option lists, and
 * setFieldSelection stores an option index. getOptionValues turns each index into an option id,
 * and buildParams emits "prevlacenje<id>" pairs for fields whose flag is false.
 */
package com.selmetec.dls.model;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class TransferForm extends Question {
    private List<Integer> fieldIds = new ArrayList();
    private List<Boolean> fieldRequired = new ArrayList();
    private List<Integer> fieldSelections = new ArrayList();
    public List<String> optionLabels = new ArrayList();
    private List<Integer> optionIds = new ArrayList();
    private List<Integer> optionValues = new ArrayList();
    private List<String> extraKeys = new ArrayList();
    private List<String> extraValues = new ArrayList();
    private List<Boolean> extraFlags = new ArrayList();
    public List<String> fieldLabels = new ArrayList();

    @Override // com.selmetec.dls.model.Question
    public String buildParams(String prefix) {
        String[] keys = getFieldKeys();
        String[] values = getOptionValues();
        String result = "";
        if (keys != null && keys.length > 0 && values != null && values.length > 0 && keys.length == values.length) {
            int i = 0;
            while (i < keys.length) {
                if (!this.fieldRequired.get(i).booleanValue()) {
                    result = result + "data[params][data][" + keys[i] + "]=";
                    if (values[i] != null) {
                        result = result + values[i];
                    }
                    i++;
                    if (i < keys.length) {
                        result = result + prefix;
                    }
                } else {
                    i++;
                }
            }
        }
        return result;
    }

    @Override // com.selmetec.dls.model.Question
    public boolean isComplete() {
        for (int i = 0; i < this.fieldIds.size(); i++) {
            // Only fields with a false flag must have a selection; flagged fields may stay at -1.
            if (!this.fieldRequired.get(i).booleanValue() && this.fieldSelections.get(i).intValue() == -1) {
                return false;
            }
        }
        return true;
    }

    public void addField(int id, String section, boolean required) {
        this.fieldLabels.add(section);
        this.fieldIds.add(Integer.valueOf(id));
        this.fieldRequired.add(Boolean.valueOf(required));
        // -1 means no option chosen yet.
        this.fieldSelections.add(-1);
    }

    public void addOption(int id, String title, int value) {
        this.optionLabels.add(title);
        this.optionIds.add(Integer.valueOf(id));
        this.optionValues.add(Integer.valueOf(value));
    }

    public void addExtra(String key, String caption, boolean removed) {
        this.extraKeys.add(key);
        this.extraValues.add(caption);
        this.extraFlags.add(Boolean.valueOf(removed));
    }

    public String getExtraValue(int index) {
        return this.extraValues.get(index);
    }

    public String getExtraKey(int index) {
        return this.extraKeys.get(index);
    }

    public String[] getFieldKeys() {
        int count = this.fieldIds.size();
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = "prevlacenje" + this.fieldIds.get(i);
        }
        return result;
    }

    public Integer getFieldSelection(int index) {
        return this.fieldSelections.get(index);
    }

    public Boolean isFieldRequired(int index) {
        return this.fieldRequired.get(index);
    }

    public String getOptionText(int index) {
        // -1 gives ""; any other value is a position in optionLabels and must be in range.
        if (index == -1) {
            return "";
        }
        String option = this.optionLabels.get(index);
        return option;
    }

    public String getFieldText(int field) {
        // isFinished comes from Question; when it is true the label goes through Html.fromHtml,
        // which drops markup and leaves plain text.
        if (isFinished()) {
            String stripped = Html.fromHtml(this.fieldLabels.get(field)).toString();
            return stripped;
        }
        String text = this.fieldLabels.get(field);
        return text;
    }

    public String[] getOptionValues() {
        int count = this.fieldIds.size();
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            int select = this.fieldSelections.get(i).intValue();
            // The selection is a position in optionIds, not an id: selection 2 yields
            // optionIds[2]; -1 yields "".
            result[i] = select == -1 ? "" : String.valueOf(this.optionIds.get(select));
        }
        return result;
    }

    public boolean isExtraFlagged(int index) {
        return this.extraFlags.get(index).booleanValue();
    }

    public boolean isExtraActive(int index) {
        // True only when the key is non-empty and the extra's flag from addExtra is false.
        return getExtraKey(index).length() > 0 && !this.extraFlags.get(index).booleanValue();
    }

    public boolean isExtraKeyEmpty(int index) {
        return getExtraKey(index).length() == 0;
    }

    public void setFieldSelection(Integer field, Integer value) {
        // The field index must be below the field count; the value is an option position, and -1
        // clears the selection.
        this.fieldSelections.set(field.intValue(), value);
    }
}
