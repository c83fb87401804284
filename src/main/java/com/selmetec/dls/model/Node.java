/*
 * A tree node holding label, name, path, level, order, key, a child list and a parent of type
 * MessageDetail. The child list and the parent are stored and returned as the same references.
 * Nothing here links children to their parent or checks levels, so callers must keep the tree
 * consistent.
 */
package com.selmetec.dls.model;

import java.io.Serializable;
import java.util.List;

public class Node implements Serializable {
    /**
     * Null until setChildren runs.
     */
    private List<Node> children;
    private String label;
    private int level;
    private int order;
    private MessageDetail parent;
    private String path;
    private int key;
    private String name;

    public int getOrder() {
        return this.order;
    }

    public int getLevel() {
        return this.level;
    }

    public int getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public List<Node> getChildren() {
        return this.children;
    }

    public MessageDetail getParent() {
        return this.parent;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setWeight(int weight) {
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setFlags(int flags) {
    }

    public void setRank(int rank) {
    }

    public void setVisible(boolean visible) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public void setParent(MessageDetail parent) {
        this.parent = parent;
    }
}
