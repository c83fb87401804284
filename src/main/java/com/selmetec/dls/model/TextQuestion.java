/*
 * Free-text question with one or more input fields, each kept at the same index across parallel
 * lists. addField appends an id, a name, a required level and an empty value together. addAnswer
 * appends a sample answer, an ordinal label and a correct flag to a separate set of lists, which
 * the result getters read. isComplete checks that every required field has a non-empty value.
 * buildParams turns the values of required fields into URL-encoded request parameters, keyed
 * "text" plus the field id.
 */
package com.selmetec.dls.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class TextQuestion extends Question {

    public List<String> fieldNames;
    private List<Integer> fieldIds;
    private List<Integer> requiredLevels;

    private List<String> values;

    private List<String> labels;
    private List<String> placeholders;
    private List<Boolean> correctFlags;

    public TextQuestion() {
        fieldNames = new ArrayList<>();
        fieldIds = new ArrayList<>();
        requiredLevels = new ArrayList<>();

        values = new ArrayList<>();
        labels = new ArrayList<>();
        placeholders = new ArrayList<>();
        correctFlags = new ArrayList<>();
    }

    @Override
    public boolean isComplete() {
        for (int n = 0; n < fieldNames.size(); n++) {
            // A level of 0 or less marks an optional field, which never blocks completion; with no
            // fields at all the method returns true.
            boolean complete = (requiredLevels.get(n) <= 0);

            if (requiredLevels.get(n) > 0) {
                final String value = values.get(n);
                complete = value != null && value.length() > 0;
            }
            if (!complete)
                return false;
        }
        return true;
    }

    /**
     * Takes the names from getFieldNames (built from the field ids), not from fieldNames, and
     * writes only fields whose level is above 0. For field ids 4 and 7, both required, with values
     * "a b" and "c" and "&" as separator, the output is
     * "data[params][data][text4]=a%20b&data[params][data][text7]=c".
     */
    public String buildParams(String separator) {
        String output = "";
        String[] names = getFieldNames();
        String[] values = getValues();

        if (names != null && names.length > 0 && values != null && values.length > 0) {
            // Both arrays are sized from fieldIds, so their lengths match here; the check keeps
            // each name paired with its value.
            if (names.length == values.length) {
                for (int j = 0; j < names.length; j++) {
                    final Integer required = this.requiredLevels.get(j);

                    if (required > 0) {
                        output += "data[params][data][" + names[j] + "]=";
                        // A null value is written as an empty parameter value, not as the text
                        // "null".
                        output += (values[j] != null) ? Uri.encode(values[j]) : "";
                        output += ((j + 1) < names.length) ? separator : "";
                    }
                }
            }
        }
        return output;
    }

    public void addField(int id, String fieldName, int levelRequired)  {

        fieldIds.add(id);
        fieldNames.add(fieldName);
        requiredLevels.add(levelRequired);
        // Each field's value starts as "", so a required field begins incomplete.
        values.add("");
    }

    public void addAnswer(String sampleAnswer, String ordinal, boolean isCorrect) {

        placeholders.add(sampleAnswer);
        labels.add(ordinal);
        correctFlags.add(isCorrect);
    }

    public String getLabel(int n) {
        return labels.get(n);
    }

    public String getPlaceholder(int n) {
        return placeholders.get(n);
    }

    // mapa serverskih imena polja
    public String[] getFieldNames() {
        // For field ids 12 and 15 this returns {"text12", "text15"}, in the order the fields were
        // added.
        String[] output = new String[fieldIds.size()];

        for (int n = 0; n < output.length; n++) {
            output[n] = "text" + fieldIds.get(n);
        }
        return output;
    }

    public String getValue(int n) {
        return values.get(n);
    }

    // povratna vrednost 0 znači da je proizvoljno polje, 1 obavezno
    public Integer getRequiredLevel(int n) {
        return requiredLevels.get(n);
    }

    public String[] getValues() {

        String[] output = new String[fieldIds.size()];

        for (int n = 0; n < output.length; n++) {
            output[n] = values.get(n);
        }
        return output;
    }

    public boolean isCorrect(int n) {
        // An empty sample answer makes isCorrect and isWrong both false and isEmpty true; the
        // stored placeholder at n must be non-null.
        return placeholders.get(n).length() > 0 && correctFlags.get(n);
    }

    public boolean isWrong(int n) {
        return placeholders.get(n).length() > 0 && !correctFlags.get(n);
    }

    public boolean isEmpty(int n) {
        return placeholders.get(n).length() == 0;
    }

    /**
     * index must be a position created by addField; set does not add entries.
     */
    public void setValue(int index, String value) { values.set(index, value); }
}
