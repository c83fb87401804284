/*
 * A matching question kept as parallel lists that share an index. addConnection grows
 * connectionIds, connectionNames and selectedIds together, with -1 meaning unanswered;
 * setSelectedId records an answer; isComplete and buildParams read those lists. Values and choices
 * form their own parallel lists, which addValue and addChoice fill.
 */
package com.selmetec.dls.model;

import java.util.ArrayList;
import java.util.List;

public class ConnectionForm extends Question {
    private List<String> connectionNames = new ArrayList();
    private List<Integer> connectionIds = new ArrayList();
    private List<Integer> selectedIds = new ArrayList();
    private List<String> valueTexts = new ArrayList();
    private List<Integer> valueIds = new ArrayList();
    private List<Integer> choiceIds = new ArrayList();
    private List<Integer> choiceValues = new ArrayList();
    private List<Boolean> choiceFlags = new ArrayList();

    @Override // com.selmetec.dls.model.Question
    public String buildParams(String prefix) {
        String[] keys = getConnectionKeys();
        String[] values = getSelectedValues();
        StringBuilder b = new StringBuilder();
        if (keys != null && keys.length > 0 && values != null && values.length > 0 && keys.length == values.length) {
            int i = 0;
            while (i < keys.length) {
                b.append("data[params][data][" + keys[i] + "]=");
                if (values[i] != null) {
                    b.append(values[i]);
                }
                i++;
                if (i < keys.length) {
                    b.append(prefix);
                }
            }
        }
        return b.toString();
    }

    @Override // com.selmetec.dls.model.Question
    public boolean isComplete() {
        // With no connections the loop never runs and the question counts as complete.
        for (Integer id : this.selectedIds) {
            if (id.intValue() == -1) {
                return false;
            }
        }
        return true;
    }

    public void addConnection(int connectionId, String text) {
        this.connectionIds.add(Integer.valueOf(connectionId));
        this.connectionNames.add(text);
        // -1 marks the new connection as unanswered until setSelectedId replaces it.
        this.selectedIds.add(-1);
    }

    public void addValue(int valueId, String text) {
        this.valueIds.add(Integer.valueOf(valueId));
        this.valueTexts.add(text);
    }

    public void addChoice(int choiceId, int valueId, boolean removed) {
        this.choiceIds.add(Integer.valueOf(choiceId));
        this.choiceValues.add(Integer.valueOf(valueId));
        this.choiceFlags.add(Boolean.valueOf(removed));
    }

    public String getSelectedText(int choiceIndex) {
        // The stored choice value is used as a position in valueTexts, not looked up by value id;
        // -1 yields "".
        int idx = this.choiceValues.get(choiceIndex).intValue();
        if (idx != -1) {
            return getValueText(idx);
        }
        return "";
    }

    public String getChoiceText(int choiceIndex) {
        // The choice id itself is used as a position in valueTexts, so it must be below
        // getValueCount unless it is -1.
        int choiceValue = this.choiceIds.get(choiceIndex).intValue();
        if (choiceValue != -1) {
            return getValueText(choiceValue);
        }
        return "";
    }

    public String[] getConnectionKeys() {
        int count = this.connectionIds.size();
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            result[i] = "spajanje" + this.connectionIds.get(i);
        }
        return result;
    }

    public int getConnectionCount() {
        return this.connectionIds.size();
    }

    public Integer getConnectionId(int index) {
        return this.connectionIds.get(index);
    }

    public Integer getSelectedId(int index) {
        return this.selectedIds.get(index);
    }

    public String getConnectionName(int index) {
        return this.connectionNames.get(index);
    }

    public String getValueText(int index) {
        return this.valueTexts.get(index);
    }

    public int getValueCount() {
        return this.valueTexts.size();
    }

    public String[] getSelectedValues() {
        int count = this.connectionIds.size();
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            int sid = this.selectedIds.get(i).intValue();
            // An unanswered -1 becomes "", so buildParams emits an empty value for it.
            result[i] = sid == -1 ? "" : String.valueOf(sid);
        }
        return result;
    }

    public boolean isChoiceFlagged(int index) {
        return this.choiceFlags.get(index).booleanValue();
    }

    public boolean isChoiceOpen(int index) {
        // True only when the choice id is not -1 and the choice's flag from addChoice is false.
        return this.choiceIds.get(index).intValue() != -1 && !this.choiceFlags.get(index).booleanValue();
    }

    public boolean isChoiceNone(int index) {
        return this.choiceIds.get(index).intValue() == -1;
    }

    public void setSelectedId(Integer selectIndex, int selectValue) {
        // The index must be below getConnectionCount, or set throws IndexOutOfBoundsException;
        // storing -1 marks the connection unanswered again.
        this.selectedIds.set(selectIndex.intValue(), selectValue);
    }
}
